/*
 * Shows user and group search results in a RecyclerView, driven by SearchUserAndGroupPresenter
 * through the SearchChannelContract.view callbacks. bindView reads the arguments, builds the title
 * bar, list and empty view, creates the presenter and then runs a first search with the passed
 * key. A new search and load-more both set mIsLoading before calling the presenter, and
 * finishPullDown or finishLoadMore clear it. updateView appends a page, replaces the list, opens a
 * single hit's page directly, or shows the empty or offline state.
 */
package com.xiaomi.channel.community.search;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.core.ComponentBase;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.view.SlidingTabLayout;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.communication.group.modules.groupdetail.info.GroupInfoDetailActivity;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.fragment.BaseFragment;
import com.xiaomi.channel.community.search.adapter.SearchUserAndGroupAdapter;
import com.xiaomi.channel.community.search.contract.SearchChannelContract;
import com.xiaomi.channel.community.search.model.SearchColleagueModel;
import com.xiaomi.channel.community.search.model.SearchGroupModel;
import com.xiaomi.channel.community.search.model.SearchUserModel;
import com.xiaomi.channel.community.search.presenter.SearchUserAndGroupPresenter;
import com.xiaomi.channel.community.search.repository.SearchUserAndGroupRepository;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;
import com.xiaomi.channel.utils.AppCommonUtils;
import com.xiaomi.channel.utils.FragmentNaviUtils;
import com.xiaomi.channel.view.EmptyViewWrapper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 搜索内容呈现的页面
 */
public class SearchUserAndGroupFragment extends BaseFragment implements View.OnClickListener, SearchChannelContract.view {

    protected RecyclerView mRecyclerView;
    protected SearchUserAndGroupAdapter mRecyclerAdapter;
    protected LinearLayoutManager mLayoutManager;

    //搜索页面标题栏
    private SearchTitleBar mTitleBar;
    ImageView mDeleteIv;
    private EditText mSearchEt;
    private TextView mSearchTv;
    private EmptyViewWrapper mEmptyViewWrapper;
    private SearchUserAndGroupPresenter mSearchPresenter;

    /**
     * Holds the trimmed edit-box text (the text watcher rewrites it on every change) and is the
     * key sent to the presenter.
     */
    String mSearchKey;
    private int mSearchType;
    private boolean mIsUserFirst;
    private static final String SEARCH_KEY = "search_key";
    private static final String SEARCH_TYPE = "search_type";
    private static final String SEARCH_IS_USER_FIRST = "search_is_user_first";


