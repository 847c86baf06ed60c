/*
 * Describes the uploader block of a post detail page: the uploader's id, nickname and avatar
 * timestamp, the publish time, follow state, section id and signature, plus a type int meant to
 * hold TYPE_SECTION or TYPE_SIGN. It is constructed with base view type 12 and filled only through
 * setters.
 */
package com.xiaomi.channel.postdetail.model;

public class UpInfoModel extends PostItemBaseModel {
    // 正常类型 留空
    public static final int TYPE_SECTION = 1;
    // UP主签名
    public static final int TYPE_SIGN = 2;

    /**
     * The constructor does not set this, so it starts at 0, which matches neither TYPE_SECTION nor
     * TYPE_SIGN until setType is called.
     */
    private int type;
    private String sign;
    //up主 id
    private long ownerId;
    //up主头像时间戳
    private long avatarTs;
    //up主 名字
    private String nickName;
    //发布时间
    private long sendTs;
    //是否来自剧集
    private String fromSection;
    //是否已关注up主
    private boolean hasFollow;
    //详情标题下方的分区
    private int sectionId;

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public long getAvatarTs() {
        return avatarTs;
    }

    public void setAvatarTs(long avatarTs) {
        this.avatarTs = avatarTs;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getSendTs() {
        return sendTs;
    }

    public void setSendTs(long sendTs) {
        this.sendTs = sendTs;
    }

    public String getFromSection() {
        return fromSection;
    }

    public void setFromSection(String fromSection) {
        this.fromSection = fromSection;
    }

    public boolean isHasFollow() {
        return hasFollow;
    }

    public void setHasFollow(boolean hasFollow) {
        this.hasFollow = hasFollow;
    }

    public UpInfoModel() {
        super(12);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
