package com.xiaomi.channel.ui.muc;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.data.MucMember;
import com.xiaomi.channel.data.MucMessage;
import com.xiaomi.channel.namecardv6.PrivateGroupSetting;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.MucMemberDbAdapter;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.relationservice.utils.MLWorker;
import com.xiaomi.channel.ui.ComposeHttpImage;
import com.xiaomi.channel.ui.base.FloatInputDialog;
import com.xiaomi.channel.ui.basev6.BasicComposeTabNameCardView;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.DoudouViewV6;
import com.xiaomi.channel.ui.basev6.SwitchButton;
import com.xiaomi.channel.util.EventWorker;
import com.xiaomi.channel.util.WallUtils;
import com.xiaomi.channel.webservice.MucManager;
import java.util.List;

public class ComposeTabMucCardView extends BasicComposeTabNameCardView {
    private ImageView mGroupPoiClickableIv;
    private PopupWindow mPopupWindow;

    /** 群主图标 */
    private ImageView mMainAvatarIv;

    private TextView mBottomTv;
    private DoudouViewV6 mBottomDoudouView;

    /** 群名称 */
    private TextView mGroupNameTv;

    /** 群号 */
    private TextView mGroupIdTv;

    private BottomOperationViewV6 mBottomArea;

    /** 群等级 */
    private TextView mGroupLevTv;

    private TextView mHeaderTagTv;
    private ViewGroup mHeaderArea;

    /** 主区域的容器 */
    private ViewGroup mBodyContainer;

    /** 群成员区域 */
    private View mMemberArea;

    /** 查看全部群成员按钮 */
    private View mViewAllMemberBtn;

    /** 加载进度 */
    private ProgressBar mLoadingPb;
    private LayoutInflater mInflater;

    /** 群公告 */
    private ViewGroup mGroupAnnouceArea;

    /** 群公告内容 */
    private TextView mGroupAnnouceTv;

    /** 群公告内容箭头 */
    private View mGroupAnnounceIv;

    /** 群相册 */
    private View mAlbumAllArea;

    /** 消息提醒开关 */
    private SwitchButton mIsNotifyTb;

    /** 退出群按钮 */
    private View mExitGroupBtn;

    private View mExportRecordBtn;

    /** 群管理按钮 */
    private View mManageBtn;

    /** 我的群昵称 */
    private View mChangeNickBtn;
    private View mReportMucBtn;
    private View mMemberRow0;
    private View mMemberRow1;

    private ViewGroup mWallArea;
    private TextView mNickNameTv;
    private TextView mMemberCountTv;

    private SwitchButton mSetTopCb;
    private SwitchButton mReceiveMsgCb;
    private TextView mGroupPoiNameTv;
    private View mGroupPoiNameArea;

    private FloatInputDialog mEditGroupAnnouceDialog;
    private FloatInputDialog mEditDescriptionDialog;
    private FloatInputDialog mUnMemberInputJoinReason;

    private GetGroupInfoTask mGetGroupInfoTask;
    private MucInfo mGroupInfo;
    private BuddyEntry mGroupBuddy;

    private boolean mHasGetGroupInfo;
    private boolean mIsDataDirty;
    private boolean mIsMemberDirty;
    private boolean mHasCheckPoiName;

    private boolean mIsInFront;

    private PrivateGroupSetting mPrivateGroupSetting;
    private View mMemberInfoArea;
    private View mViewPage0;
    private EventWorker mWorker;
    private boolean mIsSetTop;
    private boolean mHasLoadAlbumPic;
    private int mHeaderBgColor;
    private ICallBack mSetBgColorEvent;

    private boolean mHasLoadWall;
    private List<WallUtils.WallItemData> mWallList;

    private String mGroupId;
    private ImageWorker mImageWorker;
    private View[] mMemberRows;

    private List<MucMessage> mAlbumPicList;
    private Handler mMainHandler;
    View titleHeadView;

    private final View.OnClickListener mClickListener;

    private MLWorker.HandlerMessageListener mWorkerListener;

