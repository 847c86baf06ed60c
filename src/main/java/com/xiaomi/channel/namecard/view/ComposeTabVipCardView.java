/*
 * Shows a profile card for one account, given by a uuid and a buddy type. It loads the account
 * first from the local database and then from the server, and draws the avatar, name,
 * introduction, follower count, notification switch and bottom action buttons. initView must run
 * after construction: it binds the child views, starts bindView, whose callback chains
 * updateBuddyFromServer, and starts getFansCount alongside. mBuddy is the shared state: background
 * callbacks and onEvent replace or change it and then call updateViews to redraw. The view
 * registers on the default EventBus in initView; onViewDestroy unregisters it and sets
 * isViewDestroy so later redraws do nothing.
 */
package com.xiaomi.channel.namecard.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.barcodescanner.GenBarcodeActivity;
import com.xiaomi.channel.biz.SubscriptionBuddyBiz;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.cache.CommonBuddyCache;
import com.xiaomi.channel.cache.SubscriptionBuddyCache;
import com.xiaomi.channel.common.image.filter.RoundAvatarWithPaddingFilter;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.SubscriptionBuddyForCache;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.manager.RobotBuddyManager;
import com.xiaomi.channel.manager.SubscriptionDownloadManager;
import com.xiaomi.channel.namecard.PublicMucAndWall;
import com.xiaomi.channel.namecard.UserProfileProxy;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.pojo.SubscriptionBuddy;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.channel.ui.chatdetail.activity.ComposeMessageActivity;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A LinearLayout that inflates vip_card_view into itself; its fields stay null until initView
 * binds them.
 */
public class ComposeTabVipCardView extends LinearLayout {
    String mRefer;
    /**
     * Host activity, used to start activities, read strings and check isFinishing before task
     * callbacks touch the views.
     */
    public BaseActivity mAct;

    private MLDraweeView mVipAvatar;
    private TextView mVipUUIDTv;
    private BuddyNameView mVipName;
    private View mVipIntroductionArea;
    private View mVipNotifyArea;
    private View mVipVerifyArea;
    private TextView mVipIntroductionTv;
    private TextView mVipVerifyTv;
    private SwitchButton mVipNewMsgNotifyBtn;
    private ScrollView mVipMainArea;
    private TextView mGroupCountTv;
    private BottomOperationViewV6 mBottomOperationViewV6;
    private View mPublicMucArea;
    private ViewGroup mHeaderArea;

    /**
     * Key for every database and server query and for the uuid text, so that text shows even when
     * no account data has loaded.
     */
    private long mUUid;
    /**
     * Null until a load succeeds. After bindView it holds a UserBuddy for type 0 or a
     * SubscriptionBuddy for type 2, but a successful server refresh replaces it with a
     * SubscriptionBuddy whatever the type.
     */
    private Buddy mBuddy;
    /**
     * Only 0 and 2 change how bindView reads the database; any other value keeps the current
     * mBuddy.
     */
    private int mBuddyType;
    private PublicMucAndWall mPublicMuc;

    private TextView mFansCntTv;

    /**
     * Checked by updateViews so that results arriving after onViewDestroy do not redraw; initView
     * clears it again.
     */
    private boolean isViewDestroy = false;

    /**
     * The Context is cast to BaseActivity, so inflating this view with any other kind of Context
     * throws ClassCastException.
     */
    public ComposeTabVipCardView(Context context, AttributeSet attr) {
        super(context, attr);
        mAct = (BaseActivity) context;
        // Attaches the layout to this view, so findViewById works from here on, but nothing is
        // bound until initView.
        inflate(context, R.layout.vip_card_view, this);
    }

