/*
 * Shows the conversation list and its batch-edit mode. A worker handler thread loads every
 * conversation into a map keyed by buddy, and the UI thread pushes that map's values into the list
 * adapter, putting off each redraw while the list is flinging. A long press enters batch mode: the
 * shared action bar shows a title bar and a bottom bar, and the adapter's checked map decides
 * which buttons are enabled and what the mark-read, pin, not-often-see and delete tasks act on.
 * EventBus events either schedule a full reload or only refresh display spans and redraw.
 * Registration happens in createView and unregistration in onDestroyView.
 */
package com.xiaomi.channel.ui.conversation;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.milink.sdk.base.CustomHandlerThread;
import com.xiaomi.channel.R;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.biz.ConversationBiz;
import com.xiaomi.channel.biz.MucInfoBiz;
import com.xiaomi.channel.biz.SubscriptionBuddyBiz;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.cache.CommonBuddyCache;
import com.xiaomi.channel.cache.MucInfoCache;
import com.xiaomi.channel.chat.SmsUtils;
import com.xiaomi.channel.chat.xmppmessages.action.ChatIqActionOperation;
import com.xiaomi.channel.chat.xmppmessages.action.MucIqActionOperation;
import com.xiaomi.channel.chat.xmppmessages.action.SubscribeActionOperation;
import com.base.dialog.MyAlertDialog;
import com.evteria.live.communication.chat.common.ui.RotateProgressBar;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.dao.Conversation;
import com.xiaomi.channel.ui.conversation.ConversationListItem.ConversationDragStateListener;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.data.MucInfoForCache;
import com.xiaomi.channel.data.SubscriptionBuddyForCache;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.launch.JumpActivity;
import com.xiaomi.channel.manager.RobotBuddyManager;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.messagesearch.GlobalSearchActivity;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.utils.OfflineNotificationBarHelper;
import com.xiaomi.channel.ui.activity.RecipientsSelectActivity;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.DoudouViewV6;
import com.xiaomi.channel.ui.fragment.BaseTabHostFragment;
import com.xiaomi.channel.ui.fragment.MainTabFragment;
import com.xiaomi.channel.ui.view.MLActionBar;
import com.xiaomi.channel.ui.view.XMTabHost;
import com.xiaomi.channel.utils.ICallBack;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own scroll, item-click and long-click listener, the tab host's
 * bottom-operation callback and the adapter's parent container, so all of these interfaces share
 * the fields below.
 */
public class ConversationFragment extends BaseTabHostFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        XMTabHost.ControlBottomOperationViewsCallBack, ConversationListAdapter.OnCommunicationWithParentContainer {
    
    /**
     * Used as the prefix of every log line here and as the name of the worker handler thread.
     */
    public static final String TAG = "ConversationFragment";
    
    /**
     * Static, so every instance shares it; isForground returns it.
     */
    private static boolean sForground = false;
    
    /**
     * Taken from GlobalData once per instance and used only to start the search screen;
     * onActivityResult handles only the contacts token, so a result for this code is ignored.
     */
    private final int REQUEST_FOR_GOTO_SEARCH = GlobalData.getRequestCode();
    
    private View mSearchView = null;
    private TextView mSearchTextView = null;
    
    protected Activity mContext;
    protected ConversationListAdapter mListAdapter;
    protected View mDoudouFooter;
    
    /**
     * One entry per buddy, because buddies are the keys. loadAllConversations replaces the whole
     * map from the worker thread, while the UI thread and POSTING event handlers read it, so it is
     * a ConcurrentHashMap.
     */
    protected Map<Buddy, Conversation> mDataSource = new ConcurrentHashMap<>();
    
    private View mListFooter;
    
    /**
     * Becomes true after the first load reaches the UI thread; from then on an empty adapter shows
     * the empty-text footer instead of the spinner.
     */
    private volatile boolean mHasBeenQuery = false;
    /**
     * Set by startQueryForAll and cleared when a load reaches the UI thread; refreshListFooter
     * reads it to choose the spinner.
     */
    protected volatile boolean mIsLoading;
    protected volatile boolean mPendingNewQuery;
    
    protected View mEditTitleBar;
    /**
     * True from startBatchEditMode until exitBatchMode or the hide-finished listener clears it;
     * isBatchMode returns it, and item clicks toggle selection while it is set.
     */
    protected boolean mIsEditMode = false;
    
    protected View mBottomBatchEditLayout;
    
    protected DoudouViewV6 mClearUnReadBtn;
    private DoudouViewV6 mSetTopBtn;
    private DoudouViewV6 mNotOftenSeeBtn;
    protected DoudouViewV6 mDeleteBtn;
    /**
     * Stamped by every doNotifyDataSetChanged run.
     */
    private long mLastRefreshTime = 0;
    
    private static final long REFRESH_OFFSET = 1000L;
    
    /**
     * Handles the cancel and select-all views of the batch-edit title bar; getTitleEditBar
     * attaches it to both.
     */
    private View.OnClickListener mTitleEditModeListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.conversation_edit_title_cancel_btn:
                exitBatchMode();
                break;
            
