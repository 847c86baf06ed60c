/*
 * Lays out a post card with text on the left and one rounded picture on the right, using views
 * provided by BasePostHolder. initView fixes the picture's height from a width resource and a
 * ratio. bindFeedItem chooses between a title-plus-subtitle layout and a subtitle-only layout,
 * depending on whether the item has second text. It then loads the cover at that same width and
 * height.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.zone.holder.HolderHelper;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;

public class LeftTextRightPicHolder extends BasePostHolder {
    public LeftTextRightPicHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        super.initView();
        mSingleItemWidth = GlobalData.getApplication().getResources().getDimension(R.dimen.channel_post_one_pic_width);
        // With ratio 0.65, a 200 px width gives a height of (int)(200 * 0.65) = 130 px. The same
        // product is passed as the image request height in bindFeedItem.
        mHeightRadio = 0.65f;
        MyLog.infoWithTag(TAG," init itemWidth: "+mSingleItemWidth);
        if(mImageIv1!=null){
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)mImageIv1.getLayoutParams();
            layoutParams.height = (int)(mSingleItemWidth*mHeightRadio);
            mImageIv1.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void bindFeedItem(FeedItem item, int i) {
        // With no second text, the first text moves into the subtitle view, styled as a main title
        // with the darker colour and the common text size, and the title view is hidden.
        if(TextUtils.isEmpty(item.getText2())){
            ChannelHolderHelper.bindText(subTitle,item.getText1());
            txtTitle.setVisibility(View.GONE);
            subTitle.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.text_color_black_trans_90));
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,GlobalData.getApplication().getResources().getDimension(R.dimen.common_text_size)) ;
        }else{
            // With second text, the title holds the first text and the subtitle is restyled
            // lighter and smaller, undoing the other branch's styling on a recycled row.
            ChannelHolderHelper.bindText(txtTitle,item.getText1());
            ChannelHolderHelper.bindText(subTitle,item.getText2());
            subTitle.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_black_tran_60));
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,GlobalData.getApplication().getResources().getDimension(R.dimen.text_size_42)) ;
        }


        // The answer-count line is written only when stats exist; otherwise mBottomTv keeps its
        // previous text.
        if(item.getStat() != null){
            HolderHelper.bindText(mBottomTv,String.format(GlobalData.getApplication().getResources().getString(R.string.join_question_discuss),item.getAnswerCountStr()));
        }
        ChannelHolderHelper.bindImageWithCorner(mImageIv1,item.getCoverUrl(),(int)mSingleItemWidth,(int)(mSingleItemWidth*mHeightRadio),2, ScalingUtils.ScaleType.CENTER_CROP,ZONE_AVATAR_CORNER,R.drawable.user_account_pictures);
    }


}
