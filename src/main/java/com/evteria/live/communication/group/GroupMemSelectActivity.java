/*
 * Lets the user pick members from a group's contact list, either several at once with a row of
 * chosen avatars or one at a time with an immediate result. launch stores the ChatSelectionState
 * and result listener in ObjectCache and passes only their ids, and onCreate takes them back
 * before building views and loading members. The holder's contacts are sorted and shown, search
 * keywords are built on an IO thread, and later text or filter changes rebuild the list through
 * filterMembers and onLoaded. Check events from the adapter keep the avatar row, the finish button
 * and the selection limit in step, and finishWithResult hands the chosen items to the listener.
 */
package com.evteria.live.communication.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.guide.GuideView;
import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.ObjectCache;
import com.base.utils.PinyinUtils;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.common.view.IndexableRecyclerview.ContactIndexData;
import com.evteria.live.common.view.IndexableRecyclerview.ContactIndexScrollerView;
import com.evteria.live.common.view.IndexableRecyclerview.ContactIndexedRecyclerView;
import com.evteria.live.common.view.IndexableRecyclerview.LiveLinearLayoutManager;
import com.evteria.live.common.view.SearchEditText;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.contract.ListLoader;
import com.evteria.live.communication.chat.common.dbload.ContactsPresenter;
import com.evteria.live.communication.chat.common.ui.adapter.SelectFriendsAdapter;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;
import com.evteria.live.communication.view.CommonEmptyView;
import com.evteria.live.image.SearchIndexUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The position value in the holder decides the mode. Codes 102, 103 and 105 switch to single
 * choice, 104 adds a selection cap, and 101 can show the online filter row.
 */
