/*
 * Shows the installed launcher apps in a grid and starts the one the user picks. The first time
 * the fragment is shown, it queries the launcher activities on the UI thread. A background thread
 * then loads each app's icon and label and posts the whole batch to the adapter's list on the UI
 * thread. Clicks map the grid position straight to the queried list, so the adapter's entries must
 * stay in the same order as that list. The list and adapter are public static fields, so they are
 * shared by every instance of this fragment.
 */
package brirenia.playvideo.channels.royal.brirenia.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import brirenia.playvideo.channels.royal.brirenia.R;
import brirenia.playvideo.channels.royal.brirenia.adapters.AppAdapter;
import brirenia.playvideo.channels.royal.brirenia.model.AppInfo;

public class AppsFragment extends Fragment {

    /**
     * Set on the first show. Clicks index into it because the grid's entries are built from it in
     * the same order.
     */
    public static List<ResolveInfo> apps;
    public static ArrayList<AppInfo> appInfos;
    public static AppAdapter appAdapter;
    GridView appsGrid;
    ProgressBar loader;
    LayoutInflater inflater;
    /**
     * Makes the app query and icon loading run only on the first show.
     */
    boolean loaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_apps, container, false);
        appsGrid = view.findViewById(R.id.GV_apps);
        appsGrid.setSelector(R.drawable.channel_selected);

        appsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
                // The position indexes apps directly, which works because entries are added in
                // apps order with none skipped.
                final ActivityInfo activity=apps.get(position).activityInfo;
                final ComponentName name=new ComponentName(activity.applicationInfo.packageName, activity.name);
                final Intent i=new Intent(Intent.ACTION_MAIN);

                i.addCategory(Intent.CATEGORY_LAUNCHER);
                // Starts the app in its own task, using the same intent flags that a home launcher
                // uses.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                i.setComponent(name);

                startActivity(i);
            }
        });

        // A new empty list for each view. The adapter shares this list, so the later addAll shows
        // up once notifyDataSetChanged is called.
        appInfos = new ArrayList<AppInfo>();
        loader = view.findViewById(R.id.PB_loader);

        appAdapter = new AppAdapter(view.getContext(),appInfos);
        appsGrid.setAdapter(appAdapter);

        return view;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {

        if(!hidden)
        {
            if(!loaded){

                final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // The query runs on the UI thread, and only the per-app icon and label loading
                // moves to the background.
                apps = getActivity().getPackageManager().queryIntentActivities(mainIntent, 0);

                Thread thread = new Thread(){
                    @Override
                    public void run() {
                        AppInfo info;
                        final ArrayList<AppInfo> loadedInfos = new ArrayList<AppInfo>();
                        // Uses the context of the inflater saved in onCreateView. Loading icons
                        // and labels can be slow, which is why this loop runs off the UI thread.
                        for(int i=0;i<apps.size();i++) {
                            info = new AppInfo();
                            info.setIcon(apps.get(i).loadIcon(inflater.getContext().getPackageManager()));
                            info.setLabel(apps.get(i).loadLabel(inflater.getContext().getPackageManager()));
                            // Collected here and handed to the adapter's list on the UI thread
                            // after the loop ends.
                            loadedInfos.add(info);

                        }
                        // getActivity returns null if the fragment detached during loading; the
                        // entries are then dropped.
                        Activity activity = getActivity();
                        // The shared list is changed only on the UI thread, because the adapter
                        // reads it during layout.
                        if (activity != null) activity.runOnUiThread( new Runnable(){
                            public void run() {
                                appInfos.addAll(loadedInfos);
                                appAdapter.notifyDataSetChanged();
                                loader.setVisibility(View.INVISIBLE);
                            }
                        });

                    }

                };
                thread.start();
            }
            // Set while loading is still running, so hiding and quickly showing the fragment does
            // not start a second load.
            loaded = true;
        }
    }
}
