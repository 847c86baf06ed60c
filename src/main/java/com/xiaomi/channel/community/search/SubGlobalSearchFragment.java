/*
 * An entry screen for searching within a ContentScope: it reads the scope and an optional first
 * key from its arguments and sets up the shared SearchTitleBar. It does not query anything itself.
 * A search posts a SearchEvent carrying the key and scope on the default EventBus for subscribers
 * to handle. A GlobalSearchHistoryPresenter is created for the same scope and asked for history
 * data. Closing pops the fragment and finishes the hosting activity.
 */
package com.xiaomi.channel.community.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.base.log.MyLog;
import com.base.utils.ContentScope;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.fragment.BaseFragment;
import com.xiaomi.channel.community.search.contract.GlobalSearchHistoryContract;
import com.xiaomi.channel.community.search.model.GlobalSearchModel;
import com.xiaomi.channel.community.search.presenter.GlobalSearchHistoryPresenter;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.utils.FragmentNaviUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索内容呈现的页面
 */
public class SubGlobalSearchFragment extends BaseFragment implements View.OnClickListener, GlobalSearchHistoryContract.view {

    //参数key
    public static final String SEARCH_KEY = "search_key";
    /**
     * Stores a Serializable ContentScope, read back with getSerializable.
     */
    public static final String KEY_SEARCH_TYPE = "key_search_type";

    //搜索页面标题栏
    private SearchTitleBar mTitleBar;
    ImageView mDeleteIv;
    private EditText mSearchEt;
    private TextView mSearchTv;
    private GlobalSearchHistoryPresenter mHistoryPresenter;

    String mSearchKey;
    /**
     * The scope passed both to the history presenter and to every posted SearchEvent.
     */
    ContentScope search_type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.sub_global_search_layout, container, false);
    }

    @Override
    protected void bindView() {
        // The scope is read before initSearchBar because a prefilled key makes initSearchBar call
        // startSearch, which puts search_type into the event.
        search_type = (ContentScope) getArguments().getSerializable(KEY_SEARCH_TYPE);
        initSearchBar();
        initData();
    }

    private void initSearchBar() {
        if (getArguments() != null) {
            // The first key is optional; when it is absent the box stays empty and no search runs
            // on open.
            mSearchKey = (String) getArguments().get(SEARCH_KEY);
        }
        mTitleBar = (SearchTitleBar) mRootView.findViewById(R.id.search_bar);
        //编辑框
        mSearchEt = mTitleBar.getSearchEt();
        mSearchTv = mTitleBar.getRightTv();
        mSearchTv.setText(R.string.search);
        mSearchTv.setOnClickListener(this);
        mDeleteIv = mTitleBar.getDeleteIv();
        mDeleteIv.setOnClickListener(this);
        mTitleBar.getBackIv().setOnClickListener(this);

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
                // Every edit rewrites the trimmed key and shows the delete icon only while the key
                // is non-empty.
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
                // Only the IME search action is consumed; other actions fall through to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch();
                    return true;
                }
                return false;
            }
        });
        // A prefilled key searches at once, before initData creates the history presenter. For
        // example, opening with "news" fills the box, the watcher sets mSearchKey to "news", and a
        // SearchEvent is posted during bindView.
        if (!TextUtils.isEmpty(mSearchKey)) {
            mSearchEt.setText(mSearchKey);
            mSearchEt.setSelection(mSearchKey.length());
            startSearch();
        }
    }

    private void initData() {
        mHistoryPresenter = new GlobalSearchHistoryPresenter(this, search_type);
        mHistoryPresenter.getHistoryData();

    }

    /**
     * 开始搜索，关键词为空时提示输入
     */
    final void startSearch() {
        // A null, empty or whitespace-only key (the key is trimmed) shows a toast and posts no
        // event.
        if (TextUtils.isEmpty(mSearchKey)) {
            ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.input_search_key_tip);
            return;
        } else {
            // The keyboard is hidden only when an event was actually posted.
            EventBus.getDefault().post(new EventClass.SearchEvent(EventClass.SearchEvent.TYPE_START_SEARCH, mSearchKey, search_type));
            KeyboardUtils.hideKeyboardDelayed(getActivity());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.right_tv) {
            startSearch();
        } else if (id == R.id.delete_iv) {
            // Clearing the text fires the watcher, which empties mSearchKey and hides the delete
            // icon.
            mSearchEt.setText("");
        } else if (id == R.id.back_iv) {
            finish();
        }
    }

    @Override
    public boolean onBackPressed() {
        // The back key and the back button both go through finish.
        finish();
        return true;
    }

    private void finish() {
        MyLog.info(TAG, "finish");
        //在这里就隐藏键盘
        KeyboardUtils.hideKeyboardDelayed(getActivity());
        // Pops the fragment and then finishes the activity, so the whole host screen closes.
        onSelfPopped();
        getActivity().finish();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public static Fragment openFragment(BaseActivity activity, ContentScope cscope, String searchKey) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SEARCH_TYPE, cscope);
        bundle.putString(SEARCH_KEY, searchKey);
        // Returns the fragment that FragmentNaviUtils.addFragment adds; a null or empty searchKey
        // opens it without starting a search.
        return FragmentNaviUtils.addFragment(activity, SubGlobalSearchFragment.class, bundle);
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    public void updateHistoryView(List<GlobalSearchModel> list) {

    }
}
