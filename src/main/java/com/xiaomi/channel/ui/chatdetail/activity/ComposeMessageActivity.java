/*
 * Hosts a single ComposeMessageFragment for one conversation, opened through start or
 * startWithSeq, which pack the target, buddy type and locate options into extras. onCreate and
 * onNewIntent both pass their intent to getIntentDataToShowComposeMessage. That method creates the
 * fragment once and after that refreshes it with new arguments. The static sInstance and
 * sForground expose the live instance and whether it is between onResume and onStop. Leaving
 * either opens XMMainTabActivity or finishes, depending on the main-tab flag, and both use the
 * compose_out animation.
 */
package com.xiaomi.channel.ui.chatdetail.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.activity.BaseFragmentActivity;
import com.xiaomi.channel.ui.activity.XMMainTabActivity;
import com.xiaomi.channel.ui.chatdetail.ComposeMessageFragment;

public class ComposeMessageActivity extends BaseFragmentActivity
		implements ComposeMessageFragment.HideCallback {
    /**
     * Sentinel -1; start adds the locate extra only for values of 0 or more, so -1 leaves it out.
     */
    public static final int DEFAULT_LOCATE_MSG_ID = -1;
    private static final String TAG = "ComposeMessageActivity";
    private ComposeMessageFragment mComposeMessageFragment;
    /**
     * Set true in onResume and false in onStop.
     */
    private static boolean sForground = false;//当前Activity是否处于前台
    /**
     * Read from the intent each time one arrives; decides whether hide and back open the main tab
     * instead of finishing.
     */
    protected boolean mFinshShowMainTab = false;
    /**
     * Cleared in onDestroy only while it still points to this instance, so destroying an older
     * instance does not clear a newer one.
     */
    private static ComposeMessageActivity sInstance = null;
    
    public static boolean isForground() {
		return sForground;
	}
    
    public static ComposeMessageActivity getInstance() {
		return sInstance;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the enter animation applies to this launch.
        overridePendingTransition(R.anim.compose_in, 0);
        super.onCreate(savedInstanceState);
        sInstance = this;
        
        MyLog.v(TAG + " onCreate ");
        setContentView(R.layout.xm_main_tab_activity);
        if (isDoSetStausBar()) {
            BaseActivity.setStatusBar(this);
        }
        Intent data = getIntent();
        getIntentDataToShowComposeMessage(data);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Intent data = intent;
        // When a fragment already exists, its components are hidden before the new intent's data
        // is applied.
        if (data != null && mComposeMessageFragment != null) {
            mComposeMessageFragment.hideAllComponent(true);
        }
        getIntentDataToShowComposeMessage(data);
    }
    
    /**
     * Overrides Activity.onResume without the annotation.
     */
    protected void onResume() {
        super.onResume();
        sForground = true;
    }
    @Override
    protected void onStop() {
        super.onStop();
        sForground = false;
    }
    
    @Override
    public void finish() {
        // The soft keyboard is hidden through the fragment before the activity finishes.
        if (mComposeMessageFragment != null) {
            mComposeMessageFragment.hideSoftInput();
        }
        super.finish();
        overridePendingTransition(0, R.anim.compose_out);
    }
    
	public void gotoMainTab() {
		Intent activeIntent = new Intent(ComposeMessageActivity.this, XMMainTabActivity.class);
        // Only starts the main tab activity; this activity itself is not finished here.
        this.startActivity(activeIntent);
        overridePendingTransition(0, R.anim.compose_out);
	}
	
    public static void start(Context context, long target, int buddyType, String searchKey,
            long locateMsgSentTime) {
        start(context, target, buddyType, searchKey, locateMsgSentTime, false);
    }
	
	public static void start(Context context, long target, int buddyType, String searchKey,
            long locateMsgSentTime, boolean gotoMainTab) {
		// Negative values are only logged; the intent is still built and started.
		if(target<0) {
			MyLog.w("start composeMessageActivity error,target <0");
		}
		if(buddyType<0) {
			MyLog.w("start composeMessageActivity error,buddyType <0");
		}
        Intent intent = new Intent(context, ComposeMessageActivity.class);
        intent.putExtra("extra_target", target);
        intent.putExtra("extra_buddy_type", buddyType);
        if (!TextUtils.isEmpty(searchKey)) {
            intent.putExtra("extra_search_key", searchKey);
        }
        // For example, -1 omits the extra, and getIntentDataToShowComposeMessage then reads the
        // default 0.
        if (locateMsgSentTime >= 0) {
            intent.putExtra("extra_locate_locate_msg_sent_time", locateMsgSentTime);
        }
        intent.putExtra("extra_finsh_then_main_tab_show_conversation",
                gotoMainTab);
    	context.startActivity(intent);
    }
	
    public static void startWithSeq(Context context, long target, int buddyType, long msgSeq) {
        if (target < 0) {
            MyLog.w("start composeMessageActivity error,target <0");
        }
        if (buddyType < 0) {
            MyLog.w("start composeMessageActivity error,buddyType <0");
        }
        Intent intent = new Intent(context, ComposeMessageActivity.class);
        intent.putExtra("extra_target", target);
        intent.putExtra("extra_buddy_type", buddyType);
        intent.putExtra("extra_locate_picture_msg_seq", msgSeq);
        
        context.startActivity(intent);
    }
    
    private void getIntentDataToShowComposeMessage(Intent data) {
        if (data != null) {
            // Missing extras default to 0 or false; a target of 0 makes showComposeMessageFragment
            // skip the fragment entirely.
            long target = data.getLongExtra("extra_target",0);
            int buddyType = data.getIntExtra("extra_buddy_type",0);
            String searchKey = data.getStringExtra("extra_search_key");
            long locateMsgId = data.getLongExtra("extra_locate_locate_msg_sent_time", 0);
            long picMsgSeq = data.getLongExtra("extra_locate_picture_msg_seq", 0);
            mFinshShowMainTab  = data.getBooleanExtra("extra_finsh_then_main_tab_show_conversation",
                    false);
            showComposeMessageFragment(target, buddyType, searchKey, locateMsgId, picMsgSeq,
                    mFinshShowMainTab);
        }
    }
    
    /**
     * 隐藏自己时调用的方法。
     * */
	@Override
	public void hide() {
		// Called by the fragment through HideCallback; applies the same exit choice that
		// onBackPressed uses when no fragment is added.
		if (mFinshShowMainTab) {
			gotoMainTab();
		} else {
			finish();
		}
	}
    
    private void showComposeMessageFragment(long target, int buddyType, String searchKey,
            long locateMsgSentTime, long picMsgSeq, boolean changeTab) {
        // Only a positive target shows a conversation; otherwise nothing beyond the log line runs.
        if (target > 0) {
            final String tag = ComposeMessageFragment.class.getSimpleName();
            Bundle bundle = new Bundle();
            bundle.putLong("extra_target", target);
            bundle.putInt("extra_buddy_type", buddyType);
            bundle.putString("extra_search_key", searchKey);
            bundle.putLong("extra_locate_locate_msg_sent_time",
                    locateMsgSentTime);
            bundle.putLong("extra_locate_picture_msg_seq", picMsgSeq);
            bundle.putBoolean("extra_finsh_then_main_tab_show_conversation", changeTab);
            
            // The fragment is created once and gets its first bundle through setBundleArguments;
            // later intents reach it through setData in the branches below.
            if (mComposeMessageFragment == null) {
                mComposeMessageFragment = new ComposeMessageFragment();
                mComposeMessageFragment.setHideCallback(this);
                mComposeMessageFragment.setBundleArguments(bundle);
            }
            boolean isTransaction = false;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // A detached fragment is added; a hidden one is refreshed with the new bundle through
            // setData and shown, and a visible one is refreshed through setData only.
            if (!mComposeMessageFragment.isAdded()) {
            	ft.add(R.id.main_tab_activity_root, mComposeMessageFragment, tag);
                isTransaction = true;
            } else if (mComposeMessageFragment.isHidden()) {
                mComposeMessageFragment.setData(bundle);
                ft.show(mComposeMessageFragment);
                isTransaction = true;
            } else {
                mComposeMessageFragment.setData(bundle);
            }
            // Commits only when an add or show was queued; commitAllowingStateLoss lets the commit
            // go through even after the activity state has been saved.
            if (isTransaction) {
                ft.commitAllowingStateLoss();
            }
        }
        MyLog.v("showComposeMessageFragment() " + mComposeMessageFragment);
    }
	
	@Override
	public void onBackPressed() {
	    MyLog.v(TAG + " onBackPressed");
	    // While the fragment is attached it handles back itself; otherwise the activity opens the
	    // main tab or finishes.
	    if (mComposeMessageFragment != null && mComposeMessageFragment.isAdded()) {
	        mComposeMessageFragment.onBackKeyPressed();
	    } else if (mFinshShowMainTab) {
			gotoMainTab();
		} else {
			finish();
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sInstance == this) {
            sInstance = null;
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MyLog.v(TAG + " onConfigurationChanged ");
    }

    @Override
    protected void onPause() {
        if (mComposeMessageFragment != null) {
            // Hides the fragment's components with false before pausing, whereas onNewIntent
            // passes true.
            mComposeMessageFragment.hideAllComponent(false);
        }
        super.onPause();
    }
}
