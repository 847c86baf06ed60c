package com.xiaomi.channel.dao;

/**
 * Entity mapped to table ENCRYPT_BUNNY: one bunny of one owner.
 */
public class EncryptBunny {

    private long ownerId;
    private Long bunnyId;
    private String name;
    private Integer type;
    private Integer rarity;
    private Integer generation;
    private Double price;
    private String picUrl;
    private String actionUrl;
    private String color;

    public EncryptBunny() {
    }

    public EncryptBunny(long ownerId) {
        this.ownerId = ownerId;
    }

    public EncryptBunny(long ownerId, Long bunnyId, String name, Integer type, Integer rarity, Integer generation, Double price, String picUrl, String actionUrl, String color) {
        this.ownerId = ownerId;
        this.bunnyId = bunnyId;
        this.name = name;
        this.type = type;
        this.rarity = rarity;
        this.generation = generation;
        this.price = price;
        this.picUrl = picUrl;
        this.actionUrl = actionUrl;
        this.color = color;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public Long getBunnyId() {
        return bunnyId;
    }

    public void setBunnyId(Long bunnyId) {
        this.bunnyId = bunnyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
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

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
