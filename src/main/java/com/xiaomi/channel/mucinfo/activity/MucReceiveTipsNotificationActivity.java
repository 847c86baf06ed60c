/*
 * Shows the detail of a group notification and, for a notice that the user was kicked, lets them
 * apply to rejoin. Inherited fields supply the notification item, the group info, the main handler
 * and the result flags. initViews binds the views, and handleMessageFreshAllViews fills them from
 * those fields. A bottom-button click goes through onClickApplyForJoin, which sends a join request
 * at once or first opens an input screen whose result returns through onActivityResult. On success
 * the new status is written to the item and the notification database, and message 404 is posted
 * to the main handler.
 */
package com.xiaomi.channel.mucinfo.activity;

import com.xiaomi.channel.ui.muc.MucRequestJoinActivity;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.statistic.StatisticUtils;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.ui.muc.ComposeTabMucCardView;
import com.xiaomi.channel.notification.activity.OtherNotificationActivity;
import com.xiaomi.channel.notification.biz.NotificationMessageBiz;
import com.xiaomi.channel.notification.data.NotificationMessageItemData;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.FloatInputActivity;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.ICallBack;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.utils.MLTextUtils;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.network.Network;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Handles clicks for the bottom button and the group-info zone itself, so onClick must route on
 * view id.
 */
public class MucReceiveTipsNotificationActivity extends ShowNotificatinDetailActivity implements View.OnClickListener {
	private static final String TAG = "MucReceiveTipsNotificationActivity";
	private MLTextView mBottomBtn;
	private XMTitleBar2 mTitleBar;
	private MLDraweeView mAvatarIv;
	private TextView mGroupNameTv;
	private MLTextView mInviteInfo;
	private MLTextView mDateTv;
	private View mGroupInfoZone;
	private View mContentZone;
	/**
	 * The loading zone and the content zone are shown one at a time, switched by the two loading
	 * handlers below.
	 */
	private View mLoadingZone;
	private View mBottomBtnZone;
	private MLTextView mAlreadyOperTv;

	@Override
	public View getContentView() {
		// Inflated with no parent, so layout params on the root view come from the inflated XML
		// only.
		return LayoutInflater.from(this).inflate(R.layout.activity_muc_receive_tips_notification, null);
	}

	@Override
	public void initViews() {
		//标题栏
		mTitleBar = (XMTitleBar2)findViewById(R.id.title_bar);
		mTitleBar.setTitle(getString(R.string.notification_center_notify_title));

		//整体
		mLoadingZone = findViewById(R.id.loading_zone);
		mContentZone = findViewById(R.id.content_zone);
		//头像，群名称
		mAvatarIv = (MLDraweeView)findViewById(R.id.avatar);
		mGroupNameTv = (TextView) findViewById(R.id.group_name);
		//查看群信息
		mGroupInfoZone = findViewById(R.id.group_info_zone);
		mGroupInfoZone.setOnClickListener(this);
		mInviteInfo = (MLTextView) findViewById(R.id.info);
		//已申请，拒绝同意
		mAlreadyOperTv = (MLTextView) findViewById(R.id.already_oper_hint);
		//日期
		mDateTv = (MLTextView) findViewById(R.id.date);
		//按钮
		mBottomBtnZone = findViewById(R.id.disagree_accept_Layout);
		mBottomBtn = (MLTextView) findViewById(R.id.bottom_btn);
		mBottomBtn.setOnClickListener(this);
	}

	@Override
	public void handleMessageShowLoading() {
		mLoadingZone.setVisibility(View.VISIBLE);
		mContentZone.setVisibility(View.GONE);
	}

	@Override
	public void handleMessageDismissLoading() {
		mLoadingZone.setVisibility(View.GONE);
		mContentZone.setVisibility(View.VISIBLE);
	}

