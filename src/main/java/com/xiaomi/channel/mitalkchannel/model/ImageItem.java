/*
 * Models an image row with a main picture, up to two optional extra pictures, and a background
 * cover URL. It is built either from a UI type and one URL, or by decoding the image message in an
 * item's data. Decoding also sets the inherited height/width ratio from the main picture.
 */
package com.xiaomi.channel.mitalkchannel.model;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.channel.proto.Template.HPItem;

import java.io.IOException;

public class ImageItem extends BaseItem {
    private String picUrl;
    private String picUrl2;
    private String picUrl3;

    /**
     * After a successful parse this is never null: it holds "" when the message has no background
     * image.
     */
    private String cover;

    /**
     * Only the main URL is set here; the extra pictures and the cover stay null.
     */
    public ImageItem(int uiType, String picUrl) {
        super(uiType);
        this.picUrl = picUrl;
    }

    public ImageItem(HPItem proto){
        super(proto);
        if (!proto.hasItemData()) {
            MyLog.warnWithTag(TAG, " has not ItemData");
            return;
        }

        try {
            com.xiaomi.channel.proto.Template.ImageItem item =
                    com.xiaomi.channel.proto.Template.ImageItem.parseFrom(proto.getItemData().toByteArray());
            parseFromImageItem(item);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void parseFromImageItem(com.xiaomi.channel.proto.Template.ImageItem item) {
        com.xiaomi.channel.proto.Template.PictureData pic = item.getPicture();
        picUrl = pic.getUrl();

        // The ratio is height over width of the main picture only (300 high by 600 wide gives
        // 0.5). It is skipped when either side is 0.
        if (pic.getHeight() > 0 && pic.getWidth() > 0) {
            mPicRadio = ((float)pic.getHeight()) / pic.getWidth();
            MyLog.infoWithTag(TAG, "parseFromImageItem pic radio:  " + mPicRadio);
        }

        // The pic variable is reused; each extra URL stays null unless its field is present in the
        // message.
        if (item.hasPic2()) {
            pic = item.getPic2();
            picUrl2 = pic.getUrl();
        }
        if (item.hasPic3()) {
            pic = item.getPic3();
            picUrl3 = pic.getUrl();
        }

        if(item.hasBgimgUrl()){
            cover = item.bgimg_url;
        } else {
            cover = "";
        }
        MyLog.infoWithTag(TAG, "parseFromImageItem url " + picUrl + ", url2 " + picUrl2 + ", url3: " + picUrl3);
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrl2() {
        return picUrl2;
    }

    public void setPicUrl2(String picUrl2) {
        this.picUrl2 = picUrl2;
    }

    public String getPicUrl3() {
        return picUrl3;
    }

    public void setPicUrl3(String picUrl3) {
        this.picUrl3 = picUrl3;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Returns the background cover URL filled by parsing or setCover.
     */
    public String geCover() {
        return cover;
    }

}
