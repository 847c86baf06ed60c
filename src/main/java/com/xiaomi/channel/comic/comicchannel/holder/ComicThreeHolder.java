/*
 * Binds a titled block as up to three small comic cards. bindComicData fills one card per item in
 * list order, each with the item's Y cover, title and summary. A tap on a card opens that comic's
 * detail through the jump listener inherited from ComicHolder. Items past the third are not shown.
 */
package com.xiaomi.channel.comic.comicchannel.holder;

import android.view.View;

import com.evteria.live.main.R;
import com.xiaomi.channel.comic.comicchannel.listener.ComicJumpListener;
import com.xiaomi.channel.comic.comicchannel.view.ComicContentView;
import com.xiaomi.channel.comic.comicchannel.view.ComicTitleView;
import com.xiaomi.channel.comic.model.ComicChannelBlock;
import com.xiaomi.channel.comic.model.ComicChannelBlockItem;

import java.util.List;

public class ComicThreeHolder extends ComicHolder {

    private ComicTitleView mTitle;
    private ComicContentView mFirstCard;
    private ComicContentView mSecondCard;
    private ComicContentView mThirdCard;

    public ComicThreeHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mTitle = (ComicTitleView) itemView.findViewById(R.id.comic_title);
        mFirstCard = (ComicContentView) itemView.findViewById(R.id.card_1);
        mSecondCard = (ComicContentView) itemView.findViewById(R.id.card_2);
        mThirdCard = (ComicContentView) itemView.findViewById(R.id.card_3);
        mSecondCard.isSmallCard(true);
        mThirdCard.isSmallCard(true);
        // Unlike ComicFourHolder, all three cards are small, including the first.
        mFirstCard.isSmallCard(true);
    }

    /**
     * Cards are hidden for missing items and made visible again for present ones, so a recycled
     * holder shows the right cards. An empty or null list hides all cards.
     */
    @Override
    void bindComicData(ComicChannelBlock block) {
        // The title is set even when the list is empty and every card ends up hidden.
        mTitle.setTitle(block.getmTitle());
        List<ComicChannelBlockItem> list = block.getmItemList();
        mFirstCard.setVisibility(View.VISIBLE);
        mSecondCard.setVisibility(View.VISIBLE);
        mThirdCard.setVisibility(View.VISIBLE);
        if (list == null || list.isEmpty()) {
            mFirstCard.setVisibility(View.GONE);
            mSecondCard.setVisibility(View.GONE);
            mThirdCard.setVisibility(View.GONE);
        } else if (list.size() == 1) {
            mFirstCard.setContent(list.get(0).getmCoverYUrl(), list.get(0).getmTitle(), list.get(0).getmSummary());
            // The click lambda reads the id from the list captured at this bind, so it opens the
            // item this card currently shows.
            mFirstCard.setOnClickListener(v -> ((ComicJumpListener) mJumpListener).jumpComicDetail(list.get(0).getmId()));
            mSecondCard.setVisibility(View.GONE);
            mThirdCard.setVisibility(View.GONE);
        } else if (list.size() == 2) {
            mFirstCard.setContent(list.get(0).getmCoverYUrl(), list.get(0).getmTitle(), list.get(0).getmSummary());
            mSecondCard.setContent(list.get(1).getmCoverYUrl(), list.get(1).getmTitle(), list.get(1).getmSummary());
            mFirstCard.setOnClickListener(v -> ((ComicJumpListener) mJumpListener).jumpComicDetail(list.get(0).getmId()));
            mSecondCard.setOnClickListener(v -> ((ComicJumpListener) mJumpListener).jumpComicDetail(list.get(1).getmId()));
            mThirdCard.setVisibility(View.GONE);
        } else if (list.size() >= 3) {
            mFirstCard.setContent(list.get(0).getmCoverYUrl(), list.get(0).getmTitle(), list.get(0).getmSummary());
            mSecondCard.setContent(list.get(1).getmCoverYUrl(), list.get(1).getmTitle(), list.get(1).getmSummary());
            mThirdCard.setContent(list.get(2).getmCoverYUrl(), list.get(2).getmTitle(), list.get(2).getmSummary());
            mFirstCard.setOnClickListener(v -> ((ComicJumpListener) mJumpListener).jumpComicDetail(list.get(0).getmId()));
            mSecondCard.setOnClickListener(v -> ((ComicJumpListener) mJumpListener).jumpComicDetail(list.get(1).getmId()));
            // Handlers are replaced on each bind. A card set to GONE by a shorter list keeps its
            // old handler but cannot be tapped while hidden.
            mThirdCard.setOnClickListener(v -> ((ComicJumpListener) mJumpListener).jumpComicDetail(list.get(2).getmId()));
        }
    }
}