            case R.id.conversation_edit_title_select_all:
                // isAllSelected is true while the button still reads "select all", so this press
                // checks every adapter item and turns the label into a cancel text. Any other
                // label clears the whole selection. Example: five items, none checked, label
                // "select all": all five are put and the label becomes cancel.
                if (isAllSelected()) {
                    for (int i = 0; i < mListAdapter.getCount(); i++) {
                        Conversation data = (Conversation) mListAdapter.getItem(i);
                        // The map is keyed by buddy, so items that were already checked are
                        // overwritten, not added twice.
                        mListAdapter.getCheckedMap().put(data.getBuddy(), data);
                    }
                    mSelectAllBtn.setText(getString(R.string.batch_cancel_select));
                } else {
                    mSelectAllBtn.setText(getString(R.string.select_all));
                    mListAdapter.getCheckedMap().clear();
                }
                // Recomputes the title count and the bottom button states from the new checked map
                // before the list is redrawn.
                updateEditBtns();
                notifyAdapter();
                break;
            
            }
            
        }
        
    };

    /**
     * Progress dialog shown while a group is created; a field, so onCreateFinish can dismiss the
     * one onPreCreate opened.
     */
    private MLProgressDialog mDialog;
    
    /**
     * When the bar starts to show, buttons and list are refreshed, so the item checked by the long
     * press appears checked as the bar slides in.
     */
    private MLActionBar.OnShowListener mOnShowListener = new MLActionBar.OnShowListener() {
        @Override
        public void onShowStart() {
            updateEditBtns();
            notifyAdapter();
        }
        
        @Override
        public void onShowFinished() {
            
        }
    };
    
    private MLActionBar.OnHideListener mOnHideListener = new MLActionBar.OnHideListener() {
        
        @Override
        public void onHideStart() {
        
        }
        
        // Selection is cleared here, after the hide animation, not in exitBatchMode. reset leaves
        // the shared bar blank for the next startBatchEditMode.
        @Override
        public void onHideFinished() {
            mIsEditMode = false;
            mListAdapter.getCheckedMap().clear();
            notifyAdapter();
            MLActionBar bar = getMLActionBar();
            bar.reset();
        }
    };
    
    /**
     * Pull distance in pixels (100 dp converted once, when the class loads). Releasing the list
     * beyond it starts a refresh.
     */
    private static final int OFFSET = DisplayUtils.dip2px(100f);

    private TextView mSelectAllBtn;
    private TextView mTitleMiddleTv;
    private View mCancelEditModeBtn;
    private ConversationBouncingListView mListView;
    private View mBottomSplitLine;
    private BottomOperationViewV6 mBottomOperationView;
    private OfflineNotificationBarHelper mNotifBarHelper;
    private XMTabHost mTabHost;
    
    /**
     * A public no-argument constructor lets the framework recreate the fragment.
     */
    public ConversationFragment() {
    }
    
    public static boolean isForground() {
        return sForground;
    }
    
    /**
     * Built lazily by the initAction methods below; each is created at most once per instance, so
     * later calls reuse the same object and click listener.
     */
    private BottomOperationViewV6.OperationViewData mActionSendMsg;
    private BottomOperationViewV6.OperationViewData mActionMarkRead;
    private BottomOperationViewV6.OperationViewData mActionTop;
    private BottomOperationViewV6.OperationViewData mActionDelete;
    private BottomOperationViewV6.OperationViewData mActionMarkAllRead;
    private BottomOperationViewV6.OperationViewData mActionNotWatch;
    
    /**
     * The views store these tags, and mClickListener compares them to decide which action a click
     * means.
     */
    public static final String ACTION_BUTTON_EDIT_TAG = "action_button_edit";
    public static final String ACTION_BUTTON_MARK_READ_TAG = "action_button_mark_read";
    public static final String ACTION_BUTTON_MARK_ALL_READ_TAG = "action_button_mark_all_read";
    public static final String ACTION_BUTTON_TOP_TAG = "action_button_top";
    public static final String ACTION_BUTTON_DELETE_TAG = "action_button_delete";
    public static final String ACTION_BUTTON_NOT_WATCH_TAG = "action_button_not_watch";
    
    /**
     * Builds the only action the normal bottom bar shows. The guard makes repeated calls, such as
     * the one in getOperationViewDataList, cheap.
     */
    private void initActionEdit() {
        if (mActionSendMsg == null) {
            mActionSendMsg = new BottomOperationViewV6.OperationViewData(
                    R.drawable.action_button_new_message,
                    R.string.action_button_send_msg,
                    0,
                    ACTION_BUTTON_EDIT_TAG, mClickListener);
        }
    }
    
    private void initActionDelete() {
        if (mActionDelete == null) {
            mActionDelete = new BottomOperationViewV6.OperationViewData(
                    R.drawable.action_button_delete,
                    R.string.conversation_bottom_delete,
                    0,
                    ACTION_BUTTON_DELETE_TAG, mClickListener);
        }
    }
    
    private void initActionMarkRead() {
        if (mActionMarkRead == null) {
            mActionMarkRead = new BottomOperationViewV6.OperationViewData(
                    R.drawable.action_button_mark_read,
                    R.string.conversation_bottom_clearunread,
                    0,
                    ACTION_BUTTON_MARK_READ_TAG, mClickListener);
        }
    }
    
    private void initActionMarkAllRead() {
        if (mActionMarkAllRead == null) {
            mActionMarkAllRead = new BottomOperationViewV6.OperationViewData(
                    R.drawable.action_button_mark_read_all,
                    R.string.all_marked_readed,
                    0,
                    ACTION_BUTTON_MARK_ALL_READ_TAG, mClickListener);
        }
    }
    
    private void initActionNotWatch() {
        if (mActionNotWatch == null) {
            mActionNotWatch = new BottomOperationViewV6.OperationViewData(
                    R.drawable.action_button_not_watch,
                    R.string.conversation_archive,
                    0,
                    ACTION_BUTTON_NOT_WATCH_TAG, mClickListener);
        }
    }
    
    private void initActionTop() {
        if (mActionTop == null) {
            mActionTop = new BottomOperationViewV6.OperationViewData(
                    R.drawable.action_button_top,
                    R.string.conversation_bottom_settop,
                    0,
                    ACTION_BUTTON_TOP_TAG, mClickListener);
        }
    }
    
    /**
     * Message code on mHandler for a deferred redraw. notifyAdapter and the conversation-change
     * event both remove pending copies before sending, so a burst of requests collapses into one
     * redraw.
     */
    private final int NOTIFY_ADAPTER = 100111;
    
    /**
     * While flinging, any pending redraw is replaced by one 200 ms later, and the handler keeps
     * postponing it until the fling ends. Otherwise the redraw happens now. The direct branch
     * touches views, so callers must be on the UI thread.
     */
    protected void notifyAdapter() {
        if (mIsFling) {
            mHandler.removeMessages(NOTIFY_ADAPTER);
            mHandler.sendEmptyMessageDelayed(NOTIFY_ADAPTER, 200);
        } else {
            doNotifyDataSetChanged();
        }
    }
    
    /**
     * Steps run in order: the adapter gets the data, is notified, then the footer reads adapter
     * emptiness, then the edit buttons are recomputed from the checked map.
     */
    private void doNotifyDataSetChanged() {
        // The adapter is rebuilt from a live view of the concurrent map.
        mListAdapter.setDataSource(mDataSource.values(), false, true);
        mListAdapter.notifyDataSetChanged();
        refreshListFooter();
        updateEditBtns();
        mLastRefreshTime = System.currentTimeMillis();
    }
    
    public void setXMTabHost(XMTabHost tabHost) {
        this.mTabHost = tabHost;
    }
    
    /**
     * Position 0 is the search header, because header views count as list positions, so this
     * scrolls to the very top.
     */
    @Override
    public void onClickBottomOperationView() {
        if (mListView != null) {
            mListView.setSelection(0);
        }
    }
    
    /**
     * Only the operation view and split line are kept; the result container is ignored.
     * setCurrentBottomOperationView depends on these fields, so this must run first.
     */
    @Override
    public void setViews(BottomOperationViewV6 bottomOperationView, View bottomSplitLineView, ViewGroup opeationResultContainer) {
        mBottomOperationView = bottomOperationView;
        mBottomSplitLine = bottomSplitLineView;
    }
    
    /**
     * Shows the shared bottom bar with the single send-message action; onExitBatchEditMode
     * restores the same state after batch mode.
     */
    @Override
    public void setCurrentBottomOperationView() {
        mBottomOperationView.setVisibility(View.VISIBLE);
        mBottomSplitLine.setVisibility(View.VISIBLE);
        mBottomOperationView.changeOperationViews(getOperationViewDataList());
    }
    
    /**
     * Replaced by a new list on every getOperationViewDataList call.
     */
    private ArrayList<BottomOperationViewV6.OperationViewData> mOperationList = null;
    /**
     * Each call returns a new list holding only the send-message action, so a caller never shares
     * its list with an earlier caller.
     */
    @Override
    public ArrayList<BottomOperationViewV6.OperationViewData> getOperationViewDataList() {
        mOperationList = null;
        mOperationList = new ArrayList<BottomOperationViewV6.OperationViewData>();
        initActionEdit();
        mOperationList.add(mActionSendMsg);
        return mOperationList;
    }
    
    /**
     * Routes bottom-bar clicks by tag. The edit and batch actions record a statistic code first;
     * not-often-see records none.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            if (ACTION_BUTTON_EDIT_TAG.equals(tag)) {
                MiliaoStatistic.recordAction(mContext, 20150027);
                startChoosePeople();
            } else if (ACTION_BUTTON_MARK_READ_TAG.equals(tag)) {
                MiliaoStatistic.recordAction(mContext, 20150038);
                // Passes the adapter's live checked map, so the background task sees whatever is
                // checked when it iterates.
                onClickClearUnread(true, mListAdapter.getCheckedMap());
            } else if (ACTION_BUTTON_NOT_WATCH_TAG.equals(tag)) {
                onClickAddNotOftenSee();
            } else if (ACTION_BUTTON_TOP_TAG.equals(tag)) {
                MiliaoStatistic.recordAction(mContext, 2932);
                onClickSetTop();
            } else if (ACTION_BUTTON_DELETE_TAG.equals(tag)) {
                MiliaoStatistic.recordAction(mContext, 2933);
                onClickDelete();
            } else if (ACTION_BUTTON_MARK_ALL_READ_TAG.equals(tag)) {
                // With no unread conversations, the press does nothing, not even show a dialog.
                if (mListAdapter.getUnreadHashMap().size() > 0) {
                    new MyAlertDialog.Builder(mContext)
                            .setMessage(R.string.mark_all_read_tag)
                            .setPositiveButton(R.string.voip_feedback_confirm, new DialogInterface.OnClickListener() {
                                
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MiliaoStatistic.recordAction(mContext, 20150034);
                                    HashMap<Buddy, Conversation> hashMap = new HashMap<Buddy, Conversation>();
                                    
                                    // Copies the unread entries into a new map so the task
                                    // iterates a snapshot, not the adapter's map that later
                                    // redraws may change.
                                    hashMap.putAll(mListAdapter.getUnreadHashMap());
                                    onClickClearUnread(true, hashMap);
                                }
                            })
                            .setNegativeButton(R.string.voip_feedback_cancel, null)
                            .show();
                }
            }
        }
        
    };
    
    /**
     * Opens the recipient picker in select-to-talk mode; its result returns through
     * onActivityResult with TOKEN_PICK_CONTACTS.
     */
    public void startChoosePeople() {
        Intent intent = new Intent(mContext, RecipientsSelectActivity.class);
        intent.putExtra("extra_selected_types", 2);
        intent.putExtra("extra_selected_mode", 1);
        intent.putExtra("ext_batch_select_title", getString(R.string.select_people_to_talk));
        intent.putExtra("extra_is_show_bottom_animation", true);
        intent.putExtra("extra_is_select_to_talk_mode", true);
        intent.putExtra("extra_batch_mode_right_visilibity", View.GONE);
        intent.putExtra("extra_is_show_header_friend_item_title", true);
        startActivityForResult(intent, RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
    }
    
    /**
     * Only the contact-pick request is handled; other request codes, including the search one, are
     * dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS) {
            handleRequestCodeTokenPickContacts(resultCode, data);
        }
    }

    /**
     * On RESULT_OK with data: one picked recipient opens that chat directly, several create a
     * private group and then open it, and none only logs. Any other result code only logs.
     */
    private void handleRequestCodeTokenPickContacts(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            MyLog.v(TAG + " handleRequestCodeTokenPickContacts RESULT_OK");
            if (data == null) {
                MyLog.v(TAG + " handleRequestCodeTokenPickContacts data == null");
            } else {
                final BuddyPair[] buddyPairs = BuddyPair.parseBuddyPairArray(data.getParcelableArrayExtra("ext_sel_recips"));
                if (buddyPairs != null && buddyPairs.length > 0) {
                    if (buddyPairs.length == 1) {
                        // 选中一个人的进入聊天页
                        JumpActivity.jumpComposeMessageFragment(getActivity(), buddyPairs[0].getUuid(), buddyPairs[0].getBuddyType());
                    } else {
                        // 选中多个人的进入群的聊天详情页
                        List<String> recipients = new ArrayList<String>();
                        // The group-creation call takes recipients as strings of their uuids.
                        for (BuddyPair buddyPair : buddyPairs) {
                            recipients.add(String.valueOf(buddyPair.getUuid()));
                        }
                        // Dialog and toast work in these callbacks is posted to the global UI
                        // handler, not run in place; the jump on success is called directly.
                        MucManager.OnCreateMucFinishListener onCreateMucFinishListener = new MucManager.OnCreateMucFinishListener() {
                            
                            @Override
                            public void onPreCreate() {
                                GlobalData.getGlobalUIHandler().post(new Runnable() {
                                    
                                    @Override
                                    public void run() {
                                        // Stored in mDialog so onCreateFinish can dismiss it.
                                        mDialog = MLProgressDialog.show(getActivity(), null, getActivity().getString(R.string.group_creating));
                                    }
                                });
                            }
                            
                            @Override
                            public void onCreateFinish(final boolean success, final String info) {
                                GlobalData.getGlobalUIHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mDialog != null && mDialog.isShowing()) {
                                            mDialog.dismiss();
                                        }
                                    }
                                });
                                // 在这UI线程不进行任何操作。
                                if (success) {
                                    // On success, info carries the new group id with a tail:
                                    // removeMucOrGroupTail strips it and Long.valueOf parses the
                                    // rest, so a non-numeric remainder throws
                                    // NumberFormatException. An empty info is treated as a network
                                    // failure.
                                    if (!TextUtils.isEmpty(info)) {
                                        JumpActivity.jumpComposeMessageFragment(getActivity(), Long.valueOf(MucInfoUtils.removeMucOrGroupTail(info)), 1);
                                    } else {
                                        GlobalData.getGlobalUIHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showToast(getActivity(), R.string.muc_create_failed_by_networking);
                                            }
                                        });
                                    }
                                } else {
                                    // A failure message from the server is shown as is; without
                                    // one, the generic network-failure text is used.
                                    if (!TextUtils.isEmpty(info)) {
                                        GlobalData.getGlobalUIHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showToast(getActivity(), info);
                                            }
                                        });
                                    } else {
                                        GlobalData.getGlobalUIHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showToast(getActivity(), R.string.muc_create_failed_by_networking);
                                            }
                                        });
                                    } 
                                }
                            }
                            
                            @Override
                            public void onCreateCanceled() {
                            }
                        };
                        MucManager.getInstance().createPrivateGroup(getActivity(), recipients, null, onCreateMucFinishListener);
                    }
                } else {
                    MyLog.v(TAG + " handleRequestCodeTokenPickContacts buddyPairs.length == 0");
                }
            }
        } else {
            MyLog.v(TAG + " handleRequestCodeTokenPickContacts resultCode == " + resultCode);
        }
    }

    /**
     * setTop true means at least one checked conversation is unpinned, so the button offers
     * pinning; false means all are pinned, so it offers unpinning. onClickSetTop later reads this
     * label to pick the direction. Returns early once the activity is gone.
     */
    private void updateSetTopIv(boolean setTop) {
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        if (!setTop) {
            mSetTopBtn.getDoudouNameTv().setText(getString(R.string.conversation_botton_clear_settop));
            mSetTopBtn.getDoudouImageView().setImageDrawable(getResources().getDrawable(R.drawable.action_button_top_no));
        } else {
            mSetTopBtn.getDoudouNameTv().setText(getString(R.string.conversation_bottom_settop));
            mSetTopBtn.getDoudouImageView().setImageDrawable(getResources().getDrawable(R.drawable.action_button_top));
        }
    }
    
    /**
     * Returns on a null or empty map. Otherwise a task marks the listed conversations read locally
     * and sends read receipts grouped by buddy kind; the progress dialog appears only when
     * showDialog is set.
     */
    public void onClickClearUnread(final boolean showDialog, final HashMap<Buddy, Conversation> dataMap) {
        if (dataMap == null || dataMap.size() <= 0) {
            return;
        }
        
        // Example: group G with 3 unread, user U with 0, subscription S with 2: buddies becomes
        // [G, S], mucIds [G], userIds stays empty, and vipIds gets S unless S is one of the two
        // assistant robots.
        AsyncTask markAllConversationToReadTask = new AsyncTask() {
            MLProgressDialog progressDialog = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (showDialog) {
                    progressDialog = new MLProgressDialog(getActivity());
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }

            }
            
            @Override
            protected Object doInBackground(Object[] arrays) {
                List<Buddy> buddies = new ArrayList<Buddy>();
                List<Long> mucIds = new ArrayList<Long>();
                List<Long> userIds = new ArrayList<Long>();
                List<Long> vipIds = new ArrayList<Long>();
                for (Buddy buddy : dataMap.keySet()) {
                    Conversation cv = dataMap.get(buddy);
                    // Null buddies, null conversations and conversations with no unread are
                    // skipped, so nothing is sent for chats already read.
                    if (buddy != null && cv != null && cv.getUnreadCount() > 0) {
                        buddies.add(buddy);
                        if (buddy.isMucBuddy()) {
                            mucIds.add(buddy.getUuid());
                        } else if (buddy.isUserBuddy()) {
                            userIds.add(buddy.getUuid());
                        } else if (buddy.isSubscriptionBuddy()) {
                            // 订阅号助手和不常看助手不需要发送已读
                            if (!RobotBuddyManager.isSubscribeRobot(buddy.getUuid())
                                    && !RobotBuddyManager.isNotOftenWatchRobot(buddy.getUuid())) {
                                vipIds.add(buddy.getUuid());
                            }
                        }
                    }
                }
                // All of the local marking happens in one call before the network sends; each send
                // is still called when its list is empty.
                ConversationBiz.markConversationAsRead(buddies);
                
                MucIqActionOperation.sendReadIQAsync(mucIds);
                ChatIqActionOperation.sendReadMessageAysnc(userIds);
                SubscribeActionOperation.sendReadMessageAysnc(vipIds);
                return null;
            }
            
            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Runs after both the batch path and mark-all from normal mode; exitBatchMode also
                // restores the normal bottom bar.
                exitBatchMode();
                if (showDialog) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        };
        AsyncTaskUtils.exeIOTask(markAllConversationToReadTask);
    }
    
    /**
     * Nothing happens with no selection; otherwise a confirm dialog shows the count. Choosing OK
     * passes the live checked map, but deleteSelectedThreads copies its keys before exitBatchMode,
     * and the map is cleared later in onHideFinished, so the deletion list is not affected.
     */
    protected void onClickDelete() {
        if (mListAdapter.getCheckedMap().size() == 0) {
            return;
        }
        
        new MyAlertDialog.Builder(mContext)
                .setMessage(mContext.getString(R.string.batch_delete_n_conversation, mListAdapter.getCheckedMap().size()))
                .setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteSelectedThreads(true, mListAdapter.getCheckedMap());
                        dialog.dismiss();
                        exitBatchMode();
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }
    
    /**
     * Copies the buddies into a list the task owns and clears when it finishes, then runs the task
     * on the network executor.
     */
    private void deleteSelectedThreads(final boolean showDialog, final HashMap<Buddy, Conversation> dataMap) {
        if (dataMap == null || dataMap.isEmpty()) {
            return;
        }
        List<Buddy> buddys = new ArrayList<Buddy>();
        for (Buddy buddy: dataMap.keySet()) {
            buddys.add(buddy);
        }
        DeleteThreadTask deleteThreadTask = new DeleteThreadTask(showDialog, buddys, mContext);
        AsyncTaskUtils.exeNetWorkTask(deleteThreadTask);
    }
    
    /**
     * Copies the checked buddies and starts an add-to-not-often-see task with no callback.
     * exitBatchMode runs right away, without waiting for the task, which is fine because the list
     * was already copied.
     */
    private void onClickAddNotOftenSee() {
        if (mListAdapter.getCheckedMap().size() == 0) {
            return;
        }
        if (mListAdapter.getCheckedMap() != null && mListAdapter.getCheckedMap().size() > 0) {
            List<Buddy> archivedBuddies = new ArrayList<Buddy>();
            for (Conversation temp : mListAdapter.getCheckedMap().values()) {
                archivedBuddies.add(temp.getBuddy());
            }
            AsyncTaskUtils.exeNetWorkTask(new NotOftenSeeBuddyTask(archivedBuddies, true, mContext, null), new Void[0]);
        }
        
        exitBatchMode();
    }

    private void onClickSetTop() {
        // 按钮显示为置顶时执行置顶，否则取消置顶
        if (mSetTopBtn.getDoudouNameTv().getText().toString().equals(mContext.getString(R.string.conversation_bottom_settop))) {
            // The direction depends on the button's current label, which updateBottomEditBtns
            // keeps in sync with the selection. Example: A pinned and B unpinned give the set-top
            // label, so SetTopTask(true) runs and pins only B.
            SetTopTask task = new SetTopTask(true);
            AsyncTaskUtils.exeIOTask(task, new Void[0]);
        } else {
            SetTopTask task = new SetTopTask(false);
            AsyncTaskUtils.exeIOTask(task, new Void[0]);
        }
    }

    /**
     * Redraws, restores the single send-message action and shows the bottom view that
     * startBatchEditMode hid.
     */
    protected void onExitBatchEditMode() {
        notifyAdapter();
        mBottomOperationView.changeOperationViews(getOperationViewDataList());
        mBottomOperationView.setVisibility(View.VISIBLE);
    }
    
    /**
     * The action bar belongs to the main tab fragment singleton and is shared, which is why
     * startBatchEditMode resets it before init.
     */
    protected MLActionBar getMLActionBar() {
        return MainTabFragment.getInstance().getMLActionBar();
    }
    
    /**
     * hide only starts the animation; the checked map is cleared in onHideFinished. mIsEditMode
     * turns false at once, so later item clicks open chats instead of toggling selection.
     */
    public void exitBatchMode() {
        MLActionBar bar = getMLActionBar();
        bar.hide();
        mIsEditMode = false;
        mDoudouFooter.setVisibility(View.GONE);
        onExitBatchEditMode();
    }
    
    /**
     * Decided from the label text, so mSelectAllBtn must exist; getTitleEditBar creates it the
     * first time batch mode starts.
     */
    protected boolean isAllSelected() {
        return mSelectAllBtn.getText().toString().equals(getString(R.string.select_all));
    }
    
    /**
     * Uses the same flag logic as updateBottomEditBtns but scans every adapter item. With any
     * other label it disables all four buttons and puts the pin button back to its set-top look.
     * Not-often-see eligibility is not checked here.
     */
    protected void onSelectAll() {
        if (isAllSelected()) {
            boolean hasUnread = false;
            boolean setTop = false;
            for (int i = 0; i < mListAdapter.getCount(); i++) {
                Conversation data = (Conversation) mListAdapter.getItem(i);
                if (data.getUnreadCount() > 0 && !hasUnread) {
                    hasUnread = true;
                }
                if (!data.isSetTop() && !setTop) {
                    setTop = true;
                }
            }
            if (hasUnread) {
                mClearUnReadBtn.setEnabled(true);
            } else {
                mClearUnReadBtn.setEnabled(false);
            }
            
            updateSetTopIv(setTop);
            mSetTopBtn.setEnabled(true);
            mNotOftenSeeBtn.setEnabled(true);
            mDeleteBtn.setEnabled(true);
            
        } else {
            mClearUnReadBtn.setEnabled(false);
            mSetTopBtn.getDoudouNameTv().setText(getString(R.string.conversation_bottom_settop));
            mSetTopBtn.getDoudouImageView().setImageDrawable(getResources().getDrawable(R.drawable.action_button_top));
            mSetTopBtn.setEnabled(false);
            mDeleteBtn.setEnabled(false);
            mNotOftenSeeBtn.setEnabled(false);
        }
    }
    
    /**
     * The search header is added first, then the offline bar, so they take positions 0 and 1. The
     * click handlers subtract getHeaderViewsCount, and createView calls this before setAdapter.
     */
    protected void setupHeader() {
        setupSearchViewHeader();
        setupOfflineNotificationAreaHeader();
    }

    /**
     * The helper is bound to this header and released in onDestroy.
     */
    private void setupOfflineNotificationAreaHeader() {
        View offlineNotificationAreaHeader = LayoutInflater.from(mContext).inflate(R.layout.offline_notification_area,
                null);
        mListView.addHeaderView(offlineNotificationAreaHeader);
        mNotifBarHelper = new OfflineNotificationBarHelper(mContext, offlineNotificationAreaHeader);
    }

    /**
     * The search header starts hidden; the pull-down listener in createView shows it the first
     * time the list is pulled.
     */
    private void setupSearchViewHeader() {
        View searchAndAdsHeader = LayoutInflater.from(mContext).inflate(R.layout.conversation_list_search_header, null);
        mSearchView = searchAndAdsHeader.findViewById(R.id.clickable_search_container);
        mListView.addHeaderView(searchAndAdsHeader);
        mSearchTextView = (TextView)searchAndAdsHeader.findViewById(R.id.search_src_text);
        mSearchTextView.setHint(R.string.fast_search_conversation);
        // Font size settings 0 and 1 get a fixed hint size of 19 dp in pixels; other settings keep
        // the layout's size.
        if (TextSizeUtils.sCurrentFontSize == 0 
                || TextSizeUtils.sCurrentFontSize == 1) {
            mSearchTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(19f));
        }
        mSearchView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(mContext, 4008);
                startGlobalSearchActivity();
            }
            
        });
        mSearchView.setVisibility(View.GONE);
    }

    private void startGlobalSearchActivity() {
        // 跳转到搜索页
        Intent intent = new Intent(mContext, GlobalSearchActivity.class);
        startActivityForResult(intent, REQUEST_FOR_GOTO_SEARCH);
    }

    /**
     * One footer holds both the loading spinner and the empty text; refreshListFooter switches
     * between them.
     */
    protected void setupFooter() {
        mListFooter = LayoutInflater.from(mContext).inflate(R.layout.conversation_list_footer, null);
        mListView.addFooterView(mListFooter);
        refreshListFooter();
    }

    /**
     * Three states. An empty list after a query shows the empty text; an empty list while still
     * loading shows the spinner; anything else hides both. Example: at first launch mIsLoading is
     * true and mHasBeenQuery false, so the spinner shows. A later reload of an empty list shows
     * the empty text, because that check comes first.
     */
    private void refreshListFooter() {
        View loadingArea = mListFooter.findViewById(R.id.loading_area);
        View emptyView = mListFooter.findViewById(R.id.empty_tv);
        final TextView emptyTips = (TextView) emptyView.findViewById(R.id.empty_tips);
        emptyTips.setText(R.string.conversation_list_empty_tip);
        if (mListAdapter.isEmpty() && mHasBeenQuery) {
            emptyView.setVisibility(View.VISIBLE);
            loadingArea.setVisibility(View.GONE);
        } else if (mIsLoading && mListAdapter.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            loadingArea.setVisibility(View.VISIBLE);
            RotateProgressBar pb = (RotateProgressBar) loadingArea.findViewById(R.id.loading_pb);
            pb.setVisibility(View.VISIBLE);
            pb.setIndeterminate(true);
        } else {
            emptyView.setVisibility(View.GONE);
            loadingArea.setVisibility(View.GONE);
        }
    }
    
    /**
     * Stores the activity; onCreate hands it to the adapter, which relies on attach running before
     * create.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One adapter per fragment instance. It calls back into this fragment for selection,
        // button updates and the list view.
        mListAdapter = new ConversationListAdapter(mContext, this);
    }
    
    /**
     * Sets up the list, the pull and release listeners, headers, footer and adapter, then
     * schedules the first load and registers for events. The ps/pe pair logs how long this takes.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        int requestId = MyLog.ps(TAG + " create view");
        View v = inflater.inflate(R.layout.conversation_list_screen, container, false);
        mListView = (ConversationBouncingListView) v.findViewById(android.R.id.list);
        mDoudouFooter = v.findViewById(R.id.doudou_bottom_bg);
        mListView.setHeaderColor(getResources().getColor(R.color.color_common_back));
        // Any pull reveals the hidden search header; it is never hidden again.
        mListView.setPullDownListener(new ConversationBouncingListView.PullDownListener() {
            
            @Override
            public void onPullDown(int offset) {
                if (mSearchView != null) {
                    if (mSearchView.getVisibility() != View.VISIBLE) {
                        mSearchView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Header pull must be enabled, because onItemLongClick ignores long presses while it is
        // off.
        mListView.setIsDragEnable(true);
        mListView.setEnableHeaderPull(true);
        // All six actions are built now; getBottomEditBar later reads four of them, so they must
        // exist before batch mode starts.
        initActionEdit();
        initActionDelete();
        initActionMarkRead();
        initActionMarkAllRead();
        initActionNotWatch();
        initActionTop();
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setDividerHeight(0);
        mListView.setActionUpListener(new ConversationBouncingListView.ActionUpListener() {
            @Override
            public void onActionUp(int offset) {
                // 下拉超过一定距离时刷新
                if (offset > OFFSET) {
                    // Runs only when the release offset is more than OFFSET pixels.
                    mListView.doRefresh();
                }
            }
        });
        setupHeader();
        setupFooter();
        mListView.setAdapter(mListAdapter);
        // Pushes whatever the map holds before the first load, so the footer shows the correct
        // state at once.
        notifyAdapter();
        // Any touch on the list hides the soft keyboard of the focused view. Returning false
        // leaves scrolling and clicks to the list.
        mListView.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = mContext.getCurrentFocus();
                if (view != null) {
                    im.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                return false;
            }
        });

        mListView.setOnScrollListener(this);
        // The argument is only logged; the load is scheduled about 200 ms later on the worker
        // thread.
        startQueryForAll(true);
        // Registering here is paired with unregistering in onDestroyView, so events stop when the
        // view is destroyed.
        EventBus.getDefault().register(this);
        MyLog.pe(requestId);
        return v;
    }
    
    /**
     * Matches the register in createView, so events stop reaching this fragment once its view is
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * The notification helper exists only if the header was set up, hence the null check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mNotifBarHelper != null) {
            mNotifBarHelper.destory();
        }
    }
    
    /**
     * Each time the fragment resumes, every visible list item is reset.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetConversationListItems();
    }
    
    @Override
    public void onSelected() {
        /**
         * 移除整条未读通知
         */
        MLNotificationUtils.dismissNotification(1);
    }
    
    /**
     * Leaving the tab closes batch mode, so the shared action bar and bottom view are restored.
     */
    @Override
    public void onDisselected() {
        if (isBatchMode()) {
            exitBatchMode();
        }
    }
    
    @Override
    public ConversationListAdapter getAdapter() {
        return mListAdapter;
    }
    
    @Override
    public boolean isBatchMode() {
        return mIsEditMode;
    }

    /**
     * The adapter also calls this through its parent-container interface after selection changes.
     */
    @Override
    public void updateEditBtns() {
        updateTitleEditBtns();
        updateBottomEditBtns();
    }

    /**
     * Does nothing until the title bar has been inflated. Example: 3 of 5 checked shows the count
     * and "select all"; 5 of 5 switches to the cancel-all text, and then the next select-all press
     * clears the selection.
     */
    protected void updateTitleEditBtns() {
        if (mEditTitleBar != null) {
            int size = mListAdapter.getCheckedMap().size();
            if (size > 0) {
                mTitleMiddleTv.setText(GlobalData.app().
                        getString(R.string.conversation_edit_title_middle, size));
                if (size >= mListAdapter.getCount()) {
                    mSelectAllBtn.setText(GlobalData.app().getString(R.string.batch_cancel_select_all));
                } else {
                    mSelectAllBtn.setText(GlobalData.app().getString(R.string.select_all));
                }
            } else {
                mTitleMiddleTv.setText(GlobalData.app().getString(R.string.please_select_items));
                mSelectAllBtn.setText(GlobalData.app().getString(R.string.select_all));
            }
        }
    }

    /**
     * Does nothing until the bottom bar exists. Pin and delete are enabled whenever something is
     * checked, and not-often-see only when every checked buddy passes canAddNotOftenSee. Example:
     * A with 2 unread and pinned, and B read and unpinned, enable clear-unread and show the
     * set-top label.
     */
    public void updateBottomEditBtns() {
        if (mBottomBatchEditLayout != null) {
            if (mListAdapter.getCheckedMap().size() != 0) {
                boolean hasUnread = false;
                boolean setTop = false;
                boolean canAddNotOftenSee = true;
                // The loop can stop early once both flags are set and canAddNotOftenSee is already
                // false, since none of them can change after that.
                for (Conversation data : mListAdapter.getCheckedMap().values()) {
                    // A single ineligible buddy disables not-often-see for the whole selection.
                    if (!NotOftenSeeManagement.canAddNotOftenSee(data.getBuddy())) {
                        canAddNotOftenSee = false;
                    }
                    if (RobotBuddyManager.isNotOftenWatchRobot(data.getBuddy().getUuid()) || RobotBuddyManager.isSubscribeRobot(data.getBuddy().getUuid())) {
                    }
                    if (data.getUnreadCount() > 0) {
                        hasUnread = true;
                    }
                    if (!data.isSetTop() && !setTop) {
                        setTop = true;
                    }
                    if (hasUnread && setTop && !canAddNotOftenSee) {
                        break;
                    }
                }

                if (hasUnread) {
                    mClearUnReadBtn.setEnabled(true);
                } else {
                    mClearUnReadBtn.setEnabled(false);
                }
                updateSetTopIv(setTop);
                mSetTopBtn.setEnabled(true);
                mNotOftenSeeBtn.setEnabled(canAddNotOftenSee);
                mDeleteBtn.setEnabled(true);
            } else {
                mClearUnReadBtn.setEnabled(false);
                mSetTopBtn.setEnabled(false);
                mDeleteBtn.setEnabled(false);
                mNotOftenSeeBtn.setEnabled(false);
            }
        }
    }
    
    /**
     * Only ConversationListItem views react. In batch mode a click toggles the item in the checked
     * map. Otherwise the assistant robots open their own lists and every other buddy opens its
     * chat. updateEditBtns is called explicitly because notifyAdapter defers its own call while
     * flinging.
     */
    @Override
    public void onClickListItem(View v, Conversation data) {
        if (v instanceof ConversationListItem) {
            ConversationListItem item = (ConversationListItem) v;
            if (isBatchMode()) {
                if (mListAdapter.getCheckedMap().containsKey(data.getBuddy())) {
                    mListAdapter.getCheckedMap().remove(data.getBuddy());
                } else {
                    mListAdapter.getCheckedMap().put(data.getBuddy(), data);
                }
                notifyAdapter();
                updateEditBtns();
            } else {
                ConversationListItem listItem = (ConversationListItem) v;
                Conversation ch = listItem.getConversationHeader();
                Buddy currentBuddy = ch.getBuddy();
                if (currentBuddy != null && !onClickRobotItem(currentBuddy, data)) {
                    // With no buddy, only the spannable is refreshed; openConversationDetail
                    // ignores a null buddy, so no screen opens.
                    if (data.getBuddy() == null) {
                        data.updateSpannable();
                    }
                    openConversationDetail(data.getBuddy());
                }
                notifyAdapter();
            }
        }
    }
    
    @Override
    public ConversationBouncingListView getListView() {
        return mListView;
    }
    
    /**
     * Null input is ignored. Robot conversations are marked read only locally, on the IO executor.
     * Other buddies send one read receipt by kind and do not change local state here. A buddy of
     * any other kind gets nothing.
     */
    @Override
    public void markThreadAsRead(Conversation data) {
        if (data != null) {
            final Buddy buddy = data.getBuddy();
            // 机器人只在本地标记已读，其他buddy向服务端发送已读
            if (RobotBuddyManager.isRobot(buddy.getUuid())) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        ConversationBiz.markConversationAsRead(buddy.getBuddyType(), buddy.getUuid());
                    }
                };
                AsyncTaskUtils.exeIOTask(runnable);
            } else {
                if (buddy.isMucBuddy()) {
                    MucIqActionOperation.sendReadIQAsync(buddy.getUuid());
                } else if (buddy.isUserBuddy()) {
                    ChatIqActionOperation.sendReadMessageAysnc(buddy.getUuid());
                } else if (buddy.isSubscriptionBuddy()) {
                    SubscribeActionOperation.sendReadMessageAysnc(buddy.getUuid());
                }
            }
        }
    }
    
    /**
     * Sets the flag, inflates the bars on first use, resets the shared bar before init so the last
     * batch session leaves no state, then shows it. onShowStart then refreshes the buttons. The
     * normal bottom bar is hidden until onExitBatchEditMode.
     */
    @Override
    public void startBatchEditMode() {
        mIsEditMode = true;
        View bottomBar = getBottomEditBar();
        View titleBar = getTitleEditBar();
        MLActionBar bar = getMLActionBar();
        bar.reset();
        bar.init(titleBar, bottomBar);
        bar.setOnShowListener(mOnShowListener);
        bar.setOnHideListener(mOnHideListener);
        bar.show();
        
        mDoudouFooter.setVisibility(View.VISIBLE);
        notifyAdapter();

        mBottomOperationView.setVisibility(View.GONE);
    }

    /**
     * The indices 0 to 3 follow the order actions are added: mark read, pin, not-often-see,
     * delete. Changing that order changes which button each field points to. The empty click
     * listener makes the layout consume taps, so they don't reach views below it.
     */
    private View getBottomEditBar() {
        if (mBottomBatchEditLayout == null) {
            mBottomBatchEditLayout = LayoutInflater.from(mContext).inflate(R.layout.conversation_edit_bottom, null);
            MyLog.e("getBottomEditBar");
            BottomOperationViewV6 bov = (BottomOperationViewV6) mBottomBatchEditLayout.findViewById(R.id.btn_panel);

            ArrayList<BottomOperationViewV6.OperationViewData> list = new ArrayList<BottomOperationViewV6.OperationViewData>();
            list.add(mActionMarkRead);
            list.add(mActionTop);
            list.add(mActionNotWatch);
            list.add(mActionDelete);
            bov.changeOperationViews(list);
            mClearUnReadBtn = bov.getOperationView(0);
            mSetTopBtn = bov.getOperationView(1);
            mNotOftenSeeBtn = bov.getOperationView(2);
            mDeleteBtn = bov.getOperationView(3);
            bov.setOperationViewNameTvVisibility(View.VISIBLE);
            bov.setOperationViewNameTvTextColor(getResources().getColorStateList(
                    R.drawable.color_333_disable_color_black_tran_50));
            bov.enableOperationViewAlphaInDisableStatus(false);
            mBottomBatchEditLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                }
            });
        }
        return mBottomBatchEditLayout;
    }

    /**
     * Inflated once. The empty click listener makes the bar consume taps that miss its buttons.
     */
    protected View getTitleEditBar() {
        if (mEditTitleBar == null) {
            mEditTitleBar = LayoutInflater.from(mContext).inflate(R.layout.conversation_edit_title_bar, null);
            mCancelEditModeBtn = mEditTitleBar.findViewById(R.id.conversation_edit_title_cancel_btn);
            mTitleMiddleTv = (TextView) mEditTitleBar.findViewById(R.id.conversation_edit_title_middle_tv);
            mSelectAllBtn = (TextView) mEditTitleBar.findViewById(R.id.conversation_edit_title_select_all);
            mEditTitleBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                }
            });
            mCancelEditModeBtn.setOnClickListener(mTitleEditModeListener);
            mSelectAllBtn.setOnClickListener(mTitleEditModeListener);
        }
        return mEditTitleBar;
    }
    
    /**
     * Toggles one item by buddy key and ignores null. It does not redraw; startBatchEditMode, its
     * caller on long press, does that.
     */
    @Override
    public void addOrRemoveItemToSelectedSet(Conversation data) {
        if (data != null) {
            if (!mListAdapter.getCheckedMap().containsKey(data.getBuddy())) {
                mListAdapter.getCheckedMap().put(data.getBuddy(), data);
            } else {
                mListAdapter.getCheckedMap().remove(data.getBuddy());
            }
        }
    }
    
    @Override
    public void deleteThread(Conversation entry) {
    }


    @Override
    public ConversationDragStateListener getConversationDragStateListener() {
        return null;
    }
    
    /**
     * Converts a list position into an adapter index. Example with two headers: raw 2 is item 0,
     * raw 0 and 1 are headers and become negative, and the footer lands past getCount.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        position -= getListView().getHeaderViewsCount();
        // header view 和footer view均会触发。
        if (position < 0 || position >= mListAdapter.getCount()) {
            // Header and footer clicks stop here.
            return;
        }
        onClickListItem(view, (Conversation) mListAdapter.getItem(position));
    }
    
    /**
     * Only acts while header pull is enabled. Outside batch mode it checks the pressed item and
     * enters batch mode. Inside batch mode it changes nothing, but still records the statistic and
     * returns true, which keeps a click from firing as well.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (getListView().enableHeaderPull()) {
            position -= getListView().getHeaderViewsCount();
            if (position < 0 || position >= mListAdapter.getCount()) {
                return false;
            }
            Conversation item = (Conversation) mListAdapter.getItem(position);
            if (item != null) {
                if (!isBatchMode()) {
                    addOrRemoveItemToSelectedSet(item);
                    startBatchEditMode();
                }
            }
            MiliaoStatistic.recordAction(mContext, 2928);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Written only by onScrollStateChanged; notifyAdapter and mHandler read it to delay redraws.
     */
    private boolean mIsFling = false;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the fling state delays redraws; slow touch scrolling redraws at once.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            mIsFling = true;
        } else {
            mIsFling = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * POSTING, so this runs on the poster's thread; UI work happens only through mHandler or
     * through startQueryForAll's runOnUiThread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MLEvent.ConversationDbChangeEvent event) {
        if (event != null) {
            // Event type 3 with a non-empty changed set only schedules a redraw of the current map
            // 150 ms later; the loop above has no effect on that. Every other event, including
            // type 3 with an empty set, triggers a full reload.
            if (event.getEventType() == 3) {
                if (event.getChangedTargetSet() != null && event.getChangedTargetSet().size() > 0) {
                    MyLog.v(TAG + " onEvent EVENT_TYPE_UPDATE_NORMAL");
                    int count = 0;
                    for (Conversation clt : mDataSource.values()) {
                        if (clt.getTarget() > 0 && clt.getBuddy() != null && !RobotBuddyManager.isSubscribeRobot(clt.getTarget()) && !RobotBuddyManager.isNotOftenWatchRobot(clt.getTarget())) {
                            count += clt.getUnreadCount();
                            if (count > 0) {
                                break;
                            }
                        }
                    }
                    // 延迟刷新列表
                    mHandler.removeMessages(NOTIFY_ADAPTER);
                    mHandler.sendEmptyMessageDelayed(NOTIFY_ADAPTER, 150);
                    return;
                }
            }
            
            startQueryForAll(false);
        }
    }
    
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MLEvent.NotOftenSeeChangeEvent event) {
        // Updates the not-often-see assistant's conversation first, then replaces any pending load
        // with one 200 ms later, as startQueryForAll does, but without the loading footer.
        ConversationBiz.updateNotOftenSeeAssistantConversationAndNotify();
        customHandlerThread.removeMessage(MSG_WHAT_LOAD_ALL_CONVERSATION);
        Message msg = customHandlerThread.obtainMessage();
        msg.what = MSG_WHAT_LOAD_ALL_CONVERSATION;
        customHandlerThread.sendMessageDelayed(msg, 200);
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConversationAttentionManager.AttentionItemReadedEvent event) {
        if (event != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }
    
    final int MSG_WHAT_LOAD_ALL_CONVERSATION = 1001;
    
    /**
     * Created with each fragment instance. Every full load runs here, away from the UI thread;
     * removing MSG_WHAT_LOAD_ALL_CONVERSATION before sending keeps at most one load pending.
     */
    CustomHandlerThread customHandlerThread = new CustomHandlerThread(TAG) {
        @Override
        protected void processMessage(Message msg) {
            switch (msg.what) {
            case MSG_WHAT_LOAD_ALL_CONVERSATION:
                loadAllConversations();
                break;
            }
        }
    };

    /**
     * Bound to the looper of the thread that constructs the fragment. While flinging it posts
     * itself again every 200 ms until scrolling settles.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case NOTIFY_ADAPTER:
                MyLog.v(TAG + " NOTIFY_ADAPTER ");
                if (mIsFling) {
                    mHandler.sendEmptyMessageDelayed(NOTIFY_ADAPTER, 200);
                } else {
                    doNotifyDataSetChanged();
                }
                break;
            }
        }
    };

    /**
     * The aggregator turns every stored conversation into main-list items, which are keyed by
     * buddy. Of two items whose buddies are equal as keys, the later one stays. A null result
     * yields an empty map.
     */
    private void loadAllConversations() {
        MyLog.v(TAG + " loadAllConversations");
        // This runs on the worker thread. The new entries are gathered in a separate map that is
        // swapped in whole, so the UI thread never reads a partial list.
        final List<Conversation> result = ConversationAggregator.getInstance().getMainConversationListItemData(ConversationBiz.getAllConversation());
        Map<Buddy, Conversation> newData = new ConcurrentHashMap<>();
        if (result != null) {
            for (Conversation data : result) {
                newData.put(data.getBuddy(), data);
            }
        }
        // The reference is replaced in one assignment; doNotifyDataSetChanged reads whichever map
        // is current.
        mDataSource = newData;

        // If the fragment has detached, the UI step is skipped and mIsLoading stays true.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIsLoading = false;
                    mHasBeenQuery = true;
                    notifyAdapter();
                    MyLog.v("loadAllConversations finished, " + TAG + " result.size=" + ((result != null) ? result.size() : 0));
                }
            });
        }
    }
    
    /**
     * Needs an attached fragment, because getActivity is dereferenced. Marks loading and refreshes
     * the footer on the UI thread, then replaces any pending load with one 200 ms later, so
     * several calls within that window give one load.
     */
    public void startQueryForAll(boolean isNeedPaging) {
        MyLog.v(TAG + " startQueryForAll isNeedPaging=" + isNeedPaging);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIsLoading = true;
                refreshListFooter();
            }
        });
        customHandlerThread.removeMessage(MSG_WHAT_LOAD_ALL_CONVERSATION);
        Message msg = customHandlerThread.obtainMessage();
        msg.what = MSG_WHAT_LOAD_ALL_CONVERSATION;
        customHandlerThread.sendMessageDelayed(msg, 200);
    }

    /**
     * Returns true when it opened a dedicated list (subscription or not-often-see assistant),
     * which tells onClickListItem to skip the chat. The secretary robot only records a statistic
     * and returns false, so its chat opens normally.
     */
    public boolean onClickRobotItem(final Buddy buddyEntry, Conversation data) {
        if (buddyEntry != null) {
            if (RobotBuddyManager.isSubscribeRobot(buddyEntry.getUuid())) {
                Intent intent = new Intent(mContext, SubscribeConversationListActivity.class);
                startActivity(intent);
                return true;
            } else if (RobotBuddyManager.isNotOftenWatchRobot(buddyEntry.getUuid())) {
                Intent intent = new Intent(mContext, NotOftenSeeConversationListActivity.class);
                startActivity(intent);
                return true;
            } else if (RobotBuddyManager.isSecretaryRobot(buddyEntry.getUuid())) {
                MiliaoStatistic.recordAction(mContext, 2267);
                return false;
            } else {
                return false;
            }
        }
        return false;
    }
    
    /**
     * Static; it goes through the main tab fragment singleton and does nothing for a null buddy.
     */
    public static void openConversationDetail(Buddy buddy) {
        if (buddy != null) {
            MainTabFragment.getInstance().showComposeMessageFragment(buddy.getUuid(), buddy.getBuddyType());
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConversationListAdapter.ConversationUnreadCountChangEvent conversationUnreadCountChangEvent) {
        if (conversationUnreadCountChangEvent != null) {
            int count = conversationUnreadCountChangEvent.getUnReadCount();
            // A negative count is clamped to zero before it becomes the tab badge.
            if (count < 0) {
                count = 0;
            }
            MainTabFragment.getInstance().showNewAlert(
                    MainTabFragment.TAB_INDEX_CONVERATION, 
                    false,
                    count, 
                    true);
        }
    }
    
    /**
     * Each change pair of type 1 or 2 is handled on its own, so one event can ask for several
     * reloads; startQueryForAll collapses them into one. Only buddy ids with a cached conversation
     * are touched.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(CommonBuddyCache.BuddyCacheChangeEvent event) {
        if (event == null) {
            return;
        }
        int buddyType = event.getBuddyType();
        ArrayList<Pair<Integer, ArrayList<Long>>> changedList = event.getChangedList();
        if (changedList != null && changedList.size() > 0) {
            for (Pair<Integer, ArrayList<Long>> change : changedList) {
                Integer type = change.first;
                if ((type == 2 || type == 1) && change.second != null) {
                    boolean needNotify = false;
                    boolean needReLoad = false;
                    // 不常看助手和订阅号助手的会话
                    Conversation notOftenSeeConversation = ConversationCache.getInstance().getConversationByTargetAndType(503L, 2);
                    // Looked up once per change pair, before the id loop.
                    Conversation subscribeConversation = ConversationCache.getInstance().getConversationByTargetAndType(504L, 2);
                    for (Long buddyId : change.second) {
                        if (ConversationCache.getInstance().getConversationByTargetAndType(buddyId, buddyType) != null) {
                            Buddy buddy = BuddyCacheManager.getInstance().getBuddy(buddyId, buddyType);
                            if (buddy != null) {
                                Conversation cv = ConversationCache.getInstance().getConversationByTargetAndType(buddyId, buddyType);
                                // 订阅号白名单状态变化时需要重新加载
                                if (cv.getBuddy() != null && cv.getBuddy().isSubscriptionBuddy() && buddy.isSubscriptionBuddy() && buddy.isForCache() && type == 2) {
                                    // Type 2 reloads only when the cached subscription's white
                                    // flag differs from the one the conversation holds; the casts
                                    // rely on the subscription and cache checks in the condition.
                                    SubscriptionBuddyForCache subscriptionBuddyForCache = (SubscriptionBuddyForCache) buddy;
                                    SubscriptionBuddyForCache cvBuddyForCache = (SubscriptionBuddyForCache) cv.getBuddy();
                                    if (subscriptionBuddyForCache.isWhite() != cvBuddyForCache.isWhite()) {
                                        needReLoad = true;
                                    }
                                }
                                // Refreshes the conversation's buddy after the comparison; doing
                                // it first would erase the white-flag difference being checked.
                                cv.updateBuddy();
                                if (type == 1) {
                                    cv.updateSpannable(); // 需要强制更新一下spanna才会去重新格式化显示
                                    // Type 1 always refreshes the display spans and asks for a
                                    // reload. Any other type with no white-flag change only asks
                                    // for a redraw.
                                    needReLoad = true;
                                    // 特殊操作：不常看小助手和订阅号助手有一样的机器人，因为是用机器人的uuid做的缓存，但是会话是用另外的一个uuid做的会话
                                    if (notOftenSeeConversation != null && notOftenSeeConversation.getContentJson().sender == cv.getTarget()) {
                                        // An assistant conversation whose last sender is this
                                        // buddy is refreshed too, so it shows the new name.
                                        notOftenSeeConversation.updateSpannable();
                                    }
                                    if (subscribeConversation != null && subscribeConversation.getContentJson().sender == cv.getTarget()) {
                                        subscribeConversation.updateSpannable();
                                    }
                                } else {
                                    needNotify = true;
                                }
                            }
                        }
                    }
                    // A reload takes precedence, because it ends in a redraw anyway; the posted
                    // redraw runs only when no reload was requested.
                    if (needReLoad) {
                        startQueryForAll(false);
                    } else {
                        if (needNotify) {
                            GlobalData.getGlobalUIHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    getAdapter().notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MucInfoCache.MucmemberNameCacheChangeEvent event) {
        if (event == null) {
            return;
        }
        HashSet<Long> changedSet = event.getMemberNameChangedMucIdSet();
        if (changedSet != null && !changedSet.isEmpty()) {
            for (Long buddyId : changedSet) {
                // Every changed id is looked up as type 1; ids without a cached conversation are
                // skipped.
                Conversation cv = ConversationCache.getInstance().getConversationByTargetAndType(buddyId, 1);
                if (cv != null) {
                    cv.updateSpannable();
                }
            }
            // One redraw for the whole set, posted because this handler runs on the poster's
            // thread.
            GlobalData.getGlobalUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    getAdapter().notifyDataSetChanged();
                }
            });
        }
    }
    
    private void resetConversationListItems() {
        if (mListView != null) {
            for (int i = 0; i < mListView.getChildCount(); i++) {
                View v = mListView.getChildAt(i);
                // Only ConversationListItem children are reset; headers and the footer are
                // skipped.
                if (v instanceof ConversationListItem) {
                    ((ConversationListItem) v).back(0);
                }
            }
        }
    }
    
    // 消息列表清空
    public static class DeleteThreadTask extends AsyncTask {
        /**
         * Static, so it holds no fragment reference, only the activity it needs for its dialog.
         * For each buddy it tells the server the thread was deleted, or updates group sequence
         * state and sends a group action, then deletes the local conversations and messages in
         * bulk.
         */
        MLProgressDialog progressDialog;
        List<Buddy> buddys;
        boolean showDialog;
        Activity context;
        
        public DeleteThreadTask(boolean showDialog, List<Buddy> buddys, Activity activity) {
            this.buddys = buddys;
            this.showDialog = showDialog;
            this.context = activity;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (showDialog) {
                progressDialog = new MLProgressDialog(context);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(context.getString(R.string.deleting));
                progressDialog.show();
            }
        }
        
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Clears the task's own list, which deleteSelectedThreads built; the adapter's checked
            // map is unaffected.
            buddys.clear();
            if (showDialog) {
                // 如果界面被销毁再调用对话框会出现异常
                if (!context.isFinishing()) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        }
        
        @Override
        protected Object doInBackground(Object[] params) {
            if (buddys != null && buddys.size() > 0) {
                // 1. 发送删除会话的消息
                for (Buddy buddy:buddys) {
                    // Only user and subscription buddies send a delete message; groups use the
                    // sequence branch below.
                    if (buddy.isUserBuddy() || buddy.isSubscriptionBuddy()) {
                        long maxSequenceNumOfUserThread = ChatMessageBiz.getMaxSeqByUUidAndType(buddy.getUuid(), buddy.getBuddyType());
                        // Example: a thread with no stored messages reports 0, so Long.MAX_VALUE
                        // is sent as the sequence string.
                        if (maxSequenceNumOfUserThread == 0) {
                            maxSequenceNumOfUserThread = Long.MAX_VALUE;
                        }
                        SmsUtils.sendDeleteThreadMessage(buddy.getUuid(), buddy.getBuddyType(), String.valueOf(maxSequenceNumOfUserThread), true);
                        // 2. 把目前已经有的订阅消息设置成read
                        if (buddy.isSubscriptionBuddy()) {
                            // Raises the subscription's read sequence to its max and saves it, but
                            // only when it is behind; a missing cache entry skips this step.
                            SubscriptionBuddyForCache subscriptionBuddyForCache = (SubscriptionBuddyForCache) BuddyCacheManager.getInstance().getBuddy(buddy.getUuid(), buddy.getBuddyType());
                            if (subscriptionBuddyForCache != null) {
                                if (subscriptionBuddyForCache.getReadedSeq() < subscriptionBuddyForCache.getMaxSeq()) {
                                    long subscriptionBuddyForCacheMaxSeq = subscriptionBuddyForCache.getMaxSeq();
                                    subscriptionBuddyForCache.setReadedSeq(subscriptionBuddyForCacheMaxSeq);
                                    SubscriptionBuddyBiz.updateSubscriptionForCacheToDB(subscriptionBuddyForCache);
                                }
                            }
                        }
                    }
                    if (buddy.isMucBuddy()) {
                        MucInfoForCache mucInfo = (MucInfoForCache) BuddyCacheManager.getInstance().getBuddy(buddy.getUuid(), buddy.getBuddyType());
                        if (mucInfo != null) {
                            long maxSequenceNumOfThread = mucInfo.getMaxSeq();
                            // Raised only when behind: read 10 and max 15 become 15. The start
                            // sequence is set to the max in every case.
                            if (mucInfo.getReadedSeq() < mucInfo.getMaxSeq()) {
                                mucInfo.setReadedSeq(maxSequenceNumOfThread);
                            }
                            mucInfo.setThreadStartSeq(maxSequenceNumOfThread);
                            MucInfoBiz.updateMucInfoByCache(mucInfo);
                            // 清空Muc会话的时候，发送一条Action给服务端。
                            MucIqActionOperation.sendIqWithAction(mucInfo.getUuid(), "delthread", null, maxSequenceNumOfThread);
                        }
                    }
                }
                // Local deletion runs after every per-buddy server step and covers all buddies in
                // the list.
                ConversationBiz.deleteConversation(buddys);
                ChatMessageBiz.bulkDeleteMessageByBuddy(buddys);
            }
            return null;
        }
    }
    
    /**
     * An inner class that reads the adapter's checked map directly from the background thread,
     * unlike the static tasks, which take copies.
     */
    private class SetTopTask extends AsyncTask<Void, Void, Void> {

        boolean mIsSetTop = false; 
        public SetTopTask(boolean isSetTop) {
            mIsSetTop = isSetTop;
        }
        
        /**
         * Shadows the fragment's mDialog, so this dialog is separate from the group-creation one.
         */
        MLProgressDialog mDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = MLProgressDialog.show(mContext, "", getString(R.string.group_member_processing));
        }

        @Override
        protected Void doInBackground(Void... params) {

            // One timestamp for the whole batch gives every conversation pinned here the same pin
            // time.
            long now = System.currentTimeMillis();
            for (Conversation data : mListAdapter.getCheckedMap().values()) {
                if (mIsSetTop) {
                    // Conversations already in the target state are skipped, so repeating the
                    // action writes nothing.
                    if (!data.isSetTop()) {
                        data.setIsSetTop(true);
                        data.setSetTopTime(now);
                        ConversationBiz.changeConversationSetTopStatus(data.getBuddy().getBuddyType(),
                                           data.getBuddy().getUuid(), mIsSetTop, data.getSetTopTime());
                        // Groups also get the pin flag in their stored group info.
                        if (data.getBuddy().isMucBuddy()) {
                            MucInfo mucInfo = MucInfoBiz.queryMucInfo(String.valueOf(data.getBuddy().getUuid()));
                            if (mucInfo != null) {
                                MucInfoUtils.setMucSetTop(mucInfo, true);
                                MucInfoBiz.insertOrUpdateMucInfo(mucInfo);
                            }
                        }
                    }
                } else {
                    if (data.isSetTop()) {
                        data.setIsSetTop(false);
                        data.setSetTopTime(0L);
                        ConversationBiz.changeConversationSetTopStatus(
                                data.getBuddy().getBuddyType(),
                                data.getBuddy().getUuid(), mIsSetTop,
                                data.getSetTopTime());
                        if (data.getBuddy().isMucBuddy()) {
                            MucInfo mucInfo = MucInfoBiz.queryMucInfo(String.valueOf(data.getBuddy().getUuid()));
                            if (mucInfo != null) {
                                MucInfoUtils.setMucSetTop(mucInfo, false);
                                MucInfoBiz.insertOrUpdateMucInfo(mucInfo);
                            }
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismissed only while the activity is alive. The selection is then cleared before
            // exitBatchMode, so the buttons refreshed afterwards reflect an empty selection.
            if (mDialog != null && !mContext.isFinishing()) {
                mDialog.dismiss();
            }
            
            mListAdapter.getCheckedMap().clear();
            notifyAdapter();
            exitBatchMode();
            updateEditBtns();
        }

    }
    
    /**
     * Static and reusable from other screens. The callback runs only on success. The dialog is
     * always shown and cannot be cancelled, and the toast text depends on success, on direction
     * and, on failure, on whether a network is available.
     */
    public static class NotOftenSeeBuddyTask extends AsyncTask<Void, Void, Boolean> {
        
        private MLProgressDialog progressDialog;
        private List<Buddy> mBuddies;
        private boolean mIsAdd; // 该参数为true的时候为加入到不常看,为false的时候为从不常看移除
        private Activity mActivity;
        
        /**
         * Optional; null means no follow-up after success.
         */
        ICallBack mCallback = null;
        
        /**
         * 出现加，删除操作
         * @param buddies 需要加入的或移除的好友（或者群）的列表
         * @param isAdd 如果是true为加入到不常看，为false为从不常看移除
         * @param activity 当前界面的对象
         */
        public NotOftenSeeBuddyTask(List<Buddy> buddies, boolean isAdd, Activity activity, ICallBack callback) {
            this.mBuddies = buddies;
            this.mIsAdd = isAdd;
            this.mActivity = activity;
            this.mCallback = callback;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            
            progressDialog = new MLProgressDialog(mActivity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(mActivity.getString(R.string.archiving));
            progressDialog.show();
        }
        
        @Override
        protected Boolean doInBackground(Void... params) {
            if (mIsAdd) {
                return NotOftenSeeManagement.getInstance().addAndNotify(mBuddies);
            }
            return NotOftenSeeManagement.getInstance().removeAndNotify(mBuddies);
        }
        
        @Override
        protected void onPostExecute(Boolean result) {
            // Unboxes the task result; the toast is chosen by the add or remove direction.
            if (result) {
                if (mIsAdd) {
                    Toast.makeText(mActivity, R.string.archived_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, R.string.archived_remove_success, Toast.LENGTH_SHORT).show();
                }
                
                if (mCallback != null) {
                    mCallback.onPostExecute(result);
                }
            } else {
                // On failure, the message depends on whether a network is available, separating a
                // network error from other failures.
                if (Network.hasNetwork(mActivity)) {
                    if (mIsAdd) {
                        Toast.makeText(mActivity, R.string.archived_failed, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, R.string.archived_remove_failed, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (mIsAdd) {
                        Toast.makeText(mActivity, R.string.archived_failed_netWork_error, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, R.string.archived_remove_failed_netWork_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            
            // Dismissed only while the activity is alive, so no dialog call reaches a finishing
            // screen.
            if (!mActivity.isFinishing()) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    }
}
