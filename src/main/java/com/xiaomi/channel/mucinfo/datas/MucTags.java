/*
 * Holds a pair of category ids and names plus a list of tags. It can be built from JSON, from
 * comma-joined strings, or from a Parcel, and written back to JSON or a Parcel. initWithJson and
 * toJson share one set of keys, so a round trip keeps every field.
 */
package com.xiaomi.channel.mucinfo.datas;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.base.log.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MucTags implements Parcelable{
	
	private int categoryId1;  //一级标签id
	private int categoryId2;  //二级标签id
	private String name1; //一级标签名字
	private String name2; //二级标签名字
	/**
	 * Stored separately from tagList and never checked against its length.
	 */
	private int tagListSize; //推荐标签的大小
	private ArrayList<MucTag> tagList = new ArrayList<MucTag>();  //推荐标签列表
	
	
	public MucTags(){
		tagList = new ArrayList<MucTag>();
	}
	
	public MucTags(String json){
		tagList = new ArrayList<MucTag>();
		initWithJson(json);
	}
	
	/**
	 * Splits "id1,id2" and "name1,name2" at the comma; for example, "3,7" gives categoryId1 3 and
	 * categoryId2 7. Input without a comma fails at index 1, and the error is logged. The fields
	 * set so far are kept, the later ones stay unset, and tagList remains an empty list.
	 */
	public MucTags(String categoryId, String categoryName, int tagListSize, ArrayList<MucTag> list){
		tagList = new ArrayList<MucTag>();
		try{
			if(!TextUtils.isEmpty(categoryId)){
				String[]  categoryIdArray = categoryId.split(",");
				categoryId1 = Integer.parseInt(categoryIdArray[0]);
				categoryId2 = Integer.parseInt(categoryIdArray[1]);
			}
			
			if(!TextUtils.isEmpty(categoryName)){
				String[] categoryNameArray = categoryName.split(",");
				name1 = categoryNameArray[0];
				name2 = categoryNameArray[1];
			}
			
			this.tagListSize = tagListSize;
			// Keeps a reference to the caller's list itself, so later changes made through either
			// reference are shared.
			tagList = list;
		}catch(Exception e){
			MyLog.e(e);
		}
	}
	
	public static final Parcelable.Creator<MucTags> CREATOR = new Parcelable.Creator<MucTags>(){

		@Override
		public MucTags createFromParcel(Parcel source) {
			return new MucTags(source);
		}

		@Override
		public MucTags[] newArray(int size) {
			return new MucTags[size];
		}
		
	};
	
	/**
	 * Reads fields in the order writeToParcel writes them, so the two must always change together.
	 */
	private MucTags(Parcel source){
		tagList = new ArrayList<MucTag>();
		categoryId1 = source.readInt();
		categoryId2 = source.readInt();
	    tagListSize = source.readInt();
		name1 = source.readString();
		name2 = source.readString();
	    source.readTypedList(tagList, MucTag.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(categoryId1);
		dest.writeInt(categoryId2);
		dest.writeInt(tagListSize);
		dest.writeString(name1);
		dest.writeString(name2);
		dest.writeTypedList(tagList);
	}

	public int getCategoryId1() {
		return categoryId1;
	}

	public void setCategoryId1(int categoryId1) {
		this.categoryId1 = categoryId1;
	}

	public int getCategoryId2() {
		return categoryId2;
	}

	public void setCategoryId2(int categoryId2) {
		this.categoryId2 = categoryId2;
	}

	public int getTagListSize() {
		return tagListSize;
	}

	public void setTagListSize(int tagListSize) {
		this.tagListSize = tagListSize;
	}

	public String getName1() {
		return name1;
	}

	public void setName1(String name1) {
		this.name1 = name1;
	}

	public String getName2() {
		return name2;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}

	public List<MucTag> getTagList() {
		return tagList;
	}

	public void setTagList(ArrayList<MucTag> tagList) {
		this.tagList = tagList;
	}

	
	private static final String KEY_CATEGORY_ID1 = "categoryId1";
	private static final String KEY_CATEGORY_ID2 = "categoryId2";
	private static final String KEY_TAG_LIST_SIZE = "tagListSize";
	private static final String KEY_NAME1 = "name1";
	private static final String KEY_NAME2 = "name2";
	private static final String KEY_TAG_LIST = "tagList";
	
	/**
	 * Missing keys read as 0 or "". tagList is replaced only when a tagList array is present;
	 * otherwise the current list stays. Null or empty json changes nothing.
	 */
	public void initWithJson(String json){
		if(!TextUtils.isEmpty(json)){
			try{
				JSONObject jsonObject = new JSONObject(json);
				categoryId1 = jsonObject.optInt(KEY_CATEGORY_ID1,0);
				categoryId2 = jsonObject.optInt(KEY_CATEGORY_ID2,0);
				tagListSize = jsonObject.optInt(KEY_TAG_LIST_SIZE,0);
				name1 = jsonObject.optString(KEY_NAME1,"");
				name2 = jsonObject.optString(KEY_NAME2,"");
				JSONArray jsonArray = jsonObject.optJSONArray(KEY_TAG_LIST);
				if(jsonArray != null){
					tagList = new ArrayList<MucTag>();
					for(int i = 0, len = jsonArray.length(); i < len; i++){
						JSONObject object = jsonArray.getJSONObject(i);
						MucTag mt = new MucTag(object.toString());
						tagList.add(mt);
					}
				}
			}catch(JSONException e){
				MyLog.e(e);
			}
		}
	}
	
	/**
	 * Always writes a tagList array, which is empty when the list is null or empty. On a JSON
	 * error the error is logged and the fields added so far are still returned.
	 */
	public String toJson(){
		JSONObject jsonObject = new JSONObject();
		try{
			jsonObject.put(KEY_CATEGORY_ID1, categoryId1);
			jsonObject.put(KEY_CATEGORY_ID2, categoryId2);
			jsonObject.put(KEY_TAG_LIST_SIZE, tagListSize);
			jsonObject.put(KEY_NAME1, name1);
			jsonObject.put(KEY_NAME2, name2);
			JSONArray jsonArray = new JSONArray();
			if(tagList != null && tagList.size() > 0){
				for(MucTag mt : tagList){
					JSONObject object = new JSONObject(mt.toJson());
					jsonArray.put(object);
				}
			}
			jsonObject.put(KEY_TAG_LIST, jsonArray);
		}catch(JSONException e){
			MyLog.e(e);
		}
		
		return jsonObject.toString();
	}
	
	
}
