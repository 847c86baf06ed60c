/*
 * Wraps a single VideoItemData as a releasable video post and adds it to the base post's JSON
 * under "videoItemData". Every video getter and setter just forwards to that item, which the
 * constructor creates, so the accessors work before any parse. Serializing writes the item as a
 * nested JSON string. Parsing runs the base parser first, then hands that string to the item's own
 * parser. The two list accessors return null rather than an empty list.
 */
package com.xiaomi.channel.releasepost.model;

import com.xiaomi.channel.microbroadcast.model.BaseRichData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPostReleaseData extends BasePostReleaseData {
	private static final long serialVersionUID = 8317351169542370590L;
	
	private VideoItemData mVideoItemData;
	
	public static final String VIDEO_ITEM_DATA_KEY = "videoItemData";
	
	public VideoPostReleaseData() {
		// The item is created here so every forwarding accessor can use it without a null check.
		// parseJSONString fills this same instance instead of replacing it.
		mVideoItemData = new VideoItemData();
	}


	@Override
	public List<BaseRichData> getBaseRichData() {
		return null;
	}

	@Override
	public String toJSONString() {
		return toJSONObject().toString();
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject jo = super.toJSONObject();
		try {
			// The item is stored as a string value, so the outer JSON holds escaped JSON text
			// under this key.
			jo.put(VIDEO_ITEM_DATA_KEY, mVideoItemData.toJSONString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}

	@Override
	public boolean parseJSONString(String jsonString) {
		if (super.parseJSONString(jsonString)) {
			try {
				JSONObject jo = new JSONObject(jsonString);
				// A missing key gives an empty string, not null, so the item's parser always runs.
				// Its result is not checked, and true is returned once the outer JSON and the base
				// fields parse.
				String image = jo.optString(VIDEO_ITEM_DATA_KEY);
				if (image != null) {
					mVideoItemData.parseJSONString(image);
				}
				return true;
			} catch (JSONException e) {
				// Only an unparsable outer string reaches here. The method then returns false and
				// leaves the item untouched.
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public List<BaseMultiItemData> getDataList() {
		return null;
	}
	
	public String getContent() {
		// Content is the item's description text, serialized inside the nested item rather than at
		// post level.
		return mVideoItemData.getContent();
	}
	
	public void setContent(String content) {
		mVideoItemData.setContent(content);
	}
	
	public String getVideoPath() {
		return mVideoItemData.getmPath();
	}
	
	public void setVideoPath(String videoPath) {
		mVideoItemData.setPath(videoPath);
	}
	
	public PictureItemData getVideoCover() {
		return mVideoItemData.getVideoCover();
	}

	public void setVideoCover(PictureItemData videoCover) {
		mVideoItemData.setVideoCover(videoCover);
	}

	public long getDuration() {
		return mVideoItemData.getDuration();
	}

	public void setDuration(long duration) {
		mVideoItemData.setDuration(duration);
	}

	public String getMD5() {
		return mVideoItemData.getMD5();
	}

	public void setMD5(String MD5) {
		mVideoItemData.setMD5(MD5);
	}
	
	public int getWidth() {
		// Width and height here are the item's inherited dimensions. They are separate from
		// videoParamWidth and videoParamHeight, which have their own accessors and JSON keys.
		return mVideoItemData.getWidth();
	}

	public void setWidth(int width) {
		mVideoItemData.setWidth(width);
	}

	public int getHeight() {
		return mVideoItemData.getHeight();
	}

	public void setHeight(int height) {
		mVideoItemData.setHeight(height);
	}
	
	public String getPackageFormat() {
		return mVideoItemData.getPackageFormat();
	}

	public void setPackageFormat(String packageFormat) {
		mVideoItemData.setPackageFormat(packageFormat);
	}

	public String getVCodec() {
		return mVideoItemData.getVCodec();
	}

	public void setVCodec(String vCodec) {
		mVideoItemData.setVCodec(vCodec);
	}

	public int getFrameRate() {
		return mVideoItemData.getFrameRate();
	}

	public void setFrameRate(int frameRate) {
		mVideoItemData.setFrameRate(frameRate);
	}

	public int getBitRate() {
		return mVideoItemData.getBitRate();
	}

	public void setBitRate(int bitRate) {
		mVideoItemData.setBitRate(bitRate);
	}
	
	public int getVideoParamWidth() {
		return mVideoItemData.getVideoParamWidth();
	}

	public void setVideoParamWidth(int videoParamWidth) {
		mVideoItemData.setVideoParamWidth(videoParamWidth);
	}

	public int getVideoParamHeight() {
		return mVideoItemData.getVideoParamHeight();
	}

	public void setVideoParamHeight(int videoParamHeight) {
		mVideoItemData.setVideoParamHeight(videoParamHeight);;
	}

	public int getKeyFrameInterval() {
		return mVideoItemData.getKeyFrameInterval();
	}
	public void setKeyFrameInterval(int keyFrameInterval) {
		mVideoItemData.setKeyFrameInterval(keyFrameInterval);;
	}
	
	public String getAudioMediaName() {
		return mVideoItemData.getAudioMediaName();
	}

	public void setAudioMediaName(String audioMediaName) {
		mVideoItemData.setAudioMediaName(audioMediaName);;
	}
 
	public int getSamplingRate() {
		return mVideoItemData.getSamplingRate();
	}

	public void setSamplingRate(int samplingRate) {
		mVideoItemData.setSamplingRate(samplingRate);;
	}
	
  	public int getAudioBitRate() {
  		return mVideoItemData.getAudioBitRate();
  	}
  
	public void setAudioBitRate(int audioBitRate) {
		mVideoItemData.setAudioBitRate(audioBitRate);;
	}
}
