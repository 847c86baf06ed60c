/*
 * Holds one animated emoticon pack and round-trips it through JSON. String getters return an empty
 * string instead of null, and getFrames returns a new empty list, so callers need no null checks.
 * toJson always writes the numeric fields and writes string fields only when non-empty, with
 * frames nested under animeList as an array of JSON strings. parseJson reads the same keys back.
 * copy gives AnimeDownloadManager a separate instance whose status it can change.
 */
package com.evteria.live.common.smiley.animation;

import android.text.TextUtils;

import com.base.log.MyLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mi.live.data.assist.Attachable;

@SuppressWarnings("FieldCanBeLocal")
public class AnimeInfo implements Attachable, Serializable {

	private static final long serialVersionUID = -4394745261565715107L;
	private int id;
	private String desc;
	private String icon;
	private String name;
	private int price;
	private int size;
	private String author;
	private String headUrl;
	private String instruction;
	private List<AnimeItem2> frames;
	private String url;
	private String baseUrl;
	private int picCount;
	/**
	 * Written during download as 3 while downloading, 4 after a stored success, and 2 after
	 * failure or cancel.
	 */
	private int status;

	public AnimeInfo() {
	}

	public AnimeInfo(int id) {
		this.id = id;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getAuthor() {
		if(author != null) {
			return this.author;
		} else {
			return "";
		}
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getHeadUrl() {
		if(headUrl != null){
			return headUrl;
		} else {
			return "";
		}
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getInstruction() {
		if(instruction != null){
			return instruction;
		}else{
			return "";
		}
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	/**
	 * The empty list returned for null frames is not stored, so adding to it changes nothing here.
	 */
	public List<AnimeItem2> getFrames() {
		return frames != null ? frames : new ArrayList<>();
	}

	public void setFrames(List<AnimeItem2> frames) {
		this.frames = frames;
	}

	public String getIcon() {
		if(icon != null) {
			return icon;
		} else {
			return "";
		}
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		if(name != null) {
			return name;
		} else {
			return "";
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		if(desc != null) {
			return desc;
		} else {
			return "";
		}
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUrl() {
		if(url!=null){
			return url;
		}

		return "";
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * No getter exists; baseUrl only travels through toJson, parseJson and copy.
	 */
	public void setBaseUrl(String baseUrl){
		this.baseUrl = baseUrl;
	}

	public int getPicCount(){
		return picCount;
	}

	public void setPicCount(int picCount){
		this.picCount = picCount;
	}

	public String toJsonString() {
		JSONObject jsonObject = toJson();
		return jsonObject.toString();
	}

	/**
	 * A JSONException is logged, and the partly filled object is still returned.
	 */
	public JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);
			// Empty and null strings are both omitted, and parseJson reads them back as empty
			// strings.
			if (!TextUtils.isEmpty(name)) {
				jsonObject.put("name", name);
			}
			if (!TextUtils.isEmpty(desc)) {
				jsonObject.put("desc", desc);
			}
			if (!TextUtils.isEmpty(icon)) {
				jsonObject.put("icon", icon);
			}
			jsonObject.put("price", price);
			jsonObject.put("size", size);
			if (!TextUtils.isEmpty(author)) {
				jsonObject.put("author", author);
			}
			if (!TextUtils.isEmpty(headUrl)) {
				jsonObject.put("headUrl", headUrl);
			}
			if (!TextUtils.isEmpty(instruction)) {
				jsonObject.put("instruction", instruction);
			}
			if (!TextUtils.isEmpty(url)) {
				jsonObject.put("url", url);
			}

			if(!TextUtils.isEmpty(baseUrl)){
				jsonObject.put("baseUrl", baseUrl);
			}

			jsonObject.put("picCount", picCount);

			jsonObject.put("status", status);
			// Each item goes in as its own JSON text, so every array entry must be parsed again,
			// as parseJson does through AnimeItem2.parseJson.
			if (frames != null && !frames.isEmpty()) {
				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < this.frames.size(); i++) {
					jsonArray.put(this.frames.get(i).toJsonString());
				}
				jsonObject.put("animeList", jsonArray);
			}
		} catch (JSONException e) {
			MyLog.errorWithTag("anime json", e.getMessage());
		}
		return jsonObject;
	}

	/**
	 * Missing keys become 0 or an empty string. Only a malformed top-level string returns false,
	 * and it fails before any field is assigned, so the object is left as it was.
	 */
	public boolean parseJson(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			this.id = jsonObject.optInt("id");
			this.name = jsonObject.optString("name");
			this.desc = jsonObject.optString("desc");
			this.icon = jsonObject.optString("icon");
			this.price = jsonObject.optInt("price");
			this.size = jsonObject.optInt("size");
			this.author = jsonObject.optString("author");
			this.headUrl = jsonObject.optString("headUrl");
			this.instruction = jsonObject.optString("instruction");
			this.url = jsonObject.optString("url");

			this.baseUrl = jsonObject.optString("baseUrl");

			this.picCount = jsonObject.optInt("picCount");

			this.status = jsonObject.optInt("status");
			// Without animeList the current frames are kept; with it they are replaced, and empty
			// entries are skipped.
			JSONArray jsonArray = jsonObject.optJSONArray("animeList");
			if (jsonArray != null) {
				this.frames = new ArrayList<>();
				for (int i = 0; i < jsonArray.length(); i++) {
					String str = jsonArray.optString(i);
					if (!TextUtils.isEmpty(str)) {
						AnimeItem2 frame = new AnimeItem2();
						frame.parseJson(str);
						frames.add(frame);
					}
				}
			}
			return true;
		} catch (JSONException e) {
			MyLog.errorWithTag("anime json", e.getMessage());
			return false;
		}
	}

	public AnimeInfo copy() {
		AnimeInfo info = new AnimeInfo();
		info.setId(this.id);
		info.setName(this.name);
		info.setDesc(this.desc);
		info.setIcon(this.icon);
		info.setPrice(this.price);
		info.setSize(this.size);
		info.setAuthor(this.author);
		info.setHeadUrl(this.headUrl);
		info.setInstruction(this.instruction);
		info.setUrl(this.url);

		info.setBaseUrl(this.baseUrl);
		info.setPicCount(this.picCount);
		info.setStatus(this.status);
		// The list is new, but its items are shared with this instance; an empty list is not
		// copied, which leaves the copy's frames null.
		if (frames != null && !frames.isEmpty()) {
			List<AnimeItem2> copyFrames = new ArrayList<>();
			copyFrames.addAll(frames);
			info.setFrames(copyFrames);
		}
		return info;
	}
}
