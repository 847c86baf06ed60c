/*
 * Renders and drives the settings card for a group chat. It fills labels and buttons from a
 * MucInfo and shows members in a grid with extra tiles for adding members and for entering delete
 * mode. The host Activity attaches click listeners through the setters and wires in the rest
 * through setMucInfo, setComposeTabMucCardView and setMainHandler. The member list lives on the
 * ComposeTabMucCardView and is shared state: the grid adapter reads it on every pass, and the add
 * and delete tasks replace it on the main thread after a background resync. Adding goes from
 * gotoRecipientsSelectActivity through the host's forwarded onActivityResult into
 * AddGroupMemberTask. Deleting goes from the adapter's delete mode into DeleteMemberTask, and both
 * tasks then send message 107 to the handler. refreshBasicView, showMucMembers and grid taps
 * dereference the card view and its list without null checks, so those should be set first.
 */
package com.xiaomi.channel.mucinfo.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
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

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.MucMemberBiz;
import com.xiaomi.channel.common.image.filter.RoundAvatarFilter;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.ui.basev6.BottomButtonV6;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.image.GroupAvatarImage;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.mucinfo.utils.MucMemberSyncManager;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.pojo.MucMember;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.RecipientsSelectActivity;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.channel.ui.view.ExtendGridView;
import com.xiaomi.channel.utils.MLTextUtils;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Inflated from XML through the two-argument constructor. The hosting Context has to be an
 * Activity, because the constructor casts it and later code starts activities and dialogs from it.
 */
public class PrivateGroupSetting extends LinearLayout {
    private static final String TAG = "PrivateGroupSetting";
    /**
     * Request code that gotoRecipientsSelectActivity passes to startActivityForResult. It is also
     * the only code onActivityResult acts on.
     */
    public static final int  REQUEST_FOR_CHOSE_MEMEBER     = 30001;
    public static final int  REQUEST_FOR_MANAGER_MEMBER    = 30002;
    private boolean          mIsLoadingMember           = false;
    private boolean          mIsMemberDirty             = false;
    private int				mScreenWidth;
    private Activity mActivity;
    private ExtendGridView mMemberGv;
    /**
     * Created when the field is declared so that its ColumnNum is already readable while the
     * constructor computes widths, before the adapter is attached to the grid.
     */
    private MemberAdapter mMemberAdapter = new MemberAdapter();
    private AvatarBmpCache mAvatarBmpCache = AvatarBmpCache.getInstance();
    /**
     * Pixel size requested for each avatar bitmap in bindMemberView. The on-screen tile width is
     * held separately in mMemberItemWidth.
     */
    private int mMemberAvatarSize = DisplayUtils.dip2px(56.67f);
    /**
     * Starts equal to the avatar size. The constructor overwrites it with the width of one grid
     * column.
     */
    private int mMemberItemWidth = mMemberAvatarSize;
    private MucInfo mMucInfo;
    private ComposeTabMucCardView mComposeTabMucCardView = null;
    /**
     * Gap in pixels between grid cells. It is used both in the column-width formula and in the
     * grid height computed by showMucMembers.
     */
    private int spacing = DisplayUtils.dip2px(26.67f);
    /**
     * Set by the scroll listener when the grid leaves the idle state, cleared on ACTION_DOWN, and
     * read on ACTION_UP to tell a tap from the end of a scroll.
     */
    private boolean mIsSCrolled = false;
    /**
     * Stays null until setMainHandler is called. The delete-mode toggles and DeleteMemberTask send
     * message 107 without checking for null.
     */
    private Handler mMainHandler = null;
    
    private View mGroupNameClickView;
    
    private ViewGroup mGroupNameArea;
    private ViewGroup mCreatorArea;
    private ViewGroup mBarcodeArea;
    private BottomButtonV6 mExitBtn;
    private BottomButtonV6 mTransferBtn;
    private SwitchButton mMsgNotifySb;
    private SwitchButton mSetTopSb;
    private SwitchButton mReceiveMsgSb;
    private TextView mGroupNameTv;
    private TextView mCreatorTv;
    private View	  mAnnounceContentZone;
    private TextView	mAnnounceContentTv;
    private TextView mHeadGroupNameTv;
    private ViewGroup mReceiveHistoryMsgArea;
    private SwitchButton mReceiveHistoryMsgSb;
    private View	mAlbumArea;
    
    private MLTextView mMemberCountLimitTv;

    /**
     * Puts the group owner first, then the other members by ascending join timestamp. Reading the
     * owner id needs mMucInfo set with a non-null owner id. If lhs is the owner the result is -1
     * whatever rhs is. If only rhs is the owner the result is 1. Otherwise, joins at 100 and 200
     * give -1, 200 and 100 give 1, and equal timestamps give 0.
     */
    private Comparator<MucMember> mMemberComparator = new Comparator<MucMember>() {
        @Override
        public int compare(MucMember lhs, MucMember rhs) {
            // The default of -1 covers both the owner-on-the-left case and the case where lhs
            // joined strictly earlier.
            int ret = -1;
            String ownerId = mMucInfo.getOwnerId();
            if (!ownerId.equals(String.valueOf(lhs.getUuid()))) {
                if (ownerId.equals(String.valueOf(rhs.getUuid()))) {
                    ret = 1;
                } else if (lhs.getJoinTimestamp() >= rhs.getJoinTimestamp()) {
                    ret = lhs.getJoinTimestamp() > rhs.getJoinTimestamp() ? 1 : 0;
                }
            }
            return ret;
        }
    };
    private View		mUpdateMemberCountZone;
    private MLTextView	mUpdateMemberCountHint;

