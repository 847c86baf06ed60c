/*
 * Lets the user pick contacts and start a group chat with them. Contacts are built off the main
 * thread, either from the contact cache or from a pushed list, and stored in selectionState. They
 * are shown in an indexed list with two header rows and a floating section letter, and search mode
 * hides the headers and the index. Each check or uncheck from the adapter adds or removes an
 * avatar in a horizontal bar, kept by uid string in avatarIds and avatarViews, and the finish
 * button shows that count. Confirming sends a group request through CreateGroupPresenter, whose
 * callbacks dismiss the progress dialog and then either open the chat or report the failure.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.dialog.ProgressDialog2;
import com.base.event.KeyboardEvent;
import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.base.utils.PinyinUtils;
import com.base.utils.display.ScreenUtils;
import com.base.utils.toast.ToastHelper;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.buddycache.ContactsStore;
import com.mi.live.data.model.ItemListHolder;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.common.view.IndexableRecyclerview.ContactIndexData;
import com.evteria.live.common.view.IndexableRecyclerview.ContactIndexScrollerView;
import com.evteria.live.common.view.IndexableRecyclerview.ContactIndexedRecyclerView;
import com.evteria.live.common.view.IndexableRecyclerview.LiveLinearLayoutManager;
import com.evteria.live.common.view.SearchEditText;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.chat.common.dbload.ContactsPresenter;
import com.evteria.live.communication.chat.common.contract.ListLoader;
import com.evteria.live.communication.chat.common.ui.adapter.SelectForGroupAdapter;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;
import com.evteria.live.communication.group.data2.GroupDataHolder;
import com.evteria.live.communication.group.modules.create.CreateGroupByTypeActivity;
import com.evteria.live.communication.group.modules.create2.CreateGroupPresenter;
import com.evteria.live.communication.group.modules.facetoface.CreateGroupFaceToFaceActivity;
import com.evteria.live.communication.view.CommonEmptyView;
import com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo;
import com.xiaomi.channel.proto.NewGroupCommon.JoinGroupWaySetting;
import com.xiaomi.channel.proto.NewGroupCommon.SearchGroupWaySetting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectToCreateGroupActivity extends BaseActivity
        implements ListLoader.Callback, SelectForGroupAdapter.OnItemCheckedListener, CreateGroupPresenter.CreateGroupView {
    private static final int sequenceId = GlobalData.nextSequence();

    private BackTitleBar titleBar;
    SelectForGroupAdapter adapter;
    private ContactIndexedRecyclerView recyclerView;
    ContactIndexData indexData;
    private ContactIndexScrollerView indexScroller;
    LinearLayoutManager layoutManager;
    ChatSelectionState selectionState;
    private ContactsPresenter contactsPresenter;
    private CreateGroupPresenter createGroupPresenter;
    private Subscription subscription;

    CommonEmptyView emptyView;
    View floatView;
    int floatTitleHeight;
    TextView floatTitle;
    private TextView finishButton;
    SearchEditText searchEdit;

    private ViewGroup middleContainer;
    private ImageView hintImage;
    private LinearLayout avatarContainer;
    HorizontalScrollView avatarScroll;
    /**
     * Uids of the avatars in the bar, in the order they were added. avatarViews maps the same uid
     * strings to their inflated views, and addAvatar and removeAvatar always change both together.
     */
    List<String> avatarIds = new ArrayList<String>();
    private HashMap<String, LinearLayout> avatarViews = new HashMap<String, LinearLayout>();
    int selectedPosition;
    boolean searchSelected = false;
    /**
     * Set when an avatar was added; the next layout of the avatar bar scrolls it to the end once.
     */
    boolean scrollToEnd = false;

    private ProgressDialog2 progressDialog;


    /**
     * Width of one avatar slot in pixels, computed once for the class. The avatar bar is capped at
     * six of these slots.
     */
    private static final int avatarSize = ScreenUtils
            .dpToPx(43.33f);

    /**
     * Kept in a field so destroy can detach this same watcher instance from searchEdit.
     */
    private TextWatcher searchWatcher = new GroupSearchWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_to_create_group_layout);
        // A caller may pass an existing selection state under key_data_holder. start() passes no
        // extras, so that path falls back to a fresh state and an asynchronous contact load.
        if (getIntent().getExtras() != null) {
            selectionState = (ChatSelectionState) getIntent().getExtras().getSerializable("key_data_holder");
        }
        if (selectionState == null) {
            MyLog.infoWithTag(TAG, "onCreate() dataHolder is null");
            selectionState = new ChatSelectionState();
            // Passing null makes buildContacts read the whole contact cache.
            loadContacts(null);
        }


        contactsPresenter = new ContactsPresenter(this);
        createGroupPresenter = new CreateGroupPresenter(this);

        initViews();
    }

    @Override
    public void onLoaded(List<FriendsContactItem> data) {
        onContactsLoaded(data);
    }

    public void onContactsLoaded(List<FriendsContactItem> contacts) {
        if (contacts != null && contacts.size() > 0) {
            // Passes the adapter's current check status along with the fresh items, so the new
            // list can keep contacts that were already picked before a reload or a search.
            List<FriendsContactItem> contactsWithChecked = contactsPresenter.markChecked(contacts, adapter.getItemCheckStatus());

            adapter.setData(contactsWithChecked);
            // Section names are taken from the same list the adapter shows, so each index entry
            // lines up with a row.
            indexData.setSections(toNameList(contactsWithChecked));
            recyclerView.scrollToPosition(0);
            updateListVisibility(false);
        } else {
            // In search mode an empty result means nothing matched. Otherwise the tip text depends
            // on whether selectionState reports loading.
            if (adapter.isHideHeader()) {
                setEmptyTip(R.string.empty_search_none, R.drawable.default_empty_content);
            } else {
                if (selectionState.isLoading()) {
                    emptyView.setTipText(R.string.no_groups);
                } else {
                    emptyView.setTipText(R.string.no_friends);
                }
                emptyView.setTipImg(R.drawable.shape_rectangle_white);
            }
            updateListVisibility(true);
        }
    }

    /**
     * Returns each contact's name in list order, one per item. An empty input gives an empty list.
     */
    List<String> toNameList(List<FriendsContactItem> data) {
        List<String> names = new ArrayList<>();
        for (FriendsContactItem item : data) {
            names.add(item.getName());
        }
        return names;
    }


    /**
     * Releases whatever could outlive the screen: the search watcher, any EventBus registration
     * and a pending contact load.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (searchEdit != null) {
            searchEdit.removeTextChangedListener(searchWatcher);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onItemChecked(FriendsContactItem item, boolean isChecked) {
        searchEdit.setText("");
        updateFinishButton();
        if (isChecked) {
            addAvatar(item.getIcon(), item.getUid());
            searchSelected = true;
        } else {
            removeAvatar(String.valueOf(item.getUid()));
        }
        // Passing true shows the hint image and hides the avatar row, so the hint comes back only
        // when no avatar is left.
        setAvatarBarVisible(avatarViews.size() > 0 ? false : true);
    }


    protected void initViews() {
        indexScroller = (ContactIndexScrollerView) findViewById(R.id.scroll_view);
        recyclerView = (ContactIndexedRecyclerView) findViewById(R.id.recycler_view);
        middleContainer = (ViewGroup) findViewById(R.id.middle_container);

        emptyView = (CommonEmptyView) findViewById(R.id.empty_view);

        titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        titleBar.getBackBtn().setText(R.string.create_group_chat);
        titleBar.getBackBtn().setOnClickListener(new GroupBackClickListener(this));


        finishButton = titleBar.getRightTextBtn();
        finishButton.setVisibility(View.VISIBLE);
        finishButton.setOnClickListener(new GroupConfirmClickListener(this));
        // Called once the button exists, so it starts in its zero-selection state and cannot be
        // clicked.
        updateFinishButton();

        floatView = findViewById(R.id.float_view);
        floatTitle = (TextView) findViewById(R.id.float_title);

        searchEdit = (SearchEditText) findViewById(R.id.search_edit_text);

        // search
        hintImage = (ImageView) findViewById(R.id.image);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hintImage.getLayoutParams();
        params.leftMargin = 0;
        hintImage.setLayoutParams(params);
        avatarContainer = (LinearLayout) findViewById(R.id.hori_scr_content);
        avatarScroll = (HorizontalScrollView) findViewById(R.id.select_friend_hori_scrollview);
        avatarScroll.post(new GroupFloatScrollRunnable(this));

        // initList creates the adapter that onContactsLoaded, onBackPressed and updateFloatView
        // rely on.
        initList();
        initSearch();
    }

    @Override
    public void onBackPressed() {
        // A hidden header marks search mode.
        if (adapter.isHideHeader()) {
            setSearchMode(false);
            // Restores the full list after leaving search. The screen stays open.
            onContactsLoaded(selectionState.getContacts());
            return;
        }
        finish();
    }

    @Override
    public void onCreated(long groupId, String uid) {
        // Closes the progress dialog opened by handleResult before leaving the screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = groupId;
        holder.toUserName = uid;
        // targetType 2 opens the chat as a group; handleResult uses 1 for a one-to-one chat.
        holder.targetType = 2;
        ChatMessageActivity.open(this, holder);
        finish();
        ChatMessageAndThreadProcessor.getInstance().postCreateChatThread(groupId, uid);
    }

    @Override
    public void onCreateFailed(int errorCode, String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastHelper.showResId(R.string.operate_failed);
    }

    @Override
    public void onMembersRejected(List<Long> rejectedMembers) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessageRes(R.string.group_chat_faild);
        StringBuilder stringBuilder = new StringBuilder();
        // Rejected uids missing from BuddyCache are skipped. If names A and B are found, the title
        // reads "A B " followed by the refused_join_group text; an empty list leaves only that
        // text.
        for (long uuid : rejectedMembers) {
            BuddyCache.BuddyCacheEntry entry = BuddyCache.getInstance().getOrFetch(uuid);
            if (entry == null) {
                continue;
            }
            stringBuilder.append(entry.getDisplayName()).append(" ");
        }
        String result = stringBuilder.append(GlobalData.getApplication().getResources().getString(R.string.refused_join_group)).toString();
        builder.setTitle2(result);
        builder.showBottom();
    }

    private void addAvatar(String iconUrl, long ID) {
        // A uid already in the bar is ignored, so a repeated check event cannot add a second
        // avatar for it.
        if (avatarViews.containsKey(String.valueOf(ID))) {
            MyLog.infoWithTag(TAG, "already has avatar");
            return;
        }
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(SelectToCreateGroupActivity.this).inflate(R.layout.select_friend_item_show_avatar, null);
        BaseImageView imageView = (BaseImageView) linearLayout.findViewById(R.id.select_friend_item);
        imageView.setTag(String.valueOf(ID));
        imageView.setOnClickListener(new GroupMemberTagClickListener(this));
        // Runs before the uid is added, so the size check inside it sees the count from before
        // this avatar.
        updateAvatarBarWidth(true);
        avatarIds.add(String.valueOf(ID));
        avatarViews.put(String.valueOf(ID), linearLayout);
        avatarContainer.addView(linearLayout);
        if (!TextUtils.isEmpty(iconUrl)) {
            // A string starting with http, which also covers https, is loaded as a URL. Anything
            // else is loaded as a local file path.
            if (iconUrl.startsWith("http") || iconUrl.startsWith("https")) {
                AvatarLoader.loadUrl(imageView, iconUrl, true);
            } else {
                AvatarLoader.loadLocalPath(imageView, iconUrl, true);
            }
        } else {
            // With no icon, the avatar URL is built from the uid with a timestamp of 0.
            AvatarLoader.loadUrl(imageView, AvatarLoader.getAvatarUrl(ID, 0L), true);
        }
        updateFinishButton();

    }

    /**
     * Takes the uid as a string, the same form addAvatar uses for keys and for each avatar's tag.
     */
    void removeAvatar(String ID) {
        // Runs before the uid is removed, so the size check still counts the avatar being removed.
        updateAvatarBarWidth(false);
        avatarContainer.removeView(avatarViews.get(ID));
        avatarIds.remove(ID);
        avatarViews.remove(ID);
        setAvatarBarVisible(avatarViews.size() > 0 ? false : true);
        updateFinishButton();


    }

    /**
     * true hides the avatar row and shows the hint image; false does the reverse.
     */
    private void setAvatarBarVisible(boolean visible) {
        avatarContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
        hintImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Caps the bar at six avatar slots when the measured width, plus or minus one slot, would
     * reach the overflow limit, or when more than six uids are listed. Otherwise the bar wraps its
     * content. For example, adding the eighth avatar sees seven uids, so the width is set to six
     * slots and the extra avatars scroll. The method then arms scrollToEnd and adds a layout
     * listener for the next layout pass.
     */
    private void updateAvatarBarWidth(boolean add) {
        MyLog.infoWithTag(TAG, "  avatarList.size :" + avatarIds.size());
        ViewGroup.LayoutParams layoutParams = avatarScroll.getLayoutParams();
        if (isAvatarBarOverflow(avatarScroll.getMeasuredWidth() + (add ? avatarSize : -avatarSize)) || avatarIds.size() > 6) {
            layoutParams.width = avatarSize * 6;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        avatarScroll.setLayoutParams(layoutParams);
        scrollToEnd = add;
        avatarScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToBottomLayoutListener(this));
    }

    /**
     * Overflow starts 20 pixels beyond six slots, so a width of six slots plus 19 pixels still
     * wraps.
     */
    private boolean isAvatarBarOverflow(int width) {
        return width >= avatarSize * 6 + 20;
    }

    private void updateFinishButton() {
        // The count comes from the avatar bar, not from the adapter, so the button reflects the
        // avatars shown.
        int selectedNum = avatarViews == null ? 0 : avatarViews.size();
        // With no selection the button is greyed and made unclickable, so a tap on it does
        // nothing.
        if (selectedNum > 0) {
            finishButton.setText(getResources().getString(R.string.finish_count, selectedNum));
            finishButton.setTextColor(getResources().getColor(R.color.color_14b9c7));
            finishButton.setClickable(true);
        } else {
            finishButton.setText(R.string.finish);
            finishButton.setTextColor(getResources().getColor(R.color.black_70_transparent));
            finishButton.setClickable(false);
        }
    }

    /**
     * Keeps the side index in step with the first visible row. Positions below the header count
     * (two) hide the floating letter, and later rows show the first letter of that contact's name.
     * A null item leaves the float view as it was.
     */
    void updateFloatView(int firstVisibleItem) {
        indexScroller.updateSectionForPosition(firstVisibleItem);
        if (firstVisibleItem < adapter.getHeaderCount()) {
            this.floatView.setVisibility(View.GONE);
        } else {
            FriendsContactItem item = adapter.getItem(firstVisibleItem);
            if (item != null) {
                this.floatView.setVisibility(View.VISIBLE);
                this.floatTitle.setText(String.valueOf(PinyinUtils.getFirstLetterByName(item.getName())));
            }
        }
    }

    /**
     * Example: input "LI" matches alias "Alice". An empty input matches every item that has an
     * alias, since any string contains the empty string. Results keep the input order.
     */
    List<FriendsContactItem> filterContacts(List<FriendsContactItem> contacts, String userInput) {
        List<FriendsContactItem> result = new ArrayList<>();
        for (FriendsContactItem item : contacts) {
            String alias = item.getAlias();
            if (TextUtils.isEmpty(alias)) {
                continue;
            }
            // Both the alias and the input are lowercased, and items without an
            // alias never match.
            if (alias.toLowerCase().contains(userInput.toLowerCase())) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Entering search hides the headers, the index and the floating letter. Leaving restores the
     * headers and index, shows the list and clears the text; the caller then reloads the full
     * list, as onBackPressed does.
     */
    public void setSearchMode(boolean enableSearch) {
        if (enableSearch) {
            adapter.setHideHeader(true);
            indexScroller.setVisibility(View.GONE);
            floatView.setVisibility(View.GONE);
        } else {
            adapter.setHideHeader(false);
            indexScroller.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            searchEdit.setText("");
        }
    }

    private void setEmptyTip(int emptyTipId, int tipImgId) {
        emptyView.setTipText(emptyTipId);
        emptyView.setTipImg(tipImgId);
    }

    /**
     * When empty, the list is hidden only in search mode or if it still holds rows beyond the
     * headers. With only header rows it stays visible, so those rows remain above the empty tip.
     */
    void updateListVisibility(boolean empty) {
        if (empty) {
            emptyView.setVisibility(View.VISIBLE);
            MyLog.infoWithTag(TAG, "item count = " + adapter.getItemCount());
            if (adapter.isHideHeader() || adapter.getItemCount() > adapter.getHeaderCount()) {
                recyclerView.setVisibility(View.GONE);
            }
            indexScroller.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            indexScroller.setVisibility(View.VISIBLE);
        }
    }

    private void loadContacts(List<BuddyCache.BuddyCacheEntry> friendsData) {
        // Cancels an unfinished load so an older result cannot arrive after a newer one.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // buildContacts runs on an IO thread, and its result is delivered on the main thread.
        subscription = Observable.fromCallable(() -> buildContacts(friendsData))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(SelectToCreateGroupActivity.this.bindUntilEvent())
                .subscribe(new FriendListLoadAction(this), new LogErrorAction(this));
    }

    private List<FriendsContactItem> buildContacts(List<BuddyCache.BuddyCacheEntry> friendsData) {
        List<FriendsContactItem> contactsItemList = new ArrayList<>();
        // A null or empty list falls back to the whole contact cache, so an empty pushed list
        // reloads everything instead of clearing the screen.
        Collection<BuddyCache.BuddyCacheEntry> list = (friendsData == null || friendsData.isEmpty()) ? ContactsStore.getInstance().getContactCache() : friendsData;
        for (BuddyCache.BuddyCacheEntry entry : list) {
            // System users are never offered for selection.
            if (ContactsStore.isSystemUser(entry.getUuid())) {
                continue;
            }
            FriendsContactItem contactItem = FriendsContactItem.create(entry.getUuid(), entry.getDisplayName(), "", "", 0,
                    "", entry.getAvatarTimestamp());
            // For sources of 8 and above, the nickname is stored as the item's location.
            if (entry.source >= 8) {
                contactItem.setLocation(entry.getNickname());
            }
            contactsItemList.add(contactItem);
        }
        // Stored so onBackPressed can restore the full list after a search. This line runs on the
        // IO thread.
        selectionState.setContacts(contactsItemList);
        return contactsItemList;
    }


    /**
     * Always marks the result as a group, so even a single picked contact goes to group creation
     * in handleResult rather than to a one-to-one chat.
     */
    public void sendSelectedResult(List<FriendsContactItem> results) {
        Bundle data = new Bundle();
        data.putSerializable("extra_friend_item_list", (Serializable) results);
        data.putBoolean("type_group_chat", true);
        handleResult(data);
    }

    private void handleResult(Bundle data) {
        List<FriendsContactItem> result = (List<FriendsContactItem>) data.getSerializable("extra_friend_item_list");
        boolean isGroup = data.getBoolean("type_group_chat", false);
        // A missing or empty list just closes the screen.
        if (result != null && result.size() > 0) {
            if (result.size() == 1 && !isGroup) {   // 只选择了一个人的情况，会生成单聊
                FriendsContactItem item = result.get(0);
                String partnerName = item.getName();
                long partnerId = item.getUid();
                ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
                holder.uuid = partnerId;
                holder.toUserName = partnerName;
                holder.targetType = 1;
                ChatMessageActivity.open(this, holder);
                finish();
            } else {  // 否则创建群聊
                UserInfoManager2 userInfoManager = UserInfoManager2.getInstance();
                // The group name is formatted with the user's avatar URL, or with the uid as text
                // when there is no avatar URL.
                String from = TextUtils.isEmpty(userInfoManager.getAvatarUrl()) ? String.valueOf(userInfoManager.getUid()) : userInfoManager.getAvatarUrl();
                List<Long> addMember = new ArrayList<Long>();
                // Null entries are skipped, so the member list can be shorter than the selection.
                for (FriendsContactItem user : result) {
                    if (null != user) {
                        addMember.add(user.getUid());
                    }
                }
                // Every group made here gets the same fixed settings, and the group cannot be
                // found by search.
                SearchGroupWaySetting search = new SearchGroupWaySetting.Builder()
                        .setCanSearach(false)
                        .build();
                JoinGroupWaySetting join = new JoinGroupWaySetting.Builder()
                        .setFirstGateWay(2)
                        .setOn(true)
                        .setSecondGateWay(1)
                        .build();
                GroupBaseInfo groupBaseInfo = new GroupBaseInfo.Builder()
                        .setCreatorId(UserInfoManager2.getInstance().getUid())
                        .setGroupName(getResources().getString(R.string.moumoumou_s_group, from))
                        .setCreateTime(System.currentTimeMillis())
                        .setJoinGroupWaySetting(join)
                        .setSearchWaySetting(search)
                        .setNewMiliaoGroupType(0)
                        .build();
                // Dismissed by onCreated, onCreateFailed or onMembersRejected.
                progressDialog = ProgressDialog2.createProgressDialog(
                        this, null,
                        GlobalData.getApplication().getResources().getString(R.string.creating),
                        true, false);
                // Recreated if missing, since creation reports back through this activity's
                // callbacks.
                if (createGroupPresenter == null) {
                    createGroupPresenter = new CreateGroupPresenter(this);
                }
                createGroupPresenter.createGroupWithMode(groupBaseInfo, addMember, 0);
            }
        } else {
            finish();
        }
    }

    private void initSearch() {
        searchEdit.setHint(GlobalData.getApplication().getString(R.string.search));
        searchEdit.addTextChangedListener(searchWatcher);
        searchEdit.setOnKeyListener(new BackspaceKeyListener(this));
    }

    private void initList() {
        adapter = new SelectForGroupAdapter();
        // Two header rows come before the contacts. The index data and the scroller are given the
        // same count, so section positions skip those rows.
        adapter.setHeaderCount(2);
        adapter.setRecyclerView(recyclerView);
        adapter.setItemCheckListener(this);
        adapter.setClickListener((view, position) -> SelectToCreateGroupActivity.this.onItemAction(view, position));

        indexData = new ContactIndexData();
        indexData.setHeaderCount(adapter.getHeaderCount());

        MyLog.infoWithTag(TAG, "initDetail() canSelectList.size : " + (selectionState.getContacts() == null ? "null" : selectionState.getContacts().size()));
        // A passed-in state that has contacts shows them at once; otherwise the list stays empty
        // until a load arrives.
        if (selectionState.getContacts() != null && selectionState.getContacts().size() > 0) {
            adapter.setData(selectionState.getContacts());
            indexData.setSections(toNameList(selectionState.getContacts()));
        }
        indexScroller.setRecyclerView(recyclerView);
        indexScroller.setHeaderNum(adapter.getHeaderCount());

        recyclerView.setScroller(indexScroller);
        recyclerView.setAdapter(adapter);
        layoutManager = new LiveLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.bindIndexer(indexData, indexScroller);
        recyclerView.addOnScrollListener(new GroupScrollListener(this));
    }

    /**
     * Position 0 opens the face-to-face group creation screen and position 1 opens creation by
     * type. Any other position is ignored.
     */
    private void onItemAction(View view, int itemId) {
        switch (itemId) {
            case 0:
                CreateGroupFaceToFaceActivity.start(this);
                break;
            case 1:
                CreateGroupByTypeActivity.start2(this);
                break;
            default:
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyboardEvent event) {
        if (event == null) {
            return;
        }
        // Event type 1 hides the search cursor; type 0 shows it and gives the field focus.
        switch (event.eventType) {
            case 1:
                searchEdit.setCursorVisible(false);
                break;
            case 0:
                searchEdit.setCursorVisible(true);
                searchEdit.requestFocus();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemListHolder holder) {
        MyLog.infoWithTag(TAG, "ContactCacheChangeEvent");
        if (holder == null) {
            return;
        }
        // A pushed item list replaces the current contacts; a null or empty list reloads from the
        // contact cache.
        loadContacts(holder.items);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.CreateGroupByTypeEvent holder) {
        MyLog.infoWithTag(TAG, "CreateGroupByTypeEvent");
        if (holder == null) {
            return;
        }
        finish();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SelectToCreateGroupActivity.class);
        activity.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupDataHolder.EmptyHolder2 event) {
        if (event == null) {
            return;
        }
        finish();
    }

    @Override
    public <T> Observable.Transformer<T, T> applyTransformer() {
        return null;
    }

    @Override
    public boolean isOverrideStatusBar() {
        return true;
    }

    @Override
    public boolean isStatusBarWhiteBackground() {
        return true;
    }
}
