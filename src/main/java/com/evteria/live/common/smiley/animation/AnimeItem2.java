/*
 * Describes one frame of an animated pack. When the name has the form number_stem, the number
 * becomes the picture id and the stem gives a GIF path inside that pack's directory. The
 * name-taking constructors and readFromJson all pass the name through parseFileName. JSON
 * conversion covers every field, and AnimeInfo uses it to nest frames. Two items with the same
 * non-null name are equal.
 */
package com.evteria.live.common.smiley.animation;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.mi.live.data.assist.Attachable;

@SuppressWarnings("FieldCanBeLocal")
public class AnimeItem2 implements Attachable, Serializable {

	private static final long serialVersionUID = 7360388157202961941L;
	private int id;

	private int picId;

	private String name;

	/**
	 * The field default of 2 applies only to new items; readFromJson sets 0 when the key is
	 * absent.
	 */
	private int frame = 2;

	private String description;

	private String url;

	private String filePath;

	/**
	 * -1 means no resource id, which is what hasResId tests for.
	 */
	private int resId = -1;

	private String iconUrl;

	private String iconPath;

	private String desc;

	private int position;


	public AnimeItem2() {
	}

	public AnimeItem2(String name) {
		this.name = name;
		parseFileName(name);
	}

	public AnimeItem2(String name, String description, int position, int resId) {
		this(name);
		this.description = description;
		this.resId = resId;
		this.position = position;
	}

	public AnimeItem2(String name, String filePath) {
		this(name);
		// Assigned after this(name), so it overrides the derived path.
		this.filePath = filePath;
	}

	/**
	 * Name 12_3 gives picId 12 and the path getPackageDir(12) + 3.gif. With no underscore, picId
	 * is still set and the path is kept. A non-numeric prefix changes nothing, since errors are
	 * swallowed.
	 */
	private void parseFileName(String name) {
		if(name == null) {
			return;
		}
		try {
			String[] parts = name.split("_");
			picId = Integer.valueOf(parts[0]);
			filePath = AnimeEmoticonManager.getPackageDir(picId) + parts[1] + ".gif";
		} catch (Throwable t) {
		}
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof AnimeItem2) {
			String objName = ((AnimeItem2) object).getName();
			if (objName != null && objName.equals(this.name)) {
				return true;
			}
		}
		// Otherwise falls back to identity.
		return super.equals(object);
	}

	public boolean hasFilePath() {
		return filePath != null;
	}

	public boolean hasResId() {
		return resId != -1;
	}

	public int getResId() {
		return resId;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getName() {
		return this.name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return this.url;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getIconUrl() {
		return this.iconUrl;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getIconPath() {
		return this.iconPath;
	}

	public boolean isFileExists() {
		if (this.filePath == null) {
			return false;
		}
		// Checks the disk on each call; a null path returns false without touching the file
		// system.
		return new File(this.filePath).exists();
	}

	public int getPosition() {
		return this.position;
	}

	public String toJsonString() {
		JSONObject object = this.toJson();
		// null only when toJson hit a JSONException.
		if (object != null) {
			return object.toString();
		} else {
			return null;
		}
	}

	public JSONObject toJson() {
		JSONObject object = new JSONObject();
		try {
			object.put("id", this.id);
			// Written as "pic"; readFromJson reads "pid" and falls back to "pic".
			object.put("pic", this.picId);
			object.put("name", this.name);
			object.put("frame", this.frame);
			object.put("description", this.description);
			object.put("url", this.url);
			object.put("filePath", this.filePath);
			object.put("resId", this.resId);
			object.put("iconUrl", this.iconUrl);
			object.put("iconPath", this.iconPath);
			object.put("desc", this.desc);
			return object;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean parseJson(String jsonStr) {
		try {
			this.readFromJson(new JSONObject(jsonStr));
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	public void readFromJson(JSONObject object) {
		this.id = object.optInt("id");
		picId = object.optInt("pid", object.optInt("pic"));
		name = object.optString("name");
		frame = object.optInt("frame");
		description = object.optString("description");
		url = object.optString("url");
		filePath = object.optString("filePath");
		resId = object.optInt("resId");
		iconUrl = object.optString("iconUrl");
		iconPath = object.optString("iconPath");
		desc = object.optString("desc");
		// Runs last, so a parsable name overrides the filePath just read.
		parseFileName(name);
	}


}
