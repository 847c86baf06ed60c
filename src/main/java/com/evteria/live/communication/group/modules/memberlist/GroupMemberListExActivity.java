/*
 * Shows a group's members as an alphabetically indexed list with the managers in a header block,
 * and lets the user search among them. onCreate binds views, reads group id, status and name from
 * the intent, and asks CurrentGroupInfoManager for the group detail and member list, whose results
 * come back through listener objects into showMembers. Search mode is shared state read by the
 * helper listener classes: SearchTextWatcher calls searchMembers, whose results reach
 * showSearchResult via MemberListSubscriber or GroupMemberListener, and exitSearchMode rebuilds
 * the full list from groupMembers. MemberListScrollListener keeps the floating letter header in
 * step with the first visible row.
 */
package com.evteria.live.communication.group.modules.memberlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.PinyinUtils;
import com.base.utils.display.DisplayUtils;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.buddycache.BuddyCache.BuddyCacheEntry;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.common.view.IndexableRecyclerview.ContactIndexScrollerView;
import com.evteria.live.common.view.IndexableRecyclerview.ContactIndexedRecyclerView;
import com.evteria.live.common.view.IndexableRecyclerview.LiveLinearLayoutManager;
import com.evteria.live.common.view.SearchEditText;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.CurrentGroupInfoManager.GroupValidEvent;
import com.evteria.live.communication.group.data.model.GroupMemberModel;
import com.evteria.live.communication.group.modules.groupdetail.members.GroupContactsAdapter;
import com.evteria.live.communication.group.modules.groupdetail.members.GroupContactsAdapter.ContactActionListener;
import com.evteria.live.communication.group.modules.groupdetail.members.LetterSectionIndexer;
import com.evteria.live.communication.group.modules.groupdetail.members.MemberAdapter.OnMemberActionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupMemberListExActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener,
        ContactActionListener, OnMemberActionListener {

    /**
     * Read from the "extra_key_gid" extra; MemberSearchFetcher also reads it to scope searches to
     * this group.
     */
    long groupId;
    private int status;

    String groupName = "";

    // title
    BackTitleBar titleBar;

    private ContactIndexedRecyclerView recyclerView;
    ContactIndexScrollerView indexScrollerView;
    GroupContactsAdapter mMemberAdapter;
    private LetterSectionIndexer headerDecoration;

    TextView floatTitle;
    View floatView;
    /**
     * Height of the float title, set by MemberListScrollListener on each scroll-state change; it
     * is 0 until the first change.
     */
    int floatViewHeight;

    LinearLayoutManager layoutManager;

    //search
    SearchEditText searchEditText;
    ImageView searchBack;

    /**
     * While true, showMembers neither splits out managers nor replaces groupMembers, and
     * MemberListScrollListener stops moving the float view.
     */
    boolean inSearchMode = false;

    RelativeLayout searchContainer;
    TextView emptyView;

    RelativeLayout searchItem;
    RelativeLayout.LayoutParams searchItemParams;
    ImageView searchClose;
    ImageView searchImage;

    private LinearLayout contentContainer;

    private TextWatcher mSearchWatcher = new SearchTextWatcher(this);
    private Subscription subscription;
    /**
     * Non-manager members sorted by name; replaced only outside search mode, then reused by
     * exitSearchMode and onMemberClick.
     */
    List<GroupMemberModel> groupMembers = new ArrayList<>();
    /**
     * Members whose role is 3 or 4, split out by showMembers and passed to the adapter separately;
     * its size plus one is the header count.
     */
    List<GroupMemberModel> managerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_list_ex);
        bindViews();
        readIntent();
        loadGroupMembers();
    }

    private void bindViews() {
        MyLog.infoWithTag(TAG, "bindView");

        indexScrollerView = (ContactIndexScrollerView) $(R.id.scroll_view);

        recyclerView = (ContactIndexedRecyclerView) $(R.id.recycler_view);
        titleBar = (BackTitleBar) $(R.id.title_bar);
        titleBar.setTitle(R.string.group_member);
        titleBar.getBackBtn().setOnClickListener(this);

        floatView = $(R.id.float_view);
        floatTitle = (TextView) $(R.id.float_title);

        headerDecoration = new LetterSectionIndexer();
        mMemberAdapter = new GroupContactsAdapter();
        mMemberAdapter.setShowHeader(true);
        mMemberAdapter.setListener(this);

        // The scroller and the recycler view are linked in both directions before the indexer is
        // bound to them.
        indexScrollerView.setRecyclerView(recyclerView);
        recyclerView.setScroller(indexScrollerView);
        recyclerView.setAdapter(mMemberAdapter);

        layoutManager = new LiveLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // 设置右侧索引
        recyclerView.bindIndexer(headerDecoration, indexScrollerView);

        searchEditText = (SearchEditText) findViewById(R.id.search_edit_text);
        searchBack = (ImageView) findViewById(R.id.iv_search_back);
        searchContainer = (RelativeLayout) findViewById(R.id.rl_search_container);
        emptyView = (TextView) findViewById(R.id.empty_tv);

        searchItem = (RelativeLayout) findViewById(R.id.search_item);
        searchClose = (ImageView) findViewById(R.id.image_close);
        contentContainer = (LinearLayout) findViewById(R.id.content_container);
        searchImage = (ImageView) findViewById(R.id.image);

        // This params object is kept and changed in place by exitSearchMode to reset the search
        // item's left margin.
        searchItemParams = (RelativeLayout.LayoutParams) searchItem.getLayoutParams();

        searchEditText.setCursorVisible(false);

        recyclerView.addOnScrollListener(new MemberListScrollListener(this));

        searchEditText.setDispatchTouchEventListener(new SearchFocusListener(this));
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEditText.addTextChangedListener(mSearchWatcher);
        searchBack.setOnClickListener(new SearchCancelListener(this));
        searchClose.setOnClickListener(new ClearSearchListener(this));
    }

    /**
     * Setting the text to empty fires SearchTextWatcher while inSearchMode is still true, which
     * hides the clear button and empties the adapter; only afterwards is the mode cleared and the
     * full list rebuilt.
     */
    final void exitSearchMode() {
        titleBar.setVisibility(View.VISIBLE);
        indexScrollerView.setVisibility(View.VISIBLE);
        searchBack.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        searchEditText.setCursorVisible(false);
        searchContainer.setBackgroundResource(R.color.color_white);
        searchItemParams.leftMargin = DisplayUtils.dpToPx(13.33f);
        searchItem.setLayoutParams(searchItemParams);
        searchItem.setBackgroundResource(R.color.color_white);
        searchEditText.setBackgroundResource(R.color.color_white);
        searchImage.setBackgroundResource(R.color.color_white);
        searchEditText.setText("");
        inSearchMode = false;
        mMemberAdapter.clear();
        mMemberAdapter.setShowHeader(true);
        mMemberAdapter.setFlatList(false);
        // Passing groupMembers itself takes showMembers' shortcut, reusing the stored split and
        // sort instead of redoing them.
        showMembers(groupMembers);
        if (isProfileMode()) {
            ((ViewGroup.MarginLayoutParams) searchContainer.getLayoutParams()).topMargin = 0;
        }
    }

    /**
     * Position 0 hides the float view; positions 1 through managerList.size() leave it as it is;
     * beyond that it shows the first letter of that row's contact, e.g. with 2 managers position 3
     * shows the letter for row 3.
     */
    void updateFloatView(int currentFirst) {
        indexScrollerView.updateSectionForPosition(currentFirst);
        if (currentFirst == 0) {
            floatView.setVisibility(View.GONE);
        } else if (currentFirst > managerList.size()){
            floatView.setVisibility(View.VISIBLE);
            GroupMemberModel contact = mMemberAdapter.getContact(currentFirst);
            floatTitle.setText(String.valueOf(PinyinUtils.getFirstLetterByName(contact.getDisplayName())));
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        status = intent.getIntExtra("extra_key_status", 0);
        groupId = intent.getLongExtra("extra_key_gid", 0);
        groupName = intent.getStringExtra("extra_key_group_name");
        // finish() does not stop onCreate, so loadGroupMembers checks groupId again before making
        // any request.
        if (groupId <= 0) {
            MyLog.warnWithTag(TAG, "groupId is illegal mGroupId=" + groupId);
            finish();
        }
    }

    private void loadGroupMembers() {
        if (groupId > 0) {
            // The manager is a shared singleton, so it is pointed at this group before the detail
            // and member requests; GroupValidEvent reruns the same steps.
            CurrentGroupInfoManager.getInstance().setGroupId(groupId);
            CurrentGroupInfoManager.getInstance().requestGroupDetail(new GroupEventListener(this));
            CurrentGroupInfoManager.getInstance().getAllGroupMembers(new GroupMembersListener(this));
        }
    }

    public void showMembers(List<GroupMemberModel> members) {
        if (members == null) {
            return;
        }
        // An identity match means the list is already split and sorted, so it goes straight to the
        // adapter with the current managerList.
        if (members == groupMembers) {
            mMemberAdapter.setData(members, managerList);
            headerDecoration.setMembers(members);
        } else {
            List<GroupMemberModel> memberList = new ArrayList<>();
            memberList.addAll(members);
            // Outside search mode managers are rebuilt from roles 3 and 4 and removed from the
            // copy, e.g. [A role 4, B other role, C role 3] gives managers [A, C] and members [B];
            // search results keep managers inline and leave managerList as last loaded.
            if (!inSearchMode) {
                managerList.clear();
                for (GroupMemberModel model : memberList) {
                    if (model.getMemberRole() == 4
                            || model.getMemberRole() == 3) {
                        managerList.add(model);
                    }
                }
                for (GroupMemberModel manager : managerList) {
                    memberList.remove(manager);
                }
            }
            MyLog.infoWithTag(TAG, "排序");
            if (memberList.size() > 0) {
                Collections.sort(memberList, new MemberNameComparator(this));
            }
            MyLog.infoWithTag(TAG, "排序结束");
            // Only full lists replace groupMembers, so search results never overwrite the stored
            // list used for exit and clicks.
            if (!inSearchMode) {
                groupMembers = memberList;
            }
            mMemberAdapter.setData(memberList, managerList);
            headerDecoration.setMembers(memberList);
            // With 2 managers both the scroller and the indexer get a header count of 3.
            indexScrollerView.setHeaderNum(managerList.size() + 1);
            headerDecoration.setHeaderCount(managerList.size() + 1);
        }
    }

    public void showSearchResult(List<GroupMemberModel> members) {
        // Results that arrive after search mode ended, such as a late asynchronous search, are
        // dropped here.
        if (!inSearchMode) {
            return;
        }

        if (members != null && !members.isEmpty()) {
            showMembers(members);
            emptyView.setVisibility(View.GONE);
            contentContainer.setBackgroundResource(R.color.color_white);
        } else {
            mMemberAdapter.clear();
            emptyView.setVisibility(View.VISIBLE);
            contentContainer.setBackgroundResource(R.color.color_white);
        }
    }

    void searchMembers(final String queryText) {
        // Cancelling the earlier search ensures only the latest query's results are delivered.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        if (TextUtils.isEmpty(queryText)) {
            // An empty query reloads all members through GroupMemberListener, which shows them as
            // a search result.
            CurrentGroupInfoManager.getInstance().getAllGroupMembers(new GroupMemberListener(this));
        } else {
            subscription = Observable.create(new MemberSearchFetcher(this, queryText))
                    .compose(bindUntilEvent())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MemberListSubscriber(this));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves search mode; only a second press closes the screen.
        if (inSearchMode) {
            exitSearchMode();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Both modes open the profile for rows tagged with a GroupMemberModel; other rows are
        // ignored.
        if (inSearchMode) {
            if (itemView.getTag() instanceof GroupMemberModel) {
                GroupMemberModel member = (GroupMemberModel) itemView.getTag();
                onMemberClick(member, position);
            }
        } else {
            if (itemView.getTag() instanceof GroupMemberModel) {
                onMemberClick((GroupMemberModel) itemView.getTag(), position);
            }
        }

    }

    @Override
    public void onMoreClick() {
    }

    @Override
    public void onInviteClick() {
    }

    @Override
    public void onAddFriend(long userId) {
        Intent intent = new Intent();
        intent.setAction("com.xiaomi.addfriend");
        intent.putExtra("key_add_resource", 9);
        intent.putExtra("key_target_uid", userId);
        intent.putExtra("key_from_group_name", groupName);
        intent.putExtra("key_from_group_id", groupId);
        startActivity(intent);
    }

    /**
     * Builds the profile intent for a list row; the member's role is looked up in groupMembers
     * plus managerList, and the viewer's role is attached only when it is numerically greater than
     * the target's.
     */
    private void onMemberClick(GroupMemberModel member, int position) {
        Intent intent = new Intent();
        intent.setAction("com.evteria.live.main.personal");
        intent.putExtra("key_user_uid", member.getMemberId());
        BuddyCacheEntry buddyEntry = BuddyCache.getInstance().getOrFetch(member.getMemberId());
        intent.putExtra("key_user_info", new UserProfile(member.getMemberId(),
                buddyEntry.avatarTimestamp, buddyEntry.getDisplayName()));
        intent.putExtra("key_add_resource", 9);
        intent.putExtra("key_from_group_name", groupName);
        intent.putExtra("key_from_group_id", groupId);
        intent.putExtra("key_group_id", groupId);
        List<GroupMemberModel> members = new ArrayList<>();
        members.addAll(groupMembers);
        members.addAll(managerList);
        GroupMemberModel selfMember = null;
        GroupMemberModel targetMember = null;
        for (GroupMemberModel model : members) {
            if (model.getMemberId() == UserAccountManager.getInstance().getUuid()) {
                selfMember = model;
            }
            if (model.getMemberId() == member.getMemberId()) {
                targetMember = model;
            }
        }
        // E.g. self role 4 and target role 3 adds 4 as key_group_mem_role; equal roles, or either
        // member not found, omit it.
        if (selfMember != null && targetMember != null && selfMember.getMemberRole() > targetMember.getMemberRole()) {
            intent.putExtra("key_group_mem_role", selfMember.getMemberRole());
        }
        startActivity(intent);
    }

    @Override
    public void onMemberClick(long userId) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.evteria.live.main.personal");
        intent.putExtra("key_user_uid", userId);
        BuddyCacheEntry buddyEntry = BuddyCache.getInstance().getOrFetch(userId);
        intent.putExtra("key_user_info", new UserProfile(userId, buddyEntry.avatarTimestamp, buddyEntry.getDisplayName()));
        intent.putExtra("key_add_resource", 9);
        intent.putExtra("key_from_group_name", groupName);
        intent.putExtra("key_from_group_id", groupId);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GroupValidEvent event) {
        // Events for other groups are ignored; a match repeats the detail and member requests on
        // the main thread.
        if (event.groupId == groupId) {
            loadGroupMembers();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * The extra keys written here must match those readIntent reads.
     */
    public static void start(Context context, int status, long groupId, String groupName) {
        Intent intent = new Intent(context, GroupMemberListExActivity.class);
        intent.putExtra("extra_key_status", status);
        intent.putExtra("extra_key_gid", groupId);
        intent.putExtra("extra_key_group_name", groupName);
        context.startActivity(intent);
    }
}
