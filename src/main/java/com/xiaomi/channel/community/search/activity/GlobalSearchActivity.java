package com.xiaomi.channel.community.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.base.activity.BaseActivity;
import com.base.utils.ContentScope;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.search.GlobalSearchFragment;

/**
 * Hosts the global search page for one search scope (main, comics …).
 */
public class GlobalSearchActivity extends BaseActivity {

    private static final String EXTRA_SCOPE = GlobalSearchFragment.BUNDLE_SEARCH_TYPE;
    private static final String EXTRA_HOTTEST_WORD = "extra_hottest_word";

    public static void open(Context context, ContentScope scope, String hottestWord) {
        Intent intent = new Intent(context, GlobalSearchActivity.class);
        intent.putExtra(EXTRA_SCOPE, scope);
        intent.putExtra(EXTRA_HOTTEST_WORD, hottestWord);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_search);
        if (savedInstanceState == null) {
            ContentScope scope = (ContentScope) getIntent().getSerializableExtra(EXTRA_SCOPE);
            GlobalSearchFragment.openFragment(this, scope != null ? scope : ContentScope.MAIN,
                    getIntent().getStringExtra(EXTRA_HOTTEST_WORD));
        }
    }
}
