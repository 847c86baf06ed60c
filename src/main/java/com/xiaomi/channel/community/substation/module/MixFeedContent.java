/*
 * Turns a feed's mixed parts into an ordered list of IMixData objects, keeping only @-mention
 * parts (AtData) and text parts (TextData), plus an optional video. Two sources are accepted: a
 * MixedSetItem, whose part types are matched against FDDataType, and a list of HPMixedData, whose
 * types are matched against the TYPE_CHANNEL_ constants. Each part object decodes its own byte
 * buffer in its constructor and keeps the source's raw type code. Readers of getDataType must
 * therefore know which source built the list.
 */
package com.xiaomi.channel.community.substation.module;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.repository.model.VideoContent;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDDataType;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedSetItem;
import com.xiaomi.channel.proto.Template.HPMixedData;
import com.xiaomi.channel.proto.Template.HPRichText;
import com.xiaomi.channel.proto.Template.HPUser;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MixFeedContent extends BriefFeedContent {

    /**
     * TYPE_PIC and TYPE_CHANNEL_TEXT share 1, and TYPE_TEXT and TYPE_CHANNEL_AT_USER share 2, so a
     * code only has meaning together with the constant set of its source.
     */
    public static final int TYPE_TEXT = 2;//文字
    public static final int TYPE_PIC = 1;//图片
    public static final int TYPE_AT = 3;//@用户
    public static final int TYPE_CHANNEL_TEXT = 1;//小广播的文字
    public static final int TYPE_CHANNEL_AT_USER = 2;//小广播的@


    /**
     * Null unless a MixedSetItem with a video built this object, or setVideo was called.
     */
    private VideoContent video;

    /**
     * Null, not empty, when the source had no parts; callers must check before iterating.
     */
    private List<IMixData> dataList;

    public MixFeedContent(){

    }

    /**
     * Part order is kept and types other than AT and TEXT are dropped; e.g. parts [TEXT, PIC, AT]
     * give [TextData, AtData]. The video check runs even when there are no parts.
     */
    public MixFeedContent(MixedSetItem mixedSetItem){
        if (mixedSetItem.getContentList() == null || mixedSetItem.getContentList().isEmpty()) {
        } else {
            dataList = new ArrayList<>();
            for (MixedData data : mixedSetItem.getContentList()) {
                if (data.getDataType().intValue() == FDDataType.AT.getValue()) {
                    IMixData atData = new AtData(data);
                    dataList.add(atData);
                } else if (data.getDataType().intValue() == FDDataType.TEXT.getValue()) {
                    IMixData transData = new TextData(data);
                    dataList.add(transData);
                }
            }
        }
        if (mixedSetItem.hasVideo()) {
            this.video = new VideoContent(mixedSetItem.getVideo());
        }
    }

    /**
     * Applies the same filtering to the HPMixedData list, but by TYPE_CHANNEL_AT_USER (2) and
     * TYPE_CHANNEL_TEXT (1); no video is read on this path.
     */
    public MixFeedContent(List<HPMixedData> content){
        if(content == null || content.isEmpty()){
            MyLog.debug("mixedSetItem is empty or null");
        }else{
            dataList = new ArrayList<>();
            for (HPMixedData data : content) {
                if (data.getDataType().intValue() == TYPE_CHANNEL_AT_USER) {
                    IMixData atData = new AtData(data);
                    dataList.add(atData);
                } else if (data.getDataType().intValue() == TYPE_CHANNEL_TEXT) {
                    IMixData transData = new TextData(data);
                    dataList.add(transData);
                }
            }
        }
    }



    public List<IMixData> getDataList() {
        return dataList;
    }

    public void setDataList(List<IMixData> dataList) {
        this.dataList = dataList;
    }

    /**
     * Common type for the parts in dataList. It extends Serializable, matching the Serializable
     * content classes that hold these lists.
     */
    public interface IMixData extends Serializable {
        int getDataType();
    }

    public static class AtData implements IMixData {
        private UserProfile user;
        private int dataType;

        public AtData(){

        }

        /**
         * If decoding fails, the stack trace is printed and both user and dataType keep their
         * defaults (null and 0), yet the constructing code still adds the object to its list. A
         * decoded mention without a user keeps user null but still takes the type.
         */
        public AtData(MixedData mixedData){
            try {
                com.xiaomi.channel.proto.MiTalkFeedsCommon.AtData atData = com.xiaomi.channel.proto.MiTalkFeedsCommon.AtData.parseFrom(mixedData.getDataBuf().toByteArray());
                if (atData.hasUser()) {
                    this.user = new UserProfile(atData.getUser().getUid().longValue(), atData.getUser().getAvatar().longValue(), atData.getUser().getNickname());
                }
                this.dataType = mixedData.getDataType();
            } catch (InvalidProtocolBufferException parseException) {
                parseException.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Here a decoded buffer always yields a user; only a decoding failure leaves user null and
         * dataType 0.
         */
        public AtData(HPMixedData mixedData){
            try {
                HPUser hpUser = HPUser.parseFrom(mixedData.getDataBuf().toByteArray());
                this.user =  new UserProfile(hpUser);
                this.dataType = mixedData.getDataType();
            } catch (InvalidProtocolBufferException parseException) {
                parseException.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public UserProfile getUser() {
            return user;
        }

        public void setUser(UserProfile user) {
            this.user = user;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        @Override
        public int getDataType() {
            return dataType;
        }
    }

    public static class TextData implements IMixData{
        private String text;
        private int dataType;

        public TextData(){

        }

        public TextData(String text, int dataType){
            this.text = text;
            this.dataType = dataType;
        }

        /**
         * On a decoding failure, text stays null and dataType stays 0, as in AtData.
         */
        public TextData(MixedData mixedData){
            try {
                com.xiaomi.channel.proto.MiTalkFeedsCommon.TextData textData =  com.xiaomi.channel.proto.MiTalkFeedsCommon.TextData.parseFrom(mixedData.getDataBuf().toByteArray());
                this.text = textData.getText();
                this.dataType = mixedData.getDataType();
            } catch (InvalidProtocolBufferException parseException) {
                parseException.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * The buffer is read as HPRichText, and only its text is kept.
         */
        public TextData(HPMixedData mixedData){
            try {
                HPRichText hpTextData =  HPRichText.parseFrom(mixedData.getDataBuf().toByteArray());
                this.text = hpTextData.getText();
                this.dataType = mixedData.getDataType();
            } catch (InvalidProtocolBufferException parseException) {
                parseException.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        @Override
        public int getDataType() {
            return dataType;
        }
    }

    public VideoContent getVideo() {
        return video;
    }

    public void setVideo(VideoContent video) {
        this.video = video;
    }
}
