/*
 * Shows one feed row with a cover image on the left and a title, owner name, viewer count and
 * label on the right. bindFeedItem reads the search key from the shared view model and colours its
 * first match in the title. It also shows a "more" view with a separator line only when the item
 * reports more content. Clicking the row jumps to the bound item, while clicking "more" posts a
 * search event instead of navigating directly.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;
import com.xiaomi.channel.mitalkchannel.model.MiTalkChannelModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 左边有图片，右边是标题
 */
public class ComicLeftPicRightTextHolder extends BaseChannelHolder {

    private BaseImageView mCoverIv;
    private TextView mTitleTv;
    private TextView mNameTv;
    private TextView mNumTv;
    private TextView mLabelTv;
    private TextView mMoreView;
    private View mLine;

    public ComicLeftPicRightTextHolder(View itemView) {
        super(itemView);
    }


    @Override
    protected void initView() {
        mCoverIv = getView(R.id.image);
        mTitleTv = getView(R.id.title_tv);
        mNameTv = getView(R.id.hint_tv);
        mNumTv = getView(R.id.num_tv);
        mLabelTv = getView(R.id.label_tv);
        mLine = getView(R.id.line);
        mMoreView = getView(R.id.more_view);
        // The holder only posts a SearchEvent of TYPE_JUMP_TO_COMIC_TAB on the default EventBus.
        // Any subscriber to that event decides what happens next.
        mMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventClass.SearchEvent(EventClass.SearchEvent.TYPE_JUMP_TO_COMIC_TAB));
            }
        });
        // The item is looked up when the click happens, so a recycled row jumps to its current
        // item.
        itemView.setOnClickListener(v -> {
            jumpItem(getPrimaryItem());
        });
    }


    @Override
    protected void bindFeedItem(FeedItem model, int position) {
        super.bindFeedItem(model, position);
        // The "more" view and its separator line are always shown or hidden together.
        if (model.isHasMore()) {
            mMoreView.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
        } else {
            mMoreView.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        }
        // When the view model is not a MiTalkChannelModel, searchKey keeps its previous value and
        // may still drive the highlight below.
        if (mViewModel instanceof MiTalkChannelModel) {
            searchKey = ((MiTalkChannelModel) mViewModel).getSearchKey();
        }

        // These are the cover's current measured size. On a view that has not been laid out yet,
        // both are 0.
        int width = mCoverIv.getWidth();
        int height = mCoverIv.getHeight();
        ChannelHolderHelper.bindImageWithCorner(mCoverIv, model.getCoverUrl(), width, height, ScalingUtils.ScaleType.CENTER_CROP, CORNER_FOR_CARD_COVER);
        //标题中的搜索词高亮
        if (!TextUtils.isEmpty(searchKey) && model.getText1().indexOf(searchKey) != -1) {
            SpannableString ss = new SpannableString(model.getText1());
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#14B9C7")),
                    model.getText1().indexOf(searchKey),
                    model.getText1().indexOf(searchKey) + searchKey.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ChannelHolderHelper.bindText(mTitleTv, ss);
        } else {
            ChannelHolderHelper.bindText(mTitleTv, model.getText1());
        }
        // The long viewer count is cast to int, both to pick the plural form and as the formatted
        // number. For example, 1 selects the singular form and 5 the plural form.
        ChannelHolderHelper.bindText(mNumTv, GlobalData.getApplication().getResources().
                getQuantityString(R.plurals.live_end_viewer_cnt, (int) model.getViewerCount(), (int) model.getViewerCount()));
        ChannelHolderHelper.bindText(mNameTv, model.getOwnerName());
        ChannelHolderHelper.bindText(mLabelTv, model.getContent());
    }

}
