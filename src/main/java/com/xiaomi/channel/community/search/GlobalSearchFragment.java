/*
 * A search screen whose layout and behaviour depend on the ContentScope in its arguments. Each
 * edit goes through the TextWatcher, which trims and caps the key. changeViews then toggles the
 * delete icon, the tip rows or the result pager. In MAIN and COMICS scopes every edit also pushes
 * the key into the pager adapter for live results. Other scopes wait for the keyboard search
 * action or the right-hand button, then hand off to SearchUserAndGroupFragment or
 * FTSSearchActivity. mSearchType must be set by initData before initView runs, since view setup
 * and every later branch read it; EventBus registration spans onCreate to destroy.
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
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.image.TextHelper;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.fragment.BaseFragment;
import com.xiaomi.channel.community.search.adapter.NewSearchResultPagerAdapter;
import com.xiaomi.channel.community.search.repository.SearchUserAndGroupRepository;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.fts_local_search.FTSSearchActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class GlobalSearchFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Input cap: when the raw text length exceeds 30, the text is cut with
     * TextHelper.truncateByWidth using this value and written back into the box.
     */
    private final static int INPUT_MAX_NUM_30 = 30;

    private SearchTitleBar mTitleBar;
    private ImageView mDeleteIv;
    EditText mSearchEt;

    /**
     * Trimmed box text, written only by the watcher; it is still null when the pager adapter is
     * built, and TextUtils.isEmpty treats that null as empty.
     */
    String mSearchKey;
    private NewSearchResultPagerAdapter mPagerAdapter;

    /**
     * Scope read in initData, defaulting to MAIN; it picks the hint, which views are looked up,
     * and whether search is live or explicit.
     */
    private ContentScope mSearchType;

    /**
     * The container and the three tip rows are looked up only in the USER_A_GROUP_GF and
     * USER_A_GROUP_UF scopes, so elsewhere they stay null and changeViews touches them only in
     * that branch.
     */
    private View mUserOrGroupSearchContainer;
    private TextView mSearchTip0Tv;
    private TextView mSearchTip1Tv;
    private TextView mSearchTip2Tv;

    /**
     * searchResultArea is set only by initSearchResultView (MAIN and COMICS); bottomLine, the
     * divider under the colleague row, is set only for the user/group scopes.
     */
    private View searchResultArea;
    private View bottomLine;

    /**
     * Single watcher instance, so setTextWithoutNotifyWatcher can detach and reattach exactly this
     * listener.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //空实现
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //空实现
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The key is trimmed but the length check uses the raw text, so a 35-character entry
            // made of 30 letters and 5 trailing spaces is still truncated.
            mSearchKey = s.toString().trim();
            if (s.toString().length() > INPUT_MAX_NUM_30) {
                String valid = TextHelper.truncateByWidth(s.toString(), INPUT_MAX_NUM_30);
                // Writing back through the detached-watcher path keeps this callback from running
                // again on its own output, so the key is re-trimmed from the truncated value right
                // below.
                setTextWithoutNotifyWatcher(valid);
                mSearchKey = valid.trim();
            }
            // Visibility is updated before the live query so the result area is shown or hidden in
            // step with the key.
            changeViews();
            if (enableRealTimeSearch()) {
                //先做动态搜索
                realTimeSearch();
            }
        }
    };

    /**
     * 根据搜索内容，改变动作条按钮和各种View的可见性
     */
    final void changeViews() {
        // MAIN and COMICS behave the same: a non-empty key shows both the delete icon and the
        // result pager, an empty one hides both.
        if (mSearchType == ContentScope.MAIN) {
            if (TextUtils.isEmpty(mSearchKey)) {
                //右上角删除按钮不可见
                mDeleteIv.setVisibility(View.GONE);
                searchResultArea.setVisibility(View.GONE);
            } else {
                //右上角删除按钮可见
                mDeleteIv.setVisibility(View.VISIBLE);
                searchResultArea.setVisibility(View.VISIBLE);
            }
        } else if (mSearchType == ContentScope.USER_A_GROUP_GF || mSearchType == ContentScope.USER_A_GROUP_UF) {
            if (TextUtils.isEmpty(mSearchKey)) {
                //右上角删除按钮不可见
                mDeleteIv.setVisibility(View.GONE);
                // The right-hand "search" text is greyed while the key is empty and highlighted
                // once there is something to search.
                mTitleBar.getRightTv().setTextColor(ContextCompat.getColor(GlobalData.getApplication(), R.color.color_black_tran_70));
                mUserOrGroupSearchContainer.setVisibility(View.GONE);
            } else {
                //右上角删除按钮可见
                mDeleteIv.setVisibility(View.VISIBLE);
                mTitleBar.getRightTv().setTextColor(ContextCompat.getColor(GlobalData.getApplication(), R.color.highlight));
                mUserOrGroupSearchContainer.setVisibility(View.VISIBLE);
                // Each tip formats the current key into its string resource, so the rows read as
                // "search user/group/colleague for <key>".
                String searchTip_1 = GlobalData.getApplication().getString(R.string.search_user_tip, mSearchKey);
                String searchTip_2 = GlobalData.getApplication().getString(R.string.search_group_tip, mSearchKey);
                String searchTip_colleague = GlobalData.getApplication().getString(R.string.search_colleague_tip, mSearchKey);

                // Only VIP users get the extra colleague row and its divider; others have both
                // hidden.
                if (UserInfoManager2.getInstance().isVipUser()){
                    mSearchTip0Tv.setVisibility(View.VISIBLE);
                    bottomLine.setVisibility(View.VISIBLE);
                    mSearchTip0Tv.setText(searchTip_colleague);
                    mSearchTip0Tv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.search_colleague_drawable, 0,0,0);
                } else {
                    mSearchTip0Tv.setVisibility(View.GONE);
                    bottomLine.setVisibility(View.GONE);
                }
                // Row order flips with the scope: UF shows user first and group second, GF the
                // reverse. onClick uses the same mapping, so a tap searches what the row says.
                mSearchTip1Tv.setText(ContentScope.USER_A_GROUP_UF == mSearchType ? searchTip_1 : searchTip_2);
                mSearchTip1Tv.setCompoundDrawablesRelativeWithIntrinsicBounds(ContentScope.USER_A_GROUP_UF == mSearchType ? R.drawable.search_user_drawable_left : R.drawable.search_group_drawable_left, 0, 0, 0);

                mSearchTip2Tv.setText(ContentScope.USER_A_GROUP_UF == mSearchType ? searchTip_2 : searchTip_1);
                mSearchTip2Tv.setCompoundDrawablesRelativeWithIntrinsicBounds(ContentScope.USER_A_GROUP_UF == mSearchType ? R.drawable.search_group_drawable_left : R.drawable.search_user_drawable_left, 0, 0, 0);
            }
        } else if (mSearchType == ContentScope.COMICS) {
            if (TextUtils.isEmpty(mSearchKey)) {
                //右上角删除按钮不可见
                mDeleteIv.setVisibility(View.GONE);
                searchResultArea.setVisibility(View.GONE);
            } else {
                //右上角删除按钮可见
                mDeleteIv.setVisibility(View.VISIBLE);
                searchResultArea.setVisibility(View.VISIBLE);
            }
        } else {
            if (TextUtils.isEmpty(mSearchKey)) {
                //右上角删除按钮不可见
                mDeleteIv.setVisibility(View.GONE);
                mTitleBar.getRightTv().setTextColor(ContextCompat.getColor(GlobalData.getApplication(), R.color.color_black_tran_70));
            } else {
                //右上角删除按钮可见
                mDeleteIv.setVisibility(View.VISIBLE);
                mTitleBar.getRightTv().setTextColor(ContextCompat.getColor(GlobalData.getApplication(), R.color.highlight));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard avoids registering the same instance twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void bindView() {
        // initData must run first because initView branches on mSearchType.
        initData();
        initView();
    }

    private void initData() {
        // A bundle without the scope key yields null, which falls back to MAIN below.
        mSearchType = (ContentScope) getArguments().getSerializable(BUNDLE_SEARCH_TYPE);
        if (mSearchType == null) {
            //默认为MAIN
            mSearchType = ContentScope.MAIN;
        }
    }

    /**
     * Live search applies exactly to the scopes that build the result pager, MAIN and COMICS.
     */
    final boolean enableRealTimeSearch() {
        return mSearchType == ContentScope.MAIN || mSearchType == ContentScope.COMICS;
    }

    private void initView() {
        // 动作条初始化
        mTitleBar = mRootView.findViewById(R.id.search_bar);
        mTitleBar.getBackIv().setOnClickListener(this);
        // 初始化点击右上角按钮文字
        if (enableRealTimeSearch()) {
            // Live scopes hide the right-hand button because results follow typing; the others
            // make it the trigger for startSearch.
            mTitleBar.getRightTv().setVisibility(View.GONE);
        } else {
            TextView rightTv = mTitleBar.getRightTv();
            rightTv.setText(R.string.search);
            rightTv.setOnClickListener(this);
        }

        // 初始化删除按钮
        mDeleteIv = mTitleBar.getDeleteIv();
        mDeleteIv.setOnClickListener(this);

        // 初始化编辑框
        mSearchEt = mTitleBar.getSearchEt();
        // 初始化其他View
        if (mSearchType == ContentScope.USER_A_GROUP_GF || mSearchType == ContentScope.USER_A_GROUP_UF) {
            if (UserInfoManager2.getInstance().isVipUser()){
                mSearchEt.setHint(R.string.search_contact_with_colleague_tip);
            } else {
                mSearchEt.setHint(R.string.search_group);
            }
            initSearchUserOrGroupView();
        } else if (mSearchType == ContentScope.MAIN) {
            if (UserInfoManager2.getInstance().isVipUser()){
                mSearchEt.setHint(R.string.search_support_colleague_tip);
            } else {
                mSearchEt.setHint(R.string.search);
            }
            initSearchResultView();
        } else if (mSearchType == ContentScope.MESSAGE) {
            mSearchEt.setHint(R.string.search_message_hint);
        } else if (mSearchType == ContentScope.COMICS) {
            initSearchResultView();
            mSearchEt.setHint(R.string.search_comic_hint);
        }

        // The watcher is attached only after the scope-specific views exist, since its first run
        // calls changeViews, which dereferences them.
        mSearchEt.addTextChangedListener(mTextWatcher);
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action runs the same changeViews-then-startSearch path as
                // the right-hand button.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    changeViews();
                    startSearch();
                    return true;
                }
                // Returning false for other actions leaves them to the default handling.
                return false;
            }
        });

        //延迟100ms打开软键盘
        Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // The timer result is delivered on the Android main thread, which the
                        // keyboard and focus calls need; the emitted Long is ignored.
                        KeyboardUtils.showKeyboard(GlobalData.getApplication(), mSearchEt);
                        mSearchEt.requestFocus();
                    }
                });
    }

    private void initSearchResultView() {
        searchResultArea = mRootView.findViewById(R.id.search_result_area);
        ViewPager viewPager = mRootView.findViewById(R.id.search_result_viewpager);
        SlidingTabLayout tabLayout = mRootView.findViewById(R.id.search_tab_layout);
        View view = mRootView.findViewById(R.id.search_tab_split);
        // The adapter starts with the key as it is now (null, since the watcher is not attached
        // yet); later keys arrive through updateData.
        mPagerAdapter = new NewSearchResultPagerAdapter(getChildFragmentManager(), mSearchKey);

        if (mSearchType == ContentScope.MAIN) {
            tabLayout.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);

            // Titles and the scope list are built in the same order, so tab i is labelled for
            // scope i: VIP gives four tabs (message, colleague, user, group), everyone else three.
            if (UserInfoManager2.getInstance().isVipUser()){
                mPagerAdapter.setPagerTitles(new String[]{getString(R.string.sixin_model_message), getString(R.string.colleague), getString(R.string.user), getString(R.string.group_chat)});
            }else {
                mPagerAdapter.setPagerTitles(new String[]{getString(R.string.sixin_model_message), getString(R.string.user), getString(R.string.group_chat)});
            }

            ArrayList<ContentScope> list = new ArrayList<>();
            list.add(ContentScope.MESSAGE);
            if (UserInfoManager2.getInstance().isVipUser()){
                list.add(ContentScope.COLLEAGUE);
            }
            list.add(ContentScope.USER);
            list.add(ContentScope.GROUP);
            mPagerAdapter.setSearchTypes(list);
            viewPager.setAdapter(mPagerAdapter);
            // Keeping three pages on each side alive means that with four tabs no page is ever
            // torn down while switching.
            viewPager.setOffscreenPageLimit(3);

            tabLayout.setSelectedIndicatorColorResources(R.color.highlight);
            tabLayout.setIndicatorHeight(2);
            tabLayout.setIndicatorWidth(150);
            tabLayout.setViewPager(viewPager);
        } else {
            // COMICS uses a single page, so the tab strip and its divider are hidden.
            tabLayout.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            ArrayList<ContentScope> list = new ArrayList<>();
            list.add(ContentScope.COMICS);
            mPagerAdapter.setSearchTypes(list);
            viewPager.setAdapter(mPagerAdapter);
        }
    }

    /**
     * Detaching the watcher means setText here neither updates mSearchKey nor refreshes views, so
     * the caller must do both; the cursor is moved to the end of the new text.
     */
    final void setTextWithoutNotifyWatcher(CharSequence text) {
        mSearchEt.removeTextChangedListener(mTextWatcher);
        mSearchEt.setText(text);
        mSearchEt.setSelection(text.length());
        mSearchEt.addTextChangedListener(mTextWatcher);
    }

    /**
     * All three tip rows route to onClick, which tells them apart by view id.
     */
    private void initSearchUserOrGroupView() {
        mUserOrGroupSearchContainer = mRootView.findViewById(R.id.user_search_view);
        mSearchTip0Tv = mRootView.findViewById(R.id.search_tip_0);
        bottomLine = mRootView.findViewById(R.id.search_tip_0_bottom);
        mSearchTip1Tv = mRootView.findViewById(R.id.search_tip_1);
        mSearchTip2Tv = mRootView.findViewById(R.id.search_tip_2);
        mSearchTip1Tv.setOnClickListener(this);
        mSearchTip2Tv.setOnClickListener(this);
        mSearchTip0Tv.setOnClickListener(this);
    }

    final void startSearch() {
        // An empty or null key shows a toast and stops before the keyboard is hidden or anything
        // is opened.
        if (TextUtils.isEmpty(mSearchKey)) {
            ToastHelper2.showResId(R.string.input_search_key_tip);
            return;
        }

        KeyboardUtils.hideKeyboardDelayed(getActivity());

        // Live scopes already show results, so here they only lose the keyboard; the other scopes
        // hand off to a separate screen.
        if (!enableRealTimeSearch()) {
            // The watcher is still attached, so this write runs afterTextChanged again with the
            // trimmed key and refreshes the views.
            mSearchEt.setText(mSearchKey);
            mSearchEt.setSelection(mSearchKey.length());
            onSelfPopped();
            if (mSearchType == ContentScope.USER_A_GROUP_UF || mSearchType == ContentScope.USER_A_GROUP_GF) {
                // The third argument is true for UF and false for GF.
                SearchUserAndGroupFragment.openFragment((BaseActivity) getActivity(), mSearchKey, mSearchType == ContentScope.USER_A_GROUP_UF);
            } else if (mSearchType == ContentScope.MESSAGE) {
                FTSSearchActivity.openActivity(getActivity(), mSearchKey);
            }
        }
    }

    final void realTimeSearch() {
        // Clearing the box leaves the adapter's last results in place; changeViews hides the
        // result area instead.
        if (TextUtils.isEmpty(mSearchKey)) {
            return;
        }
        mPagerAdapter.updateData(mSearchKey);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                changeViews();
                startSearch();
                break;
            case R.id.search_tip_1:
                onSelfPopped();
                // For UF, tip_1 searches users and tip_2 groups; GF swaps them, matching the row
                // texts set in changeViews.
                SearchUserAndGroupFragment.openFragment((BaseActivity) getActivity(), mSearchKey, mSearchType == ContentScope.USER_A_GROUP_UF ? SearchUserAndGroupRepository.TYPE_USER : SearchUserAndGroupRepository.TYPE_GROUP);
                break;
            case R.id.search_tip_2:
                onSelfPopped();
                SearchUserAndGroupFragment.openFragment((BaseActivity) getActivity(), mSearchKey, mSearchType == ContentScope.USER_A_GROUP_UF ? SearchUserAndGroupRepository.TYPE_GROUP : SearchUserAndGroupRepository.TYPE_USER);
                break;
            case R.id.search_tip_0:
                onSelfPopped();
                SearchUserAndGroupFragment.openFragment((BaseActivity) getActivity(), mSearchKey, 3);
                break;
            case R.id.delete_iv:
                // Clearing goes through the watcher, which hides the delete icon and the result or
                // tip views.
                mSearchEt.setText("");
                break;
            case R.id.back_iv:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        KeyboardUtils.hideKeyboard(getContext(), mSearchEt);
        getActivity().finish();
        return true;
    }


    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden immediately on pause, unlike the delayed hide used in
        // startSearch.
        KeyboardUtils.hideKeyboardImmediately(getActivity());
    }

    @Override
    public void destroy() {
        super.destroy();
        // Mirrors the guarded registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * openFragment writes the scope and the hottest word under these keys; initData reads the
     * scope back.
     */
    public static final String BUNDLE_SEARCH_TYPE = "BUNDLE_SEARCH_TYPE";
    public static final String BUNDLE_HOTTEST_WORD = "BUNDLE_HOTTEST_WORD";

    /**
     * Puts the scope and word into a new bundle and shows this fragment in main_fragment_container
     * through FragmentUtils.showFragment.
     */
    public static void openFragment(BaseActivity activity, ContentScope scope, String hotestWord) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_SEARCH_TYPE, scope);
        bundle.putString(BUNDLE_HOTTEST_WORD, hotestWord);

        FragmentUtils.showFragment(activity, R.id.main_fragment_container, GlobalSearchFragment.class, bundle,
                true, true, null, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.SearchEvent searchEvent) {
        if (searchEvent == null) {
            return;
        }
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
