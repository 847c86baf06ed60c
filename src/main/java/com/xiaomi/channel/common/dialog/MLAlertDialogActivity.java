package com.xiaomi.channel.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * An activity shown as an alert dialog: a title, a message, an optional list and up to two
 * buttons. The texts come from the starting intent (extra_set_title_string,
 * extra_set_message_string, extra_set_positive_button_string, extra_set_negative_button_string);
 * a part without text is hidden. Subclasses give the list through {@link #getListAdapter()} and
 * react in {@link #onListViewItemClick}, {@link #onClickPositiveButton} and
 * {@link #onClickNegativeButton} (both close the dialog by default).
 */
public class MLAlertDialogActivity extends Activity {

    public static final String EXTRA_SET_TITLE_STRING = "extra_set_title_string";
    public static final String EXTRA_SET_MESSAGE_STRING = "extra_set_message_string";
    public static final String EXTRA_SET_POSITIVE_BUTTON_STRING = "extra_set_positive_button_string";
    public static final String EXTRA_SET_NEGATIVE_BUTTON_STRING = "extra_set_negative_button_string";

    protected Context mContext;
    protected TextView mTitleView;
    protected TextView mMessageView;
    protected ListView mListView;
    protected Button mPositiveButton;
    protected Button mNegativeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        mTitleView = new TextView(this);
        mMessageView = new TextView(this);
        mMessageView.setPadding(0, pad / 2, 0, pad / 2);
        mListView = new ListView(this);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mNegativeButton = new Button(this);
        mPositiveButton = new Button(this);
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(mNegativeButton, half);
        buttons.addView(mPositiveButton, new LinearLayout.LayoutParams(half));

        root.addView(mTitleView);
        root.addView(mMessageView);
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        Intent intent = getIntent();
        setTitleText(intent == null ? null : intent.getStringExtra(EXTRA_SET_TITLE_STRING));
        setText(mMessageView, intent == null ? null : intent.getStringExtra(EXTRA_SET_MESSAGE_STRING));
        setText(mPositiveButton, intent == null ? null : intent.getStringExtra(EXTRA_SET_POSITIVE_BUTTON_STRING));
        setText(mNegativeButton, intent == null ? null : intent.getStringExtra(EXTRA_SET_NEGATIVE_BUTTON_STRING));
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickPositiveButton(v);
            }
        });
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNegativeButton(v);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListViewItemClick(parent, view, position, id);
            }
        });
        changeListAdapter(getListAdapter());
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** Shows text as the title; hides the title when it is empty. */
    public void setTitleText(String text) {
        if (mTitleView != null) {
            setText(mTitleView, text);
        }
    }

    /** The title shown; "" when none. */
    public String getTitleText() {
        return mTitleView == null ? "" : mTitleView.getText().toString();
    }

    /** The list's adapter; none by default (no list shown). */
    protected ListAdapter getListAdapter() {
        return null;
    }

    /** Shows the adapter's rows in the list; a null adapter hides the list. */
    protected void changeListAdapter(ListAdapter adapter) {
        if (mListView != null) {
            mListView.setAdapter(adapter);
            mListView.setVisibility(adapter == null ? View.GONE : View.VISIBLE);
        }
    }

    protected void onListViewItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    protected void onClickPositiveButton(View view) {
        finish();
    }

    protected void onClickNegativeButton(View view) {
        finish();
    }
}
