/*
 * Shows the contact tab: a friend list, a bottom bar with one add-friend action, and a tab badge
 * built from the sixin and muc counts. The counts are static fields, so the static
 * resetNewSixinCnt and addNewSixinCnt can change them and announce the change by broadcast. The
 * receiver that initReceiver registers from createView picks up that broadcast and refreshes the
 * list's item counts and the badge. createView also subscribes to buddy and conversation changes,
 * and onDetach undoes all three registrations. onSelected, onDisselected, onPause and onResume
 * track whether the tab is in front and how long it was used.
 */
package com.xiaomi.channel.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.CommonApplication;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.base.log.MyLog;
import com.xiaomi.channel.sixin.SixinManager;
import com.xiaomi.channel.ui.AddNewFriendsActivity;
import com.xiaomi.channel.ui.FriendListView;
import com.xiaomi.channel.ui.OtherNotificationActivity;
import com.xiaomi.channel.ui.XMMainTabActivity;
import com.xiaomi.channel.ui.fragment.BaseTabHostFragment;
import com.xiaomi.channel.ui.view.XMTabHost;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.util.MiliaoStatistic;

import java.util.ArrayList;
import java.util.HashSet;

@SuppressLint("NewApi")
public class FriendFragment extends BaseTabHostFragment implements XMTabHost.ControlBottomOperationViewsCallBack,SixinManager.NewAlertConversationListenser {

    public static final String TAG = "FriendFragment";
    
    /**
     * The counts and the foreground flag are static, so every instance shares them and they
     * outlive a recreated fragment.
     */
    private static int mNewSixinCnt = 0;
    private static int mNewMucCnt = 0;
    /**
     * Holds the total taken the last time the badge was computed while the tab was in front; the
     * badge stays hidden until the total rises above it.
     */
    private static int mLastSixinCnt ;
    private static boolean mIsForground = false;
    private FriendListView mFriendListView;
    private BottomOperationViewV6 mBottomOperationView;
    private View mBottomSplitLine;
    private XMMainTabActivity mActivity;
    private ImageWorker mWorker;
    private long mLastResumeTime;
    BroadcastReceiver mReceiver;
    
