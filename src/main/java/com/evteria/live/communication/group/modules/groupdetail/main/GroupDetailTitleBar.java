package com.evteria.live.communication.group.modules.groupdetail.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.live.communication.R;

/**
 * Title bar of the group detail page: a back icon, a "more" icon and the group name, which is
 * shown only once the page is scrolled (see GroupScrollListener).
 */
public class GroupDetailTitleBar extends RelativeLayout {

    public ImageView backBtn;
    public ImageView rightBtn;
    public TextView leftTextBtn;

    public GroupDetailTitleBar(Context context) {
        super(context);
    }

    public GroupDetailTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backBtn = (ImageView) findViewById(R.id.back_btn);
        rightBtn = (ImageView) findViewById(R.id.more_btn);
        leftTextBtn = (TextView) findViewById(R.id.title_tv);
    }
}