	@Override
	public void handleMessageFreshAllViews() {
		//头像
		loadAvatar();
		// 群名称
		mGroupNameTv.setText(mNotificationItemFromIntent.gname);
		//群诉求
		MLTextUtils.setTextViewWithSmileySpan(mInviteInfo, mNotificationItemFromIntent.txt);
		//timestamp to String
		if(mNotificationItemFromIntent.timestamp > 0){
			mDateTv.setText(XMDateUtils.getRelativeDateTimeString(this, mNotificationItemFromIntent.timestamp));
		}

		// Membership is checked first, so a kicked notice for someone already back in the group
		// shows neither the hint nor the button. A null mGroupInfo skips this branch and falls
		// through to the kicked check.
		if(mGroupInfo != null && MucInfoUtils.isMeInMuc(mGroupInfo)){
			mAlreadyOperTv.setVisibility(View.GONE);
			mBottomBtnZone.setVisibility(View.GONE);
		}else if(!TextUtils.isEmpty(mNotificationItemFromIntent.jump_extra)&&
				mNotificationItemFromIntent.jump_extra.trim().toLowerCase().equals("kicked".toLowerCase())){
			//状态
			if(mNotificationItemFromIntent.status == 0 ||
					mNotificationItemFromIntent.status == -1 ){
				//普通，被踢，可申请加群
				mAlreadyOperTv.setVisibility(View.GONE);
				// The kicked match trims and lowercases jump_extra, so " Kicked " also counts.
				// Statuses 0 and -1 show the re-apply button. Any other status, such as 7 once an
				// application is sent, shows the already-applied hint instead.
				mBottomBtnZone.setVisibility(View.VISIBLE);
				mBottomBtn.setText(R.string.muc_apply_again);
			}else{
				//已申请
				mAlreadyOperTv.setVisibility(View.VISIBLE);
				mBottomBtnZone.setVisibility(View.GONE);
				mAlreadyOperTv.setText(getString(R.string.notification_center_already_apply_again));
			}
		}else{
			//非被踢通知，不显示状态和操作
			mAlreadyOperTv.setVisibility(View.GONE);
			mBottomBtnZone.setVisibility(View.GONE);
		}
	}

	/**
	 * Picks the first usable source: the original message's resource if this message type allows
	 * it, then user_icon, then a round default bitmap chosen by message type. The default also
	 * serves as the loading placeholder.
	 */
	private void loadAvatar() {
		int defaultAvatarResource = OtherNotificationActivity.getDefaultAvatarResource(mNotificationItemFromIntent.msgType);
		Bitmap defaultBmp = AvatarBmpCache.getInstance().getRoundBmp(defaultAvatarResource, true);

		String photoUrl = null;
		//oriResId 为空或该类型不需要时，不取原消息的头像
		if (OtherNotificationActivity.isNeedSetAvatarOnClickListener(mNotificationItemFromIntent.msgType)
				&& mNotificationItemFromIntent.oriResId != null) {
			//extra 为 new 时直接使用 oriResId
			if ("new".equals(mNotificationItemFromIntent.extra)) {
				// With extra equal to "new", oriResId is used unchanged as the URL.
				photoUrl = mNotificationItemFromIntent.oriResId;
			} else if (mNotificationItemFromIntent.oriResId.contains("avatar")) {
				// A resource containing "avatar" is turned into a thumbnail avatar URL rather than
				// a scaled image URL.
				photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(mNotificationItemFromIntent.oriResId);
			} else if (!TextUtils.isEmpty(mNotificationItemFromIntent.oriResId)) {
				// An empty oriResId leaves photoUrl null, and this branch asks for a size-320
				// scaled image.
				photoUrl = MLCommonUtils.getImageAutoScaleSize(mNotificationItemFromIntent.oriResId, 320);
			} 
		} 
		// A busy SD card skips the original-message image even when a URL exists, falling back to
		// user_icon or the default.
		if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
			HttpImage shi = new HttpImage(photoUrl);
			shi.filter = new AvatarFilter();
			shi.loadingBitmap = defaultBmp;
			FrescoImageWorker.loadImage(shi, mAvatarIv, ScalingUtils.ScaleType.CENTER_CROP);
		} else if (!TextUtils.isEmpty(mNotificationItemFromIntent.user_icon)) {
			String newphotoUrl = PhotoNameUtil.getThumbnailAvatarUrl(mNotificationItemFromIntent.user_icon);
			HttpImage httpImage = new HttpImage(newphotoUrl, mNotificationItemFromIntent.user_icon);
			httpImage.filter = new AvatarFilter();
			httpImage.loadingBitmap = defaultBmp;
			FrescoImageWorker.loadImage(httpImage, mAvatarIv, ScalingUtils.ScaleType.CENTER_CROP);
		} else {
			// With no URL at all, the default bitmap is set directly and no image load is started.
			mAvatarIv.setImageBitmap(defaultBmp);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The codes match the ones passed to startActivityForResult: 1004 by
		// showInputJoinReasonDialog and 2007 by the domain-validation branch of
		// onClickApplyForJoin.
		switch (requestCode) {
		case 1004: {
			handleRequestCodeJoinGroup(resultCode, data);
			break;
		}
		case 2007: {
			handleRequestCodeJoinValidateGroup(resultCode, data);
			break;
		}
		default:
			// do nothing now;
		}
	}

