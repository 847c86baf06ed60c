package com.xiaomi.channel.mili;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.channel.R;

/**
 * Sends the mili SMS invite to each of the picked numbers (comma-separated) through
 * MyMiliListActivity.postMiliBySms2, then reloads the list and tells the user how it went.
 */
public class SmsInviteTask extends AsyncTask<Void, Void, Boolean> {
    private final MyMiliListActivity activity;
    private final String accountName;
    private final String recipients;

    public SmsInviteTask(MyMiliListActivity activity, String accountName, String recipients) {
        this.activity = activity;
        this.accountName = accountName;
        this.recipients = recipients;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (TextUtils.isEmpty(recipients) || TextUtils.isEmpty(accountName)) {
            return false;
        }
        boolean allSent = true;
        activity.recipientList.clear();
        for (String phone : recipients.split(",")) {
            phone = phone.trim();
            if (TextUtils.isEmpty(phone)) {
                continue;
            }
            activity.recipientList.add(phone);
            allSent &= activity.postMiliBySms2(phone);
        }
        return allSent && !activity.recipientList.isEmpty();
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        if (activity.isFinishing()) {
            return;
        }
        Toast.makeText(activity, sent ? R.string.invite_success_tips : R.string.invite_failed,
                Toast.LENGTH_SHORT).show();
        if (sent) {
            activity.loadMiliList();
        }
    }
}
