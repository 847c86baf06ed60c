package com.xiaomi.channel.data;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.utils.AttachmentUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Attachment metadata that round-trips through toJSONObject and parseJSONString; the key constants
 * are the wire names.
 */
public class Attachment implements JSONable,Serializable{

    private static final String MIME_TYPE = "mime_type";
    private static final String TEXT = "text";
    private static final String URL = "url";
    private static final String THUMBNAIL_URL = "thumbnail_url";
    private static final String LOCAL_PATH = "local_path";
    private static final String DURATION = "duration";
    private static final String FILE_NAME = "filename";
    private static final String FILE_SIZE = "file_size";
    private static final String RESOURCE_ID = "resource_id";
    public  static final String WIDTH  = "width";
    public  static final String HEIGHT = "height";
	private static final String OBJECT_KEY = "object_key";
	private static final String LATITUDE = "latitude";
	private static final String LONGITUDE = "longitude";

    private static final String ATT_ID         = "att_id";
    private static final String LOCATION_BY    = "locationBy";
    private static final String LOCATION_TXT   = "locationTxt";
    public  static final String LOCATION_MIME_TYPE = "location";
    private static final String FILE_STATUE    = "fileStatus";

    public static final String EXPIRED = "expired";

    public static final String KEY_WIDTH ="width";
    public static final String KEY_HEIGHT ="height";

    public static final int FIIE_HAS_NOT_EXPIRED = 0;
    public static final int FILE_HAS_EXPIRED = 1;

    public static final String LOCAL_PATH_KEY = "local_path";

    public String mimeType = "";

    public String text = "";
	public String url = "";
	public long attId;
	public String thumbnailUrl = "";
	/** Url of the full-size original of an image, when the server gave one. */
	public String originalUrl = "";
    public String localPath = "";
    public String tmpId = null;

	public String filename;
	public long fileSize;

    /**
     * 附件在服务器的id
     */
	public String resourceId;
	public int width;
	public int height;
	/**
	 * 时长
     */
	public int duration;
	
	public String objectKey;
	
	public double latitude = 0;
	public double longitude = 0;
	
	public String locationBy;
	public String locationTxt;
	public String expired = "";
	
	public String fileMd5;
	public boolean isLogFile =false;
	
	

	public  int fileStatus = FIIE_HAS_NOT_EXPIRED;

	// Fields of the older message code (A). They keep that code's own meanings and wire names and
	// are not folded into url/thumbnailUrl/fileSize/duration/objectKey above: the server's "R"
	// node has "reallink" (the file itself), "link" (the page/redirect link) and "thumblink" apart.
	/** "reallink" of the "R" node: where the file itself is downloaded. */
	public String realLink = "";
	/** "link" of the "R" node. */
	public String link = "";
	/** "thumblink" of the "R" node. */
	public String thumbLink = "";
	/** Size of the file in bytes ("datasize"). */
	public long datasize;
	/** Play length of audio/video in seconds ("playtime"). */
	public int playTime;
	/** The attachment's transfer status, as the constructors that take one are given it. */
	public int status;
	/** The server's extension JSON (with the "R" node) as sent in a message ("ext"). */
	public String extension = "";
	/** Local row id of the attachment, as a string ("id"). */
	public String id = "";
	/** Whether the download goes through the redirect link first. */
	public boolean isUseReDir;
	public Attachment(){
        // Only this constructor generates a fresh id; the others set attId explicitly, several to
        // 0.
        attId  = AttachmentUtils.generateAttachmentId();
	}
	
	/** A copy of other, made through its JSON form. */
	public Attachment(Attachment other){
		this(other.toJSONString());
	}

	public Attachment(String jsonString){
		super();
		parseJSONString(jsonString);
	}
	
	public Attachment(long attId,String mimeType,
			          String fileName,String resourceId,
			          String localPath, long fileSize,
			          int status,int playTime,String extension){
		this.attId = attId;
		this.mimeType = mimeType;
		this.filename =fileName;
		this.resourceId = resourceId;
		this.localPath =localPath;
		this.fileSize = fileSize;
		this.status = status;
		this.duration = playTime;
        this.objectKey = extension;
        // When extension is given it is parsed at once, so url, thumbnailUrl and expired come from
        // the "R" node.
        if (!TextUtils.isEmpty(extension)){
        	parseExtension();
        }
	}

