/*
 * Shows a one-row list for a single companion app, identified by PACKAGE_TOPIC. The row opens the
 * app when it is installed, or downloads its apk, and the download callback opens the system
 * installer once the file is complete. The static flags sDownloadRunning and sInstallInProgress
 * drive the row's status text, and sDownloadRunning blocks a second download. Install and removal
 * events arrive through the MibaInstallListener callbacks, which store the state in a preference,
 * refresh MibaAppManager and redraw the row on the UI thread. onCreate registers the receiver and
 * the adapter's manager listener, and onDestroy removes both.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.utils.DownloadMiliaoTask;
import com.xiaomi.channel.openApp.MibaAppManager;
import com.xiaomi.channel.receivers.MibaInstallListener;
import com.xiaomi.channel.receivers.MibaInstalledReceiver;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.base.preference.MLPreferenceUtils;

import java.io.File;

public class OpenAppListInfoActivity extends ListActivity implements MibaInstallListener {

    public static final int CENTER_TYPE_FIRST = 100;
    public static final int CENTER_TYPE_SECOND = 101;
    public static final int CENTER_TYPE_THIRD = 102;
    public static final String EXTRA_CENTER_TYPE = "center_type";
    public static final String EXTRA_FROM_CONVERSATION = "from_conversation";
    public static final String APK_FILE_NAME = "com.xiaomi.topic.apk";
    public static final String APK_DOWNLOAD_URL = "http://downloads.example/apk/app-0.apk";
    public static boolean sShowInstallResult = false;
    public static boolean sInstallInProgress = false;
    /**
     * Static, so at most one download runs at a time across instances; downloadMibaApk sets it,
     * and each end of the download (complete, failed or cancelled) clears it.
     */
    static boolean sDownloadRunning = false;
    Context appContext;
    int centerType;
    private ListView listView;
    private OpenAppListAdapter adapter;
    TextView statusText;
    public static final int CENTER_TYPE_DEFAULT = 103;

    public static final String PACKAGE_TOPIC = "com.xiaomi.topic";
    /**
     * Set by the install callbacks; the adapter treats the app as installed when either this flag
     * or MibaAppManager says so.
     */
    boolean mibaInstalled = false;
    boolean receiverRegistered = false;
    TextView actionText;
    boolean started = false;
    boolean fromConversation = false;

    /**
     * Returns true only when a new download was started. It returns false when there is no
     * download directory, after showing a toast, or when a download is already running. The file
     * is saved as APK_FILE_NAME in that directory, and the callback opens the same path.
     */
    public static boolean downloadMibaApk(Activity activity){
        boolean downloadSuccess = false;
        File sdFilesDir = MLCommonUtils.getDownloadDir(activity);
    	if(sdFilesDir==null){
    		Toast.makeText(activity, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
    	}else{
    		if(!sDownloadRunning){
    			// Set before the task starts, so a second tap made in the meantime is refused.
    			sDownloadRunning = true;
	    		File downloadFile = new File(sdFilesDir, APK_FILE_NAME);
	    		new DownloadMiliaoTask(activity, APK_DOWNLOAD_URL, downloadFile, new ApkDownloadCallback(activity, sdFilesDir)).execute(new Void[0]);
	    		downloadSuccess = true;
    		}
    	}
    	return downloadSuccess;
    }

    @Override
    public void onMibaInstalled()
    {
        boolean hasInstalled = true;
        // The installed state is also stored in the pref_key_has_miba_installed preference.
        MLPreferenceUtils.setSettingBoolean(appContext, "pref_key_has_miba_installed", hasInstalled);
        MibaAppManager.refresh(appContext);
        mibaInstalled = true;
        // The install has finished, so the row leaves the installing state.
        sInstallInProgress = false;
        // The redraw is posted to the UI thread, because notifyDataSetChanged must run there.
        runOnUiThread(new InstalledUiUpdater(this));
    }

    @Override
    public void onMibaRemoved()
    {
        boolean hasInstalled = false;
        MLPreferenceUtils.setSettingBoolean(appContext, "pref_key_has_miba_installed", hasInstalled);
        MibaAppManager.refresh(appContext);
        mibaInstalled = false;
        runOnUiThread(new RemovedUiUpdater(this));
    }

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.open_app_list_info_layout);

        fromConversation = getIntent().getBooleanExtra(EXTRA_FROM_CONVERSATION, false);

        // appContext is the activity itself, used for the preference writes and refreshes in the
        // callbacks.
        appContext = this;
        centerType = getIntent().getIntExtra(EXTRA_CENTER_TYPE, CENTER_TYPE_DEFAULT);

        listView = getListView();
        adapter = new OpenAppListAdapter(this);
        // Registered before the adapter is set, so a refresh that finishes early still redraws the
        // row; onDestroy removes it.
        MibaAppManager.addListener(adapter);
        listView.setAdapter(adapter);

        MibaInstalledReceiver.register(this);
    }

    protected void onDestroy()
    {
        super.onDestroy();
        MibaAppManager.removeListener(adapter);
        MibaInstalledReceiver.unregister(this);
    }

    /**
     * Download of the Miba apk started by downloadMibaApk: when the file is complete its installer
     * is opened (ACTION_VIEW of the apk, as the other apk downloads of the app do) and the install
     * is marked as in progress; a failed or cancelled download only allows a new one.
     */
    static class ApkDownloadCallback implements Utils.OnDownloadProgress {
        private final Activity activity;
        private final File downloadDir;

        ApkDownloadCallback(Activity activity, File downloadDir) {
            this.activity = activity;
            this.downloadDir = downloadDir;
        }

        @Override
        public void onDownloaded(long downloaded, long contentBytes) {
        }

        @Override
        public void onCompleted(String localPath) {
            sDownloadRunning = false;
            sInstallInProgress = true;
            // The apk path is rebuilt from the directory and the file name, not taken from
            // localPath.
            File apk = new File(downloadDir, APK_FILE_NAME);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            // Needed when starting an activity from a non-activity context; here it also puts the
            // installer in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }

        @Override
        public void onFailed() {
            sDownloadRunning = false;
        }

        @Override
        public void onCanceled() {
            sDownloadRunning = false;
        }
    }

    /**
     * Runs on the UI thread once the Miba app is installed: the list shows its new state.
     */
    static class InstalledUiUpdater implements Runnable {
        private final OpenAppListInfoActivity activity;

        InstalledUiUpdater(OpenAppListInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs on the UI thread once the Miba app is removed: the list shows its new state.
     */
    static class RemovedUiUpdater implements Runnable {
        private final OpenAppListInfoActivity activity;

        RemovedUiUpdater(OpenAppListInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The one row of the list: the Miba app, with its state (version when installed, else
     * downloading / installing / download). A tap opens the app when it is installed, else starts
     * the download of its apk (downloadMibaApk). Redrawn when MibaAppManager has refreshed.
     */
    static class OpenAppListAdapter extends BaseAdapter implements MibaAppManager.OnMibaAppChangedListener,
            AdapterView.OnItemClickListener {
        private final OpenAppListInfoActivity activity;

        OpenAppListAdapter(OpenAppListInfoActivity activity) {
            this.activity = activity;
            // The constructor also makes the adapter the list's click handler and asks
            // MibaAppManager to refresh; the result comes back through onMibaAppChanged.
            activity.getListView().setOnItemClickListener(this);
            MibaAppManager.refresh(activity);
        }

        @Override
        public void onMibaAppChanged() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Always a single row, whatever the app's state.
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return PACKAGE_TOPIC;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            TextView nameView = (TextView) convertView.findViewById(android.R.id.text1);
            TextView stateView = (TextView) convertView.findViewById(android.R.id.text2);
            nameView.setText(R.string.miba_app_name);
            // Checked in order: installed (the version, or empty when unknown), then downloading,
            // then installing, else download. For example, after a download completes, the row
            // reads installing until onMibaInstalled clears the flag.
            if (MibaAppManager.isInstalled() || activity.mibaInstalled) {
                String version = MibaAppManager.getVersionName();
                stateView.setText(version == null ? "" : version);
            } else if (sDownloadRunning) {
                stateView.setText(R.string.downloading);
            } else if (sInstallInProgress) {
                stateView.setText(R.string.installing);
            } else {
                stateView.setText(R.string.download);
            }
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (MibaAppManager.isInstalled() || activity.mibaInstalled) {
                // getLaunchIntentForPackage returns null when the package has no launchable
                // activity, and the tap then does nothing.
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage(PACKAGE_TOPIC);
                if (intent != null) {
                    activity.startActivity(intent);
                }
            } else if (downloadMibaApk(activity)) {
                // A download that has just started redraws the row so it shows the downloading
                // state.
                notifyDataSetChanged();
            }
        }
    }
}
