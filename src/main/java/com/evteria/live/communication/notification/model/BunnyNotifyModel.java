/*
 * Model for an encrypted-bunny notification. It can be built from a stored BunnyNotify row, filled
 * from an EncryptRabbitNotification protobuf, or turned back into a row with toBunnyNotify.
 * formatMessage turns the action code into a display string, compared against the current
 * account's uuid. The inner EncryptBunnyModel holds the bunny's own attributes, and the other
 * fields hold the notification details.
 */
package com.evteria.live.communication.notification.model;

import com.base.app.GlobalData;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.repository.model.EncryptBunnyModel;
import com.evteria.live.communication.R;
import com.evteria.live.proto.Notification.AuctionInfo;
import com.evteria.live.proto.Notification.EncryptRabbitNotification;
import com.evteria.live.proto.Notification.RaceInfo;
import com.xiaomi.channel.dao.BunnyNotify;

import java.io.IOException;

public class BunnyNotifyModel {

    /**
     * Null after the no-argument constructor until fillFromRabbit runs, so formatMessage and
     * toBunnyNotify need one of those steps first.
     */
    EncryptBunnyModel model;

    private String schema;
    private long belonger;
    private int action;
    private String bidder;
    private long notifyId;
    private double price;
    private long timestamp;
    private String raceResult;

    private final int minAction = 101;
    private final int maxAction = 103;

    public BunnyNotifyModel() {

    }

    /**
     * Unboxes the row's price, generation, bunny id, rarity, action and timestamp, so a row with
     * any of these null throws NullPointerException. The price is stored both in the bunny model
     * and in this object.
     */
    public BunnyNotifyModel(BunnyNotify model) {
        this.model = new EncryptBunnyModel();
        this.model.setPrice(model.getPrice().doubleValue());
        this.model.setColor(model.getColor());
        this.model.setGeneration(model.getGeneration().intValue());
        this.model.setId(model.getBunnyId().longValue());
        this.model.setName(model.getName());
        this.model.setRarity(model.getRarity().intValue());
        this.model.setPicUrl(model.getPicUrl());
        this.price = model.getPrice().doubleValue();
        this.schema = model.getSchema();
        this.bidder = model.getBidder();
        this.action = model.getAction().intValue();
        this.belonger = model.getBelonger();
        this.notifyId = model.getId();
        this.timestamp = model.getTs().longValue();
        this.raceResult = model.getRaceResult();
    }


