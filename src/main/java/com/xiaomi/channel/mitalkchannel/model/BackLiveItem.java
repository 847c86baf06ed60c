/*
 * Holds one past live broadcast for display, copied field by field from a HisLive message in the
 * constructor, with the broadcaster rebuilt as a fresh UserProfile. Because it is built through
 * BaseItem's no-argument constructor, it starts with itemType 0, no scheme, zones or labels, and a
 * new FeedStat. Any field can be changed afterwards through the setters.
 */
package com.xiaomi.channel.mitalkchannel.model;

import com.mi.live.data.profile.UserProfile;
import com.evteria.live.proto.User.HisLive;

public class BackLiveItem extends BaseItem {

	private String backId;
	private UserProfile user;
	private String url;
	private String coverUrl;
	private String backTitle;
	private int backType;
	/**
	 * Never filled from the proto, so it stays null until setCity is called.
	 */
	private String city;
	private long startTime;
	private long endTime;
	private int viewerCnt;

	/**
	 * Reads every value through the proto getters, so the HisLive must be non-null. The user and
	 * live-cover sub-messages are read with no presence check. Only seven user attributes are
	 * carried into the new UserProfile: uid, avatar, sign, nickname, level, certification and
	 * certification type.
	 */
	public BackLiveItem(HisLive proto) {
		this.backId = proto.getLiveId();
		this.user = new UserProfile();
		this.user.setUid(proto.getUser().getZuid());
		this.user.setAvatar(proto.getUser().getAvatar());
		this.user.setSign(proto.getUser().getSign());
		this.user.setNickname(proto.getUser().getNickname());
		this.user.setLevel(proto.getUser().getLevel());
		this.user.setCertification(proto.getUser().getCertification());
		this.user.setCertificationType(proto.getUser().getCertificationType());
		this.url = proto.getUrl();
		this.coverUrl = proto.getLiveCover().getCoverUrl();
		this.backTitle = proto.getLiveTitle();
		this.backType = proto.getType();
		this.startTime = proto.getStartTime();
		this.endTime = proto.getEndTime();
		this.viewerCnt=proto.getViewerCnt();
	}

	public String getBackId() {
		return backId;
	}

	public void setBackId(String backId) {
		this.backId = backId;
	}

	public UserProfile getUser() {
		return user;
	}

	public void setUser(UserProfile user) {
		this.user = user;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getBackTitle() {
		return backTitle;
	}

	public void setBackTitle(String backTitle) {
		this.backTitle = backTitle;
	}

	public int getBackType() {
		return backType;
	}

	public void setBackType(int backType) {
		this.backType = backType;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/**
	 * Returns the count copied from the proto. It is separate from BaseItem.getViewerCount, which
	 * reads from stat instead.
	 */
	public int getBackViewerCnt() {
		return viewerCnt;
	}

	public void setBackViewerCnt(int viewerCnt) {
		this.viewerCnt = viewerCnt;
	}

}
