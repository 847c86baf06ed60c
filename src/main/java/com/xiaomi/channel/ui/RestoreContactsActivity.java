package com.xiaomi.channel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.common.controls.TitleBarCommon;
import com.xiaomi.channel.tasks.RestoreTask;

public class RestoreContactsActivity extends Activity {
    TextView restoreButton = null;
    private RestoreTask restoreTask = null;
    TitleBarCommon titleBar = null;

    /**
     * Starts at most one restore; while a task reference is held, further calls do nothing, so
     * repeated taps never run two restores.
     */
    protected void startRestore() {
        if (this.restoreTask == null) {
            this.restoreTask = new RestoreTask(this, new RestoreListener(this));
            this.restoreTask.execute(new Void[0]);
        }
    }

    /**
     * Interrupts the running task and drops the reference, which lets startRestore begin a new one
     * and lets back leave again.
     */
    protected void cancelRestore() {
        if (this.restoreTask != null) {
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
        if (4 != keyCode || this.restoreTask == null) {
            return super.onKeyDown(keyCode, event);
        }
        // Returns true so the key is consumed and the activity stays open.
        Toast.makeText(this, 2131494906, 0).show();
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
}
