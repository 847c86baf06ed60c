/*
 * Hosts the group settings screen: the activity reads the group id and entry flags from the
 * launching intent, then passes them, along with the title bar, the bottom area and the header
 * background views, to a ComposeTabMucCardView that does the work. The activity forwards
 * lifecycle, back and activity-result events to that card view. The card view is the second row of
 * a two-row BouncingListView whose first row is a hidden placeholder. Broadcast receivers and a
 * BuddyCache listener close the screen when the group is deleted or exited, when another settings
 * screen opens for the same group, or when the user is no longer a member.
 */
package com.xiaomi.channel.ui.muc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.ui.listview.BouncingListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.SystemUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.HashSet;

/**
 * 新群设置的主Activity。
 */
public class MucSettingActivity extends BaseActivity {

	public static final String MUC_SETTING_OPENED = "muc_setting_opened";
	public static final String KEY_EXTRA_NOTIFI_BUNDLE = "extra_notifi_bundle";
	private boolean mIsAddMeInGroup;
	public static final String KEY_EXTRA_IS_FROM_MUC_COMPOSE = "extra_is_from_muc_compose";
	public static final String KEY_EXTRA_IS_FROM_SETTING_BAR = "extra_is_from_setting_bar";
	public static final String KEY_EXTRA_IS_FROM_OTHER_NOTIFICATION = "extra_is_from_other_notification";
	public static final String KEY_EXTRA_BUNDLE_INFO = "extra_bundle_info";
	public static final String KEY_EXTRA_COME_FROM_REGISTER_GUIDE = "extra_come_from_register_guide";
	public static final String KEY_EXTRA_COME_FROM_GUIDE = "extra_come_from_guide";
	public static final String KEY_EXTRA_ERROR_STR = "extra_error_str";
	public static final String KEY_EXTRA_JUMP_FROM = "extra_jump_from";

	public static final String GROUP_ID = "group_Id";

	public static final String IS_PRIVATE = "is_private";

	public static final String CODE = "code";

	public static final String EXTRA_IS_ADD_ME_IN_GROUP = "is_add_me_in_group";

	public static final String JOIN_MUC_ONCE_AGAIN = "apply_to_join_muc_again";

	private boolean mIsFromMucCompose;

	private boolean mIsFromSettingBar;

	private String mGroupId;

	private String mCode;
	
	BouncingListView mListView;

	private Bundle mExtraBundle;

	private boolean mIsComeFromGuide;

	private boolean mIsRegister;

	private boolean mIsFromOtherNotification;

	private ImageWorker mImageWorker;

	private Bundle mExtraNotifiBundle;

	private final boolean TRACE = false;
	
	public static final int TOKEN = CommonApplication.getRequestCode();

	/**
	 * Set by the album delete receiver and consumed by onResume, which then rebuilds data and
	 * views once.
	 */
	private boolean mIsAlbumDataDirty = false;

	private DeleteAlbumMessageBroadcastReceiver mReceiver = null;
	
	private ViewGroup mTitleBar;
	
	private DeleteGroupBroadcastReceiver mDeleteGroupBroadcastReceiver = null;

	private boolean mApplyToJoinMucAgain = false;
	
	private ComposeTabMucCardView mMucCardView;
	
	private View mEmptyView;

	private View titleHead;

	/**
	 * Keeps the not-in-group dialog from being shown again when several buddy change events report
	 * the same departure.
	 */
	private boolean mNotInMucDialogShown = false;

