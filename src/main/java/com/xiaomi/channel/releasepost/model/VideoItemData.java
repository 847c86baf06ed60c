/*
 * Describes one video attachment of a post, tagged with type 3: its description, cover picture,
 * duration, MD5 string, container and codec details, and audio track settings. Values are set
 * through plain accessors. toJSONObject then adds them onto the base item's JSON, and
 * parseJSONString reads them back only after the base parse succeeds. The cover is itself a
 * PictureItemData carried as a nested JSON string, so a round trip also goes through that class's
 * own serializer and parser.
 */
package com.xiaomi.channel.releasepost.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoItemData extends BaseMultiItemData {
	/**
	 * These key strings are the field names in the stored JSON. Renaming one makes data written
	 * earlier unreadable for that field.
	 */
	public static final String CONTENT_KEY = "content";
	public static final String VIDEO_COVER_KEY = "videoCover";
	public static final String DURATION_KEY = "duration";
	public static final String MD5_KEY = "md5";
	public static final String PACAKE_FORMAT_KEY = "packgeFormat";          
    public static final String V_CODE_KEY = "vCode";
    public static final String FRAME_RATE_KEY = "FrameRate";
    public static final String BIT_RATE_KEY = "biteRate";
    public static final String VIDEO_PARAM_WIDTH_KEY = "videoParamWidth";
    public static final String VIDEO_PARAM_HEIGHT_KEY = "videoParmHeight";
    public static final String KEY_FRAME_INTERVAL_KEY = "keyFrameInterval";
    public static final String AUDIO_MEDIA_NAME_KEY = "audioMediaName";
    public static final String SAMPLING_KEY = "sampling";
    public static final String AUDIO_BIT_RATE_KEY = "audioBItRate";
	
	/**
	 * 图片、视频内容的描述。
	 */
	private String mContent;
	/**
	 * 视频的封面
	 */
	private PictureItemData mVideoCover;
	/**
	 * 视频的长度
	 */
	private long mDuration;
	/**
	 * 视频的MD5值。
	 */
	private String MD5;
	/**
	 * 视频的包装格式。
	 */
    private String mPackageFormat;
    /**
     * 视频的编码。
     */
    private String mVCodec;
    /**
     * 视频的帧率。
     */
    private int mFrameRate;
    /**
     * 视频的比特率。
     */
    private int mBitRate;
    /**
     * 视频的宽
     */
    private int mVideoParamWidth;
    /**
     * 视频的高
     */
    private int mVideoParamHeight;
    /**
     * 关键帧间隔
     */
    private int mKeyFrameInterval;
    
  //音频属性
  	private String audioMediaName;
  	private int samplingRate;
  	private int audioBitRate;
	
	public VideoItemData() {
		this(null);
	}
	
	/**
	 * The path goes to the base class; the no-argument constructor passes null.
	 */
	public VideoItemData(String path) {
		super(path) ;
		// Type 3 marks a video entry, as type 1 marks a text entry.
		setType(3);
	}
	
	public String getContent() {
		return mContent;
	}
	
	public void setContent(String content) {
		mContent = content;
	}
	
	public PictureItemData getVideoCover() {
		return mVideoCover;
	}

	public void setVideoCover(PictureItemData videoCover) {
		mVideoCover = videoCover;
	}

	public long getDuration() {
		return mDuration;
	}

	public void setDuration(long duration) {
		mDuration = duration;
	}

	public String getMD5() {
		return MD5;
	}

	public void setMD5(String MD5) {
		this.MD5 = MD5;
	}
	
	public String getPackageFormat() {
		return mPackageFormat;
	}

	public void setPackageFormat(String packageFormat) {
		mPackageFormat = packageFormat;
	}

	public String getVCodec() {
		return mVCodec;
	}

	public void setVCodec(String vCodec) {
		mVCodec = vCodec;
	}

	public int getFrameRate() {
		return mFrameRate;
	}

	public void setFrameRate(int frameRate) {
		mFrameRate = frameRate;
	}

	public int getBitRate() {
		return mBitRate;
	}

	public void setBitRate(int bitRate) {
		mBitRate = bitRate;
	}
	
	public int getVideoParamWidth() {
		return mVideoParamWidth;
	}

	public void setVideoParamWidth(int videoParamWidth) {
		mVideoParamWidth = videoParamWidth;
	}

	public int getVideoParamHeight() {
		return mVideoParamHeight;
	}

	public void setVideoParamHeight(int videoParamHeight) {
		mVideoParamHeight = videoParamHeight;
	}

	public int getKeyFrameInterval() {
		return mKeyFrameInterval;
	}
	public void setKeyFrameInterval(int keyFrameInterval) {
		mKeyFrameInterval = keyFrameInterval;
	}

	public String getAudioMediaName() {
		return audioMediaName;
	}

	public void setAudioMediaName(String audioMediaName) {
		this.audioMediaName = audioMediaName;
	}

	public int getSamplingRate() {
		return samplingRate;
	}

	public void setSamplingRate(int samplingRate) {
		this.samplingRate = samplingRate;
	}

	public int getAudioBitRate() {
		return audioBitRate;
	}

	public void setAudioBitRate(int audioBitRate) {
		this.audioBitRate = audioBitRate;
	}

	@Override
	public String toJSONString() {
		// Rebuilds the object on every call, so the string reflects the current field values.
		return toJSONObject().toString();
	}


	@Override
	public JSONObject toJSONObject() {
		// String fields are written only when non-empty, while every numeric field is always
		// written. A zero value is therefore stored as 0, and an absent numeric key also parses
		// back as 0.
		JSONObject jo = super.toJSONObject();
		try {
			if (!TextUtils.isEmpty(mContent)) {
				jo.put(CONTENT_KEY, mContent);
			}
			if (mVideoCover != null) {
				// The cover is nested as an escaped JSON string rather than as a JSON object, so
				// readers must parse it a second time, as parseJSONString does below.
				jo.put(VIDEO_COVER_KEY, mVideoCover.toJSONString());
			}
			jo.put(DURATION_KEY, mDuration);
			if (!TextUtils.isEmpty(MD5)) {
				jo.put(MD5_KEY, MD5);
			}
			if (!TextUtils.isEmpty(mPackageFormat)) {
				jo.put(PACAKE_FORMAT_KEY, mPackageFormat);
			}
			if(!TextUtils.isEmpty(mVCodec)){
			    jo.put(V_CODE_KEY, mVCodec);
			}
			jo.put(FRAME_RATE_KEY, mFrameRate);
			jo.put(BIT_RATE_KEY, mBitRate);
			jo.put(VIDEO_PARAM_WIDTH_KEY, mVideoParamWidth);
			jo.put(VIDEO_PARAM_HEIGHT_KEY, mVideoParamHeight);
			jo.put(KEY_FRAME_INTERVAL_KEY, mKeyFrameInterval);
			if (!TextUtils.isEmpty(audioMediaName)) {
				jo.put(AUDIO_MEDIA_NAME_KEY, audioMediaName);
			}
			jo.put(SAMPLING_KEY, samplingRate);
			jo.put(AUDIO_BIT_RATE_KEY, audioBitRate);
		} catch (JSONException e) {
			// A failed put is only logged; the partly filled object is still returned.
			e.printStackTrace();
		}
		return jo;
	}

	@Override
	public boolean parseJSONString(String jsonString) {
		// Base fields are parsed first. If that fails, no field here is touched and false is
		// returned.
		if (super.parseJSONString(jsonString)) {
			try {
				JSONObject jo = new JSONObject(jsonString);
				// The opt getters do not throw on missing keys: absent strings become empty
				// strings and absent numbers become 0. So an object serialized with empty text
				// fields comes back with empty strings, not nulls.
				mContent = jo.optString(CONTENT_KEY);
				String coverJson = jo.optString(VIDEO_COVER_KEY);
				// A fresh cover object is created even when the key is missing, so after this
				// point getVideoCover is not null. The result of the cover's own parse is ignored.
				mVideoCover = new PictureItemData();
				mVideoCover.parseJSONString(coverJson);
				mDuration = jo.optLong(DURATION_KEY);
				MD5 = jo.optString(MD5_KEY);
				mPackageFormat = jo.optString(PACAKE_FORMAT_KEY);
                mVCodec = jo.optString(V_CODE_KEY);
                mFrameRate = jo.optInt(FRAME_RATE_KEY);
                mBitRate = jo.optInt(BIT_RATE_KEY);
                mVideoParamWidth = jo.optInt(VIDEO_PARAM_WIDTH_KEY);
                mVideoParamHeight = jo.optInt(VIDEO_PARAM_HEIGHT_KEY);
                mKeyFrameInterval = jo.optInt(KEY_FRAME_INTERVAL_KEY);
                audioMediaName = jo.optString(AUDIO_MEDIA_NAME_KEY);
				samplingRate = jo.optInt(SAMPLING_KEY);
				audioBitRate = jo.optInt(AUDIO_BIT_RATE_KEY);
				// Reaching here means the outer JSON parsed, regardless of whether the cover's
				// parse succeeded.
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

}
