package com.xiaomi.channel.community.search.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.activity.BaseActivity;
import com.base.utils.ContentScope;
import com.xiaomi.channel.community.search.SubGlobalSearchFragment;

/**
 * Hosts the search page of one scope, opened from a link with its search type and key word.
 */
public class SubGlobalSearchActivity extends BaseActivity {

    private static final String EXTRA_SEARCH_TYPE = "extra_search_type";
    private static final String EXTRA_SEARCH_KEY = "extra_search_key";

    public static void openActivity(Activity activity, String searchType, String searchKey) {
        Intent intent = new Intent(activity, SubGlobalSearchActivity.class);
        intent.putExtra(EXTRA_SEARCH_TYPE, searchType);
        intent.putExtra(EXTRA_SEARCH_KEY, searchKey);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            SubGlobalSearchFragment.openFragment(this, toScope(getIntent().getStringExtra(EXTRA_SEARCH_TYPE)),
                    getIntent().getStringExtra(EXTRA_SEARCH_KEY));
        }
    }

    /**
     * The link gives the scope by name (e.g. "COMICS") or by its position in ContentScope;
     * anything else means the main search.
     */
    static ContentScope toScope(String searchType) {
        if (TextUtils.isEmpty(searchType)) {
            return ContentScope.MAIN;
        }
        try {
            if (TextUtils.isDigitsOnly(searchType)) {
                int index = Integer.parseInt(searchType);
                ContentScope[] scopes = ContentScope.values();
                return index < scopes.length ? scopes[index] : ContentScope.MAIN;
            }
            return ContentScope.valueOf(searchType.toUpperCase(java.util.Locale.ENGLISH));
        } catch (IllegalArgumentException e) {
            // Also covers a number too long for an int (NumberFormatException).
            return ContentScope.MAIN;
        }
    }
}
