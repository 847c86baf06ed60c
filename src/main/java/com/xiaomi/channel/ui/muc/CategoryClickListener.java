package com.xiaomi.channel.ui.muc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.xiaomi.channel.data.muccategory.MucTagCategory;
import com.xiaomi.channel.ui.SearchTagMucActivity;

/**
 * A category row of MucRecommendCategoryActivity (the category in its tag): opens the groups of
 * that category.
 */
class CategoryClickListener implements View.OnClickListener {
    private final Activity activity;

    CategoryClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof MucTagCategory) {
            MucTagCategory category = (MucTagCategory) v.getTag();
            Intent intent = new Intent(activity, SearchTagMucActivity.class);
            intent.putExtra(SearchTagMucActivity.EXTRA_MUC_SEARCH_KEYWORD, category.getName());
            intent.putExtra(SearchTagMucActivity.EXTRA_MUC_SEARCH_TYPE, category.getId());
            activity.startActivity(intent);
        }
    }
}
