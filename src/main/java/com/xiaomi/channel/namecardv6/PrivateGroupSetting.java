/*
 * Builds the settings card for a private group chat: it inflates its own layout, wires the name,
 * creator, announcement, member-limit, switch and exit rows, and hands click handling and the
 * switches to the host Activity through setters and getters. The host must pass an Activity as the
 * Context and call bindView (or bindData) before bindMemberArea, because both the member load and
 * the grid tiles read mBuddyEntry and mImageWorker. bindMemberArea reads members from the local
 * database off the UI thread, sorts them and feeds MemberAdapter, whose grid adds "add" and, for
 * admins, "delete" tiles after the members. The add tile opens a recipient picker, and the host
 * must forward that result to onActivityResult, which starts AddGroupMemberTask.
 */
package com.xiaomi.channel.namecardv6;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.RoundAvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.ui.basev6.BottomButtonV6;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.AvatarBmpCache;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.common.data.MucMember;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.providers.MucMemberDbAdapter;
import com.xiaomi.channel.ui.RecipientManagerActivity;
import com.xiaomi.channel.ui.RecipientsSelectActivity;
import com.xiaomi.channel.ui.base.ExtendGridView;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.channel.ui.muc.MucMemberCache;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.MucManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Custom LinearLayout whose fields are filled once in the constructor and whose data comes from
 * the BuddyEntry given to bindView or bindData.
 */
public class PrivateGroupSetting extends LinearLayout {

    private static final String TAG = "PrivateGroupSetting";

    private ExtendGridView mMemberGv;

    private ViewGroup mGroupNameArea;
    private View mAnnounceContentZone;
    private TextView mAnnounceContentTv;
    private View mUpdateMemberCountZone;
    private MLTextView mMemberCountLimitTv;
    private MLTextView mUpdateMemberCountHint;

    private TextView mGroupNameTv;
    private View mGroupNameClickView;

    private ViewGroup mCreatorArea;
    private TextView mCreatorTv;


    private ViewGroup mBarcodeArea;

    private SwitchButton mMsgNotifySb;

    private SwitchButton mSetTopSb;

    private View mUpgradeArea;