    /** group是否接收消息等开关的监听 */
    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener;

    private BuddyCache.BuddyDataChangeListener mBuddyDataChangeListener;
    private MucMemberDbAdapter.MucMemberListener mMemberListener;

    private void initCommonView(View parentView) {
        mGroupPoiNameArea = parentView.findViewById(R.id.group_setting_poi_area);
        mGroupPoiNameTv = (TextView) parentView.findViewById(R.id.group_setting_poi_name_value);
        mGroupPoiClickableIv = (ImageView) parentView.findViewById(R.id.group_setting_poi_iv);
        if (mGroupInfo.isCreatedByMe()) {
            mGroupPoiNameArea.setVisibility(View.GONE);
        }
        mMemberCountTv = (TextView) parentView.findViewById(R.id.group_setting_member_count);
        mMainAvatarIv = (ImageView) parentView.findViewById(R.id.group_setting_main_icon);
        mGroupNameTv = (TextView) parentView.findViewById(R.id.group_setting_name_tv);
        mGroupIdTv = (TextView) parentView.findViewById(R.id.group_setting_id_tv);
        mGroupLevTv = (TextView) parentView.findViewById(R.id.group_setting_level_tv);
        mHeaderTagTv = (TextView) parentView.findViewById(R.id.group_setting_tag_tv);
        mHeaderArea = (ViewGroup) parentView.findViewById(R.id.group_setting_header);
        mViewAllMemberBtn = parentView.findViewById(R.id.muc_setting_view_all);
        mViewAllMemberBtn.setOnClickListener(mClickListener);
        mAlbumAllArea = parentView.findViewById(R.id.group_album_area);
        loadAlbumPic();
    }

