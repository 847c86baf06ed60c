/*
 * Models a three-level tag category tree and converts it to and from JSON, database column values
 * and Android parcels. A top-level MucTagCategory parses its own id, name and rank plus a children
 * array into a map of TagCategoryLevel1 keyed by child id. Each child copies its parent's id, name
 * and rank and takes its array position as its own rank. updateTagChildrenList then turns the map
 * into a list sorted by rank. TagLabel is the third level and can carry its parent
 * TagCategoryLevel1 across a parcel.
 */
package com.xiaomi.channel.data.muccategory;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.base.log.MyLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MucTagCategory {
	public static final String KEY_RANK = "rank";
	public static final String KEY_CHILD_RANK = "childRank";
	private static final String KEY_CREATETIME = "createtime";
	private static final String KEY_CHILDREN = "children";
	private static final String KEY_ICON = "icon";
	private static final String KEY_NAME = "name";
	private static final String KEY_ID = "id";
	private static final String KEY_HOT="hot";
	
	
	private int id;
	private String name;
	private int rank;
	//用来记录第二层数据
	private Map<Integer, TagCategoryLevel1> tagChildrenMap;
	/**
	 * Stays null until updateTagChildrenList or setTagChildrenList is called; the map is not kept
	 * in sync with it automatically.
	 */
	private List<TagCategoryLevel1> tagChildrenList;
	
	//用于对第二层数据的排序
	private Comparator<TagCategoryLevel1> mComparator=new Comparator<MucTagCategory.TagCategoryLevel1>() {
		@Override
		public int compare(TagCategoryLevel1 lhs, TagCategoryLevel1 rhs) {
			// Ascending by child rank; for ranks 2, 0, 1 the sorted order is 0, 1, 2, and since
			// Collections.sort is stable, equal ranks keep their map iteration order.
			return lhs.getRank()-rhs.getRank();
		}
	};
	
	
	public MucTagCategory() {
		super();
	}
	
	/**
	 * An empty or null string leaves every field at its default and the map null; malformed JSON
	 * is logged, and any fields or children read before the failure are kept.
	 */
	public MucTagCategory(String category){
		super();
		if(!TextUtils.isEmpty(category)){
			try {
				JSONObject jo=new JSONObject(category);
				id=jo.optInt(KEY_ID);
				name=jo.optString(KEY_NAME);
				rank=jo.optInt(KEY_RANK, 0);
				JSONArray childrenArray=jo.optJSONArray(KEY_CHILDREN);
				if(childrenArray!=null){
					int len=childrenArray.length();
					tagChildrenMap=new HashMap<Integer, TagCategoryLevel1>();
					for(int i =0; i<len; i++){
						JSONObject child=childrenArray.getJSONObject(i);
						// The child's rank is its index in the array, not any childRank in its
						// JSON, so the third element gets rank 2; the parent's rank is passed
						// through as parentRank.
						TagCategoryLevel1 categoryChildren=new TagCategoryLevel1(child.toString(),id,name,rank,i);
						tagChildrenMap.put(categoryChildren.getId(),categoryChildren);
					}
				}
			} catch (JSONException e) {
				MyLog.e(e);
			}
			
		}
	}
	/**
	 * 将已有的第二层数据赋给tagChildrenList，并对tagChildrenList进行排序
	 */
	public void updateTagChildrenList(){
		// Requires tagChildrenMap to be set first, either by the JSON constructor or by
		// setTagChildrenMap; each call builds a new list from the current map contents.
		tagChildrenList=new ArrayList<MucTagCategory.TagCategoryLevel1>(tagChildrenMap.values());
		Collections.sort(tagChildrenList, mComparator);
		
		
	}
	
	
	
	
	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	
	public Map<Integer, TagCategoryLevel1> getTagChildrenMap() {
		return tagChildrenMap;
	}
	public void setTagChildrenMap(Map<Integer, TagCategoryLevel1> tagChildrenMap) {
		this.tagChildrenMap = tagChildrenMap;
	}
	
	

	/**
	 * Children are written in HashMap iteration order, with each child's rank carried inside its
	 * own JSON; the children key is left out entirely when the map is null or empty. JSON errors
	 * are logged and yield an empty string.
	 */
	public String toJson(){
		String ret="";
		try {
			JSONObject jb=new JSONObject();
			jb.put(KEY_ID, id);
			jb.put(KEY_NAME, name);
			if(tagChildrenMap!=null&&tagChildrenMap.size()>0){
				JSONArray childrenArray=new JSONArray();
				for(TagCategoryLevel1 children:tagChildrenMap.values()){
					childrenArray.put(new JSONObject(children.toJson()));
					
				}
				
				jb.put(KEY_CHILDREN, childrenArray);
			}
			jb.put(KEY_RANK, rank);
			ret=jb.toString();
		} catch (JSONException e) {
			MyLog.e(e);
		}
		
		
		return ret;
	}
	
	public List<TagCategoryLevel1> getTagChildrenList() {
		return tagChildrenList;
	}

	public void setTagChildrenList(List<TagCategoryLevel1> tagChildrenList) {
		this.tagChildrenList = tagChildrenList;
	}
	
	/**
	 * 标签类型第二级别
	 *
	 */
	public static class TagCategoryLevel1 implements Parcelable{
		
		
		/**
		 * These keys, together with the outer class's id, name, icon, createtime, hot, rank and
		 * childRank keys, make up the child's JSON form.
		 */
		private static final String KEY_PARENT_ID = "parentId";
		private static final String KEY_PARENT_NAME = "parentName";
		private static final String KEY_TAG_LABEL_LIST = "tagLabelList";
		
		
		
		private int parentId;
		private String parentName;
		private int id=0;
		private String name="";
		private String icon="";
		private String createTime="";
		private int parentRank=0;
		private int rank=0;
		/**
		 * Treated as hot only when exactly 1; see isHot.
		 */
		private int hot=0;
		/**
		 * Carried through the parcel but never set from JSON or the extra string.
		 */
		public int resId=0;
		

		
		public TagCategoryLevel1() {
		}
		
		/**
		 * Must read fields in the same order writeToParcel writes them; rank and parentRank are
		 * not in the parcel, so a parceled copy has both at 0.
		 */
		public TagCategoryLevel1(Parcel in){
			parentId=in.readInt();
			id=in.readInt();
			parentName=in.readString();
			name=in.readString();
			icon=in.readString();
			createTime=in.readString();
			hot=in.readInt();
			resId=in.readInt();
		}
		
		public boolean isHot(){
			return hot==1;
		}
		
		/**
		 * In this JSON, "rank" is the parent's rank and "childRank" is this child's own rank.
		 * parentId and parentName are assigned only when their keys exist, so otherwise they keep
		 * their defaults.
		 */
		public TagCategoryLevel1(String categoryChildren){
			if(!TextUtils.isEmpty(categoryChildren)){
				try {
					JSONObject jo=new JSONObject(categoryChildren);
					id=jo.optInt(KEY_ID);
					name=jo.optString(KEY_NAME);
					icon=jo.optString(KEY_ICON);
					createTime=jo.optString(KEY_CREATETIME);
					if(jo.has(KEY_PARENT_ID)){
						parentId=jo.optInt(KEY_PARENT_ID);
					}
					if(jo.has(KEY_PARENT_NAME)){
						parentName=jo.optString(KEY_PARENT_NAME);
					}
					hot=jo.optInt(KEY_HOT);
					parentRank=jo.optInt(KEY_RANK);
					rank=jo.optInt(KEY_CHILD_RANK);

					
					
					
				} catch (JSONException e) {
					MyLog.e(e);
				}
			}
		}
		
		
		/**
		 * Packs hot, parentRank and rank into one JSON string for the database extra column;
		 * setExtra reverses it. For example, hot 1, parentRank 3 and rank 0 give
		 * {"hot":1,"rank":3,"childRank":0}.
		 */
		public String getExtra() {
			JSONObject jb=new JSONObject();
			try {
				jb.put(KEY_HOT, hot);
				jb.put(KEY_RANK, parentRank);
				jb.put(KEY_CHILD_RANK, rank);
			} catch (JSONException e) {
				MyLog.e(e);
			}
			
			
			return jb.toString();
		}

		public void setParentRank(int parentRank) {
		}

		public TagCategoryLevel1(String categoryChildren ,int parentId,String parentName,int parentRank,int rank){
			// Parses the JSON first, then overwrites the parent fields and rank with the
			// arguments, so the arguments win over any values in the JSON.
			this(categoryChildren);
			this.parentId=parentId;
			this.parentName=parentName;
			this.parentRank=parentRank;
			this.rank=rank;
		}
		
		public int getParentId() {
			return parentId;
		}
		public void setParentId(int parentId) {
			this.parentId = parentId;
		}
		public int getParentRank() {
			return parentRank;
		}
		public String getParentName() {
			return parentName;
		}
		public void setParentName(String parentName) {
			this.parentName = parentName;
		}
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getIcon() {
			return icon;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public String getCreateTime() {
			return createTime;
		}
		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		/**
		 * Missing keys reset their field to 0 rather than keeping the old value; an empty or null
		 * string changes nothing.
		 */
		public void setExtra(String extra) {
			if(!TextUtils.isEmpty(extra)){
				try {
					JSONObject jo=new JSONObject(extra);
					hot=jo.optInt(KEY_HOT, 0);
					parentRank=jo.optInt(KEY_RANK, 0);
					rank=jo.optInt(KEY_CHILD_RANK, 0);
				} catch (JSONException e) {
					MyLog.e(e);
				}
				
			}
		}



		public int getRank() {
			return rank;
		}

		public void setRank(int rank) {
			this.rank = rank;
		}

		/**
		 * Writes every field except resId, using the same key names the string constructor reads,
		 * so the output parses back with parent fields and ranks intact.
		 */
		public String toJson(){
			String ret="";
			try {
				JSONObject jb=new JSONObject();
				jb.put(KEY_ID, id);
				jb.put(KEY_NAME, name);
				jb.put(KEY_PARENT_ID, parentId);
				jb.put(KEY_PARENT_NAME, parentName);
				jb.put(KEY_ICON,icon);
				jb.put(KEY_CREATETIME,createTime);
				jb.put(KEY_HOT, hot);
				jb.put(KEY_RANK, parentRank);
				jb.put(KEY_CHILD_RANK, rank);
				ret=jb.toString();
			} catch (JSONException e) {
				MyLog.e(e);
			}
			
			
			return ret;
		}


		@Override
		public int describeContents() {
			return 0;
		}


		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Field order here must match the Parcel constructor exactly, or fields will be read
			// into the wrong members.
			dest.writeInt(parentId);
			dest.writeInt(id);
			dest.writeString(parentName);
			dest.writeString(name);
			dest.writeString(icon);
			dest.writeString(createTime);
			dest.writeInt(hot);
			dest.writeInt(resId);
		}
		
		public static final Creator<TagCategoryLevel1> CREATOR=new Parcelable.Creator<MucTagCategory.TagCategoryLevel1>() {

			@Override
			public TagCategoryLevel1 createFromParcel(Parcel source) {

				return new TagCategoryLevel1(source);
			}

			@Override
			public TagCategoryLevel1[] newArray(int size) {

				return new TagCategoryLevel1[size];
			}
		};
	}
	
	/**
	 * 标签类型第三级别
	 *
	 */
	public static class TagLabel implements Parcelable{
		private static final String KEY_GROUP_COUNT="group_count";
		private int id;
		private String name;
		private int groupCount;
		private int type;

		private TagCategoryLevel1 parentCategory;

		public TagLabel() {

		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeString(name);	
			dest.writeInt(groupCount);
			// The parent category is written as a nested parcelable, and the Parcel constructor
			// reads it at the same position.
			dest.writeParcelable(parentCategory, flags);
			dest.writeInt(type);
		}
		public TagLabel(Parcel in) {
			this.id=in.readInt();
			this.name=in.readString();
			this.groupCount=in.readInt();
			// The class loader is needed so the nested TagCategoryLevel1 parcel can be resolved
			// back to its class.
			this.parentCategory=in.readParcelable(TagCategoryLevel1.class.getClassLoader());
			this.type=in.readInt();
		}

		public TagLabel(String tagLabel) {
			if(!TextUtils.isEmpty(tagLabel)){
				try {
					JSONObject jo=new JSONObject(tagLabel);
					this.id=jo.optInt(KEY_ID);
					this.name=jo.optString(KEY_NAME);
					this.groupCount=jo.optInt(KEY_GROUP_COUNT);
					// Labels built from JSON always get type 1, while the no-arg constructor
					// leaves type 0.
					this.type=1;
				} catch (JSONException e) {
					MyLog.e(e);
				}
			}
		}
		
		public TagCategoryLevel1 getParentCategory() {
			return parentCategory;
		}

		public void setParentCategory(TagCategoryLevel1 parentCategory) {
			this.parentCategory = parentCategory;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getGroupCount() {
			return groupCount;
		}

		public void setGroupCount(int groupCount) {
			this.groupCount = groupCount;
		}
		
		
		
		
		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		/**
		 * Writes only id, name and group_count; type and the parent category are not included.
		 */
		public String toJson(){
			String ret="";
			try {
				JSONObject jo=new JSONObject();
				jo.put(KEY_ID, id);
				jo.put(KEY_NAME,name);
				jo.put(KEY_GROUP_COUNT,groupCount);
				ret=jo.toString();
			} catch (JSONException e) {
				MyLog.e(e);
			}
			
			return ret;
			
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public static final Creator<TagLabel> CREATOR=new Parcelable.Creator<MucTagCategory.TagLabel>() {

			@Override
			public TagLabel createFromParcel(Parcel source) {
				return new TagLabel(source);
			}

			@Override
			public TagLabel[] newArray(int size) {
				return new TagLabel[size];
			}
		};
		
		@Override
		public boolean equals(Object o) {
			// Labels compare equal by id alone, so two labels with the same id under different
			// parents are treated as equal.
			return id==((TagLabel) o).getId();
		}
	}

}