	private void handleRequestCodeJoinValidateGroup(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			MyLog.e(TAG + " handleRequestCodeJoinValidateGroup " + "Result_OK");

			if (data != null) {
				String reason = data.getStringExtra("reason");

				String email = data.getStringExtra("email");

				// Both reason and email must be non-empty. Otherwise no request is sent and the
				// user gets no message.
				if (!TextUtils.isEmpty(reason) && !TextUtils.isEmpty(email)) {
					runJoinTask(reason, email, false,String.valueOf(mNotificationItemFromIntent.notiId));
				}
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			MyLog.e(TAG + " handleRequestCodeJoinValidateGroup " + "RESULT_CANCELED");
		} else {
			MyLog.e(TAG + " handleRequestCodeJoinValidateGroup " + "resultCode == " + resultCode);
		}
	}

	private void handleRequestCodeJoinGroup(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			MyLog.e(TAG + " handleRequestCodeJoinGroup " + "Result_OK");

			if (data != null) {
				String content = data.getStringExtra("result_text");

				// The typed reason is trimmed before sending. The email is empty, so runJoinTask
				// adds no email parameter.
				runJoinTask(content.trim(), "", false,String.valueOf(mNotificationItemFromIntent.notiId));
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			MyLog.e(TAG + " handleRequestCodeJoinGroup " + "RESULT_CANCELED");
		} else {
			MyLog.e(TAG + " handleRequestCodeJoinGroup " + "resultCode == " + resultCode);
		}
	}

	public void doBottomButtonClick() {
		// A dismissed group ends the flow with a toast and closes the screen before any join logic
		// runs.
		if(isGroupAlreadyDismiss()){
			ToastUtils.showToast(this, getString(R.string.muc_dismiss));
			finishSelf();
			return;
		}
		//kicked 被踢，可加群
		if(mNotificationItemFromIntent.jump_extra.trim().toLowerCase().equals("kicked".toLowerCase())){
			// Only kicked notices act on the button. For any other jump_extra the click does
			// nothing.
			onClickApplyForJoin();
		}
	}

	public void onClickApplyForJoin() {
		// Without group info, the click does nothing at all.
		if (mGroupInfo == null) {
			return;

		} else if (MucInfoUtils.isMeInMuc(mGroupInfo)) {
			// If the user is already a member, the notification is confirmed as agreed instead of
			// sending a new join request.
			runConfirmJoinMucTask(true,mNotificationItemFromIntent);
		} else if (!Network.hasNetwork(this)) {
			ToastUtils.showToast(this, R.string.voip_local_no_network);
		} else if (MucInfoUtils.getMucMemberLimit(mGroupInfo) <= MucInfoUtils.getMucMemberCount(mGroupInfo)) {
			// The group counts as full when the limit is at most the count. For example, a limit
			// of 500 with 500 members blocks the request. A group with neither "needCheck" nor
			// "validate" then joins directly with empty reason and email.
			ToastUtils.showToast(this, R.string.muc_setting_member_is_full);
		} else if (!MucInfoUtils.isMucTypeContainsSomeValue(mGroupInfo, "needCheck")
				&& !MucInfoUtils.isMucTypeContainsSomeValue(mGroupInfo, "validate")) {
			// 不需要验证直接加群
			runJoinTask("", "", false,String.valueOf(mNotificationItemFromIntent.notiId));
		} else if (MucInfoUtils.isMucTypeContainsSomeValue(mGroupInfo, "validate")
				&& !MucInfoUtils.isMucVerified(mGroupInfo)) {
			// Reaching this branch means "needCheck" or "validate" is set. A "validate" group that
			// is not verified is refused with a tip.
			ToastUtils.showToast(getApplicationContext(), R.string.private_muc_group_name_valid_tip);
		} else if (!TextUtils.isEmpty(MucInfoUtils.getMucVerifyingEmailDomains(mGroupInfo))
				&& MucInfoUtils.isMucTypeContainsSomeValue(mGroupInfo, "validate")) {
			// Domains come as a JSON array of strings. A parse error is only logged, leaving the
			// list with whatever was added before the failure.
			String domainsJson = MucInfoUtils.getMucVerifyingEmailDomains(mGroupInfo);
			ArrayList<String> domainList = new ArrayList<String>();
			if (!TextUtils.isEmpty(domainsJson)) {
				JSONArray jsonArray;
				try {
					jsonArray = new JSONArray(domainsJson);
					if (jsonArray != null) {
						int len = jsonArray.length();
						for (int i = 0; i < len; i++) {
							domainList.add(jsonArray.getString(i));
						}
					}
				} catch (JSONException e) {
					MyLog.e(e);
				}
			}

			// If no domain was parsed, nothing is launched and the user sees no message.
			if (domainList != null && domainList.size() > 0) {
				Intent intent = new Intent();
				intent.setClass(this, MucRequestJoinActivity.class);
				intent.putStringArrayListExtra("domains", domainList);
				intent.putExtra("description", MucInfoUtils.getMucDescription(mGroupInfo));
				intent.putExtra("groupId", mGroupInfo.getUuid());
				intent.putExtra("isNeedCheck", MucInfoUtils.isNeedCheck(mGroupInfo));
				intent.putExtra("question", MucInfoUtils.getQuestion(mGroupInfo));
				// The result returns with request code 2007, carrying "reason" and "email" extras
				// to handleRequestCodeJoinValidateGroup.
				startActivityForResult(intent, 2007);
			}
		} else {
			showInputJoinReasonDialog();
		}
	}

