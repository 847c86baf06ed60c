/*
 * Builds the group detail header that shows the group's name and "ID:" line. In setUpData, a group
 * with an http icon gets a tall cover image, white text and a translucent overlay. Any other group
 * gets no cover, dark text and a shorter height. The three heights are computed once, when the
 * class loads, by scaling a dimension resource by the smallest bubble-scale factor. A long press
 * on the id line goes to GroupInfoLongClickListener together with the model.
 */
package com.evteria.live.communication.group.modules.groupdetail.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.utils.display.FontSizeUtils;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.share.BackgroundView;

public class GroupInfoHeaderView extends RelativeLayout implements View.OnClickListener {

    private TextView nickNameText;
    private TextView groupIdText;
    private BackgroundView coverContainer;
    private View transparentView;

    public TextView detailText;

    /**
     * Does not inflate the layout, so setUpData would fail on null views. Only the AttributeSet
     * constructors build the children.
     */
    public GroupInfoHeaderView(Context context) {
        super(context);
    }

    public GroupInfoHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public GroupInfoHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ResourceAsColor")
    private void initViews(Context context) {
        inflate(context, R.layout.view_group_info_header, this);

        nickNameText = (TextView) findViewById(R.id.tv_nick_name);
        groupIdText = (TextView) findViewById(R.id.group_id);
        coverContainer = (BackgroundView) findViewById(R.id.cover_container);
        detailText = (TextView) findViewById(R.id.group_detail);
        transparentView = findViewById(R.id.group_view_transparent);
    }

    /**
     * Needs layout params on this view and its children, which means the view must already sit
     * inside a parent layout. The description text is always hidden and the id always shown here.
     */
    public void setUpData(final GroupInfoModel groupInfoModel) {
        this.nickNameText.setText(groupInfoModel.getGroupName());
        this.groupIdText.setText("ID:" + groupInfoModel.getGroupId());
        this.groupIdText.setOnLongClickListener(new GroupInfoLongClickListener(this, groupInfoModel));

        detailText.setVisibility(GONE);
        groupIdText.setVisibility(VISIBLE);

        // Only an icon starting with "http" is treated as a cover image. The root, the cover and
        // the overlay all get coverHeight so that they line up.
        if (!TextUtils.isEmpty(groupInfoModel.getGroupIcon()) && groupInfoModel.getGroupIcon().startsWith("http")) {
            getLayoutParams().height = coverHeight;
            coverContainer.getLayoutParams().height = coverHeight;
            transparentView.getLayoutParams().height = coverHeight;

            nickNameText.setTextColor(getResources().getColor(R.color.white));
            groupIdText.setTextColor(getResources().getColor(R.color.white));
            detailText.setTextColor(getResources().getColor(R.color.white));

            coverContainer.setVisibility(View.VISIBLE);
            coverContainer.setBgUrl(groupInfoModel.getGroupIcon());
            transparentView.setVisibility(View.VISIBLE);

        } else {
            // Without a cover, the header uses specialHeight or defaultHeight. The overlay's
            // height is left as it was because the overlay is hidden.
            if(isSmallScreen(getContext())){
                getLayoutParams().height = specialHeight;
                coverContainer.getLayoutParams().height = specialHeight;
            }else{
                getLayoutParams().height = defaultHeight;
                coverContainer.getLayoutParams().height = defaultHeight;
            }

            nickNameText.setTextColor(getResources().getColor(R.color.black_80_transparent));
            groupIdText.setTextColor(getResources().getColor(R.color.black_50_transparent));
            detailText.setTextColor(getResources().getColor(R.color.black_50_transparent));

            transparentView.setVisibility(View.GONE);
            coverContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the display height is exactly 2118 pixels.
     */
    private boolean isSmallScreen(Context context){
        int resolutionH = context.getResources().getDisplayMetrics().heightPixels;
        return resolutionH == 2118;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Evaluated once at class load, so a later change to the scale factor is not picked up.
     * Example: a 400 px dimension with a factor of 0.75 gives 300.
     */
    private static final int defaultHeight = (int) (GlobalData.getApplication().getResources().getDimension(R.dimen.margin_530) * FontSizeUtils.getBubbleScaleSmallest(GlobalData.getApplication()));
    private static final int specialHeight = (int) (GlobalData.getApplication().getResources().getDimension(R.dimen.margin_600) * FontSizeUtils.getBubbleScaleSmallest(GlobalData.getApplication()));
    private static final int coverHeight = (int) (GlobalData.getApplication().getResources().getDimension(R.dimen.margin_700) * FontSizeUtils.getBubbleScaleSmallest(GlobalData.getApplication()));
}
