/*
 * Contacts tab: builds the contact list view once, shows a single "add" button in the shared
 * bottom bar, and keeps the tab badge in step with two static counters. It registers on EventBus
 * in onAttach and unregisters in onDetach, so count events arrive whenever it is attached, even
 * before or after its view exists. The badge is sNewSixinCnt plus sMucCnt, pushed to
 * MainTabFragment. The XMTabHost callbacks need setViews before setCurrentBottomOperationView.
 */
package com.xiaomi.channel.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.notification.activity.OtherNotificationActivity;
import com.xiaomi.channel.pojo.Sixin;
import com.xiaomi.channel.ui.AddNewFriendsActivity;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.view.ContactListView;
import com.xiaomi.channel.ui.view.XMTabHost;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactFragment extends BaseTabHostFragment implements XMTabHost.ControlBottomOperationViewsCallBack {
    public static final String TAG = "ContactFragment";
    /**
     * Drawn once from GlobalData when the class loads, shared by every instance.
     */
    public static final int REQUEST_CODE = GlobalData.getRequestCode();
    /**
     * Static counters shared by all instances; their sum is the tab badge.
     */
    public static int sNewSixinCnt = 0;
    public static int sMucCnt = 0;
    
    private ContactListView mContactListView;
    private Activity mActivity;
    private BottomOperationViewV6 mBottomOperationView;
    private View mBottomSplitLine;
    private ArrayList<BottomOperationViewV6.OperationViewData> mOpList = null;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.contact_tab, null);
        mContactListView = (ContactListView)v.findViewById(R.id.contact_list_view);
        mContactListView.setFragment(this);
        // onAttach runs before onCreateView, so mActivity is already set here.
        mContactListView.setActivity(mActivity);
        mContactListView.onCreate();
        // Reads mContactListView, so it must run after the list is created above.
        updateCurrentFragmentNewCount();
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        registerEventBus();
    }

    /**
     * Null checks here and below cover tab callbacks or events that arrive before createView has
     * run.
     */
    public void onSelected() {
        if (mContactListView != null) {
            mContactListView.onSelected();
        }
    }
    
    public void onDisselected() {
        if (mContactListView != null) {
            mContactListView.hidePreviewIndex();
        }
        
    }
    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

    @Override
    public void setViews(BottomOperationViewV6 bottomOperationView, View splitLine, ViewGroup mRefreshWeatherUpdateTime) {
        mBottomOperationView = bottomOperationView;
        mBottomSplitLine = splitLine;
    }

    @Override
    public ArrayList<BottomOperationViewV6.OperationViewData> getOperationViewDataList() {
        // Built lazily on first call; later calls return the same one-entry list, whose button
        // opens AddNewFriendsActivity.
        if (mOpList == null) {
            mOpList = new ArrayList<BottomOperationViewV6.OperationViewData>();
            BottomOperationViewV6.OperationViewData addData = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_add,
                    R.string.maybe_interested_add_msg, 0, "", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ContactFragment.this.getActivity().startActivity(new Intent(ContactFragment.this.getActivity(), AddNewFriendsActivity.class));

                        }
                    });
            mOpList.add(addData);
        }
        return mOpList;
    }

    @Override
    public void setCurrentBottomOperationView() {
        // Dereferences the fields from setViews, so that call must come first.
        mBottomOperationView.setVisibility(View.VISIBLE);
        mBottomSplitLine.setVisibility(View.VISIBLE);
        mBottomOperationView.changeOperationViews(getOperationViewDataList());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyLog.v(TAG + " onActivityResult");
        if (mContactListView != null) {
            mContactListView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClickBottomOperationView() {
        if (mContactListView != null) {
            mContactListView.scrollToTop();
        }
    }
    
    /**
     * Only pairs with status 1 and a non-empty Sixin list act; they push the current sNewSixinCnt,
     * not a count taken from the event. With two such pairs, the list and badge are refreshed
     * twice.
     */
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onEventMainThread(MLEvent.SixinDbChangeEvent event) {
        if (event == null) {
            return;
        }
        ArrayList<Pair<Integer, ArrayList<Sixin>>> list = event.getChangedList();
        if (list == null || list.isEmpty()) {
            return;
        }
        for (Pair<Integer, ArrayList<Sixin>> pair : event.getChangedList()) {
            if (pair == null) {
                continue;
            }
            int status = pair.first;
            if (status == 1) {
                ArrayList<Sixin> sixins = pair.second;
                if (sixins == null || sixins.isEmpty()) {
                    continue;
                }
                if (mContactListView != null) {
                    mContactListView.setFriendRequestItemCount(sNewSixinCnt);
                }
                updateTabNewAlert();
            }
        }
    }
    
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContactListView != null) {
            mContactListView.onDestroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unregisterEventBus();
    }
    

    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Unlike the other delegations, this has no null check on the list view.
        return mContactListView.onContextItemSelected(item);
    }
    
    public void updateTabNewAlert() {
        int totalCount = getTotalNewCount();
        // The badge goes to the contact tab slot of the MainTabFragment singleton.
        MainTabFragment.getInstance().showNewAlert(MainTabFragment.TAB_INDEX_CONTACT, false, totalCount, true); 
    }
    
    /**
     * Static, so callable without an instance; for example 2 new requests and 3 group notices give
     * 5.
     */
    public static int getTotalNewCount() {
        int totalCount = sNewSixinCnt + sMucCnt;
        return totalCount;
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MLEvent.NotificationCountChangeEvent notificationCountChangeEvent) {
        if (notificationCountChangeEvent == null) {
            return;
        }
        // The action picks the refresh: this branch first reloads sMucCnt from
        // OtherNotificationActivity, while the next two re-push stored counts. Other actions are
        // ignored.
        if ("muc_noti_count_changed" == notificationCountChangeEvent.getAction()) {
            sMucCnt = OtherNotificationActivity.sMucData.count;
            if (mContactListView != null) {
                mContactListView.setMucItemCount(sMucCnt);
            }
            updateTabNewAlert();
        }
        else if ("muc_count_changed" == notificationCountChangeEvent.getAction()) {
            if (mContactListView != null) {
                mContactListView.setMucItemCount(sMucCnt);
            }
            updateTabNewAlert();
        }
        else if ("sixin_count_changed" == notificationCountChangeEvent.getAction()) {
            if (mContactListView != null) {
                mContactListView.setFriendRequestItemCount(sNewSixinCnt);
            }
            updateTabNewAlert();
        }
    }

    /**
     * Reloads the group count, pushes both counts to the list, then updates the badge; it reads
     * mContactListView with no null check.
     */
    public void updateCurrentFragmentNewCount() {
        sMucCnt = OtherNotificationActivity.sMucData.count;
        mContactListView.setMucItemCount(sMucCnt);
        mContactListView.setFriendRequestItemCount(sNewSixinCnt);
        updateTabNewAlert();
    }
}
