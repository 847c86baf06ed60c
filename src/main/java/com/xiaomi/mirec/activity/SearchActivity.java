/*
 * Runs a search screen where an edit box with a hot-word hint feeds both a suggestion list and a
 * web page that shows the results. Each text change queries the suggestion service off the main
 * thread. The response is pushed through a replay subject and applied only if its query still
 * matches the current text. Submitting from the button, the keyboard's search action or a
 * suggestion tap hides the keyboard and the list, then calls a "search" JavaScript method in the
 * web container. Back first closes the list, then reloads the blank search page, then leaves the
 * screen.
 */
package com.xiaomi.mirec.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.MetricAffectingSpan;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.Router.Router;
import com.xiaomi.mirec.SearchAssociationDecoration;
import com.xiaomi.mirec.SearchAssociationListAdapter;
import com.xiaomi.mirec.manager.SuggestionManager;
import com.xiaomi.mirec.model.ModeBase;
import com.xiaomi.mirec.net.RetrofitServiceFactory;
import com.xiaomi.mirec.utils.BarUtils;
import com.xiaomi.mirec.utils.Constants;
import com.xiaomi.mirec.utils.InputMethodUtil;
import com.xiaomi.mirec.utils.QuickClickUtils;
import com.xiaomi.mirec.utils.UriUtil;
import com.xiaomi.mirec.webview.BaseClient;
import com.xiaomi.mirec.webview.WebViewContainer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.ReplaySubject;

import java.util.List;

public class SearchActivity extends CheckBackActivity implements View.OnClickListener {


    public static final String SEARCH_KEY = "keyword";

    private SearchAssociationListAdapter mAdapter;

    private RecyclerView mRecyclerView;

    private ImageView mExit;
    ImageView mClearText;
    EditText mSearchEdit;
    TextView mSearchButton;

    private WebViewContainer webViewContainer;

    /**
     * Set true by setSearchKey; onBackPressed reads it to decide whether back reloads the blank
     * search page instead of leaving.
     */
    private boolean isShowingSearchResult = false;

    /**
     * Trimmed text of the edit box; handleQueryResult drops any response whose query differs from
     * it.
     */
    String currentKey;
    /**
     * One-shot flag: code sets it false before changing the text itself so afterTextChanged skips
     * one suggestion query, and afterTextChanged sets it back to true after every change.
     */
    boolean shouldGetAssociationData = true;
    /**
     * Carries (query, response) pairs from network callbacks to the subscriber created in
     * subjectQueryResult; as a ReplaySubject it also delivers pairs emitted before that
     * subscription.
     */
    private ReplaySubject<Pair<String, ModeBase<List<String>>>> replaySubject = ReplaySubject.create();
    /**
     * Reused by the layout listener so each layout pass does not allocate a new Rect.
     */
    private Rect rect = new Rect();
    /**
     * Hot word shown as the hint; it is reported again on resume and compared against the query
     * when a search is clicked.
     */
    private String mCurrentHint;

    @Override
    protected void setContentView() {
        // initViews must run before initWebView, which uses webViewContainer, and before
        // handleEnterFromNewsTag, which uses mSearchEdit.
        setContentView(R.layout.activity_search);
        initViews();
        initWebView();
        handleEnterFromNewsTag();
    }

