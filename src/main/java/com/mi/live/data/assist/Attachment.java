/*
 * Models a message attachment: remote url, local path, dimensions, storage keys, checksum and mime
 * type, with a JSON round trip through toJson and parseFromJson. Each new instance draws its attId
 * from nextAttachmentId, a counter kept in app preferences. Size-specific urls come from the raw
 * url through UrlAppendUtils with a size code. Static helpers classify mime types by prefix and
 * pull file extensions out of paths.
 */
package com.mi.live.data.assist;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.xiaomi.channel.mitalkchannel.UrlAppendUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class Attachment
  implements Attachable, Serializable
{
  private static final String TAG = "a";
  public String url;
  public int width;
  public int height;
  public String localPath;
  public String fileName;
  public long fileSize;
  public String resourceId;
  public String objectKey;
  public String bucketName;
  public int extraValue;
  public String md5;
  private int type;
  private String text;
  private int duration;
  private int sizeBytes;
  private boolean uploaded;
  public int order = 0;
  public boolean original = true;
  public String expired = "";
  public boolean sending = false;
  public String mimeType = "text/plain";
  /**
   * This initializer runs on every construction and so reads and writes preferences each time;
   * parseFromJson later overwrites the value.
   */
  public long attId = nextAttachmentId();
  
  /**
   * The extension counts only if the last dot comes after the last slash. For "a/b.jpg" the slash
   * is at 1 and the dot at 3, giving "jpg". For "dir.v2/file" the dot is at 3 and the slash at 6,
   * giving "". A null or empty path also gives "".
   */
  public static String extractFileExtension(String path)
  {
    if (!TextUtils.isEmpty(path))
    {
      int i = path.lastIndexOf('/');
      int j = path.lastIndexOf('.');
      if (j > i) {
        return path.substring(j + 1);
      }
    }
    return "";
  }
  
  /**
   * Case and surrounding whitespace are ignored, and a null or empty type gives false; the same
   * pattern holds for the gif, image and video checks below, so a gif also passes isImageMimeType.
   */
  public static boolean isAudioMimeType(String mimeType)
  {
    return !TextUtils.isEmpty(mimeType) ? mimeType.toLowerCase().trim().startsWith("audio/") : false;
  }
  
  public static boolean isGifMimeType(String mimeType)
  {
    return !TextUtils.isEmpty(mimeType) ? mimeType.toLowerCase().trim().startsWith("image/gif") : false;
  }
  
  public static boolean isImageMimeType(String mimeType)
  {
    return !TextUtils.isEmpty(mimeType) ? mimeType.toLowerCase().trim().startsWith("image/") : false;
  }
  
  public static boolean isVideoMimeType(String mimeType)
  {
    return !TextUtils.isEmpty(mimeType) ? mimeType.toLowerCase().trim().startsWith("video/") : false;
  }
  
  // Persists the last issued id so ids keep increasing across restarts.
  public static synchronized long nextAttachmentId()
  {
    // Example: if the stored value is 5000 and the clock reads 4000, the result is 5001. Two calls
    // within one millisecond t give t+1 and then max(t, t+1)+1 = t+2, so ids stay unique. The
    // synchronized modifier keeps each read and store together within this process.
    long baseId = Prefs.getLong(GlobalData.getApplication(), "pref_key_attachment_base_id", 10240L);
    long nextId = Math.max(System.currentTimeMillis(), baseId) + 1L;
    Prefs.putLong(GlobalData.getApplication(), "pref_key_attachment_base_id", nextId);
    return nextId;
  }
  
  public long getAttId()
  {
    return this.attId;
  }
  
  public String getBucketName()
  {
    return this.bucketName;
  }
  
  public int getDuration()
  {
    return this.duration;
  }
  
  public String getFileName()
  {
    return this.fileName;
  }
  
  public long getFileSize()
  {
    return this.fileSize;
  }
  
  public int getHeight()
  {
    return this.height;
  }
  
  /**
   * The size-variant getters differ only in the code passed to UrlAppendUtils: thumbnail 1, small
   * 2, medium 3, large 4, original 6; getRawUrl and getUrl return the url unchanged.
   */
  public String getLargeUrl()
  {
    return UrlAppendUtils.getUrlBySizeType(this.url, 4);
  }
  
  public String getLocalFileExtension()
  {
    return extractFileExtension(this.localPath);
  }
  
  public String getLocalPath()
  {
    return this.localPath;
  }
  
  public String getMd5()
  {
    return this.md5;
  }
  
  public String getMediumUrl()
  {
    return UrlAppendUtils.getUrlBySizeType(this.url, 3);
  }
  
  public String getMimeType()
  {
    return this.mimeType;
  }
  
  public String getObjectKey()
  {
    return this.objectKey;
  }
  
  public String getOriginalUrl()
  {
    return UrlAppendUtils.getUrlBySizeType(this.url, 6);
  }
  
  public String getRawUrl()
  {
    return this.url;
  }
  
  public String getResourceId()
  {
    return this.resourceId;
  }
  
  public int getSizeBytes()
  {
    return this.sizeBytes;
  }
  
  public String getSmallUrl()
  {
    return UrlAppendUtils.getUrlBySizeType(this.url, 2);
  }
  
  public String getThumbnailUrl()
  {
    return UrlAppendUtils.getUrlBySizeType(this.url, 1);
  }
  
  public int getType()
  {
    return this.type;
  }
  
  public String getUrl()
  {
    return this.url;
  }
  
  public int getWidth()
  {
    return this.width;
  }
  
  public boolean hasNoLocalPath()
  {
    return TextUtils.isEmpty(this.localPath);
  }
  
  public boolean hasNoResourceId()
  {
    return TextUtils.isEmpty(this.resourceId);
  }
  
  public boolean isOriginal()
  {
    return this.original;
  }
  
  /**
   * Returns false for null or empty input, or when the JSONObject constructor throws on malformed
   * text. Missing keys fall to the opt defaults: 0 for numbers, false for booleans, "" for
   * strings. So an absent mimeType replaces "text/plain" with "", an absent attId replaces the
   * generated id with 0, and an absent isOriginal gives false even though the field starts as
   * true.
   */
  public boolean parseFromJson(String json)
  {
    if (!TextUtils.isEmpty(json))
    {
      try
      {
        JSONObject object = new JSONObject(json);
        this.type = object.optInt("type");
        this.text = object.optString("text", "");
        this.url = object.optString("url", "");
        this.duration = object.optInt("duration");
        // The single "size" key fills both sizeBytes and fileSize.
        this.sizeBytes = object.optInt("size");
        this.fileSize = object.optInt("size");
        this.width = object.optInt("width");
        this.height = object.optInt("height");
        this.localPath = object.optString("localPath");
        this.mimeType = object.optString("mimeType");
        this.fileName = object.optString("filename");
        this.attId = object.optLong("attId");
        this.resourceId = object.optString("resourceId");
        this.objectKey = object.optString("objectKey");
        // The key is spelled "buketName" here and in toJson, so the round trip works; changing
        // only one side would drop the bucket name.
        this.bucketName = object.optString("buketName");
        this.original = object.optBoolean("isOriginal");
        this.md5 = object.optString("md5");
        this.expired = object.optString("expired", "");
        return true;
      }
      catch (Exception e)
      {
        MyLog.logException(e);
        return false;
      }
    }
    return false;
  }
  
  public void setAttId(long attId)
  {
    this.attId = attId;
  }
  
  public void setBucketName(String bucketName)
  {
    this.bucketName = bucketName;
  }
  
  public void setDuration(int duration)
  {
    this.duration = duration;
  }
  
  public void setExpired(String expired)
  {
    this.expired = expired;
  }
  
  public void setFileName(String fileName)
  {
    this.fileName = fileName;
  }
  
  public void setFileSize(long fileSize)
  {
    this.fileSize = fileSize;
  }
  
  public void setHeight(int height)
  {
    this.height = height;
  }
  
  public void setLocalPath(String localPath)
  {
    this.localPath = localPath;
  }
  
  public void setMd5(String md5)
  {
    this.md5 = md5;
  }
  
  public void setMimeType(String mimeType)
  {
    this.mimeType = mimeType;
  }
  
  public void setObjectKey(String objectKey)
  {
    this.objectKey = objectKey;
  }
  
  public void setResourceId(String resourceId)
  {
    this.resourceId = resourceId;
  }
  
  public void setSizeBytes(int sizeBytes)
  {
    this.sizeBytes = sizeBytes;
  }
  
  public void setType(int type)
  {
    this.type = type;
  }
  
  public void setUploaded(boolean uploaded)
  {
    this.uploaded = uploaded;
  }
  
  public void setUrl(String url)
  {
    this.url = url;
  }
  
  public void setWidth(int width)
  {
    this.width = width;
  }
  
  /**
   * Numbers and the isOriginal flag are always written, while string fields are written only when
   * non-empty. The output therefore round-trips through parseFromJson, and omitted strings read
   * back as "".
   */
  public JSONObject toJson()
  {
    JSONObject object = new JSONObject();
    try
    {
      object.put("type", this.type);
      if (!TextUtils.isEmpty(this.text)) {
        object.put("text", this.text);
      }
      if (!TextUtils.isEmpty(this.url)) {
        object.put("url", this.url);
      }
      object.put("duration", this.duration);
      object.put("size", this.sizeBytes);
      object.put("width", this.width);
      object.put("height", this.height);
      if (!TextUtils.isEmpty(this.localPath)) {
        object.put("localPath", this.localPath);
      }
      if (!TextUtils.isEmpty(this.mimeType)) {
        object.put("mimeType", this.mimeType);
      }
      if (!TextUtils.isEmpty(this.fileName)) {
        object.put("filename", this.fileName);
      }
      // Overrides the earlier "size"; falls back to sizeBytes when fileSize is unset.
      object.put("size", this.fileSize == 0L ? getSizeBytes() : this.fileSize);
      object.put("attId", this.attId);
      if (!TextUtils.isEmpty(this.resourceId)) {
        object.put("resourceId", this.resourceId);
      }
      if (!TextUtils.isEmpty(this.objectKey)) {
        object.put("objectKey", this.objectKey);
      }
      if (!TextUtils.isEmpty(this.bucketName)) {
        object.put("buketName", this.bucketName);
      }
      object.put("isOriginal", this.original);
      if (!TextUtils.isEmpty(this.md5)) {
        object.put("md5", this.md5);
      }
      if (!TextUtils.isDigitsOnly(this.expired)) {
        object.put("expired", this.expired);
      }
    }
    catch (Exception e)
    {
      // A failing put is only logged, and the object filled so far is still returned.
      MyLog.logException(e);
    }
    return object;
  }
  
  public String toJsonString()
  {
    return toJson().toString();
  }
}
