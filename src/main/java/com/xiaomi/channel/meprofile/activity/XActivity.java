/*
 * Debug screen where a user picks one maintenance action from a spinner and runs it with a submit
 * button. The actions force friend, group or subscription syncs, show channel and network info,
 * set the logcat trace level to 2, rebuild robot buddies, dump the heap to DUMP_FILE, or dump
 * default preferences. initView fills a string list whose order gives each action's spinner
 * position. handleSpinnerItemClick maps that position back to an action inside a switch run as an
 * IO task. The activity registers with EventBus in onCreate, unregisters in onDestroy, and
 * finishes itself on LogOffEvent, FinishAllActivitiesBeforeKillProcessEvent or
 * FinishActivityWhenLocaleChangeEvent.
 */
package com.xiaomi.channel.meprofile.activity;

import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.channel.ReleaseChannelUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.dao.UserBuddyDao;
import com.xiaomi.channel.manager.BuddyDownloadManager;
import com.xiaomi.channel.manager.RobotBuddyManager;
import com.xiaomi.channel.manager.SubscriptionDownloadManager;
import com.xiaomi.channel.manager.WaterLevelManager;
import com.xiaomi.channel.setting.activity.AccessibilitySettingActivity;
import com.xiaomi.channel.setting.activity.SettingsActivity;
import com.xiaomi.channel.setting.utils.DebugLogUtils;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.activity.XMMainTabActivity;
import com.xiaomi.channel.ui.conversation.ConversationCache;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XActivity extends BaseActivity {

    /**
     * Resolved once when the class loads, from the external storage root plus a fixed logs path,
     * so every heap dump writes to this same file.
     */
    public static final String DUMP_FILE = Environment.getExternalStorageDirectory() + "/miliao/logs/dump.hprof";

    protected XMTitleBar2 titleBar;

    /**
     * Backing list for arrAdapter, which keeps this list, so its order is the spinner position
     * order that the switch in handleSpinnerItemClick depends on.
     */
    protected List<String> spinnerAdapterData = new ArrayList<String>();

    protected Spinner spinner;

    protected ArrayAdapter<String> arrAdapter;

    protected Button button;

    public XActivity() {
        super();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without this registration the three subscriber
        // methods below never run.
        EventBus.getDefault().register(this);
        setContentView(R.layout.x_activity);
        initView();
    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        titleBar = (XMTitleBar2) findViewById(R.id.tab_title_bar);
        titleBar.setTitle("X");

        // The entries below are appended in order, giving positions 0 to 12; initView runs once,
        // from onCreate.
        spinner = (Spinner) findViewById(R.id.spinner2);
        button = (Button) findViewById(R.id.submit);

        // init data
        spinnerAdapterData.add("sync friend");
        spinnerAdapterData.add("sync group");
        spinnerAdapterData.add("sync subscription");
        spinnerAdapterData.add("sync xiaoice");
        spinnerAdapterData.add("sync sixin");
        spinnerAdapterData.add("show channel id");

        spinnerAdapterData.add("change log level is debug for 30mins");
        spinnerAdapterData.add("change log level is debug");
        spinnerAdapterData.add("show current networkinfo of app");
        spinnerAdapterData.add("go to fix Robot Problem");

        spinnerAdapterData.add("dump heap");
        spinnerAdapterData.add("dump heap delay 20s");

        spinnerAdapterData.add("dump default preference");

        // adapter
        arrAdapter
                = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerAdapterData);
        arrAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrAdapter);

        // listener
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With nothing selected the Spinner returns INVALID_POSITION (-1), which matches
                // no case, so the click does nothing.
                int position = spinner.getSelectedItemPosition();
                handleSpinnerItemClick(position);
            }
        });

    }

    /**
     * Runs the chosen action on an IO task rather than on the click's thread; positions outside 0
     * to 12 match no case, and for example 7 is "change log level is debug".
     */
    public void handleSpinnerItemClick(final int position) {

        AsyncTaskUtils.exeIOTask(new Runnable() {

            @Override
            public void run() {

                // Case numbers are spinner positions, so inserting or reordering an entry in
                // initView changes which action a position runs.
                switch (position) {
                case 0:
                    // syncfriends
                    WaterLevelManager.clearLastRelationTs(XActivity.this);
                    BuddyDownloadManager.getInstance().syncContactsAsync(GlobalData.app(), true);
                    ToastUtils.showToast(XActivity.this, "start sync friend...");
                    break;
                case 1:
                    // syncgroups
                    WaterLevelManager.clearLastMucTs(XActivity.this);
                    BuddyDownloadManager.getInstance().syncMucInfo(GlobalData.app(),
                            MLAccount.getInstance().getUUID(), 0, 20, 0L);
                    ToastUtils.showToast(XActivity.this, "start sync group...");
                    break;
                case 2:
                    // syncSub
                    WaterLevelManager.clearLastSubscriptionTs(XActivity.this);
                    SubscriptionDownloadManager.getInstance().syncSubscription(
                            true);
                    ToastUtils.showToast(XActivity.this, "start sync subscription...");
                    break;
                case 3:
                    // robot
                    ToastUtils.showToast(XActivity.this, "start sync xiaoice...");

                    break;
                case 4:
                    // sixin
                    WaterLevelManager.clearLastRelationTs(XActivity.this);
                    ToastUtils.showToast(XActivity.this, "start sync sixin...");
                    break;
                case 5:
                    // show
                    ToastUtils.showLongToast(
                            XActivity.this,
                            String.format("Build Channel: %s \n Real Channel: %s",
                                    "4030", ReleaseChannelUtils.getReleaseChannel()));
                    break;

                case 6:
                    // log level set to debug
                    final int level = MyLog.getCurrentLogLevel();
                    // The level in effect is read before it is changed so the delayed runnable can
                    // put it back.
                    MyLog.setLogcatTraceLevel(2);
                    // Delay is 1000 * 60 * 30 = 1,800,000 ms, i.e. 30 minutes; if the process ends
                    // before then, nothing here restores the earlier level.
                    GlobalData.getGlobalUIHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyLog.setLogcatTraceLevel(level);
                        }
                    }, 1000 * 60 * 30);
                    break;
                case 7:
                    // log level set to debug
                    MyLog.getCurrentLogLevel();
                    // Unlike case 6, no restore is scheduled, so level 2 stays until something
                    // else changes it.
                    MyLog.setLogcatTraceLevel(2);
                    break;
                case 8:
                    ToastUtils.showLongToast(XActivity.this, DebugLogUtils.getNetworkInfoString(GlobalData.app()));

                    break;
                case 9:
                    // Builds the selection "type=101" with null selection args, so every buddy row
                    // of that type is deleted before the robots are inserted again.
                    StringBuilder where = new StringBuilder();
                    where.append("type").append("=").append(101);
                    UserBuddyDao.getInstance().delete(where.toString(), null);
                    ConversationCache.getInstance()
                            .deleteConversation(503L, 0);
                    ConversationCache.getInstance().deleteConversation(504L, 0);
                    // Runs after the deletions, so the robot buddies are inserted into a table
                    // with no rows of that type left.
                    RobotBuddyManager.insertRobots(XActivity.this);
                    ToastUtils.showToast(XActivity.this, "done,thanks");
                    break;
                case 10:
                    // The dump gets its own IO task, separate from the one running this switch,
                    // and the toast goes to the XMMainTabActivity instance rather than this
                    // activity.
                    AsyncTaskUtils.exeIOTask(new Runnable() {
                        @Override
                        public void run() {
                            dumpHeap();
                            ToastUtils.showToast(XMMainTabActivity.getInstance(),
                                    "dump heap done.");
                        }
                    });
                    break;
                case 11:
                    ToastUtils.showToast(XMMainTabActivity.getInstance(),
                            "will dump heap after 20s");
                    // The 20,000 ms delay is counted on the global UI handler, and the dump is
                    // handed back to an IO task so the handler's thread is not held during the
                    // write.
                    GlobalData.getGlobalUIHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AsyncTaskUtils.exeIOTask(new Runnable() {
                                @Override
                                public void run() {
                                    dumpHeap();
                                    ToastUtils.showToast(XMMainTabActivity.getInstance(),
                                            "dump heap done.");
                                }
                            });
                        }
                    }, 1000 * 20);
                    break;
                case 12:
                    AsyncTaskUtils.exeIOTask(new Runnable() {
                        @Override
                        public void run() {
                            PreferenceUtils.dumpDefaultPreference(GlobalData.app());
                            ToastUtils.showToast(XMMainTabActivity.getInstance(),
                                    "dump default preference done.");
                        }
                    });
                    break;

                }
            }
        });
    }

    /**
     * Any exception, such as an unwritable path, is logged and not rethrown, so callers still show
     * their "dump heap done." toast.
     */
    private static void dumpHeap() {
        try {
            MyLog.v("start dump heap");
            Debug.dumpHprofData(DUMP_FILE);
        } catch (Exception e) {
            MyLog.e(e);
        }
    }

    /**
     * ThreadMode.MAIN delivers these events on the main thread, where finish() is called; each of
     * the three handlers ignores a null event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SettingsActivity.LogOffEvent event) {
        if (event != null) {
            finish();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(XMMainTabActivity.FinishAllActivitiesBeforeKillProcessEvent event) {
        if (event != null) {
            finish();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccessibilitySettingActivity.FinishActivityWhenLocaleChangeEvent event) {
        if (event != null) {
            finish();
        }

    }

}