    private void loadAlbumPic() {
        if (mHasLoadAlbumPic) {
            return;
        }
        if (mAlbumAllArea == null) {
            return;
        }
        mHasLoadAlbumPic = true;
        // Runs at most once per view: the flag is set before the task starts, so a later call
        // returns early even if this load returns nothing or fails.
        AsyncTask<Void, Void, List<MucMessage>> task = new AsyncTask<Void, Void, List<MucMessage>>() {

            @Override
            protected List<MucMessage> doInBackground(Void... params) {
                // Members try the local database first and ask the server only when fewer than 4
                // image messages are stored locally; if the server also returns null, the
                // album-privilege path below is still tried.
                if (isMeInMuc()) {
                    // 本地图片足够时直接使用，否则从服务器获取
                    List<MucMessage> localImages = MessageDatabase.getMucImageMsgListOfGroupBySeq(mGroupId,
                            4, -1L, mAct);
                    if (localImages != null && localImages.size() >= 4) {
                        return localImages;
                    } else {
                        MucAlbumActivity.MucImageResult result = MucManager.getInstance(mAct).getMucImageResult(
                                mGroupId, 4, -1L, 0);
                        if (result != null) {
                            return result.mucMessageList;
                        }
                    }
                }

                // An album privilege of -1 is treated as "no access" for this path; any other
                // value is passed to the server so a non-member may still see pictures.
                if (mGroupInfo.getAlbumPrivilege() != -1) {
                    MucAlbumActivity.MucImageResult result = MucManager.getInstance(mAct).getMucImageResult(mGroupId,
                            4, -1L, 0, mGroupInfo.getAlbumPrivilege());
                    if (result != null) {
                        return result.mucMessageList;
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<MucMessage> result) {
                super.onPostExecute(result);
                // The task can finish after the activity is closing; touching the views then is
                // skipped.
                if (mAct.isFinishing()) {
                    return;
                }
                if (result != null) {
                    // Results are appended, never replacing the list, so the list only grows for
                    // the life of this view.
                    mAlbumPicList.addAll(result);
                }
                // An empty result hides the whole album row instead of showing an empty strip.
                if (mAlbumPicList.size() == 0) {
                    if (mAlbumAllArea != null) {
                        mAlbumAllArea.setVisibility(View.GONE);

                    }
                } else {
                    if (mAlbumAllArea != null) {
                        mAlbumAllArea.setVisibility(View.VISIBLE);
                        mAlbumAllArea.setOnClickListener(mClickListener);
                        bindAlbumArea();
                    }
                }
            }

        };
        // AsyncTaskUtils.exe with the same first argument is used for the group-info task, so both
        // go through the same executor choice.
        AsyncTaskUtils.exe(2, task);
    }

    private boolean isMeInMuc() {
        return mGroupInfo != null && mGroupInfo.isInMuc();
    }

    /**
     * 绑定相册区域
     */
    private void bindAlbumArea() {
        // Rebuilds the thumbnail strip from scratch each time, so calling it twice does not
        // duplicate thumbnails.
        ViewGroup albumContainer = (ViewGroup) mAlbumAllArea.findViewById(R.id.group_album_container);
        albumContainer.removeAllViews();

        LinearLayout.LayoutParams layoutParam;
        DisplayMetrics dm = new DisplayMetrics();

        int padding = DisplayUtils.dip2px(1f);
        int viewWidth = DisplayUtils.dip2px(50f);
        mAct.getWindowManager().getDefaultDisplay().getMetrics(dm);
        ImageView iv;
        int count = 0;
        if (mAlbumPicList.size() > 0) {
            // At most 4 thumbnails are shown, matching the 4 images requested in loadAlbumPic;
            // with 6 pictures, count is 4.
            count = mAlbumPicList.size() > 4 ? 4 : mAlbumPicList.size();
            for (int i = 0; i < count; i++) {
                layoutParam = new LinearLayout.LayoutParams(viewWidth, viewWidth);
                iv = new ImageView(mAct);
                iv.setBackgroundResource(R.color.white_30_transparent);
                layoutParam.setMargins(0, 0, DisplayUtils.dip2px(5f), 0);
                iv.setPadding(padding, padding, padding, padding);
                MucMessage mucImage = mAlbumPicList.get(i);

                Attachment attachment = mucImage.getAttachment();
                // The image is cleared first so the placeholder background shows until the image
                // worker delivers the bitmap.
                iv.setImageBitmap(null);
                if (attachment != null) {
                    ComposeHttpImage mhi = new ComposeHttpImage(attachment, mucImage.getMsgId(), true);
                    mhi.getFromHttp = true;
                    mhi.width = viewWidth;
                    mhi.height = viewWidth;
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mhi.setNeedResetParam(false);
                    mImageWorker.loadImage(mhi, iv);
                    // Only messages with an attachment get a view, so fewer than count thumbnails
                    // may appear when some messages carry none.
                    albumContainer.addView(iv, layoutParam);
                }

            }
        }
        // The container itself is clickable so taps between or beside thumbnails also open the
        // album.
        albumContainer.setOnClickListener(mClickListener);
    }

    public void setHeaderBgColor(int headerBgColor) {
        mHeaderBgColor = headerBgColor;
        // The private-group setting may not exist yet; the stored color is kept in the field
        // either way.
        if (mPrivateGroupSetting != null) {
            mPrivateGroupSetting.setMemberAreaBg(mHeaderBgColor);
        }
    }

    /**
     * Inflates the member area once and caches it; later calls return the same view without
     * re-binding listeners.
     */
    private View initMemberArea() {
        if (mMemberInfoArea == null) {
            mMemberInfoArea = mInflater.inflate(R.layout.group_setting_body_member_mainarea_v6, null);
            mViewPage0 = mMemberInfoArea.findViewById(R.id.group_setting_body_main_area_sv);

            // initCommonView reads mGroupInfo, so the group info must be set before this area is
            // first built.
            initCommonView(mMemberInfoArea);
            // 群公告条
            mGroupAnnouceArea = (ViewGroup) mMemberInfoArea.findViewById(R.id.group_setting_announce_area);
            mGroupAnnouceTv = (TextView) mMemberInfoArea.findViewById(R.id.group_setting_annouce_value);
            mGroupAnnounceIv = mMemberInfoArea.findViewById(R.id.group_setting_annouce_iv);
            mGroupAnnouceArea.setOnClickListener(mClickListener);

            // 消息提醒
            mIsNotifyTb = (SwitchButton) mMemberInfoArea.findViewById(R.id.group_notify_setting_receivemsg_tb);
            mIsNotifyTb.setOnCheckedChangeListener(mCheckedChangeListener);

            // 置顶
            mSetTopCb = (SwitchButton) mMemberInfoArea.findViewById(R.id.group_setting_set_top_cb);
            mSetTopCb.setOnCheckedChangeListener(mCheckedChangeListener);

            View barcodeArea = mMemberInfoArea.findViewById(R.id.group_setting_bar_code);
            barcodeArea.setOnClickListener(mClickListener);

            // 群管理
            mManageBtn = mMemberInfoArea.findViewById(R.id.group_setting_manage_btn);
            mManageBtn.setOnClickListener(mClickListener);
            // Hidden by default; it is shown elsewhere only when the user may manage the group.
            mManageBtn.setVisibility(View.GONE);

            mMemberArea = mMemberInfoArea.findViewById(R.id.group_setting_member_area);
            mMemberRow0 = mMemberInfoArea.findViewById(R.id.group_setting_member_row0);
            mMemberRow1 = mMemberInfoArea.findViewById(R.id.group_setting_member_row1);
            mMemberRows = new View[] { mMemberRow0, mMemberRow1 };
            mWallArea = (ViewGroup) mMemberInfoArea.findViewById(R.id.group_setting_wall_area);

            // 退出群按钮
            mExitGroupBtn = mMemberInfoArea.findViewById(R.id.group_setting_exit_btn);
            mExitGroupBtn.setOnClickListener(mClickListener);

            // 接受消息
            mReceiveMsgCb = (SwitchButton) mMemberInfoArea.findViewById(R.id.group_setting_isaccept_msg_cb);
            mReceiveMsgCb.setOnCheckedChangeListener(mCheckedChangeListener);

            // mBottomTv is set in initBottomArea, so that must run before the member area is
            // built.
            mBottomTv.setText(mAct.getString(R.string.muc_setting_goto_chat));

            mChangeNickBtn = mMemberInfoArea.findViewById(R.id.group_setting_my_nickname_area);
            mNickNameTv = (TextView) mMemberInfoArea.findViewById(R.id.group_setting_my_nickname_value);
            mChangeNickBtn.setOnClickListener(mClickListener);

            mExportRecordBtn = mMemberInfoArea.findViewById(R.id.group_setting_export_record_area);
            mExportRecordBtn.setOnClickListener(mClickListener);

            mReportMucBtn = mMemberInfoArea.findViewById(R.id.group_setting_report_muc_area);
            mReportMucBtn.setOnClickListener(mClickListener);

            // Reporting one's own group makes no sense, so the entry is hidden for the creator.
            mReportMucBtn.setVisibility(mGroupInfo.isCreatedByMe() ? View.GONE : View.VISIBLE);
        }
        return mMemberInfoArea;
    }

    public void initSetBgColorEvent(ICallBack setBgColorEvent) {
        mSetBgColorEvent = setBgColorEvent;
    }

    public void initBottomArea(BottomOperationViewV6 bottomArea) {
        mBottomArea = bottomArea;
        BottomOperationViewV6.OperationViewData data = new BottomOperationViewV6.OperationViewData(
                R.drawable.action_button_add, R.string.add_friend, 0, null,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onClickApplyForJoin();
                    }
                });

        mBottomArea.removeAllViews();
        mBottomArea.addOperationView(data);
        // Index 0 is the only operation view, since all views were removed just before adding it.
        mBottomDoudouView = mBottomArea.getOperationView(0);
        mBottomTv = mBottomDoudouView.getDoudouNameTv();
        // The bottom bar starts hidden until the group data decides what it should offer.
        mBottomArea.setVisibility(View.GONE);
    }

