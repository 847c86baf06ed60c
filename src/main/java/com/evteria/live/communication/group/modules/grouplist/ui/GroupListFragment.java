/*
 * Shows the signed-in user's groups, or the groups shared with another user, in a searchable list,
 * and opens a group's chat when a row is tapped. The "group_type" argument selects the mode: 1
 * asks GroupListPresenter to load all groups, whose result comes back through showGroupList or
 * showError, while any other value takes a prepared list from ObjectCache. mGroupList keeps the
 * full list. While the user types, a copy is filtered on an IO thread and SearchSubscriber swaps
 * the adapter's contents; clearing the text restores mGroupList. EventBus is registered in
 * createView and unregistered in destroy, and group events in between patch single entries or
 * reload the list.
 */
package com.evteria.live.communication.group.modules.grouplist.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.utils.ObjectCache;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.common.BaseFragment3;
import com.evteria.live.common.view.SearchEditText;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chatthread.common.event.ChatThreadEvents;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.data2.GroupDataHolder;
import com.evteria.live.communication.group.modules.grouplist.GroupListAdapter;
import com.evteria.live.communication.group.modules.grouplist.presenter.GroupListPresenter;
import com.evteria.live.communication.group.modules.icon.GroupIconCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupListFragment extends BaseFragment3 implements View.OnClickListener, GroupListPresenter.GroupListView {
    public static int DEFAULT_CODE = 244;

    private BackTitleBar mTitleBar;
    private SearchEditText mSearchEdit;
    private ProgressBar mLoadingView;
    TextView mTipsView;
    TextView mEmptyView;
    /**
     * Full, unfiltered list. The adapter shows it whenever the search text is empty, and shows
     * filtered results while a search is active.
     */
    List<GroupInfoModel> mGroupList = new ArrayList<>();

    GroupListAdapter mAdapter;
    RecyclerView mRecyclerView;

    /**
     * Current background search. It is cancelled before a new search starts, when the text is
     * cleared, and in destroy, so late results cannot overwrite newer ones.
     */
    Subscription mSearchSubscription;
    private GroupListPresenter mPresenter;
    private long mOtherUid;

    /**
     * 1 means all of the user's groups; any other value means the common-groups list. It selects
     * the title, the hint string and the load path.
     */
    private int mGroupType = 1;

    /**
     * Runs on the main looper. A message with what 10 reaches handleGroupUpdate, and pending
     * messages are dropped in destroy.
     */
    protected Handler mHandler = new GroupListHandler(this, Looper.getMainLooper());

    private TextWatcher mSearchWatcher = new SearchTextWatcher(this);

    @Override
    public int getRequestCode() {
        return GlobalData.nextSequence();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // createView can run again when the view is rebuilt, and EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.activity_group_chat_list, container, false);
    }

    void searchGroupsAsync(final String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Cancelling the older filter keeps a slower earlier search from delivering its results
        // after a newer one.
        if (mSearchSubscription != null && !mSearchSubscription.isUnsubscribed()) {
            MyLog.warn("GroupListFragment doSearchAsync mSearchSubscription.isUnsubscribed() false");
            mSearchSubscription.unsubscribe();
        }
        List<GroupInfoModel> searchSource = new ArrayList<>(mGroupList);
        // filterGroups runs on an IO thread, and its result is delivered on the main thread to
        // SearchSubscriber.
        mSearchSubscription = Observable.create((Observable.OnSubscribe<List<GroupInfoModel>>) subscriber -> filterGroups(keyword, searchSource, subscriber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchSubscriber(this));
    }

    /**
     * Reads, from a background thread, a copy of mGroupList taken on the main thread, so
     * main-thread event handlers changing mGroupList do not affect it.
     */
    private void filterGroups(String keyword, List<GroupInfoModel> searchSource, Subscriber subscriber) {
        List<GroupInfoModel> searchGroup = new ArrayList<>();
        for (GroupInfoModel group : searchSource) {
            // Only the keyword is lowercased, and a group with an empty search key never matches.
            // For example, "Fan" becomes "fan" and matches the search key "fanclub".
            if (!TextUtils.isEmpty(group.getSearchKey()) && group.getSearchKey().contains(keyword.toLowerCase())) {
                searchGroup.add(group);
            }
        }
        subscriber.onNext(searchGroup);
        subscriber.onCompleted();
    }

    @Override
    protected void bindView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, the mode stays 1 (all groups) and the other uid stays 0.
            mGroupType = bundle.getInt("group_type", 1);
            mOtherUid = bundle.getLong("other_uid", 0);
        }

        ViewStub viewStub = (ViewStub) $(R.id.search_stub);
        viewStub.setLayoutResource(R.layout.all_clean_search);
        $(R.id.line).setVisibility(View.VISIBLE);
        viewStub.inflate();

        mTitleBar = (BackTitleBar) mRootView.findViewById(R.id.title_bar);
        mTitleBar.getBackBtn().setOnClickListener(this);
        if (mGroupType == 1) {
            mTitleBar.setTitle(R.string.group);
        } else {
            mTitleBar.setTitle(R.string.common_group);
        }
        mTitleBar.setVisibility(View.VISIBLE);
        mSearchEdit = (SearchEditText) mRootView.findViewById(R.id.search_edit_text);
        mSearchEdit.setCursorVisible(true);
        mSearchEdit.addTextChangedListener(mSearchWatcher);
        mTipsView = (TextView) mRootView.findViewById(R.id.group_tips);
        mEmptyView = (TextView) mRootView.findViewById(R.id.search_empty_tv);
        mLoadingView = (ProgressBar) mRootView.findViewById(R.id.loading_img_);

        // Until a list arrives, the hint is formatted with a count of 0.
        mSearchEdit.setHint(this.getResources().getString((mGroupType == 1 ? R.string.all_group : R.string.all_common_group), 0));

        // The search key only hides the keyboard, because filtering already runs on every text
        // change.
        mSearchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideKeyboardImmediately(getActivity());
                return true;
            }
            return false;
        });
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view_group_chat_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        // Returning false hides the keyboard without consuming the touch, so the list still
        // scrolls.
        mRecyclerView.setOnTouchListener((v, event) ->{
            KeyboardUtils.hideKeyboardImmediately(getActivity());
            return false;
        });
        mAdapter = new GroupListAdapter(mGroupType);
        mAdapter.setOnItemClickListener(cursor -> {
            openChat(cursor);
        });
        mRecyclerView.setAdapter(mAdapter);

        mPresenter = new GroupListPresenter(this);
        loadGroupList();
    }

    private void openChat(GroupInfoModel groupInfoModel) {
        KeyboardUtils.hideKeyboardImmediately(getActivity());
        ChatMessageActivity.DataHolder dataHolder = new ChatMessageActivity.DataHolder();
        dataHolder.uuid = groupInfoModel.getGroupId();
        dataHolder.toUserName = groupInfoModel.getGroupName();
        dataHolder.targetType = 2;
        // When a data listener hosts this fragment, the chat target is handed back to it in a
        // Bundle under mRequestCode. Otherwise, the chat screen is opened directly.
        if (mDataListener != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_data_holder", dataHolder);
            mDataListener.onFragmentResult(mRequestCode, -1, bundle);
        } else {
            ChatMessageActivity.open(getActivity(), dataHolder);
        }
    }

    private void loadGroupList() {
        if (mGroupType == 1) {
            mPresenter.loadAllGroups(UserInfoManager2.getInstance().getUid());
        } else {
            // getArguments() is non-null here, because mGroupType can differ from 1 only after it
            // was read from the arguments.
            List<GroupInfoModel> commonGroups = ObjectCache.takeById(getArguments().getInt("extra_common_groups"), ArrayList.class);
            showGroupList(commonGroups);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            onBackPressed();
        }
    }

    /**
     * 用于更新local data
     */
    private void updateLocalData(List<GroupInfoModel> groups) {
        if (groups == null || groups.isEmpty()) {
            MyLog.warn("GroupListFragment updateLocalDatas list.isEmpty()");
            return;
        }
        for (GroupInfoModel input : groups) {
            // look for an existing entry with the same group id
            int index = -1;
            for (int i = 0; i < mGroupList.size(); i++) {
                if (input.getGroupId() == mGroupList.get(i).getGroupId()) {
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                if (!input.isInGroup()) {
                    mGroupList.set(index, input);
                } else {
                    mGroupList.remove(index);
                }
            } else {
                if (!input.isInGroup()) {
                    mGroupList.add(input);
                }
            }
        }
    }

    @Override
    public void showGroupList(List<GroupInfoModel> list) {
        mLoadingView.setVisibility(View.GONE);

        if (list != null) {
            // The tips view appears only when both the new list and the adapter are empty.
            // Otherwise mGroupList is replaced wholesale, so an empty result while the adapter
            // held groups leaves the list empty with no tips.
            if (list.size() == 0 && mAdapter.getGroups().size() == 0) {
                mTipsView.setVisibility(View.VISIBLE);
            } else {
                mTipsView.setVisibility(View.GONE);
                mGroupList.clear();
                mGroupList.addAll(list);
                mAdapter.setGroups(mGroupList);
                mAdapter.notifyDataSetChanged();
                // 设置hint
                String text = this.getResources().getString((mGroupType == 1 ? R.string.all_group : R.string.all_common_group), mAdapter.getItemCount());
                mSearchEdit.setHint(text);
            }
        } else {
            MyLog.infoWithTag("GroupListFragment", " onGetGroupListFromServerSuccess list  == null ");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatThreadEvents.IdNameEvent ieEvent) {
        MyLog.verbose("GroupListFragment on get cover ");
        if (mAdapter != null) {
            mAdapter.updateGroupName(ieEvent.getTargetId(), ieEvent.getName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatThreadEvents.GroupEvent groupEvent) {
        MyLog.verbose("GroupListFragment onUpdateList ");
        if (mAdapter != null && groupEvent.group != null) {
            mAdapter.updateGroupName(groupEvent.group.getGroupId(), groupEvent.group.getGroupIcon());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GroupDataHolder.GroupMemberPage event) {
        if (event == null){
            MyLog.warn("GroupListFragment onEventGroupMemberWaterUpdate event == null");
            return;
        }
        // The icon is built asynchronously from the member page carried by the event.
        GroupIconCreator.getInstance().createGroupIconAsync(event.cursor);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Events.GroupInfoEvent event) {
        // A missing group or group id 0 means the whole list is reloaded in all-groups mode instead
        // of changing one entry.
        if (event.group == null || event.group.getGroupId() == 0) {
            if (mGroupType == 1) {
                mPresenter.loadAllGroups(UserInfoManager2.getInstance().getUid());
            }
            return;
        }
        List<GroupInfoModel> infoModels = Collections.singletonList(event.group);
        updateLocalData(infoModels);
        mAdapter.addGroups(infoModels);
        String text = this.getResources().getString((mGroupType == 1 ? R.string.all_group : R.string.all_common_group), mAdapter.getItemCount());
        mSearchEdit.setHint(text);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.DestroyGroupEvent event) {
        MyLog.debug("GroupListFragment onEventMainThread DestroyGroupEvent");
        // A non-zero id is turned into a model that carries only the id and status fields. It then
        // follows the same single-entry path as a GroupInfoEvent, while id 0 reloads everything in
        // all-groups mode.
        if (event.groupId != 0) {
            GroupInfoModel groupInfoModel = new GroupInfoModel();
            groupInfoModel.setGroupId(event.groupId);
            groupInfoModel.setCategory(3);
            groupInfoModel.setMyStatusInGroup(3);
            List<GroupInfoModel> infoModels = Collections.singletonList(groupInfoModel);
            updateLocalData(infoModels);
            mAdapter.addGroups(infoModels);
            String text = this.getResources().getString((mGroupType == 1 ? R.string.all_group : R.string.all_common_group), mAdapter.getItemCount());
            mSearchEdit.setHint(text);
        } else if (mGroupType == 1) {
            mPresenter.loadAllGroups(UserInfoManager2.getInstance().getUid());
        }
    }

    /**
     * Only the first item with the given id gets privilege 2, and it is then reapplied through
     * updateLocalData.
     */
    private void updateGroupStatus(long groupId) {
        if (mGroupList == null) {
            return;
        }
        for (GroupInfoModel item : mGroupList) {
            if (item.getGroupId() == groupId) {
                item.setMyPrivilege(2);
                updateLocalData(Collections.singletonList(item));
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.QuitGroupEvent event) {
        // A known id updates both mGroupList and the adapter row in place, while id 0 falls back
        // to a full reload in all-groups mode.
        if (event.groupId != 0) {
            updateGroupStatus(event.groupId);
            mAdapter.updateGroupStatus(event.groupId, 2);
        } else if (mGroupType == 1) {
            mPresenter.loadAllGroups(UserInfoManager2.getInstance().getUid());
        }
    }

    void handleGroupUpdate(GroupInfoModel model) {
        MyLog.infoWithTag("GroupListFragment", "handleGroupListUpdate model=" + model);
        // Null models and ids of 0 or below are ignored.
        if (model != null && model.getGroupId() > 0) {
            mAdapter.addGroups(Collections.singletonList(model));
        }
    }

    @Override
    public void showError(String errorInfo) {
        mTipsView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        MyLog.infoWithTag("GroupListFragment", " onGetGroupListFail  errorInfo:" + errorInfo);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden with a delay while the fragment pauses.
        KeyboardUtils.hideKeyboardDelayed(getActivity());
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing messages, cancelling the search, detaching the watcher and unregistering from
        // EventBus keep callbacks from reaching this fragment after teardown.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mSearchSubscription != null && !mSearchSubscription.isUnsubscribed()) {
            mSearchSubscription.unsubscribe();
        }
        mSearchEdit.removeTextChangedListener(mSearchWatcher);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onBackPressed() {
        // Back closes the activity only when the search box is empty. Otherwise it clears the
        // text, which makes SearchTextWatcher restore the full list. It always returns true,
        // consuming the press.
        if (TextUtils.isEmpty(mSearchEdit.getText().toString())) {
            getActivity().finish();
        } else {
            mSearchEdit.setText("");
        }
        KeyboardUtils.hideKeyboardImmediately(getActivity());
        return true;
    }

    @Override
    protected String getTAG() {
        return "GroupListFragment";
    }
}
