/*
 * Shows a list position either as a medal image for ranks 1 to 3 or as a number for higher ranks,
 * and hides both for zero or negative ranks. The layout is inflated in the constructor, and
 * setRank toggles which of the two children is visible.
 */
package com.xiaomi.channel.mitalkchannel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evteria.live.main.R;

public class RankView extends FrameLayout {
    ImageView mRankImg;
    TextView mRankTv;

    /**
     * This is the only constructor, so the view can be created only with an AttributeSet, as when
     * inflated from XML.
     */
    public RankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.rank_view, this);
        mRankImg = (ImageView) findViewById(R.id.rank_iv);
        mRankTv = (TextView) findViewById(R.id.rank_tv);
    }

    public void setRank(int rank) {
        // Uses INVISIBLE rather than GONE, so the view keeps its space in the row when no rank is
        // shown.
        if (rank <= 0) {
            mRankImg.setVisibility(INVISIBLE);
            mRankTv.setVisibility(INVISIBLE);
            return;
        }
        switch (rank) {
            case 1:
                mRankImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.mitalk_discover_icon_ranking_one));
                mRankImg.setVisibility(VISIBLE);
                mRankTv.setVisibility(INVISIBLE);
                break;
            case 2:
                mRankImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.mitalk_discover_icon_ranking_two));
                mRankImg.setVisibility(VISIBLE);
                mRankTv.setVisibility(INVISIBLE);
                break;
            case 3:
                mRankImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.mitalk_discover_icon_ranking_three));
                mRankImg.setVisibility(VISIBLE);
                mRankTv.setVisibility(INVISIBLE);
                break;
            default:
                // Example: rank 7 takes this branch and shows the text "7" with the image hidden.
                mRankTv.setText(String.valueOf(rank));
                mRankTv.setVisibility(VISIBLE);
                mRankImg.setVisibility(INVISIBLE);
                break;
        }
    }
}
