/*
 * Binds a titled block as up to four comic cards: one large first card followed by three small
 * ones. initView marks the last three cards small. bindComicData fills one card per item in list
 * order and wires a tap on each card to open that comic's detail through the jump listener
 * inherited from ComicHolder. Items past the fourth are not shown.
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

public class ComicFourHolder extends ComicHolder {
    private ComicTitleView mTitle;
    private ComicContentView mFirstCard;
    private ComicContentView mSecondCard;
    private ComicContentView mThirdCard;
    private ComicContentView mFourthCard;

    public ComicFourHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mTitle = (ComicTitleView) itemView.findViewById(R.id.comic_title);
        mFirstCard = (ComicContentView) itemView.findViewById(R.id.card_1);
        mSecondCard = (ComicContentView) itemView.findViewById(R.id.card_2);
        mThirdCard = (ComicContentView) itemView.findViewById(R.id.card_3);
        mFourthCard = (ComicContentView) itemView.findViewById(R.id.card_4);
        // mFirstCard is left at its default size, so it stays the large card of the layout.
        mSecondCard.isSmallCard(true);
        mThirdCard.isSmallCard(true);
        mFourthCard.isSmallCard(true);
    }

    /**
     * Cards are made visible again on each bind and hidden for missing items, so a recycled holder
     * shows every card that the new block fills.
     */
    @Override
    void bindComicData(ComicChannelBlock block) {
        // The title is set before the item checks, so it still shows when the list is empty and
        // all cards are hidden.
        mTitle.setTitle(block.getmTitle());
        List<ComicChannelBlockItem> list = block.getmItemList();
        mFirstCard.setVisibility(View.VISIBLE);
        mSecondCard.setVisibility(View.VISIBLE);
        mThirdCard.setVisibility(View.VISIBLE);
        mFourthCard.setVisibility(View.VISIBLE);
        // Example: a block with 2 items fills cards 1 and 2 and sets cards 3 and 4 to GONE.
        if (list == null || list.isEmpty()) {
            mFirstCard.setVisibility(View.GONE);
            mSecondCard.setVisibility(View.GONE);
            mThirdCard.setVisibility(View.GONE);
            mFourthCard.setVisibility(View.GONE);
        } else if (list.size() == 1) {
            // With one to three items the first card shows the item's Y cover; only the four-item
            // branch switches it to the X cover.
            mFirstCard.setContent(list.get(0).getmCoverYUrl(), list.get(0).getmTitle(), list.get(0).getmSummary());
            // The lambda reads the id from the list captured at this bind, so the card opens the
            // comic it was last bound to.
            mFirstCard.setOnClickListener(v -> ((ComicJumpListener) mJumpListener).jumpComicDetail(list.get(0).getmId()));
            mSecondCard.setVisibility(View.GONE);
            mThirdCard.setVisibility(View.GONE);
            mFourthCard.setVisibility(View.GONE);
        } else if (list.size() == 2) {
            mFirstCard.setContent(list.get(0).getmCoverYUrl(), list.get(0).getmTitle(), list.get(0).getmSummary());
            mSecondCard.setContent(list.get(1).getmCoverYUrl(), list.get(1).getmTitle(), list.get(1).getmSummary());
            mFirstCard.setOnClickListener(v -> ((ComicJumpListener) mJumpListener).jumpComicDetail(list.get(0).getmId()));
            mSecondCard.setOnClickListener(v -> ((ComicJumpListener) mJumpListener).jumpComicDetail(list.get(1).getmId()));
            mThirdCard.setVisibility(View.GONE);
            mFourthCard.setVisibility(View.GONE);
        } else if (list.size() == 3) {
            mFirstCard.setContent(list.get(0).getmCoverYUrl(), list.get(0).getmTitle(), list.get(0).getmSummary());
            mSecondCard.setContent(list.get(1).getmCoverYUrl(), list.get(1).getmTitle(), list.get(1).getmSummary());
            mThirdCard.setContent(list.get(2).getmCoverYUrl(), list.get(2).getmTitle(), list.get(2).getmSummary());
            mFirstCard.setOnClickListener(v -> ((ComicJumpListener) mJumpListener).jumpComicDetail(list.get(0).getmId()));
            mSecondCard.setOnClickListener(v -> ((ComicJumpListener) mJumpListener).jumpComicDetail(list.get(1).getmId()));
            mThirdCard.setOnClickListener(v -> ((ComicJumpListener) mJumpListener).jumpComicDetail(list.get(2).getmId()));
            mFourthCard.setVisibility(View.GONE);
        } else if (list.size() >= 4) {
            mFirstCard.setContent(list.get(0).getmCoverXUrl(), list.get(0).getmTitle(), list.get(0).getmSummary());
            mSecondCard.setContent(list.get(1).getmCoverYUrl(), list.get(1).getmTitle(), list.get(1).getmSummary());
            mThirdCard.setContent(list.get(2).getmCoverYUrl(), list.get(2).getmTitle(), list.get(2).getmSummary());
            mFourthCard.setContent(list.get(3).getmCoverYUrl(), list.get(3).getmTitle(), list.get(3).getmSummary());
            // Click handlers are replaced on each bind. A card hidden by a shorter list keeps its
            // old handler but cannot be tapped while it is GONE.
            mFirstCard.setOnClickListener(v -> ((ComicJumpListener) mJumpListener).jumpComicDetail(list.get(0).getmId()));
            mSecondCard.setOnClickListener(v -> ((ComicJumpListener) mJumpListener).jumpComicDetail(list.get(1).getmId()));
            mThirdCard.setOnClickListener(v -> ((ComicJumpListener) mJumpListener).jumpComicDetail(list.get(2).getmId()));
            mFourthCard.setOnClickListener(v -> ((ComicJumpListener) mJumpListener).jumpComicDetail(list.get(3).getmId()));
        }
    }
}
