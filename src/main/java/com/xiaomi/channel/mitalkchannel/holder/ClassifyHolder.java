/*
 * Shows a four-cell category grid in which each cell has a title, a subtitle and three images.
 * initView fills parallel arrays of views, one slot per card container, and gives each card a
 * background drawable chosen by its index. bindImageItem is called with a position and writes only
 * into that slot of every array. So position must be a card index from 0 to mViewCount - 1.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;
import com.xiaomi.channel.mitalkchannel.model.ImageItem;

/**
 * [分类]四宫格
 */
public class ClassifyHolder extends BaseChannelHolder {

    /**
     * The drawable ids are indexed by card position, so card 0 gets the first entry, card 1 the
     * second, and so on.
     */
    public static final int[] BACKGROUND_COLORS = {R.drawable.mitalk_homepage_patchwall_bg_yellow,//米黄色
            R.drawable.mitalk_homepage_patchwall_bg_green,//绿色
            R.drawable.mitalk_homepage_patchwall_bg_blue,//蓝色
            R.drawable.mitalk_homepage_patchwall_bg_purple//紫色
    };

    private TextView[] titleTvs;
    private TextView[] subTitleTvs;

    private BaseImageView[] image1s;
    private BaseImageView[] image2s;
    private BaseImageView[] image3s;

    public ClassifyHolder(View itemView) {
        super(itemView);
    }


    @Override
    protected void initView() {
        mViewCount = 4;
        // The order of these ids decides which layout card is position 0 to 3 for both backgrounds
        // and binding.
        mParentIds = new int[]{R.id.card_1, R.id.card_2, R.id.card_3, R.id.card_4};
        mParentViews = new ViewGroup[mViewCount];

        titleTvs = new TextView[mViewCount];
        subTitleTvs = new TextView[mViewCount];

        image1s = new BaseImageView[mViewCount];
        image2s = new BaseImageView[mViewCount];
        image3s = new BaseImageView[mViewCount];

        // Each card's children are looked up inside that card's own container, which lets all four
        // cards reuse the same child ids.
        for (int index = 0; index < mViewCount; index++) {
            mParentViews[index] = (ViewGroup) getView(mParentIds[index]);

            titleTvs[index] = getView(mParentViews[index], R.id.title_tv);
            subTitleTvs[index] = getView(mParentViews[index], R.id.sub_title_tv);

            image1s[index] = getView(mParentViews[index], R.id.image1);
            image2s[index] = getView(mParentViews[index], R.id.image2);
            image3s[index] = getView(mParentViews[index], R.id.image3);

            // With mViewCount at 4 and four drawables, each card gets a distinct background and
            // the fallback in getCardBackground is never reached here.
            mParentViews[index].setBackground(getCardBackground(index));

            //标题加粗
            titleTvs[index].getPaint().setFakeBoldText(true);
        }
    }


    @Override
    protected void bindImageItem(ImageItem model, int position) {

        // position indexes the arrays directly, so any value outside 0..3 throws
        // ArrayIndexOutOfBoundsException. The three images are requested at 200x200 with a null
        // corner setting.
        ChannelHolderHelper.bindText(titleTvs[position], model.getText1());
        ChannelHolderHelper.bindText(subTitleTvs[position], model.getText2());
        ChannelHolderHelper.bindImageWithCorner(image1s[position], model.getPicUrl(), 200, 200, 1, ScalingUtils.ScaleType.CENTER_CROP, null, 0);
        ChannelHolderHelper.bindImageWithCorner(image2s[position], model.getPicUrl2(), 200, 200, 1, ScalingUtils.ScaleType.CENTER_CROP, null, 0);
        ChannelHolderHelper.bindImageWithCorner(image3s[position], model.getPicUrl3(), 200, 200, 1, ScalingUtils.ScaleType.CENTER_CROP, null, 0);
    }

    /**
     * Maps a card index to a background drawable and falls back to the first entry when the index
     * is out of range. For example, index 2 gives BACKGROUND_COLORS[2], while index 4 or -1 gives
     * BACKGROUND_COLORS[0].
     */
    protected Drawable getCardBackground(int position) {
        if (position < 0 || position >= BACKGROUND_COLORS.length) {
            return GlobalData.getApplication().getResources().getDrawable(BACKGROUND_COLORS[0]);
        }
        return GlobalData.getApplication().getResources().getDrawable(BACKGROUND_COLORS[position]);
    }
}
