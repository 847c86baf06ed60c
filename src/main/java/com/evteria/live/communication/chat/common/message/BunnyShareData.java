/*
 * Parses and re-serializes the JSON payload of a share message that describes a bunny item: name,
 * price, generation, picture, color and ext type. ShareChatMessageItem builds one from its
 * extJson. It uses the one-argument constructor when the ext type is inside the JSON, and the
 * two-argument one when the caller supplies it. Parse failures are caught and swallowed, so an
 * instance can exist with only some fields set.
 */
package com.evteria.live.communication.chat.common.message;

import com.base.log.MyLog;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BunnyShareData implements Serializable {
    /**
     * Value that isBunnyType compares extType against.
     */
    public static String shareTypeKey = "share_type_key_bunny";

    private String tag = "BunnyShareData";
    private String name;
    private double price;
    private int generation;
    private String pic;
    private String color;
    private String extType;

    /**
     * Expects every field, including ext_type, inside the JSON; only color is optional. Fields are
     * read in order, so a missing ext_type after a valid pic leaves name, price, generation and
     * pic set but extType null. Null input and the literal string "null" both give an empty
     * instance.
     */
    public BunnyShareData(String dataJson) {
        if (dataJson == null || dataJson.equals("null"))
            return;
        try {
            JSONObject jsonObj = new JSONObject(dataJson);
            name = jsonObj.getString("name");
            // price and generation are read as strings and then parsed; a non-numeric value throws
            // NumberFormatException, which is caught below without logging.
            price = Double.parseDouble(jsonObj.getString("price"));
            generation = Integer.parseInt(jsonObj.getString("generation"));
            pic = jsonObj.getString("pic");
            extType = jsonObj.getString("ext_type");
            if (jsonObj.has("color"))
                color = jsonObj.getString("color");
        } catch (JSONException e) {
            MyLog.infoWithThrowable(tag, e);
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Here color is required and the ext type comes from the argument. Color is read before
     * extType is assigned, so a missing color leaves extType null and isBunnyType returns false.
     */
    public BunnyShareData(String dataJson, String extType) {
        if (dataJson == null)
            return;
        try {
            JSONObject jsonObj = new JSONObject(dataJson);
            name = jsonObj.getString("name");
            price = Double.parseDouble(jsonObj.getString("price"));
            generation = Integer.parseInt(jsonObj.getString("generation"));
            pic = jsonObj.getString("pic");
            color = jsonObj.getString("color");
            this.extType = extType;
        } catch (JSONException e) {
            MyLog.infoWithThrowable(tag, e);
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public String toJsonString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("name", name);
            obj.put("price", price);
            obj.put("generation", generation);
            obj.put("pic", pic);
            obj.put("ext_type", extType);
            obj.put("color", color);
        } catch (Throwable e) {
            MyLog.debugWithThrowable(tag, e);
        }

        return obj.toString();
    }

    public boolean isBunnyType() {
        return extType != null && extType.equals(shareTypeKey);
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public int getGeneration() {
        return generation;
    }

    public String getPic() {
        return pic;
    }

    public String getColor() {
        return color;
    }
}
