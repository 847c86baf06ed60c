/*
 * Inflates the edit screen's menu rows and exposes them as public fields, so the editing activity
 * can attach click handlers and write the current name, type, description and address. After
 * inflation, the name, type and description rows have their layout heights scaled by the smallest
 * bubble-scale factor, so those rows follow the font-size setting. The address row is not scaled.
 */
package com.evteria.live.communication.group.modules.groupdetail.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.utils.display.FontSizeUtils;
import com.base.app.GlobalData;
import com.xiaomi.channel.ui.MLTextView;
import com.evteria.live.communication.R;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoEditMenuView extends RelativeLayout implements View.OnClickListener {

    public RelativeLayout nameLayout;
    public RelativeLayout typeLayout;
    public RelativeLayout detailLayout;
    /**
     * addressLayout and addressRow are both looked up by rl_group_setting_address, so they refer
     * to the same view.
     */
    public RelativeLayout addressLayout;
    private List<RelativeLayout> layouts = new ArrayList<>();

    public TextView detailText;
    public TextView nameText;
    public TextView typeText;
    public TextView commitButton;

    public RelativeLayout addressRow;
    public MLTextView addressText;
    public ImageView arrowIcon;

    /**
     * Does not inflate the layout, so every public field stays null. Only the AttributeSet
     * constructors build the children.
     */
    public GroupInfoEditMenuView(Context context) {
        super(context);
    }

    public GroupInfoEditMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public GroupInfoEditMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ResourceAsColor")
    private void initViews(Context context) {
        inflate(context, R.layout.view_group_edit_menu, this);

        nameLayout = (RelativeLayout) findViewById(R.id.rl_group_setting_name);
        typeLayout = (RelativeLayout) findViewById(R.id.rl_group_setting_type);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_group_setting_address);
        detailLayout = (RelativeLayout) findViewById(R.id.rl_group_settings_detail);

        nameText = (TextView) findViewById(R.id.lbl_group_title_name);
        typeText = (TextView) findViewById(R.id.tv_group_type_detail);
        detailText = (TextView) findViewById(R.id.rl_group_detail);
        commitButton = (TextView) findViewById(R.id.commit_btn);

        addressRow = (RelativeLayout) findViewById(R.id.rl_group_setting_address);
        addressText = (MLTextView) findViewById(R.id.lbl_group_address);

        arrowIcon = (ImageView) findViewById(R.id.iv_arrow_);

        layouts.add(nameLayout);
        layouts.add(typeLayout);
        layouts.add(detailLayout);

        for (RelativeLayout layout : layouts) {
            setItemHeight(layout);
        }
    }

    /**
     * Multiplies the height already in the layout params by the scale factor and truncates the
     * result. Example: 150 px with a factor of 0.9 becomes 135 px.
     */
    private void setItemHeight(RelativeLayout layout) {
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        int dimensionPixelSize = layoutParams.height;
        float factor = FontSizeUtils.getBubbleScaleSmallest(GlobalData.getApplication());
        layoutParams.height = (int) (dimensionPixelSize * factor);
        layout.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {

    }
}
