/*
 * Inflates the edit screen's header layout and exposes the avatar image and the label under it as
 * public fields. The editing activity attaches its click handler to the avatar and changes the
 * label text once a custom avatar exists.
 */
package com.evteria.live.communication.group.modules.groupdetail.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evteria.live.communication.R;

public class GroupInfoEditHeaderView extends RelativeLayout implements View.OnClickListener {

    public TextView checkInfoView;
    public SimpleDraweeView avatarView;

    /**
     * Does not inflate the layout, so avatarView and checkInfoView stay null. Only the
     * constructors that take an AttributeSet, as used when inflating from XML, build the children.
     */
    public GroupInfoEditHeaderView(Context context) {
        super(context);
    }

    public GroupInfoEditHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public GroupInfoEditHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ResourceAsColor")
    private void initViews(Context context) {
        inflate(context, R.layout.view_group_edit_header, this);
        avatarView = (SimpleDraweeView) findViewById(R.id.edit_header_view);
        checkInfoView = (TextView) findViewById(R.id.check_info);
    }

    @Override
    public void onClick(View v) {
    }
}
