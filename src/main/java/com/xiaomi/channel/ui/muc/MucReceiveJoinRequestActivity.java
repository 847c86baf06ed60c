/*
 * Shows one incoming request to join a group, built from the notification item the base class
 * holds, and lets the viewer accept or refuse it. On creation it posts message 408 to the base
 * handler, and the handler callbacks here toggle the loading zone, fill the views and start a
 * high-risk lookup that sets mIsHighRiskUser and then posts message 404. The user summary line
 * comes from a background lookup in local buddy storage, with fallbacks, and that lookup then
 * starts a server profile refresh whose result is written only to the database. The two bottom
 * buttons call changeOthersMucRole, which posts the decision to the permission endpoint off the
 * main thread, maps the response code to a new item status, stores it and posts 404.
 */
package com.xiaomi.channel.ui.muc;


import com.mi.milink.sdk.client.ipc.MiLinkClientIpc;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AstrologyUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.namecard.AsyncUserProfileFromNameCard;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.namecard.UserProfileProxy;
import com.xiaomi.channel.proto.HighRiskUser;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.BaseNotificationActivity;
import com.xiaomi.channel.ui.OtherNotificationActivity;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MucReceiveJoinRequestActivity extends ShowNotificatinDetailActivity implements View.OnClickListener{
	private static final String TAG = "MucReceiveJoinRequestActivity";

	public static final String EXTRA_KEY_NOTIFICATION_ITEM = "extra_key_notification_item";
	public static final String EXTRA_KEY_OUT_LATEST_ITEM_STATUS = "extra_key_out_has_operatored";

	private View mLoadingZone;
	private View mContentZone;
	private XMTitleBar2 mTitleBar;
	private ImageView mAvatarIv;
	private TextView mUserNameTv;
	private TextView mMiLiaoIdTv;
	private TextView mUserInfoTv;
	private View mUserInfoZone;

	private View mHighRiskHintZone;
	private MLTextView mHighRiskHint;

	private MLTextView mApplyTypeTv;//申请类型
	private MLTextView mAlreadyOperTv;
	private MLTextView mApplyReasonTv;
	private MLTextView mValidateInfoTv; //验证信息
	private MLTextView mDateTv;
	private View mBottomBtnZone;
	private MLTextView mLeftBottomBtn;
	private MLTextView mRightBottomBtn;

	/**
	 * At most one local lookup runs at a time: a call to refreshFromDb while one is in flight only
	 * sets mIsDirty, and the finishing lookup then runs once more with its own account and nick,
	 * so the arguments of the blocked call are not used.
	 */
	private boolean mIsLoadingFromDb = false;
	private boolean mIsDirty = false;

	/**
	 * Written only by GetHighRiskUserInfoTask.onPostExecute and read by
	 * handleMessageFreshAllViews; it starts false, so the hint zone stays hidden until a lookup
	 * reports true.
	 */
	private boolean mIsHighRiskUser = false;

	/**
	 * Command name set on the PacketData that GetHighRiskUserInfoTask sends.
	 */
	public static final String MILINK_COMMAND_HIGH_RISK_USER = "antispam.archives.highriskuser";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMainHandler.sendEmptyMessage(408);
	}

	@Override
	public View getContentView() {
		// Inflated with no parent, so the layout root's own layout params are not applied at this
		// point.
		return LayoutInflater.from(this).inflate(R.layout.activity_muc_receive_join_request, null);
	}

	@Override
	public void initViews() {
		// The title bar's back button, the user info zone and both bottom buttons all share this
		// activity's onClick, which dispatches on the view id.
		mTitleBar = (XMTitleBar2)findViewById(R.id.title_bar);
		mTitleBar.setBackBtnOnClickListener(this);
		mTitleBar.setTitle(R.string.apply_join_muc);

		mLoadingZone = findViewById(R.id.loading_zone);
		mContentZone = findViewById(R.id.content_zone);
		mUserInfoZone = findViewById(R.id.user_info_zone);
		mUserInfoZone.setOnClickListener(this);
		mUserNameTv = (TextView) findViewById(R.id.user_name);
		mMiLiaoIdTv = (TextView) findViewById(R.id.miliao_id);
		mAvatarIv = (ImageView) findViewById(R.id.avatar);
		mUserInfoTv = (TextView) findViewById(R.id.user_short_info);
		mApplyTypeTv = (MLTextView) findViewById(R.id.apply_type);
		mAlreadyOperTv = (MLTextView) findViewById(R.id.already_oper_hint);
		mApplyReasonTv = (MLTextView) findViewById(R.id.reason_hint);
		mValidateInfoTv = (MLTextView)findViewById(R.id.validate_info);
		mDateTv = (MLTextView) findViewById(R.id.date);

		mHighRiskHintZone = findViewById(R.id.high_risk_hint_zone);
		mHighRiskHint = (MLTextView) findViewById(R.id.high_risk_hint);

		mBottomBtnZone = findViewById(R.id.disagree_accept_Layout);
		mLeftBottomBtn = (MLTextView) findViewById(R.id.bottom_left_btn);
		mLeftBottomBtn.setOnClickListener(this);
		mRightBottomBtn = (MLTextView) findViewById(R.id.bottom_right_btn);
		mRightBottomBtn.setOnClickListener(this);
	}

	@Override
	public void handleMessageShowLoading(){
		// The loading and content zones are always switched as a pair, so exactly one of them is
		// visible.
		mLoadingZone.setVisibility(View.VISIBLE);
		mContentZone.setVisibility(View.GONE);
	}

	@Override
	public void handleMessageDismissLoading(){
		mLoadingZone.setVisibility(View.GONE);
		mContentZone.setVisibility(View.VISIBLE);
	}

	@Override
	public void handleMessageGetHighRiskUserInfo(){
		// The lookup runs off the main thread; its result only reaches the views through the
		// message that its onPostExecute posts.
		AsyncTaskUtils.exe(2, new GetHighRiskUserInfoTask());
	}

	@Override
	public void handleMessageFreshAllViews(){
		// 头像加载 
		loadAvatar();

		// Only the first entry of userInfos is used, and the list must have at least one entry,
		// because get(0) throws on an empty list.
		BaseNotificationActivity.NotificationMessageItemData.UserInfo userInfo = this.mNotificationItemFromIntent.userInfos.get(0);

        mUserNameTv.setText(userInfo.nick);
        mMiLiaoIdTv.setText(getResources().getString(R.string.my_id)+ userInfo.uuid);
        mApplyTypeTv.setText(this.mNotificationItemFromIntent.txt);

        // The uuid is turned into a full name before the lookup, and the nick is passed as it is.
        refreshFromDb(JIDUtils.getFullSmtpName(userInfo.uuid), userInfo.nick);

        // The same extra field has a second role in loadAvatar, where the value "new" selects the
        // raw oriResId as the photo URL.
        if (!TextUtils.isEmpty(mNotificationItemFromIntent.extra)) {
        	mValidateInfoTv.setVisibility(View.VISIBLE);
        	mValidateInfoTv.setText(mNotificationItemFromIntent.extra);
		} else {
			mValidateInfoTv.setVisibility(View.GONE);
		}
        // The reason line is always shown: an empty extra_2 yields the reason label, a space and
        // the no-reason text.
        if (TextUtils.isEmpty(mNotificationItemFromIntent.extra_2)) {
			mApplyReasonTv.setText(getResources().getString(R.string.apply_reason_key)
					+ " " + getResources().getString(R.string.muc_no_reason));
		} else {
			mApplyReasonTv.setText(getResources().getString(R.string.apply_reason_key) + " " + mNotificationItemFromIntent.extra_2);
		}

        // A timestamp of zero or less leaves the date view with whatever text it already had.
        if (this.mNotificationItemFromIntent.timestamp > 0) {
        	mDateTv.setText(XMDateUtils.getRelativeDateTimeString(this, mNotificationItemFromIntent.timestamp));
		}

        // 显示状态
        if(mIsHighRiskUser){
        	mHighRiskHintZone.setVisibility(View.VISIBLE);
	        mHighRiskHint.setText(R.string.high_risk_user_hint);
        }else{
        	mHighRiskHintZone.setVisibility(View.GONE);
        }
        // Statuses 3, 4 and 5 are the values that changeOthersMucRole writes back, so after a
        // successful refusal (status 4) this redraw shows the rejected text and hides the buttons.
        // Status 6 is also shown as rejected, and any other status shows both buttons.
        if(mNotificationItemFromIntent.status == 3){
        	mAlreadyOperTv.setVisibility(View.VISIBLE);
        	mAlreadyOperTv.setText(getString(R.string.muc_notification_status_agree));
			mBottomBtnZone.setVisibility(View.GONE);
        }else if(mNotificationItemFromIntent.status == 4
        		|| mNotificationItemFromIntent.status == 6){
        	mAlreadyOperTv.setVisibility(View.VISIBLE);
        	mAlreadyOperTv.setText(getString(R.string.muc_notification_status_rejected));
			mBottomBtnZone.setVisibility(View.GONE);
        }else if(mNotificationItemFromIntent.status == 5){
        	mAlreadyOperTv.setVisibility(View.VISIBLE);
        	mAlreadyOperTv.setText(getString(R.string.notification_center_handled_by_other_status));
			mBottomBtnZone.setVisibility(View.GONE);
        }else{
        	mAlreadyOperTv.setVisibility(View.GONE);
			mBottomBtnZone.setVisibility(View.VISIBLE);
	        mLeftBottomBtn.setText(R.string.notification_center_disagree_btn);
	        mRightBottomBtn.setText(R.string.notification_center_agree_btn);
        }
	}

	/**
	 * Loads the requester's details in the background and, if the activity is still alive, shows
	 * them and starts the server refresh.
	 */
	private void refreshFromDb(final String mAccount, final String mNick) {
		if(mIsLoadingFromDb){
			mIsDirty = true;
			return;
		}

		AsyncTask<Void, Void, BuddyEntryDetail> task = new AsyncTask<Void, Void, BuddyEntryDetail>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected BuddyEntryDetail doInBackground(Void... params) {

				BuddyEntryDetail bed = null;
				// An empty account skips the database lookup and goes straight to the fallbacks.
				if (!TextUtils.isEmpty(mAccount)) {
					String account = JIDUtils.getFullSmtpName(mAccount);
					bed = WifiMessage.Buddy.getBuddyEntryDetailFromAccount(account, MucReceiveJoinRequestActivity.this);
				}

				// Fallback order when the database has no row: the buddy entry passed in the
				// intent, then the buddy cache, then a new entry built from the account and nick
				// with type 5.
				if (bed == null) {
					BuddyEntry buddyEntry = getIntent().getParcelableExtra("extra_buddyentry");
					if (buddyEntry != null) {
						bed = new BuddyEntryDetail(buddyEntry);
					} else {
						buddyEntry = BuddyCache.getBuddyEntryFromAccount(mAccount, MucReceiveJoinRequestActivity.this);
						if (buddyEntry == null) {
							buddyEntry = new BuddyEntry(mAccount, mNick);
							buddyEntry.type = 5;
						}
						bed = new BuddyEntryDetail(buddyEntry);
					}
				}
				return bed;
			}

			@Override
			protected void onPostExecute(BuddyEntryDetail result) {
				super.onPostExecute(result);
				if (!MucReceiveJoinRequestActivity.this.isFinishing()) {
					mIsLoadingFromDb = false;
					if (result != null) {
						showUserDetailInfo(result);
					}

					loadFromServer(result.basicEntry);

					// Re-runs the lookup after a call that arrived while this one was in flight;
					// the flag is cleared only after the new lookup has started.
					if(mIsDirty){
						refreshFromDb(mAccount, mNick);
						mIsDirty = false;
					}
				}
			}
		};

		mIsLoadingFromDb = true;
		AsyncTaskUtils.exe(1, task);
	}

	/**
	 * The fetched profile is only written to the database through UserProfileProxy.updateDB and
	 * the views are not touched here, so it appears on screen only when a later local lookup reads
	 * it back. The pre and error callbacks do nothing.
	 */
	private void loadFromServer(BuddyEntry buddyEntry) {
		if (buddyEntry != null) {
			AsyncUserProfileFromNameCard.launchAsyncUserProfileTask(buddyEntry, new AsyncUserProfileFromNameCard.Status<BuddyEntryDetail>() {

				@Override
				public void pre() {
				}

				@Override
				public void post(BuddyEntryDetail data) {
					if (data != null) {
						UserProfileProxy.updateDB(data, MucReceiveJoinRequestActivity.this);
					}
				}

				@Override
				public void error(int errorCode) {
				}
			});
		} else {
			MyLog.e("mBed should not be null!");
		}
	}

	/**
	 * Joins the known parts into one line separated by spaces: constellation, sex, the formatted
	 * age and location. For example, a location "X-Y-Z" adds " X" and then "Y" with no separator,
	 * and "Z" is dropped.
	 */
	private void showUserDetailInfo(BuddyEntryDetail buddyEntryDetail) {
		int i = 0;
		String info = null;

		// 星座
		String constellation = getConstellation(buddyEntryDetail);
		if (!TextUtils.isEmpty(constellation)) {
			if (i == 0) {
				info = constellation;
			} else {
				info = info + " " + constellation;
			}
		}

		// 性别
		String sex = buddyEntryDetail.basicEntry.getLocalSex();
		if (!TextUtils.isEmpty(sex)) {
			if (info == null) {
				info = sex;
			} else {
				info = info + " " + sex;
			}
		}

		// 年龄
		int age = AstrologyUtils.date2Age(buddyEntryDetail.birthday);
		// date2Age returning -1 is treated as no age, so nothing is added for it.
		if (age != -1) {
			if (info == null) {
				info = GlobalData.app().getString(R.string.age, age);
			} else {
				info = info + " " + GlobalData.app().getString(R.string.age, age);
			}
		}

		// 位置
		String location = buddyEntryDetail.basicEntry.location;
		if (!TextUtils.isEmpty(location)) {
			String[] strs = location.split("-");
			if (strs != null && strs.length > 0) {
				String str = strs[0];
				if (info == null) {
					info = str;
				} else {
					info = info + " " + str;
				}

				if (strs.length > 1) {
					if (info == null) {
						info = strs[1];
					} else {
						info = info + strs[1];
					}
				}
			}

		}

		// An empty summary hides the view, and nothing in this method makes it visible again.
		if (!TextUtils.isEmpty(info)) {
			mUserInfoTv.setText(info);
		} else {
			mUserInfoTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns null for a null detail or an empty birthday, and the caller skips null.
	 */
	private String getConstellation(BuddyEntryDetail buddyEntryDetail) {
		if (buddyEntryDetail != null && !TextUtils.isEmpty(buddyEntryDetail.birthday)) {
			return AstrologyUtils.date2Constellation(GlobalData.app(), buddyEntryDetail.birthday);
		}
		return null;
	}

	/**
	 * For message types where isNeedSetAvatarOnClickListener is true and oriResId is present, the
	 * URL is oriResId as it is when extra is "new", a thumbnail URL when it contains "avatar", and
	 * otherwise a 320-scaled URL when it is non-empty. With no URL, or when the SD card is busy,
	 * it falls back to a thumbnail of user_icon and, failing that, to the default bitmap.
	 */
	private void loadAvatar() {
		int defaultAvatarResource =  OtherNotificationActivity.getDefaultAvatarResource(mNotificationItemFromIntent.msgType);
		// A round placeholder picked by message type, used only while the oriResId-based image
		// loads.
		Bitmap defaultBmp = mImageWorker.avatarBmpCache.getRoundBmp(defaultAvatarResource, true);

		String photoUrl = null;
		if(OtherNotificationActivity.isNeedSetAvatarOnClickListener(mNotificationItemFromIntent.msgType)){
			if(mNotificationItemFromIntent.oriResId != null){
				if("new".equals(mNotificationItemFromIntent.extra)){
					photoUrl = mNotificationItemFromIntent.oriResId;
				}else{
					if(mNotificationItemFromIntent.oriResId.contains("avatar")){
						photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(mNotificationItemFromIntent.oriResId);
					}else{
						if (!TextUtils.isEmpty(mNotificationItemFromIntent.oriResId)) {
							photoUrl = MLCommonUtils.getImageAutoScaleSize(mNotificationItemFromIntent.oriResId ,320);
						}
					}
				}
			}
		}
		if(!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()){
			HttpImage httpImage = new HttpImage(photoUrl);
			httpImage.filter = new AvatarFilter();
			httpImage.loadingBitmap = defaultBmp;
			mImageWorker.loadImage(httpImage, mAvatarIv);
		} else {
			if (!TextUtils.isEmpty(mNotificationItemFromIntent.user_icon)) {
				photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(mNotificationItemFromIntent.user_icon);

				HttpImage httpImage = new HttpImage(photoUrl, mNotificationItemFromIntent.user_icon);
				httpImage.filter = new AvatarFilter();
				httpImage.loadingBitmap = mImageWorker.avatarBmpCache.getLoadingBoylBmp(false);
				mImageWorker.loadImage(httpImage, mAvatarIv);
			} else {
				mAvatarIv.setImageBitmap(mImageWorker.avatarBmpCache.getDefaultBoyBmp(false));
			}
		}
	}

	/**
	 * The left button sends the role "refuse" and the right one sends "member".
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_image:
				finishSelf();
				break;
			case R.id.right_arrow_btn:
			case R.id.user_info_zone:
				doShowUserDetail();
				break;
			case R.id.bottom_left_btn:
				changeOthersMucRole(mNotificationItemFromIntent, "refuse");
				break;
			case R.id.bottom_right_btn:
				changeOthersMucRole(mNotificationItemFromIntent, "member");
				break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed(){
		finishSelf();
	}

	/**
	 * Opens the profile of the first listed user, keyed by account (uuid) and nickname.
	 */
	private void doShowUserDetail() {
		BaseNotificationActivity.NotificationMessageItemData.UserInfo userInfo = this.mNotificationItemFromIntent.userInfos.get(0);

		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("account", userInfo.uuid);
		maps.put("nickname", userInfo.nick);
		UserProfileFactory.startUserProfile(MucReceiveJoinRequestActivity.this, maps);
	}
	/**
	 * 对别人的申请 执行同意拒绝操作
	 * @param role refuse: 拒绝
	 */
	public void changeOthersMucRole(final BaseNotificationActivity.NotificationMessageItemData notiMsgItemData, final String role) {
		// Checks run in this order: network (a toast, and the screen stays open), dismissed group
		// (a toast, and the screen closes), then the role, which must match admin, member, refuse
		// or none regardless of case or the call returns with no message.
		if (!Network.hasNetwork(getApplication())) {
			Toast.makeText(getApplication(), R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
			return;
		}

		if (isGroupAlreadyDismiss()) {
			ToastUtils.showToast(this, getString(R.string.muc_dismiss));
			finishSelf();
			return;
		}
		if (TextUtils.isEmpty(role)
				|| (!role.equalsIgnoreCase("admin")
						&& !role.equalsIgnoreCase("member")
						&& !role.equalsIgnoreCase("refuse")
						&& !role.equalsIgnoreCase("none"))) {
			return;
		}
		AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Integer>() {

			String[] resultArray;
			int oriStatus;
			private MLProgressDialog mDialog;
			@Override
			protected void onPreExecute() {
				mDialog = MLProgressDialog.show(MucReceiveJoinRequestActivity.this, null,getString(R.string.group_list_updating));
				// A cancelable dialog can be closed by the user, but the request keeps running and
				// onPostExecute still dismisses it.
				mDialog.setCancelable(true);
				// Captured on the main thread before the request, so that onPostExecute can tell a
				// changed status from a failure.
				oriStatus = notiMsgItemData.status;
			}

			@Override
			protected Integer doInBackground(Void... params) {
				resultArray = changePermission(notiMsgItemData.gid, notiMsgItemData.userInfos.get(0).uuid, role, "" + notiMsgItemData.notiId);
				int newStatus = oriStatus;
				// Code 0 maps refuse to 4 and member to 3; admin and none keep the original status
				// and so end in the failure toast. Code 45009 maps to 5, and a missing code leaves
				// the status unchanged.
				if (!TextUtils.isEmpty(resultArray[0]) && Integer.parseInt(resultArray[0]) == 0) {//ok
					if (role.equalsIgnoreCase("refuse")) {
						newStatus = 4;
					} else if (role.equalsIgnoreCase("member")) {
						newStatus = 3;
					}
				} else if (!TextUtils.isEmpty(resultArray[0]) && Integer.parseInt(resultArray[0]) == 45009) {
					newStatus = 5;
				}

				return newStatus;
			}

			@Override
			protected void onPostExecute(Integer result) {
				mDialog.dismiss();

				// An unchanged status counts as failure: the server description is shown if it is
				// non-empty, otherwise the generic failure text.
				if (result == oriStatus) {
					ToastUtils.showToast(getApplicationContext(), !TextUtils.isEmpty(resultArray[1]) ? resultArray[1] : getString(R.string.handle_failure));
				} else {
					// The new status is stored both in newStatus and on the displayed item,
					// mOperatorSuccess is set, and message 404 is posted, the same message the
					// high-risk lookup posts when it finishes.
					newStatus = result;
					mNotificationItemFromIntent.status = newStatus;

					mOperatorSuccess = true;

					mMainHandler.sendEmptyMessage(404);

					ToastUtils.showToast(getApplicationContext(), R.string.handle_success);
				}
			}
		});
	}

	/**
	 * Returns {code, description}. The code slot is filled only when the JSON has "code", and the
	 * description comes from optString, which gives "" when the key is missing. An empty response
	 * or any exception leaves the slots null, and the caller then treats the request as failed.
	 */
	private String[] changePermission(String groupId, String memberId, String role, String msgId) {
		String[] array = new String[2];
		try {
			String myMiId = XiaoMiJID.getInstance(this).getUUID();
			List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
			// The group id without its group suffix is used both in the URL, together with the
			// viewer's own uuid, and as the gid parameter.
			String s = JIDUtils.removeMucTail(groupId);
			String url = String.format(XMConstants.BIG_GROUP_CHANGE_PERMISSION, myMiId, s);
			nameValues.add(new BasicNameValuePair("type", role));
			nameValues.add(new BasicNameValuePair("id", memberId));
			nameValues.add(new BasicNameValuePair("uuid", myMiId));
			nameValues.add(new BasicNameValuePair("gid", s));
			// msgid is sent only when it is non-empty.
			if (!TextUtils.isEmpty(msgId)) {
				nameValues.add(new BasicNameValuePair("msgid", msgId));
			}
			String result = HttpHelper.httpRequest(GlobalData.app(), url, nameValues, new HttpV3PostProcessorMilink(), true);
			if (!TextUtils.isEmpty(result)) {
				JSONObject root = new JSONObject(result);
				if (root.has("code")) {
					array[0] = String.valueOf(root.getInt("code"));
				}
				array[1] = root.optString("description");
			}
		} catch (JSONException e) {
			MyLog.e(e);
		} catch (Exception e) {
			MyLog.e(e);
		}
		return array;
	}
	
	/**
	 * Asks the server whether the requester is flagged as high risk; any failure counts as not
	 * flagged.
	 */
	private class GetHighRiskUserInfoTask extends AsyncTask<Void, Void, Boolean>{

		@Override
		protected void onPreExecute(){
		}

		@Override
		protected Boolean doInBackground(Void... params){
			// Without a network connection it reports false and sends nothing.
			if(!Network.hasNetwork(MucReceiveJoinRequestActivity.this)){
				return false;
			}else{
				PacketData packetData = new PacketData();
		        packetData.setCommand(MILINK_COMMAND_HIGH_RISK_USER);

		        HighRiskUser.HighRiskUserRequest.Builder requestBuilder = HighRiskUser.HighRiskUserRequest.newBuilder();
		        BaseNotificationActivity.NotificationMessageItemData.UserInfo userInfo = mNotificationItemFromIntent.userInfos.get(0);
		        // The uuid is parsed as a long for the request's user id.
		        long userId = Long.valueOf(userInfo.uuid).longValue();
		        MyLog.v(TAG + " GetHighRiskUserInfoTask doInBackground userId : " + userId);
				requestBuilder.setUserId(userId);
		        requestBuilder.setType(HighRiskUser.HighRiskUserRequest.userIdType.USER);
		        HighRiskUser.HighRiskUserRequest request = requestBuilder.build();
		        packetData.setData(request.toByteArray());
		        
		        // A blocking send with a 20-second timeout; this is safe here only because it runs
		        // on the task's background thread.
		        PacketData responseData = MiLinkClientIpc.sendSync(packetData, 20 * 1000); 
		        if(null != responseData){
		        	HighRiskUser.HighRiskUserResponse response;
					try {
						response = HighRiskUser.HighRiskUserResponse.parseFrom(responseData.getData());
						MyLog.v(TAG + " GetHighRiskUserInfoTask getErrcode return : " + response.getErrcode());
		        		// A null response, a parse error or a nonzero errcode all end in false;
		        		// only errcode 0 passes the server's flag through.
		        		if(response.getErrcode() == 0){
		        			MyLog.v(TAG + " GetHighRiskUserInfoTask getIsHighRisk return : " + response.getIsHighRisk());
		        			return response.getIsHighRisk();
		        		}
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
					}
		        	return false;
	        	}else{
	        		return false;
	        	}
			}
		}

		@Override
		protected void onPostExecute(Boolean result){
			// Both outcomes post 404, so a false result also clears any earlier true value before
			// the views are refreshed.
			if(result){
				mIsHighRiskUser = true;
			}else{
				mIsHighRiskUser = false;
			}
			mMainHandler.sendEmptyMessage(404);
		}
	}

}
