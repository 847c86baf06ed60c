package com.evteria.live.communication.chat.common.ui.view.gameitem;

import android.view.ViewTreeObserver;

/**
 * On the page's first draw, once its height is known: spaces the two rows of games over the page
 * (the gap left by two item heights goes above the second row), then stops listening.
 */
class GameItemPagePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final GameItemPage page;

    GameItemPagePreDrawListener(GameItemPage page) {
        this.page = page;
    }

    @Override
    public boolean onPreDraw() {
        if (page.getHeight() <= 0) {
            return true;
        }
        page.getViewTreeObserver().removeOnPreDrawListener(this);
        int gap = page.getHeight() - page.getPaddingTop() - page.getPaddingBottom()
                - 2 * GameItemPage.GameItemViewHolder.getItemHeight();
        page.addItemDecoration(page.new TopSpacingDecoration(Math.max(0, gap)));
        return true;
    }
}