    /**
     * While the tab is in front, the current total becomes the baseline and 0 is returned, which
     * hides the badge. Otherwise the full total is returned only when it exceeds that baseline.
     * For example, with 3 sixin and 2 muc seen in front, the baseline is 5; if sixin grows to 4 in
     * the background, this returns 6, while any total of 5 or less returns 0.
     */
    public  static  int getTotalNewCount(){
        int count = mNewSixinCnt + mNewMucCnt;
        if(mIsForground){
           mLastSixinCnt = count;
           count = 0;
        }
        if( count <= mLastSixinCnt){
            count = 0;
        }
        return count;
    }
    /**
     * Pushes the badge value to the activity's contact tab, so mActivity must already be set by
     * onAttach.
     */
    public void updateTabNewAlert(){
        int count = getTotalNewCount();
        mActivity.showNewAlert(XMMainTabActivity.TAB_INDEX_CONTACT, false,count);
    }
    /**
     * Built once by getOperationViewDataList and reused after that.
     */
    ArrayList<BottomOperationViewV6.OperationViewData> mOpList = null;
    public static final String ACTION_NEW_SIXIN_CNT = "action_new_sixin_cnt";
    public static final String ACTION_NEW_PRIVATEGROUP_CNT = "action_new_privategroup_cnt";
    /**
     * Replaces the sixin count and broadcasts ACTION_NEW_SIXIN_CNT; the receiver of an attached
     * instance then refreshes the list and badge. With no instance attached, the value is still
     * kept in the static field.
     */
    public static void resetNewSixinCnt(int numCnt) {
        MyLog.v("onNewSixinCnt = " + numCnt);
        mNewSixinCnt = numCnt;
        Intent i = new Intent();
        i.setAction(ACTION_NEW_SIXIN_CNT);
        GlobalData.app().sendBroadcast(i);
        
    }
    /**
     * Works like resetNewSixinCnt but adds diff to the current count, so 2 pending plus a diff of
     * 3 gives 5.
     */
    public static void addNewSixinCnt(int diff) {
        MyLog.v("onNewSixinCnt = " + diff);
        mNewSixinCnt += diff;
        Intent i = new Intent();
        i.setAction(ACTION_NEW_SIXIN_CNT);
        GlobalData.app().sendBroadcast(i);
    }
 
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mFriendListView != null) {
            mFriendListView.onDestroy();
        }
        BuddyCache.removeBuddyDataChangeListener(mBuddyDataChangeListener);
      
       if(mReceiver!=null){
           mActivity.unregisterReceiver(mReceiver);
       }
	    SixinManager.getInstance().removeConverListener(this);
    }
   

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an XMMainTabActivity or this cast throws; mWorker taken here is used
        // later by createView, which the fragment lifecycle runs after attach.
        mActivity = (XMMainTabActivity)getActivity();
        mWorker = mActivity.getImageWorker();
    }

    @Override
    public void setViews(BottomOperationViewV6 operationViewHolder, View splitLineView, ViewGroup appLayout) {
        mBottomOperationView = operationViewHolder;
        mBottomSplitLine = splitLineView;
    }

    @Override
    public ArrayList<BottomOperationViewV6.OperationViewData> getOperationViewDataList() {
    	if(mOpList == null){
    		mOpList = new ArrayList<BottomOperationViewV6.OperationViewData>();
        	// The single entry uses the add icon and text; tapping it opens AddNewFriendsActivity.
        	BottomOperationViewV6.OperationViewData addData = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_add, R.string.maybe_interested_add_msg, 0, "", new View.OnClickListener() {
        		@Override
                public void onClick(View v) {
        			mActivity.startActivity(new Intent(mActivity, AddNewFriendsActivity.class));
        		}
        	});
            mOpList.add(addData);
    	}
        return mOpList;
    }

    @Override
    public void setCurrentBottomOperationView() {
        mBottomOperationView.setVisibility(View.VISIBLE);
        mBottomSplitLine.setVisibility(View.VISIBLE);
        mBottomOperationView.changeOperationViews(getOperationViewDataList());
    }

    @Override
    public void onClickBottomOperationView() {
        mFriendListView.scrollToTop();
    }

    @Override
    protected View createView(LayoutInflater inflater, final ViewGroup container) {
        View root = inflater.inflate(R.layout.friend_tab, container, false);
        this.mFriendListView = (FriendListView) root.findViewById(R.id.friend_list_view);
        // Gives the list the activity's image worker and its avatar cache for loading pictures.
        mFriendListView.onCreate(null, mWorker, mWorker.avatarBmpCache);

        // These three registrations are released in onDetach.
        BuddyCache.addBuddyDataChangeListener(mBuddyDataChangeListener);
        SixinManager.getInstance().registerConverListener(this);
        initReceiver();
        return root;
    }

    /**
     * source and jids are ignored, so any buddy change refreshes the whole list; the null check
     * covers a change arriving before createView has set the list.
     */
    private void onBuddyChanged(int source, HashSet<String> jids) {
        if (mFriendListView != null) {
            mFriendListView.onBuddyDataChanged();
        }
    }

    private final BuddyCache.BuddyDataChangeListener mBuddyDataChangeListener = new BuddyCache.BuddyDataChangeListener() {
        @Override
        public void onBuddyDataChanged(final int source, final HashSet<String> jids) {
            // Runs the refresh through the global handler instead of on the thread that reported
            // the change.
            ChannelApplication.getGlobalHandler().post(new Runnable() {
                public void run() {
                    onBuddyChanged(source, jids);
                }});
        }
    };
   
    /**
     * Posted to the global handler; it sets the friend-request item count and then recomputes the
     * badge.
     */
    void setNewSixinCnt(final int count){
        CommonApplication.getGlobalHandler().post(new Runnable() {
            public void run() {
                mFriendListView.setFriendRequestItemCount(count);
                updateTabNewAlert();
            }});
        
    }
    /**
     * Runs directly on the thread that delivers the broadcast, unlike setNewSixinCnt.
     */
    void setNewMucCnt(final int count){
        mFriendListView.setMucItemCount(count);
        updateTabNewAlert();
    }
    public void  initReceiver(){
        // The null check keeps one instance from registering its receiver twice.
        if(mReceiver == null){
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    MyLog.v(TAG + " onReceive action="+action );
                    // The sixin count is already in the static field, so only the refresh is
                    // needed; the muc count is first copied from
                    // OtherNotificationActivity.sMucData.
                    if (action.equalsIgnoreCase(ACTION_NEW_SIXIN_CNT)) {
                        setNewSixinCnt(mNewSixinCnt);
                    }
                    else if (action.equals("muc_noti_count_changed")) {
                        mNewMucCnt = OtherNotificationActivity.sMucData.count;
                        setNewMucCnt(mNewMucCnt);
                    }
                }
            };
            IntentFilter intent = new IntentFilter();
            intent.addAction(ACTION_NEW_SIXIN_CNT);
            intent.addAction("muc_noti_count_changed");
            mActivity.registerReceiver(mReceiver, intent);
        }
    }
    
   

    @Override
    public void conversationUpdate(int newMsgCount) {
        // Adds the reported new messages to the shared count and refreshes directly, without a
        // broadcast.
        mNewSixinCnt +=newMsgCount;
        setNewSixinCnt(mNewSixinCnt);
        
    }
    
    @Override
    public void onSelected(){
        super.onSelected();
        // Starts the usage timer and marks the tab as in front, so updateTabNewAlert stores the
        // current total as the baseline and clears the badge.
        mLastResumeTime = SystemClock.elapsedRealtime();
        mIsForground = true;
        updateTabNewAlert();
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return mFriendListView.onContextItemSelected(item);
    }
    
    @Override
    public void onDisselected(){
        super.onDisselected();
        // Records the time since the last selection or resume under the statistic key as the tab
        // leaves the front.
        long diff = SystemClock.elapsedRealtime() - mLastResumeTime;
        MiliaoStatistic.getInstance().recordUseTime("and_20150304", diff);
        mIsForground = false;
        mFriendListView.hidePreviewIndex();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Records usage only when the tab host shows tab index 1, so a pause while another tab is
        // shown adds nothing.
        if (mActivity.getTabHost().getCurrentTab() == 1) {
            long diff = SystemClock.elapsedRealtime() - mLastResumeTime;
            MiliaoStatistic.getInstance().recordUseTime("and_20150304", diff);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the timer so time spent paused is not counted.
        mLastResumeTime = SystemClock.elapsedRealtime();
    }
    
}
