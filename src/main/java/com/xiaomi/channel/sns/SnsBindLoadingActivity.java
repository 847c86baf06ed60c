/*
 * Sits between the caller and SnsBindActivity. On first creation it forwards the bind type to
 * SnsBindActivity and waits for its result. When that result comes back under MLSnsAuth.Token, it
 * downloads the user's own profile in the background. It returns RESULT_OK only if the profile's
 * external-id settings contain the bind type, and RESULT_CANCELED otherwise, then finishes.
 * SnsBindActivity's own result code is not consulted.
 */
package com.xiaomi.channel.sns;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.webservice.MLBuddyDownloader;

public class SnsBindLoadingActivity extends BaseActivity {


	private String mBindType = "";
	
    /**
     * Same full-screen, top-pinned window sizing as SnsBindActivity, without the focus step.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = getWindow().getAttributes();

        params.gravity = Gravity.TOP;
        params.width = metrics.widthPixels;
        params.height = metrics.heightPixels;
        getWindow().setAttributes(params);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.sns_bind_loading_activity);	   
	    mBindType = getIntent().getStringExtra(SnsBindActivity.EXTRA_BIND_TYPE);
	    // Only on first creation, so a recreated instance with saved state does not launch a
	    // second SnsBindActivity.
	    if (savedInstanceState == null) {
	        Intent newIntent = new Intent(this, SnsBindActivity.class);
	        newIntent.putExtra(SnsBindActivity.EXTRA_BIND_TYPE, mBindType);
            startActivityForResult(newIntent, MLSnsAuth.Token);
	    }
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Any other request code cancels with no extras and closes this activity.
	    if (MLSnsAuth.Token == requestCode) {
	        AsyncTask<Void, Void, BuddyEntryDetail> task = new AsyncTask<Void, Void, BuddyEntryDetail>() {
                @Override
                protected BuddyEntryDetail doInBackground(Void... params) {
                    BuddyEntry be = new BuddyEntry();
                    be.type = 4;
                    // The account name is the full SMTP-style name derived from the current user's
                    // UUID.
                    be.accountName = JIDUtils.getFullSmtpName(XiaoMiJID.getInstance().getUUID());
                    BuddyEntryDetail bed = MLBuddyDownloader.tryDownloadMyProfile(be, 0, true);
                    return bed;
                }

                @Override
                protected void onPostExecute(BuddyEntryDetail result) {
                    super.onPostExecute(result);

                    Intent returnIntent = new Intent();
                    returnIntent.putExtra(SnsBindActivity.EXTRA_BIND_TYPE, mBindType);
                    // A null profile or null settings both count as not bound; the bind type is
                    // echoed in the result either way.
                    BuddyEntry.ExternalIdSettings entry = result == null?null:result.basicEntry.getExternalIdSettings();
                    if (entry != null && entry.containsExternalId(mBindType)) {
                        setResult(RESULT_OK, returnIntent);
                    } else {
                        setResult(RESULT_CANCELED, returnIntent);
                    }
                    SnsBindLoadingActivity.this.finish();
                }
	        };
	        AsyncTaskUtils.exe(2, task);
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
	}
	
	protected void onResume(){
		super.onResume();
	}
	
	protected void onPause(){
		super.onPause();
	}
	
	protected void onDestroy(){
		super.onDestroy();
	}
}