    /**
     * Inflates the card into this layout and sizes grid columns from the screen width. It then
     * wires the grid's touch, scroll and empty-area listeners and resolves every child view, so
     * all later setters and refresh methods can use the fields directly.
     */
    public PrivateGroupSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.private_group_setting_card, this);
        mScreenWidth = GlobalData.getScreenWidth();
        // Column width is the screen width minus three inter-column gaps and 20dp of margin on
        // each side, split over four columns. For example, a 1080 px screen with an 80 px spacing
        // and 60 px per 20dp gives (1080 - 240 - 120) / 4 = 180 px per tile.
        mMemberItemWidth = (mScreenWidth - (mMemberAdapter.ColumnNum - 1)*spacing - DisplayUtils.dip2px(20) * 2) / mMemberAdapter.ColumnNum;
        mMemberGv = (ExtendGridView) findViewById(R.id.pgroup_member_area_gv);
        // A touch that lands outside every grid item leaves delete mode and asks the handler to
        // redraw with 107. The touch is reported as handled either way.
        mMemberGv.setOnTouchInvalidPositionListener(new ExtendGridView.OnTouchInvalidPositionListener() {
			
			@Override
			public boolean onTouchInvalidPosition(int motionEvent) {
				if (mMemberAdapter != null && mMemberAdapter.mIsDeleteMode) {
					mMemberAdapter.changeIsDeleteMode(false);
		            mMainHandler.sendEmptyMessage(107);
				}
				return true;
			}
		});
        mMemberGv.setNumColumns(mMemberAdapter.ColumnNum);
        // Only records that a scroll has started. The touch listener below reads that flag on
        // finger-up.
        mMemberGv.setOnScrollListener(new AbsListView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mIsSCrolled == false && scrollState != SCROLL_STATE_IDLE) {
                    mIsSCrolled = true;
                }
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        
		// Returning false lets the grid still process the same events, so item clicks and
		// scrolling keep working. A finger-up that was not part of a scroll, made while in delete
		// mode, calls cancelDeleteMode.
		mMemberGv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mIsSCrolled = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!mIsSCrolled) {
                            if(mMemberAdapter.mIsDeleteMode) {
                                cancelDeleteMode();
                            }
                        }
                        break;
                }
                return false;
            }
        });
		
		// The adapter is attached only after the column count and listeners are in place.
		mMemberGv.setAdapter(mMemberAdapter);
        mGroupNameArea = (ViewGroup) findViewById(R.id.group_setting_name_area);
        // Each settings row reuses a shared item layout with item_name_tv and item_value_tv ids.
        // Every lookup is therefore scoped to its own row ViewGroup rather than to the whole card.
        mGroupNameTv = (TextView) mGroupNameArea.findViewById(R.id.item_value_tv);
        ((TextView) mGroupNameArea.findViewById(R.id.item_name_tv)).setText(R.string.pgroup_name_key);
        // The arrow beside the group name; refreshBasicView shows it only to the creator.
        mGroupNameClickView =  (View) mGroupNameArea.findViewById(R.id.item_clickable_right_iv);
                
        mAnnounceContentZone = findViewById(R.id.private_group_annouce_content_zone);
        mAnnounceContentTv = (TextView) findViewById(R.id.announce_content_tv);
        
        mUpdateMemberCountZone = findViewById(R.id.update_member_count_zone);
        mMemberCountLimitTv = (MLTextView) findViewById(R.id.member_count_limit);
        mUpdateMemberCountHint = (MLTextView) findViewById(R.id.update_member_count_hint);
        
        // The creator row always shows its arrow. Its value text is filled in by refreshBasicView.
        mCreatorArea = (ViewGroup) findViewById(R.id.pgroup_creator_item);
        ((View)mCreatorArea.findViewById(R.id.item_clickable_right_iv)).setVisibility(View.VISIBLE);
        ((TextView) mCreatorArea.findViewById(R.id.item_name_tv)).setText(R.string.pgroup_creator_key);
        mCreatorTv = (TextView) mCreatorArea.findViewById(R.id.item_value_tv);
        mBarcodeArea = (ViewGroup) findViewById(R.id.group_setting_bar_code);
        
        ViewGroup msgNotifyArea = (ViewGroup) findViewById(R.id.pgroup_msg_notify_item);
        ((TextView) msgNotifyArea.findViewById(R.id.item_name_tv)).setText(R.string.group_notify_setting_isreceive_msg);
        mMsgNotifySb = (SwitchButton) msgNotifyArea.findViewById(R.id.item_sb);
        
        ViewGroup settingTopArea = (ViewGroup) findViewById(R.id.pgroup_setting_top_item);
        ((TextView) settingTopArea.findViewById(R.id.item_name_tv)).setText(R.string.conversation_bottom_settop);
        mSetTopSb = (SwitchButton) settingTopArea.findViewById(R.id.item_sb);
        
        mExitBtn = (BottomButtonV6) findViewById(R.id.group_setting_exit_btn);

        mTransferBtn =(BottomButtonV6) findViewById(R.id.group_setting_transfer_btn);
        // Throws ClassCastException if the view is inflated with a Context that is not an
        // Activity.
        mActivity = (Activity) getContext();
        // Repeats the column-width formula above, using the screen width cached in mScreenWidth.
        computeAvatarSize();
        
        mAlbumArea = findViewById(R.id.group_album_area);
        mReceiveMsgSb = (SwitchButton) findViewById(R.id.group_setting_isaccept_msg_cb);
    }
    
    /**
     * External title view that refreshBasicView fills with the group name and member count. It has
     * to be set before refreshBasicView runs.
     */
    public void setHeadGroupNameTv(TextView meadGroupNameTv) {
        mHeadGroupNameTv = meadGroupNameTv;
    }
    
    /**
     * Applies one of two size sets according to TextSizeUtils.sCurrentFontSize. The values 0 and 1
     * take the larger sizes in the else branch, and any other value takes the smaller sizes. Text
     * sizes are given in pixels converted from dp. Row heights are written into each view's
     * existing LayoutParams, so they show on the next layout pass.
     */
    public void setFontSize() {
        if(TextSizeUtils.sCurrentFontSize != 0 && TextSizeUtils.sCurrentFontSize != 1) {
            View tmp = findViewById(R.id.basic_info_hint);
            // Every lookup is guarded, so an id that is missing from the layout, or a view of
            // another type, is simply skipped.
            if(tmp != null && tmp instanceof TextView) {
                ((TextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(11.33f));
            }
            tmp =  findViewById(R.id.group_setting_annouce_zone);
            if(tmp  != null ) {
                ViewGroup.LayoutParams layoutParams = tmp.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(76.66f);
            }
            
            tmp = findViewById(R.id.private_group_annouce_hint_tv);
            if(tmp != null && tmp instanceof TextView) {
                ((TextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(14.0f));
            }
            tmp = findViewById(R.id.announce_content_tv);
            if(tmp != null && tmp instanceof TextView) {
                ((TextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(11.33f));
            }
            // The group-name row gets a fixed height first, then the label and value inside it are
            // resized separately.
            tmp =  findViewById(R.id.group_setting_name_area);
            if(tmp  != null ) {
                ViewGroup.LayoutParams layoutParams = tmp.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(41.67f);
            }
            if(tmp != null && tmp instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) tmp;
                View v = viewGroup.findViewById(R.id.item_name_tv);
                if(v != null && v instanceof TextView) {
                    ((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(14.0f));
                }
                
                v = viewGroup.findViewById(R.id.item_value_tv);
                if(v != null && v instanceof TextView) {
                    ((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(11.33f));
                }
            }
            
            tmp = findViewById(R.id.group_album_key_tv);
            if(tmp != null && tmp instanceof MLTextView) {
                ((MLTextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(14.0f));
            }
            
            tmp =  findViewById(R.id.group_setting_bar_code);
            if(tmp  != null ) {
                ViewGroup.LayoutParams layoutParams = tmp.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(41.67f);
            }
            
            tmp =  findViewById(R.id.qr_code_hint);
            if(tmp != null && tmp instanceof TextView) {
                ((TextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(14.0f));
            }
            
            tmp =  findViewById(R.id.pgroup_creator_item);
            if(tmp  != null ) {
                ViewGroup.LayoutParams layoutParams = tmp.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(41.67f);
            }
            
            if(tmp != null && tmp instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) tmp;
                View v = viewGroup.findViewById(R.id.item_name_tv);
                if(v != null && v instanceof TextView) {
                    ((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(14.0f));
                }
                
                v = viewGroup.findViewById(R.id.item_value_tv);
                if(v != null && v instanceof TextView) {
                    ((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(11.33f));
                }
            }
            
            tmp =  findViewById(R.id.setting_hint);
            if(tmp != null && tmp instanceof MLTextView) {
                ((MLTextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(10.0f));
            }
            tmp = findViewById(R.id.group_setting_receive_msg_zone);
            if(tmp  != null ) {
                ViewGroup.LayoutParams layoutParams = tmp.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(41.67f);
            }
            tmp = findViewById(R.id.setting_receive_msg_hint);
            if(tmp != null && tmp instanceof MLTextView) {
                ((MLTextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(14.0f));
            }
           
            tmp = findViewById(R.id.pgroup_msg_notify_item);
            if(tmp  != null ) {
                ViewGroup.LayoutParams layoutParams = tmp.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(41.67f);
            }
            if(tmp != null && tmp instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) tmp;
                View v = viewGroup.findViewById(R.id.item_name_tv);
                if(v != null && v instanceof TextView) {
                    ((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(14.0f));
                }
            }
            
            tmp = findViewById(R.id.pgroup_setting_top_item);
            if(tmp  != null ) {
                ViewGroup.LayoutParams layoutParams = tmp.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(41.67f);
            }

            if(tmp != null && tmp instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) tmp;
                View v = viewGroup.findViewById(R.id.item_name_tv);
                if(v != null && v instanceof TextView) {
                    ((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(14.0f));
                }
            }
           
            tmp = findViewById(R.id.group_setting_transfer_btn);
            if(tmp != null && tmp instanceof TextView) {
                ((TextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(12.0f));
            }
            tmp = findViewById(R.id.group_setting_exit_btn);
            if(tmp != null && tmp instanceof TextView) {
                ((TextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(12.0f));
            }
        } else {
            // Larger set, used when sCurrentFontSize is 0 or 1. Rows grow to 60dp and labels to
            // 21.5 to 24dp, against 41.67dp rows and 14dp labels in the other branch.
            View tmp =  findViewById(R.id.basic_info_hint);
            if(tmp != null && tmp instanceof TextView) {
                ((TextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(16.67f));
            }
            tmp =  findViewById(R.id.group_setting_annouce_zone);
            if(tmp  != null ) {
                ViewGroup.LayoutParams layoutParams = tmp.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(90.0f);
            }
            tmp = findViewById(R.id.private_group_annouce_hint_tv);
            if(tmp != null && tmp instanceof TextView) {
                ((TextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(24.0f));
            }
            tmp = findViewById(R.id.announce_content_tv);
            if(tmp != null && tmp instanceof TextView) {
                ((TextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(16.67f));
            }  
            tmp =  findViewById(R.id.group_setting_name_area);
            if(tmp != null && tmp  != null ) {
                ViewGroup.LayoutParams layoutParams = tmp.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(60.0f);
            }
            if(tmp != null && tmp instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) tmp;
                View v = viewGroup.findViewById(R.id.item_name_tv);
                if(v != null && v instanceof TextView) {
                    ((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(24.0f));
                }
                
                v = viewGroup.findViewById(R.id.item_value_tv);
                if(v != null && v instanceof TextView) {
                    ((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(16.67f));
                }
            } 
            tmp = findViewById(R.id.group_album_key_tv);
            if(tmp != null && tmp instanceof MLTextView) {
                ((MLTextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(24.0f));
            }
            
            tmp =  findViewById(R.id.group_setting_bar_code);
            if(tmp  != null ) {
                ViewGroup.LayoutParams layoutParams = tmp.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(60.0f);
            }
            tmp =  findViewById(R.id.qr_code_hint);
            if(tmp != null && tmp instanceof TextView) {
                ((TextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(24.0f));
            }
            tmp =  findViewById(R.id.pgroup_creator_item);
            if(tmp  != null ) {
                ViewGroup.LayoutParams layoutParams = tmp.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(60.0f);
            }
            if(tmp != null && tmp instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) tmp;
                View v = viewGroup.findViewById(R.id.item_name_tv);
                if(v != null && v instanceof TextView) {
                    ((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(24.0f));
                }
                
                v = viewGroup.findViewById(R.id.item_value_tv);
                if(v != null && v instanceof TextView) {
                    ((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(16.67f));
                }
            }
            tmp =  findViewById(R.id.setting_hint);
            if(tmp != null && tmp instanceof MLTextView) {
                ((MLTextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(18.00f));
            }
            tmp =  findViewById(R.id.group_setting_receive_msg_zone);
            if(tmp  != null ) {
                ViewGroup.LayoutParams layoutParams = tmp.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(60.0f);
            }
            tmp =  findViewById(R.id.setting_receive_msg_hint);
            if(tmp != null && tmp instanceof MLTextView) {
                ((MLTextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(21.50f));
            }
            tmp = findViewById(R.id.pgroup_msg_notify_item);
            if(tmp  != null ) {
                ViewGroup.LayoutParams layoutParams = tmp.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(60.0f);
            }
            if(tmp != null && tmp instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) tmp;
                View v = viewGroup.findViewById(R.id.item_name_tv);
                if(v != null && v instanceof TextView) {
                    ((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(21.50f));
                }
            }
            tmp = findViewById(R.id.pgroup_setting_top_item);
            if(tmp  != null ) {
                ViewGroup.LayoutParams layoutParams = tmp.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(60.0f);
            }
            if(tmp != null && tmp instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) tmp;
                View v = viewGroup.findViewById(R.id.item_name_tv);
                if(v != null && v instanceof TextView) {
                    ((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(21.50f));
                }
            }
            tmp = findViewById(R.id.group_setting_transfer_btn);
            if(tmp != null && tmp instanceof TextView) {
                ((TextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(20.0f));
            }
            tmp = findViewById(R.id.group_setting_exit_btn);
            if(tmp != null && tmp instanceof TextView) {
                ((TextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(20.0f));
            }
        }
    }
    
    /**
     * Applies the same font-size rule as setFontSize to a single member tile's name: 12dp for most
     * settings, 13.33dp when sCurrentFontSize is 0 or 1. It is called once for each newly inflated
     * tile.
     */
    private void setFontSizeForMemberView(View view) {
        if(view == null) {
            MyLog.w(TAG + " setFontSizeForMemberView view == null");
        } else {
            if(TextSizeUtils.sCurrentFontSize != 0 && TextSizeUtils.sCurrentFontSize != 1) {
                View tmp = view.findViewById(R.id.group_setting_member_name_tv);
                if(tmp != null && tmp instanceof TextView) {
                    ((TextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(12.0f));
                }
            } else {
                View tmp = view.findViewById(R.id.group_setting_member_name_tv);
                if(tmp != null && tmp instanceof TextView) {
                    ((TextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(13.33f));
                }
            }
        }
    }
    
    /**
     * Replaces the list held on the shared card view, which the adapter reads directly.
     * setComposeTabMucCardView must have been called first.
     */
    public void setMucMemberList(List<MucMember> mucMemberList) {
        this.mComposeTabMucCardView.mMemberList = mucMemberList;
    }
    
   /**
    * Receives message 107 whenever delete mode is toggled and after a successful add or delete, so
    * the host can redraw.
    */
   public void setMainHandler(Handler handler) {
       mMainHandler = handler;
   }
    
    public SwitchButton getReceiveMsgCb() {
        return mReceiveMsgSb;
    }
    
    public ViewGroup getReceiveHistoryMsgArea() {
        return mReceiveHistoryMsgArea;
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
     * refreshBasicView clears this listener for users who are not the creator. A listener set
     * before that refresh is lost for them; one set afterwards stays.
     */
    public void setGroupNameClickListener(android.view.View.OnClickListener listener) {
        mGroupNameArea.setOnClickListener(listener);
    }
    
    public void setGroupBarCodeClickListener(android.view.View.OnClickListener listener) {
        mBarcodeArea.setOnClickListener(listener);
    }
    
    public void setCreatorAreaClickListener(android.view.View.OnClickListener listener) {
        mCreatorArea.setOnClickListener(listener);
    }
    
    public void setExitBtnClickListener(android.view.View.OnClickListener listener) {
        mExitBtn.setOnClickListener(listener);
    }
    
    public void setTransferBtnClickListener(android.view.View.OnClickListener listener) {
        mTransferBtn.setOnClickListener(listener);
    }
    
    public void setEditAnnounceClickListener(android.view.View.OnClickListener listener) {
    	mAnnounceContentZone.setOnClickListener(listener);
    }
    
    public void setUpdateGroupMemberCountLimit(android.view.View.OnClickListener listener) {
    	mUpdateMemberCountZone.setOnClickListener(listener);
    }
   
    /**
     * Same column-width formula as in the constructor, based on mScreenWidth.
     */
    private void computeAvatarSize() {
        int screenWidth = mScreenWidth;
        mMemberItemWidth = (screenWidth - (mMemberAdapter.ColumnNum - 1)*spacing - DisplayUtils.dip2px(20) * 2) / mMemberAdapter.ColumnNum;
    }

    public void setComposeTabMucCardView(ComposeTabMucCardView composeTabMucCardView) {
        mComposeTabMucCardView = composeTabMucCardView;
    }

    /**
     * Stores the reference used by nearly every method here: the comparator, the refresh, the
     * adapter counts and both tasks.
     */
    public void setMucInfo(MucInfo mucInfo) {
        mMucInfo = mucInfo;
    }
    
    /**
     * Regenerates the group's composite avatar from the current MucInfo. It does nothing when no
     * MucInfo has been set.
     */
    public void destroy() {
        GroupAvatarImage groupAvatar = null;
        if(mMucInfo != null) {
            groupAvatar = new GroupAvatarImage(mMucInfo);
            FrescoImageWorker.reGenerateGroupAvatarImage(groupAvatar);
        }
    }
    
    /**
     * Fills the header title, group name, creator, announcement, member-limit row and the exit and
     * transfer buttons from mMucInfo and the shared member list. It returns early only when
     * mMucInfo is null, so the card view, its list and the head title view must already be set.
     */
    public void refreshBasicView() {
        if (mMucInfo == null) {
            MyLog.e(TAG + " bindBaseArea mucInfo is null");
            return;
        }
        // Builds the header text as the group name followed by the formatted member count in
        // parentheses. The count comes from the shared list, not from MucInfo.
        String groupName = MucInfoUtils.getMucName(mMucInfo) + "("
                + getContext().getString(R.string.member_count,
                        (mComposeTabMucCardView.mMemberList.size())) + ")";
        if (!TextUtils.isEmpty(groupName)) {
            MLTextUtils.setTextViewWithSmileySpan(mHeadGroupNameTv, groupName);
        }
        MLTextUtils.setTextViewWithSmileySpan(mGroupNameTv, MucInfoUtils.getMucName(mMucInfo));
            
        //设置创建者，查询创建者备注信息，没有用昵称
        String ownerId = MucInfoUtils.getOwnerId(mMucInfo);
        // Looks up the owner as a stored member of this group, so the name shown is the member's
        // display name when a local row exists. Both ids go through Long.valueOf, which throws
        // NumberFormatException for non-numeric input. Without a local row it falls back to the
        // owner name stored in MucInfo.
        MucMember mucMember = MucMemberBiz.queryMemberOfMuc(Long.valueOf(MucInfoUtils.removeMucOrGroupTail(MucInfoUtils.getMucId(mMucInfo))), Long.valueOf(ownerId));
        String ownerName;
        if(mucMember != null) {
            ownerName = mucMember.getDisplayName();
        } else {
            ownerName = MucInfoUtils.getOwnerName(mMucInfo);
        }
        MLTextUtils.setTextViewWithSmileySpan(mCreatorTv, ownerName);
        
        //设置群公告
        String groupAnnounce = MucInfoUtils.getMucAnnouce(mMucInfo);
        // Roles of 3 and above get the prompt to write an announcement when it is empty, and lower
        // roles get the no-announcement text. In both cases runs of newlines are collapsed, so
        // "a\n\n\nb" is shown as "a\nb".
        if(MucInfoUtils.getMyRole(mMucInfo) >= 3) {
    		if (TextUtils.isEmpty(groupAnnounce)) {  					
    			mAnnounceContentTv.setText(getContext().getString(R.string.private_group_input_announce_tips));
    		} else {
    			MLTextUtils.setTextViewWithSmileySpan(mAnnounceContentTv, groupAnnounce.replaceAll("[\n]+", "\n")); 
    		}
    	} else {
    		if (TextUtils.isEmpty(groupAnnounce)) {  					
    			mAnnounceContentTv.setText(getContext().getString(R.string.muc_setting_noannounce_tips));
    		} else {
    			MLTextUtils.setTextViewWithSmileySpan(mAnnounceContentTv, groupAnnounce.replaceAll("[\n]+", "\n")); 
    		}
    	}
        
        // Only the creator sees the member-limit row. Its text is built from the
        // "GroupMemberLimit" field of MucInfo.
        if(MucInfoUtils.isCreatedByMe(mMucInfo)) {
        	mUpdateMemberCountZone.setVisibility(VISIBLE);
        	mMemberCountLimitTv.setText(String.format(getContext().getString(R.string.member_count_limit_hint), mMucInfo.getFieldAsInteger("GroupMemberLimit")));
        	mUpdateMemberCountHint.setText(String.format(getContext().getString(R.string.update_member_count_title), getContext().getString(R.string.group)));
        } else {
        	mUpdateMemberCountZone.setVisibility(GONE);
        }
        
        if(MucInfoUtils.isCreatedByMe(mMucInfo)) {
            mGroupNameClickView.setVisibility(VISIBLE);           
        } else {
            mGroupNameClickView.setVisibility(View.INVISIBLE);
            // Non-creators also lose any click listener on the name area, not just the arrow.
            mGroupNameArea.setOnClickListener(null);
        }
        
        // For the creator the exit button becomes destroy. Transfer appears only when the list
        // holds more than one member, so a creator alone in the group (size 1) has nobody to
        // transfer to and the button is hidden.
        if(MucInfoUtils.isCreatedByMe(mMucInfo)) {
        	mExitBtn.setText(mActivity.getString(R.string.destroy_group));
            if(mComposeTabMucCardView.mMemberList.size() > 1) {
                mTransferBtn.setText(R.string.transfer_group);
                mTransferBtn.setVisibility(VISIBLE);
            } else {
                mTransferBtn.setVisibility(View.GONE);
            }
        } else {
        	mExitBtn.setText(mActivity.getString(R.string.exit_group));
            mTransferBtn.setVisibility(View.GONE);
        }
        
    }
    

    
    /**
     * 显示群成员头像
     */
    public void showMucMembers() {        
        // Sizes the grid by hand before refreshing it. Item 0 is measured unconstrained to get one
        // row's height, and the height is rows × itemHeight + (rows − 1) × spacing + 40dp. For
        // example, 7 members with admin rights give 9 items and 3 rows; with 240 px items, 80 px
        // spacing and 120 px for 40dp, the height is 720 + 160 + 120 = 1000 px. With no MucInfo
        // the count is 0 and the height becomes 40dp minus one spacing.
        mMemberGv.setBackgroundColor(getResources().getColor(R.color.private_group_bg_color));
        
        int rowNum = mMemberAdapter.getRowNum();
        MyLog.v(TAG + " showMucMembers rowNum : " + rowNum);
        LinearLayout.LayoutParams params = null;
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // A throwaway view is built just for measuring. For a non-empty list this binds member 0,
        // which also starts that member's avatar load.
        View v = mMemberAdapter.getView(0, null, mMemberGv);
        v.measure(w, h);
        int itemHeight = v.getMeasuredHeight();
        int height = itemHeight * rowNum + (rowNum -1)* spacing + DisplayUtils.dip2px(40);
        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        mMemberGv.setLayoutParams(params);
        mMemberAdapter.notifyDataSetChanged();
    }

    /**
     * True for group admins and for the creator. It decides whether the adapter adds the delete
     * tile after the add tile.
     */
    private boolean isAdmin() {
    	return (MucInfoUtils.isMeCanAdmin(mMucInfo) || MucInfoUtils.isCreatedByMe(mMucInfo));
    }
    
    /**
     * Opens the recipient picker for the free slots left in the group. With a limit of 50 and 48
     * members, two picks are allowed; at 50 members a toast is shown instead, worded for private
     * or other groups, and no activity starts.
     */
    private void gotoRecipientsSelectActivity() {
        int count = mComposeTabMucCardView.mMemberList.size();
        int leftCount = MucInfoUtils.getMucMemberLimit(mMucInfo) - count;
        if (leftCount <= 0) {
            ToastUtils.showToast(mActivity, MucInfoUtils.isPrivate(mMucInfo)?R.string.big_group_member_cannot_add_more:R.string.muc_group_member_cannot_add_more);
        } else {
            if (leftCount < 0) {
                leftCount = 0;
            }
            Intent intent = new Intent(mActivity, RecipientsSelectActivity.class);
            // Current member ids are passed as an exclusion list, with duplicates dropped, so
            // existing members cannot be picked again.
            List<String> excludeList = new ArrayList<String>();
            if (mMucInfo != null && mComposeTabMucCardView.mMemberList != null && mComposeTabMucCardView.mMemberList.size() > 0) {
                int cnt = mComposeTabMucCardView.mMemberList.size();
                MucMember gm = null;
                for (int i = 0; i < cnt; i++) {
                    gm = mComposeTabMucCardView.mMemberList.get(i);
                    if (!excludeList.contains(String.valueOf(gm.getMemberId()))) {
                        excludeList.add(String.valueOf(gm.getMemberId()));
                    }
                }
            }
            if (excludeList.size() > 0) {
                String[] excludes = new String[excludeList.size()];
                excludeList.toArray(excludes);
                intent.putExtra("ext_exc_lst", excludes);
            }
            // The pick limit is the free-slot count computed above. The other fixed extras
            // configure the picker as RecipientsSelectActivity reads them.
            intent.putExtra("ext_max_sel", leftCount);
            intent.putExtra("extra_is_group_as_a_whole_when_counting", false);
            intent.putExtra("extra_selected_types", 8);
            intent.putExtra("extra_selected_mode", 1);
            intent.putExtra("extra_batch_mode_right_visilibity", View.INVISIBLE);
            // The result goes to the host Activity, which has to forward it to onActivityResult
            // for the new members to be added.
            mActivity.startActivityForResult(intent, REQUEST_FOR_CHOSE_MEMEBER);   
        } 
    }
    
    /**
     * Entry point the host Activity calls with its own results. Request codes other than
     * REQUEST_FOR_CHOSE_MEMEBER are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FOR_CHOSE_MEMEBER) {
            handleRequestCodeChoseMember(resultCode, data);
        }
    }
    
    /**
     * On RESULT_OK with data, parses the chosen recipients from "ext_sel_recips" and starts
     * AddGroupMemberTask for this group. A null data Intent and any other result code only produce
     * a log line.
     */
    private void handleRequestCodeChoseMember(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            MyLog.v(TAG + " handleRequestCodeChoseMember result OK. data == " + data);
            if (data != null) {
                BuddyPair[] accounts = BuddyPair.parseBuddyPairArray(data.getParcelableArrayExtra("ext_sel_recips"));
                AddGroupMemberTask addGroupMemberTask = new AddGroupMemberTask(mActivity, MucInfoUtils.getMucId(mMucInfo));
                // The array is wrapped in a two-level array so that, through the varargs
                // parameter, doInBackground sees it as params[0].
                AsyncTaskUtils.exe(1, addGroupMemberTask, new BuddyPair[][]{accounts});
            }
        } else {
            MyLog.v(TAG + " handleRequestCodeChoseMember resultCode == "+ resultCode);
        }
    }

    /**
     * Inner, non-static task, so it reads and replaces the card's mMucInfo, shared member list,
     * adapter and handler. Its result map carries the server outcome keyed by "requestReturn",
     * "addCount", "inviteCount", "rejectiveXiCount" and "description".
     */
    public class AddGroupMemberTask extends AsyncTask<BuddyPair[], Void, Map<String, String>> {
        /**
         * Soft reference to the Activity, which can be cleared under memory pressure. Each
         * callback checks get() before showing or dismissing UI.
         */
        private SoftReference<Activity> mActivity;
        private String mGroupId;
        private MLProgressDialog mDialog;
        private List<MucMember> mNewMemberList;
        public AddGroupMemberTask(Activity ctx, String gid) {
            this.mActivity = new SoftReference<Activity>(ctx);
            this.mGroupId = gid;
        }

        @Override
        protected void onPreExecute() {           
            // The progress dialog is shown only while the Activity reference is still set.
            // Otherwise mDialog stays null and is skipped on completion.
            if (this.mActivity.get() != null ) {
                mDialog = MLProgressDialog.show(mActivity.get(), null, GlobalData.app().getResources().
                        getString(R.string.group_member_processing));
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        protected Map<String, String> doInBackground(BuddyPair[]... params) {
            Map<String, String> bret = new HashMap<String, String>();
            if (params != null && params[0] != null) {
                BuddyPair[] result = params[0];
                List<String> idList = new ArrayList<String>();
                List<String> personIdList = new ArrayList<String>();
                List<String> groupIdList = new ArrayList<String>();
                List<String> memberIds = new ArrayList<String>();
                if (result != null) {
                    String localStr = null;
                    for (BuddyPair buddyPair : result) {
                        if (buddyPair.getBuddyType() == 0) {
                            localStr = String.valueOf(buddyPair.getUuid());
                            try {
                                // An id that fails to parse as a long is logged and left out of
                                // the request instead of failing the whole task.
                                if (!idList.contains(localStr) && !memberIds.contains(Long.parseLong(localStr))) {
                                    idList.add(localStr);
                                    personIdList.add(localStr);
                                }
                            } catch (NumberFormatException e) {
                                MyLog.e(e);
                            }
                        } else {
                            // only single persons are invited; other selections are just logged
                            MyLog.v(TAG + " doInBackground buddyPair.getBuddyType() == " + buddyPair.getBuddyType());
                        }
                    }
                    bret = MucManager.getInstance().inviteMembersToGroup(mGroupId, MLAccount.getInstance().getUUID(), personIdList, groupIdList, "");
                    // Only a "0" result that reports at least one added member triggers a resync
                    // and a reload of the shared member list. That reload is read here on the
                    // background thread; onPostExecute swaps it in and message 107 asks for a redraw.
                    if (bret.containsKey("requestReturn")) {
                        String requestReturn = bret.get("requestReturn");
                        // addCount is parsed with Integer.valueOf, so a non-numeric value would
                        // throw here on the background thread.
                        if (requestReturn.equals("0") && bret.containsKey("addCount") && Integer.valueOf(bret.get("addCount")) > 0) {
                            MucMemberSyncManager.getInstance().getMucMembersOfGroupIncrement(mMucInfo.getUuid(), MucInfoUtils.getMucMemberUpdateTime(mMucInfo));
                            List<MucMember> memberList = MucMemberBiz.queryAllMembersOfMuc(MucInfoUtils.getMucId(mMucInfo), true);
                            if (!memberList.isEmpty()){
                            	memberList = MucManager.getInstance().sortMemberListByRole(memberList);
                            }
                            mNewMemberList = memberList;
                        }
                    }
                }
            }
            return bret;
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            // The list swap and redraw happen even if the Activity is finishing. Dismissing the
            // dialog and showing toasts happen only when it is still alive and not finishing.
            if (mNewMemberList != null) {
                mComposeTabMucCardView.mMemberList = mNewMemberList;
                mMemberAdapter.notifyDataSetChanged();
                if (mMainHandler != null) {
                    mMainHandler.sendEmptyMessage(107);
                }
            }
            if (mActivity.get() != null && !mActivity.get().isFinishing()) {
                if(mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Missing count keys are treated as 0.
                int addCount = result.containsKey("addCount")?Integer.valueOf(result.get("addCount")):0;
                int inviteCount = result.containsKey("inviteCount")?Integer.valueOf(result.get("inviteCount")):0;
                if (result.containsKey("requestReturn")) {
                    String requestReturn = result.get("requestReturn");
                    // "-1" shows nothing. "0" shows the rejection text if the server sent one, and
                    // otherwise a counts toast. "-2" shows the server description, or a generic
                    // failure message when there is none.
                    if (requestReturn.equals("-1")) {
                    } else if (requestReturn.equals("0")) {
                        String rejectXi = result.get("rejectiveXiCount");
                        if(!TextUtils.isEmpty(rejectXi)) {
                            Toast.makeText(mActivity.get(), rejectXi.toString(), Toast.LENGTH_SHORT).show();
                            // The rejection message replaces the counts toast rather than being
                            // shown alongside it.
                            return;
                        }                        
                        String toastStr = "";
                        // Toast wording follows the counts: add 3 and invite 0 uses add_count with
                        // 3, add 0 and invite 2 uses invite_count with 2, and both non-zero uses
                        // add_invite_count. Both zero is only logged.
                        if (addCount == 0 && inviteCount == 0) {
                            MyLog.e(TAG + " onPostExecute requestReturn == 0, but addCount == 0 && inviteCount == 0. is wrong Status");
                        } else {
                            if (addCount == 0 || inviteCount == 0) {
                                if (addCount == 0) {
                                    toastStr = getResources().getString(R.string.invite_count, inviteCount);
                                } else if (inviteCount == 0) {
                                    toastStr = getResources().getString(R.string.add_count, addCount);
                                }
                            } else {
                                toastStr = getResources().getString(R.string.add_invite_count, addCount, inviteCount);
                            }
                            if (!TextUtils.isEmpty(toastStr)) {
                                Toast.makeText(mActivity.get(), toastStr, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (requestReturn.equals("-2")) {
                        String description = result.get("description");
                        if (TextUtils.isEmpty(description)) {
                            Toast.makeText(mActivity.get(),R.string.create_group_add_member_failed,Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mActivity.get(), description.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Lays out member tiles first, then an add tile, then a delete tile that only admins see. With
     * 5 members and an admin outside delete mode there are 7 positions: 0 to 4 are members, 5 is
     * add, 6 is delete. In delete mode both extra tiles are dropped and only the 5 members remain.
     * Each avatar view carries its position as a tag for the click and long-click listeners.
     */
    class MemberAdapter extends BaseAdapter implements View.OnLongClickListener {
        /**
         * Number of extra tiles after the members. It is recomputed on every getCount call, so it
         * follows the current delete mode and admin rights.
         */
        int mExtraCnt = 1;
        /**
         * Four columns. The grid's column count, the tile width and getRowNum all read this value.
         */
        int ColumnNum = 4;
        private boolean mIsDeleteMode = false;
        /**
         * Fixed pixel height of the name label under each avatar.
         */
        int nameTvHeight = DisplayUtils.dip2px(20);
        
        @Override
        public boolean onLongClick(View v) {
            boolean consumed = false;
            if (v.getTag() != null) {
                int index = Integer.valueOf(v.getTag().toString());
                if (index != 0) {
                    if(MucInfoUtils.isCreatedByMe(mMucInfo)) {
                        changeIsDeleteMode(!mIsDeleteMode);
                        mMainHandler.sendEmptyMessage(107);
                    }
                    consumed = true;
                }
            }
            return consumed;
        }
        
        /**
         * Keeps the grid's own delete-mode flag in step with the adapter's. The grid relies on it
         * for handling touches outside items.
         */
        void changeIsDeleteMode(boolean isDelMode) {
            mIsDeleteMode = isDelMode;
            mMemberGv.setIsInDeleteMode(mIsDeleteMode);
        }

        /**
         * Ceiling division of the item count by the column count: 9 items give (9 + 3) / 4 = 3
         * rows, and 8 give 11 / 4 = 2.
         */
        int getRowNum() {
            return (getCount() + ColumnNum - 1) / ColumnNum;
        }

        @Override
        public int getCount() {
            // Zero without MucInfo, which leaves the grid empty. Otherwise it is the shared list
            // size plus the extra tiles.
            int count = 0;
            if (mMucInfo != null) {
                if(!mIsDeleteMode) {
                    mExtraCnt = isAdmin() ? 2 : 1;
                } else {
                    mExtraCnt = 0;
                }
                count = mComposeTabMucCardView.mMemberList.size() + mExtraCnt;
            }
            return count;
        }

        @Override
        public Object getItem(int i) {
           // Indexes straight into the member list, so it is meaningful only for member positions.
           // The add and delete tile positions lie past the end of the list.
           return mComposeTabMucCardView.mMemberList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            //convertView不为空，因为adapter重用机制，所以的话是无法直接新建布局对象的，需要判空重新建立
            if (convertView == null) {
                // A new tile is sized to one column width, with a square icon container and a
                // fixed-height name label. Its font size is set once here, and its Holder is
                // stored as the view's tag for reuse.
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.group_setting_member_item_v6, null);
                holder = new Holder();
                holder.avatarIv = (MLDraweeView) convertView.findViewById(R.id.group_setting_member_icon_iv);
                holder.roleIv = (ImageView) convertView.findViewById(R.id.member_item_avatar_role_iv);
                holder.editIv = (ImageView) convertView.findViewById(R.id.member_item_avatar_edit_iv);
                holder.nameTv = (TextView) convertView.findViewById(R.id.group_setting_member_name_tv);
                holder.nameTv.setTextColor(getResources().getColor(R.color.white_75_transparent));
                convertView.setLayoutParams(new AbsListView.LayoutParams(mMemberItemWidth, LayoutParams.WRAP_CONTENT));
                
                ViewGroup IconContainer = (ViewGroup)convertView.findViewById(R.id.icon_container);
                IconContainer.setLayoutParams(new LinearLayout.LayoutParams(mMemberItemWidth,(int)(mMemberItemWidth)));
                
                holder.nameTv.setLayoutParams(new LinearLayout.LayoutParams(mMemberItemWidth, nameTvHeight));
                holder.nameTv.setTextColor(mActivity.getResources().getColor(R.color.black_60_transparent));
                
                setFontSizeForMemberView(convertView);
                convertView.setTag(holder);               
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Clears the avatar first so a recycled tile does not keep showing the previous
            // member's picture while the new one loads.
            holder.avatarIv.setImageBitmap(null);
            if (position < mComposeTabMucCardView.mMemberList.size()) {
                MucMember member = mComposeTabMucCardView.mMemberList.get(position);
                bindMemberView(member, holder);
            } else if (position == mComposeTabMucCardView.mMemberList.size()) {
                holder.roleIv.setVisibility(View.GONE);
                holder.editIv.setVisibility(View.GONE);
                holder.avatarIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.pgroup_setting_member_add));
                holder.nameTv.setText(R.string.muc_invite_email_firend_add);
            } else if (position == mComposeTabMucCardView.mMemberList.size() + 1) {
                holder.roleIv.setVisibility(View.GONE);
                holder.editIv.setVisibility(View.GONE);
                holder.avatarIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.pgroup_setting_member_delete));
                holder.nameTv.setText(R.string.delete_photo);
            }
            // The avatar's tag holds its position. The click and long-click listeners read it back
            // with toString and Integer.valueOf to decide what was tapped.
            holder.avatarIv.setTag(position);
            holder.avatarIv.setOnClickListener(itemClickListener);
            holder.avatarIv.setOnLongClickListener(this);

            return convertView;
        }

        class Holder {
            MLDraweeView avatarIv;
            ImageView roleIv;
            ImageView editIv;
            TextView nameTv;
        }

        /**
         * Attached only to the edit icon that bindMemberView shows in delete mode, whose tag holds
         * the MucMember to remove.
         */
        private OnClickListener deleteClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    MucMember member = (MucMember) v.getTag();
                    deleteGroupMember(member);
                }
            }
        };

        /**
         * Refuses with a toast when there is no network. Otherwise it wraps the single member in a
         * list and starts DeleteMemberTask in the background.
         */
        private void deleteGroupMember(MucMember member) {
            if(member != null) {
                if (!Network.hasNetwork(mActivity)) {
                    ToastUtils.showToast(mActivity, R.string.network_error_forbidden);
                    return;
                }
                List<MucMember> memberToDeleteList = new ArrayList<MucMember>();
                memberToDeleteList.add(member);
                DeleteMemberTask deleteMemberTask = new DeleteMemberTask(memberToDeleteList);
                AsyncTaskUtils.exe(1, deleteMemberTask, new Void[0]);   
            }
        }
        
        /**
         * Checks the network before handling any tap, including taps on the add and delete tiles.
         * A member tile opens that member's profile, but not in delete mode, where removal goes
         * through the edit icon. The add tile opens the picker, and the delete tile toggles delete
         * mode and asks for a redraw.
         */
        private OnClickListener itemClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (view.getTag() != null) {
                    if (!Network.hasNetwork(mActivity)) {
                        ToastUtils.showToast(mActivity, R.string.network_error_forbidden);
                        return;
                    }
                    int index = Integer.valueOf(view.getTag().toString());
                    if(index < mComposeTabMucCardView.mMemberList.size()) {
                        if (!mIsDeleteMode) {
                            MucMember member = mComposeTabMucCardView.mMemberList.get(index);
                            MiliaoStatistic.recordAction(2618);
                            String senderAccount = JIDUtils.getFullSmtpName(String.valueOf(member.getMemberId()));                       
                            
                            // A photo counts only when the avatar URL is non-empty and passes
                            // CommonUtils.isValidUrl. Only then is the URL passed on to the
                            // profile screen.
                            boolean hasPhoto = (!TextUtils.isEmpty(member.getAvatarUrl()) && CommonUtils.isValidUrl(member.getAvatarUrl()));
                            
                            HashMap<String, String> maps = new HashMap<String, String>();
                            maps.put("account", senderAccount);
                            maps.put("svmsg", MucInfoUtils.getMucName(mMucInfo));
                            maps.put("refer", MucInfoUtils.isMeInMuc(mMucInfo)?"msoc":"ssoc");
                            maps.put("nickname", member.getDisplayName());
                            maps.put("has_photo", String.valueOf(hasPhoto));
                            
                            String refer = "ssoc";
                            if(MucInfoUtils.isPrivate(mMucInfo)) {
                                refer = "mgc";
                            } else {
                                if(MucInfoUtils.isMeInMuc(mMucInfo)) {
                                    refer = "msoc";
                                }
                            }
                            maps.put("refer", refer);
                            
                            if(hasPhoto) {
                                maps.put("extra_avatar_url", member.getAvatarUrl());
                            }
                        
                            UserProfileFactory.startUserProfile(mActivity, maps);
                        }
                        
                    } else if (index == mComposeTabMucCardView.mMemberList.size()) {
                        gotoRecipientsSelectActivity();
                    } else if (index == mComposeTabMucCardView.mMemberList.size() + 1) {
                        changeIsDeleteMode(!mIsDeleteMode);
                        mMainHandler.sendEmptyMessage(107);
                    }
                }
            }
        };

        /**
         * Caches the smiley-span text built for each display name so that rebinding recycled tiles
         * skips rebuilding the spans. It grows by one entry for each distinct name shown.
         */
        private HashMap<String, CharSequence> mNameMap = new HashMap<String, CharSequence>();

        /**
         * On a cache miss MLTextUtils both sets the text and returns the CharSequence it built,
         * which is stored. Later hits set that stored value directly.
         */
        private void setNameTv(TextView tv, String name) {
            if (mNameMap.containsKey(name)) {
                tv.setText(mNameMap.get(name));
            } else {
                CharSequence cs = MLTextUtils.setTextViewWithSmileySpan(tv, name);
                mNameMap.put(name, cs);
            }
        }

        /**
         * 布置成员bar
         *
         * @param member
         * @param holder
         */
        private void bindMemberView(MucMember member, Holder holder) {           
            // Only a middle-size URL that contains "http" is loaded through Fresco, at
            // mMemberAvatarSize with a round filter and a loading placeholder. Anything else shows
            // the default bitmap at once.
            String avatarUrl = PhotoNameUtil.getMiddleAvatarUrl(member.getAvatarUrl());
            Bitmap bm = mAvatarBmpCache.getDefaultGirlBmp(true);
            Bitmap loadingBM = mAvatarBmpCache.getLoadingBoylBmp(true);
            if (!TextUtils.isEmpty(avatarUrl) && avatarUrl.contains("http")) {
                HttpImage shi = new HttpImage(avatarUrl);
                shi.width = mMemberAvatarSize;
                shi.height = mMemberAvatarSize;
                RoundAvatarFilter filter = new RoundAvatarFilter();
                shi.filter = filter;
                shi.loadingBitmap = loadingBM;
                FrescoImageWorker.loadImage(shi, holder.avatarIv,ScalingUtils.ScaleType.FIT_CENTER);
            } else {
                holder.avatarIv.setImageBitmap(bm);
            }
            String nick = null;
            // Members without a display name are labelled with their uuid.
            if (TextUtils.isEmpty(member.getDisplayName())) {
                nick = String.valueOf(member.getUuid());
            } else {
                nick = member.getDisplayName();
            }
            setNameTv(holder.nameTv, nick);
            // The edit icon is reset first because tiles are recycled. Without this, a delete icon
            // from an earlier member could stay visible.
            holder.editIv.setVisibility(View.GONE); 
            holder.editIv.setOnClickListener(null);
            // In delete mode the delete icon appears only on members whose role is below mine. A
            // viewer with role 4 sees it on a role-2 member but not on another role-4 member,
            // including themself.
            if(mIsDeleteMode && MucInfoUtils.getMyRole(mMucInfo) > member.getMemberRole()) {
                holder.editIv.setVisibility(View.VISIBLE);
                holder.editIv.setTag(member);
                holder.editIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.group_card_icon_delete));
                holder.editIv.setOnClickListener(deleteClickListener);
            }
            // Role 4 shows the creator badge, and roles 3 and 2 hide it. Any other value is logged
            // and leaves the badge as the recycled view last had it.
            switch (member.getMemberRole()) {
                // creator
                case 4:
                    holder.roleIv.setImageDrawable(getResources().getDrawable(R.drawable.group_icon_creator));
                    holder.roleIv.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.roleIv.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.roleIv.setVisibility(View.GONE);
                    break;
                default:
                    MyLog.e("illegal memberRole:" + member.getMemberRole());
                    break;
            }
        }
        

    }  
    
    /**
     * Finishes the hosting Activity and reports the back press as handled.
     */
    public boolean onBackPressed() {
        mActivity.finish();
        return true;
    }
    
    private void cancelDeleteMode() {
    }
    
    /**
     * Deletes members in the background while a progress dialog is shown. It then resyncs the list
     * and swaps it in on success, or shows a failure toast.
     */
    private class DeleteMemberTask extends AsyncTask<Void, Void, Boolean> {
        MLProgressDialog dialog = null;
        
        private List<MucMember> mMemberToDeleteList = null;
        
        private List<MucMember> mNewMemberList = null;
        
        public DeleteMemberTask(List<MucMember> memberIdList) {
            mMemberToDeleteList = memberIdList;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is tied directly to mActivity, with no liveness check, unlike the add
            // task.
            dialog = MLProgressDialog.show(mActivity, null,
                    mActivity.getString(R.string.deleting));
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean bret = false;
            // Without MucInfo or with nothing to delete, no request is sent and the result is
            // false, which leads to the failure toast.
            if (mMucInfo == null || mMemberToDeleteList == null || mMemberToDeleteList.size() <= 0) {
                return bret;
            }
            MyLog.v(TAG + " DeleteMemberTask mMemberIdList.size() == " + mMemberToDeleteList.size());
            List<String> memberIdsToDeleteList = new ArrayList<String>();
            for (MucMember mucMember : mMemberToDeleteList) {
                // The server call takes member ids as strings, one for each member in the list.
                memberIdsToDeleteList.add(String.valueOf(mucMember.getMemberId()));
            }
            bret = MucManager.getInstance().batchDeleteGroupMembers(MucInfoUtils.getMucId(mMucInfo), memberIdsToDeleteList);
            // After a successful delete, the member list is resynced and reloaded on this
            // background thread; onPostExecute swaps it in and asks for a redraw.
            if (bret) {
                MucMemberSyncManager.getInstance().getMucMembersOfGroupIncrement(mMucInfo.getUuid(), MucInfoUtils.getMucMemberUpdateTime(mMucInfo));
                List<MucMember> memberList = MucMemberBiz.queryAllMembersOfMuc(MucInfoUtils.getMucId(mMucInfo), true);
                if (!memberList.isEmpty()){
                	memberList = MucManager.getInstance().sortMemberListByRole(memberList);
                }
                mNewMemberList = memberList;
                MyLog.v(TAG + " DeleteMemberTask mMucMemberList.size() == " + memberList.size());                
            }
            return bret;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The dialog is dismissed before either outcome is reported.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            boolean bret = result;
            if(bret) {
                // On success the list replaces the shared one, the adapter refreshes, and message
                // 107 goes to the handler, which must be set because it is not checked for null
                // here.
                mComposeTabMucCardView.mMemberList = mNewMemberList;
                mMemberAdapter.notifyDataSetChanged();
                mMainHandler.sendEmptyMessage(107);
                ToastUtils.showToast(mActivity, R.string.group_member_delete_member_success);
            } else {
                ToastUtils.showToast(mActivity, R.string.group_member_delete_member_failed);
            }
        }
    }

}