    /**
     * Guards against overlapping requests: set by startSearch and loadMore, cleared only when the
     * presenter calls finishPullDown or finishLoadMore.
     */
    private boolean mIsLoading;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_search_result, container, false);
    }

    @Override
    protected void bindView() {
        // The order matters: initSearchBar fills the box from mSearchKey, initRecyclerView and
        // initPresenter read mSearchType and mIsUserFirst, and startSearch needs both the
        // presenter and the empty view.
        initData();
        initView();
        initPresenter();
        startSearch(mSearchKey);
    }


    private void initData() {
        if (getArguments() != null) {
            // Without arguments the key stays null, the type stays 0 and the user-first flag stays
            // false.
            mSearchKey = (String) getArguments().get(SEARCH_KEY);
            mSearchType = getArguments().getInt(SEARCH_TYPE);
            // Only the boolean openFragment overload stores this flag; the type overload leaves it
            // out, so the flag reads false.
            mIsUserFirst = getArguments().getBoolean(SEARCH_IS_USER_FIRST, false);
        }
    }

    private void initView() {
        initSearchBar();
        initRecyclerView();
        initEmptyView();
    }

    private void initSearchBar() {
        mTitleBar = (SearchTitleBar) mRootView.findViewById(R.id.search_bar);
        // getBackIv also makes the back button visible.
        mTitleBar.getBackIv().setOnClickListener(this);

        SlidingTabLayout tabLayout = (SlidingTabLayout) mRootView.findViewById(R.id.search_tab_layout);
        tabLayout.setVisibility(View.GONE);

        mSearchTv = mTitleBar.getRightTv();
        mSearchTv.setText(R.string.search);
        mSearchTv.setOnClickListener(this);
        mDeleteIv = mTitleBar.getDeleteIv();
        mDeleteIv.setOnClickListener(this);
        //编辑框
        mSearchEt = mTitleBar.getSearchEt();
        // VIP users get a hint that mentions colleagues; everyone else gets the group hint.
        if (UserInfoManager2.getInstance().isVipUser()) {
            mSearchEt.setHint(R.string.search_contact_with_colleague_tip);
        } else {
            mSearchEt.setHint(R.string.search_group);
        }

        mSearchEt = mTitleBar.getSearchEt();
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit updates the key, so the search button and the keyboard search action
                // always use the latest text; the delete icon shows only while the trimmed text is
                // non-empty.
                mSearchKey = s.toString().trim();
                if (TextUtils.isEmpty(mSearchKey)) {
                    mDeleteIv.setVisibility(View.GONE);
                } else {
                    mDeleteIv.setVisibility(View.VISIBLE);
                }
            }
        });
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false lets other actions keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch(mSearchKey);
                    return true;
                }
                return false;
            }
        });
        // setText fires the watcher before the first search. For example, a key of " cat " shows "
        // cat " in the box, mSearchKey becomes "cat", and bindView then searches for "cat".
        if (!TextUtils.isEmpty(mSearchKey)) {
            mSearchEt.setText(mSearchKey);
            mSearchEt.setSelection(mSearchKey.length());
        }
        mSearchEt.requestFocus();
    }

    private void initRecyclerView() {
        mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setVisibility(View.VISIBLE);

        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerAdapter = new SearchUserAndGroupAdapter();
        mRecyclerAdapter.setReloadClickListener(reloadClickListener);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A false result for direction 1 means the list cannot scroll further down. The
                // empty check stops paging on an empty list, and repeated onScrolled calls at the
                // bottom are held back by the checks in loadMore.
                if (!ViewCompat.canScrollVertically(recyclerView, 1) && !mRecyclerAdapter.isEmpty()) {
                    MyLog.info(TAG, " SCROLL TO BOTTOM ");
                    loadMore();
                }
            }
        });
        // Touching the list hides the keyboard; returning false lets the touch still scroll and
        // click.
        mRecyclerView.setOnTouchListener((View v, MotionEvent event) -> {
            KeyboardUtils.hideKeyboardDelayed(getActivity());
            return false;
        });
        // The combined users-and-groups type shows no footer.
        if (mSearchType == SearchUserAndGroupRepository.TYPE_ALL) {
            mRecyclerAdapter.setNeedFooter(false);
        }
    }

    protected void initPresenter() {
        mSearchPresenter = new SearchUserAndGroupPresenter(this, mSearchType, mIsUserFirst);
    }

    protected void initEmptyView() {
        mEmptyViewWrapper = mRootView.findViewById(R.id.empty_view);
        mEmptyViewWrapper.setOnReloadClickListener(reloadClickListener);
    }

    /**
     * The adapter and the empty view share this listener, and both rerun the search with the
     * current key.
     */
    EmptyViewWrapper.OnReloadClickListener reloadClickListener = new EmptyViewWrapper.OnReloadClickListener() {

        @Override
        public void reload() {
            startSearch(mSearchKey);
        }
    };

    /**
     * 开始搜索，刷新数据
     *
     * @param content 搜索关键词
     */
    final void startSearch(String content) {
        // The keyboard is hidden even when the mIsLoading check below drops the call.
        KeyboardUtils.hideKeyboardDelayed(getActivity());
        // A search started while any request, search or load-more, is running is ignored, not
        // queued.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        MyLog.debug(TAG, " tabType = " + mSearchType + " searchKey = " + content);
        mSearchKey = content;
        // The empty view shows in loading status 0 until updateView hides it for results or sets a
        // final status.
        mEmptyViewWrapper.setVisibility(View.VISIBLE);
        mEmptyViewWrapper.setLoadingStatus(0);

        // The key must reach the presenter before refreshNew.
        mSearchPresenter.setSearchKey(mSearchKey);
        mSearchPresenter.refreshNew();
    }


    protected void loadMore() {
        // hasMore is checked before mIsLoading, so the no-more footer appears even while a request
        // is running.
        if (!mSearchPresenter.hasMore()) {
            mRecyclerAdapter.setFooterLoadingStatus(2);
            mRecyclerAdapter.setFooterNoMoreHint(R.string.search_no_more);
            return;
        }
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        // The footer stays in status 1 until finishLoadMore sets it to 0 or 2.
        mRecyclerAdapter.setFooterLoadingStatus(1);
        mSearchPresenter.loadMore();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.right_tv) {
            startSearch(mSearchKey);
        } else if (id == R.id.delete_iv) {
            // Clearing the text fires the watcher, which empties mSearchKey and hides the delete
            // icon.
            mSearchEt.setText("");
        } else if (id == R.id.back_iv) {
            onBackPressed();
        }
    }

    @Override
    public boolean onBackPressed() {
        //在这里就隐藏键盘
        KeyboardUtils.hideKeyboardDelayed(getActivity());
        // Pops this fragment; returning true marks the back press as handled.
        onSelfPopped();
        return true;
    }

    @Override
    public void finishPullDown() {
        // Only clears the flag; the list itself changes in updateView.
        mIsLoading = false;
    }

    @Override
    public void finishLoadMore(boolean loadMore) {
        mIsLoading = false;
        // When more pages remain, the footer resets to 0; otherwise it shows the same no-more hint
        // that loadMore uses.
        if (loadMore) {
            mRecyclerAdapter.setFooterLoadingStatus(0);
        } else {
            mRecyclerAdapter.setFooterLoadingStatus(2);
            mRecyclerAdapter.setFooterNoMoreHint(R.string.search_no_more);
        }
    }

    @Override
    public void updateView(List<? extends ComponentBase> searchComponentBases, boolean append) {
        // Appended pages are added as they are, with no null check and no change to visibility.
        if (append) {
            mRecyclerAdapter.addData((List) searchComponentBases);
            mRecyclerAdapter.notifyDataSetChanged();
        } else if (searchComponentBases != null && !searchComponentBases.isEmpty()) {
            MyLog.info(TAG, "updateView data size = " + searchComponentBases.size());
            // 只有两项且第二项不是同事时，直接打开对应页面并退出
            if (searchComponentBases.size() == 2) {
                ComponentBase baseModel = searchComponentBases.get(1);
                if (!(baseModel instanceof SearchColleagueModel)) {
                    if (baseModel instanceof SearchUserModel) {
                        PersonalPageActivity.openActivity(getActivity(), ((SearchUserModel) baseModel).getUser(), 4);
                    } else if (baseModel instanceof SearchGroupModel
                            && !AppCommonUtils.goLoginFragmentIfInTouristMode(getActivity(), 0)) {
                        long groupId = ((SearchGroupModel) baseModel).getGroupId();
                        GroupInfoDetailActivity.startWithInvite(getActivity(), groupId, 0L, "", true, 2);
                    }
                    // Closes 100 ms later on the main thread through onBackPressed; the list is
                    // never filled in this branch.
                    Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((tick) -> {
                        onBackPressed();
                    });
                    return;
                }
            }
            // A fresh result replaces the whole list, hides the empty view and scrolls back to the
            // top.
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyViewWrapper.setVisibility(View.GONE);
            mRecyclerAdapter.setData((List) searchComponentBases);
            mRecyclerAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(0);
        } else {
            // A null or empty first page hides the list and shows the empty view instead.
            MyLog.info(TAG, "updateView data is null or empty");
            mRecyclerView.setVisibility(View.GONE);
            updateEmptyView();
        }
    }

    protected void updateEmptyView() {
        mEmptyViewWrapper.setVisibility(View.VISIBLE);

        // With no connection the empty view takes status 1; with a connection it takes status 2
        // plus the no-results text.
        if (!PacketSender.getInstance().isConnected()) {
            mEmptyViewWrapper.setLoadingStatus(1);
        } else {
            mEmptyViewWrapper.setLoadingStatus(2, 0, getResources().getString(R.string.empty_search_none));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The presenter is destroyed after the base class's own teardown.
        mSearchPresenter.destroy();
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    /**
     * 打开用户和群组搜索页
     */
    public static void openFragment(BaseActivity activity, String key, int type) {
        // This overload sets no user-first flag and uses addFragmentDuplicatly.
        Bundle bundle = new Bundle();
        bundle.putString(SEARCH_KEY, key);
        bundle.putInt(SEARCH_TYPE, type);
        FragmentNaviUtils.addFragmentDuplicatly(activity, android.R.id.content, SearchUserAndGroupFragment.class,
                bundle, true, false, true);
    }

    /**
     * This overload always searches TYPE_ALL, which turns off the list footer, and adds the
     * fragment without animation.
     */
    public static void openFragment(BaseActivity activity, String key, boolean isUserFirst) {
        Bundle bundle = new Bundle();
        bundle.putString(SEARCH_KEY, key);
        bundle.putInt(SEARCH_TYPE, SearchUserAndGroupRepository.TYPE_ALL);
        bundle.putBoolean(SEARCH_IS_USER_FIRST, isUserFirst);
        FragmentNaviUtils.addFragmentNoAnim(activity, android.R.id.content, SearchUserAndGroupFragment.class, bundle,
                true, false, true);
    }

}