    public Attachment(String mimeType,
            String fileName,String resourceId,
            long fileSize,int status,int playTime,String realLink,String thumbLink){
        // attId 0 here means no generated id; the url and thumbnail come straight from the
        // arguments, not from an extension.
        this.attId = 0;

        this.mimeType = mimeType;
        this.filename =fileName;
        this.resourceId = resourceId;
        this.duration = playTime;
        this.url = realLink;
        this.thumbnailUrl = thumbLink;
        this.fileSize = fileSize;
        this.status = status;
	}
	public Attachment(String mimeType,
	                  String fileName,String resourceId,String localPath,long fileSize,int status){
		this(0L,mimeType,fileName,resourceId,localPath,fileSize,status,0,"");		
	}


	
	public Attachment(String mimeType,
					  String fileName,String resourceId,String localPath,long fileSize,int status,int playTime){
		this(0L,mimeType,fileName,resourceId,localPath,fileSize,status,playTime,"");			
	}
	
	 public Attachment(long attId,String mimeType,
	                   String fileName,String resourceId,
	                   String localPath, long fileSize,
	                   int status,int playTime){
		 this(attId,mimeType,fileName,resourceId,localPath,fileSize,status,playTime,"");					
	}

	@Override
	public String toJSONString() {
        JSONObject jsonObject=toJSONObject();
        // toJSONObject never returns null, so in practice this always produces a JSON string.
        return jsonObject !=null ? jsonObject.toString():"";
	}
	
