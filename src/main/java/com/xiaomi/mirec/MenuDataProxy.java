/*
 * Wraps another MenuModelInterface and forwards each call to it, adding only a stored position
 * that serves as the default argument of getSaveUrl(). Setters write straight through to the
 * wrapped model, so liked, favourite and count changes show up there and the proxy keeps no data
 * of its own.
 */
package com.xiaomi.mirec;

import com.xiaomi.mirec.model.MenuModelInterface;
import com.xiaomi.mirec.model.NormalNewsItem;

import java.util.List;

public class MenuDataProxy implements MenuModelInterface {
    /**
     * The wrapped model that every getter and setter delegates to.
     */
    private MenuModelInterface menuData;
    /**
     * Stays 0 when the one-argument constructor is used, so getSaveUrl() then asks for position 0.
     */
    private int position;

    public MenuDataProxy(MenuModelInterface menuInterface) {
        this.menuData = menuInterface;
    }

    public MenuDataProxy(MenuModelInterface menuInterface, int position) {
        this.menuData = menuInterface;
        this.position = position;
    }

    public String getTitle() {
        return menuData.getTitle();
    }

    public String getTargetUrl() {
        return menuData.getTargetUrl();
    }

    public String getThumbUrl() {
        return menuData.getThumbUrl();
    }

    public String getSummary() {
        return menuData.getSummary();
    }

    public String getDocId() {
        return menuData.getDocId();
    }

    public boolean isLiked() {
        return menuData.isLiked();
    }

    public void setLiked(boolean liked) {
        menuData.setLiked(liked);
    }

    public int getLikeCount() {
        return menuData.getLikeCount();
    }

    public boolean isFavourite() {
        return menuData.isFavourite();
    }

    public void setFavourite(boolean isFavourite) {
        menuData.setFavourite(isFavourite);
    }

    public List<String> getDislikeReasons() {
        return menuData.getDislikeReasons();
    }

    public List<String> getReportReasons() {
        return menuData.getReportReasons();
    }

    public String getSaveUrl(int clickPosition) {
        return menuData.getSaveUrl(clickPosition);
    }


    /**
     * Uses the position given at construction: a proxy built with position 3 returns
     * menuData.getSaveUrl(3).
     */
    public String getSaveUrl() {
        return getSaveUrl(position);
    }

    public String getType() {
        return menuData.getType();
    }

    public NormalNewsItem toNormalNewsItem() {
        return menuData.toNormalNewsItem();
    }

    public void setCommentCount(int count) {
        menuData.setCommentCount(count);
    }

    public void setLikeCount(int count) {
        menuData.setLikeCount(count);
    }


}
