/*
 * Runs a contact restore from one button and closes the screen when the restore succeeds. The
 * restoreTask field is the in-flight marker. startRestore creates and executes a RestoreTask only
 * while the field is null, RestoreListener clears it when the task reports back, and cancelRestore
 * cancels the task and clears the field. While the field is set, onKeyDown keeps the back key from
 * leaving the screen.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.common.controls.TitleBarCommon;
import com.xiaomi.channel.tasks.RestoreTask;
import com.xiaomi.channel.R;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.utils.ToastUtils;

public class RestoreContactsActivity extends Activity {
    TextView restoreButton = null;
    /**
     * Non-null exactly while a restore started here has not reported back; the single-restore
     * guard in startRestore and the back-key check both read it.
     */
    private RestoreTask restoreTask = null;
    TitleBarCommon titleBar = null;

    protected void startRestore() {
        if (this.restoreTask == null) {
            // The listener holds this activity and clears restoreTask from its result callback, so
            // a later click can start a new restore.
            this.restoreTask = new RestoreTask(this, new RestoreListener(this));
            this.restoreTask.execute(new Void[0]);
        }
    }

    protected void cancelRestore() {
        if (this.restoreTask != null) {
            // cancel(true) may interrupt the worker thread; the field is cleared here directly, so
            // a new restore can begin at once.
            this.restoreTask.cancel(true);
            this.restoreTask = null;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903506);
        this.titleBar = (TitleBarCommon) findViewById(2131230794);
        this.restoreButton = (TextView) findViewById(2131232328);
        this.restoreButton.setOnClickListener(new RestoreButtonListener(this));
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a restore is running the back key only shows a hint.
        if (KeyEvent.KEYCODE_BACK != keyCode || this.restoreTask == null) {
            return super.onKeyDown(keyCode, event);
        }
        // Returning true consumes the key, so the activity's default back handling does not run.
        Toast.makeText(this, 2131494906, Toast.LENGTH_SHORT).show();
        return true;
    }

    /** The restore button starts the restore (at most one at a time). */
    static class RestoreButtonListener implements View.OnClickListener {
        private final RestoreContactsActivity activity;

        RestoreButtonListener(RestoreContactsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startRestore();
        }
    }

    /**
     * The end of the restore: another one may start, and the screen closes on success, as the
     * friend sync of the settings does; a failure says whether the network was down.
     */
    static class RestoreListener implements RestoreTask.OnRestoreListener {
        private final RestoreContactsActivity activity;

        RestoreListener(RestoreContactsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRestoreFinished(boolean succeeded) {
            // Cleared before the outcome is checked, so the next click can start over after a
            // failure too.
            activity.restoreTask = null;
            if (succeeded) {
                ToastUtils.showToast(activity, R.string.sync_success);
                activity.finish();
            } else if (!Network.hasNetwork(activity)) {
                ToastUtils.showToast(activity, R.string.sync_failed_network);
            } else {
                ToastUtils.showToast(activity, R.string.sync_failed);
            }
        }
    }
}