    private void initViews() {
        mInflater = LayoutInflater.from(mAct);
        mBodyContainer = (ViewGroup) findViewById(R.id.group_setting_container);

        mLoadingPb = (ProgressBar) findViewById(R.id.group_setting_loading_pb);
    }

    public boolean isNotPrivate() {
        return mGroupBuddy != null && mGroupBuddy.getMucInfo() != null && !mGroupBuddy.getMucInfo().isPrivate();
    }

    @Override
    public void onViewResume() {
        mIsInFront = true;
        if (mIsDataDirty) {
            // A non-member of a group that is not category 3, or that needs checking, must fetch
            // the group info again; members and open category-3 groups only reload the buddy.
            if (!isMeInMuc() && (mGroupInfo.getGroupCategory() != 3 || mGroupInfo.isNeedCheck())) {
                mHasGetGroupInfo = false;
                loadData();
            } else {
                loadBuddy();
            }
        }

        if (mIsMemberDirty) {
            sendLoadAdmins();
        }

        // A wall list that exists but did not finish loading is dropped and reloaded from the
        // first page.
        if (mWallList != null && !mHasLoadWall) {
            mWallList.clear();
            mWallList = null;
            loadMucWall(1);
        }
    }

    @Override
    public void onViewPause() {
        mIsInFront = false;
    }

