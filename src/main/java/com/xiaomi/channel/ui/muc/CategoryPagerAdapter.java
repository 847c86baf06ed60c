package com.xiaomi.channel.ui.muc;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xiaomi.channel.data.muccategory.MucTagCategory;
import com.xiaomi.channel.data.muccategory.MucTagCategoryDbAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The two pages of MucRecommendCategoryActivity: the stored group categories, ordered by rank,
 * the first half on page 0 and the rest on page 1. Each row opens its category's groups.
 */
class CategoryPagerAdapter extends PagerAdapter {
    private static final int PAGE_COUNT = 2;

    private final Activity activity;
    private final List<MucTagCategory> categories = new ArrayList<MucTagCategory>();
    private final View.OnClickListener clickListener;

    CategoryPagerAdapter(Activity activity) {
        this.activity = activity;
        this.clickListener = new CategoryClickListener(activity);
        Map<Integer, MucTagCategory> all = MucTagCategoryDbAdapter.getInstance().getAllTagCategorList();
        if (all != null) {
            categories.addAll(all.values());
            Collections.sort(categories, new Comparator<MucTagCategory>() {
                @Override
                public int compare(MucTagCategory lhs, MucTagCategory rhs) {
                    return lhs.getRank() - rhs.getRank();
                }
            });
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ScrollView page = new ScrollView(activity);
        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        int half = (categories.size() + 1) / 2;
        int from = position == 0 ? 0 : half;
        int to = position == 0 ? half : categories.size();
        for (int i = from; i < to; i++) {
            MucTagCategory category = categories.get(i);
            TextView row = new TextView(activity);
            row.setText(category.getName());
            row.setTag(category);
            row.setOnClickListener(clickListener);
            rows.addView(row);
        }
        page.addView(rows);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
