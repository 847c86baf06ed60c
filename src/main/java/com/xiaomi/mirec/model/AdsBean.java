/*
 * Mutable bean for one ad. It holds display text, app identity fields, links, pixel size, image
 * and monitoring URL lists, and a nested JumpControlBean. Apart from clone, the code is plain
 * field access, and each setter stores its argument as is. clone makes a shallow copy, so the
 * lists and the JumpControlBean stay shared between the original and the copy. The isFreeAd flag
 * has two accessor pairs, and both pairs read and write the same field.
 */
package com.xiaomi.mirec.model;

import java.util.List;

/**
 * This class defines a Java class that can be easily converted from a JSON file or a set of name-value pairs.
 */

public class AdsBean implements  Cloneable{
    /**
     * ①appRef ②appClientId ③appSignature ④nonce
     */
    private String appRef;
    private String appClientId;
    private String appSignature;
    private String nonce;

    private String dspName;
    private String title;
    private String summary;
    private String phoneNumber;
    private String deeplink;
    private String buttonName;
    private String appChannel;
    private String ex;
    /**
     * Separate from JumpControlBean.targetType; setting one never changes the other.
     */
    private int targetType;
    private String template;
    /**
     * Reached through both isIsFreeAd/setIsFreeAd and isFreeAd/setFreeAd, so either pair sees
     * writes made through the other.
     */
    private boolean isFreeAd;
    /**
     * Stays null until set; a clone keeps a reference to this same object rather than a copy.
     */
    private JumpControlBean jumpControl;
    private String packageName;
    private String actionUrl;
    private String source;
    private String appName;
    private String tagId;
    private int id;
    private String brand;
    /**
     * 跳转链接
     */
    private String landingPageUrl;
    /**
     * 填充样式包含宽、高，单位为像素点
     */
    private int height;
    private int width;
    /**
     * 图片链接列表
     */
    private List<String> imgUrls;
    /**
     * 展现监测url
     */
    private List<String> viewMonitorUrls;
    /**
     * 点击监测url
     */
    private List<String> clickMonitorUrls;

    /**
     * Like every int field here, it reads 0 until a setter assigns it.
     */
    private int totalDownloadNum;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    /**
     * Bean-style getter whose name is built from the field name isFreeAd; it returns the same
     * value as isFreeAd().
     */
    public boolean isIsFreeAd() {
        return isFreeAd;
    }

    /**
     * Writes the same field as setFreeAd, so the last call of either one wins.
     */
    public void setIsFreeAd(boolean isFreeAd) {
        this.isFreeAd = isFreeAd;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getAppChannel() {
        return appChannel;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }


    public String getEx() {
        return ex;
    }

    public void setEx(String ex) {
        this.ex = ex;
    }

    /**
     * Static nested class, so it holds no reference to an AdsBean and can be created or filled on
     * its own. It has no clone, so copies of the outer bean share one instance.
     */
    public static class JumpControlBean {
        private String callee;
        private int targetType;
        /**
         * 是否发送上报日志
         */
        private int sendLog;

        public String getCallee() {
            return callee;
        }

        public void setCallee(String callee) {
            this.callee = callee;
        }

        public int getTargetType() {
            return targetType;
        }

        public void setTargetType(int targetType) {
            this.targetType = targetType;
        }

        public int getSendLog() {
            return sendLog;
        }

        public void setSendLog(int sendLog) {
            this.sendLog = sendLog;
        }
    }


    public JumpControlBean getJumpControl() {
        return jumpControl;
    }

    public void setJumpControl(JumpControlBean jumpControl) {
        this.jumpControl = jumpControl;
    }

    public String getDspName() {
        return dspName;
    }

    public void setDspName(String dspName) {
        this.dspName = dspName;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }




    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }


    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public void setLandingPageUrl(String landingPageUrl) {
        this.landingPageUrl = landingPageUrl;
    }


    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }


    /**
     * Returns the held list itself, so changes a caller makes to it show up in this bean and in
     * any clone made from it.
     */
    public List<String> getImgUrls() {
        return imgUrls;
    }

    /**
     * Keeps the caller's list reference, or null, without copying it.
     */
    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }


    public List<String> getViewMonitorUrls() {
        return viewMonitorUrls;
    }

    public void setViewMonitorUrls(List<String> viewMonitorUrls) {
        this.viewMonitorUrls = viewMonitorUrls;
    }


    public List<String> getClickMonitorUrls() {
        return clickMonitorUrls;
    }

    public void setClickMonitorUrls(List<String> clickMonitorUrls) {
        this.clickMonitorUrls = clickMonitorUrls;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    /**
     * Second getter for the isFreeAd field, identical in result to isIsFreeAd().
     */
    public boolean isFreeAd() {
        return isFreeAd;
    }

    /**
     * Second setter for the isFreeAd field; it has the same effect as setIsFreeAd.
     */
    public void setFreeAd(boolean freeAd) {
        isFreeAd = freeAd;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getTotalDownloadNum() {
        return totalDownloadNum;
    }

    public void setTotalDownloadNum(int totalDownloadNum) {
        this.totalDownloadNum = totalDownloadNum;
    }

    public String getAppRef() {
        return appRef;
    }

    public void setAppRef(String appRef) {
        this.appRef = appRef;
    }

    public String getAppClientId() {
        return appClientId;
    }

    public void setAppClientId(String appClientId) {
        this.appClientId = appClientId;
    }

    public String getAppSignature() {
        return appSignature;
    }

    public void setAppSignature(String appSignature) {
        this.appSignature = appSignature;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // Object.clone succeeds here because the class implements Cloneable. If it threw
            // anyway, the stack trace would be printed and null returned, so the return value is
            // not guaranteed to be non-null.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
