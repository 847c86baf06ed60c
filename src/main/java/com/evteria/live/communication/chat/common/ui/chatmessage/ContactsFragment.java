/*
 * Shows the user's contacts in a RecyclerView with a search box, and passes a tapped contact
 * either to a waiting result listener or to an implicit intent carrying the user's uid and
 * UserProfile. initViews wires the views, attaches the search watcher, editor and clear listeners,
 * and runs a first loadContacts. loadContacts converts buddy entries on an io thread with
 * LoadContactsOnSubscribe, and ContactsSubscriber, on the main thread, stores the result in
 * contacts and fills the adapter. The contacts field is also a cache: loadContacts(null) reuses
 * it, EventBus events push a new buddy list or force a reload, and token expiry clears it.
 * ContactsPresenter is built with this fragment as its ListLoader.Callback, whose onLoaded
 * replaces the adapter items.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.base.view.BackTitleBar;
import com.evteria.live.common.BaseFragment3;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.common.listener.ItemClickListener;
import com.evteria.live.common.view.IndexableRecyclerview.LiveLinearLayoutManager;
import com.evteria.live.common.view.SearchEditText;
import com.evteria.live.communication.R;
import com.evteria.live.communication.addfriends.NewAddFriendsActivity;
import com.evteria.live.communication.chat.common.contract.ListLoader;
import com.evteria.live.communication.chat.common.dbload.ContactsPresenter;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chat.common.ui.adapter.ContactsAdapter;
import com.evteria.live.image.FragmentUtils;
import com.mi.live.data.account.result.TokenExpiredEvent;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.model.ItemListHolder;
import com.mi.live.data.model.Record;
import com.mi.live.data.profile.FriendsContactItem;
import com.mi.live.data.profile.UserProfile;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContactsFragment extends BaseFragment3 implements View.OnClickListener,
        AbsListView.OnScrollListener, FragmentResultListener, ItemClickListener,
        ListLoader.Callback {
    /**
     * Set once when the class loads from GlobalData.nextSequence, shared by every instance and
     * returned by getRequestCode.
     */
    public static final int requestCode = GlobalData.nextSequence();
    /**
     * Last non-empty list from ContactsSubscriber; null before the first load and after token
     * expiry, and served by loadContacts(null) when set.
     */
    List<FriendsContactItem> contacts;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private BackTitleBar titleBar;
    /**
     * Package-private, like searchEditText, searchTask, emptyView and closeButton, because the
     * helper listener and subscriber classes in this package reach them directly.
     */
    ContactsAdapter contactsAdapter;
    SearchEditText searchEditText;
    ContactsPresenter searchTask;
    private View splitLine;
    private RelativeLayout searchContainer;
    TextView emptyView;
    private RelativeLayout searchItem;
    private RelativeLayout.LayoutParams searchItemParams;
    ImageView closeButton;
    private ImageView contentImage;
    private LinearLayout contentContainer;
    /**
     * Kept in a field so destroy can remove the same instance it added.
     */
    private TextWatcher searchWatcher = new ContactSearchWatcher(this);

    @Override
    public void bindView() {
        initViews();
    }

    private void initViews() {
        MyLog.infoWithTag("ContactsFragment", "bindView");
        // EventBus register throws if the subscriber is already registered, so a repeated bindView
        // is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerView = (RecyclerView) $(R.id.recycler_view);
        titleBar = (BackTitleBar) $(R.id.title_bar);
        titleBar.setTitle(R.string.miliao_contacts_book);
        titleBar.getBackBtn().setOnClickListener(this);
        titleBar.getRightTextBtn().setBackground(ClickUtils.getDrawable(R.drawable.nav_message_adf));
        titleBar.getRightTextBtn().setOnClickListener(this);
        // Margin is changed by reading, editing and writing back the button's RelativeLayout
        // params, with 13.33 dp converted to pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.getRightTextBtn().getLayoutParams();
        layoutParams.rightMargin = ScreenUtils2.dpToPx(13.33F);
        titleBar.getRightTextBtn().setLayoutParams(layoutParams);
        contactsAdapter = new ContactsAdapter();
        contactsAdapter.setHasHeader(false);
        contactsAdapter.setItemClickListener(this);
        recyclerView.setAdapter(contactsAdapter);
        layoutManager = new LiveLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        searchEditText = (SearchEditText) mRootView.findViewById(R.id.search_edit_text);
        searchEditText.setCursorVisible(true);
        searchContainer = (RelativeLayout) mRootView.findViewById(R.id.rl_search_container);
        emptyView = (TextView) mRootView.findViewById(R.id.empty_tv);
        searchItem = (RelativeLayout) mRootView.findViewById(R.id.search_item);
        splitLine = mRootView.findViewById(R.id.split_1);
        closeButton = (ImageView) mRootView.findViewById(R.id.image_close);
        contentContainer = (LinearLayout) mRootView.findViewById(R.id.content_container);
        contentImage = (ImageView) mRootView.findViewById(R.id.image);
        searchItemParams = (RelativeLayout.LayoutParams) searchItem.getLayoutParams();

        searchEditText.setOnEditorActionListener(new ContactsEditorActionListener(this));
        searchEditText.addTextChangedListener(searchWatcher);
        closeButton.setOnClickListener(new ContactsClearClickListener(this));
        searchTask = new ContactsPresenter(this);
        searchTask.setSkipGroups(true);
        // On first bind contacts is still null, so this always loads from the store.
        loadContacts(null);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onLoaded(List<FriendsContactItem> list) {
        // Null or empty input clears the adapter and shows the empty view; unlike
        // ContactsSubscriber, neither branch updates the contacts cache.
        if (list == null || list.isEmpty()) {
            contactsAdapter.clear();
            emptyView.setVisibility(View.VISIBLE);
            contentContainer.setBackgroundResource(R.color.color_white);
        } else {
            contactsAdapter.replaceItems(list);
            emptyView.setVisibility(View.GONE);
            contentContainer.setBackgroundResource(R.color.color_white);
        }
    }

    @Override
    public <T> Observable.Transformer<T, T> applyTransformer() {
        return bindUntilEvent();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Assumes initViews ran, since searchEditText is dereferenced; the watcher is removed
        // before its field is nulled, and unregister balances the register in initViews.
        searchEditText.removeTextChangedListener(searchWatcher);
        searchWatcher = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemListHolder event) {
        MyLog.infoWithTag("ContactsFragment","ContactCacheChangeEvent");
        // Worked cases: null items with a cache shows the cache; null items without one reads the
        // store; an empty list also reaches the store fallback inside LoadContactsOnSubscribe.
        if (event == null) {
            return;
        }
        loadContacts(event.items);
    }

    //重命名
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Record event) {
        MyLog.infoWithTag("ContactsFragment","RemarkNameChangeEvent");
        // Only an enabled record triggers loadContacts(null).
        if (event != null && event.enabled) {
            loadContacts(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TokenExpiredEvent data) {
        if (data == null) {
            return;
        }
        // Runs only when a cache exists: the list is cleared and dropped, the adapter is emptied
        // and its sort mode set to 0, so the next loadContacts(null) reads the store.
        if (contacts != null) {
            contacts.clear();
            contacts = null;
            contactsAdapter.clear();
            contactsAdapter.setSortMode(0);
        }
    }

    public void loadContacts(List<BuddyCache.BuddyCacheEntry> cachedList) {
        // Null with a cache replaces the adapter items at once and returns; null without a cache,
        // or any non-null list, starts an async load whose result replaces the cache rather than
        // merging with it.
        if (cachedList == null) {
            if (contacts != null) {
                contactsAdapter.replaceItems(contacts);
                return;
            }
        }
        // Work runs on the io scheduler; bindUntilEvent is composed before observeOn, and results
        // reach ContactsSubscriber on the main thread, where the adapter is changed.
        Observable.create(new LoadContactsOnSubscribe(this, cachedList))
                .subscribeOn(Schedulers.io())
                .compose(bindUntilEvent())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ContactsSubscriber(this));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_iv) {
            onBackPressed();
        } else if (id == R.id.right_text_btn) {
            NewAddFriendsActivity.start(getActivity());
        }
    }

    @Override
    public boolean onBackPressed() {
        // The back press is consumed by returning true after the fragment is popped.
        KeyboardUtils.hideKeyboardDelayed(this.getActivity());
        FragmentUtils.popFragment(getActivity());
        return true;
    }

    @Override
    public void onItemClick(View view, int position) {
        onContactClicked(position);
    }

    private void onContactClicked(int position) {
        FriendsContactItem item = contactsAdapter.getItem(position);
        // With a result listener, a DataHolder of target type 1 is returned under
        // extra_data_holder with RESULT_OK and the fragment is popped; otherwise an intent with
        // the uid, a UserProfile and add resource 5 is started.
        if (mDataListener != null) {
            ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
            holder.uuid = item.getUid();
            holder.toUserName = item.getName();
            holder.targetType = 1;
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_data_holder", holder);
            mDataListener.onFragmentResult(getRequestCode(), Activity.RESULT_OK, bundle);
            hideKeyboard();
        } else {
            Intent intent = new Intent();
            intent.setAction("com.evteria.live.main.personal");
            intent.putExtra("key_user_uid", item.getUid());
            intent.putExtra("key_user_info", new UserProfile(item.getUid(), item.getAvatar(), item.getName()));
            intent.putExtra("key_add_resource", 5);
            startActivity(intent);
        }
    }

    /**
     * Only pops this fragment from the activity.
     */
    private void hideKeyboard() {
        FragmentUtils.popFragment(getActivity());
    }


    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        // Results from child fragments are forwarded unchanged and this fragment popped only when
        // a listener is attached; otherwise they are dropped.
        if (mDataListener != null) {
            mDataListener.onFragmentResult(requestCode, resultCode, bundle);
            hideKeyboard();
        }
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.fragment_contacts, viewGroup, false);
    }
}
