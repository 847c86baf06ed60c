/*
 * Holds two integer-keyed maps, visible types and group names, and converts them to and from a
 * JSON object whose keys are the integers written as decimal strings. Java serialization is done
 * by hand: the object is written as that JSON text and rebuilt from it, not from its fields.
 */
package com.xiaomi.channel.buddysearch;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuddySearchConfig implements Serializable {
  private static final long serialVersionUID = 1L;
  
  /**
   * Passed to each BuddySearchCursor the adapter creates as its visible types.
   */
  public SparseIntArray mVisibleTypes = new SparseIntArray();
  public SparseArray<String> mGroupNames = new SparseArray<String>();
  
  public JSONObject toJsonObject() throws JSONException {
    JSONObject jo = new JSONObject();
    JSONObject joVisibleTypes = new JSONObject();
    JSONObject joGroupNames = new JSONObject();
    
    int i, size;
    // Each pair becomes a string-keyed JSON entry; key 3 with value 1 is written as "3":1.
    for (i = 0, size = mVisibleTypes.size(); i < size; ++i) {
      Integer key = mVisibleTypes.keyAt(i);
      Integer value = mVisibleTypes.valueAt(i);
      joVisibleTypes.put(String.valueOf(key), value);
    }
    
    for (i = 0, size = mGroupNames.size(); i < size; ++i) {
      Integer key = mGroupNames.keyAt(i);
      String value = mGroupNames.valueAt(i);
      joGroupNames.put(String.valueOf(key), value);
    }
    
    jo.put("visible_types", joVisibleTypes);
    jo.put("group_names", joGroupNames);
    
    return jo;
  }
  
  public String toJsonString() throws JSONException {
    return toJsonObject().toString();
  }
  
  /**
   * Both maps are replaced before reading, so if either section is missing, getJSONObject throws
   * and leaves the maps empty.
   */
  public void fromJsonObject(JSONObject jo) throws JSONException {
    mVisibleTypes = new SparseIntArray();
    mGroupNames = new SparseArray<String>();
    
    JSONObject joVisibleTypes = jo.getJSONObject("visible_types");
    JSONObject joGroupNames = jo.getJSONObject("group_names");
    
    // JSON keys are the integer keys as strings; a non-numeric key makes getInt throw
    // JSONException. An empty object returns null names and is read as no entries.
    JSONArray visibleTypes = joVisibleTypes.names();
    for (int i = 0, size = visibleTypes == null ? 0 : visibleTypes.length(); i < size; ++i) {
      Integer key = visibleTypes.getInt(i);
      Integer value = joVisibleTypes.getInt(String.valueOf(key));
      mVisibleTypes.put(key, value);
    }
    
    JSONArray groupNames = joGroupNames.names();
    for (int i = 0, size = groupNames == null ? 0 : groupNames.length(); i < size; ++i) {
      Integer key = groupNames.getInt(i);
      String value = joGroupNames.getString(String.valueOf(key));
      mGroupNames.put(key, value);
    }
  }
  
  public void fromJsonString(String jsonString) throws JSONException {
    JSONObject jo = new JSONObject(jsonString);
    fromJsonObject(jo);
  }
  
  /**
   * Writes a length prefix, then each char as a 4-byte int; a 10-char string takes 4 + 40 = 44
   * bytes.
   */
  private void writeObject(ObjectOutputStream out) throws IOException, JSONException {
    String jsonString = toJsonString();
    out.writeInt(jsonString.length());
    for (int i = 0; i < jsonString.length(); ++i) {
      out.writeInt(jsonString.charAt(i));
    }
  }
  
  /**
   * Reads the layout writeObject produces. Field initializers do not run on deserialization, but
   * fromJsonObject assigns both maps anew, so they are non-null afterwards.
   */
  private void readObject(ObjectInputStream in) throws IOException, JSONException {
    int jsonStringLength = in.readInt();
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < jsonStringLength; ++i) {
      char c = (char) in.readInt();
      sb.append(c);
    }
    String jsonString = sb.toString();
    fromJsonString(jsonString);
  }
}
