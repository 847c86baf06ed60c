/*
 * Contact or group card whose phone numbers and emails are each kept as one comma-separated string
 * and split back into arrays when read. The array constructor joins its phone and email arrays
 * with SEPERATOR and delegates to the full constructor with no cropIcon.
 */
package com.xiaomi.channel.pojo;

import android.text.TextUtils;

import com.base.utils.string.XMStringUtils;

public class Card {
    public String account; //群组UUID
    public String name;
    public String icon; //头像
    public String crop;
    public String sex;
    public String phoneNumber;
    public String email;
    public String location;
    public String cropIcon;
    public int age;
    public String description;
    public int memberCount;
    public int type;//群组的类型
    public long id;
    
    public final static int CARD_TYPE_USER_CARD = 0;
    public final static int CARD_TYPE_PRIVATE_MUC_CARD = 1;
    public final static int CARD_TYPE_SCHOOL_MUC_CARD = 2;
    public final static int CARD_TYPE_COMPANY_MUC_CARD = 3;
    public final static int CARD_TYPE_CONTACT_CARD = 4;
    public final static int CARD_TYPE_SUBSCRIBE_CARD = 5;
    public final static int CARD_TYPE_UNION_MUC_CARD = 6;
    
    /**
     * A number or address that itself contains a comma is split at that comma when read back.
     */
    public final static String SEPERATOR = ",";
    
    public Card() {
    	
    }
    
    public Card(String account, String name, String icon, String crop, String sex, String[] phoneNumber, String[] email,String description,int memberCount,int type) {
        this(account, name, icon, crop, sex, XMStringUtils.join(phoneNumber, SEPERATOR), XMStringUtils.join(email, SEPERATOR),description,memberCount,type,null);
    }
    
    /**
     * age, location and id are not set by either constructor and keep their defaults.
     */
    public Card(String account, String name, String icon, String crop, String sex, String phoneNumber, String email,String description,int memberCount,int type,String cropIcon) {
        this.account = account;
        this.name = name;
        this.icon = icon;
        this.crop = crop;
        this.sex = sex;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.description = description;
        this.memberCount = memberCount;
        this.type = type;
        this.cropIcon = cropIcon;
    }
    
    public String[] getPhones() {
        // Returns null, not an empty array, for a null or empty string; "123,456" gives
        // ["123","456"].
        return TextUtils.isEmpty(phoneNumber) ? null : phoneNumber.split(SEPERATOR);
    }
    
    /**
     * Null when there are no phones; ",456" yields an empty first element, so this can return "".
     */
    public String getFirstPhone() {
        String phone = null;
        String[] p = getPhones();
        if(p != null && p.length > 0) {
            phone = p[0];
        }
        return phone;
    }
    
    public String[] getEmails() {
        return TextUtils.isEmpty(email) ? null : email.split(SEPERATOR);
    }
    
    public String getFirstEmail() {
        String mail = null;
        String[] e = getEmails();
        if(e != null && e.length > 0) {
            mail = e[0];
        }
        return mail;
    }
}
