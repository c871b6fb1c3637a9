/*
 * Home screen that sends four buttons to the TV, movie, series and settings screens, registers the
 * device with the backend to load channels and packages, and offers an in-app update. onCreate
 * wires the buttons, shows loading and calls registerDevice, whose Retrofit callback fills the
 * inherited channel and package lists and may reopen the last channel. The update path runs
 * VersionCheckTask off the main thread, and that task posts a message to messageHandler, which
 * either asks the user to update or reports that no update exists. Choosing to update runs
 * ApkDownloadTask, which saves the APK to external storage while driving progressDialog, and the
 * dialog's dismiss listener then launches the package installer.
 */
package com.solrazo.brirenia.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.solrazo.brirenia.BrireNiaApp;
import com.solrazo.brirenia.base.BaseActivity;
import com.solrazo.brirenia.network.ApiKeys;
import com.solrazo.brirenia.network.response.ApiResponse;
import com.solrazo.brirenia.util.DeviceIdUtil;
import com.solrazo.brirenia.util.DeviceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import brirenia.playvideo.channels.royal.brirenia.R;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatButton tvButton;
    private AppCompatButton movieButton;
    private AppCompatButton settingButton;
    private AppCompatButton seriesButton;
    /**
     * The button currently marked selected; setupButtons must set it before any click, because
     * onClick dereferences it.
     */
    private View focusedView;

    /**
     * Shared by ApkDownloadTask, which shows, updates and dismisses it, and by the update dialog
     * listener, which attaches cancel and dismiss handlers to it.
     */
    ProgressDialog progressDialog;
    /**
     * Bound to the main looper so VersionCheckTask can post results from its background thread
     * while the dialog or toast is built on the UI thread; the bundle key "KEY" is 0 when an
     * update is offered and 1 otherwise.
     */
    Handler messageHandler;

    @Override
    public void onClick(View v) {
        // Moves the selected state to the clicked view so only one button shows as selected;
        // clicking movie after TV deselects TV first.
        if (focusedView != v) {
            focusedView.setSelected(false);
            focusedView = v;
            focusedView.setSelected(true);
        }

        Intent intent;
        if (v.getId() == settingButton.getId()) {
            intent = new Intent(HomeActivity.this, SettingActivity.class);

        } else if (v.getId() == tvButton.getId()) {
            intent = new Intent(HomeActivity.this, TVActivity.class);

        } else if (v.getId() == movieButton.getId()) {
            intent = new Intent(HomeActivity.this, MovieActivity.class);

        } else if (v.getId() == seriesButton.getId()) {
            intent = new Intent(HomeActivity.this, SeriesActivity.class);

        } else {
            // Views other than the four buttons start nothing.
            return;
        }
        startActivity(intent);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // findButtons must run first, since setupButtons calls setOnClickListener on the fields it
        // fills.
        findButtons();
        setupButtons();
        showLoading();

        // With 10 as the default, an absent player preference, or one stored as 10, is replaced by
        // 1; any other stored value is kept.
        if (prefs.getInt(this,getString(R.string.pref_player),10) == 10)
            prefs.putInt(this,getString(R.string.pref_player),1);

        // Built once here and reused for every download; it is cancelable, so pressing back
        // cancels it and, through the listener added in dialogClickListener, the download task
        // too.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Upgrading... Please waite until the process completes.");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);

        // Receives the version check result: 0 opens a prompt whose buttons go to
        // dialogClickListener, and any other value shows a toast and hides the loading indicator.
        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int state = msg.getData().getInt("KEY");
                if(state == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                    builder.setMessage("New Upgrade is Out, Update Now?").setPositiveButton("Update Now", dialogClickListener)
                            .setNegativeButton("No, Later", dialogClickListener).show();
                } else {
                    Toast.makeText(getApplicationContext(), "No Updates Available",Toast.LENGTH_SHORT).show();
                    hideLoading();
                }

            }
        };
        registerDevice();
    }

    /**
     * Sends the activation code and device identifiers to the register endpoint only when
     * READ_PHONE_STATE is granted; without it no request is made and loading is simply hidden.
     */
    private void registerDevice() {
        if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            HashMap<String, String> params = new HashMap<>();
            params.put(ApiKeys.ACTIVATION_CODE, activationCode);
            params.put(ApiKeys.MAC, "00:00:5e:00:53:01");
            params.put(ApiKeys.SERIAL, Build.SERIAL);
            params.put(ApiKeys.PLATFORM, getString(R.string.label_android));
            params.put(ApiKeys.MODEL, DeviceInfo.getModel());
            params.put(ApiKeys.BRAND, DeviceInfo.getBrand());
            params.put(ApiKeys.OS_VERSION, DeviceInfo.getOsVersion());
            params.put(ApiKeys.DEVICE_ID, DeviceIdUtil.getDeviceId(HomeActivity.this));
            // enqueue runs the call in the background, and Retrofit on Android delivers both
            // callbacks on the main thread, so the UI work and field updates below run on the UI
            // thread.
            BrireNiaApp.getApi().getService().registerDevice(params).enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    // body() is null for non-success HTTP codes; then nothing is replaced, but
                    // loading still ends and dataLoaded is still set.
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        // A missing or empty list keeps the channels already held instead of
                        // clearing them; packages below follow the same rule.
                        if (apiResponse.channels != null && !apiResponse.channels.isEmpty()) {
                            channels = apiResponse.channels;
                        }
                        if (apiResponse.packages != null && !apiResponse.packages.isEmpty()) {
                            packages = apiResponse.packages;
                        }
                        // A stored last channel, meaning anything other than the -1 default, sends
                        // the user straight to TVActivity with the "last_channel_load" extra.
                        if (prefs.getInt(HomeActivity.this, "last_channel", -1) != -1) {
                            Intent intent = new Intent(HomeActivity.this, TVActivity.class);
                            intent.putExtra("last_channel_load", "yes");
                            startActivity(intent);
                        }
                    }

                    hideLoading();
                    dataLoaded = true;
                }


                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    Log.e("Exception",t.toString());
                    hideLoading();
                    setConnected(false);
                }
            });
        } else
            hideLoading();
    }

    /**
     * Takes a View so it matches a click handler signature; it shows loading and starts the
     * version check against the fixed text URL.
     */
    public void checkUpdateBtnOnClick(View view){
        showLoading();
        new VersionCheckTask(getApplicationContext()).execute("https://updates.example/upgrade_alert.txt");
    }

    /**
     * Downloads a JSON text file, compares its "last_version" with the installed versionName and
     * reports the outcome to messageHandler; it returns the raw text on success and null on any
     * URL, I/O or JSON error.
     */
    private class VersionCheckTask extends AsyncTask<String, String, String> {

        private Context context;

        public VersionCheckTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            HttpsURLConnection connection = null;
            BufferedReader buffReader = null;

            try {
                URL url = new URL(strings[0]);
                // The cast requires an https URL, since an http URL yields a plain
                // HttpURLConnection.
                connection = (HttpsURLConnection) url.openConnection();
                connection.connect();

                InputStream inStream = connection.getInputStream();

                buffReader = new BufferedReader(new InputStreamReader(inStream));

                String line;
                StringBuffer buffer = new StringBuffer();

                // Reads the whole body, adding a newline after each line, so the JSON parser sees
                // the full document.
                while ((line = buffReader.readLine()) != null) {
                    buffer.append(line+"\n");
                }
                String currVersion;
                try {
                    // getPackageName resolves to the enclosing activity, giving this app's own
                    // installed version string.
                    currVersion = context.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

                    JSONObject parentObject = new JSONObject(buffer.toString());

                    // Plain string inequality, so any difference triggers the prompt: with
                    // "last_version" "2.0" and an installed "2.1", the update is still offered.
                    if (!parentObject.getString("last_version").equals(currVersion)) {
                        Log.d("********last version: ", "> "+parentObject.getString("last_version"));
                        Message newMessage = new Message();
                        Bundle messageData = new Bundle();
                        messageData.putInt("KEY",0);
                        newMessage.setData(messageData);
                        messageHandler.sendMessage(newMessage);
                    }
                    else{
                        Message newMessage = new Message();
                        Bundle messageData = new Bundle();
                        messageData.putInt("KEY",1);
                        newMessage.setData(messageData);
                        messageHandler.sendMessage(newMessage);
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }


                return buffer.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    if (buffReader != null) {
                        buffReader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s){
            super.onPostExecute(s);
            // Only a failed fetch or parse, which yields null, is handled here; a success reaches
            // the UI through messageHandler instead.
            if (s == null) {
                hideLoading();
                setConnected(false);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // refreshScreen runs on every return to the foreground, including right after onCreate.
        refreshScreen();
    }

    /**
     * Registers this activity as the click listener for all four buttons and starts with the TV
     * button focused and selected.
     */
    public void setupButtons() {
        tvButton.setOnClickListener(HomeActivity.this);
        movieButton.setOnClickListener(HomeActivity.this);
        seriesButton.setOnClickListener(HomeActivity.this);
        settingButton.setOnClickListener(HomeActivity.this);
        focusedView = tvButton;
        tvButton.requestFocus();
        tvButton.setSelected(true);
    }

    public void findButtons() {
        tvButton = findViewById(R.id.btn_tv);
        movieButton = findViewById(R.id.btn_movie);
        seriesButton = findViewById(R.id.btn_series);
        settingButton = findViewById(R.id.btn_setting);
    }

    /**
     * Handles the update prompt: the positive button starts the download and attaches cancel and
     * dismiss handlers to progressDialog, and the negative button retries device registration.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    // execute calls onPreExecute synchronously on the UI thread, so the progress
                    // dialog is already showing when the listeners below are attached; they
                    // replace any left by an earlier update.
                    ApkDownloadTask downloadTask= new ApkDownloadTask(HomeActivity.this);
                    downloadTask.execute("https://updates.example/app-release.apk");
                    // cancel(true) makes isCancelled return true so the read loop stops, and
                    // AsyncTask then calls onCancelled instead of onPostExecute.
                    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            downloadTask.cancel(true);
                        }
                    });
                    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Dismiss also fires after a cancel or a failed download; downloaded
                            // is true only when onPostExecute saw a null result, so only then is
                            // the installer started.
                            if (!downloadTask.downloaded) return;
                            Intent intent;
                            int flags;
                            String toInstall = Environment.getExternalStorageDirectory().getAbsolutePath();
                            // Must match the path ApkDownloadTask writes to: the external storage
                            // root plus "app2019.apk".
                            File toInstallFile = new File(toInstall+ File.separator+"app2019.apk");

                            // From Android 7.0 a file URI passed in an intent throws
                            // FileUriExposedException, so a FileProvider content URI with a read
                            // grant is used; older versions open the file URI with the APK MIME
                            // type.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Uri apkUri = FileProvider.getUriForFile(HomeActivity.this, "brirenia.playvideo.channels.royal.brirenia.provider", toInstallFile);
                                intent = new Intent(Intent.ACTION_INSTALL_PACKAGE); //installing
                                intent.setData(apkUri);
                                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION;
                            } else {
                                Uri apkUri = Uri.fromFile(toInstallFile);
                                intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK;
                            }
                            intent.setFlags(flags);
                            startActivity(intent);
                        }
                    });
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    // Declining retries registration, which on every path also ends the loading
                    // indicator left on by the update check.
                    registerDevice();
                    break;
            }
        }
    };



    /**
     * Streams the APK to external storage in 4 KB chunks while holding a partial wake lock and
     * reporting percent progress; it returns null on success and an error text otherwise, which
     * onPostExecute turns into the downloaded flag.
     */
    private class ApkDownloadTask extends AsyncTask<String,Integer,String>{

        private PowerManager.WakeLock wakeLock;
        private Context context;
        /**
         * Read by the dismiss listener; it stays false unless onPostExecute runs, so a cancelled
         * task never installs.
         */
        private boolean downloaded;

        public ApkDownloadTask(Context context) {
            this.context = context;
        }


        @Override
        protected String doInBackground(String... urls) {
            int count;
            InputStream inStream = null;
            OutputStream outStream = null;
            HttpURLConnection httpConnection = null;
            try{
                URL url = new URL(urls[0]);
                httpConnection = (HttpURLConnection) url.openConnection();

                httpConnection.connect();

                // A non-200 status returns text such as "Server returned HTTP 404 Not Found"
                // without touching the file.
                if(httpConnection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return "Server returned HTTP "+httpConnection.getResponseCode()
                            +" "+httpConnection.getResponseMessage();

                int fileLength = httpConnection.getContentLength();
                // When the server sends no length, progress is measured against this fixed size,
                // so any file larger than it pushes the reported percentage past 100.
                if(fileLength <= 0) fileLength = 63000000;

                inStream = httpConnection.getInputStream();
                String saveLoc = Environment.getExternalStorageDirectory().getAbsolutePath();

                File file = new File(saveLoc+ File.separator+"app2019.apk");

                // Passing false as the append flag truncates any earlier download at the same
                // path.
                outStream = new FileOutputStream(file,false);

                byte data[] = new byte[4096];
                long total = 0;

                // Cancellation is checked once per chunk, so a cancel takes effect at the next
                // completed read.
                while((count = inStream.read(data)) != -1){
                    if(isCancelled()){
                        inStream.close();
                        return null;
                    }
                    // Progress uses long arithmetic before dividing: 2,048,000 of 4,096,000 bytes
                    // gives 2,048,000*100/4,096,000 = 50.
                    total += count;
                    if(fileLength > 0)
                        publishProgress((int)(total*100/fileLength));
                    outStream.write(data,0,count);
                }
            }catch (Exception e){
                // Any exception becomes the returned text, which onPostExecute shows as a download
                // error.
                return e.toString();
            }finally{
                try{
                    if(outStream != null) outStream.close();
                    if(inStream != null) inStream.close();
                }catch (IOException ioe){}
                if(httpConnection != null)
                    httpConnection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A partial wake lock keeps the CPU running if the screen turns off mid-download; it
            // is released in onPostExecute or onCancelled.
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, ApkDownloadTask.class.getName());
            wakeLock.acquire();
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // The first update switches the dialog from its indeterminate start to a bar running
            // from 0 to 100.
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            wakeLock.release();
            // Set before dismiss because dismiss triggers the listener that reads this flag to
            // decide whether to install.
            downloaded = s == null;
            progressDialog.dismiss();
            if(s != null)
                Toast.makeText(context,"Download error: "+s, Toast.LENGTH_LONG).show();
            else
                Toast.makeText(context,"File downloaded", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onCancelled() {
            // Runs instead of onPostExecute after a cancel, so this is the only place the wake
            // lock is released on that path.
            wakeLock.release();
        }
    }

}