	@Override
	public JSONObject toJSONObject() {
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put(ATT_ID,attId);
            jsonObject.put(MIME_TYPE, mimeType);
            if(!TextUtils.isEmpty(text))
                jsonObject.put(TEXT,text);
            if(!TextUtils.isEmpty(url))
                jsonObject.put(URL, url);
            if(!TextUtils.isEmpty(thumbnailUrl))
                jsonObject.put(THUMBNAIL_URL, thumbnailUrl);
            if(!TextUtils.isEmpty(localPath))
                jsonObject.put(LOCAL_PATH, localPath);
            if(!TextUtils.isEmpty(filename))
                jsonObject.put(FILE_NAME, filename);
            // Numeric fields are always written; empty string fields are omitted and read back as
            // "" by parseJSONString.
            jsonObject.put(DURATION, duration);
            jsonObject.put(FILE_SIZE, fileSize);
            if(!TextUtils.isEmpty(resourceId))
                jsonObject.put(RESOURCE_ID, resourceId);            
            jsonObject.put(WIDTH, width);
            jsonObject.put(HEIGHT, height);
            
            if(!TextUtils.isEmpty(objectKey))
                jsonObject.put(OBJECT_KEY, objectKey);
            
            // Latitude and longitude get their own try block so that a failure on them does not
            // abort the rest of the object.
            try {
	            jsonObject.put(LATITUDE, latitude);
	            jsonObject.put(LONGITUDE, longitude);
            } catch (Exception e) {
            	//经纬度为NaN或无穷大时put会抛错，忽略
            }
            
            if(!TextUtils.isEmpty(locationBy))
                jsonObject.put(LOCATION_BY, locationBy);
            if(!TextUtils.isEmpty(locationTxt))
                jsonObject.put(LOCATION_TXT, locationTxt);
            // With no objectKey, an "extension" is built from the current url (passed for both
            // link slots), the thumbnail and expired; otherwise objectKey is written as the
            // extension unchanged.
            if (TextUtils.isEmpty(objectKey)){
           	 String extension = AttachmentUtils.buildExtentionString(url,
                     url,
                     thumbnailUrl, expired);
            	 jsonObject.put("extension", extension);
            }else{
            	 jsonObject.put("extension", objectKey);
            }
            jsonObject.put(FILE_STATUE, fileStatus);
		} catch (JSONException e) {
			MyLog.e(e);		
		}
		return jsonObject;
	}

	/**
	 * 解析objectKey中的扩展信息
	 */
	public void parseExtension(){
		if (!TextUtils.isEmpty(this.objectKey)){
			try {
				JSONObject jsonObj=new JSONObject(objectKey);

				// 从R节点获取附件的地址
				if (jsonObj.optJSONObject("R")!=null){
					// Only the "R" node is read; extension JSON without it leaves url,
					// thumbnailUrl and expired as they were.
					jsonObj=jsonObj.getJSONObject("R");
					this.url = jsonObj.optString("reallink");
					this.thumbnailUrl = jsonObj.optString("thumblink");
                    // "link" is used for the url only when "reallink" is absent.
                    if (TextUtils.isEmpty(this.url)) this.url = jsonObj.optString("link");
                    this.expired = jsonObj.optString("expired");
                    this.realLink = jsonObj.optString("reallink");
                    this.link = jsonObj.optString("link");
                    this.thumbLink = jsonObj.optString("thumblink");
				}
			} catch (JSONException ex) {
				MyLog.e("message的extensionObj转换失败 extension = "+objectKey,ex);
			}
		}
	}

	@Override
	public boolean parseJSONString(String jsonString) {
		// Returns false for empty input or on a parse error. A parse error may leave earlier
		// fields already overwritten.
		if(!TextUtils.isEmpty(jsonString)){
			JSONObject jsonObject=null;
			try {
				jsonObject=new JSONObject(jsonString);
				// When att_id is absent a new id is generated, so two parses of the same string
				// can produce different ids.
				attId = jsonObject.optLong(ATT_ID, AttachmentUtils.generateAttachmentId());
				// mime_type is required; if it is missing, getString throws and the method returns
				// false.
				mimeType = jsonObject.getString(MIME_TYPE);
	            text = jsonObject.optString(TEXT,"");
	            url = jsonObject.optString(URL,"");
	            thumbnailUrl = jsonObject.optString(THUMBNAIL_URL,"");
	            localPath = jsonObject.optString(LOCAL_PATH,"");
	            duration = jsonObject.optInt(DURATION);
	            fileSize = jsonObject.optLong(FILE_SIZE);
	            filename = jsonObject.optString(FILE_NAME,"");
	            resourceId = jsonObject.optString(RESOURCE_ID,"");
	            width = jsonObject.optInt(WIDTH, 0);
	            height = jsonObject.optInt(HEIGHT, 0);
	            objectKey = jsonObject.optString(OBJECT_KEY,"");
	            // optDouble gives NaN for missing coordinates; that is why toJSONObject guards the
	            // puts for latitude and longitude.
	            latitude = jsonObject.optDouble(LATITUDE);
	            longitude = jsonObject.optDouble(LONGITUDE);
	            locationBy = jsonObject.optString(LOCATION_BY);
	            locationTxt = jsonObject.optString(LOCATION_TXT);            	
	            fileStatus = jsonObject.optInt(FILE_STATUE);
                // Fallbacks for alternate key names: each one applies only when the primary field
                // came out empty or non-positive, with reallink taking priority over link.
                if (TextUtils.isEmpty(url)){
                    if (!TextUtils.isEmpty(jsonObject.optString("reallink")) || !TextUtils.isEmpty(jsonObject.optString("link"))){
                        url = TextUtils.isEmpty(jsonObject.optString("reallink")) ? jsonObject.optString("link") : jsonObject.optString("reallink");
                    }
                }
                if (TextUtils.isEmpty(thumbnailUrl)&&!TextUtils.isEmpty(jsonObject.optString("thumblink")))
                    thumbnailUrl = jsonObject.optString("thumblink");
                if (TextUtils.isEmpty(resourceId)&&!TextUtils.isEmpty(jsonObject.optString("resid")))
                    resourceId = jsonObject.optString("resid");
                if (fileSize<=0 && jsonObject.optLong("filesize")>0)
                    fileSize = jsonObject.optLong("filesize");
                if (duration<=0 && jsonObject.optInt("play_time")!=0)
                    duration = jsonObject.optInt("play_time");
                if (TextUtils.isEmpty(objectKey))
                    objectKey = jsonObject.optString("extension");
                // Runs last, so any url or thumbnail found in the extension's "R" node replaces
                // the values from the fallbacks above.
                parseExtension();
                // After parseExtension, so the older code's own stored links win over the R node.
                readOldFields(jsonObject);
			} catch (JSONException e) {
				MyLog.e(e);
				return  false;
			}
			return true;
		}
		else{
			return false;
		}
	}

    private static final String OLD_REAL_LINK = "reallink";
    private static final String OLD_LINK = "link";
    private static final String OLD_THUMB_LINK = "thumblink";
    private static final String OLD_DATA_SIZE = "datasize";
    private static final String OLD_PLAY_TIME = "playtime";
    private static final String OLD_EXT = "ext";
    private static final String OLD_ID = "id";
    private static final String OLD_USE_REDIR = "use_redir";

    /** Reads the older code's fields (see realLink…isUseReDir); missing keys leave them as they are. */
    private void readOldFields(JSONObject json) {
        realLink = json.optString(OLD_REAL_LINK, realLink);
        link = json.optString(OLD_LINK, link);
        thumbLink = json.optString(OLD_THUMB_LINK, thumbLink);
        datasize = json.optLong(OLD_DATA_SIZE, datasize);
        playTime = json.optInt(OLD_PLAY_TIME, playTime);
        extension = json.optString(OLD_EXT, extension);
        id = json.optString(OLD_ID, id);
        isUseReDir = json.optBoolean(OLD_USE_REDIR, isUseReDir);
        // The "R" node of the extension holds the links when they were not stored on their own.
        if (!TextUtils.isEmpty(extension) && TextUtils.isEmpty(realLink)) {
            try {
                JSONObject r = new JSONObject(extension).optJSONObject("R");
                if (r != null) {
                    realLink = r.optString("reallink");
                    if (TextUtils.isEmpty(link)) link = r.optString("link");
                    if (TextUtils.isEmpty(thumbLink)) thumbLink = r.optString("thumblink");
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
    }

    /**
     * The string kept in the messages table ("attachment_ext"): toJSONObject() plus the older
     * code's fields. Read back with {@link #getAttachmentFromString(String)}.
     */
    public String generateString() {
        JSONObject json = toJSONObject();
        try {
            if (!TextUtils.isEmpty(realLink)) json.put(OLD_REAL_LINK, realLink);
            if (!TextUtils.isEmpty(link)) json.put(OLD_LINK, link);
            if (!TextUtils.isEmpty(thumbLink)) json.put(OLD_THUMB_LINK, thumbLink);
            json.put(OLD_DATA_SIZE, datasize);
            json.put(OLD_PLAY_TIME, playTime);
            if (!TextUtils.isEmpty(extension)) json.put(OLD_EXT, extension);
            if (!TextUtils.isEmpty(id)) json.put(OLD_ID, id);
            json.put(OLD_USE_REDIR, isUseReDir);
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return json.toString();
    }

    /** The attachment stored by {@link #generateString()}; null for an empty or unreadable string. */
    public static Attachment getAttachmentFromString(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Attachment att = new Attachment();
        return att.parseJSONString(str) ? att : null;
    }

    /** Same as {@link AttachmentUtils#getAttachments(String)}. */
    public static java.util.List<Attachment> getAttachments(String attachments) {
        return AttachmentUtils.getAttachments(attachments);
    }

    /** Same as {@link AttachmentUtils#getAttachmentsString(java.util.List)}. */
    public static String getAttachmentsString(java.util.List<Attachment> attachments) {
        return AttachmentUtils.getAttachmentsString(attachments);
    }

    /** Same as {@link AttachmentUtils#buildExtentionString(String, String, String)}. */
    public static String buildExtentionString(String reallink, String link, String thumblink) {
        return AttachmentUtils.buildExtentionString(reallink, link, thumblink);
    }

    /**
     * Reads latitude, longitude and "by" of a location attachment from its extension JSON (keys
     * lat/lon/by, the names the location message uses); fields stay as they are where absent.
     */
    public void parseLocation() {
        String ext = !TextUtils.isEmpty(extension) ? extension : objectKey;
        if (TextUtils.isEmpty(ext)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(ext);
            latitude = json.optDouble("lat", latitude);
            longitude = json.optDouble("lon", longitude);
            locationBy = json.optString("by", locationBy);
        } catch (JSONException e) {
            MyLog.e(e);
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Who located it; "" when unknown. */
    public String getLocationBy() {
        return locationBy == null ? "" : locationBy;
    }

    public String getTmpId() {
        return tmpId;
    }

    public void setTmpId(String tmpId) {
        this.tmpId = tmpId;
    }

    /**
     * The file on disk: the local path when it exists, else the copy of the real link (or link)
     * in the given image cache; null when neither is there.
     */
    public String getFilePath(com.xiaomi.channel.common.imagecache.ImageCache cache) {
        if (!TextUtils.isEmpty(localPath) && new java.io.File(localPath).exists()) {
            return localPath;
        }
        String remote = !TextUtils.isEmpty(realLink) ? realLink : (!TextUtils.isEmpty(link) ? link : url);
        if (cache != null && cache.getDiskLruCache() != null && !TextUtils.isEmpty(remote)) {
            String key = com.xiaomi.channel.common.imagecache.DiskLruCache.getCommonUrlDiskKey(remote);
            if (cache.getDiskLruCache().containsKey(key)) {
                return cache.getDiskLruCache().getCacheFilePath(key);
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return toJSONString();
    }


    public static boolean isVideoMimeType(String mimeType) {
        return !TextUtils.isEmpty(mimeType) && mimeType.toLowerCase().trim().startsWith("video/");
    }

    public static boolean isAudioMimeType(String mimeType) {
        return !TextUtils.isEmpty(mimeType) && mimeType.toLowerCase().trim().startsWith("audio/");
    }

    public static boolean isImageMimeType(String mimeType) {
        return !TextUtils.isEmpty(mimeType) && mimeType.toLowerCase().trim().startsWith("image/");
    }
    public  static final String JPG_MIME_TYPE = "image/jpeg";
    public  static final String PNG_MIME_TYPE = "image/png";
    public  static final String MP4_MIME_TYPE = "video/mp4";
    public  static final String THREEGP_MIME_TYPE = "video/3gpp";
    public  static final String MP3_MIME_TYPE = "audio/mp3";


    /**
     * 获取文件过期日期的提示文字
     *
     * @return 返回文件过期时间文字，无法解析时返回空串
     */
    public String getAttExpiredTime() {
        String fileExpiredTime = "";
        if (!TextUtils.isEmpty(expired)) {
            // The expiry string is taken as seconds before the first '@'. For example,
            // "1700000000@x" gives 1700000000 × 1000 ms, which is then formatted as MM/dd.
            String[] expiredspilt = expired.split("@");
            if (expiredspilt != null && expiredspilt.length > 0) {
                String timeAsString = expiredspilt[0];
                // A non-numeric prefix is logged and the method returns "".
                try {
                    long time = Long.parseLong(timeAsString);
                    time*=1000;
                    SimpleDateFormat smf = new SimpleDateFormat("MM/dd");
                    String text = smf.format(new Date(time)).toString();
                    fileExpiredTime = GlobalData.app().getString(R.string.file_is_will_expired, text);
                } catch (Exception e) {
                    MyLog.e(e);
                }
            }
        }
        return fileExpiredTime;
    }

    /**
     * The file on disk without an image cache: the local path when it exists, else null.
     */
    public String getFilePath() {
        return getFilePath(null);
    }

    /**
     * Makes sure the remote addresses are loaded: when neither url nor link is set yet they are
     * read from the extension in objectKey.
     */
    public void ensureLoaded() {
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(link)) {
            parseExtension();
        }
    }
}
