/*
 * Hosts the local full-text search screen, which hands queries to an FTSSearchPresenter and shows
 * the returned rows. It reads a type code, a keyword and flags from the launching Intent, then
 * builds a search bar and a result list. onCreate must run initData, initView and initPresenter in
 * that order, because view setup reads the parsed type and flags, and the text watcher checks that
 * the presenter exists before searching. Tapping a section's more row relaunches this activity
 * with that section's type and the current keyword. Single-chat search (MESSAGE_FOR_ONE) queries
 * on each keystroke; the other types query on the search button, the keyboard search action or at
 * start.
 */
package com.xiaomi.channel.fts_local_search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.community.search.SearchTitleBar;
import com.xiaomi.channel.fts_local_search.holder.FTSMoreHolder;
import com.xiaomi.channel.fts_local_search.models.BaseFTSModel;

import java.util.List;

public class FTSSearchActivity extends BaseAppActivity implements View.OnClickListener, IShowSeatchResult {
    public static final String KEY_SEARCH_TYPE = "key_search_type";
    public static final String KEY_SEARCH_WORD = "key_search_word";
    public static final String KEY_SEARCH_BELONG_TO = "key_search_belong_to"; // 单聊窗口专用
    public static final String KEY_HIDE_SEARCH_BAR = "key_hide_search_bar";

    FTSSearchPresenter.SEARCH_TYPE mSearchType = FTSSearchPresenter.SEARCH_TYPE.ALL;
    String mSearchKey;
    ImageView mDeleteIv;
    TextView mSearchTv;
    /**
     * Read only for type code 3, defaulting to -1 when the extra is missing. For other types it
     * stays 0, and initPresenter passes it on either way.
     */
    private long mMessageBelongTo;

    private View mEmptyView;
    private RecyclerView mRecyclerView;
    private FTSSearchResultAdapter mSearchAdapter;
    private FTSSearchPresenter mFTSSearchPresenter;
    private EditText mSearchEt;
    private SearchTitleBar mTitleBar;
    private boolean mHideSearchBar;


    /**
     * Shortcut that passes type -1, which initData maps to ALL, and keeps the search bar visible.
     */
    public static void openActivity(Activity activity, String searchKey) {
        openActivity(activity, -1, searchKey, false);
    }

