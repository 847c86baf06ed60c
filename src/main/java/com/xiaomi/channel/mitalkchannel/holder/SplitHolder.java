/*
 * Renders a separator row whose look depends on the LineItem's line UI value: a grey spacer card,
 * a taller white spacer card, a titled header, or a thin line by default. Each branch sets the
 * visibility of the card, the line and the title container, so a recycled holder carries nothing
 * over from its previous row.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.model.LineItem;

public class SplitHolder extends BaseChannelHolder {
    private View mSplitCard;
    private View mSplitLine;
    private View mTitleContainer;
    private TextView mTitleTv;

    public SplitHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mSplitCard = getView(R.id.split_card);
        mSplitLine = getView(R.id.split_line);
        mTitleContainer = getView(R.id.title_ll);
        mTitleTv = (TextView) getView(R.id.title_tv);
    }

    @Override
    protected void bindLineItem(LineItem lineItem, int position) {
        MyLog.infoWithTag(TAG, " bindLineItem UI " + lineItem.getLineUi() + " title: " + lineItem.getTitle());
        // UI 1 shows the card in color_f5f5f5 at view_dimen_28 high, with the line and the title
        // hidden.
        if (lineItem.getLineUi() == 1) {
            mSplitLine.setVisibility(View.GONE);
            mSplitCard.setVisibility(View.VISIBLE);
            mSplitCard.setBackgroundColor(GlobalData.getApplication().getResources().getColor(R.color.color_f5f5f5));
            // The height is written into the card's existing layout params, so the card must
            // already have params from its layout.
            mSplitCard.getLayoutParams().height = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_28);
            mTitleContainer.setVisibility(View.GONE);
        } else if (lineItem.getLineUi() == 4) {
            mSplitLine.setVisibility(View.GONE);
            mSplitCard.setVisibility(View.VISIBLE);
            mSplitCard.setBackgroundColor(Color.WHITE);
            mSplitCard.getLayoutParams().height = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_100);
            mTitleContainer.setVisibility(View.GONE);
        } else if (lineItem.getLineUi() == 3) {
            mSplitLine.setVisibility(View.GONE);
            mSplitCard.setVisibility(View.GONE);
            mTitleContainer.setVisibility(View.VISIBLE);
            mTitleTv.setText(lineItem.getTitle());
        } else {
            mSplitLine.setVisibility(View.VISIBLE);
            mSplitCard.setVisibility(View.GONE);
            mTitleContainer.setVisibility(View.GONE);
        }
    }
}
