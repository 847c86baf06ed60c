/*
 * Sends a friend request for the account named in the intent and then closes. It sets no content
 * view, shows toasts for each outcome and reports through the activity result. A request to add
 * oneself, or one whose type is 1, 12 or 114, is refused with a toast and the screen finishes at
 * once. Otherwise AddFriendTask runs with the refer code and type, and AddFriendCallback ends the
 * screen when the task reports back.
 */
package com.xiaomi.channel.common.controls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.StringIds;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.network.task.AddFriendTask;

public class AddFriendActivity extends Activity{
	
	public static final String REFER_A = "a";
	public static final String REFER_B = "b";
	public static final String REFER_C = "c";
	public static final String REFER_CL = "cl";
	public static final String REFER_D = "d";
	public static final String REFER_E = "e";
	public static final String REFER_F = "f";
	public static final String REFER_G = "g";
	public static final String REFER_H = "h";
	public static final String REFER_I = "i";
	public static final String REFER_J = "j";
	public static final String REFER_K = "k";
	public static final String REFER_L = "l";
	public static final String REFER_M = "m";
	public static final String REFER_N = "n";
	public static final String REFER_O = "o";
	public static final String REFER_S = "s";
	
	public static final String REFER_MIBA_NOTICE = "miba_notice";
	public static final String REFER_GROUP = "group";
	public static final String REFER_IRR = "irr";
	public static final String REFER_ISWB = "iswb";
	public static final String REFER_CARD = "card";
	public static final String REFER_TJ = "tj";
	
	public static final String EXTRA_ACCOUNT = "account";
	public static final String EXTRA_NICK = "nick";
	public static final String EXTRA_REFER = "refer";
	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_RESULT = "result";
	public static final String EXTRA_CODE = "code";
	
	/**
	 * Request type from EXTRA_TYPE, or 5 when the extra is absent. Types 1, 12 and 114 are refused
	 * in onCreate.
	 */
	private int addType;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        String id = getIntent().getStringExtra(EXTRA_ACCOUNT);
        String nickName = getIntent().getStringExtra(EXTRA_NICK);
        String refer =   getIntent().getStringExtra(EXTRA_REFER);
        addType = getIntent().getIntExtra(EXTRA_TYPE, 5);        
        // The requested account id is compared with the signed-in user's id, so the user cannot
        // send a request to themselves.
        if(XiaoMiJID.getInstance(this).getUserId().equals(id)){
        	Toast.makeText(this, StringIds.cannot_add_self, Toast.LENGTH_SHORT).show();
        	// Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
        	finish();
        }else if(1 == addType || 12 == addType || 114 == addType){
        	Toast.makeText(this, getString(StringIds.cannot_add_friend_format,nickName), Toast.LENGTH_SHORT).show();
        	finish();
        }else {
            // An empty string fills the argument after the id. The task reports through the
            // callback, which is what finishes the screen on this path.
            AddFriendTask addFriend = new AddFriendTask(this, id, "", refer,addType);
            addFriend.setCallback(new AddFriendCallback(this));
            addFriend.execute(new String[0]);
        }
    }


    /**
     * Ends the screen once the request is over: a toast says whether the request was sent, and the
     * caller gets RESULT_OK with EXTRA_RESULT telling the same.
     */
    static class AddFriendCallback implements AddFriendTask.Callback {
        private final AddFriendActivity activity;

        AddFriendCallback(AddFriendActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAddFriendFinished(boolean succeeded) {
            Toast.makeText(activity, succeeded ? R.string.add_friend_request_sended : R.string.add_friend_failed, Toast.LENGTH_SHORT).show();
            Intent data = new Intent();
            // The result code is RESULT_OK whether or not the request went out, so callers must
            // read the EXTRA_RESULT boolean to learn the outcome.
            data.putExtra(EXTRA_RESULT, succeeded);
            activity.setResult(RESULT_OK, data);
            activity.finish();
        }
    }
}