	private void showInputJoinReasonDialog() {
		// The applicant's text is capped at 300 characters by the input screen.
		int CHAR_LIMIT_APPLY_JOIN_REASON = 300;
		Intent floatInputIntent = new Intent(this, FloatInputActivity.class);
		floatInputIntent.putExtra("extra_char_limit", CHAR_LIMIT_APPLY_JOIN_REASON);
		floatInputIntent.putExtra("extra_btn_text", getApplicationContext().getString(R.string.ok_button));

		String extraHint = null;
		// When the group has a question, the screen shows it and asks for an answer. Otherwise it
		// asks for a plain join reason. Each title differs for private and other groups.
		if (!TextUtils.isEmpty(MucInfoUtils.getQuestion(mGroupInfo))) {
			floatInputIntent.putExtra("extra_forward_ori_content",
					getApplicationContext().getString(R.string.question) + MucInfoUtils.getQuestion(mGroupInfo));
			int titleResId = MucInfoUtils.isPrivate(mGroupInfo) ? R.string.answer_question : R.string.answer_question_union;

			floatInputIntent.putExtra("extra_title", getApplicationContext().getString(titleResId));
			floatInputIntent.putExtra("extra_is_muc_join_answer_question", true);
			extraHint = getString(R.string.muc_join_please_answer);
		} else {
			int titleId2 = MucInfoUtils.isPrivate(mGroupInfo) ? R.string.join_muc_title : R.string.join_union_title;
			floatInputIntent.putExtra("extra_title", getApplicationContext().getString(titleId2));
			extraHint = getApplicationContext().getString(R.string.apply_reason);


		}

		floatInputIntent.putExtra("extra_hint_text", extraHint);
		floatInputIntent.putExtra("extra_quit_confirm_dialog_content_string_id",
				R.string.namecard_confirm_before_back);
		floatInputIntent.putExtra("extra_is_at_btn_visible", false);
		//设置新浪撇号不可见
		floatInputIntent.putExtra("extra_is_sina_btn_visible", false);
		floatInputIntent.putExtra("extra_is_show_left_avatar", false);
		// A minimum length of 0 lets the OK button work with empty text, so an empty reason can be
		// sent.
		floatInputIntent.putExtra("extra_min_len_enable_ok_button", 0);
		// The typed text comes back as "result_text" under code 1004.
		startActivityForResult(floatInputIntent, 1004);
	}

