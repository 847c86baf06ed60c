/*
 * Value object for one smiley package, built either from a server JSON object or through the
 * nested Builder. After construction, only the raw JSON string can change. Neither constructor
 * sets that string; callers attach it afterwards with setJsonString.
 */
package com.xiaomi.channel.smileypick;

import org.json.JSONObject;

public class SmileyPackage {
	private int mId;
	private int mItemOrder;
	private String mThumbPic;
	private String mUrl;
	private long mSize;
	private String mStatus;
	private String mJsonString;
	public void setJsonString(String jsonString){
		mJsonString = jsonString;
	}
	public String getJsonString(){
		return mJsonString;
	}
	
	public String getStatus(){
		return mStatus;
	}
	public int getItemOrder(){
		return mItemOrder;
	}
	public String getUrl() {
		return mUrl;
	}
	
	public int getId(){
		return mId;
	}

	/**
	 * Copies every field from the builder; mJsonString stays null.
	 */
	public SmileyPackage(Builder builder){
		mId = builder.mId;
		mItemOrder = builder.mItemOrder;
		mThumbPic = builder.mThumbPic;
		mUrl = builder.mUrl;
		mSize = builder.mSize;
		mStatus = builder.mStatus;
	}

	/**
	 * The opt getters never throw here. Missing keys give 0 for id, itemOrder and size, and an
	 * empty string for thumbPic, url and status.
	 */
	public SmileyPackage(JSONObject jsonObject){
		mId = jsonObject.optInt("id");
		mThumbPic = jsonObject.optString("thumbPic");
		mUrl = jsonObject.optString("url");
		mSize = jsonObject.optLong("size");
		mItemOrder = jsonObject.optInt("itemOrder");
		mStatus = jsonObject.optString("status");
	}
	
	public static class Builder{
		private int mId;
		private int mItemOrder;
		private String mThumbPic;
		private String mUrl;
		private long mSize;
		private String mStatus;

		/**
		 * The id is the only required value; unset options stay 0 or null.
		 */
		public Builder(int id){
			mId = id;
		}
		public Builder itemOrder(int itemOrder){
			mItemOrder = itemOrder;
			return this;
		}
		public Builder thumbPic(String thumbPic){
			mThumbPic = thumbPic;
			return this;
		}
		public Builder url(String url){
			mUrl = url;
			return this;
		}
		public Builder size(long size){
			mSize = size;
			return this;
		}
		public Builder status(String status){
			mStatus = status;
			return this;
		}
		public SmileyPackage build(){
			return new SmileyPackage(this);
		}
	}
	
	@Override
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("id:");
		stringBuffer.append(mId);
		stringBuffer.append(",thumbPic:");
		stringBuffer.append(mThumbPic);
		stringBuffer.append(",url:");
		stringBuffer.append(mUrl);
		stringBuffer.append(",size:");
		stringBuffer.append(mSize);
		return stringBuffer.toString();
	}
	
}
