package com.xiaomi.channel.common.network.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.xiaomi.channel.webservice.AddFriendsTask;

/**
 * Sends one friend request off the UI thread and tells its callback whether the server took it.
 * Written from its only caller, com.xiaomi.channel.common.controls.AddFriendActivity, which builds
 * it with the account, the verify message, the referer and the add type, sets a callback and runs
 * it. The request is the app's add-friend request (AddFriendsTask.addFriend, which sends uuid,
 * friend, verifyMsg and referer); that request carries no add type, so the type is only kept for
 * the callback's screen, which has already refused the types that cannot be added.
 */
public class AddFriendTask extends AsyncTask<String, Void, Boolean> {

    /** Told once the request has ended. */
    public interface Callback {
        void onAddFriendFinished(boolean succeeded);
    }

    private final Activity activity;
    private final String id;
    private final String verifyMsg;
    private final String refer;
    private final int addType;
    private Callback callback;

    public AddFriendTask(Activity activity, String id, String verifyMsg, String refer, int addType) {
        this.activity = activity;
        this.id = id;
        this.verifyMsg = verifyMsg;
        this.refer = refer;
        this.addType = addType;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return AddFriendsTask.addFriend(id, activity, refer, verifyMsg);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (callback != null) {
            callback.onAddFriendFinished(result);
        }
    }
}