    @Override
    public void onViewDestroy() {
        // Cancelling avoids callbacks into views of a destroyed screen.
        if (mGetGroupInfoTask != null && mGetGroupInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            mGetGroupInfoTask.cancel(true);
        }

        if (mEditGroupAnnouceDialog != null && mEditGroupAnnouceDialog.isShowing()) {
            mEditGroupAnnouceDialog.dismiss();
        }

        if (mEditDescriptionDialog != null && mEditDescriptionDialog.isShowing()) {
            mEditDescriptionDialog.dismiss();
        }

        if (mUnMemberInputJoinReason != null && mUnMemberInputJoinReason.isShowing()) {
            mUnMemberInputJoinReason.dismiss();
        }

        if (mBuddyDataChangeListener != null) {
            BuddyCache.removeBuddyDataChangeListener(mBuddyDataChangeListener);
        }
        // The member listener is removed unconditionally, so it must be unregistered even if it
        // was never registered.
        MucMemberDbAdapter.getInstance().unRegisterMemberListener(mMemberListener);

        // The listener is removed before the worker is destroyed so no queued message is delivered
        // to this view.
        if (mWorker != null) {
            mWorker.removeMessageListener(mWorkerListener);
            mWorker.destroy();
        }
        if (mPrivateGroupSetting != null) {
            mPrivateGroupSetting.destroy();
        }
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 从本地数据库读取成员，再回到主线程刷新管理员区域
     */
    private void loadLocalAdmins() {
        // Reads at most 500 members from the database; this runs on the caller's thread, so it
        // must not be called on the main thread.
        final List<MucMember> memberList = MucMemberDbAdapter.getInstance().getMembersOfMucWithLimit(mGroupId,
                500);
        if (memberList != null) {
            // The cache is filled on the worker thread, before the UI update is posted.
            MucMemberCache.getInstance().bulkUpdateMucMembersToCache(memberList);
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread because the activity or group info may have gone away
                // while the database was read.
                if (memberList == null || mGroupInfo == null || mAct.isFinishing()
                        || mGroupInfo.getMemberList() == null) {
                    return;
                }
                // The member list is replaced in place, so other holders of the same list see the
                // new members.
                mGroupInfo.getMemberList().clear();
                mGroupInfo.getMemberList().addAll(memberList);
                mIsMemberDirty = false;
                refreshAdminArea(memberList);
            }
        });

    }

    /**
     * 公开群通过工作线程延迟加载管理员，私有群直接刷新成员区域
     */
    private void sendLoadAdmins() {
        if (mWorker != null && isNotPrivate()) {
            // Removing any pending 1100 message first coalesces bursts of changes into one load
            // 500 ms after the last request.
            mWorker.removeMessage(1100);
            Message msg = mWorker.obtainMessage();
            msg.what = 1100;
            mWorker.sendMessageDelayed(msg, 500L);
        } else if (!isNotPrivate() && mPrivateGroupSetting != null) {
            mPrivateGroupSetting.bindMemberArea();
        }
    }

    private void updateNormalCbArea() {
        if (mSetTopCb != null) {
            mSetTopCb.setChecked(mIsSetTop);
        }
        if (mIsNotifyTb != null) {
            mIsNotifyTb.setChecked(mGroupInfo.isNotifyMsg());
        }
    }

    private void loadIsSetTop(final BuddyEntry be) {
        if (be != null) {
            EventWorker.Event event = new EventWorker.Event() {

                @Override
                public void run() {
                    Cursor c = null;
                    try {
                        c = GlobalData.app().getContentResolver()
                                .query(WifiMessage.Threads.CONTENT_URI,
                                           new String[]{"is_set_top"},
                                           "buddy_id=?", new String[]{String.valueOf(be.mBuddyId)}, null);
                        // With no thread row for this buddy, mIsSetTop keeps its previous value.
                        if (c.moveToFirst()) {
                            // Any positive stored value counts as set to top.
                            mIsSetTop = c.getInt(c.getColumnIndex("is_set_top")) > 0;
                        }
                        // The checkbox may only be touched on the main thread, so the result is
                        // posted back.
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!mAct.isFinishing() && mSetTopCb != null) {
                                    mSetTopCb.setChecked(mIsSetTop);
                                }
                            }
                        });
                    } catch (Exception e) {
                        MyLog.e(e);
                    } finally {
                        // The cursor is closed on every path, including when the query or post
                        // throws.
                        if (c != null) {
                            c.close();
                        }
                    }

                }
            };
            if (mWorker != null) {
                mWorker.runEventAsync(event);
            }
        }
    }

    /**
     * 改变置顶状态
     */
    private void onClickSetIsSetTop() {
        EventWorker.Event event = new EventWorker.Event() {
            @Override
            public void run() {
                try {
                    // Toggled on the worker thread before writing; the re-read afterwards corrects
                    // the field to what the database actually holds.
                    mIsSetTop = !mIsSetTop;
                    ContentValues values = new ContentValues();
                    values.put("is_set_top", mIsSetTop);
                    WifiMessage.Threads.updateThreadSetTop(
                            mGroupBuddy.accountName,
                            GlobalData.app(), mIsSetTop, System.currentTimeMillis());
                    // Re-reads the stored flag so the checkbox follows the database, not the
                    // in-memory toggle.
                    loadIsSetTop(mGroupBuddy);
                } catch (SQLException e) {
                    MyLog.e(e);
                }
            }

        };
        // mWorker is used without a null check here, so this must only be reached once the worker
        // exists.
        mWorker.runEventAsync(event);
    }

    private void checkNearByGroupUpdatePoiName() {
        // Only category-4 groups the user belongs to, with no POI name yet, trigger one extra
        // group-info fetch.
        if (mGroupInfo != null && mGroupInfo.getGroupCategory() == 4 && isMeInMuc()
                && TextUtils.isEmpty(mGroupInfo.getPoiName()) && !mHasCheckPoiName) {
            GetGroupInfoTask task = new GetGroupInfoTask();
            AsyncTaskUtils.exe(2, task);
            // Set so the fetch happens at most once per view even if the name stays empty.
            mHasCheckPoiName = true;
        }
    }

    private void setPrivateTitleHeader(int ctlId) {
        // The header color and status bar are changed only on MIUI V6 styling.
        if (BaseActivity.isMIUIV6) {
            titleHeadView.setBackgroundColor(getResources().getColor(ctlId));
            if (getContext() instanceof Activity) {
                BaseActivity.setStatusBarOfProfile((Activity) getContext(), true);
            }

        }
    }
}