	/**
	 * Handles the delayed message posted by initView; message 12212 opens the member more-settings
	 * page, and only when the screen was entered from the setting bar.
	 */
	private Handler mHander = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			switch(msg.what){
				case 12212:
					if(mIsFromSettingBar){
						mMucCardView.onClickMemberMoreSetting();
					}
					break;
			}
		}
		
	};
	
	/**
	 * Receives a color resource id from the card view as an Object and parses it through its
	 * string form, so an Integer 5 becomes the int 5; a null result leaves the colors unchanged.
	 */
	private ICallBack mSetBgColorEvent = new ICallBack(){

		@Override
		public void onPostExecute(Object result) {
			if(result != null){
				int colorId = Integer.valueOf(String.valueOf(result));
				initTitleAndHeaderBg(colorId);
			}
		}

		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.new_group_setting);
		titleHead = findViewById(R.id.muc_setting_title_head);
		
		// initData must run before initView, because initView hands the fields that initData
		// filled to the card view.
		initData();
		
		initView();
		// On MIUI V6 the title head spacer is made visible and sized to the full screen width by
		// the status bar height.
		if (isMIUIV6) {
			setStatusBarOfProfile(this);
			titleHead.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
					GlobalData.SCREEN_WIDTH, SystemUtils.getStatusBarHeight());
			titleHead.setLayoutParams(layout);
		}
		// The flag is cleared before scheduling, so the automatic apply runs once for this
		// creation.
		if (mApplyToJoinMucAgain) {
			mApplyToJoinMucAgain = false;
			// 进入群设置界面，不能做其他点击操作，除了menu，如果延迟两秒点击申请按钮，出现需要验证的情况，
			// 才能跳去验证界面
			CommonApplication.executeDelayed(new Runnable() {
				@Override
				public void run() {
					mMucCardView.onClickApplyForJoin();
				}
			}, 2000, 0);
		}

		// Paired with the removal in onDestroy.
		if (mBuddyDataChangeListener != null) {
			BuddyCache.addBuddyDataChangeListener(mBuddyDataChangeListener);
		}
	}
	
	protected boolean isDoSetStausBar(){
		return false;
	}
	

	/**
	 * Reads the entry flags and the group id and sets up the shared image cache worker. The id is
	 * normalized with JIDUtils.formatMucAccount; if the result is empty, a toast is shown and the
	 * activity finishes, leaving the other extras unread and no receivers registered. Otherwise it
	 * announces the opened group with a MUC_SETTING_OPENED broadcast and registers the two
	 * receivers.
	 */
	private void initData() {
		
		mIsFromMucCompose = getIntent().getBooleanExtra(KEY_EXTRA_IS_FROM_MUC_COMPOSE, false);
		mIsFromSettingBar = getIntent().getBooleanExtra(KEY_EXTRA_IS_FROM_SETTING_BAR, false);
		mImageWorker = new ImageWorker(this);
		mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
		
	    Bundle bundle = getIntent().getExtras();
	    if (bundle != null) {
	        mGroupId = bundle.getString(GROUP_ID);
	        mCode = bundle.getString(CODE);
	        mApplyToJoinMucAgain = bundle.getBoolean(JOIN_MUC_ONCE_AGAIN, false);
	    }
	    mGroupId = JIDUtils.formatMucAccount(mGroupId);
	    if(TextUtils.isEmpty(mGroupId)){
	    	ToastUtils.showToast(this, R.string.big_group_member_list_nogroupid_error);
	    	finish();
	    } else {

	    	// 广播发送打开了群设置。
			Intent intent = new Intent();
			intent.setAction(MUC_SETTING_OPENED);
			// The id uses the same extra key as the delete or exit broadcast, so
			// DeleteGroupBroadcastReceiver reads both actions the same way.
			intent.putExtra("delete_or_exit_group_id", mGroupId);
			sendBroadcast(intent);
	    	
	    	// 其余的数据。
			mExtraBundle = getIntent().getBundleExtra(KEY_EXTRA_BUNDLE_INFO);
			mIsComeFromGuide = getIntent().getBooleanExtra(KEY_EXTRA_COME_FROM_GUIDE, false);
			mIsRegister = getIntent().getBooleanExtra(KEY_EXTRA_COME_FROM_REGISTER_GUIDE, false);
			mIsFromOtherNotification = getIntent().getBooleanExtra(KEY_EXTRA_IS_FROM_OTHER_NOTIFICATION, 
					false);
			mIsAddMeInGroup = getIntent().getBooleanExtra(EXTRA_IS_ADD_ME_IN_GROUP, false);
			mExtraNotifiBundle = getIntent().getBundleExtra(KEY_EXTRA_NOTIFI_BUNDLE);
			
			// The null checks matter because onResume can call initData again after album data
			// changed; the receivers registered earlier are kept rather than registered twice.
			if (mReceiver == null) {
				// 注意 这里是注册了一个动态广播。
				mReceiver = new DeleteAlbumMessageBroadcastReceiver();
				IntentFilter iFilter = new IntentFilter("com.xiaomi.channel.ui.iamgeViewAndDownloadActivity.delete");
				registerReceiver(mReceiver, iFilter);
			}
			
			if(mDeleteGroupBroadcastReceiver == null){
				mDeleteGroupBroadcastReceiver = new DeleteGroupBroadcastReceiver();
				IntentFilter dFilter = new IntentFilter("delete_or_exit_group");
				dFilter.addAction(MUC_SETTING_OPENED);
				registerReceiver(mDeleteGroupBroadcastReceiver, dFilter);
			}
	    }
	}
	
	
	/**
	 * Wires the title bar back button, builds a new card view, gives it the bottom area, the color
	 * callback, the cover and header background views and every intent-derived field, then
	 * attaches it through a new BodyAdapter. onResume calls this again after album data changed,
	 * which replaces the card view and the adapter.
	 */
	private void initView(){
		
		mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.group_setting_empty_view, null);
		
		mTitleBar = (ViewGroup) findViewById(R.id.title_bar);
		mTitleBar.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar back button and the hardware back key both go through the card
                // view.
                mMucCardView.onViewBackPressed();
            }
		});
		
		mListView = (BouncingListView)findViewById(R.id.muc_setting_bodylist);
        
        mMucCardView = new ComposeTabMucCardView(this, null);
        mMucCardView.setTitleHeadView(titleHead);
        mMucCardView.setIsFromHintSettingBar(mIsFromSettingBar);
        mMucCardView.setLayoutParams(new AbsListView.LayoutParams(
        		AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        
        BottomOperationViewV6 bottomOperationView = (BottomOperationViewV6) findViewById(R.id.bottom_area);
        mMucCardView.initBottomArea(bottomOperationView);
        mMucCardView.initSetBgColorEvent(mSetBgColorEvent);

		View coverView = findViewById(R.id.muc_setting_cover);
		ImageView headerBgIv = (ImageView) findViewById(R.id.muc_setting_bg_iv);
		// The header background is a square as wide as the screen, for example 1080 by 1080 pixels
		// on a screen 1080 pixels wide.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(GlobalData.SCREEN_WIDTH, GlobalData.SCREEN_WIDTH);
		headerBgIv.setLayoutParams(lp);
		mMucCardView.setCovertAndHeaderBgIv(coverView, headerBgIv);
        
        mMucCardView.initView(mIsFromMucCompose, mGroupId, mCode, mExtraBundle, 
        		 mIsComeFromGuide, mIsRegister, mIsFromOtherNotification,
        		mIsAddMeInGroup, mExtraNotifiBundle, mImageWorker, mTitleBar);
        mMucCardView.setParentListView(mListView);

        // 从设置条进入时，稍后打开成员的更多设置
        if(mIsFromSettingBar){
        	// mHander checks mIsFromSettingBar again when the message arrives, 150 ms later.
        	mHander.sendEmptyMessageDelayed(12212, 150);
		}
        
        BodyAdapter adapter = new BodyAdapter();
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
	}
	
	/**
	 * @param bgColorId
	 */
	private void initTitleAndHeaderBg(int bgColorId){
		// Applies one resolved color to the title bar, the card view header and the list header,
		// then hides the list's background image and container.
		int color = getResources().getColor(bgColorId);
		mTitleBar.setBackgroundColor(color);
		mMucCardView.setHeaderBgColor(color);

		mListView.getHeader().setBackgroundColor(getResources().getColor(bgColorId));
		mListView.hideBkgImg();
		mListView.hideContainer();
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		// Clearing the flag first means a burst of delete broadcasts causes one rebuild, not one
		// per broadcast.
		if (mIsAlbumDataDirty) {
			mIsAlbumDataDirty = false;
			initData();
			initView();
		}
		mMucCardView.onViewResume();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		
		mMucCardView.onViewPause();
		
		// Both receivers are dropped on pause only when the activity is finishing, and set to null
		// so onDestroy does not unregister them a second time.
		if (isFinishing()) {
		if (mDeleteGroupBroadcastReceiver != null) {
			unregisterReceiver(mDeleteGroupBroadcastReceiver);
			mDeleteGroupBroadcastReceiver = null;
		}
		
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		}
	}
	
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		// Receivers are null here if onPause already unregistered them or if initData finished
		// early on an empty group id.
		if (mReceiver!= null) {
			unregisterReceiver(mReceiver);
		}
		
		if(mDeleteGroupBroadcastReceiver != null ){
			unregisterReceiver(mDeleteGroupBroadcastReceiver);
		}
		mImageWorker.stop();
		mMucCardView.onViewDestroy();
		if (mBuddyDataChangeListener != null) {
			BuddyCache.removeBuddyDataChangeListener(mBuddyDataChangeListener);
		}
	}
	
	/**
	 * super.onBackPressed is not called, so whether the screen closes depends on the card view.
	 */
	public void onBackPressed() {
		
		mMucCardView.onViewBackPressed();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed to the card view after the base handling, whatever the request
		// code.
		mMucCardView.onViewActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * @param stringId
	 */
	private void shwoNotInMucDialog(final String accountName, int stringId) {
		new MLAlertDialog.Builder(this)
		.setTitle(R.string.miliao)
		.setMessage(stringId)
		.setPositiveButton(R.string.ppl_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ChannelApplication.execute(new Runnable() {
					@Override
					public void run() {
						
						MucUtils.deleteMucBuddyAndThreadSmsMucMemberDb(
								GlobalData.app(), accountName);
					}
				}, 1);
			
				finish();
			}
		}).setNegativeButton(R.string.ppl_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		}).show();

	}
	
	// 接收相册相关的广播。
	private class DeleteAlbumMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String key = intent.getStringExtra("deletedMucMessageKey");
			if (key != null) {
				mIsAlbumDataDirty = true;
			}
		}
	}
	
	
	/**
	 * Always two rows: position 0 is the inflated empty view set to GONE, and position 1 is the
	 * card view. convertView is ignored, so the same two view instances are returned every time.
	 */
	private class BodyAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (position == 0) {
				mEmptyView.setVisibility(View.GONE);
				view = mEmptyView;
			} else {
				view = mMucCardView;
			}
			return view;
		}
		
	}
	
	/**
	 * Finishes when the broadcast's group id equals mGroupId, whether the group was deleted or
	 * exited or a settings screen for the same group was opened. The isFinishing check keeps a
	 * closing screen from being finished again.
	 */
	private class DeleteGroupBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("delete_or_exit_group") ||
					intent.getAction().equals(MUC_SETTING_OPENED)){
				String deleteGroupId = intent.getStringExtra("delete_or_exit_group_id");
				if(!isFinishing() && deleteGroupId.equals(mGroupId)){
					MucSettingActivity.this.finish();
				}
			}
			
		}
		
	}

	/**
	 * Ignores null or empty account sets and updates that arrive while finishing. When the cached
	 * MucInfo for this group says the user is not in it, the tip defaults to the public-group
	 * string, and private groups get their own string. The dialog is posted to the global handler,
	 * which rechecks the finishing and already-shown flags because either may change before the
	 * post runs.
	 */
	private BuddyCache.BuddyDataChangeListener mBuddyDataChangeListener = new BuddyCache.BuddyDataChangeListener() {

		@Override
		public void onBuddyDataChanged(int flags, HashSet<String> accounts) {
			if (accounts == null || accounts.size() == 0 || isFinishing()) {
				return;
			}
			if (accounts.contains(mGroupId)) {
				BuddyEntry buddyEntry = BuddyCache.getBuddyEntryFromAccount(mGroupId, MucSettingActivity.this);
				final MucInfo mucInfo = buddyEntry.getMucInfo();
				if (mucInfo != null && !mucInfo.isInMuc()) {
					int messRes = R.string.public_group_list_not_in_tips;
					if (mucInfo.isPrivate()) {
						messRes = R.string.private_group_list_not_in_tips;
					}
					final int message = messRes;
					final String mucJid = buddyEntry.accountName;
					ChannelApplication.getGlobalHandler().post(new Runnable() {

						@Override
						public void run() {
							if (isFinishing() || mNotInMucDialogShown) {
								return;
							}
							mNotInMucDialogShown = true;
							shwoNotInMucDialog(mucJid, message);
						}
					});
				}
			}
		}
	};

}