    /**
     * type is the integer code decoded by initData: 0 mail, 1 group, 2 message, 3 single chat, and
     * anything else ALL. This method does not put KEY_SEARCH_BELONG_TO, so a type 3 launch made
     * here leaves mMessageBelongTo at -1.
     */
    public static void openActivity(Activity activity, int type, String searchKey, boolean hideBar) {
        Intent intent = new Intent();
        intent.setClass(activity, FTSSearchActivity.class);
        intent.putExtra(KEY_SEARCH_TYPE, type);
        intent.putExtra(KEY_SEARCH_WORD, searchKey);
        intent.putExtra(KEY_HIDE_SEARCH_BAR, hideBar);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fts_search);
        initData();
        initView();
        initPresenter();
        // Single-chat search runs an initial query only when a keyword was passed; otherwise it
        // searches as the user types, from afterTextChanged.
        if (mSearchType != FTSSearchPresenter.SEARCH_TYPE.MESSAGE_FOR_ONE || !TextUtils.isEmpty(mSearchKey)) {
            startSearch(mSearchKey);
        }
    }

    /**
     * Decodes the type extra with a fixed mapping. For example, type 3 selects MESSAGE_FOR_ONE,
     * reads the chat id and sends a usage report. A missing extra (-1) or any unknown value falls
     * back to ALL.
     */
    private void initData() {
        Intent intent = getIntent();
        int type = intent.getIntExtra(KEY_SEARCH_TYPE, -1);
        if (type == 0) {
            mSearchType = FTSSearchPresenter.SEARCH_TYPE.MAIL;
        } else if (type == 1) {
            mSearchType = FTSSearchPresenter.SEARCH_TYPE.GROUP;
        } else if (type == 2) {
            mSearchType = FTSSearchPresenter.SEARCH_TYPE.MESSAGE;
        } else if (type == 3) {
            mSearchType = FTSSearchPresenter.SEARCH_TYPE.MESSAGE_FOR_ONE;
            mMessageBelongTo = intent.getLongExtra(KEY_SEARCH_BELONG_TO, -1);
            ProtoRequestSender.report("", "search_chat_history");
        } else {
            mSearchType = FTSSearchPresenter.SEARCH_TYPE.ALL;
        }
        mSearchKey = intent.getStringExtra(KEY_SEARCH_WORD);
        mHideSearchBar = intent.getBooleanExtra(KEY_HIDE_SEARCH_BAR, false);
    }

    private void initView() {
        // bar
        initSearchBar();

        // rv
        mRecyclerView = (RecyclerView) findViewById(R.id.rl_search_result);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSearchAdapter = new FTSSearchResultAdapter();
        mRecyclerView.setAdapter(mSearchAdapter);
        // Tapping a section's more row opens a new instance of this screen narrowed to that
        // section's type. It keeps the current keyword and shows the search bar.
        mSearchAdapter.setOnClickListener(new FTSMoreHolder.OnClickMoreItem() {
            @Override
            public void onMoreClick(int type) {
                openActivity(FTSSearchActivity.this, type, mSearchKey, false);
            }
        });

        // With the bar hidden, the back view's text serves as the page title. MESSAGE_FOR_ONE and
        // ALL have no case here and are left unchanged.
        if (mHideSearchBar) {
            switch (mSearchType) {
                case MAIL:
                    mTitleBar.getBackIv().setText(R.string.fts_friends);
                    break;
                case GROUP:
                    mTitleBar.getBackIv().setText(R.string.vfans_group);
                    break;
                case MESSAGE:
                    mTitleBar.getBackIv().setText(R.string.fts_local_message_history);
                    break;
            }
        }

        // This view is shown only when a query returns nothing, and startSearch hides it before
        // each query.
        mEmptyView = findViewById(R.id.loading_view);
    }

    /**
     * The back listener is set before the early return, so the screen can be closed in both modes.
     * When the bar is hidden, the method returns before mSearchEt, mSearchTv and mDeleteIv are
     * assigned, so those fields stay null in that mode.
     */
    private void initSearchBar() {
        // bar
        mTitleBar = (SearchTitleBar) findViewById(R.id.search_bar);
        mTitleBar.getBackIv().setOnClickListener(this);
        if (mHideSearchBar) {
            findViewById(R.id.search_iv).setVisibility(View.GONE);
            mTitleBar.getRightTv().setVisibility(View.GONE);
            return;
        }

        mSearchEt = mTitleBar.getSearchEt();
        mSearchTv = mTitleBar.getRightTv();
        // Single-chat search opens with the keyboard up and focus in the field. It hides the
        // right-hand search button, because typing already starts queries.
        if (mSearchType == FTSSearchPresenter.SEARCH_TYPE.MESSAGE_FOR_ONE) {
            mSearchEt.setHint(R.string.search);
            KeyboardUtils.showKeyboard(GlobalData.getApplication(), mSearchEt);
            mSearchEt.requestFocus();
            mSearchTv.setVisibility(View.GONE);
        } else {
            mSearchEt.setHint(R.string.search_message_hint);
            mSearchTv.setVisibility(View.VISIBLE);
            mSearchTv.setText(R.string.search);
            mSearchTv.setOnClickListener(this);
        }

        mDeleteIv = mTitleBar.getDeleteIv();
        mDeleteIv.setOnClickListener(this);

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
                // The trimmed text becomes mSearchKey, which every other search trigger reads. For
                // example, typing "  abc " stores "abc".
                mSearchKey = s.toString().trim();
                // Empty text hides the clear icon and dims the search button. Non-empty text shows
                // the icon and highlights the button.
                if (TextUtils.isEmpty(mSearchKey)) {
                    mDeleteIv.setVisibility(View.GONE);
                    mSearchTv.setTextColor(getResources().getColor(R.color.color_black_tran_70));
                } else {
                    mDeleteIv.setVisibility(View.VISIBLE);
                    mSearchTv.setTextColor(getResources().getColor(R.color.highlight));
                    // The presenter check matters because the preset-keyword setText at the end of
                    // this method fires this watcher before initPresenter has run.
                    if (mSearchType == FTSSearchPresenter.SEARCH_TYPE.MESSAGE_FOR_ONE && mFTSSearchPresenter != null) {
                        startSearch(mSearchKey);
                    }
                }
            }
        });

        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is consumed. Returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(mSearchKey)) {
                        ToastHelper2.showResId(R.string.input_search_key_tip);
                        return true;
                    }
                    KeyboardUtils.hideKeyboardDelayed(FTSSearchActivity.this);
                    startSearch(mSearchKey);
                    return true;
                }

                return false;
            }
        });

        // setText runs after the watcher is attached, so a preset keyword also sets the icon and
        // colour state. In MESSAGE_FOR_ONE a passed keyword is searched from onCreate afterwards.
        if (!TextUtils.isEmpty(mSearchKey)) {
            mSearchEt.setText(mSearchKey);
            mSearchEt.setSelection(mSearchKey.length());
        }
    }

    private void initPresenter() {
        mFTSSearchPresenter = new FTSSearchPresenter(this);
        mFTSSearchPresenter.setMessageBelongTo(mMessageBelongTo);
    }

    /**
     * An empty key shows a prompt instead of querying. For single-chat search the keyboard stays
     * open, since each keystroke starts a new query.
     */
    final void startSearch(String searchKey) {
        if (TextUtils.isEmpty(searchKey)) {
            ToastHelper2.showResId(R.string.input_search_key_tip);
            return;
        }

        if (mSearchType != FTSSearchPresenter.SEARCH_TYPE.MESSAGE_FOR_ONE) {
            KeyboardUtils.hideKeyboardDelayed(this);
        }
        mEmptyView.setVisibility(View.GONE);
        mFTSSearchPresenter.query(searchKey, mSearchType);
        MyLog.infoWithTag(TAG, "query " + searchKey);
    }

    @Override
    public void showResult(List<BaseFTSModel> list) {
        // A null or empty list shows the empty view. The list is handed to the adapter in both
        // cases.
        if (list == null || list.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }

        mSearchAdapter.setBaseViewModelArrayList(list);
    }


    /**
     * Releases the presenter only if initPresenter created it, then closes the keyboard.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (mFTSSearchPresenter != null) {
            mFTSSearchPresenter.destroy();
        }

        KeyboardUtils.hideKeyboardDelayed(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The right-hand text searches the current keyword, and back
        // finishes the activity. The clear icon empties the field, which the text watcher turns
        // into a hidden icon and a dimmed button.
        int id = v.getId();
        if (id == R.id.right_tv) {
            startSearch(mSearchKey);
        } else if (id == R.id.delete_iv) {
            mSearchEt.setText("");
        } else if (id == R.id.back_iv) {
            this.finish();
        }
    }
}
