package com.evteria.live.communication.group.modules.groupdetail.info;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.live.communication.R;

/**
 * Title bar of the group info page: a back icon and an edit button (shown to the group's owner
 * and admins).
 */
public class GroupInfoTitleBar extends RelativeLayout {

    public ImageView backButton;
    public TextView editButton;

    public GroupInfoTitleBar(Context context) {
        super(context);
    }

    public GroupInfoTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backButton = (ImageView) findViewById(R.id.back_iv);
        editButton = (TextView) findViewById(R.id.group_edit);
    }
}
