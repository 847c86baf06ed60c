/*
 * Shows search results for a keyword across four tabs, taking the keyword and scope from its
 * arguments and running a search as soon as its views are bound. A text watcher copies the trimmed
 * box text into mSearchKey. The search button, the keyboard search action and bindView all pass
 * that key to startSearch, which forwards it to the pager adapter. A history presenter is created
 * lazily inside startSearch, saved on pause and released in destroy. In tourist mode the first tab
 * is refused by snapping the pager back to the last accepted page.
 */
package com.xiaomi.channel.community.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.keyboard.KeyboardUtils;
import com.base.utils.ContentScope;
import com.base.utils.toast.ToastHelper2;
import com.base.view.SlidingTabLayout;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.fragment.BaseFragment;
import com.xiaomi.channel.community.search.adapter.NewSearchResultPagerAdapter;
import com.xiaomi.channel.community.search.contract.GlobalSearchHistoryContract;
import com.xiaomi.channel.community.search.model.GlobalSearchModel;
import com.xiaomi.channel.community.search.presenter.GlobalSearchHistoryPresenter;
import com.xiaomi.channel.utils.AppCommonUtils;
import com.xiaomi.channel.view.EmptyViewWrapper;

import java.util.List;

/**
 * 微聊，社群，漫画搜索结果页
 */
