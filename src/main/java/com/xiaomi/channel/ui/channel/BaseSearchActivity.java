/*
 * Base for search screens. onCreate calls the subclass's setView and then finds shared views by
 * fixed ids, so the layout must contain them. The search button is enabled only while the trimmed
 * text is non-empty. Pressing it, or the keyboard's search action with non-empty text, hides the
 * empty view and calls doSearch with the trimmed text. Subclasses supply the layout and the
 * search, and they show results and the empty view themselves.
 */
package com.xiaomi.channel.ui.channel;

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
import com.xiaomi.channel.ui.view.SearchEditText;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.KeyBoardUtils;

public abstract class BaseSearchActivity extends BaseActivity {

    protected SearchEditText mSearchText;

    protected TextView mEmptyText;

    protected ImageView mEmptyImage;

    protected View mEmptyView;

    protected BaseAdapter mAdapter;

    protected ListView mListView;

    protected View mProgressBar;

    protected View mSearchBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because every findViewById below depends on the layout it sets.
        setView();
        mEmptyView = findViewById(R.id.empty);
        mEmptyText = (TextView) mEmptyView.findViewById(R.id.empty_tips);
        mEmptyImage = (ImageView) mEmptyView.findViewById(R.id.empty_image);
        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mSearchText = (SearchEditText) findViewById(R.id.search_text);
        mSearchText.setFocusable(true);
        mSearchText.setFocusableInTouchMode(true);
        // Focus and the keyboard are requested at once so the user can type straight away.
        mSearchText.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) mSearchText.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mSearchText, 0);
        mSearchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg) {
                // Trimmed so that input made only of spaces keeps the button disabled.
                String key = mSearchText.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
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
                // The button is disabled while the text is empty, so this normally gets a
                // non-empty keyword. Unlike the keyboard action, it also hides the keyboard.
                doSearch(mSearchText.getText().toString().trim());
            }
        });

        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled, and empty text is ignored.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = mSearchText.getText().toString().trim();
                    if (!TextUtils.isEmpty(key)) {
                        mEmptyView.setVisibility(View.GONE);
                        doSearch(key);
                    }
                }
                // Returning false lets the default handling of the action still run.
                return false;
            }
        });
        // Starts disabled because the field is still empty.
        mSearchBtn.setEnabled(false);
        mProgressBar = findViewById(R.id.poi_loading);
        mListView = (ListView) findViewById(R.id.poi_list);
        // Stays hidden until a subclass finds no results.
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * Must call setContentView with a layout that has the ids looked up in onCreate.
     */
    protected abstract void setView();

    /**
     * Receives the trimmed keyword.
     */
    protected abstract void doSearch(String key);

    private void hideSoftInput() {
        KeyBoardUtils.hideSoftInput(this);
    }
}
