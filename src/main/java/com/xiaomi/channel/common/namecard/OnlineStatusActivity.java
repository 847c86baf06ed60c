/*
 * Shows whether an account is online. onCreate takes the account name from the intent and finishes
 * the screen if it is empty. Each onResume starts OnlineStatusFetchTask, which fetches the status
 * in the background and writes it into a text view that it adds to the screen's content frame the
 * first time.
 */
package com.xiaomi.channel.common.namecard;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.evteria.live.communication.chat.common.api.OnlineStatus;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.network.StatusRequest;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;

public class OnlineStatusActivity extends Activity {
    public static final String EXTRA_ACCOUNT_NAME = "extra_account_name";

    String accountName = null;
    /**
     * Created on the first fetch and reused on every later resume.
     */
    StatusRequest statusRequest = null;

    private void loadOnlineStatus() {
        AsyncTaskUtils.execute(2, new OnlineStatusFetchTask(this), new Void[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.onlineStatusActivity);
        accountName = getIntent().getStringExtra(EXTRA_ACCOUNT_NAME);
        if (TextUtils.isEmpty(accountName)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadOnlineStatus();
    }

    /**
     * Fetches the status of accountName through the activity's StatusRequest (made on first use)
     * and shows it in the screen's frame: online or offline, and, when online, the device model.
     */
    static class OnlineStatusFetchTask extends android.os.AsyncTask<Void, Void, OnlineStatus> {
        private final OnlineStatusActivity activity;

        OnlineStatusFetchTask(OnlineStatusActivity activity) {
            this.activity = activity;
        }

        @Override
        protected OnlineStatus doInBackground(Void... params) {
            if (activity.statusRequest == null) {
                activity.statusRequest = new StatusRequest(activity.accountName);
            }
            return activity.statusRequest.fetch();
        }

        @Override
        protected void onPostExecute(OnlineStatus status) {
            // A null status or a closing activity leaves the screen as it is.
            if (status == null || activity.isFinishing()) {
                return;
            }
            android.view.ViewGroup frame = (android.view.ViewGroup) activity.findViewById(android.R.id.content);
            // Looking the view up by its tag finds the one added on an earlier run, so repeated
            // resumes update a single text view.
            android.widget.TextView statusText = (android.widget.TextView) frame.findViewWithTag(OnlineStatusFetchTask.class);
            if (statusText == null) {
                statusText = new android.widget.TextView(activity);
                statusText.setTag(OnlineStatusFetchTask.class);
                statusText.setGravity(android.view.Gravity.CENTER);
                frame.addView(statusText);
            }
            String text = activity.getString(status.isOnline() ? R.string.online : R.string.offline);
            // The model is added only when online and non-empty; for example, an online status
            // with model "A1" shows the online text followed by " A1".
            if (status.isOnline() && !TextUtils.isEmpty(status.getModel())) {
                text = text + " " + status.getModel();
            }
            statusText.setText(text);
        }
    }
}
