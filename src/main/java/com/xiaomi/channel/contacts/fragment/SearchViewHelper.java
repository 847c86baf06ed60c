package com.xiaomi.channel.contacts.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.base.utils.ContentScope;
import com.xiaomi.channel.community.search.activity.GlobalSearchActivity;

/**
 * The search tabs' page: a field and a button that search people and groups by the text in the
 * built search screen (GlobalSearchActivity, the scope SearchUserAndGroupFragment serves).
 */
class SearchViewHelper implements View.OnClickListener {
    private final Activity activity;
    private final EditText searchField;
    private final LinearLayout view;

    SearchViewHelper(Activity activity) {
        this.activity = activity;
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.HORIZONTAL);
        searchField = new EditText(activity);
        searchField.setSingleLine(true);
        view.addView(searchField, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        Button searchButton = new Button(activity);
        searchButton.setText(android.R.string.search_go);
        searchButton.setOnClickListener(this);
        view.addView(searchButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    View getView() {
        return view;
    }

    @Override
    public void onClick(View v) {
        String key = searchField.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) {
            GlobalSearchActivity.open(activity, ContentScope.USER_A_GROUP_UF, key);
        }
    }
}
