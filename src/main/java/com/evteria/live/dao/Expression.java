/*
 * Holds one emoticon entry as plain fields with getters and setters, and is the entity class
 * registered with expressionDao in DaoSession. Most fields are wrapper types that may be null,
 * except emoticonId, which is a primitive int. toString builds a one-line summary of most fields
 * for logging.
 */
package com.evteria.live.dao;

import java.util.HashMap;
import java.util.Map;

public class Expression {

    /**
     * The Long id is separate from the primitive emoticonId below. id may be null, while
     * emoticonId is 0 when it was never set.
     */
    private Long id;
    private int emoticonId;         //表情ID

    private Integer sortId;         //排序ID

    private String name;            //表情名

    private String bitmapUrl;       //表情图标url

    private String multiLanguage;   //多语言名字

    private String url;             //表情url

    private Integer iphoneSale;     //iphone价格

    private Integer androidSale;    //Android价格

    private Integer category;

    private Integer type;           //表情类型

    /**
     * A nullable Boolean with three states: null, true and false. Code that tests getIsCache()
     * directly in a condition unboxes it and throws NullPointerException when it is null.
     */
    private Boolean isCache;        //是否缓存过了

    private Integer status;

    private Integer mallCategory;

    private Integer own;

    private Integer sourceType;

    /**
     * Not part of the constructor below; it is only set through setDeleteState and stays null
     * otherwise.
     */
    private Integer deleteState;

    private Map<String, Object> extras = new HashMap<String, Object>();

    public Expression() {
    }

    /**
     * Takes 16 values in declaration order, from id through sourceType. deleteState is not a
     * parameter and stays null. Several neighbouring parameters share a type, such as the Integer
     * run from sortId onward and the String run from name to url. The compiler therefore will not
     * catch two of them being swapped.
     */
    public Expression(Long id, int emoticonId, Integer sortId, String name,
                      String bitmapUrl, String multiLanguage, String url,
                      Integer iphoneSale, Integer androidSale, Integer category,
                      Integer type, Boolean isCache, Integer status, Integer mallCategory,
                      Integer own, Integer sourceType) {
        this.id = id;
        this.emoticonId = emoticonId;
        this.sortId = sortId;
        this.name = name;
        this.bitmapUrl = bitmapUrl;
        this.multiLanguage = multiLanguage;
        this.url = url;
        this.iphoneSale = iphoneSale;
        this.androidSale = androidSale;
        this.category = category;
        this.type = type;
        this.isCache = isCache;
        this.status = status;
        this.mallCategory = mallCategory;
        this.own = own;
        this.sourceType = sourceType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getEmoticonId() {
        return emoticonId;
    }

    public void setEmoticonId(int emoticonId) {
        this.emoticonId = emoticonId;
    }

    public Integer getSortId() {
        return sortId;
    }

    public void setSortId(Integer sortId) {
        this.sortId = sortId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBitmapUrl() {
        return bitmapUrl;
    }

    public void setBitmapUrl(String bitmapUrl) {
        this.bitmapUrl = bitmapUrl;
    }

    public Integer getIphoneSale() {
        return iphoneSale;
    }

    public void setIphoneSale(Integer iphoneSale) {
        this.iphoneSale = iphoneSale;
    }

    public Integer getAndroidSale() {
        return androidSale;
    }

    public void setAndroidSale(Integer androidSale) {
        this.androidSale = androidSale;
    }

    public String getMultiLanguage() {
        return multiLanguage;
    }

    public void setMultiLanguage(String multiLanguage) {
        this.multiLanguage = multiLanguage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Boolean getIsCache() {
        return isCache;
    }

    public void setIsCache(Boolean isCache) {
        this.isCache = isCache;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getMallCategory() {
        return mallCategory;
    }

    public void setMallCategory(Integer mallCategory) {
        this.mallCategory = mallCategory;
    }

    public Integer getOwn() {
        return own;
    }

    public void setOwn(Integer own) {
        this.own = own;
    }

    public Integer getSourceType() {
        return sourceType;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    public Integer getDeleteState() {
        return deleteState;
    }

    public void setDeleteState(Integer deleteState) {
        this.deleteState = deleteState;
    }

    @Override
    public String toString() {
        // The summary covers emoticonId through mallCategory but leaves out id, sourceType and
        // deleteState. Several labels differ from the field names: iphoneSale prints as iphsale,
        // androidSale as andsale and status as mStatus. A log search by field name can miss them.
        return "Expression :{ emoticonId = " + emoticonId + ", sortId = " + sortId + ", name = " + name + ", bitmapurl = " + bitmapUrl + ", mutiLanguage = " + multiLanguage + ", url = " + url + ", iphsale = " + iphoneSale + ", andsale = " + androidSale + ", catagory = " + category + ", type = " + type + ", iscache = " + isCache + ", mStatus = " + status + ", own = " + own + ", mallCatagory = " + mallCategory;
    }
}