    private BottomButtonV6 mExitBtn;
    private BottomButtonV6 mTransferBtn;
    /**
     * Field initializers, including mMemberAdapter and the size fields, run before this body, so
     * computeAvatarSize and setNumColumns can read the adapter's ColumnNum here.
     */
    public PrivateGroupSetting(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Takes the title TextView from the host Activity's title bar, so bindMemberArea can later
        // show the group name with its member count there; setHeadGroupNameTv can replace it.
        if (mHeadGroupNameTv == null && context instanceof Activity) {
            BuddyNameView bnv = (BuddyNameView) ((Activity)context).findViewById(R.id.titlebar_title);
            if (bnv != null) {
                mHeadGroupNameTv = bnv.getTextView();
            }
        }
        inflate(getContext(), R.layout.private_group_setting_card, this);

        mMemberGv = (ExtendGridView) findViewById(R.id.pgroup_member_area_gv);
        // A touch on grid space with no tile leaves delete mode and redraws, so the delete badges
        // disappear.
        mMemberGv.setOnTouchInvalidPositionListener(new ExtendGridView.OnTouchInvalidPositionListener(){

            @Override
            public boolean onTouchInvalidPosition(int motionEvent) {
                if (mMemberAdapter != null && mMemberAdapter.mIsDeleteMode){
                    mMemberAdapter.mIsDeleteMode = false;
                    mMemberAdapter.notifyDataSetChanged();
                }
                return true;
            }
        });

        mGroupNameArea = (ViewGroup) findViewById(R.id.group_setting_name_area);
        mAnnounceContentZone = findViewById(R.id.private_group_annouce_content_zone);
        mAnnounceContentTv = (TextView) findViewById(R.id.announce_content_tv);
        mUpdateMemberCountZone = findViewById(R.id.update_member_count_zone);
        mMemberCountLimitTv = (MLTextView) findViewById(R.id.member_count_limit);
        mUpdateMemberCountHint = (MLTextView) findViewById(R.id.update_member_count_hint);

        TextView groupNameKeyTv = (TextView) mGroupNameArea.findViewById(R.id.item_name_tv);
        mGroupNameTv = (TextView) mGroupNameArea.findViewById(R.id.item_value_tv);
        groupNameKeyTv.setText(R.string.pgroup_name_key);
        mGroupNameClickView = mGroupNameArea.findViewById(R.id.item_clickable_right_iv);

        mCreatorArea = (ViewGroup) findViewById(R.id.pgroup_creator_item);
        mCreatorArea.findViewById(R.id.item_clickable_right_iv).setVisibility(View.VISIBLE);
        TextView creatorKeyTv = (TextView) mCreatorArea.findViewById(R.id.item_name_tv);
        creatorKeyTv.setText(R.string.pgroup_creator_key);
        mCreatorTv = (TextView) mCreatorArea.findViewById(R.id.item_value_tv);


        mBarcodeArea = (ViewGroup) findViewById(R.id.group_setting_bar_code);


        ViewGroup msgNotifyArea = (ViewGroup) findViewById(R.id.pgroup_msg_notify_item);
        TextView msgNotifyTv = (TextView) msgNotifyArea.findViewById(R.id.item_name_tv);
        msgNotifyTv.setText(R.string.group_notify_setting_isreceive_msg);
        mMsgNotifySb = (SwitchButton) msgNotifyArea.findViewById(R.id.item_sb);


        ViewGroup settingTopArea = (ViewGroup) findViewById(R.id.pgroup_setting_top_item);
        TextView settingTopTv = (TextView) settingTopArea.findViewById(R.id.item_name_tv);
        settingTopTv.setText(R.string.conversation_bottom_settop);
        mSetTopSb = (SwitchButton) settingTopArea.findViewById(R.id.item_sb);


        mUpgradeArea = findViewById(R.id.group_setting_upgrade_area);
        mExitBtn = (BottomButtonV6) findViewById(R.id.group_setting_exit_btn);
        mTransferBtn = (BottomButtonV6) findViewById(R.id.group_setting_transfer_btn);
        // The cast throws if the view is inflated with a Context that is not an Activity; every
        // later toast, dialog and startActivityForResult goes through this reference.
        mActivity = (Activity) getContext();
        // Must run before any tile is created, because getView sizes each tile from
        // mMemberItemWidth.
        computeAvatarSize();
        mMemberGv.setNumColumns(mMemberAdapter.ColumnNum);



        // Records whether the current gesture scrolled the grid: the flag turns true as soon as
        // the scroll state leaves idle and stays true until the next ACTION_DOWN resets it.
        mMemberGv.setOnScrollListener(
                new AbsListView.OnScrollListener() {
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                            int visibleItemCount, int totalItemCount) {
                    }
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (!mIsSCrolled) {
                            if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                                mIsSCrolled = true;
                            }
                        }
                    }
                });

        // Tells a tap from a scroll: on ACTION_UP with no scroll during the gesture and delete
        // mode on, cancelDeleteMode is called.
        mMemberGv.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mIsSCrolled = false;
                            break;

                        case MotionEvent.ACTION_UP:
                            if (!mIsSCrolled && mMemberAdapter.mIsDeleteMode) {
                                cancelDeleteMode();
                            }
                            break;
                        }

                        // Returning false leaves the event to the grid, so scrolling and tile
                        // clicks still work.
                        return false;
                    }
                });

        mAlbumArea = findViewById(R.id.group_album_area);

        mReceiveMsgSb = (SwitchButton) findViewById(R.id.group_setting_isaccept_msg_cb);
        mReceiveHistoryMsgSb = (SwitchButton) findViewById(R.id.group_setting_history_msg_cb);

    }

    private TextView mHeadGroupNameTv;
    private ImageWorker mImageWorker;

    private Activity mActivity;

    private SwitchButton mReceiveMsgSb;
    private SwitchButton mReceiveHistoryMsgSb;
    private View mAlbumArea;
    /**
     * Overrides the title TextView found in the constructor, for hosts whose title bar is not the
     * one found there.
     */
    public void setHeadGroupNameTv(TextView meadGroupNameTv) {
        this.mHeadGroupNameTv = meadGroupNameTv;
    }

    public SwitchButton getReceiveMsgCb() {
        return mReceiveMsgSb;
    }

    public SwitchButton getReceiveHistoryMsgCb() {
        return mReceiveHistoryMsgSb;
    }

    public View getAlbumArea() {
        return mAlbumArea;
    }

    public SwitchButton getMsgNotifySb() {
        return mMsgNotifySb;
    }

    public SwitchButton getSetTopSb() {
        return mSetTopSb;
    }

    /**
     * bindView clears this listener for non-creators, so it must be set after bindView to stay in
     * place.
     */
    public void setGroupNameClickListener(View.OnClickListener listener) {
        mGroupNameArea.setOnClickListener(listener);
    }

    public void setGroupBarCodeClickListener(View.OnClickListener listener) {
        mBarcodeArea.setOnClickListener(listener);
    }

    public void setCreatorAreaClickListener(View.OnClickListener listener) {
        mCreatorArea.setOnClickListener(listener);
    }

    public void setUpgradeAreaClickListener(View.OnClickListener listener) {
        mUpgradeArea.setOnClickListener(listener);
    }

    public void setExitBtnClickListener(View.OnClickListener listener) {
        mExitBtn.setOnClickListener(listener);
    }

    public void setTransferBtnClickListener(OnClickListener listener) {
        mTransferBtn.setOnClickListener(listener);
    }
    
    public void setEditAnnounceClickListener(View.OnClickListener listener) {
        mAnnounceContentZone.setOnClickListener(listener);
    }
    
    public void setUpdateGroupMemberCountLimit(View.OnClickListener listener) {
        mUpdateMemberCountZone.setOnClickListener(listener);
    }


    /**
     * mMemberAvatarSize is the decode size of loaded avatars; mMemberItemWidth starts at that
     * value but is replaced by computeAvatarSize; spacing is the pixel gap used in both the width
     * and the height math.
     */
    private int mMemberAvatarSize = DisplayUtils.dip2px(56.67f);
    private int mMemberItemWidth = mMemberAvatarSize;
    private int spacing = DisplayUtils.dip2px(26.67f);

    /**
     * Splits the screen width among ColumnNum tiles after removing the gaps between columns and a
     * 20 dp margin on each side.
     */
    private void computeAvatarSize() {
        int screenWidth = GlobalData.SCREEN_WIDTH;
        int countRow = mMemberAdapter.ColumnNum;
        // Example with assumed pixel values: on a 1080 px screen with spacing 80 px and a 60 px
        // margin, 1080 - 3*80 - 2*60 = 720, so each of the 4 tiles is 180 px wide.
        int availableWidth = screenWidth - (countRow - 1) * spacing -
                (DisplayUtils.dip2px(20f)  * 2);
        mMemberItemWidth = availableWidth / countRow;
    }
    /**
     * Members shown in the grid, in comparator order; the adapter's positions index straight into
     * this list.
     */
    private List<MucMember> mMemberList = new ArrayList<MucMember>();

    private MemberAdapter mMemberAdapter = new MemberAdapter();
    private BuddyEntry mBuddyEntry;

    /**
     * Supplies the default and loading bitmaps that bindMemberView shows when no avatar URL is
     * usable or while one loads.
     */
    private AvatarBmpCache mAvatarBmpCache = new AvatarBmpCache();
    private boolean mIsSCrolled=false;
    /**
     * Stores the entry and image worker without touching any view; a null entry or one with no
     * MucInfo is ignored and the previous state is kept.
     */
    public void bindData(BuddyEntry be, ImageWorker imageWorker) {
        if (be == null || be.getMucInfo() == null) 
            return;
        mImageWorker = imageWorker;
        mBuddyEntry = be;
    }

    /**
     * True only when the current user created the group and it has more than one member, the same
     * case in which updateExitBtnText shows the transfer button.
     */
    public boolean isTransferAndExit() {
        return mBuddyEntry != null
                && mBuddyEntry.getMucInfo().isCreatedByMe()
                && (mBuddyEntry.getMucInfo().getGroupMemberCount()) > 1;
    }

    /**
     * For the creator, the exit button reads "destroy group" and the transfer button shows only
     * when another member exists; for anyone else it reads "exit group" and transfer is hidden.
     */
    private void updateExitBtnText() {
        if (mBuddyEntry !=null && mBuddyEntry.getMucInfo().isCreatedByMe()) {
            mExitBtn.setText(mActivity.getString(R.string.destroy_group));
            if (mBuddyEntry.getMucInfo().getGroupMemberCount() > 1) {
                mTransferBtn.setText(R.string.transfer_group);
                mTransferBtn.setVisibility(View.VISIBLE);
            }else {
                mTransferBtn.setVisibility(View.GONE);
            }
        } else {
            mExitBtn.setText(mActivity.getString(R.string.exit_group));
            mTransferBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Same null guard as bindData, then fills the base rows and sets the creator-only controls.
     */
    public void bindView(BuddyEntry be, ImageWorker imageWorker) {
        if (be == null || be.getMucInfo() == null) {
            return;
        }
        mImageWorker = imageWorker;
        mBuddyEntry = be;
        bindBaseArea();

        // Only the creator sees the arrow on the group name row; the upgrade area is hidden in
        // both branches.
        if (mBuddyEntry.getMucInfo().isCreatedByMe()) {
            mGroupNameClickView.setVisibility(View.VISIBLE);
            mUpgradeArea.setVisibility(View.GONE);
        }else {
            mGroupNameClickView.setVisibility(View.INVISIBLE);
            mUpgradeArea.setVisibility(View.GONE);
            mGroupNameArea.setOnClickListener(null);
        }

        updateExitBtnText();

    }

    /**
     * Fills the group name, creator name and announcement rows, and for the creator also the
     * member-limit row.
     */
    private void bindBaseArea() {
        MucInfo mucInfo = mBuddyEntry.getMucInfo();
        if (mucInfo == null) {
            MyLog.e("PrivateGroupSetting bindBaseArea mucInfo is null");
            return;
        }
        MucUtils.setTextViewWithSmileySpan(mGroupNameTv, mucInfo.getGroupName());

        MucUtils.setTextViewWithSmileySpan(mCreatorTv, mucInfo.getOwnerName());

        String groupAnnounce = mucInfo.getGroupAnnounce();

        // role 3 and above may edit the announcement
        if (mucInfo.getMyRole() >= 3) {
            if (TextUtils.isEmpty(groupAnnounce)) {
                mAnnounceContentTv.setText(getContext().getString(R.string.private_group_input_announce_tips));
            } else {
                // Runs of line breaks collapse to one, for example "a\n\n\nb" becomes "a\nb", so
                // blank lines do not stretch the row.
                MucUtils.setTextViewWithSmileySpan(mAnnounceContentTv, groupAnnounce.replaceAll("[\n]+", "\n"));
            }
        } else {
            if (TextUtils.isEmpty(groupAnnounce)) {
                mAnnounceContentTv.setText(getContext().getString(R.string.muc_setting_noannounce_tips));
            } else {
                MucUtils.setTextViewWithSmileySpan(mAnnounceContentTv, groupAnnounce.replaceAll("[\n]+", "\n"));
            }
        }

        // The member-limit row is made visible here only for the creator; for other users its
        // visibility stays as the layout set it.
        if (mucInfo.isCreatedByMe()){
            mUpdateMemberCountZone.setVisibility(View.VISIBLE);
            mMemberCountLimitTv.setText(String.format(getContext().getString(R.string.member_count_limit_hint),mucInfo.getGroupMemberLimit()));
            mUpdateMemberCountHint.setText(String.format(getContext().getString(R.string.update_member_count_title),getContext().getString(R.string.group)));
        }
    }

    public void destroy() {

    }

    /**
     * mIsLoadingMember blocks a second concurrent load; mIsMemberDirty remembers that a load was
     * asked for meanwhile so it is repeated once the current one ends.
     */
    private boolean mIsLoadingMember = false;
    private boolean mIsMemberDirty = false;

    /**
     * Invites the recipients picked in RecipientsSelectActivity to the group on a background
     * thread and reports the outcome with a toast.
     */
    public static class AddGroupMemberTask extends AsyncTask<String[], Void, String> {

        /**
         * A SoftReference, so the running task does not keep the Activity strongly reachable; each
         * use checks it for null.
         */
        private SoftReference<Activity> mActivity;

        private String mGroupId;

        private MLProgressDialog mDialog;


        /**
         * gid is the group id passed to the server invite call.
         */
        public AddGroupMemberTask(Activity ctx, String gid) {
            mActivity = new SoftReference<Activity>(ctx);
            mGroupId = gid;
        }

        @Override
        protected void onPreExecute() {
            if (mActivity.get() != null) {
                mDialog = MLProgressDialog.show(mActivity.get(), null,
                        GlobalData.app().getResources().getString(R.string.group_member_processing));
            }
            // Both buffers are reset before each run, handed to inviteMembersToGroup and read in
            // onPostExecute to pick the toast text.
            description = new StringBuffer("");
            rejectXi = new StringBuffer("");
        }

        /**
         * params[0] is the array of picked accounts; with a null array nothing is sent and "" is
         * returned, which leads to the failure toast.
         */
        @Override
        protected String doInBackground(String[]... params) {
            String bret = "";
            if (params != null && params[0] != null) {
                String result[] = params[0];
                List<String> idList = new ArrayList<String>();
                List<String> personIdList = new ArrayList<String>();
                List<String> groupIdList = new ArrayList<String>();
                List<String> memberIds = new ArrayList<String>();

                String localStr = "";
                if (result != null) {
                    for (String str : result) {
                        // Addresses containing "@xiaomi.com" are people: their numeric local part
                        // is added once to personIdList; a non-numeric local part throws from
                        // parseLong, is logged and skipped.
                        if (str.contains("@xiaomi.com")) {
                            localStr = JIDUtils.getSmtpLocalPart(str);
                            try {
                                if (!idList.contains(localStr) && !memberIds.contains(Long.parseLong(localStr))) {
                                    idList.add(localStr);
                                    personIdList.add(localStr);
                                }
                            } catch (NumberFormatException e) {
                                MyLog.e(e);
                            }
                        } else {
                            // Any other entry is a group account: it is added once to groupIdList
                            // and its bindValue is split on commas, adding each member id to
                            // idList, which only serves de-duplication.
                            if (!groupIdList.contains(str)) {
                                groupIdList.add(str);
                            }
                            BuddyEntry buddy = BuddyCache.getBuddyEntryFromAccount(str, GlobalData.app());
                            String members[] = buddy.getBindValue().split(",");
                            for (String id : members) {
                                if (!idList.contains(id)) {
                                    idList.add(id);
                                }
                            }
                        }

                    }
                }

                MucManager groupManager = MucManager.getInstance(GlobalData.app());
                // Only personIdList and groupIdList reach the server, together with the current
                // user's UUID.
                bret = groupManager.inviteMembersToGroup(mGroupId,
                        XiaoMiJID.getInstance().getUUID(), personIdList, groupIdList, "", description, rejectXi);
            }
            return bret;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Nothing is shown if the Activity was collected or is finishing.
            if (mActivity.get() == null || mActivity.get().isFinishing()) {
                return;
            }
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }

            // "0" and any other non-empty result take the same path: the rejection text if any was
            // collected, else the success toast.
            if ("0".equals(result)) {
                if (!TextUtils.isEmpty(rejectXi)) {
                    //给出提示xx不能加入des
                    Toast.makeText(mActivity.get(), rejectXi.toString(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity.get(), R.string.create_group_add_member_success,
                            Toast.LENGTH_SHORT).show();
                }
            } else if (!TextUtils.isEmpty(result)){
                if (!TextUtils.isEmpty(rejectXi)) {
                    //给出提示xx不能加入des
                    Toast.makeText(mActivity.get(), rejectXi.toString(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity.get(), R.string.create_group_add_member_success,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                // An empty result is a failure: the server's description text is shown if present,
                // else a generic failure message.
                if (TextUtils.isEmpty(description)) {
                    Toast.makeText(mActivity.get(), R.string.create_group_add_member_failed,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity.get(), description.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        private StringBuffer description;
        private StringBuffer rejectXi;
    }

    /**
     * Orders the group owner first, then everyone else by join time, oldest first.
     */
    private Comparator<MucMember> mMemberComparator = new Comparator<MucMember>() {
        @Override
        public int compare(MucMember lhs, MucMember rhs) {
            int bRet = -1;
            String ownerId = mBuddyEntry.getMucInfo().getOwnerId();
            // Example: with owner "7", members joined at 300 and 100 and the owner joined at 500
            // sort as owner, 100, 300.
            if (ownerId.equals(lhs.getMemberId()))
                bRet = -1;
            else if (ownerId.equals(rhs.getMemberId()))
                bRet = 1;
            else {
                if (lhs.getJoinTime() < rhs.getJoinTime())
                    bRet = -1;
                else if (lhs.getJoinTime() > rhs.getJoinTime())
                    bRet = 1;
                else
                    bRet = 0;
            }
            return bRet;
        }
    };

    /**
     * Makes the count check in bindMemberArea request a member refresh at most once per instance.
     */
    boolean mHasCheck = false;
    /**
     * Loads members from the local database on a background task, then refreshes the grid and
     * title on the UI thread; it does nothing until bindView or bindData has set an entry.
     */
    public void bindMemberArea() {
        if (mBuddyEntry == null || mActivity == null) return;
        // A call during a load only marks the data dirty; onPostExecute starts one more load
        // afterwards, so calls arriving meanwhile collapse into a single reload.
        if (mIsLoadingMember) {
            mIsMemberDirty = true;
            return;
        }
        mIsLoadingMember = true;

        final MucInfo mi = mBuddyEntry.getMucInfo();

        AsyncTask<Void, Void, List<MucMember>> task = new AsyncTask<Void, Void, List<MucMember>>() {
            @Override
            protected List<MucMember> doInBackground(Void... voids) {
                // Runs on a worker thread, so MucInfo and the entry's bindValue are changed off
                // the UI thread below.
                List<MucMember> list = MucMemberDbAdapter.getInstance().
                        getMembersOfMuc(mi.getGroupIdWithMuc());
                if (list != null && list.size()>0) {
                    // When the local count differs from the group's member count, the MucInfo is
                    // flagged for update with time 0, written back to bindValue as JSON and passed
                    // to MucMemberCache.
                    if (list.size() != mi.getGroupMemberCount() && !mHasCheck) {
                        mHasCheck = true;
                        mi.setMemberNeedUpdate(true);
                        mi.setMemberUpdateTime(0);
                        mBuddyEntry.setBindValue(mi.toJson());
                        MucMemberCache.getInstance().updateMucMembers(mBuddyEntry);
                    }
                    // Sorting happens here off the UI thread so the adapter gets the final order.
                    Collections.sort(list,mMemberComparator);
                } else {
                    // An empty or null local list triggers the same one-time refresh request.
                    if (!mHasCheck) {
                        mHasCheck = true;
                        mi.setMemberNeedUpdate(true);
                        mi.setMemberUpdateTime(0);
                        mBuddyEntry.setBindValue(mi.toJson());
                        MucMemberCache.getInstance().updateMucMembers(mBuddyEntry);
                    }
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<MucMember> mucMembers) {
                super.onPostExecute(mucMembers);
                // Stops if the Activity is finishing, leaving mIsLoadingMember true.
                if (mActivity.isFinishing()) {
                    return;
                }
                // The list is replaced in place, because the adapter reads this same instance.
                mMemberList.clear();
                if (mucMembers != null) {
                    mMemberList.addAll(mucMembers);
                }

                // The title shows the group name followed by the member count in parentheses,
                // using the member_count format string.
                if(mHeadGroupNameTv != null && getContext() != null){
                    String groupName = mBuddyEntry.getMucInfo().getGroupName() + "(" +
                            getContext().getString(R.string.member_count, mMemberList.size()) + ")";

                    if (!TextUtils.isEmpty(groupName)) {
                        MucUtils.setTextViewWithSmileySpan(mHeadGroupNameTv, groupName);
                    }
                }


                // Grid height follows the new row count, so it is recomputed on every load.
                updateGvHeightAndNotify();
                // The flag is cleared before the reload check so the repeated bindMemberArea call
                // is not itself deferred.
                mIsLoadingMember = false;
                if (mIsMemberDirty) {
                    mIsMemberDirty = false;
                    bindMemberArea();
                }
            }
        };
        AsyncTaskUtils.exe(1, task);
    }

    /**
     * Sets or refreshes the adapter, then gives the grid a fixed height that covers every row.
     */
    private void updateGvHeightAndNotify() {
        int rowNum = mMemberAdapter.getRowNum();
        if (mMemberGv.getAdapter() == null) {
            mMemberGv.setAdapter(mMemberAdapter);
        }else {
            mMemberAdapter.notifyDataSetChanged();
        }

        // A fresh tile for position 0 is measured with no size limit to get the height of one row.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        View v = mMemberAdapter.getView(0, null, mMemberGv);
        v.measure(w, h);
        int itemHeight = v.getMeasuredHeight();

        // Example: 3 rows of 250 px tiles with 80 px spacing give 750 + 160 px plus the 40 dp
        // padding.
        int height = itemHeight * rowNum + (rowNum-1) * spacing + DisplayUtils.dip2px(40f);
        mMemberGv.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height) );
    }

    /**
     * True for group admins and for the creator; getCount uses it to decide whether the delete
     * tile is shown.
     */
    private boolean isAdmin() {
        return mBuddyEntry != null && mBuddyEntry.getMucInfo() != null
                && (mBuddyEntry.getMucInfo().isMeAdmin()
                || mBuddyEntry.getMucInfo().isCreatedByMe());
    }



    /**
     * Grid adapter: positions below mMemberList.size() are members, the next is the add tile, and
     * for admins outside delete mode the one after is the delete tile.
     */
    class MemberAdapter extends BaseAdapter implements OnLongClickListener{
        /**
         * Recomputed on every getCount call, so the initial value only matters before the first
         * call.
         */
        int mExtraCnt = 1; //extra member: add and delete, for admin
        /**
         * Shared with the outer view, which reads it for the grid's column count and the tile
         * width.
         */
        int ColumnNum = 4;
        private boolean mIsDeleteMode = false;
        int nameTvHeight = DisplayUtils.dip2px(20);

        void changeIsDeleteMode(boolean isDelMode) {
            mIsDeleteMode = isDelMode;
        }

        /**
         * Rounds up: 7 members plus 2 extra tiles make 9 items, and (9 + 3) / 4 gives 3 rows.
         */
        int getRowNum() {
            return (getCount()+ColumnNum-1)/ColumnNum;
        }

        @Override
        public int getCount() {
            // Delete mode shows no extra tiles; otherwise admins get add and delete tiles, and
            // others get only add.
            mExtraCnt = mIsDeleteMode ? 0 : ((isAdmin() ? 1 : 0) + 1);
            return mMemberList.size() + mExtraCnt;
        }

        @Override
        public Object getItem(int i) {
            // Valid only for member positions; the extra tiles have no backing item.
            return mMemberList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder ;
            // New tiles get a Holder stored in the tag and are sized to mMemberItemWidth with a
            // square icon area; recycled tiles reuse the Holder.
            if (view == null) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.group_setting_member_item_v6, null);
                holder = new Holder();
                holder.avatarIv = (ImageView) view.findViewById(R.id.group_setting_member_icon_iv);
                holder.roleIv = (ImageView) view.findViewById(R.id.member_item_avatar_role_iv);
                holder.editIv = (ImageView) view.findViewById(R.id.member_item_avatar_edit_iv);
                holder.nameTv = (TextView) view.findViewById(R.id.group_setting_member_name_tv);
                holder.nameTv.setTextColor(getResources().getColor(R.color.white_75_transparent));
                view.setLayoutParams(new AbsListView.LayoutParams(mMemberItemWidth,AbsListView.LayoutParams.WRAP_CONTENT));

                ViewGroup icon_container = (ViewGroup) view.findViewById(R.id.icon_container);
                icon_container.setLayoutParams(new LinearLayout.LayoutParams(mMemberItemWidth, mMemberItemWidth));
                holder.nameTv.setLayoutParams(new LinearLayout.LayoutParams(mMemberItemWidth,nameTvHeight));
                holder.nameTv.setTextColor(mActivity.getResources().getColor(R.color.black_60_transparent));

                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            // Clearing the bitmap first keeps a recycled tile from briefly showing the previous
            // occupant's avatar.
            holder.avatarIv.setImageBitmap(null);
            // The branch follows the position layout in the class comment; the add and delete
            // tiles cancel any pending avatar load before their icon is set.
            if (i < mMemberList.size()) {
                MucMember member = mMemberList.get(i);
                bindMemberView(member, holder);
            } else if (i == mMemberList.size()) {
                holder.roleIv.setVisibility(View.GONE);
                holder.editIv.setVisibility(View.GONE);
                mImageWorker.cancel(holder.avatarIv);
                holder.avatarIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.pgroup_setting_member_add));
                holder.nameTv.setText(R.string.muc_invite_email_firend_add);
            } else if (i == mMemberList.size() + 1) {
                holder.roleIv.setVisibility(View.GONE);
                holder.editIv.setVisibility(View.GONE);
                mImageWorker.cancel(holder.avatarIv);
                holder.avatarIv.setImageDrawable(
                        mActivity.getResources().getDrawable(R.drawable.pgroup_setting_member_delete));
                holder.nameTv.setText(R.string.delete_photo);
            }

            // The position is stored as the avatar's tag; the click and long-click handlers parse
            // it back to find the tile.
            holder.avatarIv.setTag(i);
            holder.avatarIv.setOnClickListener(itemClickListener);
            holder.avatarIv.setOnLongClickListener(this);
            return view;
        }


        @Override
        public boolean onLongClick(View v) {
            // Position 0, the owner after sorting, never toggles delete mode; other long presses
            // toggle it only for the creator, yet any tagged long press is consumed.
            if (v.getTag() != null) {
                final int index = Integer.valueOf(v.getTag().toString());
                if (index == 0)
                    return false;
                if (mBuddyEntry != null && mBuddyEntry.getMucInfo().isCreatedByMe()) {
                    changeIsDeleteMode(!mIsDeleteMode);
                    mMemberAdapter.notifyDataSetChanged();
                }
                return true;
            }
            return false;
        }

        /**
         * The delete badge's tag holds the MucMember set in bindMemberView.
         */
        private OnClickListener deleteClickListener = new OnClickListener() {

            @Override
            public void onClick(View view) {
                if(view.getTag() != null) {
                    MucMember member = (MucMember)view.getTag();
                    deleteGroupMember(member);
                }

            }
        };

        /**
         * Needs a network connection, with a tip shown by hasNetworkAndShowTips otherwise; the
         * server removes the member first and the local rows are removed only if that succeeds.
         */
        private void deleteGroupMember(MucMember member) {
            if (member == null || !MucUtils.hasNetworkAndShowTips(mActivity)) {
                return;
            }

            final List<MucMember> memberList = new ArrayList<>();
            memberList.add(member);
            final List<String> memberIdList = new ArrayList<>();
            memberIdList.add(member.getMemberId());
            final MLProgressDialog dialog =
                    MLProgressDialog.show(mActivity, null, mActivity.getString(R.string.deleting));
            AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    // Both arguments are lists with one element, the chosen member and their id,
                    // as the batch calls expect.
                    boolean bret = MucManager.getInstance(mActivity).batchDeleteGroupMembers(
                            mBuddyEntry.getMucInfo().getGroupId(), memberIdList);
                    if (bret) {
                        MucMemberDbAdapter.getInstance().batchDeleteMucMembers(memberList);
                    }
                    return bret;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // The toast depends only on the server result.
                    boolean bret = result.booleanValue();
                    if (bret) {
                        mMemberAdapter.notifyDataSetChanged();
                        showToast(mActivity.getString(R.string.group_member_delete_member_success));
                    } else {
                        showToast(mActivity.getString(R.string.group_member_delete_member_failed));
                    }
                }
            };
            AsyncTaskUtils.exe(2, task);
        }

        /**
         * Caches the smiley-spanned text per raw name so each distinct name is converted once;
         * later tiles with the same name reuse it.
         */
        private HashMap<String, CharSequence> mNameMap = new HashMap<String, CharSequence>();
        private void setNameTv(TextView tv, String name) {
            if (mNameMap.containsKey(name)) {
                tv.setText(mNameMap.get(name));
            } else {
                CharSequence cs = MucUtils.setTextViewWithSmileySpan(tv, name);
                mNameMap.put(name, cs);
            }
        }
        
        /**
         * Fills a member tile: avatar, display name, delete badge and role badge.
         */
        private void bindMemberView(MucMember member, Holder holder) {
            String avatarUrl = member.getAvatarUrl();
            // The default bitmap is shown when no http URL is available, and the loading bitmap
            // while an http avatar loads.
            Bitmap bm = mAvatarBmpCache.getDefaultGirlBmp(true);
            Bitmap loadingBM = mAvatarBmpCache.getLoadingBoylBmp(true);
            String account = JIDUtils.getFullSmtpName(member.getMemberId());
            BuddyEntry be = BuddyCache.getCachedBuddyEntryFromAccount(account);
            // A cached buddy photo, at middle size, takes precedence over the member record's own
            // avatar URL.
            if (be != null) {
                if (!TextUtils.isEmpty(be.photoUrl)) {
                    avatarUrl = PhotoNameUtil.getMiddleAvatarUrl(be.photoUrl);
                }
            }

            
            
            // Cancelling first stops a pending load for the tile's previous member from landing on
            // this one.
            mImageWorker.cancel(holder.avatarIv);
            if (!TextUtils.isEmpty(avatarUrl) && avatarUrl.contains("http")) {
                HttpImage shi = new HttpImage(avatarUrl);
                shi.width = mMemberAvatarSize;
                shi.height = mMemberAvatarSize;
                RoundAvatarFilter filter = new RoundAvatarFilter();
                shi.filter = filter;
                shi.loadingBitmap = loadingBM;
                mImageWorker.loadImage(shi, holder.avatarIv);
            } else {
                holder.avatarIv.setImageBitmap(bm);
            }

            // Name precedence: the buddy's comments if set, then the member nick, then the raw
            // member id.
            String nick = "";
            if (be != null) {
                String comments = be.comments;
                if (!TextUtils.isEmpty(comments)) {
                    nick = comments;
                }
            }
            if (TextUtils.isEmpty(nick)) {
                if (TextUtils.isEmpty(member.getMemberNick())) {
                    nick = member.getMemberId();
                } else {
                    nick = member.getMemberNick();
                }
            }
            setNameTv(holder.nameTv, nick);
            holder.editIv.setVisibility(View.GONE);
            holder.editIv.setOnClickListener(null);
            // Delete badges appear only in delete mode and only on members whose role is strictly
            // lower than the current user's.
            if (mIsDeleteMode
                    && mBuddyEntry.getMucInfo().getMyRole() > member.getMemberRole()) {
                holder.editIv.setVisibility(View.VISIBLE);
                holder.editIv.setTag(member);
                holder.editIv.setImageDrawable(
                        mActivity.getResources().getDrawable(R.drawable.group_card_icon_delete));
                holder.editIv.setOnClickListener(deleteClickListener);
            }

            // Roles 2 and 3 show no badge and role 4 shows the creator icon; any other value is
            // only logged, so the role icon keeps whatever visibility the recycled tile had.
            switch (member.getMemberRole()) {
            case 2:
            case 3:
                holder.roleIv.setVisibility(View.GONE);
                break;
            case 4: // creator
                holder.roleIv.setImageDrawable(getResources().getDrawable(R.drawable.group_icon_creator));
                holder.roleIv.setVisibility(View.VISIBLE);
                break;
            default:
                MyLog.e("illegal memberRole:" + member.getMemberRole());
                break;

            }
        }

        /**
         * Every tap needs network; without it an error toast is shown and nothing else happens.
         */
        private OnClickListener itemClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null) {
                    if (Network.hasNetwork(mActivity)) {
                        int index = Integer.valueOf(view.getTag().toString());
                        // A member tap opens that member's profile with its account, group name,
                        // display name and photo data.
                        if (index < mMemberList.size()) {
                            MucMember member = mMemberList.get(index);
                            MiliaoStatistic.recordAction(2618);
                            String senderAccount = JIDUtils.getFullSmtpName(member.getMemberId());
                            // has_photo is true only for a non-empty avatar URL that passes
                            // isValidUrl; extra_avatar_url is added only in that case.
                            boolean hasPhoto = !TextUtils.isEmpty(member.getAvatarUrl()) && CommonUtils.isValidUrl(member.getAvatarUrl());
                            HashMap<String, String> maps = new HashMap<String, String>();
                            maps.put("account", senderAccount);
                            maps.put("svmsg", mBuddyEntry.getMucInfo().getGroupName());
                            maps.put("refer", mBuddyEntry.getMucInfo().isInMuc() ? "msoc" : "ssoc");
                            maps.put("nickname", member.getLocalDisplayName());
                            maps.put("has_photo", String.valueOf(hasPhoto));
                            // Final refer value: "mgc" for private groups, else "msoc" when
                            // isInMuc, else "ssoc"; this replaces the value put earlier.
                            String refer = "ssoc";
                            if (mBuddyEntry.getMucInfo().isPrivate()) {
                                refer = "mgc";
                            } else if (mBuddyEntry.getMucInfo().isInMuc()) {
                                refer = "msoc";
                            }
                            maps.put("refer", refer);
                            if (hasPhoto) {
                                maps.put("extra_avatar_url", member.getAvatarUrl());
                            }
                            UserProfileFactory.startUserProfile(mActivity, maps);
                        } else if (index == mMemberList.size()) { // add
                            gotoRecipientsSelectActivity();
                        } else if (index == mMemberList.size() + 1) { // delete
                            changeIsDeleteMode(!mIsDeleteMode);
                            mMemberAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.showToast(mActivity, R.string.network_error_forbidden);

                    }
                }
            }
        };

        /**
         * View references for one grid tile, kept in the tile's tag for reuse.
         */
        class Holder {
            ImageView avatarIv;
            ImageView editIv;
            ImageView roleIv;
            TextView nameTv;
        }
    }

    public void setMemberAreaBg(int color) {
        mMemberGv.setBackgroundColor(color);
    }

    private void showToast(int resId) {
        String text = mActivity.getString(resId);
        showToast(text);
    }

    /**
     * One Toast instance is reused, so a new message replaces the visible one rather than queueing
     * behind it.
     */
    private Toast mToast;
    private void showToast(String text) {
        if (mToast == null) {
            mToast = Toast.makeText(mActivity, text,
                    Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
        }

        mToast.show();
    }

    /**
     * Opens the recipient picker for adding members, capped at the free places in the group.
     */
    private void gotoRecipientsSelectActivity() {

        MucInfo mBigGroupInfo = mBuddyEntry.getMucInfo();
        int count = mBigGroupInfo.getGroupMemberCount();
        // Example: a limit of 500 with 498 members leaves 2, which becomes ext_max_sel.
        int leftCount = mBigGroupInfo.getGroupMemberLimit() - count;

        // A full group gets a toast instead of the picker; its wording depends on isPrivateGroup.
        if (leftCount <= 0) {
            showToast(mBuddyEntry.isPrivateGroup() ? R.string.big_group_member_cannot_add_more
                    : R.string.muc_group_member_cannot_add_more);
        } else {
            if (leftCount <= 0) {
                leftCount = 0;
            }

            Intent intent = new Intent(mActivity, RecipientsSelectActivity.class);

            List<String> excludeList = new ArrayList<String>();
            // Current members, as full account names without duplicates, are passed as
            // ext_exc_lst, so the picker can exclude them.
            if (mBigGroupInfo != null && mMemberList.size() > 0) {
                int cnt = mMemberList.size();
                for (int i = 0; i < cnt; i++) {
                    MucMember gm = mMemberList.get(i);
                    String account = JIDUtils.getFullSmtpName(String.valueOf(gm
                            .getMemberId()));
                    if (!excludeList.contains(account)) {
                        excludeList.add(account);
                    }
                }
            }

            if (excludeList.size() > 0) {
                String[] excludes = new String[excludeList.size()];
                excludeList.toArray(excludes);
                intent.putExtra("ext_exc_lst", excludes);
            }

            intent.putExtra("ext_max_sel", leftCount);
            intent.putExtra("extra_is_group_as_a_whole_when_counting",
                    false);

            intent.putExtra("extra_selected_types",
                    new int[] {8});
            intent.putExtra("extra_selected_modes",
                    new int[] {1});

            // 批量操作的模式的右侧可视性
            intent.putExtra("extra_batch_mode_right_visilibity", View.INVISIBLE);

            // The result comes back through the host's onActivityResult with this request code.
            mActivity.startActivityForResult(intent, REQUEST_FOR_CHOSE_MEMEBER);
        }
    }

    /**
     * Opens the member manager with the group id and member accounts; the action is "delete" for
     * role 3 and above, else "view".
     */
    private void gotoRecipientManagerActivity() {
        RecipientManagerActivity.OutParcel outParcel = new RecipientManagerActivity.OutParcel();
        MucInfo mucInfo = mBuddyEntry.getMucInfo();
        outParcel.groupId = mucInfo.getGroupId();
        List<String> allMembers = new ArrayList<String>();
        if (mMemberList != null && mMemberList.size() > 0) {
            for (int i = 0; i < mMemberList.size(); i++) {
                MucMember gm = mMemberList.get(i);
                String account = JIDUtils.getFullSmtpName(String.valueOf(gm
                        .getMemberId()));
                if (!allMembers.contains(account)) {
                    allMembers.add(account);
                }
            }
        }
        outParcel.mMembers = allMembers;
        if (mucInfo != null) {
            if (mucInfo.getMyRole() >= 3) {
                outParcel.action = "delete";
            } else {
                outParcel.action = "view";
            }
        }
        Intent intent = new Intent(mActivity, RecipientManagerActivity.class);
        intent.putExtra("out", outParcel);
        mActivity.startActivityForResult(intent, REQUEST_FOR_MANAGER_MEMBER);
    }

    /**
     * Request codes the host Activity must route back into onActivityResult.
     */
    public static final int REQUEST_FOR_CHOSE_MEMEBER = 30001;
    public static final int REQUEST_FOR_MANAGER_MEMBER = 30002;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the picker result is handled; REQUEST_FOR_MANAGER_MEMBER is not handled here.
        if (requestCode == REQUEST_FOR_CHOSE_MEMEBER) {
            onResultFromSelectRecipients(requestCode, resultCode, data);
        }

    }

    private void cancelDeleteMode() {

    }

    /**
     * Finishes the host Activity and returns true, meaning the back press was handled.
     */
    public boolean onBackPressed() {
        mActivity.finish();
        return true;
    }

    private void onResultFromSelectRecipients(int requestCode, int resultCode,
                                              Intent data) {

        // Cancelled or empty results, or a finishing Activity, start no invite.
        if (resultCode != Activity.RESULT_OK || data == null
                || mActivity.isFinishing()) {
            return;
        }

        // The picked accounts are wrapped as the single element of a String[][], so doInBackground
        // reads them as params[0]; a missing extra leads to the failure toast.
        String[] result = data.getStringArrayExtra("ext_sel_recips");
        PrivateGroupSetting.AddGroupMemberTask addGroupMemberTask = new AddGroupMemberTask(mActivity,mBuddyEntry.getMucInfo().getGroupId());
        AsyncTaskUtils.exe(2, addGroupMemberTask, new String[][]{result});

    }

}
