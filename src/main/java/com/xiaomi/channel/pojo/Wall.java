/*
 * Models one wall post, covering its text, poster, attachments, location, counters, reply
 * previews, like avatars and the fields of the post it forwards, and moves it between server JSON,
 * a database row and display-ready objects. parseJSONString turns server JSON into a ContentValues
 * keyed by the same column names that toContentValues writes, then hands it to
 * updateByContentValues, so the JSON and ContentValues paths end in one method. The Cursor
 * constructor reads a row by fixed column position rather than by name. Each load rebuilds derived
 * state from the raw strings: the attachment list from attInfo, WallMetaData from app_metadata,
 * styled text from content and the reply strings, and poster and group entries from
 * BuddyCacheManager. update copies another instance into this one and reuses its rendered text and
 * cached entries when they are present.
 */
package com.xiaomi.channel.pojo;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.ContentValuesable;
import com.xiaomi.channel.data.MucInfoForCache;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.manager.WallManager;
import com.xiaomi.channel.music.datas.Music;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.util.WallUtils.WallMetaData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ContentValuesable methods toContentValues and updateByContentValues use matching column
 * keys. A change to one key must be made in both methods, and in parseJSONString, which builds the
 * same keys.
 */
public class Wall implements ContentValuesable,Serializable,Comparable<Wall>{
	private static final long serialVersionUID = 6693550120074665138L;
	/**
	 * privacyType holds one of these two values and isPublic compares against PRIVACY_PUBLIC. The
	 * value is persisted inside the JSON of the extra column, not in a column of its own.
	 */
	public static final int PRIVACY_FRIEND = 0;
	public static final int PRIVACY_PUBLIC = 1;
	
	public static final int REPLY_PRIVATE = 1;
	public static final int REPLY_PUBLIC = 0;
	
	/**
	 * isFailed tests this code separately because 20322 & 3 is 2, so the low-bit test alone would
	 * not flag it.
	 */
	public static final int ERR_CODE_FORBIDON = 20322;
	
	private static final String ERR_CODE_CONTAINS_FORBIDON_WORDS = "20322";
	public int type;
	/**
	 * Row id, taken from cursor column 0 or from the "_id" key in updateByContentValues;
	 * toContentValues does not write it.
	 */
	public long localId;
	public String actId;//id
	public String content;
	public String posterNick = "";
	/**
	 * A value of -1 means no resolved buddy uuid. parseJSONString writes -1 unless the cached
	 * buddy has type 1 or 100, and updateByContentValues looks up posterBuddy only when this is
	 * above 0.
	 */
	public long posterId = -1;
	public String posterAvatarUrl="";
	public String posterUUID = "";
	public long postTime;// post_time
	/**
	 * Rebuilt from attInfo through AttachmentUtils.getAttachments whenever a load method sees a
	 * non-empty attInfo; toContentValues persists attInfo, not this list.
	 */
	public List<Attachment> att;
	public long localAttId;
	public double lon;
	public double lat;
	public int forwardCount;// 转发数量
	public int replyCount;// 回复数量
	public int likeCount;// 点赞数量
	public String from;/* where_from 来自那里 */
	public boolean hadDoneLike;/* like_status 状态 */
	public String newerReply;/* newer_reply */
	public String latestReply;/* latest_reply */
	public String likeAvatarUrls;// 点赞对应人的头像地址和uuid，格式为：$icon1;$uuid1;$icon2;$uuid2...
	/**
	 * toContentValues derives the sort column from this value, and isFailed reads its low two bits
	 * or compares it to ERR_CODE_FORBIDON.
	 */
	public int status;// 发送状态
	public String oriActId;//ori_act_id
	public String oriContent;//ori_content
	public String oriNick;//ori_nick
	public String oriUUID;//ori_account
	public String metadata;
	public String oriMetadata; //同metadata
	public String app_metadata;
	public WallMetaData openAppWallMetaData;
	/**
	 * Serialized attachment string stored in the att_info column; it is the source that att is
	 * parsed from.
	 */
	public String attInfo;//att_info
	public String subExt;  // appmetadata 中的 subscribe
	public String location;//地理位置信息
	/**
	 * Set from the extra JSON by setExtra and written back by getExtra.
	 */
	public int privacyType = PRIVACY_FRIEND;//0:好友圈 1：公开圈
	/**
	 * posterBuddy and mucInfoCache are cache lookups filled by the load methods. toContentValues
	 * does not persist either of them.
	 */
	public UserBuddyForCache posterBuddy;
	public MucInfoForCache mucInfoCache;
	public String vote;
	public String channelAtt;  // {"music": {"id": ..., "title": ..., "artist": ...}}
	public String groupInfo;  // {"id": ...}
	
	/**
	 * These rendered texts are transient, so a deserialized Wall has them null until the Cursor
	 * constructor, update or updateByContentValues renders them again.
	 */
	public transient CharSequence spannableContent;
	public transient CharSequence spannableOriContent;
	public transient CharSequence spannableNewerReply;
	public transient CharSequence spannableLatestReply;
	
	public Wall(){
		
	}
	/**
	 * Only assigns the given values. It does not render the spannable fields, parse att from
	 * attInfo, or look up posterBuddy and mucInfoCache, and privacyType keeps PRIVACY_FRIEND.
	 */
	public Wall(long localId, String actId, String content,
			long posterId,String posterNick,String posterUUID,
			long postTime, List<Attachment> att, long localAttId, double lon,
			double lat, int forwardCount, int replyCount, int likeCount,
			String from, boolean hadDoneLike, String newerReply,
			String latestReply, String likeAvatarUrls, int status,
			String oriActId, String oriContent, String oriNick, String oriUUID,
			String metadata,String oriMetadata,String appmetadata,WallMetaData openAppWallMetaData,String subExt,String location,String vote,String channelAtt,String groupInfo) {
		super();
		this.localId = localId;
		this.actId = actId;
		this.content = content;
		this.posterId = posterId;
		this.posterNick = posterNick;
		this.posterUUID = posterUUID;
		this.postTime = postTime;
		this.att = att;
		this.localAttId = localAttId;
		this.lon = lon;
		this.lat = lat;
		this.forwardCount = forwardCount;
		this.replyCount = replyCount;
		this.likeCount = likeCount;
		this.from = from;
		this.hadDoneLike = hadDoneLike;
		this.newerReply = newerReply;
		this.latestReply = latestReply;
		this.likeAvatarUrls = likeAvatarUrls;
		this.status = status;
		this.oriActId = oriActId;
		this.oriContent = oriContent;
		this.oriNick = oriNick;
		this.oriUUID = oriUUID;
		this.metadata = metadata;
		this.oriMetadata = oriMetadata;
		this.app_metadata = appmetadata;
		this.openAppWallMetaData = openAppWallMetaData;
		this.subExt = subExt;
		this.location = location;
		this.vote = vote;
		this.channelAtt = channelAtt;
		this.groupInfo = groupInfo;
	}
	