public class GroupMemSelectActivity extends BaseActivity implements
		View.OnClickListener, ListLoader.Callback,
		SelectFriendsAdapter.ItemCheckChangeListener,
		SelectFriendsAdapter.ItemCheckedListener {

	private ContactIndexedRecyclerView recyclerView;
	FriendsSelectAdapter adapter;
	private ContactIndexData headerDecoration;
	private ContactIndexScrollerView scrollView;
	private CommonEmptyView emptyView;
	private ImageView emptyImage;
	private TextView finishButton;
	int scrollPosition;
	private ContactsPresenter memberFilter;
	LinearLayoutManager layoutManager;
	View floatView;
	TextView floatTitle;
	HorizontalScrollView avatarScroll;
    private LinearLayout avatarContainer;
	/**
	 * Both collections are keyed by the uid as a string and always change together in addAvatar
	 * and removeAvatar. The map finds a key's view, and the list keeps the order in which avatars
	 * were added.
	 */
	private HashMap<String, LinearLayout> avatarViews = new HashMap<>();
	List<String> avatarKeys = new ArrayList<>();
	SearchEditText searchEdit;

	private final int avatarWidth = ScreenUtils2.dpToPx(43.33f);

	/**
	 * Starts true and is cleared in initViews for single-choice positions before the finish
	 * button, adapter and avatar row are set up from it.
	 */
	private boolean multiChoice = true;

	ChatSelectionState dataHolder;

    private BackTitleBar titleBar;

	FragmentResultListener listener;
	protected int resultCode = 244;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_select_mem);
        // A missing extra gives id 0, so nothing is found in the cache and the holder stays null.
        int key = getIntent().getIntExtra("KEY_DATA_HOLDER", 0);
        dataHolder = ObjectCache.takeById(key, ChatSelectionState.class);
	    key = getIntent().getIntExtra("KEY_DATA_LISTENER", 0);
	    listener = ObjectCache.takeById(key, FragmentResultListener.class);
        // The listener is allowed to be null, because finishWithResult checks it, but the holder
        // is required.
        if(dataHolder == null) {
            // TIPS 所有参数通过ObjectCache保存，没有参数不能启动
            finish();
            return;
        }
        initViews();
	    loadMembers();
    }

	CheckBox nonColleagueCheck;
	private View filterLayout;

	private void initViews() {
		filterLayout = findViewById(R.id.filter_layout);
		nonColleagueCheck = (CheckBox) findViewById(R.id.filter_non_colleague);
		// The box cannot toggle itself, so its state only changes through the row click handled in
		// onFilterClick.
		nonColleagueCheck.setClickable(false);
		if (101 == dataHolder.getPosition() && UserInfoManager2.getInstance().isVipUser()) {
			filterLayout.setVisibility(View.VISIBLE);
			filterLayout.setOnClickListener(this::onFilterClick);
		} else {
			filterLayout.setVisibility(View.GONE);
		}

        scrollView = (ContactIndexScrollerView) findViewById(R.id.scroll_view);
        recyclerView = (ContactIndexedRecyclerView) findViewById(R.id.recycler_view);
	    emptyView = (CommonEmptyView) findViewById(R.id.empty_view);

        titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        finishButton = titleBar.getRightTextBtn();
	    if (dataHolder.getPosition() == 102
			    ||dataHolder.getPosition() == 105 ||dataHolder.getPosition() == 103) {
		    multiChoice = false;
	    }
	    if (multiChoice) {
		    finishButton.setVisibility(View.VISIBLE);
	    } else {
		    finishButton.setVisibility(View.GONE);
	    }
        finishButton.setText(R.string.finish);
        finishButton.setTextColor(getResources().getColor(R.color.black_70_transparent));
        finishButton.setOnClickListener(new MemSelectClickListener(this));
	    // The button stays inactive until something is checked, or until preselected recent
	    // contacts are restored below.
	    finishButton.setClickable(false);
        titleBar.setTitle(R.string.group_member);
	    titleBar.getBackBtn().setOnClickListener(this);

	    floatView = findViewById(R.id.float_view);
	    floatTitle = (TextView) findViewById(R.id.float_title);
	    avatarContainer = (LinearLayout) findViewById(R.id.hori_scr_content);
	    avatarScroll = (HorizontalScrollView) findViewById(R.id.select_friend_hori_scrollview);


	    // Posted so that the scroll runs after the first layout pass, when the avatar row has a
	    // measured size.
	    avatarScroll.post(new ScrollToBottomTask(this));
	    emptyImage = (ImageView) findViewById(R.id.image);
	    MyLog.infoWithTag(TAG,"bindView() isMultiChoices : " + multiChoice);

	    adapter = new FriendsSelectAdapter(dataHolder.isExpanded(), multiChoice);
	    // When the holder is checked, one header row sits before the contacts, and the index
	    // decoration and side scroller are given the same header total so their sections line up.
	    if (dataHolder.isChecked()) {
		    adapter.setHeaderCount(1);
	    }
	    headerDecoration = new ContactIndexData();
        headerDecoration.setHeaderCount(adapter.getHeaderTotal());
        adapter.setRecyclerView(recyclerView);
        adapter.setChatType(dataHolder.getPosition());
        adapter.setCheckChangeListener(this);
        adapter.setCheckedListener(this);
        adapter.addCheckedIds(true, dataHolder.getTags());
        adapter.setAllClickListener(itemClickListener);
        if (null != dataHolder.getRecentContacts() && dataHolder.getRecentContacts().size() > 0) {
            adapter.setCheckedItems(dataHolder.getRecentContacts());
        }
        scrollView.setRecyclerView(recyclerView);
        scrollView.setHeaderNum(headerDecoration.getHeaderCount());
        recyclerView.setScroller(scrollView);
        recyclerView.setAdapter(adapter);
        layoutManager = new LiveLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
	    recyclerView.bindIndexer(headerDecoration,scrollView);

	    recyclerView.addOnScrollListener(new MemListScrollListener(this));
		searchEdit = (SearchEditText) findViewById(R.id.search_edit_text);
		searchEdit.setHint(GlobalData.getApplication().getString(R.string.search));

        searchEdit.addTextChangedListener(searchWatcher);
        searchEdit.setOnKeyListener(new MemSelectKeyListener(this));
        if(multiChoice) {
            avatarScroll.setVisibility(View.VISIBLE);
        } else {
            avatarScroll.setVisibility(View.GONE);
        }

		// 初始化选择的头像列表
        if(null != dataHolder.getRecentContacts() && dataHolder.getRecentContacts().size() > 0) {
            for(FriendsContactItem item : dataHolder.getRecentContacts()) {
                addAvatar(item.getIcon(), item.getUid());
            }
            finishButton.setClickable(true);
        }
		// The row counts as empty when no avatar was restored, and then the placeholder image
		// shows in its place.
		updateAvatarBarVisibility((avatarKeys == null || avatarKeys.size() <= 0) ? true : false);
	}

	private void onFilterClick(View view) {
		// Double taps are dropped, so one fast tap cannot start two member refreshes.
		if (ClickUtils.isFastClick()) {
			return;
		}

		toggleNonColleagueFilter();
	}

	/**
	 * Turning the filter off, or any toggle while loadingFilter is set, only flips the box and
	 * filters the cached contacts again with the current search text. Turning it on otherwise
	 * needs a connection, shows the loading overlay and asks the group manager to refresh all
	 * members, leaving the result to the callback.
	 */
	private void toggleNonColleagueFilter() {
		if (nonColleagueCheck.isChecked() || loadingFilter) {
			nonColleagueCheck.setChecked(!nonColleagueCheck.isChecked());
			onLoaded(filterMembers(dataHolder.getContacts(), searchEdit.getText().toString().trim()));
			return;
		}

		if (!PacketSender.getInstance().isConnected()) {
			ToastHelper2.showResId(R.string.network_offline_warning);
			return;
		}

		showLoadingGuide();

		CurrentGroupInfoManager.getInstance().refreshAllGroupMembers(new MemSelectMemberCallback(this));
	}

	GuideView loadingGuide;

	@Override
	public void onBackPressed() {
		// While the loading overlay is up, back closes it and cancels the member load instead of
		// leaving the screen.
		if (loadingGuide != null && loadingGuide.isShowing()) {
			loadingGuide.dismiss();
			CurrentGroupInfoManager.getInstance().cancelMemberLoad();
			return;
		}

		super.onBackPressed();
	}

	protected AnimationDrawable loadingDrawable;
	private void showLoadingGuide() {
		// The overlay is built once and reused. It centres the animated loading view, ignores
		// touches that would dismiss it and consumes touches so the list underneath cannot be
		// used.
		if (loadingGuide == null) {
			View loadingView = LayoutInflater.from(this).inflate(R.layout.filter_non_colleague_loading, null,false);
			ImageView animationView = (ImageView) loadingView.findViewById(R.id.loading_animation);
			loadingDrawable = (AnimationDrawable) GlobalData.getApplication().getResources().getDrawable(R.drawable.pull_refresh_anim);
			animationView.setBackground(loadingDrawable);
			loadingDrawable.start();
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
			loadingGuide = new GuideView.Builder(this).addView(loadingView, layoutParams)
					.setDismissOnTouch(false)
					.setConsumeTouch(true)
					.build();
		}
		loadingGuide.show();
	}

	private void loadMembers() {
        memberFilter = new ContactsPresenter(this);
		List<FriendsContactItem> list = dataHolder.getContacts();
		// The holder's list is sorted in place, so the sorted order is also what showMembers
		// stores back into the holder.
		Collections.sort(list,new SortNameComparator(this));
		showMembers(list);
	}

	/**
	 * A non-empty list is written back into the holder, which makes it the source for later
	 * filtering, and the header count and index sections are refreshed to match. Keyword
	 * generation then runs on an IO thread and only completes, so onKeyReady receives nothing. An
	 * empty list shows the empty view only when no search text is typed.
	 */
	synchronized void showMembers(List<FriendsContactItem> list) {
        if(null != list && list.size() > 0) {
            MyLog.infoWithTag(TAG, "list size:" + list.size());
	        dataHolder.setContacts(list);
            adapter.updateDataAsync(list);
	        headerDecoration.setHeaderCount(adapter.getHeaderTotal());
	        scrollView.setHeaderNum(adapter.getHeaderTotal());
	        headerDecoration.setSections(this.extractNames(list));
            Observable.create(subscriber -> generateSearchKeys(list, subscriber))
		            .subscribeOn(Schedulers.io())
		            .subscribe(GroupMemSelectActivity::onKeyReady, GroupMemSelectActivity.this::onSearchKeyError);
        } else {
            if(TextUtils.isEmpty(searchEdit.getText().toString())) {
                setEmptyViewVisible(true);
                emptyView.setTipImg(R.drawable.shape_rectangle_white);
            }
        }
    }

	private static void onKeyReady(Object ignore){
    }

	private static void generateSearchKeys(List data, Subscriber subscriber){
		// Each item's alias is replaced by keywords built from its name, and filterMembers later
		// matches the search text against that alias.
		for (FriendsContactItem friendsContactItem : (List<FriendsContactItem>) data){
			// 添加搜索关键字
			friendsContactItem.setAlias(SearchIndexUtils.buildSearchKeywords(friendsContactItem.getName()));
		}
		subscriber.onCompleted();
	}

	private void onSearchKeyError(Throwable e){
		MyLog.verboseWithTagAndThrowable(TAG,"error while gen search key",e);
	}

	/**
	 * The width update runs before the key is removed, so it measures from the row as it was with
	 * the outgoing avatar still present. It is the count after removal that sets the empty state
	 * and the finish label.
	 */
	void removeAvatar(String key) {
        updateAvatarScrollWidth(false);
        avatarContainer.removeView(avatarViews.get(key));
        avatarKeys.remove(key);
        avatarViews.remove(key);
	    updateAvatarBarVisibility((avatarViews.size() <= 0) ? true : false);
	    updateFinishButton(avatarViews.size());
	}

	private void addAvatar(String avatarUrl, long id) {
		if(avatarViews == null) {
			avatarViews = new HashMap<>();
		}

		// A uid already in the row is ignored, so repeated check events for one contact add only
		// one avatar.
		if(avatarViews.containsKey(String.valueOf(id))) {
            MyLog.infoWithTag(TAG, "already has avatar");
            return;
        }

        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.select_friend_item_show_avatar, null);
	    BaseImageView avatar = (BaseImageView) layout.findViewById(R.id.select_friend_item);
	    // The tag carries the same uid string that removeAvatar takes as its key.
	    avatar.setTag(String.valueOf(id));
	    avatar.setOnClickListener(new MemTagClickListener(this));

        updateAvatarScrollWidth(true);
	    avatarKeys.add(String.valueOf(id));
        avatarViews.put(String.valueOf(id), layout);
        avatarContainer.addView(layout);

        if (!TextUtils.isEmpty(avatarUrl)) {
	        // A URL beginning with "http" is loaded remotely and any other non-empty value as a
	        // local path. An empty value falls back to the default avatar derived from the uid.
	        if(avatarUrl.startsWith("http") || avatarUrl.startsWith("https")) {
		        AvatarLoader.loadRemoteAvatar(avatar, avatarUrl, true, 1);
	        } else {
		        AvatarLoader.loadLocalAvatar(avatar, avatarUrl, true);
	        }
        } else {
	        AvatarLoader.loadAvatar(avatar,
			        AvatarLoader.getDefaultAvatarUrl(id, 0L),
			        true);
        }
	    updateFinishButton(avatarViews.size());
	}

	private void updateFinishButton(int ava){
		// With three avatars the label is the finish_count string formatted with 3 in the
		// highlight colour, and at zero it goes back to the plain greyed label.
		if(ava > 0) {
			finishButton.setText(getResources().getString(R.string.finish_count, ava));
			finishButton.setTextColor(getResources().getColor(R.color.color_14b9c7));
		} else {
			finishButton.setText(getResources().getString(R.string.finish));
			finishButton.setTextColor(getResources().getColor(R.color.black_70_transparent));
		}
	}

	private void updateAvatarScrollWidth(boolean isShow) {
		// Callers run this before changing avatarKeys, so the list size still holds the old count.
		MyLog.infoWithTag(TAG,"  AVA:"+ (avatarKeys == null ? null : avatarKeys.size()));
		ViewGroup.LayoutParams layoutParams = avatarScroll.getLayoutParams();
		// 增加的时候，判断增加了会不会撑破
			if(isAvatarRowOverflow(avatarScroll.getMeasuredWidth() + (isShow ? avatarWidth : -avatarWidth)) || avatarKeys.size() > 6) {
				layoutParams.width = avatarWidth * 6;
			} else {
				layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
		avatarScroll.setLayoutParams(layoutParams);
		// After layout, the listener runs so the row can scroll to show the latest avatar.
		avatarScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollOnLayoutListener(this));
	}

	private void updateAvatarBarVisibility(boolean isEmpty) {
		avatarContainer.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		emptyImage.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
	}

	void finishWithResult(List<FriendsContactItem> data) {
		Bundle bundle = new Bundle();
		// The list is put into the bundle through Serializable, so callers must pass a
		// serializable list. The position code is added so the receiver can tell which mode
		// produced the result.
		bundle.putSerializable("extra_friend_item_list", (Serializable) data);
		bundle.putInt("show_mode", dataHolder.getPosition());
        if(listener != null) {
	        listener.onFragmentResult(resultCode, RESULT_OK, bundle);
        }
        finish();
	}

	public void enterSearchMode(){
		// Flat mode drops the letter index, so the side scroller and floating letter are hidden
		// until search mode ends.
		adapter.setFlatMode(true);
		scrollView.setVisibility(View.GONE);
		floatView.setVisibility(View.GONE);
	}

	public void exitSearchMode(){
		adapter.setFlatMode(false);
		scrollView.setVisibility(View.VISIBLE);
		searchEdit.setText("");//触发一次事件，让RecyclerView回顶部;
	}

	@Override
	public void onItemCheckChanged(FriendsContactItem item, boolean isChecked) {
		// Clearing the search text first brings back the full list after each check.
		searchEdit.setText("");
		// The finish button is active whenever the adapter holds at least one checked item, judged
		// from the adapter's state and not from the avatar row.
		if (adapter.getItemCheckStatus() != null && adapter.getItemCheckStatus().size() > 0) {
			finishButton.setTextColor(getResources().getColor(R.color.black));
			finishButton.setClickable(true);
		} else {
			finishButton.setTextColor(getResources().getColor(R.color.black_70_transparent));
			finishButton.setClickable(false);
		}
		if (isChecked) {
			addAvatar(item.getIcon(), item.getUid());

			// Only position 104 caps the selection. The check runs after the avatar is added, so
			// an over-limit pick is added and then rolled back.
			if (dataHolder.getPosition() == 104) {
				enforceSelectionLimit(item.getUid());
			}
		} else {
			removeAvatar(String.valueOf(item.getUid()));
		}
		updateAvatarBarVisibility((avatarViews.size() > 0) ? false : true);
	}

	private void enforceSelectionLimit(long id) {
		// Eleven checked items exceed the cap, so the eleventh is unchecked in the adapter and its
		// avatar removed, leaving ten.
		if (adapter.getItemCheckStatus().size() > 10) {
			ToastHelper2.showText(GlobalData.getApplication().getResources().getString(R.string.can_sellect_adim_tips));
			adapter.removeCheckedStatus(id);
			removeAvatar(String.valueOf(id));
		}
	}

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_iv) {
            finish();
        }
    }

	@Override
	public void onItemChecked(FriendsContactItem item) {
		// Positions 102 and 105 confirm through a dialog first, while 103 returns the tapped item
		// right away as a one-element list. Other positions do nothing here.
		if (dataHolder.getPosition() == 102 ||
				dataHolder.getPosition() == 105) {
			showTransferDialog(item);
		} else if (dataHolder.getPosition() == 103) {
			List<FriendsContactItem> list = new ArrayList<>();
			list.add(item);
			finishWithResult(list);
		}
	}

	private void showTransferDialog(FriendsContactItem item) {
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
		int sessionRes = R.string.transfer_group_info;
		// Position 105 uses the message that also mentions leaving the group, and the item's name
		// is formatted into either message.
		if (dataHolder != null && dataHolder.getPosition() == 105) {
			sessionRes = R.string.transfer_and_quit_group_info;
		}
		String name = item.getName();
		// Auto dismiss is off and touches outside do not cancel, so only the two button listeners
		// close the dialog.
		builder.setMessage(GlobalData.getApplication().getString(R.string.transfer_group))
				.setTitle2(String.format(GlobalData.getApplication().getString(sessionRes), name))
				.setNegativeButtonRes(R.string.cancel, new DismissClickListener(this))
				.setPositiveButtonRes(R.string.confirm, new AddMemberClickListener(this, item))
				.setCanceledOnTouchOutside(false)
				.setAutoDismiss(false)
				.showBottom();
	}

	void showFloatLetter(int position) {
		scrollView.updateSectionForPosition(position);
		int headerNum = adapter.getHeaderTotal();
		// Header rows have no letter, so the floating letter hides over them. With one header,
		// position 0 hides it and position 1 shows the first letter of that item's name. With no
		// headers, position 0 also hides it.
		if ((headerNum == 0 && position == 0) || (headerNum > 0 && position < headerNum)) {
			floatView.setVisibility(View.GONE);
		} else {
			FriendsContactItem item = adapter.getItemData(position);
			if(item == null) {
				return;
			}
			floatView.setVisibility(View.VISIBLE);
			floatTitle.setText(String.valueOf(PinyinUtils.getFirstLetterByName(item.getName())));
		}
	}

	@Override
	public void onLoaded(List<FriendsContactItem> res) {
		// Check marks are copied from the adapter's current status onto the new list, so
		// selections survive filtering, and the list scrolls back to the top.
		if(null != res && res.size() > 0) {
			List<FriendsContactItem> subList = memberFilter.markChecked(res, adapter.getItemCheckStatus());
            adapter.updateDataAsync(subList);
			headerDecoration.setSections(this.extractNames(subList));
			recyclerView.scrollToPosition(0);
			setEmptyViewVisible(false);
		} else {
			// An empty search result gets its own tip. Otherwise the empty text depends on the
			// holder's loading flag.
			if(adapter.isFlatMode()) {
				showEmptyTip(R.string.empty_search_none, R.drawable.default_empty_content);
			} else if (!dataHolder.isLoading()) {
				emptyView.setTipText(R.string.no_members);
				emptyView.setTipImg(R.drawable.shape_rectangle_white);
			} else {
				emptyView.setTipText(R.string.no_friends);
				emptyView.setTipImg(R.drawable.shape_rectangle_white);
			}
			setEmptyViewVisible(true);
		}
	}

	private List<String> extractNames(List<FriendsContactItem> list){
		List<String> totalSection = new ArrayList<>();
		for(FriendsContactItem item : list) {
			totalSection.add(item.getName());
		}
		return totalSection;
	}

	private boolean isAvatarRowOverflow(int viewWidth) {
		// The limit is six avatar widths plus 20 px. If an avatar were 130 px, a projected width
		// of 800 px or more would count as overflow.
		if(viewWidth >= avatarWidth * 6 + 20) {
			return true;
		} else {
			return false;
		}
	}

	private void showEmptyTip(int text, int image) {
		emptyView.setTipText(text);
		emptyView.setTipImg(image);
	}

	private void setEmptyViewVisible(boolean isVisible) {
		if(isVisible) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public <T> Observable.Transformer<T, T> applyTransformer() {
		// Subscriptions made through this transformer end when the lifecycle event from the base
		// activity fires.
		return this.bindUntilEvent();
	}

	@Override
	public void destroy() {
		super.destroy();

	}

	/**
	 * A new list is always returned, and it is empty for a null source. An item is kept when its
	 * alias contains the lowercased filter, so an empty filter keeps every item with an alias.
	 * Items with no alias yet, such as before keyword generation ends, are dropped. With the
	 * filter box checked, only items whose isOnline is false are considered.
	 */
	List<FriendsContactItem> filterMembers(List<FriendsContactItem> src, String filter) {
		List<FriendsContactItem> list = new ArrayList<>();

		if (null == src) {
			return list;
		}

		boolean isFilterFriends = nonColleagueCheck.isChecked();
		if (isFilterFriends) {
			for (FriendsContactItem item : src) {
				if (!item.isOnline()) { // member 不在线
					String key = item.getAlias();
					if (!TextUtils.isEmpty(key) && key.contains(filter.toLowerCase())) {
						list.add(item);
					}
				}
			}
		} else {
			for (FriendsContactItem item : src) {
				String key = item.getAlias();

				if (!TextUtils.isEmpty(key) && key.contains(filter.toLowerCase())) {
					list.add(item);
				}
			}
		}

		return list;
	}

	private TextWatcher searchWatcher = new SearchTextWatcher(this);

	/**
	 * Only integer ids travel in the intent, and the objects stay in ObjectCache until onCreate
	 * takes them back by those ids.
	 */
	public static void launch(Context context, FragmentResultListener listener, ChatSelectionState dataHolder) {
		Intent intent = new Intent(context, GroupMemSelectActivity.class);
		int key = ObjectCache.addObject(dataHolder);
		intent.putExtra("KEY_DATA_HOLDER", key);
		key = ObjectCache.addObject(listener);
		intent.putExtra("KEY_DATA_LISTENER", key);
		context.startActivity(intent);
	}

	boolean loadingFilter = false;
	/**
	 * The adapter receives this listener in initViews, so it is assigned when the activity is
	 * constructed, before onCreate.
	 */
	View.OnClickListener itemClickListener = new ConfirmClickListener(this);
}
