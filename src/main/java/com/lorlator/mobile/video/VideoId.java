/*
 * Holds the session's ids, cookies and rates, filled by saveInfo or saveUidSid.
 */
package com.lorlator.mobile.video;

public class VideoId{
	public int uid;
	public int sid;
	public int miId;//my media id
	public long streamId;//他人的media id（peer's）
	public long myStreamId;//自己的media id(mine)
	public int loginStamp;
	public int subSid;
	public byte[] cookies;
	public String networkDomain;
	public int appid;
	
	public int maxRate;
	public int minRate;
	public int curRate;

	
	public void saveInfo(int uid, int sid, int miId, int streamId, int loginStamp, byte[] cookie){
		this.uid = uid;
		this.sid = sid;
		subSid = sid;
		this.loginStamp = loginStamp;
		this.cookies = cookie;
		this.miId = miId;
		// Packs two ints into one long with this side's id in the high half: miId=1 and streamId=2
		// give 0x100000002 here and 0x200000001 below. The mask stops a negative low half from
		// sign-extending over the high half.
		this.myStreamId = ((long)miId<<32) | (streamId & 0xFFFFFFFFL);
		this.streamId = ((long)streamId<<32) | (miId & 0xFFFFFFFFL);
	}
	
	public void saveUidSid(int uid, int sid){
		this.uid = uid;
		this.sid = sid;
	}
}