public class NewSearchResultFragment extends BaseFragment implements
        View.OnClickListener, GlobalSearchHistoryContract.view {
    /**
     * Bundle keys written by openFragment; initData reads the key and type back.
     */
    private static final String SEARCH_KEY = "search_key";
    private static final String SEARCH_TYPE = "search_type";
    private static final String HOTTEST_WORD = "hottest_word";
    private ContentScope mSearchType;
    private GlobalSearchHistoryPresenter mHistoryPresenter;

    /**
     * Trimmed text of the search box. It starts from the arguments and is rewritten on every edit
     * by the text watcher.
     */
    String mSearchKey;
    private String mHottestWord;
    private EditText mSearchEt;
    SearchTitleBar mTitleBar;

    private NewSearchResultPagerAdapter mPagerAdapter;

    private EmptyViewWrapper mEmptyViewWrapper;
    private SlidingTabLayout mSlidingTabLayout;

    private final int NORMAL_TAB_SIZE = 14;
    private final int SELECTED_TAB_SIZE = 24;

    /**
     * Starts false and becomes true on the first startSearch call, whether or not the key was
     * empty. While it is false, a search is not added to history.
     */
    private boolean mIsFirstSearch = false;

    TextView mSearchTv;
    ImageView mDeleteIv;
    ViewPager mViewPager;
    /**
     * Last page the user was allowed to stay on. It starts at 1, so refusing the first tab before
     * any page change falls back to the second tab.
     */
    int oldIndex = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHistoryPresenter != null) {
            mHistoryPresenter.saveHistoryData();
        }
        KeyboardUtils.hideActiveKeyboard(getActivity());
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_search_result, container, false);
    }

    @Override
    protected void bindView() {
        initData();
        initView();
        startSearch(mSearchKey);
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    /**
     * init data
     */
    private void initData() {
        // Without arguments both fields stay null. No hint is set, and the initial search shows
        // the empty-key toast.
        if (getArguments() != null) {
            mSearchKey = (String) getArguments().get(SEARCH_KEY);
            mSearchType = (ContentScope) getArguments().getSerializable(SEARCH_TYPE);
        }
    }

    private void initView() {
        initSearchBar();
        initSearchResultView();
    }

    /**
     * 初始化搜索栏
     */
    private void initSearchBar() {
        mTitleBar = (SearchTitleBar) mRootView.findViewById(R.id.search_bar);
        mTitleBar.getBackIv().setOnClickListener(this);
        mSearchTv = mTitleBar.getRightTv();
        mSearchTv.setText(R.string.search);
        mSearchTv.setOnClickListener(this);
        mDeleteIv = mTitleBar.getDeleteIv();
        mDeleteIv.setOnClickListener(this);
        mSearchEt = mTitleBar.getSearchEt();
        // Only the USER and MAIN scopes change the hint; any other scope keeps the layout's hint.
        if (mSearchType == ContentScope.USER) {
            mSearchEt.setHint(R.string.search_user_hint);
        } else if (mSearchType == ContentScope.MAIN) {
            mSearchEt.setHint(R.string.search);
        }
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming means "  cat " is searched as "cat", and whitespace-only input counts
                // as empty, which hides the delete icon and greys the search button.
                mSearchKey = editable.toString().trim();
                if (TextUtils.isEmpty(mSearchKey)) {
                    mDeleteIv.setVisibility(View.GONE);
                    mSearchTv.setTextColor(ContextCompat.getColor(GlobalData.getApplication(), R.color.color_black_tran_70));
                } else {
                    mDeleteIv.setVisibility(View.VISIBLE);
                    mTitleBar.getRightTv().setTextColor(ContextCompat.getColor(GlobalData.getApplication(), R.color.highlight));
                }
            }
        });
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes only the keyboard's search action; other editor actions fall through to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch(mSearchKey);
                    return true;
                }
                return false;
            }
        });
        // Setting the text fires the watcher above, so the delete icon and button color match the
        // prefilled key. The cursor is then placed at the end.
        if (!TextUtils.isEmpty(mSearchKey)) {
            mSearchEt.setText(mSearchKey);
            mSearchEt.setSelection(mSearchKey.length());
        }
        mSearchEt.requestFocus();
    }

    /**
     * 信息，用户，社群，漫画搜索结果页面
     */
    private void initSearchResultView() {
        mViewPager = (ViewPager) mRootView.findViewById(R.id.search_result_viewpager);
        mViewPager.setVisibility(View.VISIBLE);
        mPagerAdapter = new NewSearchResultPagerAdapter(getChildFragmentManager(), mSearchKey);
        mPagerAdapter.setPagerTitles(new String[]{getString(R.string.sixin_model_message), getString(R.string.user), getString(R.string.group_chat), getString(R.string.comics)});
        // With four pages, a limit of 4 keeps every page retained instead of recreated while
        // swiping.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: in tourist mode, swiping from tab 1 to tab 0 opens login and calls
                // setCurrentItem(1). That call fires onPageSelected(1) again, which stores 1 in
                // oldIndex.
                if (AppCommonUtils.isInTouristMode() && position == 0) {
                    AppCommonUtils.goLoginFragmentIfInTouristMode(getActivity(), 0);
                    mViewPager.setCurrentItem(oldIndex);
                } else {
                    oldIndex = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mSlidingTabLayout = (SlidingTabLayout) mRootView.findViewById(R.id.search_tab_layout);
        mSlidingTabLayout.setSelectedIndicatorColorResources(R.color.highlight);
        mSlidingTabLayout.setIndicatorHeight(2);
        mSlidingTabLayout.setIndicatorWidth(150);
        mSlidingTabLayout.setViewPager(mViewPager);
    }


    /**
     * Hides the keyboard first, so it closes even when the key is empty. Example: bindView with
     * "cat" finds the flag false, so it sets the flag and updates results without history. A later
     * search for "dog" creates the MAIN-scope presenter, loads its history and adds "dog". If the
     * initial key is empty, the toast sets the flag instead, so the next non-empty search is
     * recorded.
     */
    final void startSearch(String searchKey) {
        KeyboardUtils.hideActiveKeyboard(getActivity());
        if (TextUtils.isEmpty(searchKey)) {
            ToastHelper2.showToast(GlobalData.getApplication(), R.string.input_search_key_tip);
            mIsFirstSearch = true;
            return;
        }

        if (mIsFirstSearch) {
            // The presenter is built once, on the first recorded search, so onPause and destroy
            // must null-check it.
            if (mHistoryPresenter == null) {
                mHistoryPresenter = new GlobalSearchHistoryPresenter(this, ContentScope.MAIN);
                mHistoryPresenter.getHistoryData();
            }
            mHistoryPresenter.addHistoryKeyword(searchKey);
        } else {
            mIsFirstSearch = true;
        }

        // Reached only with a non-empty key; the adapter takes the new keyword for its pages.
        mPagerAdapter.updateData(searchKey);
    }

    @Override
    public void updateHistoryView(List<GlobalSearchModel> data) {
    }

    @Override
    public void onClick(View v) {
        // These ids belong to the title bar views given this listener in initSearchBar.
        int id = v.getId();
        if (id == R.id.right_tv) {
            startSearch(mSearchKey);
        } else if (id == R.id.delete_iv) {
            // Clearing the box triggers the watcher, which empties mSearchKey and hides this icon.
            mSearchEt.setText("");
        } else if (id == R.id.back_iv) {
            finish();
        }
    }

    /**
     * Closes the whole host activity, not just this fragment, hiding the keyboard first.
     */
    private void finish() {
        KeyboardUtils.hideActiveKeyboard(getActivity());
        getActivity().finish();
    }

    @Override
    public boolean onBackPressed() {
        finish();
        return true;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mHistoryPresenter != null) {
            mHistoryPresenter.destroy();
        }
    }

    /**
     * Packs the keyword, scope and hottest word into arguments and shows this fragment in
     * main_fragment_container. The boolean flags are passed unchanged to FragmentUtils.
     */
    public static void openFragment(BaseActivity activity, String searchKey, ContentScope type, String hottestWord) {
        Bundle bundle = new Bundle();
        bundle.putString(SEARCH_KEY, searchKey);
        bundle.putSerializable(SEARCH_TYPE, type);
        bundle.putString(HOTTEST_WORD, hottestWord);
        FragmentUtils.showFragment(activity, R.id.main_fragment_container,
                NewSearchResultFragment.class, bundle, true, false, null, true);
    }
}
