/*
 * Plain data holder with fifteen boxed fields and their getters and setters, so any field may be
 * null. Apart from the id-only constructor, the full constructor is the only way to set every
 * field at once, and its parameter order must be kept by callers. raceResult is declared after the
 * methods but is an ordinary instance field like the others.
 */
package com.xiaomi.channel.dao;

public class BunnyNotify {

    /**
     * Null unless set through a constructor or setId.
     */
    private Long id;
    private Long userId;
    private Long bunnyId;
    private String schema;
    private String name;
    private Long belonger;
    private Integer action;
    private Integer rarity;
    private Integer generation;
    /**
     * Held as a Double, so prices are floating-point values and may be null.
     */
    private Double price;
    private String picUrl;
    private String bidder;
    private String color;
    private Long ts;

    public BunnyNotify() {
    }

    public BunnyNotify(Long id) {
        this.id = id;
    }

    /**
     * Takes all fifteen values positionally, with raceResult last, so callers must match this
     * order exactly. Passing two Long or two String arguments in the wrong order compiles but
     * swaps their fields.
     */
    public BunnyNotify(Long id, Long userId, Long bunnyId, String schema, String name, Long belonger, Integer action, Integer rarity,
            Integer generation,Double price, String picUrl, String bidder, String color, Long ts, String raceResult) {
        this.id = id;
        this.userId = userId;
        this.bunnyId = bunnyId;
        this.schema = schema;
        this.name = name;
        this.belonger = belonger;
        this.action = action;
        this.rarity = rarity;
        this.generation = generation;
        this.price = price;
        this.picUrl = picUrl;
        this.bidder = bidder;
        this.color = color;
        this.ts = ts;
        this.raceResult = raceResult;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getBunnyId() {
        return bunnyId;
    }

    public void setBunnyId(Long bunnyId) {
        this.bunnyId = bunnyId;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getBelonger() {
        return belonger;
    }

    public void setBelonger(Long belonger) {
        this.belonger = belonger;
    }

    public Integer getAction() {
        return action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    public Integer getRarity() {
        return rarity;
    }

    public void setRarity(Integer rarity) {
        this.rarity = rarity;
    }

    public Integer getGeneration() {
        return generation;
    }

    public void setGeneration(Integer generation) {
        this.generation = generation;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getBidder() {
        return bidder;
    }

    public void setBidder(String bidder) {
        this.bidder = bidder;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Long getTs() {
        return ts;
    }

    public void setTs(Long ts) {
        this.ts = ts;
    }

    public String getRaceResult() {
        return raceResult;
    }

    public void setRaceResult(String raceResult) {
        this.raceResult = raceResult;
    }

    /**
     * Declared at the end of the class. It has no initializer, so it is null until the full
     * constructor or setRaceResult sets it.
     */
    private String raceResult;
}
