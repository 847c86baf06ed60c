/*
 * Lists the user's mili entries below a header text, and sends SMS invites to numbers picked on
 * the phone contacts screen. onCreate builds the list with a non-selectable header and wires the
 * invite button to the picker, using request code 0. onResume starts a background list load each
 * time the activity comes to the front, then sets the adapter and loads the header text. The
 * picker's "recipients_result" string goes with the account name to an SmsInviteTask, while
 * postMiliBySms2 posts one invite and waits for the JSON reply.
 */
package com.xiaomi.channel.mili;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.controls.PhoneContactsListActivity;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.common.network.HttpClientUtils;
import com.xiaomi.channel.common.network.NetworkUrls;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.debug.log.Logger;
import com.xiaomi.channel.upgrade.datas.VersionCheckTask;
import com.xiaomi.channel.upgrade.datas.XMChannelVersionChecker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMiliListActivity extends android.app.Activity {

	final Context activityContext = this;
	protected ListView listView = null;// 米粒列表
	/**
	 * One adapter lives for the whole activity and is handed to the list again on every resume.
	 */
	protected MiliAdapter adapter = new MiliAdapter(this);
	private TextView headerText;
	BuddyEntryDetail buddyDetail;
	
	/**
	 * Filled from the contacts picker result in onActivityResult.
	 */
	String selectedRecipients;
	String[]  recipients;
	String phoneNumber;
	
	private static final String DEFAULT_VALUE = "1";
	public static final int appFlag = CommonApplication.getAppFlag();
    final List<String> recipientList = new ArrayList<String>();
    
    
	// ---------------------------- VERSION CHECK -----------------------------
	private VersionCheckTask		versionCheckTask;
	private XMChannelVersionChecker versionChecker;

	// Check if there's a new application update version
	final void checkVersion() {
		// An earlier check that is still pending or running is cancelled before a new one starts,
		// so only the newest task reports.
		if (versionCheckTask != null
				&& versionCheckTask.getStatus() != AsyncTask.Status.FINISHED) {
			versionCheckTask.cancel(true);
		}
		versionChecker = XMChannelVersionChecker.getInstance();
		versionCheckTask = new VersionCheckTask(this);
		versionCheckTask.execute();
	}
	
    /**
     * For ["a","b","c"] the loop builds "a,b,c", and a single item is returned unchanged. An empty
     * list gives null, and a null list throws NullPointerException at size().
     */
    public String joinWithComma(List<String> items) {
        if (items.size() == 1) {
            return items.get(0);
        }
        if (items.size() > 1) {
            String recipients = items.get(0);
            for (int i = 1; i < items.size(); i++) {
                recipients += "," + items.get(i);
            }
            return recipients;
        }
        return null;
    }

	protected void loadMiliList() {
		MiliListLoader loader = new MiliListLoader(this);
		loader.execute();
	}

	 /**
	  * The request carries uuid, bizkey and phone, and the method waits for the response string.
	  * It returns true only when the reply's description passes the comparison below. Any other
	  * description, an empty response, or an IO or JSON failure gives false. A reply without
	  * "description" makes getString throw JSONException, which is caught and also gives false.
	  */
	 public boolean postMiliBySms2(String phone) {
	    	String uuid = JIDUtils.getUuid(XiaoMiJID.getJid(this));
	    	String url = String.format(NetworkUrls.MILI_SMS_INVITE_URL, uuid);
	    	List<NameValuePair> params = new ArrayList<NameValuePair>();
	    	params.add(new BasicNameValuePair("uuid", uuid));
	    	params.add(new BasicNameValuePair("bizkey", "YOUR_BIZ_KEY"));
	    	params.add(new BasicNameValuePair("phone", phone));

	    	try {
	    		String response =  HttpClientUtils.post(url, params);
	    		if (!TextUtils.isEmpty(response)) {
	    			JSONObject result = new JSONObject(response);
	    			String success = result.getString("description");
	    			if("".equalsIgnoreCase(success)){
	    				Logger.info("Invited success");
	    				return true;
	    			}
	    			
	    			// The code field is read only for the debug log and does not change the
	    			// result.
	    			int code = result.optInt("code");
					Logger.debug("code " + code);
	    			return false;
	    		}
	    	} catch (IOException e) {
	    		Logger.error("postMiliBySms() ", e);
	        } catch (JSONException e) {
	        	Logger.error("postMiliBySms() ", e);
	        }
	    	return false;
	    }
	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the contacts picker started by the invite button; a cancelled pick or
		// any other request is ignored.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			selectedRecipients = data.getStringExtra("recipients_result");
		    new SmsInviteTask(this,XiaoMiJID.getInstance(this).getAccountName(),selectedRecipients).execute();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_mili);
		listView = (ListView) findViewById(R.id.listview);

		// Inflated without a parent; the header is added as not selectable, so taps on it are not
		// list item clicks.
		View headerView = getLayoutInflater().inflate(R.layout.mili_list_header, null);
		headerText = (TextView) headerView.findViewById(R.id.my_mili_number);

		// 格式调整
		listView.setDividerHeight(0);
		// The header is added here, before onResume first calls setAdapter; older Android versions
		// reject addHeaderView after an adapter is set.
		listView.addHeaderView(headerView, null, false);
		
		this.findViewById(R.id.mili_invite).setOnClickListener(new RecipientPickerClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the list is reloaded each time the user returns to this screen.
		loadMiliList();						// 显示米粒列表
		listView.setAdapter(adapter);
		MiliHeaderLoader loader = new MiliHeaderLoader(this, headerText);
		loader.load();
	}

	/**
	 * The invite button opens the phone contacts picker (request code 0); the numbers it returns
	 * under "recipients_result" get the SMS invite in onActivityResult.
	 */
	static class RecipientPickerClickListener implements View.OnClickListener {
		private final MyMiliListActivity activity;

		RecipientPickerClickListener(MyMiliListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Request code 0 here must match the check in onActivityResult.
			activity.startActivityForResult(new Intent(activity, PhoneContactsListActivity.class), 0);
		}
	}
}
