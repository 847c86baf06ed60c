/*
 * Header row for groups. It inflates a layout with a search entry and a create-group entry and
 * scales the create-group row's height by a font-size factor. Taps on either entry open another
 * screen, and both children share this view as their click listener, with onClick telling them
 * apart by view id.
 */
package com.evteria.live.communication.addfriends.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.utils.ContentScope;
import com.base.utils.display.FontSizeUtils;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.modules.grouptype.SelectGroupTypeActivity;

public class AddGroupView extends RelativeLayout implements View.OnClickListener {

    private TextView searchTv;
    private TextView addGroupTv;


    public AddGroupView(Context context) {
        super(context);
        init();
    }

    public AddGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_add_group, this);
        searchTv = (TextView) findViewById(R.id.search_tv);
        searchTv.setOnClickListener(this);
        addGroupTv = (TextView) findViewById(R.id.add_group_tv);
        addGroupTv.setOnClickListener(this);
        // The height taken from the layout is multiplied by the smallest bubble scale ratio and
        // the cast truncates. For example, 125 with a ratio of 1.1 gives 137.5, which becomes 137.
        ViewGroup.LayoutParams lp = addGroupTv.getLayoutParams();
        float scaleRatio = FontSizeUtils.getBubbleScaleSmallest(GlobalData.app());
        lp.height = (int) (lp.height * scaleRatio);
        addGroupTv.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        // The create-group branch passes group_use 0 and casts the context to FragmentActivity.
        // This view must therefore sit directly in a FragmentActivity, or the cast throws
        // ClassCastException.
        if (v.getId() == R.id.add_group_tv) {
            Bundle bundle = new Bundle();
            bundle.putInt("group_use", 0);
            SelectGroupTypeActivity.start3((FragmentActivity) getContext(), bundle);
        } else if (v.getId() == R.id.search_tv) {
            // Opens the user and group search with groups listed first.
            Intent intent = new Intent();
            // The search screen is reached only by this implicit action, so some installed
            // component must handle it or startActivity throws ActivityNotFoundException.
            intent.setAction("com.xiaomi.global.search");
            intent.putExtra("BUNDLE_SEARCH_TYPE", ContentScope.USER_A_GROUP_GF);
            getContext().startActivity(intent);
        }
    }
}
