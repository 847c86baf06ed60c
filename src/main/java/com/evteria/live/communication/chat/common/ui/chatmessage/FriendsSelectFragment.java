/*
 * Shows a contact picker whose title, finish button, choice mode and exit path all depend on the
 * position value of a ChatSelectionState handed over through a static field by openMultiChoice or
 * openSingleChoice. bindView copies that config, builds the adapter and index scroller, then loads
 * contacts on an IO thread. In loading mode the list is the union of cached buddy entries and
 * matched phone contacts sorted by name; otherwise the config's own list is sorted and shown.
 * Check changes drive a horizontal avatar bar keyed by uid strings and the finish button, while
 * results leave through mDataListener as a Bundle.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.WorkerThread;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.dialog.DialogHelper;
import com.base.event.KeyboardEvent;
import com.base.keyboard.KeyboardUtils;
import com.base.image.fresco.BaseImageView;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.utils.PinyinUtils;
import com.base.utils.StatusBarHelper;
import com.base.utils.display.ScreenUtils;
import com.base.view.BackTitleBar;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.buddycache.ContactsStore;
import com.mi.live.data.model.ItemListHolder;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.common.BaseFragment3;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.common.view.IndexableRecyclerview.ContactIndexData;
import com.evteria.live.common.view.IndexableRecyclerview.ContactIndexScrollerView;
import com.evteria.live.common.view.IndexableRecyclerview.ContactIndexedRecyclerView;
import com.evteria.live.common.view.IndexableRecyclerview.LiveLinearLayoutManager;
import com.evteria.live.common.view.SearchEditText;
import com.evteria.live.communication.R;
import com.evteria.live.communication.PhoneContacts.sync.ContactUtils;
import com.evteria.live.communication.chat.common.contract.ListLoader;
import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.chat.common.dbload.ContactsPresenter;
import com.evteria.live.communication.chat.common.message.NickDisplayUtil;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chat.common.ui.activity.StartNewConversationActivity;
import com.evteria.live.communication.chat.common.ui.activity.StartSnapChatActivity;
import com.evteria.live.communication.chat.common.ui.adapter.InviteFriendsAdapter;
import com.evteria.live.communication.chat.common.ui.adapter.SelectFriendsAdapter;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;
import com.evteria.live.communication.view.CommonEmptyView;
import com.evteria.live.dao.RoomInfo;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.image.SearchIndexUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FriendsSelectFragment extends BaseFragment3 implements View.OnClickListener, FragmentResultListener, ListLoader.Callback
        , SelectFriendsAdapter.ItemCheckChangeListener, SelectFriendsAdapter.ItemCheckedListener {
    private final static String TAG = "FriendsSelectFragment";

    /**
     * Assigned once when the class is initialized, so every instance reports this same value from
     * getRequestCode.
     */
    public final static int requestCode = GlobalData.nextSequence();
    /**
     * Extra keys and the mode value put on the label-creation intent built in createLabel.
     */
    private final String memberListExtra = "extra_member_list";
    private final String fromExtra = "extra_from";
    private final int defaultMode = 2;

    private BackTitleBar titleBar;
    int selectedCount;
    TextView floatTitle;
    View floatView;
    private Subscription loadSubscription;

    private ContactsPresenter searchHelper;
    /**
     * Uid strings in the order they were selected, kept in step with avatarViews by addAvatar and
     * removeAvatar; its size also feeds the width rule in updateAvatarBar.
     */
    List<String> selectedIds = new ArrayList<>();
    //保存着头像
    private HashMap<String, LinearLayout> avatarViews = new HashMap<>();
    private TextView finishButton;
    HorizontalScrollView avatarScroll;
    private LinearLayout avatarContainer;
    private ImageView emptyImage;
    LinearLayoutManager layoutManager;
    SearchEditText searchEdit;

    private CommonEmptyView emptyView;
    private ContactIndexScrollerView indexScroller;
    private ContactIndexData indexHeader;
    private ContactIndexedRecyclerView contactList;

    SelectFriendsAdapter adapter;
    SelectionListener listener;
    /**
     * Set from the "open_mode" argument; when true a single tap hands the item to listener and
     * pops the fragment instead of opening a chat.
     */
    boolean shareMode = false;

    private boolean multiChoice = true;

    /**
     * Pixel width of one avatar slot; updateAvatarBar caps the bar at six of these.
     */
    private final int avatarWidth = ScreenUtils.dpToPx(43.33f);

    /**
     * Both lists are replaced as whole new objects by refreshContacts on an IO thread and read on
     * the main thread by applyContacts, so they are reassigned rather than mutated in place.
     */
    private volatile List<FriendsContactItem> cachedContacts = new ArrayList<>();
    private volatile List<FriendsContactItem> phoneContacts = new ArrayList<>();

    /**
     * Instance copy taken in bindView, so the fragment keeps working after destroy clears the
     * static field.
     */
    ChatSelectionState selectConfig;
    /**
     * Static hand-off written by the open methods before the fragment is shown and read in
     * bindView; destroy sets it back to null.
     */
    private static ChatSelectionState sharedConfig;

    /**
     * Held in a field so destroy can remove the same watcher instance that bindView added.
     */
    private TextWatcher searchWatcher = new SearchTextWatcher(this);

    private final String labelAction = "com.xiaomi.create.label";

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // EventBus throws if the same subscriber registers twice, so registration is guarded in
        // case the view is created again for this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.fragment_select_friends, container, false);
    }

    @Override
    protected void bindView() {
        // With no config handed over, a fresh one at position 2 is used, which also forces single
        // choice below.
        selectConfig = sharedConfig;
        if (selectConfig == null) {
            selectConfig = new ChatSelectionState();
            selectConfig.setPosition(2);
        }
        if (getArguments() != null) {
            shareMode = getArguments().getBoolean("open_mode", false);
            multiChoice = getArguments().getBoolean("is_multiple_choice", true);
        }
        // Positions 2 and 15 always run single choice, overriding the "is_multiple_choice"
        // argument.
        if (selectConfig.getPosition() == 2 || selectConfig.getPosition() == 15) {
            multiChoice = false;
        }

        searchHelper = new ContactsPresenter(this);
        indexScroller = (ContactIndexScrollerView) mRootView.findViewById(R.id.scroll_view);
        contactList = (ContactIndexedRecyclerView) mRootView.findViewById(R.id.recycler_view);


        emptyView = (CommonEmptyView) mRootView.findViewById(R.id.empty_view);

        titleBar = (BackTitleBar) mRootView.findViewById(R.id.title_bar);

        finishButton = titleBar.getRightTextBtn();

        if (multiChoice) {
            finishButton.setVisibility(View.VISIBLE);
        } else {
            finishButton.setVisibility(View.GONE);
        }
        finishButton.setText(R.string.finish);
        finishButton.setTextColor(getResources().getColor(R.color.black_70_transparent));
        finishButton.setOnClickListener(new ConfirmClickListener(this));
        // The button starts unclickable; onItemCheckChanged, preselected recent contacts or
        // position 17 make it clickable.
        finishButton.setClickable(false);
        // Positions 2, 15 and 9 get their own titles before shareMode is checked; in share mode or
        // position 13 a non-null contact list in the config selects the group title.
        if (selectConfig.getPosition() == 2) {
            titleBar.setTitle(getString(R.string.start_to_chat));
        } else if (selectConfig.getPosition() == 15) {
            titleBar.setTitle(getString(R.string.create_snap_chat));
        } else if (selectConfig.getPosition() == 9) {
            titleBar.setTitle(getString(R.string.start_to_duoliao));
        } else if (shareMode || selectConfig.getPosition() == 13) {
            if (selectConfig.getContacts() != null) {
                titleBar.setTitle(R.string.choose_group);
            } else {
                titleBar.setTitle(R.string.choose_friends);
            }
        } else {
            titleBar.setTitle(R.string.choose_friends);
        }
        // Only these positions keep the finish label; 1 and 13 keep it just in multi-choice, and
        // every other position hides the button even if multiChoice showed it above.
        if (selectConfig.getPosition() == 3
                || selectConfig.getPosition() == 2
                || selectConfig.getPosition() == 15
                || selectConfig.getPosition() == 6
                || selectConfig.getPosition() == 9
                || selectConfig.getPosition() == 12
                || selectConfig.getPosition() == 16
                || selectConfig.getPosition() == 17
                || selectConfig.getPosition() == 18
                || selectConfig.getPosition() == 19) {
            finishButton.setText(R.string.finish);
        } else if (multiChoice
                && (selectConfig.getPosition() == 1 || selectConfig.getPosition() == 13)) {
            finishButton.setText(R.string.finish);
        } else {
            finishButton.setVisibility(View.GONE);
        }
        titleBar.getBackBtn().setOnClickListener(this);
        floatView = mRootView.findViewById(R.id.float_view);
        floatTitle = (TextView) mRootView.findViewById(R.id.float_title);

        avatarContainer = (LinearLayout) mRootView.findViewById(R.id.hori_scr_content);
        avatarScroll = (HorizontalScrollView) mRootView.findViewById(R.id.select_friend_hori_scrollview);
        // Posted so the scroll runs after the horizontal bar has been laid out.
        avatarScroll.post(new ScrollRunnable(this));
        emptyImage = (ImageView) mRootView.findViewById(R.id.image);

        MyLog.infoWithTag(TAG, "bindView() isMultiChoices : " + multiChoice
                + " isShareMode : " + shareMode);

        // The wrapped InviteFriendsAdapter supplies the header rows; its item count becomes the
        // header count so the index scroller and section lookup skip those rows.
        adapter = new SelectFriendsAdapter(shareMode, true, shareMode, multiChoice,
                new InviteFriendsAdapter(selectConfig.getPosition()));
        adapter.setRecyclerView(contactList);
        adapter.setSourceType(selectConfig.getPosition());

        adapter.setCheckChangeListener(this);
        adapter.setCheckedListener(this);
        // Preselects the uid tags from the config; recent contacts are also checked here and get
        // avatars below.
        adapter.addCheckedIds(true, selectConfig.getTags());
        if (selectConfig.getRecentContacts() != null && selectConfig.getRecentContacts().size() > 0) {
            adapter.setCheckedList(selectConfig.getRecentContacts());
        }

        indexHeader = new ContactIndexData();
        indexHeader.setHeaderCount(adapter.getWrappedAdapter().getItemCount());

        indexScroller.setRecyclerView(contactList);
        indexScroller.setHeaderNum(indexHeader.getHeaderCount());

        contactList.setScroller(indexScroller);
        contactList.setAdapter(adapter);
        layoutManager = new LiveLinearLayoutManager(getActivity());
        contactList.setLayoutManager(layoutManager);
        contactList.setHasFixedSize(true);
        contactList.bindIndexer(indexHeader, indexScroller);

        // Keeps the floating section letter in step with scrolling through updateFloatLetter.
        contactList.addOnScrollListener(new FloatTitleScrollListener(this));

        searchEdit = (SearchEditText) mRootView.findViewById(R.id.search_edit_text);
        searchEdit.setHint(GlobalData.getApplication().getString(R.string.search));
        searchEdit.addTextChangedListener(searchWatcher);

        searchEdit.setOnKeyListener(new BackspaceKeyListener(this));

        if (multiChoice) {
            avatarScroll.setVisibility(View.VISIBLE);
        } else {
            avatarScroll.setVisibility(View.GONE);
        }

        // Each preselected recent contact gets an avatar, and having any lets the user finish at
        // once.
        if (selectConfig.getRecentContacts() != null && selectConfig.getRecentContacts().size() > 0) {
            for (FriendsContactItem info : selectConfig.getRecentContacts()) {
                addAvatar(info.getIcon(), info.getUid());
            }
            finishButton.setClickable(true);
        }
        // Position 17 may finish with nothing selected, so the button is active and highlighted
        // from the start.
        if (selectConfig.getPosition() == 17) {
            finishButton.setClickable(true);
            finishButton.setTextColor(getResources().getColor(R.color.color_14b9c7));
        }
        // An argument of true means nothing is selected: it hides the avatar container and shows
        // the placeholder image.
        setAvatarBarVisible(selectedIds == null || selectedIds.size() <= 0);

        // The first load reads both the buddy cache and phone contacts; later loads may refresh
        // just one source.
        loadContacts(true, true);
    }

    /**
     * Hides the floating letter while the first visible row is a header row or the list is empty;
     * otherwise shows the first letter of that row's name. For example, with 3 header rows, a
     * first visible position of 2 hides it and 5 shows the letter of adapter.getDataItem(5).
     */
    void updateFloatLetter(int fristVisibleItem) {
        indexScroller.updateSectionForPosition(fristVisibleItem);
        int size = adapter.getWrappedAdapter().getItemCount();
        if (size == 0 && fristVisibleItem == 0 || size > 0 && fristVisibleItem < size) {
            floatView.setVisibility(View.GONE);
        } else {
            FriendsContactItem friendsContactItem = adapter.getDataItem(fristVisibleItem);
            if (friendsContactItem != null) {
                floatView.setVisibility(View.VISIBLE);
                floatTitle.setText(String.valueOf(PinyinUtils.getFirstLetterByName(friendsContactItem.getName())));
            }
        }
    }

    private void setAvatarBarVisible(boolean visible) {
        avatarContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
        emptyImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A positive count switches to the counted label in the highlight color, so 3 selected fills
     * finish_count with 3; zero falls back to the plain label, dimmed except at position 17.
     */
    private void updateFinishButton(int groupSize) {
        if (groupSize > 0) {
            finishButton.setText(getActivity()
                    .getResources().getString(R.string.finish_count, groupSize));
            finishButton.setTextColor(getResources().getColor(R.color.color_14b9c7));
        } else {
            if (selectConfig.getPosition() == 17) {
                finishButton.setText(getResources().getString(R.string.finish));
                finishButton.setTextColor(getActivity().getResources().getColor(R.color.color_14b9c7));

            } else {
                finishButton.setText(getResources().getString(R.string.finish));
                finishButton.setTextColor(getResources().getColor(R.color.black_70_transparent));
            }
        }
    }


    private void setEmptyViewVisible(boolean isVisible) {
        if (isVisible) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void setEmptyTip(int tipRes, int tipImgRes) {
        emptyView.setTipText(tipRes);
        emptyView.setTipImg(tipImgRes);
    }


    /**
     * Sends the chosen contacts back with the position as "show_mode", then pops the fragment for
     * the listed positions; other positions leave navigation to the receiver.
     */
    public void returnSelection(List<FriendsContactItem> detailContacts) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_friend_item_list", (Serializable) detailContacts);
        bundle.putInt("show_mode", selectConfig.getPosition());
        // Position 6 also appends every preselected tag uid, taking the full item from the
        // config's contacts when a uid matches, or else an item that carries only the uid.
        if (selectConfig.getPosition() == 6 && selectConfig.getTags() != null && selectConfig.getTags().size() > 0) {
            // 选中的联系人可能不在好友列表中
            for (String addressUid : selectConfig.getTags()) {
                boolean isExisted = false;
                for (FriendsContactItem item : selectConfig.getContacts()) {
                    if (item.getUid() == Long.parseLong(addressUid)) {
                        detailContacts.add(item);
                        isExisted = true;
                        break;
                    }
                }
                if (!isExisted) {
                    FriendsContactItem detailContact = FriendsContactItem.create(Long.parseLong(addressUid), "", "", "", 0
                            , "", 0L);
                    detailContacts.add(detailContact);
                }
            }
        }
        if (mDataListener != null) {
            mDataListener.onFragmentResult(mRequestCode, Activity.RESULT_OK, bundle);
        }
        if (selectConfig.getPosition() == 1
                || selectConfig.getPosition() == 13
                || selectConfig.getPosition() == 3
                || selectConfig.getPosition() == 9
                || selectConfig.getPosition() == 12
                || selectConfig.getPosition() == 16
                || selectConfig.getPosition() == 17
                || selectConfig.getPosition() == 18
                || selectConfig.getPosition() == 19) {
            FragmentUtils.popFragmentImmediate(getActivity());
        }
    }

    /**
     * Search mode hides header rows, the letter index and the floating letter; exitSearchMode
     * brings back the header and index and empties the search box.
     */
    public void enterSearchMode() {
        adapter.setHeaderHidden(true);
        indexScroller.setVisibility(View.GONE);
        floatView.setVisibility(View.GONE);
    }

    public void exitSearchMode() {
        adapter.setHeaderHidden(false);
        indexScroller.setVisibility(View.VISIBLE);
        searchEdit.setText("");
    }

    @Override
    public void onLoaded(List<FriendsContactItem> data) {
        onContactsLoaded(data);
    }

    /**
     * Non-empty results are first merged with the adapter's current check state so selections
     * survive filtering, then the list and sections are replaced and scrolled to the top.
     */
    public void onContactsLoaded(List<FriendsContactItem> contacts) {
        if (contacts != null && contacts.size() > 0) {
            contacts = searchHelper.markChecked(contacts, adapter.getItemCheckStatus());
            adapter.updateDataList(contacts);
            indexHeader.setSections(extractNames(contacts));
            contactList.scrollToPosition(0);
            setEmptyViewVisible(false);
        } else {
            // With headers hidden the empty result comes from a search; otherwise the tip reads
            // no_groups when the config supplied its own list and no_friends in loading mode.
            if (adapter.isHeaderHidden()) {
                setEmptyTip(R.string.empty_search_none, R.drawable.default_empty_content);
            } else {
                if (!selectConfig.isLoading()) {
                    emptyView.setTipText(R.string.no_groups);
                } else {
                    emptyView.setTipText(R.string.no_friends);
                }
                emptyView.setTipImg(R.drawable.shape_rectangle_white);
            }
            setEmptyViewVisible(true);
        }
    }

    @Override
    public <T> Observable.Transformer<T, T> applyTransformer() {
        return this.bindUntilEvent();
    }

    /**
     * Turns buddy cache entries into list items, skipping system users; a null input gives an
     * empty list. Entries with source 8 or higher carry their nickname in the location field.
     */
    private List<FriendsContactItem> convertContacts(List<BuddyCache.BuddyCacheEntry> contacts) {
        List<FriendsContactItem> resultList = new ArrayList<>();
        if (contacts == null) {
            return resultList;
        }
        for (BuddyCache.BuddyCacheEntry entry : contacts) {
            if (ContactsStore.isSystemUser(entry.getUuid())) {
                continue;
            }
            FriendsContactItem detailContact = FriendsContactItem.create(entry.getUuid(), entry.getDisplayName(), "",
                    "", 0, "", entry.getAvatarTimestamp());
            if (entry.source >= 8) {
                detailContact.setLocation(entry.getNickname());
            }
            resultList.add(detailContact);
        }
        return resultList;
    }

    /**
     * Builds phone-contact items from matched room records, using startTime as the uid and endTime
     * as the avatar timestamp, resolving the display name from coverUrl and title, and flagging
     * each item as a phone contact.
     */
    private List<FriendsContactItem> convertChatUsers(HashMap<Long, RoomInfo> relations) {
        List<FriendsContactItem> resultList = new ArrayList<>();
        if (relations == null) {
            return resultList;
        }
        for (RoomInfo entry : relations.values()) {
            FriendsContactItem item = FriendsContactItem.create(entry.getStartTime(), NickDisplayUtil.resolveName(entry.getStartTime(), 4,
                    new NickDisplayUtil.NickParamsBuilder().
                            withFriend(false).withNick(entry.getCoverUrl()).withPhoneNick(entry.getTitle()).build()), "", "", 0, "", entry.getEndTime());
            item.setTagline(entry.getTitle());
            item.setLocation(entry.getCoverUrl());
            item.setPhoneContact(true);
            resultList.add(item);
        }
        return resultList;
    }

    /**
     * Runs on the IO thread and yields an empty list everywhere but position 2, when the user has
     * shielded contact suggestions, or before the contacts upload has succeeded.
     */
    @WorkerThread
    private List<FriendsContactItem> loadPhoneContacts() {
        List<FriendsContactItem> result = new ArrayList<>();
        //单聊之外都返回空
        if (selectConfig.getPosition() != 2) {
            return result;
        }
        //用户是否屏蔽了手机通讯录推荐
        if (Prefs.getBoolean2(GlobalData.getApplication(), "pre_key_shield_contacts_self", false)) {
            return new ArrayList<>();
        }

        // If the upload has not yet succeeded, an upload is started and this load returns nothing;
        // the matched contacts show up on a later load.
        if (PermissionUtils.checkReadPhoneContacts(getContext())) {
            // 上传过
            if (Prefs.getBoolean2(GlobalData.getApplication(), "pre_key_upload_contacts_suc", false)) {
                List<FriendsContactItem> contacts = convertChatUsers(ContactUtils.getMatchedContacts());
                if (contacts == null) {
                    return new ArrayList<>();
                }
                return contacts;
            }
            //没有上传过
            uploadPhoneContacts();
            return new ArrayList<>();
        } else {
            // The permission prompt is shown at most once, tracked by a preference flag; it is
            // scheduled on the main thread because this method runs on a worker, and a grant calls
            // loadContactsIfUploaded.
            boolean popped = Prefs.getBoolean2(getActivity(), "pref_has_request_contact_permission", false);
            if (!popped) {
                // 没有请求过权限
                AndroidSchedulers.mainThread().createWorker().schedule(() -> PermissionUtils.checkPermissionByType(
                        getActivity(), PermissionUtils.PermissionType.READ_CONTACTS, this::loadContactsIfUploaded));
                Prefs.putBoolean2(getActivity(), "pref_has_request_contact_permission", true);
            }
            return new ArrayList<>();
        }
    }

    /**
     * After a grant it reloads only the phone source if an upload has already succeeded, and
     * otherwise starts the upload.
     */
    private void loadContactsIfUploaded() {
        if (Prefs.getBoolean2(GlobalData.getApplication(), "pre_key_upload_contacts_suc", false)) {
            loadContacts(false, true);
        } else {
            uploadPhoneContacts();
        }
    }

    @WorkerThread
    private List<FriendsContactItem> loadCachedContacts() {
        List<BuddyCache.BuddyCacheEntry> contacts = ContactsStore.getInstance().getContacts();
        List<FriendsContactItem> result = convertContacts(contacts);
        if (result == null) {
            return new ArrayList<>();
        }
        return result;
    }

    /**
     * Synchronized so overlapping loads from bindView, cache events and the permission callback
     * cannot interleave; each source is written only when requested, leaving the other list as it
     * was.
     */
    @WorkerThread
    private synchronized void refreshContacts(boolean loadCache, boolean loadPhone) {
        if (loadCache) {
            List<FriendsContactItem> loaded = loadCachedContacts();
            if (loaded != null) {
                cachedContacts = new ArrayList<>(loaded);
            }
        }
        if (loadPhone) {
            List<FriendsContactItem> loaded = loadPhoneContacts();
            if (loaded != null) {
                phoneContacts = new ArrayList<>(loaded);
            }
        }
    }

    /**
     * Triggers the upload on the IO scheduler; the emitted 0 is ignored by onSyncTrigger, and
     * errors are only logged.
     */
    private void uploadPhoneContacts() {
        rx.Observable
                .just(0)
                .observeOn(Schedulers.io())
                .subscribe(FriendsSelectFragment::onSyncTrigger, FriendsSelectFragment::logLoadError);
    }

    private static void onSyncTrigger(Integer result) {
        ContactUtils.uploadIfChanged(true);
    }

    private static void logLoadError(Throwable throwable) {
        MyLog.errorWithTag(TAG, throwable.getMessage());
    }

    /**
     * In loading mode the emission is null and applyContacts reads the refreshed fields; otherwise
     * the config's own list is sorted in place by NameComparator and emitted. Each call replaces
     * loadSubscription, so destroy can only unsubscribe the latest load.
     */
    @SuppressWarnings("unchecked")
    private void loadContacts(final boolean loadCache, final boolean loadPhone) {
        loadSubscription = rx.Observable.create((Observable.OnSubscribe<List<FriendsContactItem>>) observable -> {
            List<FriendsContactItem> contacts = null;
            if (selectConfig.isLoading()) {
                refreshContacts(loadCache, loadPhone);
            } else { //外面传入的联系人
                contacts = selectConfig.getContacts();
                Collections.sort(contacts, new NameComparator(FriendsSelectFragment.this));
            }
            observable.onNext(contacts);
            observable.onCompleted();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent())
                .subscribe(result -> applyContacts(result), FriendsSelectFragment::logError);
    }

    /**
     * In loading mode the two sources are merged through a HashSet, which drops items that
     * FriendsContactItem's equals and hashCode treat as the same, and the result is sorted by
     * PinyinUtils.sortName.
     */
    private void applyContacts(List<FriendsContactItem> result) {
        if (selectConfig.isLoading()) {
            Set<FriendsContactItem> set = new HashSet<>(cachedContacts);
            set.addAll(phoneContacts);
            List<FriendsContactItem> extended = new ArrayList<>(set);
            Collections.sort(extended, (o1, o2) -> compareByName(o1, o2));
            showContacts(extended);
        } else {
            showContacts(result);
        }
    }

    private static int compareByName(FriendsContactItem o1, FriendsContactItem o2) {
        return PinyinUtils.sortName(o1.getName(), o2.getName());
    }

    private static void logError(Throwable throwable) {
        MyLog.infoWithThrowable(TAG, throwable);
    }

    @SuppressWarnings("unchecked")
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(ItemListHolder cacheChange) {
        if (cacheChange == null) {
            return;
        }
        MyLog.warnWithTag(TAG, "ContactCacheChangeEvent " + cacheChange.items.size());
        if (selectConfig.isLoading()) {
            loadContacts(true, false);
        }
    }

    /**
     * Stores the shown list back into the config so onBackPressed can restore it after a search,
     * then resets header counts and sections.
     */
    private synchronized void showContacts(List<FriendsContactItem> friendContacts) {
        if (friendContacts != null && friendContacts.size() > 0) {
            MyLog.infoWithTag(TAG, "list size:" + friendContacts.size());
            selectConfig.setContacts(friendContacts);
            adapter.updateDataList(friendContacts);
            indexHeader.setHeaderCount(adapter.getWrappedAdapter().getItemCount());
            indexScroller.setHeaderNum(adapter.getWrappedAdapter().getItemCount());
            indexHeader.setSections(extractNames(friendContacts));
            // Search keywords are built off the main thread into each item's alias; filterByName
            // matches only items whose alias has been filled.
            rx.Observable.create((Observable.OnSubscribe<Object>) observable -> {
                for (FriendsContactItem item : friendContacts) {
                    item.setAlias(SearchIndexUtils.buildSearchKeywords(item.getName()));
                }
                observable.onCompleted();
            }).subscribeOn(Schedulers.io()).subscribe(FriendsSelectFragment::consumeResult, FriendsSelectFragment::logSearchError);
        } else {
            // An empty list shows a tip only when the search box is empty and the position is not
            // 2.
            if (selectConfig.getPosition() != 2
                    && (searchEdit.getText().toString() == null
                    || searchEdit.getText().toString().length() == 0)) {
                setEmptyViewVisible(true);

                if (!selectConfig.isLoading()) {
                    emptyView.setTipText(R.string.no_groups);
                } else {
                    emptyView.setTipText(R.string.no_friends);
                }
                emptyView.setTipImg(R.drawable.shape_rectangle_white);
            }
        }
    }

    private static void consumeResult(Object o) {

    }

    private static void logSearchError(Throwable throwable) {
        MyLog.verboseWithTagAndThrowable(TAG, "error while hanling seaching key", throwable);
    }

    /**
     * For the back icon, share mode simply pops. Otherwise a BackPressedEvent is posted; positions
     * 2 and 6, and 15 inside StartSnapChatActivity, send an empty OK result, while the listed
     * positions pop. So 15 in any other activity falls through to the pop branch.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            if (shareMode) {
                KeyboardUtils.hideKeyboardImmediately(getActivity());
                FragmentUtils.popFragment(getActivity());
            } else {
                EventBus.getDefault().post(new Events.BackPressedEvent());
                if (selectConfig.getPosition() == 2 || (selectConfig.getPosition() == 15 &&
                        getActivity() instanceof StartSnapChatActivity) || selectConfig.getPosition() == 6) {
                    if (mDataListener != null) {
                        mDataListener.onFragmentResult(mRequestCode, Activity.RESULT_OK, new Bundle());
                    }
                } else if (selectConfig.getPosition() == 1
                        || selectConfig.getPosition() == 13
                        || selectConfig.getPosition() == 3
                        || selectConfig.getPosition() == 9
                        || selectConfig.getPosition() == 12
                        || selectConfig.getPosition() == 15
                        || selectConfig.getPosition() == 16
                        || selectConfig.getPosition() == 17
                        || selectConfig.getPosition() == 18
                        || selectConfig.getPosition() == 19) {
                    FragmentUtils.popFragment(getActivity());
                }
            }
        }
    }

    /**
     * Names are kept in list order, one per item, so index sections line up with adapter
     * positions.
     */
    private List<String> extractNames(List<FriendsContactItem> list) {
        List<String> nameList = new ArrayList<>();
        for (FriendsContactItem item : list) {
            nameList.add(item.getName());
        }
        return nameList;
    }

    /**
     * While searching, back leaves search mode and restores the last full list saved by
     * showContacts. Otherwise it pops or finishes the activity, clears mDataListener so no result
     * is delivered later, and always reports the press as handled.
     */
    @Override
    public boolean onBackPressed() {
        EventBus.getDefault().post(new Events.BackPressedEvent());
        if (adapter.isHeaderHidden()) {
            exitSearchMode();
            onContactsLoaded(selectConfig.getContacts());
            return true;
        }
        if (selectConfig.getPosition() == 1
                || selectConfig.getPosition() == 13
                || selectConfig.getPosition() == 3
                || selectConfig.getPosition() == 9
                || selectConfig.getPosition() == 12
                || selectConfig.getPosition() == 16
                || selectConfig.getPosition() == 17
                || selectConfig.getPosition() == 18
                || selectConfig.getPosition() == 19
                || (selectConfig.getPosition() == 15 && getActivity() instanceof StartNewConversationActivity)) {
            KeyboardUtils.hideKeyboardImmediately(getActivity());
            FragmentUtils.popFragment(getActivity());
        } else {
            getActivity().finish();
        }
        this.mDataListener = null;
        return true;
    }

    /**
     * Clears the static config so the next open without a config falls back to the default
     * position 2.
     */
    @Override
    public void destroy() {
        super.destroy();
        searchEdit.removeTextChangedListener(searchWatcher);
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
        sharedConfig = null;
    }

    /**
     * In share mode the tapped item goes to listener as a one-item list before the fragment pops;
     * otherwise only positions 2 and 15 react, opening a chat and finishing the activity.
     */
    @Override
    public void onItemChecked(FriendsContactItem item) {
        if (shareMode) {
            if (listener != null && item != null) {
                List<FriendsContactItem> list = new ArrayList<>();
                list.add(item);
                listener.onSelected(list);
            }
            KeyboardUtils.hideKeyboardImmediately(getActivity());
            FragmentUtils.popFragment(getActivity());
        } else {
            if (selectConfig.getPosition() == 2 || selectConfig.getPosition() == 15) {
                startChatMessage(item);
                getActivity().finish();
            }
        }
    }

    public interface SelectionListener {
        void onSelected(List<FriendsContactItem> contacts);
    }

    /**
     * 多选方式打开选择好友页面
     *
     * @param activity 打开此页面所在的activity
     * @param listener 完成选择后，此页面会调用这个监听器
     * @param config   选择内容的配置
     */
    public static void openMultiChoice(BaseActivity activity, final int type, final FragmentResultListener listener, ChatSelectionState config) {
        StatusBarHelper statusBarUtil = activity.getStatusBarUtil();
        if (statusBarUtil != null) {
            statusBarUtil.setLightStatusBar(true);
            statusBarUtil.apply();
        }
        int[] animations = new int[]{R.anim.slide_right_in, R.anim.slide_right_out, R.anim.slide_right_in,
                R.anim.slide_right_out};
        FriendsSelectFragment.sharedConfig = config;
        if (FriendsSelectFragment.sharedConfig.getContacts() == null && FriendsSelectFragment.sharedConfig.getPosition() != 13) {
            FriendsSelectFragment.sharedConfig.setLoading(true);
        }
        FragmentUtils.showFragment(activity, type, FriendsSelectFragment.class, null, true, true, animations, true).initDataResult(244, listener);
    }

    /**
     * 单选模式打开选择好友
     *
     * @param activity 打开此页面所在的activity
     * @param listener 完成选择后，此页面会调用这个监听器
     * @param config   选择内容的配置
     */
    public static void openSingleChoice(BaseActivity activity, final int type, final FragmentResultListener listener
            , ChatSelectionState config) {
        StatusBarHelper statusBarUtil = activity.getStatusBarUtil();
        if (statusBarUtil != null) {
            statusBarUtil.setLightStatusBar(true);
            statusBarUtil.apply();
        }
        FriendsSelectFragment.sharedConfig = config;
        if (FriendsSelectFragment.sharedConfig != null && FriendsSelectFragment.sharedConfig.getContacts() == null) {
            FriendsSelectFragment.sharedConfig.setLoading(true);
        }
        FragmentUtils.showFragment(activity, type, FriendsSelectFragment.class, null, true, false, null, true)
                .initDataResult(244, listener);
    }

    /**
     * Clears the search text, then makes the finish button active when any item is checked or the
     * position is 17, and adds or removes that item's avatar.
     */
    @Override
    public void onItemCheckChanged(FriendsContactItem item, boolean isChecked) {
        searchEdit.setText("");
        List<FriendsContactItem> selectedContacts = adapter.getItemCheckStatus();
        if (selectedContacts != null && adapter.getItemCheckStatus().size() > 0) {
            finishButton.setTextColor(getResources().getColor((R.color.black)));
            finishButton.setClickable(true);
        } else if (selectConfig.getPosition() == 17) {
            finishButton.setTextColor(getResources().getColor((R.color.color_14b9c7)));
            finishButton.setClickable(true);
        } else {
            finishButton.setTextColor(getResources().getColor(R.color.black_70_transparent));
            finishButton.setClickable(false);
        }
        if (isChecked) {
            addAvatar(item.getIcon(), item.getUid());
        } else {
            removeAvatar(String.valueOf(item.getUid()));
        }
        setAvatarBarVisible(avatarViews.size() <= 0);
    }

    /**
     * The two dialog callbacks either start label creation with these contacts or return them as
     * the selection.
     */
    final void showLabelDialog(List<FriendsContactItem> detailContacts) {
        DialogHelper.showResourceDialog(getActivity(), -1,
                R.string.label_create, R.string.label_save_confirm, R.string.cancel_button,
                (dialog, which) -> createLabel(detailContacts, dialog, which), (dialog, which) -> saveLabel(detailContacts, dialog, which));
    }

    /**
     * Launches the label screen through an implicit intent carrying the members and mode, then
     * pops this fragment immediately.
     */
    private void createLabel(List<FriendsContactItem> detailContacts, DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(labelAction);
        intent.putExtra(fromExtra, defaultMode);
        intent.putExtra(memberListExtra, (Serializable) detailContacts);
        startActivity(intent);
        FragmentUtils.popFragmentImmediate(getActivity());
    }

    private void saveLabel(List<FriendsContactItem> detailContacts, DialogInterface dialog, int which) {
        returnSelection(detailContacts);
    }

    /**
     * The bar is resized before the view is removed, so the width rule uses the measured width
     * minus one avatar.
     */
    void removeAvatar(String key) {
        updateAvatarBar(false);
        avatarContainer.removeView(avatarViews.get(key));
        selectedIds.remove(key);
        avatarViews.remove(key);
        setAvatarBarVisible(avatarViews.size() <= 0);
        updateFinishButton(avatarViews.size());
    }

    /**
     * A uid that already has an avatar is ignored, so preselected and later-checked contacts never
     * show twice.
     */
    private void addAvatar(String url, long uid) {
        if (avatarViews == null) {
            avatarViews = new HashMap<>();
        }
        if (avatarViews.containsKey(String.valueOf(uid))) {
            MyLog.infoWithTag(TAG, "already has avatar");
            return;
        }

        LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.select_friend_item_show_avatar, null);
        BaseImageView imageView = (BaseImageView) layout.findViewById(R.id.select_friend_item);
        // The uid string tag is how the click listener identifies which avatar was tapped.
        imageView.setTag(String.valueOf(uid));
        imageView.setOnClickListener(new MentionClickListener(this));
        // Runs before the uid joins selectedIds, so the more-than-six check there counts the
        // earlier selection.
        updateAvatarBar(true);

        selectedIds.add(String.valueOf(uid));
        avatarViews.put(String.valueOf(uid), layout);
        avatarContainer.addView(layout);
        // An http-prefixed value loads as a remote image and any other non-empty value as a local
        // path; an empty value falls back to the URL derived from the uid.
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http") || url.startsWith("https")) {
                AvatarLoader.loadRemoteAvatar(imageView, url, true, 1);
            } else {
                AvatarLoader.loadLocalAvatar(imageView, url, true);
            }
        } else {
            AvatarLoader.loadAvatar(imageView, AvatarLoader.getAvatarUrl(uid, 0L), true);
        }
        updateFinishButton(avatarViews.size());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyboardEvent event) {
        if (event == null) {
            return;
        }
        // Event type 0 shows the cursor and focuses the search box; type 1 only hides the cursor.
        switch (event.eventType) {
            case 0: {
                searchEdit.setCursorVisible(true);
                searchEdit.requestFocus();
            }
            break;
            case 1: {
                searchEdit.setCursorVisible(false);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Predicts the width after adding or removing one avatar and, when that reaches six slots plus
     * 20 px or more than six ids are held, fixes the bar at six avatars so the rest scroll. With
     * avatarWidth 130, a measured 650 plus 130 gives 780, under 800, so it wraps; 780 plus 130
     * gives 910, so it is fixed at 780.
     */
    private void updateAvatarBar(boolean increase) {
        MyLog.infoWithTag(TAG, "  AVA:" + (selectedIds != null ? selectedIds.size() : null));
        ViewGroup.LayoutParams lp = avatarScroll.getLayoutParams();
        if (isAvatarBarFull(avatarScroll.getMeasuredWidth() + (increase ? avatarWidth : -avatarWidth)) || selectedIds.size() > 6) {
            lp.width = avatarWidth * 6;
        } else {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        avatarScroll.setLayoutParams(lp);
        // Each call adds another global layout listener.
        avatarScroll.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
    }

    private boolean isAvatarBarFull(int width) {
        return width >= avatarWidth * 6 + 20;
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboardImmediately(getActivity());
    }

    /**
     * Position 15 opens the chat with target type 3 and every other position with 1; phone
     * contacts also get chat type 3, and an empty name leaves toUserName unset.
     */
    private void startChatMessage(FriendsContactItem friendsContactItem) {
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = friendsContactItem.getUid();
        if (!TextUtils.isEmpty(friendsContactItem.getName())) {
            holder.toUserName = friendsContactItem.getName();
        }

        if (selectConfig.getPosition() == 15) {
            holder.targetType = 3;
        } else {
            holder.targetType = 1;
        }

        if (friendsContactItem.isPhoneContact()) {
            holder.chatType = 3;
        }

        ChatMessageActivity.open(getContext(), holder);
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {

    }

    /**
     * Lowercases only the query, so a match needs the alias built in showContacts to contain that
     * lowercase text; items without an alias never match, and null contacts give an empty list.
     */
    List<FriendsContactItem> filterByName(List<FriendsContactItem> contacts, String name) {
        List<FriendsContactItem> filterList = new ArrayList<>();
        if (contacts == null) {
            return filterList;
        }
        for (FriendsContactItem item : contacts) {
            if (!TextUtils.isEmpty(item.getAlias()) && item.getAlias().contains(name.toLowerCase())) {
                filterList.add(item);
            }
        }
        return filterList;
    }
}
