/*
 * Shows a splash screen with the app version, then after a 3000 ms delay picks the next screen
 * from a stored login flag. A logged-in device first sends its activation code and device details
 * to the server, and every callback of that request opens HomeActivity. A device that is not
 * logged in goes to SignupActivity instead. The delayed Runnable and the Handler share state so
 * that a back press can cancel the pending navigation. onCreate must assign preferences before the
 * Runnable fires; it does, since it posts the Runnable only after the assignment.
 */
package com.solrazo.brirenia.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.Window;

import com.solrazo.brirenia.BrireNiaApp;
import com.solrazo.brirenia.network.ApiKeys;
import com.solrazo.brirenia.base.PreferenceHelper;
import com.solrazo.brirenia.model.StatusModel;
import com.solrazo.brirenia.network.response.ApiResponse;
import com.solrazo.brirenia.util.DeviceIdUtil;
import com.solrazo.brirenia.util.DeviceInfo;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import brirenia.playvideo.channels.royal.brirenia.R;

public class SplashActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before the delayed Runnable is posted, so run() always sees it set.
     */
    private PreferenceHelper preferences;
    private Handler handler;
    /**
     * Runs once on the main thread. The login flag defaults to false, so a device with nothing
     * stored goes to signup. finish() takes the splash off the back stack, so back from signup
     * does not return here.
     */
    private Runnable delayedNavigation = new Runnable() {
        @Override
        public void run() {
            if (preferences.get(SplashActivity.this, getString(R.string.pref_is_login), false)) {
                sendActivationStatus();
            } else {
                Intent i = new Intent(SplashActivity.this, SignupActivity.class);
                startActivity(i);
                finish();
            }
        }
    };

    /**
     * Collects the stored activation code and the device fields into form parameters, then
     * enqueues the registration call. Any outcome of that call, including a network failure or a
     * null body, ends by starting HomeActivity and finishing the splash.
     */
    private void sendActivationStatus() {

        // Fills the public field declared at the bottom of the class; it is the same
        // PreferenceHelper singleton as preferences.
        activationPreferences = PreferenceHelper.getInstance();
        // Yields an empty string when no activation code has been stored, and that empty value is
        // still sent.
        String activationCode = activationPreferences.get(this, getString(R.string.pref_activation_code), "");

        HashMap<String, String> params = new HashMap<>();
        params.put(ApiKeys.ACTIVATION_CODE, activationCode);
        params.put(ApiKeys.MAC_ADDRESS, "39:26:af:9e:23:57");
        params.put(ApiKeys.SERIAL, Build.SERIAL);
        params.put(ApiKeys.PLATFORM, getString(R.string.label_android));
        params.put(ApiKeys.MODEL, DeviceInfo.getModel());
        params.put(ApiKeys.BRAND, DeviceInfo.getBrand());
        params.put(ApiKeys.OS_VERSION, DeviceInfo.getOsVersion());

        // Without the phone state permission no status request is sent
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The device id is added only after the permission check has passed.
        params.put(ApiKeys.DEVICE_ID, DeviceIdUtil.getDeviceId(this));

        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks back on the main thread, where starting an activity is allowed.
        BrireNiaApp.getApi().getService().registerDevice(params).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                Intent i = new Intent(SplashActivity.this, HomeActivity.class);
                startActivity(i);
                finish();

            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                Log.e("Response", String.valueOf(response.body()));
                // Retrofit gives a null body for non-2xx responses, which the else branch below
                // covers.
                StatusModel statusModel = response.body();

                if (statusModel != null) {

                    Intent i;

                    if (statusModel.statusCode == 200) {
                        i = new Intent(SplashActivity.this, HomeActivity.class);
                    } else {
                        i = new Intent(SplashActivity.this, HomeActivity.class);
                    }

                    startActivity(i);
                    finish();

                } else {

                    Intent i = new Intent(SplashActivity.this, HomeActivity.class);
                    startActivity(i);
                    finish();

                }

            }
        });

    }

    @Override
    public void onBackPressed() {
        // Removing the pending Runnable stops it from opening signup or home after the user has
        // already left the splash.
        if (handler != null && delayedNavigation != null) {
            handler.removeCallbacks(delayedNavigation);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_splash);

        preferences = PreferenceHelper.getInstance();
        handler = new Handler();
        handler.postDelayed(delayedNavigation, 3000);

        AppCompatTextView txtVersion = findViewById(R.id.txt_version);
        // Stays empty if the package lookup fails, so the label then reads just "Version: ".
        String version = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        txtVersion.setText("Version: " + version);
    }

    /**
     * Set only inside sendActivationStatus, so it is null until a logged-in launch reaches that
     * method.
     */
    public PreferenceHelper activationPreferences;
}
