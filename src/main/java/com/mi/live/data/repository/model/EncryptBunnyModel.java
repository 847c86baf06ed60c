/*
 * Holds one bunny's display and trade details and moves them between three server message shapes
 * and the local EncryptBunny object. Two constructors copy all nine fields from two
 * EncryptedRabbitInfo message types. A third fills a subset from a RabbitBaseInfo notification,
 * and the no-argument constructor leaves everything at defaults for the setters to fill.
 * toEncryptBunny copies a model into an EncryptBunny tied to an owner id.
 */
package com.mi.live.data.repository.model;

import com.evteria.live.proto.Notification.RabbitBaseInfo;
import com.evteria.live.proto.User.EncryptedRabbitInfo;
import com.xiaomi.channel.dao.EncryptBunny;

import java.io.Serializable;

public class EncryptBunnyModel implements Serializable {
    private long id;
    private String name;
    private int type;
    private int rarity;
    private int generation;
    private double price;
    private String picUrl;
    private String actionUrl;
    private String color;

    public EncryptBunnyModel(EncryptedRabbitInfo rabbitInfo)
    {
        this.id = rabbitInfo.getId();
        this.name = rabbitInfo.getName();
        this.type = rabbitInfo.getType();
        this.rarity = rabbitInfo.getRarity();
        this.generation = rabbitInfo.getGeneration();
        this.price = rabbitInfo.getPrice();
        this.picUrl = rabbitInfo.getPicUrl();
        this.actionUrl = rabbitInfo.getActionUrl();
        this.color = rabbitInfo.getColor();
    }

    /**
     * Same copy as the constructor above, but from the EncryptedRabbitInfo type in the
     * EncryptBunny proto instead of the one in User.
     */
    public EncryptBunnyModel(com.evteria.live.proto.EncryptBunny.EncryptedRabbitInfo bunnyInfo)
    {
        this.id = bunnyInfo.getId();
        this.name = bunnyInfo.getName();
        this.type = bunnyInfo.getType();
        this.rarity = bunnyInfo.getRarity();
        this.generation = bunnyInfo.getGeneration();
        this.price = bunnyInfo.getPrice();
        this.picUrl = bunnyInfo.getPicUrl();
        this.actionUrl = bunnyInfo.getActionUrl();
        this.color = bunnyInfo.getColor();
    }

    /**
     * Fills only id, name, rarity, generation, picture and color. type and price stay 0 and
     * actionUrl stays null.
     */
    public EncryptBunnyModel(RabbitBaseInfo info) {
        try {
            // The id arrives as text: "123" becomes 123. A null id or text that is not a decimal
            // long throws NumberFormatException, which is swallowed, leaving id at 0.
            this.id = Long.parseLong(info.getId());
        } catch (NumberFormatException e) {
        }
        this.name = info.getNick();
        this.rarity = info.getRare();
        this.generation = info.getGen();
        this.picUrl = info.getImage();
        this.color = info.getColor();
    }

    public EncryptBunnyModel() {}

    /**
     * Reads every value from the bunnyModel argument, not from this instance, so the receiver's
     * own fields play no part. The result gets the given owner id plus all nine fields.
     */
    public EncryptBunny toEncryptBunny(long ownerId, EncryptBunnyModel bunnyModel)
    {
        EncryptBunny encryptBunny = new EncryptBunny(ownerId);
        encryptBunny.setBunnyId(bunnyModel.id);
        encryptBunny.setName(bunnyModel.name);
        encryptBunny.setType(bunnyModel.type);
        encryptBunny.setRarity(bunnyModel.rarity);
        encryptBunny.setGeneration(bunnyModel.generation);
        encryptBunny.setPrice(bunnyModel.price);
        encryptBunny.setPicUrl(bunnyModel.picUrl);
        encryptBunny.setActionUrl(bunnyModel.actionUrl);
        encryptBunny.setColor(bunnyModel.color);
        return encryptBunny;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public long getId()
    {
        return id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    /**
     * type and actionUrl have no setters, so only the message constructors can give them values.
     */
    public int getType()
    {
        return type;
    }

    public void setRarity(int rarity)
    {
        this.rarity = rarity;
    }

    public int getRarity()
    {
        return rarity;
    }

    public void setGeneration(int generation)
    {
        this.generation = generation;
    }

    public int getGeneration()
    {
        return generation;
    }

    public void setPrice(double price)
    {
        this.price = price;
    }

    public double getPrice()
    {
        return price;
    }

    public void setPicUrl(String picUrl)
    {
        this.picUrl = picUrl;
    }

    public String getPicUrl()
    {
        return picUrl;
    }

    public String getActionUrl()
    {
        return actionUrl;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    @Override
    public String toString() {
        return "EncryptBunnyModel {"
                + " id=" + id
                + ", mName=" + name
                + ", type=" + type
                + ", rarity=" + rarity
                + ", generation=" + generation
                + ", price=" + price
                + ", picUrl=" + picUrl
                + ", actionUrl=" + actionUrl
                + ", color=" + color
                + " }";
    }
}
