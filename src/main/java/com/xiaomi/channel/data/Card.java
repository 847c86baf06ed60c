/*
 * Holds the data of one card, whose kind is one of the CARD_TYPE_* values kept in type. Phone
 * numbers and emails are each stored as one SEPERATOR-joined string, which getPhones and getEmails
 * split back into arrays. toJSONObject and parseJSONObject convert the card to and from a JSON
 * object keyed by the JSON* constants. id is not part of that JSON, so it only carries over
 * through the pojo constructor and toPojoCard.
 */
package com.xiaomi.channel.data;

import android.text.TextUtils;

import com.base.utils.string.XMStringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Card implements Serializable {

	/**
	 * Values stored in type; nothing in this class checks that type holds one of them.
	 */
	public static final int CARD_TYPE_USER_CARD = 0;
	public static final int CARD_TYPE_PRIVATE_MUC_CARD = 1;
	public static final int CARD_TYPE_SCHOOL_MUC_CARD = 2;
	public static final int CARD_TYPE_COMPANY_MUC_CARD = 3;
	public static final int CARD_TYPE_CONTACT_CARD = 4;
	public static final int CARD_TYPE_SUBSCRIBE_CARD = 5;
	public static final int CARD_TYPE_UNION_MUC_CARD = 6;
	/**
	 * Joins the phone and email lists in the array constructor and splits them again in getPhones
	 * and getEmails, so a number or address containing a comma would come back as two entries.
	 */
	public static final String SEPERATOR = ",";
	public long id;
	public String account;
	public String name;
	public String icon;
	public String crop;
	public String cropIcon;
	public String sex;
	public String phoneNumber;
	public String email;
	public String description;
	public int memberCount;
	public int type;

	public int age;
	public String location;

	/**
	 * Instance constants whose values match the JSON* keys below.
	 */
	public final String accountColumn = "account";
	public final String nameColumn = "name";
	public final String iconColumn = "icon";
	public final String cropColumn = "crop";
	public final String sexColumn = "sex";
	public final String phoneNumberColumn = "phoneNumber";
	public final String emailColumn = "email";
	public final String descriptionColumn = "description";
	public final String memberCountColumn = "memberCount";
	public final String typeColumn = "type";
	public final String cropIconColumn = "cropIcon";
	public final String ageColumn = "age";
	public final String locationColumn = "location";

	public Card() {
	}

	public Card(String account, String name, String icon, String crop, String sex, String[] phoneNumbers, String[] emails, String description, int memberCount, int type) {
		// Joins each array into one string with SEPERATOR and leaves cropIcon null; id, age and
		// location keep their defaults.
		this(account, name, icon, crop, sex, XMStringUtils.join(phoneNumbers, SEPERATOR), XMStringUtils.join(emails,
				SEPERATOR), description, memberCount, type, null);
	}

	public Card(String account, String name, String icon, String crop, String sex, String phoneNumber, String email,
			String description, int memberCount, int type, String cropIcon) {
		super();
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
		// Null for a null or empty string; String.split drops trailing empty pieces, so "123,456,"
		// gives ["123", "456"].
		return TextUtils.isEmpty(phoneNumber) ? null : phoneNumber.split(SEPERATOR);
	}

	public String getFirstPhone() {
		String[] phones = getPhones();
		String ret = null;
		// The length check is needed because a value of only separators splits to an empty array;
		// "," gives length 0, so the result is null rather than an index error.
		if (phones != null && phones.length > 0) {
			ret = phones[0];
		}
		return ret;
	}

	public String[] getEmails() {
		// Same splitting rule as getPhones.
		return TextUtils.isEmpty(email) ? null : email.split(SEPERATOR);
	}

	public String getFirstEmail() {
		String[] emails = getEmails();
		String ret = null;
		if (emails != null && emails.length > 0) {
			ret = emails[0];
		}
		return ret;
	}

	static final String JSONACCOUNT = "account";
	static final String JSONNAME = "name";
	static final String JSONICON = "icon";
	static final String JSONCROP = "crop";
	static final String JSONSEX = "sex";
	static final String JSONPHONENUMBER = "phoneNumber";
	static final String JSONEMAIL = "email";
	static final String JSONDESCRIPTION = "description";
	static final String JSONMEMBERCOUNT = "memberCount";
	static final String JSONTYPE = "type";
	static final String JSONCROPICON = "cropIcon";

	static final String JSONAGE = "age";
	static final String JSONLOCATION = "location";

	/**
	 * Null or empty strings are left out of the object, while memberCount, type and age are always
	 * written, even when they are 0.
	 */
	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {
			if (!TextUtils.isEmpty(account)) {
				json.put(JSONACCOUNT, account);
			}
			if (!TextUtils.isEmpty(name)) {
				json.put(JSONNAME, name);
			}
			if (!TextUtils.isEmpty(icon)) {
				json.put(JSONICON, icon);
			}
			if (!TextUtils.isEmpty(crop)) {
				json.put(JSONCROP, crop);
			}
			if (!TextUtils.isEmpty(sex)) {
				json.put(JSONSEX, sex);
			}
			if (!TextUtils.isEmpty(phoneNumber)) {
				json.put(JSONPHONENUMBER, phoneNumber);
			}
			if (!TextUtils.isEmpty(email)) {
				json.put(JSONEMAIL, email);
			}
			if (!TextUtils.isEmpty(description)) {
				json.put(JSONDESCRIPTION, description);
			}
			json.put(JSONMEMBERCOUNT, memberCount);
			json.put(JSONTYPE, type);
			if (!TextUtils.isEmpty(cropIcon)) {
				json.put(JSONCROPICON, cropIcon);
			}
			json.put(JSONAGE, age);
			if (!TextUtils.isEmpty(location)) {
				json.put(JSONLOCATION, location);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Invalid JSON throws in the JSONObject constructor before any assignment, so the card keeps
	 * its old values and the exception is only printed.
	 */
	public void parseJSONObject(String objString) {
		try {
			JSONObject json = new JSONObject(objString);
			// optString yields "" for a missing key, so a field left out by toJSONObject comes
			// back as "" rather than null.
			account = json.optString(JSONACCOUNT);
			name = json.optString(JSONNAME);
			icon = json.optString(JSONICON);
			crop = json.optString(JSONCROP);
			sex = json.optString(JSONSEX);
			phoneNumber = json.optString(JSONPHONENUMBER);
			email = json.optString(JSONEMAIL);
			description = json.optString(JSONDESCRIPTION);
			// optInt yields 0 for a missing or non-numeric value.
			memberCount = json.optInt(JSONMEMBERCOUNT);
			type = json.optInt(JSONTYPE);
			cropIcon = json.optString(JSONCROPICON);
			age = json.optInt(JSONAGE);
			location = json.optString(JSONLOCATION);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The same card as the other card model, com.xiaomi.channel.pojo.Card, which the card
	 * messages, the card table and the upload of history take; every field is copied.
	 */
	public Card(com.xiaomi.channel.pojo.Card card) {
		this(card.account, card.name, card.icon, card.crop, card.sex, card.phoneNumber, card.email,
				card.description, card.memberCount, card.type, card.cropIcon);
		this.id = card.id;
		this.age = card.age;
		this.location = card.location;
	}

	/**
	 * This card as the other card model, com.xiaomi.channel.pojo.Card (see the constructor
	 * above); every field is copied.
	 */
	public com.xiaomi.channel.pojo.Card toPojoCard() {
		com.xiaomi.channel.pojo.Card card = new com.xiaomi.channel.pojo.Card(account, name, icon, crop, sex,
				phoneNumber, email, description, memberCount, type, cropIcon);
		card.id = id;
		card.age = age;
		card.location = location;
		return card;
	}
}
