/*
 * Embeds the same local search as FTSSearchActivity inside another screen, with arguments
 * supplying a type code and keyword. bindView runs initData, initView and initPresenter in that
 * order, then queries the FTSSearchPresenter and shows results through showResult. The host can
 * change the keyword later with updateSearchKey, which also stores it in the arguments. A more row
 * opens FTSSearchActivity for that section with its search bar hidden.
 */
package com.xiaomi.channel.fts_local_search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.evteria.live.common.BaseFragment;
import com.evteria.live.main.R;
import com.xiaomi.channel.fts_local_search.holder.FTSMoreHolder;
import com.xiaomi.channel.fts_local_search.models.BaseFTSModel;

import java.util.List;

public class FTSSearchFragment extends BaseFragment implements IShowSeatchResult {
    public static final String KEY_SEARCH_TYPE = "key_search_type";
    public static final String KEY_SEARCH_WORD = "key_search_word";

    private FTSSearchPresenter.SEARCH_TYPE mSearchType = FTSSearchPresenter.SEARCH_TYPE.ALL;
    String mSearchKey;

    private View mEmptyView;
    private RecyclerView mRecyclerView;
    private FTSSearchResultAdapter mSearchAdapter;
    private FTSSearchPresenter mFTSSearchPresenter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_fts_search, container,
                false);
    }

    @Override
    protected void bindView() {
        initData();
        initView();
        initPresenter();
        // With no keyword, startSearch returns at once. The list then stays empty until
        // updateSearchKey supplies one.
        startSearch(mSearchKey);
    }

    /**
     * Maps codes 0, 1 and 2 to MAIL, GROUP and MESSAGE; any other value, including the -1 default,
     * gives ALL. Without arguments the defaults remain: ALL and a null key.
     */
    private void initData() {
        if (getArguments() != null) {
            int type = getArguments().getInt(KEY_SEARCH_TYPE, -1);
            if (type == 0) {
                mSearchType = FTSSearchPresenter.SEARCH_TYPE.MAIL;
            } else if (type == 1) {
                mSearchType = FTSSearchPresenter.SEARCH_TYPE.GROUP;
            } else if (type == 2) {
                mSearchType = FTSSearchPresenter.SEARCH_TYPE.MESSAGE;
            } else {
                mSearchType = FTSSearchPresenter.SEARCH_TYPE.ALL;
            }
            mSearchKey = getArguments().getString(KEY_SEARCH_WORD);
        }
    }

    private void initView() {
        // rv
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.rl_search_result);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Any touch on the list closes the keyboard. Returning false lets scrolling and clicks go
        // on.
        mRecyclerView.setOnTouchListener((v, m) -> {
            KeyboardUtils.hideKeyboardDelayed(getActivity());
            return false;
        });
        mSearchAdapter = new FTSSearchResultAdapter();
        mRecyclerView.setAdapter(mSearchAdapter);
        mSearchAdapter.setOnClickListener(new FTSMoreHolder.OnClickMoreItem() {
            @Override
            public void onMoreClick(int type) {
                FTSSearchActivity.openActivity(getActivity(), type, mSearchKey, true);
            }
        });
        mEmptyView = mRootView.findViewById(R.id.loading_view);
    }

    private void initPresenter() {
        mFTSSearchPresenter = new FTSSearchPresenter(this);
    }

    /**
     * Storing the key in the arguments makes a later bindView, which reads them through initData,
     * search this keyword rather than the first one. getArguments must be non-null here, as it is
     * after newInstance.
     */
    public void updateSearchKey(String searchKey) {
        mSearchKey = searchKey;

        Bundle arguments = getArguments();
        arguments.remove(KEY_SEARCH_WORD);
        arguments.putString(KEY_SEARCH_WORD, mSearchKey);

        startSearch(mSearchKey);
    }

    private void startSearch(String searchKey) {
        // Unlike the activity, an empty key returns silently without a toast.
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }

        mEmptyView.setVisibility(View.GONE);
        mFTSSearchPresenter.query(searchKey, mSearchType);
        MyLog.infoWithTag(TAG, "query " + searchKey);
    }

    @Override
    public void showResult(List<BaseFTSModel> list) {
        if (list == null || list.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }

        mSearchAdapter.setBaseViewModelArrayList(list);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mFTSSearchPresenter != null) {
            mFTSSearchPresenter.destroy();
        }

        KeyboardUtils.hideKeyboardDelayed(getActivity());
    }

    /**
     * Packs the keyword and the type code (0 mail, 1 group, 2 message, other ALL) into the
     * arguments that initData and updateSearchKey read.
     */
    public static FTSSearchFragment newInstance(String searchKey, int type) {
        Bundle args = new Bundle();
        args.putInt(KEY_SEARCH_TYPE, type);
        args.putString(KEY_SEARCH_WORD, searchKey);
        FTSSearchFragment fragment = new FTSSearchFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