	/**
	 * Every caller here passes costMD as false and msgId as the notification id. The task runs off
	 * the main thread, and the callback updates state only on a true result.
	 */
	private void runJoinTask(String reason, String email, boolean costMD,String msgId) {
		StatisticUtils.recordAction(this, 5118);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		// The reason is always sent, even when empty. Email is added only when it is non-empty.
		nameValuePairs.add(new BasicNameValuePair("reason", reason));
		if (!TextUtils.isEmpty(email)) {
			nameValuePairs.add(new BasicNameValuePair("email", email));
		}
		nameValuePairs.add(new BasicNameValuePair("costMD", String.valueOf(costMD)));
		nameValuePairs.add(new BasicNameValuePair("nick", MLAccount.getInstance().getFullName()));
		nameValuePairs.add(new BasicNameValuePair("msgid", msgId));

		// A false result changes nothing and shows no message to the user.
		ICallBack callBack = new ICallBack() {
			@Override
			public void onPostExecute(Object result) {
				final Boolean bret = (Boolean) result;
				if (bret) {
					int status;
					// Status depends on how the join was sent. A request with no reason and no
					// email to a group needing no check or validation is a direct join (status 3);
					// any other is an application waiting for review (status 7).
					if(TextUtils.isEmpty(reason)&&TextUtils.isEmpty(email)
							&& !MucInfoUtils.isMucTypeContainsSomeValue(mGroupInfo, "needCheck")
							&& !MucInfoUtils.isMucTypeContainsSomeValue(mGroupInfo, "validate")){
						status = 3;
					}else {
						status = 7;
					}
					// The status is stored on the item and in newStatus, and the success flag is
					// set. The database row is updated before message 404 is posted, so a handler
					// reading the database sees the new value.
					mNotificationItemFromIntent.status = status;
                	newStatus = mNotificationItemFromIntent.status;
					mOperatorSuccess=true;
					//更新数据库
					NotificationMessageBiz.setStatusColumn(String.valueOf(mNotificationItemFromIntent.notiId),mNotificationItemFromIntent.status);
					mMainHandler.sendEmptyMessage(404);
				}
			}
		};

		// The task gets the group's uuid as a string, so mGroupInfo must be non-null here. Every
		// path that reaches this call has checked that.
		ComposeTabMucCardView.MucTask actionTask = new ComposeTabMucCardView.MucTask(nameValuePairs, callBack, 203,
				"" + mGroupInfo.getUuid(), this);

		AsyncTaskUtils.exe(1, actionTask, new Void[0]);
	}

	/**
	 *
	 * @param isAgree 同意或者忽略
	 * @param notiMsgItemData
	 */
	private void runConfirmJoinMucTask(final boolean isAgree,final NotificationMessageItemData notiMsgItemData) {
		// Without a network, only a toast is shown and no request is made.
		if (!Network.hasNetwork(this)) {
			Toast.makeText(this, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
		} else {
			AsyncTaskUtils.exe(1,new AsyncTask<Void,Void,Boolean>(){
				private MLProgressDialog mDialog;
				int oriStatus;
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// The dialog is created only while the activity is alive. mDialog may stay
					// null, which is why onPostExecute checks it before dismissing.
					if (!isFinishing()) {
						mDialog = MLProgressDialog.show(MucReceiveTipsNotificationActivity.this, null, getApplicationContext().getString(R.string.group_list_updating));
						mDialog.setCancelable(true);
					}
				}

				// Uses the uuid of the first entry in userInfos, so the item must hold at least
				// one user. Agree sends 3 and ignore sends 4.
				@Override
				protected Boolean doInBackground(Void... params) {
					//执行同意或忽略的确认请求
					return MucManager.getInstance().confirmNotification(notiMsgItemData.userInfos.get(0).uuid,
							notiMsgItemData.gid,notiMsgItemData.notiId,
							notiMsgItemData.extra,(isAgree? 3
									:4));
				}

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					if (!isFinishing() && mDialog != null
							&& mDialog.isShowing()) {
						mDialog.dismiss();
					}
					if(result){
						// On success the local status mirrors the value sent, 3 or 4, and then
						// follows the same database-then-404 order as runJoinTask.
						notiMsgItemData.status = (isAgree ? 3
								:4);
						newStatus = notiMsgItemData.status;
						mOperatorSuccess=true;
						//更新数据库
						NotificationMessageBiz.setStatusColumn(String.valueOf(notiMsgItemData.notiId),notiMsgItemData.status);
						mMainHandler.sendEmptyMessage(404);
					}else {
						// On failure, the manager's last error string is shown as a toast.
						ToastUtils.showToast(getApplicationContext(), MucManager.getInstance().getErrorStr());
					}
				}
			}, new Void[0]);
		}
	}

	@Override
	public void onClick(View v) {
		// initViews registers this listener only on group_info_zone and bottom_btn. The other ids
		// work only if some other code registers them.
		switch (v.getId()) {
		case R.id.back_image:
			finishSelf();
			break;
		case R.id.right_arrow_btn:
		case R.id.group_info_zone:
			doShowGroupDetail();
			break;
		case R.id.bottom_btn:
			doBottomButtonClick();
			break;
		}
	}
}