    /**
     * Must run before updateViews or setHeaderBg, which use the fields it assigns without null
     * checks.
     */
    public void initView(long uuid, int buddyType, String refer) {
        mUUid = uuid;
        mBuddyType = buddyType;
        mRefer = refer;
        mHeaderArea = (ViewGroup) findViewById(R.id.header_area);
        mVipAvatar = (MLDraweeView) findViewById(R.id.vip_avatar);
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
        View barNode = findViewById(R.id.bar_code);//二维码
        // Does nothing until mBuddy has loaded; then it passes a new Buddy built from just the
        // type and uuid under "extra_be".
        barNode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuddy != null) {
                    Intent barCodeIntent = new Intent();
                    barCodeIntent.setClass(mAct, GenBarcodeActivity.class);
                    barCodeIntent.putExtra("extra_be", new Buddy(mBuddy.getBuddyType(), mBuddy.getUuid()));
                    mAct.startActivity(barCodeIntent);
                }
            }
        });
        mFansCntTv = (TextView) findViewById(R.id.vip_subscribe_cnt_tv);

        // Cleared before the loads start so that their callbacks pass the check in updateViews.
        isViewDestroy = false;
        bindView();
        getFansCount();
        // Registered last; pair every call with onViewDestroy, which unregisters.
        registerEventBus();
    }

    /**
     * Reads the saved text-size setting and applies one of two sets of pixel sizes. The values 0
     * and 1 take the larger set (name 40dp, other text 16.67 to 20dp); any other value takes the
     * smaller set (name 30dp, other text 13 to 14dp). For example, a setting of 2 gives the name
     * dip2px(30). updateViews calls this at the end of each redraw.
     */
    public void setFontSize() {
        TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());
        {
            if (TextSizeUtils.sCurrentFontSize != 0
                    && TextSizeUtils.sCurrentFontSize != 1) {
                if (mVipName != null) {
                    mVipName.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(30));
                }

                if (mVipUUIDTv != null) {
                    mVipUUIDTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
                }

                // Hint labels are looked up by id on each call and resized only when they are
                // MLTextView instances; a missing view or any other type is skipped.
                View tmp = findViewById(R.id.desc_hint);
                if (tmp != null && tmp instanceof MLTextView) {
                    ((MLTextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(14));
                }
                if (mVipIntroductionTv != null) {
                    mVipIntroductionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13));
                }

                if (mFansCntTv != null) {
                    mFansCntTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13));
                }

                tmp = findViewById(R.id.verify_hint);
                if (tmp != null && tmp instanceof MLTextView) {
                    ((MLTextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(14));
                }

                tmp = findViewById(R.id.notify_hint);
                if (tmp != null && tmp instanceof MLTextView) {
                    ((MLTextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(14));
                }

                tmp = findViewById(R.id.group_setting_barcode_key);
                if (tmp != null && tmp instanceof MLTextView) {
                    ((MLTextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(14));
                }

                // The bottom bar gets 16.67dp in both branches.
                if (mBottomOperationViewV6 != null) {
                    mBottomOperationViewV6.setFontSize(0, DisplayUtils.dip2px(16.67f));
                }
            } else {
                if (mVipName != null) {
                    mVipName.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(40));
                }

                if (mVipUUIDTv != null) {
                    mVipUUIDTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
                }

                View tmp = findViewById(R.id.desc_hint);
                if (tmp != null && tmp instanceof MLTextView) {
                    ((MLTextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(20));
                }

                if (mVipIntroductionTv != null) {
                    mVipIntroductionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
                }

                if (mFansCntTv != null) {
                    mFansCntTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
                }

                tmp = findViewById(R.id.verify_hint);
                if (tmp != null && tmp instanceof MLTextView) {
                    ((MLTextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
                }

                tmp = findViewById(R.id.notify_hint);
                if (tmp != null && tmp instanceof MLTextView) {
                    ((MLTextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
                }

                tmp = findViewById(R.id.group_setting_barcode_key);
                if (tmp != null && tmp instanceof MLTextView) {
                    ((MLTextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
                }

                if (mBottomOperationViewV6 != null) {
                    mBottomOperationViewV6.setFontSize(0, DisplayUtils.dip2px(16.67f));
                }

            }
        }
    }

    /**
     * Fetches the follower count for mUUid in the background and writes it into mFansCntTv on the
     * UI thread.
     */
    private void getFansCount() {
        AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                return SubscriptionDownloadManager.getInstance().getSubscribeCount(mUUid);
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // 需要UI的安全状态，view已可见
                if (!mAct.isFinishing() && result != null && result != 0) {
                    // Reached only while the activity is alive and the count is neither null nor
                    // zero; in those cases the text set in the layout stays as it is.
                    mFansCntTv.setText(mAct.getString(R.string.vip_fans_cnt, result));
                }
            }
        };
        // Submitted with index 1, the same index that updateBuddyFromServer and the notification
        // task use; bindView uses 0.
        AsyncTaskUtils.exe(1, task);
    }

    /**
     * Loads the account from the local database. On success it stores the result in mBuddy and
     * redraws. Whether or not the load succeeded, it then starts updateBuddyFromServer as long as
     * the activity is alive, so the server refresh always starts after the local read and sees its
     * result in mBuddy.
     */
    private void bindView() {
        AsyncTask<Void, Void, Buddy> task = new AsyncTask<Void, Void, Buddy>() {
            @Override
            protected Buddy doInBackground(Void... params) {
                if (mBuddyType == 0) {
                    return UserBuddyBiz.getUserBuddyByUUID(mUUid);
                } else if (mBuddyType == 2) {
                    return SubscriptionBuddyBiz.getSubscriptionBuddyByUuidFromDB(mUUid);
                }
                // Any other type returns the current mBuddy, which is null on a first initView, so
                // the server refresh then sends a stub.
                return mBuddy;
            }

            @Override
            protected void onPostExecute(Buddy result) {
                super.onPostExecute(result);
                // 需要UI的安全状态，view已可见
                if (!mAct.isFinishing()) {
                    if (result == null) {
                        MyLog.v("namecard ComposeTabVipCardView bindView() mBuddy = null");
                    } else {
                        mBuddy = result;
                        // On the first load this setChecked runs before updateViews attaches
                        // mCheckedChangeListener, so it posts nothing to the server.
                        if (mBuddyType == 2) {
                            mVipNewMsgNotifyBtn.setChecked(!((SubscriptionBuddy) mBuddy)
                                    .isNotiDisabled());
                        }
                        updateViews();
                    }
                    // Runs even when the local read returned null, so the server can supply the
                    // data.
                    updateBuddyFromServer();
                }
            }
        };
        AsyncTaskUtils.exe(0, task);
    }

    /**
     * Redraws the whole card from mBuddy and mBuddyType, and does nothing once isViewDestroy is
     * set. The bottom bar is emptied with removeAllViews before its buttons are added, so repeated
     * calls do not stack buttons.
     */
    private void updateViews() {
        if (isViewDestroy == false) {
            if (mBuddy != null) {
                // The robot check uses only the uuid and takes priority over the subscription
                // state below.
                boolean isRobotBuddy = RobotBuddyManager.isRobot(mBuddy.getUuid());
                String introduction = "";
                String intro = "";
                boolean isSubscriptionBuddy = false;
                // The instanceof test matters because a server refresh can leave a
                // SubscriptionBuddy in mBuddy while mBuddyType stays 0. In that case neither
                // branch runs: both texts stay empty and, with isSubscriptionBuddy false, the
                // subscribe button is shown.
                if (mBuddyType == 0 && mBuddy instanceof UserBuddy) {
                    UserBuddy tempBuddy = (UserBuddy) mBuddy;
                    introduction = tempBuddy.getIntroduction();
                    intro = tempBuddy.getSignature();
                } else if (mBuddyType == 2) {
                    SubscriptionBuddy tempBuddy = (SubscriptionBuddy) mBuddy;
                    introduction = tempBuddy.getIntro();
                    intro = tempBuddy.getSignature();

                    isSubscriptionBuddy = true;
                }

                // The introduction wins over the signature. For example, an empty introduction and
                // the signature "hi" show "hi". When both are empty, the text is hidden and the
                // area becomes INVISIBLE, so it keeps its space.
                if (!TextUtils.isEmpty(introduction)) {
                    mVipIntroductionTv.setVisibility(View.VISIBLE);
                    mVipIntroductionTv.setText(introduction);
                    mVipIntroductionArea.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(intro)) {
                    mVipIntroductionTv.setVisibility(View.VISIBLE);
                    mVipIntroductionTv.setText(intro);
                    mVipIntroductionArea.setVisibility(View.VISIBLE);
                } else {
                    mVipIntroductionTv.setVisibility(View.GONE);
                    mVipIntroductionArea.setVisibility(View.INVISIBLE);
                }

                // There are three layouts: a robot gets the switch and only the show-message
                // button; a subscribed account gets the switch, show-message and unsubscribe;
                // everything else hides the switch and offers show-message and subscribe.
                if (isRobotBuddy) {
                    mVipNotifyArea.setVisibility(View.VISIBLE);
                    // The listener is detached around setChecked so that matching the switch to
                    // the stored flag posts nothing; it is attached again so that later user
                    // toggles do post.
                    mVipNewMsgNotifyBtn.setOnCheckedChangeListener(null);
                    mVipNewMsgNotifyBtn.setChecked(!((SubscriptionBuddy) mBuddy)
                            .isNotiDisabled());
                    mVipNewMsgNotifyBtn.setOnCheckedChangeListener(mCheckedChangeListener);
                    mBottomOperationViewV6.removeAllViews();
                    addShowMsgDDV();
                } else if (isSubscriptionBuddy
                        && ((SubscriptionBuddy) mBuddy).isSubscried()) {
                    mVipNotifyArea.setVisibility(View.VISIBLE);
                    mVipNewMsgNotifyBtn.setOnCheckedChangeListener(null);
                    mVipNewMsgNotifyBtn.setChecked(!((SubscriptionBuddy) mBuddy)
                            .isNotiDisabled());
                    mVipNewMsgNotifyBtn.setOnCheckedChangeListener(mCheckedChangeListener);
                    mBottomOperationViewV6.removeAllViews();
                    addShowMsgDDV();
                    addOkCancelDDV(false);
                } else {
                    mVipNotifyArea.setVisibility(View.GONE);
                    mBottomOperationViewV6.removeAllViews();
                    addShowMsgDDV();
                    addOkCancelDDV(true);
                }

                // 尽量不要换行
                mVipName.getTextView().setMaxWidth(GlobalData.getScreenWidth());

                // The name and verified badge are set on every redraw, after the width limit
                // above.
                mVipName.setText(mBuddy.getDisplayName());
                mVipName.setVerifiedImageByType(1, false);
            } else {
                // No-data layout: only the uuid, the default avatar, show-message and subscribe
                // remain.
                mVipNotifyArea.setVisibility(View.GONE);
                mVipIntroductionTv.setVisibility(View.GONE);
                mVipVerifyArea.setVisibility(View.GONE);
                mBottomOperationViewV6.removeAllViews();
                addShowMsgDDV();
                addOkCancelDDV(true);

            }
            // Built from mUUid, not mBuddy, so for a uuid of 12345 it reads the mi_passport string
            // followed by ":12345" even before any load.
            mVipUUIDTv.setText(mAct.getString(R.string.mi_passport) + ":" + mUUid);

            // The avatar is 55dp. With a URL, the middle-size image is loaded through Fresco with
            // a round filter and a loading bitmap; with no buddy or an empty URL, the default
            // bitmap is set straight away.
            int iconSize = DisplayUtils.dip2px(55);
            if (mBuddy != null && !TextUtils.isEmpty(mBuddy.getAvatarUrl())) {
                HttpImage image = new HttpImage(PhotoNameUtil.getMiddleAvatarUrl(mBuddy.getAvatarUrl()));
                image.width = iconSize;
                image.height = iconSize;
                RoundAvatarWithPaddingFilter avatarFilter = new RoundAvatarWithPaddingFilter();
                avatarFilter.mDefaultAvatarWidth = iconSize;
                image.filter = avatarFilter;
                image.loadingBitmap = AvatarBmpCache.getInstance().getLoadingVipBmp();
                FrescoImageWorker.loadImage(image, mVipAvatar, ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                mVipAvatar.setImageBitmap(AvatarBmpCache.getInstance().getDefaultVipBmp());
            }

            // Font sizes are applied last so they apply to the content just set.
            setFontSize();
        }
    }

    /**
     * Appends a button that calls onClickShowMsg; callers clear the bar first.
     */
    private void addShowMsgDDV() {
        BottomOperationViewV6.OperationViewData data = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_not_watch,
                R.string.vip_card_show_msg_title, 0, null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShowMsg();
            }
        });
        mBottomOperationViewV6.addView(BottomOpBar.createDoudouTextView(data, mBottomOperationViewV6));
    }

    /**
     * true picks the subscribe icon and label, false the unsubscribe pair. Both call
     * onClickOkOrCancel, which decides from mBuddy and ignores this flag.
     */
    private void addOkCancelDDV(boolean subscribeOrNot) {
        BottomOperationViewV6.OperationViewData data2 = new BottomOperationViewV6.OperationViewData(subscribeOrNot ? R.drawable.action_button_subscribe : R.drawable.action_button_cancel_subscribe,
                subscribeOrNot ? R.string.friend_list_subscribe : R.string.friend_list_unsubscribe, 0, null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickOkOrCancel();
            }
        });
        mBottomOperationViewV6.addView(BottomOpBar.createDoudouTextView(data2, mBottomOperationViewV6));
    }

    /**
     * Runs on slot 1. mBuddy is used as the request base only when it is a SubscriptionBuddy;
     * otherwise a stub is sent.
     */
    private void updateBuddyFromServer() {
        AsyncTask<Void, Void, Buddy> task = new AsyncTask<Void, Void, Buddy>() {

            @Override
            protected Buddy doInBackground(Void... params) {
                SubscriptionBuddy b = mBuddy instanceof SubscriptionBuddy ? (SubscriptionBuddy) mBuddy : null;
                if (b == null) {
                    // The stub carries only the uuid and the type.
                    b = new SubscriptionBuddy();
                    b.setUuid(mUUid);
                    b.setBuddyType(mBuddyType);
                }
                // Only the first element of the returned Pair is used.
                SubscriptionBuddy subscriptionBuddy = SubscriptionDownloadManager.getInstance()
                        .tryDownloadSubscriptionBuddyDetail(b, 0L, false, null).first;
                if (null != subscriptionBuddy) {
                    // Keeps the notification flag already held in mBuddy instead of the one in the
                    // downloaded copy, so the refresh does not move the switch.
                    if (mBuddy instanceof SubscriptionBuddy) {
                        subscriptionBuddy.setNotiDisabled(((SubscriptionBuddy) mBuddy).isNotiDisabled());
                    }
                    // Only subscribed accounts are written to the database, but every non-null
                    // result goes into the cache.
                    if (subscriptionBuddy.isSubscried()) {
                        UserProfileProxy.updateDB(subscriptionBuddy, mAct);
                    }
                    SubscriptionBuddyCache.getInstance().addSubscriptionBuddyInCache(subscriptionBuddy);
                }
                return subscriptionBuddy;
            }

            @Override
            protected void onPostExecute(Buddy result) {
                super.onPostExecute(result);
                // A null result replaces mBuddy only when mBuddy was already null, so a failed
                // download keeps the local data. For example, a successful local load followed by
                // a null download changes nothing on screen.
                if (result != null || mBuddy == null) {
                    mBuddy = result;
                    updateViews();
                }
            }
        };
        AsyncTaskUtils.exe(1, task);
    }

    /**
     * Posts the vip uuid, the signed-in account's uuid and the notiDisabled flag to a URL
     * formatted with the account uuid. It returns true only when the response is JSON whose "code"
     * is 0. An empty response, a non-zero code, or a JSONException (which includes a missing
     * "code" key) all give false. The request runs on the calling thread, so call it from a
     * background task.
     */
    private static boolean doPostVipSettings(String vipUUID, boolean msgDisable) {
        boolean result = false;
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        String uuid = MLAccount.getInstance().getUUID();
        NameValuePair vipIdPair = new BasicNameValuePair("vipid", vipUUID);
        params.add(vipIdPair);

        NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
        params.add(uuidPair);

        // Sent as the text "true" or "false".
        NameValuePair ttlPair = new BasicNameValuePair("notiDisabled", String.valueOf(msgDisable));
        params.add(ttlPair);

        String url = String.format(XMConstants.POST_UPDATE_VIP_SETTINGS, uuid);

        try {
            String httpResult = HttpHelper.httpRequest(GlobalData.app(), url, params,
                    new HttpV3PostProcessorMilink(), true);
            if (TextUtils.isEmpty(httpResult)) {
                result = false;
            } else {
                JSONObject json = new JSONObject(httpResult);
                int code = json.getInt("code");
                if (code == 0) {
                    result = true;
                } else {
                    result = false;
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
            result = false;
        }
        return result;
    }

    public void onViewResume() {
    }

    public void onViewPause() {
    }

    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.POSTING runs this on the thread that posted the event, which is why the redraws
     * go through runOnUiThread. It acts only when the event type matches mBuddy's type and a
     * changed list contains mBuddy's uuid. The first such pair is handled, and then the method
     * returns.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(CommonBuddyCache.BuddyCacheChangeEvent event) {
        if (event != null && mBuddy != null) {
            int buddyType = event.getBuddyType();
            if (buddyType == mBuddy.getBuddyType() && event.getChangedList() != null) {
                ArrayList<Pair<Integer, ArrayList<Long>>> changedList = event.getChangedList();
                for (Pair<Integer, ArrayList<Long>> changePair : changedList) {
                    Integer changedType = changePair.first;
                    // changedType is unboxed for each comparison; a pair with a null list is
                    // skipped.
                    if (changedType == 3
                            && changePair.second != null) {
                        // Boxed as a Long so that contains matches the list's Long elements.
                        if (changePair.second.contains(Long.valueOf(mBuddy.getUuid()))) {
                            // 取消关注Buddy，变成可关注状态
                            ((SubscriptionBuddy) mBuddy).setRelation(0);
                            // Relation 0 is put into the cache as well as into mBuddy, so cache
                            // readers see the same state as this card.
                            SubscriptionBuddyCache.getInstance()
                                    .addSubscriptionBuddyInCache((SubscriptionBuddy) mBuddy);
                            mAct.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateViews();
                                }
                            });
                            return;
                        }
                    } else if (changedType == 1
                            && changePair.second != null) {
                        if (changePair.second.contains(Long.valueOf(mBuddy.getUuid()))) {
                            // 增加关注Buddy，变成可取消关注状态
                            AsyncTask<Void, Void, Buddy> task = new AsyncTask<Void, Void, Buddy>() {
                                @Override
                                protected Buddy doInBackground(Void... params) {
                                    return SubscriptionBuddyBiz
                                            .getSubscriptionBuddyByUuidFromDB(mUUid);
                                }

                                @Override
                                protected void onPostExecute(Buddy result) {
                                    super.onPostExecute(result);
                                    if (!mAct.isFinishing()) {
                                        // Replaces mBuddy even with null, so a missing database
                                        // row leads to the no-data layout.
                                        mBuddy = result;
                                        updateViews();
                                    }
                                }
                            };
                            AsyncTaskUtils.exe(0, task);
                            return;
                        }
                    } else if (changedType == 2
                            && changePair.second != null) {
                        if (changePair.second.contains(Long.valueOf(mBuddy.getUuid()))) {
                            // For type 2 the relation becomes 1 or 0 from the cached entry; with
                            // no cached entry, or for any other type, it returns without a redraw.
                            if (mBuddy.getBuddyType() == 2) {
                                SubscriptionBuddyForCache sub = SubscriptionBuddyCache
                                        .getInstance().getSubscriptionBuddyForCache(
                                                mBuddy.getUuid());
                                if (sub != null) {
                                    ((SubscriptionBuddy) mBuddy).setRelation(sub
                                            .isSubscried() ? 1 : 0);
                                    mAct.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateViews();
                                        }
                                    });
                                    return;
                                }
                            }
                            // Stops scanning at the first pair that lists this uuid, even when
                            // nothing changed.
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * The flag is set first, so tasks still running finish but their updateViews calls do nothing;
     * getFansCount writes its text directly and is not stopped by this flag.
     */
    public void onViewDestroy() {
        isViewDestroy = true;
        unregisterEventBus();
    }

    public boolean onViewBackPressed() {
        return false;
    }

    public void onViewActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Any check change goes to the server only when a network is present. Without one, or when the
     * server does not take it, the switch is put back to the saved state.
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
                    if (Network.hasNetwork(mAct)) {
                        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                            MLProgressDialog dlg;

                            @Override
                            protected void onPreExecute() {
                                // Created on the UI thread before the post starts, and dismissed
                                // in onPostExecute.
                                dlg = MLProgressDialog.show(mAct, "", mAct.getString(R.string.updating_to_server));
                            }

                            @Override
                            protected Boolean doInBackground(Void... params) {
                                // The switch is on when notifications are enabled, so the negation
                                // is the notiDisabled value sent. For example, switching it on
                                // sends false.
                                final boolean msgDisabled = mVipNewMsgNotifyBtn.isChecked();
                                return doPostVipSettings(String.valueOf(mUUid), !msgDisabled);
                            }

                            @Override
                            protected void onPostExecute(Boolean result) {
                                super.onPostExecute(result);
                                // The dialog is dismissed only while the activity is alive.
                                if (!mAct.isFinishing() && dlg != null) {
                                    dlg.dismiss();
                                }
                                if (!result) {
                                    // On failure the switch goes back to the opposite of isChecked
                                    // without posting again.
                                    setNotifySwitchSilently(!isChecked);
                                }
                                // On success for a type 2 account, the new flag is stored in
                                // mBuddy and saved to the database as a one-element list.
                                if (result && mBuddy.getBuddyType() == 2) {
                                    ((SubscriptionBuddy) mBuddy).setNotiDisabled(!isChecked);
                                    List<SubscriptionBuddy> subscriptionBuddyList = new ArrayList<SubscriptionBuddy>();
                                    subscriptionBuddyList.add(((SubscriptionBuddy) mBuddy));
                                    SubscriptionBuddyBiz.bulkInsertSubscriptionBuddy(subscriptionBuddyList);
                                }
                            }
                        };
                        AsyncTaskUtils.exe(1, task);
                    } else {
                        // With no network, the switch reverts at once and no dialog is shown.
                        setNotifySwitchSilently(!isChecked);
                    }
                    break;
                default:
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
     * Does nothing when mBuddy is null. It opens the chat for a SubscriptionBuddy, and for a
     * UserBuddy only when getType is 101 and the uuid is not 115. Any other Buddy subclass only
     * records an action.
     */
    private void onClickShowMsg() {
        // 看消息
        if (mBuddy != null) {
            if (mBuddy instanceof UserBuddy) {
                UserBuddy ub = (UserBuddy) mBuddy;
                if (ub.getType() == 101 && ub.getUuid() != 115) {
                    MiliaoStatistic.recordAction(mAct, 5124);
                    ComposeMessageActivity
                            .start(mAct, mBuddy.getUuid(), mBuddy.getBuddyType(), "", -1);
                }
            } else if (mBuddy instanceof SubscriptionBuddy) {
                MiliaoStatistic.recordAction(mAct, 5124);
                ComposeMessageActivity
                        .start(mAct, mBuddy.getUuid(), mBuddy.getBuddyType(), "", -1);
            } else {
                MiliaoStatistic.recordAction(mAct, 5123);
            }
        }
    }

    /**
     * Asks to unsubscribe only for a type 2 account that is subscribed. Every other case,
     * including a null mBuddy, subscribes by mUUid. Nothing is redrawn here; the layout changes
     * only when onEvent or a reload calls updateViews.
     */
    private void onClickOkOrCancel() {
        // 关注或取消关注
        if (mBuddy != null && mBuddy.getBuddyType() == 2) {
            SubscriptionBuddy subscriptionBuddy = (SubscriptionBuddy) mBuddy;
            if (subscriptionBuddy.isSubscried()) {
                SubscriptionDownloadManager.getInstance().alertAndUnsubscribe(mAct,
                        mBuddy.getDisplayName(), String.valueOf(mBuddy.getUuid()));
                return;
            }
        }
        SubscriptionDownloadManager.getInstance().syncSubscribe(mAct, String.valueOf(mUUid));
    }

    /**
     * Needs initView first, because mHeaderArea is bound there.
     */
    public void setHeaderBg(int bgColor) {
        mHeaderArea.setBackgroundColor(bgColor);
    }
}
