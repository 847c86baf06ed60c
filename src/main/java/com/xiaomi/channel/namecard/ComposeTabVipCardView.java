/*
 * Shows a VIP account's profile card inside a compose tab, with avatar, name, passport id,
 * introduction, fan count, a new-message notify switch and bottom action buttons. Either initView
 * stores the account fields and calls bindView. bindView finds the views, loads the local detail
 * or builds a minimal fallback entry, and renders it through updateViews. It then starts two
 * background tasks: one refreshes the detail from the server and one fetches the fan count. A
 * BuddyCache listener re-renders the card when this account's data changes; onViewDestroy removes
 * it and sets isViewDestroy so late results no longer touch the views.
 */
package com.xiaomi.channel.namecard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.barcodescanner.GenBarcodeActivity;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.image.filter.RoundAvatarWithPaddingFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.imagecache.image.SmartHttpImage;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.data.VipInfo;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.ComposeMessageActivity;
import com.xiaomi.channel.ui.VipHistoryMessageActivity;
import com.xiaomi.channel.ui.basev6.BasicComposeTabNameCardView;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.webservice.MLBuddyDownloader;
import com.xiaomi.channel.webservice.SubscribeHelpers;
import com.xiaomi.channel.webservice.SubscribeManager;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.HashSet;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ComposeTabVipCardView extends BasicComposeTabNameCardView implements View.OnClickListener {
    /**
     * Detail currently rendered. It is replaced by the server refresh and by the BuddyCache
     * listener, and the listener's database reload can leave it null, which is why the click
     * handlers check it.
     */
    private BuddyEntryDetail mBuddyEntryDetail;
    private String mAccount;
    private String mNickName;
    private String mPhotoUrl;
    private ImageView mVipAvatar;
    private BuddyNameView mVipName;
    private TextView mVipIntroductionTv;
    private TextView mVipUUIDTv;
    private BottomOperationViewV6 mBottomOperationViewV6;
    private ViewGroup mHeaderArea;
    private String mRefer;
    private ScrollView mVipMainArea;
    private TextView mFansCntTv;
    private View mVipIntroductionArea;
    private View mVipVerifyArea;
    private SwitchButton mVipNewMsgNotifyBtn;
    private TextView mVipVerifyTv;
    private ImageWorker mImageWorker;
    /**
     * Set by onViewDestroy and cleared by bindView; updateViews returns at once while it is true,
     * so task callbacks and listener runs that arrive after destruction are dropped.
     */
    private boolean isViewDestroy = false;
    private View mPublicMucArea;
    private TextView mGroupCountTv;
    private PublicMucAndWall mPublicMuc;
    private View mVipNotifyArea;

    /**
     * Only inflates the layout; the view fields stay null until an initView call reaches bindView.
     */
    public ComposeTabVipCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.vip_card_view, this);
    }

    /**
     * This is the only path that sets mRefer, which is later handed to the subscribe task; the
     * BuddyEntry overload leaves it as it was.
     */
    public void initView(String account, String nickName, String photoUrl, String refer,
            ImageWorker worker) {
        this.mAccount = account;
        this.mNickName = nickName;
        this.mPhotoUrl = photoUrl;
        this.mRefer = refer;
        bindView(worker);
    }

    @Override
    public void initView(BuddyEntry be, ImageWorker worker, Bundle bundle) {
        // Copies account, display name and photo URL from the entry, then binds exactly as the
        // other overload does.
        mAccount = be.accountName;
        mNickName = be.displayName;
        mPhotoUrl = be.photoUrl;
        bindView(worker);
    }

    /**
     * Looks up the subscriber count off the UI thread, using the local part of the account as the
     * key.
     */
    private void getFansCount() {
        AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                return SubscribeManager.getSubscribeCount(JIDUtils.getSmtpLocalPart(mAccount));
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // The text is changed only for a non-null, non-zero count while the activity is
                // alive, so a count of 0 leaves the laid-out text in place.
                if (!mAct.isFinishing() && result != null && result != 0) {
                    mFansCntTv.setText(mAct.getString(R.string.vip_fans_cnt, result));
                }
            }

        };
        AsyncTaskUtils.exe(2, task, new Void[0]);
    }

    private void bindView(ImageWorker imageWorker) {
        // May return null when the account has no local record; the fallback below covers that
        // case.
        mBuddyEntryDetail = WifiMessage.Buddy.getBuddyEntryDetailFromAccount(mAccount, mAct);
        mHeaderArea = (ViewGroup) findViewById(R.id.header_area);
        mVipAvatar = (ImageView) findViewById(R.id.vip_avatar);
        mVipUUIDTv = (TextView) findViewById(R.id.vip_uuid_tv);
        mVipName = (BuddyNameView) findViewById(R.id.buddy_name_view);
        mVipMainArea = (ScrollView) findViewById(R.id.vip_main_area_sv);
        mVipIntroductionArea = findViewById(R.id.vip_introduction_area);
        mVipVerifyArea = findViewById(R.id.vip_verify_area);
        mVipNotifyArea = findViewById(R.id.vip_notify_area);
        mVipIntroductionTv = (TextView) findViewById(R.id.vip_introduction_tv);
        mVipVerifyTv = (TextView) findViewById(R.id.vip_verify_tv);
        mVipNewMsgNotifyBtn = (SwitchButton) findViewById(R.id.vip_notify_new_msg_tb);
        mGroupCountTv = (TextView) findViewById(R.id.vip_group_count);

        mBottomOperationViewV6 = (BottomOperationViewV6) findViewById(R.id.bottom_area);

        mImageWorker = imageWorker;
        // Registered on every bind and removed only in onViewDestroy, so each bind should be
        // matched by a destroy.
        BuddyCache.addBuddyDataChangeListener(mBuddyChangeListener);

        View barcode = findViewById(R.id.bar_code);
        barcode.setOnClickListener(this);

        mFansCntTv = (TextView) findViewById(R.id.vip_subscribe_cnt_tv);

        // No local buddy data: build a minimal entry from what was passed in
        if (mBuddyEntryDetail == null) {
            // Type 5 also makes updateBuddyEntryDetail pass false as its third download argument,
            // and in updateViews it selects the subscribe branch.
            BuddyEntry be = new BuddyEntry();
            be.type = 5;
            be.accountName = mAccount;
            be.displayName = mNickName;
            be.photoUrl = mPhotoUrl;
            mBuddyEntryDetail = new BuddyEntryDetail(be);
        }
        // Cleared before rendering so a card that is bound again after a destroy draws its views
        // once more.
        isViewDestroy = false;
        // Local or fallback data is drawn at once; the server refresh started next redraws the
        // card when it completes.
        updateViews(mBuddyEntryDetail);
        updateBuddyEntryDetail();

        getFansCount();

    }

    @Override
    public void onViewDestroy() {
        isViewDestroy = true;
        BuddyCache.removeBuddyDataChangeListener(mBuddyChangeListener);
        mImageWorker.stop();
    }

    @Override
    public void onViewPause() {

    }

    @Override
    public void onViewResume() {
    }

    @Override
    public boolean onViewBackPressed() {
        return false;
    }

    @Override
    public void onViewActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Example: type 12 opens the chat. Type 114 opens the chat only when the account is not a
     * recommended one; otherwise it opens the history list. Any other type, including the fallback
     * 5, also opens the history list. The two screens read different extra keys.
     */
    private void onClickShowMsg() {
        // 订阅中或非推荐VIP进入聊天页面，否则进入历史消息页面
        if (mBuddyEntryDetail != null && mBuddyEntryDetail.basicEntry != null
                && (mBuddyEntryDetail.basicEntry.type == 12
                || (mBuddyEntryDetail.basicEntry.type == 114 && !MiliaoCustomerService
                        .isRecommend(mAccount)))) {
            MiliaoStatistic.recordAction(mAct, 5124);
            Intent intent = new Intent(mAct, ComposeMessageActivity.class);
            intent.putExtra("account_name", mAccount);
            mAct.startActivity(intent);
        } else {
            MiliaoStatistic.recordAction(mAct, 5123);
            Intent intent = new Intent(mAct, VipHistoryMessageActivity.class);
            intent.putExtra("account", mAccount);
            intent.putExtra("nickname", mNickName);
            mAct.startActivity(intent);
        }
    }

    private void onClickOkOrCancel() {
        // Type 12 is the type for which updateViews shows the unsubscribe button, so here it leads
        // to the unsubscribe confirmation; every other case, including a null detail, runs the
        // subscribe task with mRefer.
        if (mBuddyEntryDetail != null && mBuddyEntryDetail.basicEntry != null
                && mBuddyEntryDetail.basicEntry.type == 12) {
            SubscribeHelpers.alertAndUnsubscribe(mAct, mNickName, mAccount);
        } else {
            (new SubscribeManager.AlertAndSubscribeTask(mAct, mAccount, mRefer)).execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_setting_group_name_tv:
                // Scrolls the card back to its top.
                mVipMainArea.scrollTo(0, 0);
                break;
            case R.id.bar_code:
                if (mBuddyEntryDetail != null) {
                    Intent intent = new Intent();
                    intent.setClass(mAct, GenBarcodeActivity.class);
                    // Hands the whole detail to the barcode screen; nothing happens while the
                    // detail is null.
                    intent.putExtra("extra_be", mBuddyEntryDetail);
                    mAct.startActivity(intent);
                }
                break;
        }
    }

    private void updateViews(BuddyEntryDetail bed) {
        if (isViewDestroy) {
            return;
        }
        // With no detail, the intro, verify and notify areas are hidden and the bottom bar offers
        // show-messages plus subscribe.
        if (bed == null || bed.basicEntry == null) {
            mVipNotifyArea.setVisibility(View.GONE);
            mVipIntroductionTv.setVisibility(View.GONE);
            mVipVerifyArea.setVisibility(View.GONE);

            mBottomOperationViewV6.removeAllViews();
            addShowMsgDDV();
            addOkCancelDDV(true);
        } else {
            // The avatar loaded below uses this thumbnail URL, while the emptiness check further
            // down reads the entry's raw photoUrl.
            mPhotoUrl = PhotoNameUtil.getThumbnailAvatarUrl(bed.basicEntry.photoUrl);
            mNickName = bed.basicEntry.displayName;

            // The bio is preferred over the signature. With neither, the area is INVISIBLE rather
            // than GONE, so it still keeps its space in the layout.
            if (!TextUtils.isEmpty(bed.bio)) {
                mVipIntroductionTv.setVisibility(View.VISIBLE);
                mVipIntroductionTv.setText(bed.bio);
                mVipIntroductionArea.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(bed.basicEntry.signature)) {
                mVipIntroductionTv.setVisibility(View.VISIBLE);
                mVipIntroductionTv.setText(bed.basicEntry.signature);
                mVipIntroductionArea.setVisibility(View.VISIBLE);
            } else {
                mVipIntroductionTv.setVisibility(View.GONE);
                mVipIntroductionArea.setVisibility(View.INVISIBLE);
            }

            // 如果是推荐vip则隐藏新消息提醒
            if (bed.basicEntry.type == 114
                    && !MiliaoCustomerService.isRecommend(mAccount)) {
                // In this branch the switch gets its listener back but its checked state is not
                // set from VipInfo, and the bottom bar has no subscribe or unsubscribe button.
                mVipNotifyArea.setVisibility(View.VISIBLE);
                mVipNewMsgNotifyBtn.setOnCheckedChangeListener(null);
                mVipNewMsgNotifyBtn.setOnCheckedChangeListener(mCheckedChangeListener);
                mBottomOperationViewV6.removeAllViews();
                addShowMsgDDV();
            } else if (bed.basicEntry.type == 12) {
                mVipNotifyArea.setVisibility(View.VISIBLE);
                mVipNewMsgNotifyBtn.setOnCheckedChangeListener(null);
                // The listener is detached first so that this programmatic setChecked is not taken
                // as a user toggle and posted to the server.
                mVipNewMsgNotifyBtn.setChecked(!bed.basicEntry.getVipInfo().getNotifyDisabled());
                mVipNewMsgNotifyBtn.setOnCheckedChangeListener(mCheckedChangeListener);
                mBottomOperationViewV6.removeAllViews();
                addShowMsgDDV();
                addOkCancelDDV(false);
            } else {
                // For any other type the notify area is hidden and the bar offers show-messages
                // plus subscribe.
                mVipNotifyArea.setVisibility(View.GONE);
                mBottomOperationViewV6.removeAllViews();
                addShowMsgDDV();
                addOkCancelDDV(true);
            }
        }
        // Limits the name width to the screen width so a long name does not lay out wider than the
        // screen.
        mVipName.getTextView().setMaxWidth(GlobalData.SCREEN_WIDTH);
        mVipName.setText(mNickName);
        mVipName.setVerifiedImageByType(1, false);
        // Shows the passport label, a colon and the account's local part.
        mVipUUIDTv.setText(mAct.getString(R.string.mi_passport) + ":"
                + JIDUtils.getSmtpLocalPart(mAccount));

        // 55 dp converted to pixels, used as the image size and as the filter's default avatar
        // width.
        int iconSize = DisplayUtils.dip2px(55);
        if (bed != null && !TextUtils
                .isEmpty(bed.basicEntry.photoUrl)) {
            // Loaded asynchronously by the image worker, with the VIP loading bitmap shown until
            // the image arrives; without a photo URL the default VIP bitmap is set directly.
            HttpImage localHttpImage = new HttpImage(mPhotoUrl);
            localHttpImage.width = iconSize;
            localHttpImage.height = iconSize;
            RoundAvatarWithPaddingFilter filter = new RoundAvatarWithPaddingFilter();
            filter.mDefaultAvatarWidth = iconSize;
            localHttpImage.filter = filter;
            localHttpImage.loadingBitmap = mImageWorker.avatarBmpCache.getLoadingVipBmp();
            mImageWorker.loadImage(localHttpImage, mVipAvatar);
        } else {
            mVipAvatar.setImageBitmap(mImageWorker.avatarBmpCache.getDefaultVipBmp());
        }

    }

    /**
     * Every branch of updateViews clears the bar and then calls this first, so the show-messages
     * button always sits at index 0.
     */
    private void addShowMsgDDV() {
        BottomOperationViewV6.OperationViewData showMsgData = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_show_msg,
                R.string.vip_card_show_msg_title, 0, null, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onClickShowMsg();

                    }

                });
        mBottomOperationViewV6.addOperationView(showMsgData);
    }

    /**
     * isOk picks the subscribe icon and label; false picks the unsubscribe ones. Both share one
     * click handler, which decides by the entry type.
     */
    private void addOkCancelDDV(boolean isOk) {
        BottomOperationViewV6.OperationViewData okCancelData = new BottomOperationViewV6.OperationViewData(
                isOk ? R.drawable.action_button_subscribe
                        : R.drawable.action_button_cancel_subscribe,
                isOk ? R.string.friend_list_subscribe : R.string.friend_list_unsubscribe, 0, null,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onClickOkOrCancel();
                    }

                });
        mBottomOperationViewV6.addOperationView(okCancelData);
        // Index 1 is the button just added, because show-messages is always at 0; it gets a 5 dp
        // left margin to separate it from the first button.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBottomOperationViewV6.getOperationView(1)
                .getLayoutParams();
        if (params != null) {
            params.setMargins(DisplayUtils.dip2px(5), 0, 0, 0);
            mBottomOperationViewV6.getOperationView(1).setLayoutParams(params);
        }
    }

    /**
     * Downloads a fresh detail off the UI thread from the current basic entry, with the third
     * argument true unless the type is 5. A successful result is written to the database before it
     * is returned.
     */
    private void updateBuddyEntryDetail() {
        AsyncTask<Void, Void, BuddyEntryDetail> task = new AsyncTask<Void, Void, BuddyEntryDetail>() {

            @Override
            protected BuddyEntryDetail doInBackground(Void... params) {
                BuddyEntryDetail result = MLBuddyDownloader.tryDownloadBuddyDetail(
                        mBuddyEntryDetail.basicEntry, 0,
                        mBuddyEntryDetail.basicEntry.type != 5).first;
                if (result != null) {
                    UserProfileProxy.updateDB(result, mAct);
                }
                return result;
            }

            @Override
            protected void onPostExecute(BuddyEntryDetail result) {
                super.onPostExecute(result);
                // A failed download keeps the detail already shown; null is stored only when there
                // was no detail, and updateViews then draws the fallback layout.
                if (result != null || mBuddyEntryDetail == null) {
                    mBuddyEntryDetail = result;
                    updateViews(mBuddyEntryDetail);
                }
            }

        };
        AsyncTaskUtils.exe(2, task, new Void[0]);
    }

    /**
     * Callbacks are posted to the UI thread before the views are touched, and change sets that do
     * not contain this account are ignored.
     */
    private BuddyCache.BuddyDataChangeListener mBuddyChangeListener = new BuddyCache.BuddyDataChangeListener() {

        @Override
        public void onBuddyDataChanged(final int type, final HashSet<String> accountIds) {
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (accountIds.contains(mAccount)) {
                        // Type 4 only rewrites the cached entry to type 5, which sends updateViews
                        // to the subscribe branch; any other change reloads the detail from the
                        // database, which may give null.
                        if (type == 4) {
                            if (mBuddyEntryDetail != null && mBuddyEntryDetail.basicEntry != null) {
                                mBuddyEntryDetail.basicEntry.type = 5;
                            }
                        } else {
                            mBuddyEntryDetail = WifiMessage.Buddy.getBuddyEntryDetailFromAccount(mAccount, mAct);
                        }
                        updateViews(mBuddyEntryDetail);
                    }
                }
            });
        }
    };

    /**
     * A user toggle records a statistic and then tries to post the new notify setting.
     */
    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.vip_notify_new_msg_tb:
                    if (isChecked) {
                        MiliaoStatistic.recordAction(mAct, 5125);
                    } else {
                        MiliaoStatistic.recordAction(mAct, 5126);
                    }
                    // With no network nothing is sent, the stored setting is left unchanged and
                    // the switch is put back; a request the server does not take puts it back too.
                    if (Network.hasNetwork(mAct)) {
                        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

                            MLProgressDialog dlg;

                            @Override
                            protected void onPreExecute() {
                                // A progress dialog covers the request and is dismissed in
                                // onPostExecute when the activity is still alive.
                                dlg = MLProgressDialog.show(mAct, "", mAct.getString(R.string.updating_to_server));
                            }

                            @Override
                            protected Boolean doInBackground(Void... params) {
                                String vipUUID = JIDUtils.getSmtpLocalPart(mAccount);
                                // Reads the switch at run time: checked means notifications are
                                // on, so the flag sent is the opposite.
                                boolean notiDisabled = !mVipNewMsgNotifyBtn.isChecked();
                                return doPostVipSettings(vipUUID, notiDisabled);
                            }

                            @Override
                            protected void onPostExecute(Boolean result) {
                                super.onPostExecute(result);
                                if (!mAct.isFinishing() && dlg != null) {
                                    dlg.dismiss();
                                }
                                // On success the VipInfo flag is updated, serialized into the
                                // entry's extra and the detail saved, so a later updateViews reads
                                // the new state.
                                if (result) {
                                    VipInfo vipInfo = mBuddyEntryDetail.basicEntry.getVipInfo();
                                    vipInfo.setNotifyDisabled(!isChecked);
                                    mBuddyEntryDetail.basicEntry.setExtra(vipInfo.toJSON());
                                    WifiMessage.Buddy.insertDetailBuddy(mBuddyEntryDetail, mAct);
                                } else {
                                    // On failure the switch is put back to its state before the
                                    // toggle.
                                    setNotifySwitchSilently(!isChecked);
                                }
                            }

                        };
                        AsyncTaskUtils.exe(2, task, new Void[0]);
                    } else {
                        setNotifySwitchSilently(!isChecked);
                    }
                    break;
            }
        }
    };

    /**
     * Sets the notify switch with mCheckedChangeListener detached, so the change is not taken
     * for a user toggle.
     */
    private void setNotifySwitchSilently(boolean checked) {
        mVipNewMsgNotifyBtn.setOnCheckedChangeListener(null);
        mVipNewMsgNotifyBtn.setChecked(checked);
        mVipNewMsgNotifyBtn.setOnCheckedChangeListener(mCheckedChangeListener);
    }

    /**
     * Makes the row visible and shows the group name. A tap opens the group settings screen with
     * the id formatted from the group uuid, plus name, icon, member count and category in a
     * bundle.
     */
    private void setMucItem(LinearLayout resultView, final PublicMucAndWall.ExtraMucInfo info, Bitmap roundBmp) {
        resultView.setVisibility(View.VISIBLE);
        resultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String groupId = JIDUtils.formatMucAccount(String.valueOf(info.mucInfo.getUuid()));
                Intent intent = new Intent(mAct, MucSettingActivity.class);
                intent.putExtra("group_Id", groupId);
                Bundle b = new Bundle();
                b.putString("groupName", info.mucInfo.getName());
                b.putString("groupIcon", info.mucInfo.getAvatarUrl());
                b.putInt("groupMemberCount", MucInfoUtils.getMucMemberCount(info.mucInfo));
                b.putInt("category", MucInfoUtils.getMucCategory(info.mucInfo));
                intent.putExtra("extra_bundle_info", b);
                mAct.startActivity(intent);
            }
        });
        TextView text = (TextView) resultView.findViewById(R.id.name);
        ImageView icon = (ImageView) resultView.findViewById(R.id.icon);
        text.setText(info.mucInfo.getName());
        // With an avatar URL the icon is loaded through the image worker with roundBmp as
        // placeholder; otherwise the default group drawable is set.
        if (!TextUtils.isEmpty(info.mucInfo.getAvatarUrl())) {
            SmartHttpImage httpImage = new SmartHttpImage(info.mucInfo.getAvatarUrl());
            httpImage.filter = new AvatarFilter();
            httpImage.loadingBitmap = roundBmp;
            mImageWorker.loadImage(httpImage, icon);
        } else {
            icon.setImageDrawable(getResources().getDrawable(R.drawable.all_avatar_group_default));
        }
    }

    /**
     * Posts vipid, the current user's uuid and notiDisabled as "true" or "false"; the user's uuid
     * is also formatted into the URL.
     */
    private static boolean doPostVipSettings(String vipUUID, boolean notiDisabled) {
        boolean result = false;
        ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
        String uuid = XiaoMiJID.getInstance(GlobalData.app()).getUUID();
        NameValuePair vipIdPair = new BasicNameValuePair("vipid", vipUUID);
        values.add(vipIdPair);
        NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
        values.add(uuidPair);
        NameValuePair notiDiabledPair = new BasicNameValuePair(
                "notiDisabled", String.valueOf(notiDisabled));
        values.add(notiDiabledPair);

        String url = String.format(XMConstants.POST_UPDATE_VIP_SETTINGS, uuid);
        try {
            String ret = HttpHelper.httpRequest(GlobalData.app(), url, values,
                    new HttpV3PostProcessorMilink(), true);
            // Succeeds only for a non-empty response that parses as JSON with code 0; an empty
            // body, another code or a JSON error all give false, and JSON errors are logged.
            if (!TextUtils.isEmpty(ret)) {
                JSONObject json = new JSONObject(ret);
                int code = json.getInt("code");
                if (code == 0) {
                    result = true;
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return result;
    }

    /**
     * mHeaderArea is set in bindView, so this needs initView to have run first.
     */
    public void setHeaderBg(int color) {
    	mHeaderArea.setBackgroundColor(color);
    }
}