    /**
     * Replaces the bunny model with one built from the protobuf base info and sets schema,
     * belonger, action and timestamp. Bidder, price and race result change only for the actions
     * that carry them. notifyId is not touched.
     */
    public void fillFromRabbit(EncryptRabbitNotification notify, long ts) {
        this.model = new EncryptBunnyModel(notify.getBaseInfo());
        this.schema = notify.getSchema();
        this.belonger = notify.getBelonger();
        this.action = notify.getAction();
        this.timestamp = ts;

        try {
            // Actions 104 and 105 carry an AuctionInfo in the detail bytes, which supplies the
            // bidder and an integer price.
            if (this.action == 104 || this.action == 105) {
                AuctionInfo info = AuctionInfo.parseFrom(notify.getDetail().toByteArray());
                this.bidder = info.getBidder();
                // The price is converted from an integer, so it never has a fraction here, and it
                // is copied to the bunny model so both stay equal.
                this.price = (double) info.getPrice().intValue();
                this.model.setPrice((double) info.getPrice().intValue());
            }

            // Action 110 carries a RaceInfo instead, and only its result string is kept.
            if (this.action == 110) {
                RaceInfo info = RaceInfo.parseFrom(notify.getDetail().toByteArray());
                this.raceResult = info.getResult();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the bidder and belonger passed in, not the fields, and compares them with the current
     * account's uuid as strings. For action 104, a known bidder who is not the user on a bunny the
     * user owns gives bunny_price_from_other, and every other case gives bunny_price_be_exceeded.
     * An action not listed returns an empty string.
     */
    public String formatMessage(String bidder, long belonger) {
        String message = "";
        switch (this.action) {
            case 101:
                message = String.format(GlobalData.getApplication().getResources()
                        .getString(R.string.bunny_go_out), String.valueOf(this.model.getId()));
                break;
            case 102:
                message = String.format(GlobalData.getApplication().getResources()
                        .getString(R.string.bunny_be_back), String.valueOf(this.model.getId()));
                break;
            case 103:
                message = String.format(GlobalData.getApplication().getResources()
                        .getString(R.string.bunny_be_back_with_baby), String.valueOf(this.model.getId()));
                break;
            case 104:
                // The belonger id is turned into a String before comparing, so it matches only if
                // the uuid is the same decimal text.
                if (bidder != null && !bidder.equals(UserAccountManager.getInstance().getUuid()) && String.valueOf(belonger).equals(UserAccountManager.getInstance().getUuid())) {
                    message = String.format(GlobalData.getApplication().getResources()
                            .getString(R.string.bunny_price_from_other), String.valueOf(this.model.getId()), String.valueOf((int) this.price));
                } else {
                    message = String.format(GlobalData.getApplication().getResources()
                            .getString(R.string.bunny_price_be_exceeded), String.valueOf(this.model.getId()), String.valueOf((int) this.price));
                }
                break;
            case 105:
                // For action 105 the checks run in order: the user as bidder gives bunny_got,
                // which takes price before id. Next, the user as owner gives bunny_be_auctioned.
                // Anyone else gets bunny_price_be_exceeded.
                if (bidder != null && bidder.equals(UserAccountManager.getInstance().getUuid())) {
                    message = String.format(GlobalData.getApplication().getResources()
                            .getString(R.string.bunny_got), String.valueOf((int) this.price), String.valueOf(this.model.getId()));
                } else if (String.valueOf(belonger).equals(UserAccountManager.getInstance().getUuid())) {
                    message = String.format(GlobalData.getApplication().getResources()
                            .getString(R.string.bunny_be_auctioned), String.valueOf(this.model.getId()), String.valueOf((int) this.price));
                } else {
                    message = String.format(GlobalData.getApplication().getResources()
                            .getString(R.string.bunny_price_be_exceeded), String.valueOf(this.model.getId()), String.valueOf((int) this.price));
                }
                break;
            // Inserts raceResult as it is, so a null result is formatted as the text "null".
            case 110:
                message = String.format(GlobalData.getApplication().getResources()
                        .getString(R.string.bunny_race_result), String.valueOf(this.model.getId()), this.raceResult);
        }

        return message;
    }

    @Override
    public String toString() {
        return "BunnyNotifyModel{" +
                ", model=" + this.model +
                ", schema='" + this.schema + '\'' +
                ", belonger=" + this.belonger +
                ", action=" + this.action +
                ", bidder='" + this.bidder + '\'' +
                ", price=" + this.price +
                '}';
    }

    /**
     * Builds a new row from the fields, mirroring the row constructor. The row's id is left unset,
     * and the bunny model must be non-null.
     */
    public BunnyNotify toBunnyNotify() {
        BunnyNotify model = new BunnyNotify();
        model.setAction(this.action);
        model.setBelonger(this.belonger);
        model.setBidder(this.bidder);
        model.setBunnyId(this.model.getId());
        model.setColor(this.model.getColor());
        model.setName(this.model.getName());
        model.setGeneration(this.model.getGeneration());
        model.setSchema(this.schema);
        model.setPrice(this.price);
        // The timestamp from fillFromRabbit, or from the source row, goes into the row's ts
        // column.
        model.setTs(this.timestamp);
        model.setPicUrl(this.model.getPicUrl());
        model.setRarity(this.model.getRarity());
        model.setRaceResult(this.raceResult);
        return model;
    }

    public EncryptBunnyModel getModel() {
        return this.model;
    }

    public String getSchema() {
        return this.schema;
    }

    public long getBelonger() {
        return this.belonger;
    }

    public int getAction() {
        return this.action;
    }

    public String getBidder() {
        return this.bidder;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public long getNotifyId() {
        return this.notifyId;
    }
}