	/**
	 * Reads the row by fixed column index, so the query's column order must match these positions:
	 * for example 0 is the row id, 1 the action id, 2 the content, 3 the post time, 4 the poster
	 * id, 20 att_info, 23 the extra JSON and 24 the poster uuid.
	 */
	public Wall(Cursor c){
		this.localId = c.getLong(0);//id
		this.actId = c.getString(1);//action_id
		
	    this.content =c.getString(2);
	    this.subExt = c.getString(22);
	    this.vote = c.getString(26);
	    this.channelAtt = c.getString(27);
	    this.groupInfo = c.getString(28);
	    this.location = c.getString(25);  //地理位置信息
	    // setExtra fills privacyType, posterNick and posterAvatarUrl from the JSON in column 23;
	    // an empty value leaves their defaults.
	    String extraInfo = c.getString(23);
	    setExtra(extraInfo);
	    // Main content is rendered with the wall_item_main size and the 80 tint, while reply
	    // previews below use wall_item_sub and the 40 tint. Empty content gives an empty
	    // CharSequence rather than null.
	    if(!TextUtils.isEmpty(this.content)) {
	    	this.spannableContent = WallManager.convertToDisplayFormat(this.content,false,GlobalData.app().getResources().getDimensionPixelSize(R.dimen.wall_item_main),GlobalData.app(),R.color.color_black_tran_80);
	    } else {
	    	this.spannableContent = "";
	    }
	    this.posterId = c.getLong(4);
	    this.posterUUID = c.getString(24);
	    // Falls back to the numeric poster id: an empty uuid with posterId 1234 becomes "1234".
	    // With posterId 0 or -1 the uuid stays empty.
	    if(TextUtils.isEmpty(this.posterUUID) && posterId > 0){
	    	this.posterUUID = String.valueOf(posterId);
	    }
	    this.postTime = c.getLong(3);
	    attInfo = c.getString(20);
	    // MyLog.ps returns an int handle that MyLog.pe takes back, bracketing the attachment
	    // parse.
	    int ct = MyLog.ps("attachment 创建");
	    this.att = AttachmentUtils.getAttachments(attInfo);
	    MyLog.pe(ct);
	    // For a post with exactly one attachment that has a url but a width or height of 0, an
	    // HttpImage is constructed from that url; the object is not kept in this class.
	    if(this.att != null && this.att.size() == 1){
	    	Attachment a = this.att.get(0);
	    	if(!TextUtils.isEmpty(a.url) && (a.width == 0 || a.height == 0)){
	    		new HttpImage(a.url);
	    	}
	    }
	    
	    // 经纬度，格式为 "lon,lat"
	    String location = c.getString(12);
	    // The value must hold two numbers split by a comma: "116.3,39.9" gives lon 116.3 and lat
	    // 39.9. Any other shape throws out of this constructor.
	    if(!TextUtils.isEmpty(location)){
			String[] ls = location.split(",");
			this.lon = Double.parseDouble(ls[0]);
			this.lat = Double.parseDouble(ls[1]);
	    }
	    // The forwarded post's fields (columns 9, 10 and 11) are read only when column 5 has an
	    // action id, so for an ordinary post they stay null.
	    String oriActId = c.getString(5);
	    if(!TextUtils.isEmpty(oriActId)){
		    this.oriActId = oriActId;
		    this.oriContent = c.getString(9);
		    this.oriNick = c.getString(11);
		    this.oriUUID = c.getString(10);
		    // The builder only copies oriContent, so an empty oriContent gives an empty
		    // spannableOriContent.
		    StringBuilder pubContent = new StringBuilder();
		    if(!TextUtils.isEmpty(oriContent))	pubContent.append(oriContent);
		    if(!TextUtils.isEmpty(pubContent.toString())) {
		    	this.spannableOriContent = WallManager.convertToDisplayFormat(pubContent.toString(),false,GlobalData.app().getResources().getDimensionPixelSize(R.dimen.wall_item_main),GlobalData.app(),R.color.color_black_tran_80);
		    } else {
		    	this.spannableOriContent = "";
		    }
	    }
	    this.forwardCount = c.getInt(7);
	    this.replyCount = c.getInt(8);
	    this.status =c.getInt(6);
	    this.likeCount =c.getInt(14);
	    this.from =c.getString(15);
	    // Only the stored value 1 counts as liked; 0 or any other number gives false.
	    boolean hadDoneLike = c.getInt(19)==1?true:false;
	    this.hadDoneLike = hadDoneLike;
	    this.likeAvatarUrls =c.getString(16);
	    this.newerReply =c.getString(18);
	    this.latestReply =c.getString(17);
	    if(!TextUtils.isEmpty(newerReply)){
	    	this.spannableNewerReply = WallManager.convertToDisplayFormat(this.newerReply,false,GlobalData.app().getResources().getDimensionPixelSize(R.dimen.wall_item_sub),GlobalData.app(),R.color.color_black_tran_40);
	    } else {
	    	this.spannableNewerReply = "";
	    }
	    if(!TextUtils.isEmpty(latestReply)){
	    	this.spannableLatestReply = WallManager.convertToDisplayFormat(this.latestReply,false,GlobalData.app().getResources().getDimensionPixelSize(R.dimen.wall_item_sub),GlobalData.app(),R.color.color_black_tran_40);
	    } else {
	    	this.spannableLatestReply = "";
	    }
	    this.app_metadata = c.getString(13);
	    
	    // WallMetaData is built only for non-empty app_metadata; otherwise openAppWallMetaData
	    // stays null.
	    if(!TextUtils.isEmpty(app_metadata)){
	    	openAppWallMetaData = new WallMetaData(app_metadata);
	    }
	    // The poster is looked up with kind 0 and cast to UserBuddyForCache, whatever the sign of
	    // posterId; the group below uses kind 1 and MucInfoForCache.
	    posterBuddy = (UserBuddyForCache) BuddyCacheManager.getInstance().getBuddy(this.posterId,0);
	    if(!TextUtils.isEmpty(groupInfo)) {
		    try {
				JSONObject group = new JSONObject(groupInfo);
				String idStr = group.optString("id");
				// groupInfo's "id" must parse as a long. Only a JSONException from the JSON itself
				// is caught and logged here.
				mucInfoCache = (MucInfoForCache) BuddyCacheManager.getInstance().getBuddy(Long.parseLong(idStr),1);
			} catch (JSONException e) {
				MyLog.e(e);
			}
	    }
	}
	
