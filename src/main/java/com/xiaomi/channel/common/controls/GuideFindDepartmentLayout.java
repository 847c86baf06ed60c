package com.xiaomi.channel.common.controls;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;

/**
 * Page of the university guide showing the departments of one university; the activity reuses the
 * same instance and calls bind again for a different university.
 */
public class GuideFindDepartmentLayout extends LinearLayout {
    public static final String UNIVERSITY_KEY = "university";

    GuideFindUniversityControlActivity activity;
    ListView listView;
    ProgressBar progressBar;
    String universityName;

    public GuideFindDepartmentLayout(GuideFindUniversityControlActivity guideActivity, String name) {
        super(guideActivity);
        bind(guideActivity, name);
    }

    public void bind(GuideFindUniversityControlActivity guideActivity, String name) {
        activity = guideActivity;
        universityName = name;
        initViews();
    }

    public void initViews() {
        activity.getLayoutInflater().inflate(LayoutIds.guide_find_department, this);

        listView = (ListView)findViewById(android.R.id.list);
        TextView textView = (TextView)findViewById(ResIds.university_name);
        textView.setText(universityName);
        progressBar = (ProgressBar)findViewById(ResIds.progress_bar);
        // Each bind inflates the layout into this view again and starts a new load task, so
        // rebinding adds another copy of the children.
        new DepartmentLoadTask(this).execute();
    }

}
