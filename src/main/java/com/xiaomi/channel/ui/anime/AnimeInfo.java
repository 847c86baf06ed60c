package com.xiaomi.channel.ui.anime;

import java.io.Serializable;

/**
 * One animated-smiley package of the smiley store, as the server describes it (read with Gson,
 * so the field names are the JSON keys) plus the local download status and path.
 */
public class AnimeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String desc;
    private String intro;
    private String instruction;
    private String author;
    private String icon;
    private String tabIcon;
    private String headUrl;
    private String url;
    private String baseUrl;
    private int size;
    private int picCount;
    private int userCount;
    private String productCode;
    private int price;
    private int originPrice;
    private boolean purchased;
    private boolean consumable;
    private boolean isNew;
    private boolean hot;
    private boolean promotion;
    private boolean discount;

    /** Local state: one of AnimeUtil.STATUS_NORMAL, STATUS_DOWNLOADING, STATUS_DOWNLOADED. */
    private int status;
    /** Local state: where the package is downloaded to. */
    private String downloadPath;

    public AnimeInfo() {
    }

    /** A package known only by its id, e.g. to update one stored column of it. */
    public AnimeInfo(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getIcon() {
        return icon;
    }

    public String getTabIcon() {
        return tabIcon;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** Package size in bytes. */
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /** Number of pictures (frames) in the package. */
    public int getPicCount() {
        return picCount;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public String getProductCode() {
        return productCode;
    }

    /** Price in mibi; 0 means free. */
    public int getPrice() {
        return price;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public boolean isConsumable() {
        return consumable;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isHot() {
        return hot;
    }

    public boolean isPromotion() {
        return promotion;
    }

    public boolean isDiscount() {
        return discount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }
}