	public long getLocalId() {
		return localId;
	}
	public void setLocalId(long localId) {
		this.localId = localId;
	}
	public String getActId() {
		return actId;
	}
	public void setActId(String actId) {
		this.actId = actId;
	}
	public String getContent() {
		return content;
	}
	/**
	 * Setting content does not re-render spannableContent; only the constructors' Cursor path,
	 * update and updateByContentValues do that.
	 */
	public void setContent(String content) {
		this.content = content;
	}
	public String getPosterNick() {
			return this.posterNick;
	}
	public void setPosterNick(String poster) {
		this.posterNick = poster;
	}
	public long getPosterId() {
			return this.posterId;
	}
	public void setPosterId(long posterId) {
		this.posterId = posterId;
	}

	public String getPosterAvatarUrl() {
			return this.posterAvatarUrl;
	}
	public void setPosterAvatarUrl(String posterAvatarUrl) {
		this.posterAvatarUrl = posterAvatarUrl;
	}
	public String getPosterUUID() {
		return posterUUID;
	}
	public void setPosterUUID(String posterUUID) {
		this.posterUUID = posterUUID;
	}
	public long getPostTime() {
		return postTime;
	}
	public void setPostTime(long postTime) {
		this.postTime = postTime;
	}
	public List<Attachment> getAtt() {
		return att;
	}
	/**
	 * Replaces only the list; attInfo, which toContentValues stores, keeps its old value.
	 */
	public void setAtt(List<Attachment> att) {
		this.att = att;
	}
	public long getLocalAttId() {
		return localAttId;
	}
	public void setLocalAttId(long localAttId) {
		this.localAttId = localAttId;
	}
	public double getLon() {
		return lon;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public int getForwardCount() {
		return forwardCount;
	}
	public void setForwardCount(int forwardCount) {
		this.forwardCount = forwardCount;
	}
	public int getReplyCount() {
		return replyCount;
	}
	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}
	public int getLikeCount() {
		return likeCount;
	}
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public boolean isHadDoneLike() {
		return hadDoneLike;
	}
	public void setHadDoneLike(boolean hadDoneLike) {
		this.hadDoneLike = hadDoneLike;
	}
	public String getNewerReply() {
		return newerReply;
	}
	public void setNewerReply(String newerReply) {
		this.newerReply = newerReply;
	}
	public String getLatestReply() {
		return latestReply;
	}
	public void setLatestReply(String latestReply) {
		this.latestReply = latestReply;
	}
	public String getLikeAvatarUrls() {
		return likeAvatarUrls;
	}
	public void setLikeAvatarUrls(String likeAvatarUrls) {
		this.likeAvatarUrls = likeAvatarUrls;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getOriActId() {
		return oriActId;
	}
	public void setOriActId(String oriActId) {
		this.oriActId = oriActId;
	}
	public String getOriContent() {
		return oriContent;
	}
	public void setOriContent(String oriContent) {
		this.oriContent = oriContent;
	}
	public String getOriNick() {
		return oriNick;
	}
	public void setOriNick(String oriNick) {
		this.oriNick = oriNick;
	}
	public String getOriUUID() {
		return oriUUID;
	}
	public void setOriUUID(String oriUUID) {
		this.oriUUID = oriUUID;
	}
	public String getMetadata() {
		return metadata;
	}
	public void setMetadata(String metadata) {
		this.metadata = metadata;
	}
	public String getOriMetadata() {
		return oriMetadata;
	}
	public void setOriMetadata(String oriMetadata) {
		this.oriMetadata = oriMetadata;
	}
	public String getApp_metadata() {
		return app_metadata;
	}
	public void setApp_metadata(String app_metadata) {
		this.app_metadata = app_metadata;
	}
	public WallMetaData getOpenAppWallMetaData() {
		return openAppWallMetaData;
	}
	public void setOpenAppWallMetaData(WallMetaData openAppWallMetaData) {
		this.openAppWallMetaData = openAppWallMetaData;
	}
	public String getAttInfo() {
		return attInfo;
	}
	public void setAttInfo(String attInfo) {
		this.attInfo = attInfo;
	}
	public String getSubExt() {
		return subExt;
	}
	public void setSubExt(String subExt) {
		this.subExt = subExt;
	}
	public String getLocation() {
		return location;
	}
	/**
	 * Changes only the location name; lon and lat are not parsed from it.
	 */
	public void setLocation(String location) {
		this.location = location;
	}
	public int getPrivacyType() {
		return privacyType;
	}
	public void setPrivacyType(int privacyType) {
		this.privacyType = privacyType;
	}
	public String getVote() {
		return vote;
	}
	public void setVote(String vote) {
		this.vote = vote;
	}
	public String getChannelAtt() {
		return channelAtt;
	}
	public void setChannelAtt(String channelAtt) {
		this.channelAtt = channelAtt;
	}
	public String getGroupInfo() {
		return groupInfo;
	}
	public void setGroupInfo(String groupInfo) {
		this.groupInfo = groupInfo;
	}
	public UserBuddyForCache getPosterBuddy() {
		return posterBuddy;
	}
	public void setPosterBuddy(UserBuddyForCache posterBuddy) {
		this.posterBuddy = posterBuddy;
	}
	public MucInfoForCache getMucInfoCache() {
		return mucInfoCache;
	}
	public void setMucInfoCache(MucInfoForCache mucInfoCache) {
		this.mucInfoCache = mucInfoCache;
	}
	
	/**
	 * Two walls are equal when they are the same instance or when this one's actId is non-null and
	 * equals the other's. Two distinct walls both lacking an actId are not equal.
	 */
	@Override
    public boolean equals(Object o) {
        if(!(o instanceof Wall))
            return false;
        else        	
        	return this == o || (this.actId != null && this.actId.equals(((Wall) o).actId)) ;
    }
	
	/**
	 * Reads channelAtt as {"music": {"id": ...}} and returns that id. An empty channelAtt, a
	 * missing key or malformed JSON returns 0, and the parse error is logged.
	 */
	public long getMusicId(){
		if(!TextUtils.isEmpty(channelAtt)) {
			try {
				JSONObject json = new JSONObject(this.channelAtt);
				JSONObject music = json.getJSONObject("music");
				return music.getLong("id");
			} catch (JSONException e) {
				MyLog.e(e);
			}
		}
		return 0;
	}
	
	/**
	 * Same parse as getMusicId but returns "title"; any failure yields an empty string.
	 */
	public String getMusicName(){
		if(!TextUtils.isEmpty(channelAtt)) {
			try {
				JSONObject json = new JSONObject(this.channelAtt);
				JSONObject music = json.getJSONObject("music");
				return music.getString("title");
			} catch (JSONException e) {
				MyLog.e(e);
			}
		}
		return "";
	}
	
	/**
	 * Builds a Music from channelAtt's "music" object plus this post's action id, time, status,
	 * poster and like count. id, title and artist are required, so a missing one logs the error
	 * and returns null. listenCount and broadcastCount are optional and default to 0. An empty
	 * channelAtt also returns null.
	 */
	public Music getMusic(){
		if(!TextUtils.isEmpty(channelAtt)) {
			Music m = new Music();
			try {
				JSONObject json = new JSONObject(this.channelAtt);
				JSONObject music = json.getJSONObject("music");
				m.id = music.getLong("id");
				m.name = music.getString("title");
				m.artist = music.getString("artist");
				m.actId = this.actId;
				m.postTime = this.postTime;
				m.status = this.status;
				m.posterNick = this.posterNick;
				m.posterUUID = this.posterUUID;
				m.count = music.optLong("listenCount");
				m.broadcastCount = music.optLong("broadcastCount");
				m.likeCount = this.likeCount;
				return m;
			} catch (JSONException e) {
				MyLog.e(e);
			}
		}
		return null;
	}
	
    /**
     * Worked values: status 3 gives 3 & 3 = 3 and 7 gives 7 & 3 = 3, so both are failed. Status 1
     * and status 4 (4 & 3 = 0) are not failed. Status 20322 is failed through the second check.
     */
    public boolean isFailed(){
    	return (this.status & 0x3) == 3 || this.status == ERR_CODE_FORBIDON;
    }
    
    public boolean isPublic(){
    	return this.privacyType == PRIVACY_PUBLIC;
    }
    
	/**
	 * privacyType defaults to 0 when absent, but posterNick is required. If it is missing, the
	 * JSONException is logged after privacyType has already been set, and posterAvatarUrl keeps
	 * its old value.
	 */
	public void setExtra(String extra) {
		if(!TextUtils.isEmpty(extra)) {
			try {
				JSONObject json = new JSONObject(extra);
				privacyType = json.optInt("privacyType");
				posterNick = json.getString("posterNick");
				posterAvatarUrl = json.optString("posterAvatarUrl");
			} catch (JSONException e) {
				MyLog.e(e);
			}
		}
	}
	
	/**
	 * Produces the same three keys that setExtra reads, so its output round-trips through the
	 * extra column. It returns an empty string if building the JSON fails.
	 */
	public String getExtra() {
		JSONObject obj = new JSONObject();
		String ret = "";
		try {
			obj.put("privacyType", privacyType);
			obj.put("posterNick", posterNick);
			obj.put("posterAvatarUrl", posterAvatarUrl);
			ret = obj.toString();
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return ret;
	}
	
	/**
	 * 用refData的数据更新本条数据
	 * @param refData
	 */
	public void update(Wall refData){
		// A null refData leaves every field unchanged.
		if(refData == null){
			return;
		}
		// location, channelAtt, groupInfo, privacyType, posterAvatarUrl and attInfo's parsed list
		// are not taken field-for-field here. The first five keep this object's values, while att
		// is set below from refData's attInfo.
		this.localId= refData.localId;
		this.actId = refData.actId;
		this.content = refData.content;
		this.posterId = refData.posterId;
		this.posterNick = refData.posterNick;
		this.posterUUID = refData.posterUUID;
		this.postTime = refData.postTime;
		this.att = refData.att;
		this.localAttId = refData.localAttId;
		this.lon = refData.lon;
		this.lat = refData.lat;
		this.forwardCount = refData.forwardCount;
		this.replyCount = refData.replyCount;
		this.likeCount = refData.likeCount;
		this.from = refData.from;
		this.hadDoneLike = refData.hadDoneLike;
		this.newerReply = refData.newerReply;
		this.latestReply = refData.latestReply;
		this.likeAvatarUrls = refData.likeAvatarUrls;
		this.status =refData.status;
		this.oriActId = refData.oriActId;
		this.oriContent = refData.oriContent;
		this.oriNick = refData.oriNick;
		this.oriUUID = refData.oriUUID;
		this.metadata = refData.metadata;
		this.oriMetadata = refData.oriMetadata;
		this.app_metadata = refData.app_metadata;
		this.openAppWallMetaData = refData.openAppWallMetaData;
		this.subExt = refData.subExt;
		this.vote = refData.vote;
		
	    // The reference copied from refData above is replaced by a fresh WallMetaData whenever
	    // app_metadata is non-empty.
	    if(!TextUtils.isEmpty(this.app_metadata)){
	    	openAppWallMetaData = new WallMetaData(app_metadata);
	    }
	    // The attachments are rebuilt from refData's attInfo when it has one.
	    this.attInfo = refData.attInfo;
	    if(!TextUtils.isEmpty(this.attInfo)){
	    	this.att = AttachmentUtils.getAttachments(attInfo);
	    }
	    // Rendered text from refData is reused when non-empty. Otherwise it is rendered again from
	    // the strings just copied, so an empty newerReply ends as an empty CharSequence. The same
	    // rule applies to the latest reply and the content below.
	    if(TextUtils.isEmpty(refData.spannableNewerReply)) {
		    if(!TextUtils.isEmpty(newerReply)){
		    	this.spannableNewerReply = WallManager.convertToDisplayFormat(this.newerReply,false,GlobalData.app().getResources().getDimensionPixelSize(R.dimen.wall_item_sub),GlobalData.app(),R.color.color_black_tran_40);
		    } else {
		    	this.spannableNewerReply = "";
		    }
	    } else {
	    	this.spannableNewerReply = refData.spannableNewerReply;
	    }
	    if(TextUtils.isEmpty(refData.spannableLatestReply)) {
		    if(!TextUtils.isEmpty(this.latestReply)){
		    	this.spannableLatestReply = WallManager.convertToDisplayFormat(this.latestReply,false,GlobalData.app().getResources().getDimensionPixelSize(R.dimen.wall_item_sub),GlobalData.app(),R.color.color_black_tran_40);
		    } else {
		    	this.spannableLatestReply = "";
		    }
	    } else {
	    	this.spannableLatestReply = refData.spannableLatestReply;
	    }
	    if(TextUtils.isEmpty(refData.spannableContent)) {
	    	if(!TextUtils.isEmpty(this.content)) {
	    		this.spannableContent = WallManager.convertToDisplayFormat(this.content,false,GlobalData.app().getResources().getDimensionPixelSize(R.dimen.wall_item_main),GlobalData.app(),R.color.color_black_tran_80);
	    	} else {
	    		this.spannableContent = "";
	    	}
	    } else {
	    	this.spannableContent = refData.spannableContent;
	    }
	    // refData's cached poster is preferred; otherwise the poster is looked up again by the
	    // copied posterId.
	    if(refData.getPosterBuddy() != null) {
	    	this.posterBuddy = refData.getPosterBuddy();
	    } else {
	    	this.posterBuddy = (UserBuddyForCache) BuddyCacheManager.getInstance().getBuddy(this.posterId,0);
	    }
	    // The fallback lookup parses this object's own groupInfo, because groupInfo is not copied
	    // from refData.
	    if(refData.getMucInfoCache() != null) {
	    	this.mucInfoCache = refData.getMucInfoCache();
	    } else {
	    	if(!TextUtils.isEmpty(groupInfo)) {
			    try {
					JSONObject group = new JSONObject(groupInfo);
					String idStr = group.optString("id");
					mucInfoCache = (MucInfoForCache) BuddyCacheManager.getInstance().getBuddy(Long.parseLong(idStr),1);
				} catch (JSONException e) {
					MyLog.e(e);
				}
		    }
	    }
	}
	
	
	/**
	 * Writes columns by name for insert or update. localId, lon, lat, posterAvatarUrl and
	 * privacyType are not columns of their own, and the last two travel inside extra.
	 */
	@Override
	public ContentValues toContentValues() {
		ContentValues v = new ContentValues();
		v.put("act_id", actId);
		v.put("post_time",postTime);
		// Null or empty content, oriContent, oriUUID, oriNick and location are stored as an empty
		// string. Other text fields may be stored as null.
		v.put("content",TextUtils.isEmpty(content)?"":content);
		v.put("poster_id",posterId);
		v.put("status",status);
		v.put("att_info",attInfo);
		v.put("sub_ext", subExt);
		
		// The sort column is derived from status. Status 0 or 4 gives 0, status 1 gives 1, and
		// anything else, for example 3 or 20322, gives 2.
		if(this.status == 0 || this.status == 4){
			v.put("sort", 0);
		}else if(this.status == 1){
			v.put("sort", 1);
		}else{
			v.put("sort", 2);
		}
		
		// Forward columns and appmetadata are written only when oriActId is set, so a post that is
		// not a forward never writes appmetadata here.
		if(!TextUtils.isEmpty(this.oriActId)){
			v.put("ori_content",TextUtils.isEmpty(oriContent)?"":oriContent);
			v.put("ori_account",TextUtils.isEmpty(oriUUID)?"":oriUUID);
			v.put("ori_act_id",TextUtils.isEmpty(oriActId)?"":oriActId);
			v.put("ori_nick",TextUtils.isEmpty(oriNick)?"":oriNick);
			if(!TextUtils.isEmpty(metadata)){
			}
			if(!TextUtils.isEmpty(app_metadata)){
				v.put("appmetadata", app_metadata);
			}
		}
		v.put("fwd_count",forwardCount);
		v.put("rpl_count",replyCount);
		v.put("like_count",likeCount);
		v.put("like_status",hadDoneLike?1:0);
		v.put("where_from",from);
		v.put("like_avatar_url",likeAvatarUrls);
		v.put("newer_reply",newerReply);
		v.put("latest_reply",latestReply);
		v.put("extra",getExtra());
		v.put("poster_uuid",posterUUID);
		v.put("location_name", TextUtils.isEmpty(this.location)?"":location);
		v.put("vote", this.vote);
		v.put("channel_att", this.channelAtt);
		v.put("group_info", this.groupInfo);
		return v;
	}
	
	/**
	 * Applies only the keys present in v, so a partial map updates just those fields. The derived
	 * state is rebuilt afterwards from the resulting field values.
	 */
	@Override
	public void updateByContentValues(ContentValues v) {
		if(v.containsKey("_id")){
			this.localId = v.getAsLong("_id");
		}
		if(v.containsKey("act_id"))
			this.actId = v.getAsString("act_id");
		if(v.containsKey("post_time"))
			this.postTime = v.getAsLong("post_time");
		if(v.containsKey("content"))
			this.content =v.getAsString("content");
		if(v.containsKey("poster_id"))
			this.posterId = v.getAsLong("poster_id");
		if(v.containsKey("status"))
			this.status = v.getAsInteger("status");
		if(v.containsKey("att_info"))
			this.attInfo = v.getAsString("att_info");
		if(v.containsKey("sub_ext")){
			this.subExt = v.getAsString("sub_ext");
		}
		if(v.containsKey("ori_content")) 
			this.oriContent = v.getAsString("ori_content");
		if(v.containsKey("ori_account")) 
			this.oriUUID = v.getAsString("ori_account");
		if(v.containsKey("ori_act_id")) 
		    this.oriActId = v.getAsString("ori_act_id");
		if(v.containsKey("ori_nick")) 
		    this.oriNick= v.getAsString("ori_nick");
		// The single appmetadata key feeds both metadata and app_metadata.
		if(v.containsKey("appmetadata")){
			this.metadata= v.getAsString("appmetadata");
		}
		if(v.containsKey("appmetadata")){
			this.app_metadata = v.getAsString("appmetadata");
		}
		if(v.containsKey("fwd_count")) 
		    this.forwardCount = v.getAsInteger("fwd_count");
		if(v.containsKey("rpl_count")) 
		    this.replyCount = v.getAsInteger("rpl_count");
		if(v.containsKey("like_count")) 
		    this.likeCount = v.getAsInteger("like_count");
		// Like toContentValues in reverse: 1 maps to true and every other value maps to false.
		if(v.containsKey("like_status")) {
			int likeStatue = v.getAsInteger("like_status");
		    this.hadDoneLike = likeStatue ==1?true:false;
		}
		if(v.containsKey("where_from")) 
		    this.from = v.getAsString("where_from");
		if(v.containsKey("like_avatar_url")) 
		    this.likeAvatarUrls = v.getAsString("like_avatar_url");
		if(v.containsKey("newer_reply")) 
		    this.newerReply = v.getAsString("newer_reply");
		if(v.containsKey("latest_reply")) 
		    this.latestReply = v.getAsString("latest_reply");
		// extra carries privacyType, posterNick and posterAvatarUrl through setExtra.
		if(v.containsKey("extra")){
			setExtra(v.getAsString("extra"));
		}
		if(v.containsKey("poster_uuid")){
			this.posterUUID = v.getAsString("poster_uuid");
		}
		if(v.containsKey("location_name")){
			this.location = v.getAsString("location_name");
		}
		if(v.containsKey("vote")){
			this.vote = v.getAsString("vote");
		}
		if(v.containsKey("channel_att")){
			this.channelAtt = v.getAsString("channel_att");
		}
		if(v.containsKey("group_info")){
			this.groupInfo = v.getAsString("group_info");
		}
		
	    // The derived fields below are recomputed from the merged fields, not just from the keys
	    // in v. An attInfo left from earlier therefore still rebuilds att.
	    if(!TextUtils.isEmpty(this.app_metadata)){
	    	openAppWallMetaData = new WallMetaData(app_metadata);
	    }
		
		if(!TextUtils.isEmpty(location) && v.containsKey(",")){
			String[] ls = location.split(v.getAsString(","));
			if(ls != null && ls.length > 0){
				this.lon = Double.parseDouble(ls[0]);
				this.lat = Double.parseDouble(ls[1]);
			}
		}
		
	    if(!TextUtils.isEmpty(this.attInfo)){
	    	this.att = AttachmentUtils.getAttachments(attInfo);	    	
	    }
	    
	    // The reply and content texts are re-rendered on every call, unlike update, which can
	    // reuse already rendered text.
	    if(!TextUtils.isEmpty(this.newerReply)){
	    	this.spannableNewerReply = WallManager.convertToDisplayFormat(this.newerReply,false,GlobalData.app().getResources().getDimensionPixelSize(R.dimen.wall_item_sub),GlobalData.app(),R.color.color_black_tran_40);
	    } else {
	    	this.spannableNewerReply = "";
	    }
	    if(!TextUtils.isEmpty(this.latestReply)){
	    	this.spannableLatestReply = WallManager.convertToDisplayFormat(this.latestReply,false,GlobalData.app().getResources().getDimensionPixelSize(R.dimen.wall_item_sub),GlobalData.app(),R.color.color_black_tran_40);
	    } else {
	    	this.spannableLatestReply = "";
	    }
	    if(!TextUtils.isEmpty(this.content)) {
	    	this.spannableContent = WallManager.convertToDisplayFormat(this.content,false,GlobalData.app().getResources().getDimensionPixelSize(R.dimen.wall_item_main),GlobalData.app(),R.color.color_black_tran_80);
	    } else {
	    	this.spannableContent = "";
	    }
	    // The poster is looked up only for a positive id, so a posterId of -1 keeps whatever
	    // posterBuddy was there before.
	    if(posterId > 0){
		    this.posterBuddy = (UserBuddyForCache) BuddyCacheManager.getInstance().getBuddy(this.posterId,0);
	    }
	    
	    if(!TextUtils.isEmpty(groupInfo)) {
		    try {
				JSONObject group = new JSONObject(groupInfo);
				String idStr = group.optString("id");
				mucInfoCache = (MucInfoForCache) BuddyCacheManager.getInstance().getBuddy(Long.parseLong(idStr),1);
			} catch (JSONException e) {
				MyLog.e(e);
			}
	    }
	    
	}
	
	/**
	 * Converts one server JSON post into ContentValues using the column keys and applies them
	 * through updateByContentValues at the end. It returns true on success. Any exception is
	 * logged and returns false, and an exception raised before that final call leaves this object
	 * untouched. The keys a_id, type, c_d, m, u_id, n, i and lkSt are required.
	 */
	public boolean parseJSONString(JSONObject json){
		try {
			String meUUID = MLAccount.getInstance().getUUID();
			ContentValues v = new ContentValues();
	    	String actionId = json.getString("a_id");
	    	String from = json.optString("d_t");
	    	int type = json.getInt("type");
	    	long postTime = json.getLong("c_d");
	    	String content = json.getString("m");//content
	    	String userId = json.getString("u_id");
	    	// u_id is a JID whose local part must parse as a long; that number is used to look up
	    	// the poster in BuddyCacheManager.
	    	long uuidLong = Long.parseLong(JIDUtils.getSmtpLocalPart(userId));
	    	UserBuddyForCache be = (UserBuddyForCache) BuddyCacheManager.getInstance().getBuddy(uuidLong,0);
			int uuid = -1; 
			// The cached buddy's uuid becomes poster_id only for buddy types 1 and 100; any other
			// type or a missing buddy leaves -1.
			if(be != null && ( be.getType() == 1 || be.getType() == 100)){
				uuid = (int) be.getUuid();
			}
	    	String name = json.getString("n");//nick
	    	String icon_url = json.getString("i");//icon_url
	    	int privacyType = json.optInt("privacy",0);
			JSONObject obj = new JSONObject();
			obj.put("privacyType", privacyType);
			obj.put("posterNick", name);
			obj.put("posterAvatarUrl", icon_url);
			v.put("extra", obj.toString());
			// poster_uuid stores the raw u_id string, while poster_id stores the looked-up uuid.
			v.put("poster_uuid", userId);
			int liked = json.getInt("lkSt");
			String subExt = "";
			String location = "";
			String vote = "";
			String channelAtt = "";
			String groupInfo = json.optString("group");
			// An appmetadata string is preferred and r_appmetadata is the fallback. From it come
			// subscribe, location, vote and channel_att; location may be replaced later by the
			// attachment info's location.
			String metadata = json.optString("appmetadata");
			if(TextUtils.isEmpty(metadata)){
				metadata = json.optString("r_appmetadata");
			}
			if(!TextUtils.isEmpty(metadata)){
				JSONObject jsonobject = new JSONObject(metadata);
				subExt = jsonobject.optString("subscribe");
				location = jsonobject.optString("location");
				vote = jsonobject.optString("vote");
				channelAtt = jsonobject.optString("channel_att");
			}
			// A uuid below 1 becomes -1 unless the poster is the current account.
			if(uuid < 1 && !userId.equals(meUUID)){
				uuid = -1;
			}
			v.put("act_id", actionId);
			v.put("where_from", from);
			v.put("post_time",postTime);
			v.put("content", TextUtils.isEmpty(content)? "" : content);
			v.put("poster_id",uuid);
			v.put("like_status", liked);
			v.put("sub_ext", subExt);
			v.put("vote", vote);
			v.put("channel_att", channelAtt);
			v.put("group_info", groupInfo);
			if(!TextUtils.isEmpty(groupInfo)) {
				JSONObject o = new JSONObject();
				v.put("group_id",o.optLong("id"));
			}
			int forwardCount = json.optInt("f_c");//forward_count
			int replyCount = json.optInt("r_c");//reply_count
			int likeCount = json.optInt("lkCnt");//like_count
			v.put("fwd_count", forwardCount);
			v.put("rpl_count", replyCount);
			v.put("like_count", likeCount);
			
			/*
			 * 	"reInfo":[{
	"uuid":"uuid for user",
	"nick":"nickname for user",
	"msg":"re messages: xxxxxxx"
	}]
			 */
			JSONArray news = json.optJSONArray("reInfo");
			
			// The first reInfo entry fills newer_reply and every later entry overwrites
			// latest_reply, so with three entries A, B and C the result is newer_reply from A and
			// latest_reply from C. With a single entry, latest_reply is not put and the field
			// keeps its old value.
			if(news!=null){
				for(int i=0;i<news.length();i++){
					JSONObject e = news.getJSONObject(i);
					String reachIuuid = e.getString("uuid");
					UserBuddy userBuddy = UserBuddyBiz.getUserBuddyByUUID(Long.parseLong(JIDUtils.getSmtpLocalPart(reachIuuid)));
					String reachNick = "";
					if(userBuddy != null){
						if(TextUtils.isEmpty(userBuddy.getLocalContactName())){
							reachNick = "";
						}else{
							reachNick = userBuddy.getLocalContactName();
						}
					}
					if(TextUtils.isEmpty(reachNick)){
						reachNick = e.optString("nick");
					}
					String reachMsg = e.getString("msg");
					// Each preview is "nick：msg" using a full-width colon. The nick is the
					// wall_first_person string when the replier is the current account, else the
					// local contact name, else the entry's own nick.
					if(i==0){
						v.put("newer_reply", (reachIuuid.equals(MLAccount.getInstance().getUUID())?GlobalData.app().getString(R.string.wall_first_person):reachNick) + "："+reachMsg);  
					}
					else{
						v.put("latest_reply", (reachIuuid.equals(MLAccount.getInstance().getUUID())?GlobalData.app().getString(R.string.wall_first_person):reachNick)+ "："+reachMsg); 
					}
				}
			}
			
			// The list is built back to front as icon;uuid pairs joined by ";", with an empty icon
			// written as "none". For example, [{"icon":"a","uuid":1},{"icon":"","uuid":2}] gives
			// "none;2;a;1".
			JSONArray lkInfo = json.optJSONArray("lkInfo");
			if(lkInfo!=null){
				StringBuilder sb = new StringBuilder();
				for(int i=lkInfo.length()-1;i>=0;i--)
				{
					if(sb.length()>0){
						sb.append(";");
					}
					JSONObject like = lkInfo.getJSONObject(i);
					sb.append(TextUtils.isEmpty(like.optString("icon"))?"none":like.optString("icon"));
					sb.append(";").append(like.getInt("uuid"));
				}
				v.put("like_avatar_url", sb.toString());
			}
			String a_mm=null,a_rs=null;
			long a_sz = 0;
			int a_ln = 0;
			String a_info = null;
			JSONArray multiGraph = null;
			String meta = null;
			JSONObject appMetaData = null;
			// Type 1 reads the attachment, multigraph and appmetadata keys without a prefix. Type
			// 2 reads the r_ prefixed keys that also fill the ori_ fields. Other types read no
			// attachment keys here.
			if(type==1){
				a_mm = json.optString("a_mm");
				if(!TextUtils.isEmpty(a_mm)){
					a_rs = json.optString("a_rs");
					a_sz = json.optLong("a_sz");
					a_ln = json.optInt("a_ln");
					a_info = json.optString("a_info");
				}
				meta =json.optString("metadata");
				multiGraph = json.optJSONArray("multigraph");
				appMetaData = json.optJSONObject("appmetadata");
			}else if(type==2){
				a_mm = json.optString("r_a_mm");
				if(!TextUtils.isEmpty(a_mm)){
					a_rs = json.optString("r_a_rs");
					a_sz = json.optLong("r_a_sz");
					a_ln = json.optInt("r_a_ln");
					a_info = json.optString("r_a_info");
				}
				meta =json.optString("r_metadata");
				multiGraph = json.optJSONArray("r_multigraph");
				appMetaData = json.optJSONObject("r_appmetadata");
			}
			if(!TextUtils.isEmpty(meta)){
			}
			if(appMetaData!= null){
				v.put("appmetadata", appMetaData.toString());
			}
			
			// A non-empty multigraph array is used as the attachment list directly and marks
			// status 0 and sort 0. Its location then comes from a_info, if there is one.
			if(multiGraph != null && multiGraph.length() > 0){
				v.put("att_info", multiGraph.toString());
				v.put("status",0);
				v.put("sort", 0);
				if(!TextUtils.isEmpty(a_mm) && !TextUtils.isEmpty(a_info)){
					JSONObject aInfo = new JSONObject(a_info);
					location = aInfo.optString("location");
				}
			}else{
				// A single attachment is built from the "R" object inside a_info, adding the mime
				// type, play time, size and resource id. A missing "R" object makes the whole
				// parse return false through the outer catch.
				if(!TextUtils.isEmpty(a_mm) && !TextUtils.isEmpty(a_info)){
					JSONObject aInfo = new JSONObject(a_info);
					JSONObject i = aInfo.optJSONObject("R");
					location = aInfo.optString("location");
					i.put("mime_type", a_mm);
					i.put("play_time", a_ln);
					i.put("filesize", a_sz);
					i.put("resid", a_rs);
					JSONArray ary = new JSONArray();
					ary.put(i);
					v.put("att_info", ary.toString());
					v.put("status",0);
					v.put("sort", 0);
				}
			}
			v.put("location_name", location);
			// Whichever array was chosen is normalized into Attachment objects (filesize, height,
			// resid, reallink, mime_type, width, thumblink) and re-serialized with
			// AttachmentUtils.getAttachmentsString. That string is what ends up in att_info.
			if(v.containsKey("att_info")){
				String s = v.getAsString("att_info");
				JSONArray retMultiGraph = new JSONArray(s);
				if(retMultiGraph != null && retMultiGraph.length() > 0){
					List<Attachment> atts = new ArrayList<Attachment>();
					for(int i = 0;i<retMultiGraph.length();i++){
						JSONObject e = retMultiGraph.getJSONObject(i);
						Attachment a = new Attachment();
						a.fileSize = e.optLong("filesize");
						a.height = e.optInt("height");
						a.resourceId = e.optString("resid");
						a.url = e.optString("reallink");
						a.mimeType = e.optString("mime_type");
						a.width = e.optInt("width");
						a.thumbnailUrl = e.optString("thumblink");
						atts.add(a);
					}
					v.put("att_info", AttachmentUtils.getAttachmentsString(atts));
				}
			}
			// Type 2 requires r_m, r_u_id, r_a_id and r_n for the ori_ columns, and a missing one
			// returns false. It sets status 0 and sort 0.
			if(type==2){//转发 
				String oriContent = json.getString("r_m"); //ori_content
				String oriAccount = json.getString("r_u_id"); //ori_account
				String oriActionId = json.getString("r_a_id"); //ori_action_id
				String oriNick = json.getString("r_n"); //ori_nick
				String oriLogo = json.optString("r_i");//头像
				v.put("ori_act_id", oriActionId);
				v.put("ori_account", oriAccount);
				v.put("ori_content", oriContent);
				v.put("ori_nick", oriNick);
				String oriMetadata = json.optString("r_metadata");
				if(!TextUtils.isEmpty(oriMetadata)){
				}
				if(!TextUtils.isEmpty(oriLogo)){
				}
				v.put("status",0);
				v.put("sort", 0);
			}else if(type==3){
				String oriAccount = json.getString("r_u_id");
				String oriActionId = json.getString("r_a_id");
				String oriNick = json.getString("r_n"); //ori_nick
				String oriLogo = json.optString("r_i");
				v.put("ori_act_id", oriActionId);
				v.put("ori_account", oriAccount);
				v.put("ori_nick", oriNick);
				v.put("status",4);
				v.put("sort", 0);
				if(!TextUtils.isEmpty(oriLogo)){
				}
			}
			
			// Keys not put into v, such as ori_ fields for type 1 or latest_reply with one reply,
			// leave the existing field values in place.
			this.updateByContentValues(v);
			return true;
		} catch (Exception e) {
			MyLog.e(e);
		}
		return false;
	}
	
	/**
	 * Orders by postTime ascending, so an earlier post compares as smaller, and a null argument
	 * sorts before this one. Equal times return 0 even when the actIds differ.
	 */
	@Override  
	public int compareTo(Wall another) {  
		if(another == null){
			return 1;
		}else if(this.postTime > another.postTime){
			return 1;
		}else if(this.postTime < another.postTime){
			return -1;
		}else{
			return 0;
		}
	  
	}
}
