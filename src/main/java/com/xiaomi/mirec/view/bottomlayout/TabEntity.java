package com.xiaomi.mirec.view.bottomlayout;

/**
 * A tab of the news home's bottom bar: title, icons, the page it opens (url) and whether a tap on
 * the selected tab refreshes it.
 */
public class TabEntity {
    private String title;
    private int unSelectedIcon;
    private int selectedIcon;
    private String url;
    private boolean supportRefresh;

    public TabEntity(String title, int unSelectedIcon, int selectedIcon) {
        this.title = title;
        this.unSelectedIcon = unSelectedIcon;
        this.selectedIcon = selectedIcon;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setSupportRefresh(boolean supportRefresh) {
        this.supportRefresh = supportRefresh;
    }
}
