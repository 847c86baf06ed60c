/*
 * Provides the shared setup for search screens: a subclass supplies its layout through setView and
 * runs the query in doSearch, while onCreate wires the back arrow, search field, search button and
 * the empty, progress and list views. setView is called right after super.onCreate and before any
 * findViewById, so the subclass must install a layout holding these ids there. The search button
 * is enabled only while the trimmed text is non-empty. Both the button and the keyboard's search
 * action hide the empty view and pass the trimmed text to doSearch.
 */
package com.xiaomi.channel.search.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.SearchEditText;

public abstract class BaseSearchActivity extends BaseActivity{

    protected View mProgressBar;
    protected ListView mListView;
    protected View mEmptyView;
    protected TextView mEmptyText;
    protected ImageView mEmptyImage;

    protected SearchEditText mSearchText;
    protected View mSearchBtn;

    protected BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the lookups below, since they search the layout that setView installs.
        setView();

        mEmptyView = findViewById(R.id.empty);
        mEmptyText = (TextView) mEmptyView.findViewById(R.id.empty_tips);
        mEmptyImage = (ImageView) mEmptyView.findViewById(R.id.empty_image);
        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSearchText = (SearchEditText)findViewById(R.id.search_text);
        mSearchText.setFocusable(true);
        mSearchText.setFocusableInTouchMode(true);
        mSearchText.requestFocus();

        InputMethodManager inputManager = (InputMethodManager) mSearchText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mSearchText, 0);
        // The watcher reads mSearchBtn, which is only assigned further down, so it relies on no
        // text change arriving before that assignment.
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For "  ab " trimming gives "ab" and enables the button; for a field of only
                // spaces it gives "" and disables it.
                String key = mSearchText.getText().toString().trim();
                if(TextUtils.isEmpty(key)) {
                    mSearchBtn.setEnabled(false);
                } else {
                    mSearchBtn.setEnabled(true);
                }
            }
        });
        mSearchBtn = findViewById(R.id.right_text);
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyView.setVisibility(View.GONE);
                hideSoftInput();
                doSearch(mSearchText.getText().toString().trim());
            }
        });

        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = mSearchText.getText().toString().trim();
                    if(!TextUtils.isEmpty(key)) {
                        mEmptyView.setVisibility(View.GONE);
                        doSearch(key);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search starts.
                return false;
            }
        });

        // Starts disabled because the field is empty at creation and the watcher only reacts to
        // later edits.
        mSearchBtn.setEnabled(false);

        mProgressBar = findViewById(R.id.poi_loading);
        mListView = (ListView)findViewById(R.id.poi_list);
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * Only the button path calls this; the keyboard search action starts a search without hiding
     * the keyboard here.
     */
    private void hideSoftInput() {
        KeyBoardUtils.hideSoftInput(this);
    }

    /**
     * Called from onCreate before any view lookup; implementations must set a content view
     * containing the ids used there.
     */
    protected abstract void setView();

    /**
     * Receives trimmed text; the keyboard path checks it is non-empty, while the button path
     * relies on the button being disabled for empty text.
     */
    protected abstract void doSearch(String keyword);
}