    @Override
    protected void onPostInflation() {
        super.onPostInflation();
        BarUtils.setStatusBarColor(this, Color.WHITE, 0);
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.search_bar_layout));
        BarUtils.setStatusBarDarkMode(this, true);
        subjectQueryResult();
    }

    @Override
    public void onResume() {
        super.onResume();
        webViewContainer.onResume();
        // 回到前台时, 重新曝光热词
        SuggestionManager.getInstance().dotHotWordShow(mCurrentHint);
    }

    @Override
    public void onPause() {
        super.onPause();
        webViewContainer.onPause();
    }

    @Override
    public void onDestroy() {
        // The web container is torn down before the base class finishes destroying the activity.
        webViewContainer.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back has three levels, checked in this order: close the open suggestion list, leave the
        // results for the blank search page, or leave the screen.
        if (isAssociationWordListShowing()) {
            hideAssociationWordList();
        } else if (isShowingSearchResult) {
            backToSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isAssociationWordListShowing()) {
            // Checked only when the finger lifts; a tap outside the list's bounds closes it, and
            // the event is still dispatched as usual.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                int left = mRecyclerView.getLeft();
                int right = mRecyclerView.getRight();
                int top = mRecyclerView.getTop();
                int bottom = mRecyclerView.getBottom();
                boolean inRecyclerViewRang =
                    ev.getRawX() >= left && ev.getRawX() <= right
                        && ev.getRawY() >= top   && ev.getRawY() <= bottom;
                if (!inRecyclerViewRang) {
                    hideAssociationWordList();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    protected String getUrl() {
        // Example: keyword "a b" gives the host followed by "#page=search&keyword=a%20b"; without
        // a keyword only "#page=search" is appended.
        String url = Constants.getUrlHost() + "#page=search";
        String key = getIntent().getStringExtra(SEARCH_KEY);
        if (!TextUtils.isEmpty(key)) {
            url += "&keyword=" + Uri.encode(key);
        }
        return url;
    }

    @Override
    String getActivityName() {
        return "搜索页";
    }

    private void initViews() {
        initRecyclerView();
        initSearchEdit();

        mSearchButton = findViewById(R.id.tv_search_button);
        // Runs after initSearchEdit has set the hint, so the button starts disabled only when the
        // hint is the default string.
        mSearchButton.setEnabled(!getString(R.string.default_home_search_bar_hint).equals(mSearchEdit.getHint()));
        mExit = findViewById(R.id.iv_exit_search);
        mClearText = findViewById(R.id.iv_clear_search_text);
        mSearchButton.setOnClickListener(this);
        mClearText.setOnClickListener(this);
        mExit.setOnClickListener(this);

        webViewContainer = findViewById(R.id.web_view_container);
    }

    private void initWebView() {
        webViewContainer.addBaseClient(new BaseClient() {

            @SuppressLint("CheckResult")
            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                if (Router.isMirecScheme(url)) {
                        // A repeated tap that comes too fast is swallowed: the URL counts as
                        // handled but nothing is opened.
                        if (QuickClickUtils.isQuick()) {
                            return true;
                        }
                        Uri uri = Uri.parse(url);
                        // The leading "bikan" is replaced by "mirec" before "ref=search" is added
                        // and the URL is routed.
                        if (url.startsWith("bikan")){
                            url = url.replaceFirst("bikan", "mirec");
                            uri = Uri.parse(url);
                        }
                        uri = UriUtil.AddOrModifyQuery(uri, "ref", "search");
                        Router.invokeUrl(SearchActivity.this, uri.toString());
                        return true;
                    }
                // URLs outside the app scheme get the client's default handling.
                return super.shouldOverrideUrlLoading(url);
            }
        });
        webViewContainer.loadUrl(getUrl());
    }

    private void handleEnterFromNewsTag() {
        String key = getIntent().getStringExtra(SEARCH_KEY);
        if (!TextUtils.isEmpty(key)) {
            // Shows the keyword passed from the caller; the page already searched it through
            // getUrl, so no JavaScript search is run.
            setSearchKey(key);
            mSearchEdit.setSelection(key.length());
            // Undoes the flag that setSearchKey set, so back leaves the screen instead of
            // reloading the blank search page.
            isShowingSearchResult = false;
        }
    }

    private void initRecyclerView() {
        mRecyclerView = findViewById(R.id.search_association_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        SearchAssociationDecoration decoration = new SearchAssociationDecoration(this);
        mRecyclerView.addItemDecoration(decoration);
        mAdapter = new SearchAssociationListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(suggestion -> {
            // Clearing the flag stops the setText below from starting a new suggestion query for
            // the chosen word.
            shouldGetAssociationData = false;
            mSearchEdit.setText(suggestion);
            hideAssociationWordList();
            mSearchEdit.setSelection(mSearchEdit.length());
            startSearch(suggestion, false);
        });

        // The listener is registered once here and checks on every layout whether the list is
        // showing.
        setRecyclerViewPaddingIfNeeded();
    }

    private void initSearchEdit() {
        mSearchEdit = findViewById(R.id.et_search_edit);
        mSearchEdit.setOnClickListener(this);
        mSearchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mClearText.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                // The button stays enabled when a hot word is the hint, or when the text has
                // non-blank content.
                mSearchButton.setEnabled(!getString(R.string.default_home_search_bar_hint).equals(mSearchEdit.getHint()) || s.toString().trim().length() != 0);
                // Pasted styled text is reduced to plain text by removing every span that changes
                // font metrics.
                CharacterStyle[] spans = s.getSpans(0, s.length(), android.text.style.MetricAffectingSpan.class);
                for (CharacterStyle aSpan : spans) {
                    s.removeSpan(aSpan);
                }
                currentKey = s.toString().trim();
                // Blank text hides the list; otherwise a query starts unless the flag asked to
                // skip this change.
                if (s.toString().trim().length() == 0) {
                    hideAssociationWordList();
                } else if (shouldGetAssociationData) {
                    getAssociationList(s.toString().trim());
                }
                shouldGetAssociationData = true;
            }

        });

        // With an empty box the hint is searched. fromHint is true whenever the query equals the
        // hint, so typed text that matches the hint also counts as coming from the hint.
        mSearchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String hint = "";
                String content = "";
                // 提示文字为搜索热词
                if (v.getHint() != null) {
                    hint = v.getHint().toString();
                }

                // 手动输入内容
                if (v.getText() != null) {
                    content = v.getText().toString();
                }
                String query = TextUtils.isEmpty(content) ? hint : content;
                return clickSearch(v, query.trim(), query.equals(hint));
            }
            // Other editor actions are left to the default handling.
            return false;
        });

        mSearchEdit.setOnClickListener(v -> {
            // Tapping a box that already holds text fetches suggestions again, which reopens the
            // list.
            if (mSearchEdit.getText().toString().trim().length() > 0) {
                currentKey = mSearchEdit.getText().toString().trim();
                getAssociationList(currentKey);
            }
        });

        // 搜索热度词
        mCurrentHint = SuggestionManager.getInstance().getNextSuggestionItem(false);
        mSearchEdit.setHint(mCurrentHint);
    }

    private void setRecyclerViewPaddingIfNeeded() {
        View root = findViewById(R.id.layout_root);
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (!isAssociationWordListShowing()) {
                return;
            }
            root.getWindowVisibleDisplayFrame(rect);
            // Example: root height 2000, visible frame 1200, status bar 80 gives keyboardHeight
            // 720.
            int screenHeight = rect.bottom - rect.top;
            int keyboardHeight = root.getHeight() - screenHeight - BarUtils.getStatusBarHeight();
            if (keyboardHeight > 0) {
                // Only lists of six or more items get bottom padding as tall as the keyboard, so
                // their last rows can scroll above it; shorter lists get none.
                if (mAdapter.getItemCount() >= 6) {
                    mRecyclerView.setPadding(0, 0, 0, keyboardHeight);
                } else {
                    mRecyclerView.setPadding(0, 0, 0, 0);
                }
            } else {
                mRecyclerView.setPadding(0, 0, 0, 0);
            }
        });
    }

    @SuppressLint("CheckResult")
    final void getAssociationList(String keyword) {
        // The adapter gets the keyword before the query so results arrive with the keyword already
        // set.
        mAdapter.setKeyWord(keyword);
        startQuery(keyword);
    }

    @SuppressLint("CheckResult")
    private void startQuery(String keyword) {
        // The request runs on the io scheduler and its result is delivered on the main thread;
        // errors are only printed.
        RetrofitServiceFactory.getCommonService().getSugList(keyword).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(base -> {
                notifyObserver(keyword, base);
            }, Throwable::printStackTrace);
    }

    private void notifyObserver(String query, ModeBase<List<String>> base) {
        replaySubject.onNext(new Pair<>(query, base));
    }

    @SuppressLint("CheckResult")
    private void subjectQueryResult() {
        replaySubject.compose(bindToLifecycle()).subscribe(pair -> {
            handleQueryResult(pair);
        }, Throwable::printStackTrace);
    }

    private void handleQueryResult(Pair<String, ModeBase<List<String>>> pair) {
        // Drops stale replies: after typing "ab" then "abc", a late reply for "ab" no longer
        // matches currentKey "abc" and is ignored.
        if (!TextUtils.equals(currentKey, pair.first)) {
            return;
        }
        ModeBase<List<String>> base = pair.second;
        // An empty result hides the list instead of showing an empty one.
        if (base.getData().size() <= 0) {
            hideAssociationWordList();
        } else {
            mAdapter.setEntities(base.getData());
            showAssociationWordList();
        }
    }

    private void showAssociationWordList() {
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    final void hideAssociationWordList() {
        mRecyclerView.setVisibility(View.GONE);
    }

    private boolean isAssociationWordListShowing() {
        return mRecyclerView.getVisibility() == View.VISIBLE;
    }

    private void startSearch(String key, boolean keyFromHint) {
        // Newlines and tabs are removed; a key made only of them starts no search.
        key = key.replace("\n", "").replace("\t", "");
        if (!TextUtils.isEmpty(key)) {
            webViewContainer.executeJSMethod("search", key, keyFromHint, null);
            setSearchKey(key);
        }
    }

    public void setSearchKey(String key) {
        // Marks the screen as showing results and skips the suggestion query that the setText
        // below would trigger.
        isShowingSearchResult = true;
        shouldGetAssociationData = false;
        mSearchEdit.setText(key);
        // Dropping focus and then allowing focus on touch keeps the keyboard closed until the user
        // taps the box again.
        mSearchEdit.setFocusable(false);
        mSearchEdit.setFocusableInTouchMode(true);
        InputMethodUtil.hideInputMethod(mSearchEdit);
    }

    private void backToSearch() {
        isShowingSearchResult = false;
        // Clearing the text triggers afterTextChanged, which hides the list for blank text; the
        // base URL is then reloaded without a prior search.
        mSearchEdit.setText("");
        hideAssociationWordList();
        webViewContainer.loadUrl(getUrl());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_button:
                // An empty box searches the hint and marks the query as coming from the hint.
                if (TextUtils.isEmpty(mSearchEdit.getText().toString())) {
                    clickSearch(v, mSearchEdit.getHint().toString().trim(), true);
                } else {
                    clickSearch(v, mSearchEdit.getText().toString().trim(), false);
                }
                break;
            case R.id.iv_exit_search:
                onBackPressed();
                break;
            case R.id.iv_clear_search_text:
                mSearchEdit.setText("");
                break;
            case R.id.et_search_edit:
                break;

        }
    }

    private boolean clickSearch(View view, String query, boolean fromHint) {
        if (!TextUtils.isEmpty(query)) {
            // True when the query is the hot word currently shown as the hint.
            boolean clickSug = query.equals(mCurrentHint);
            // Which dotSug overload runs depends on whether the suggestion list is showing.
            if (isAssociationWordListShowing()) {
                mAdapter.dotSug(0, query);
            } else {
                mAdapter.dotSug(0, query, 0);
            }
            SuggestionManager.getInstance().dotHotWordClick(clickSug);
            InputMethodUtil.hideInputMethod(view);
            hideAssociationWordList();
            startSearch(query, fromHint);
            return true;
        }
        // A blank query returns false, so the keyboard's search action is not consumed.
        return false;
    }

    public static void startActivity(Activity context, String key) {
        // A null caller is ignored; the key travels as the extra that getUrl and
        // handleEnterFromNewsTag read.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context.getBaseContext(), SearchActivity.class);
        intent.putExtra(SearchActivity.SEARCH_KEY, key);
        context.startActivity(intent);
    }

}
