package com.xiaomi.channel.miui.ui;

/**
 * The MovableTabPage of whichever page the pager shows: it asks that page, and gives it header
 * offsets measured from the expanded offset.
 */
public class PplMessage implements MovableTabPage {
    private final TabAdapter tabAdapter;
    private final int expandedOffset;
    private final LossDistribution<MovableTabPage, Integer> pages;

    private PplMessage(TabAdapter tabAdapter, int expandedOffset, LossDistribution<MovableTabPage, Integer> pages) {
        this.tabAdapter = tabAdapter;
        this.expandedOffset = expandedOffset;
        this.pages = pages;
    }

    public static MovableTabPage create(TabAdapter tabAdapter, int expandedOffset, LossDistribution<MovableTabPage, Integer> pages) {
        return new PplMessage(tabAdapter, expandedOffset, pages);
    }

    private MovableTabPage current() {
        return pages.get(tabAdapter.getPager().getCurrentItem());
    }

    @Override
    public boolean isScrolledToTop() {
        MovableTabPage page = current();
        return page == null || page.isScrolledToTop();
    }

    @Override
    public void onHeaderOffsetChanged(int offset) {
        MovableTabPage page = current();
        if (page != null) {
            page.onHeaderOffsetChanged(offset - expandedOffset);
        }
    }
}
