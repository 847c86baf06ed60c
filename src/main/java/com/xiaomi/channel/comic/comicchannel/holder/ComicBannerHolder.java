/*
 * Binds a carousel block as an auto-scrolling banner with four shortcut buttons beside it.
 * initView sizes the banner to the screen's short side at a 16:9 ratio and registers this holder
 * as the click handler for the shortcuts. bindComicData turns each block item into a banner image
 * whose label is the item id, so a banner tap can open that comic's detail. Every click goes
 * through the jump listener that the adapter sets via ComicHolder.setListener.
 */
package com.xiaomi.channel.comic.comicchannel.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.utils.display.ScreenUtils2;
import com.evteria.live.main.R;
import com.xiaomi.channel.comic.comicchannel.listener.ComicJumpListener;
import com.xiaomi.channel.comic.model.ComicChannelBlock;
import com.xiaomi.channel.comic.model.ComicChannelBlockItem;
import com.xiaomi.channel.mitalkchannel.model.BaseItem;
import com.xiaomi.channel.mitalkchannel.model.ImageItem;
import com.xiaomi.channel.mitalkchannel.view.ChannelBannerView;

import java.util.ArrayList;
import java.util.List;

public class ComicBannerHolder extends ComicHolder implements View.OnClickListener {
    private ChannelBannerView mChannelBannerView;
    private TextView mRank;
    private TextView mUpdate;
    private TextView mClassify;
    private TextView mBookShelf;

    public ComicBannerHolder(final View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mChannelBannerView = (ChannelBannerView) itemView.findViewById(R.id.banner_view);
        ViewGroup.LayoutParams layoutParams = mChannelBannerView.getLayoutParams();
        layoutParams.width = ScreenUtils2.getScreenShortSide();
        // Integer math truncates: a short side of 1080 gives 1080 * 9 / 16 = 607.
        layoutParams.height = ScreenUtils2.getScreenShortSide() * 9 / 16;
        mChannelBannerView.setLayoutParams(layoutParams);
        mRank = (TextView) itemView.findViewById(R.id.comic_rank);
        mRank.setOnClickListener(this);
        mUpdate = (TextView) itemView.findViewById(R.id.comic_update);
        mUpdate.setOnClickListener(this);
        mClassify = (TextView) itemView.findViewById(R.id.comic_classify);
        mClassify.setOnClickListener(this);
        mBookShelf = (TextView) itemView.findViewById(R.id.comic_bookshelf);
        mBookShelf.setOnClickListener(this);
    }

    @Override
    void bindComicData(ComicChannelBlock block) {
        List<BaseItem> list = covertToImageItem(block);
        mChannelBannerView.setData(list);
        // Auto-scroll is restarted and the click listener replaced on every bind, so a recycled
        // holder acts on the new block's items.
        mChannelBannerView.startBannerAutoScroll();
        mChannelBannerView.setBannerClickListener(imageItem -> {
            // A tap jumps only when the image's label, the item id set in covertToImageItem, is
            // non-null and non-empty.
            if (imageItem.getLabels() != null && !imageItem.getLabels().isEmpty()) {
                ((ComicJumpListener) mJumpListener).jumpComicDetail(imageItem.getLabels());
            }
        });
    }

    private List<BaseItem> covertToImageItem(ComicChannelBlock block) {
        List<BaseItem> list = new ArrayList<>();
        for (ComicChannelBlockItem item : block.getmItemList()) {
            ImageItem imageItem = new ImageItem(3, item.getmCoverXUrl());
            imageItem.setLabels(item.getmId());
            list.add(imageItem);
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the matching jump; clicks from other views do nothing.
        int id = v.getId();
        if (id == R.id.comic_rank) {
            ((ComicJumpListener) mJumpListener).jumpRank();
        } else if (id == R.id.comic_update) {
            ((ComicJumpListener) mJumpListener).jumpUpdate();
        } else if (id == R.id.comic_classify) {
            ((ComicJumpListener) mJumpListener).jumpClassify();
        } else if (id == R.id.comic_bookshelf) {
            ((ComicJumpListener) mJumpListener).jumpBookShelf();
        }
    }
}
