/*
 * Supplies the two memory-cache key computers that the image viewer and the compose screen use to
 * find an attachment image. Each computer builds a ComposeHttpImage for the attachment, gives it a
 * display width and height, and returns that image's memory key. The two computers run the same
 * steps, so one attachment gets the same key on either screen.
 */
package com.xiaomi.channel.image;

import android.text.TextUtils;
import android.view.ViewGroup.LayoutParams;

import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.ImageViewData;
import com.xiaomi.channel.image.activity.ImageViewAndDownloadActivity.MemCacheKeyComputer;

/**
 * 放大原图和发送界面均会调用该工具获取图片的key用于在Cache中寻找图片文件
 */
public class ImageViewMemCacheKeyComputerFactory {
    /**
     * Values accepted by getComputer; any other value gets null.
     */
    public static final int TYPE_ALBUM = 0;//图片查看
    public static final int TYPE_COMPOSE = 1;//会话界面
    
    /**
     * A single shared instance is handed to every caller that asks for TYPE_ALBUM.
     */
    private static MemCacheKeyComputer sAlbumComputer = new MemCacheKeyComputer() {
        private static final long serialVersionUID = 3319643395404182489L;
        
        @Override
        public String computeMemCachKey(ImageViewData data) {
            Attachment att = data.getAttachment();
            String memCacheKey = null;
            String filePath = att.localPath;
            if(!TextUtils.isEmpty(filePath)) {//有原图路径
                // The third constructor argument is false when the attachment has a local file
                // path and true when it has none; this is the only difference between the two
                // branches.
                ComposeHttpImage image = new ComposeHttpImage(att, data.getMsgId(), false);
                // The default size from the size map is kept when either attachment dimension is
                // zero or negative. Otherwise setImageViewParam writes a size into params, and
                // that width and height replace the defaults.
                int width = ImgUtils.getImageSizeMap().get("image_default_width");
                int height = ImgUtils.getImageSizeMap().get("image_default_height");
                LayoutParams   params = new LayoutParams(att.width, att.height);
                if(att.width > 0 && att.height > 0) {
                    ImgUtils.setImageViewParam(params, att.width, att.height, 1);
                    width = params.width;
                    height = params.height;
                }
                // The size is set before getMemCacheKey is called, so anything that method reads
                // from width and height sees the chosen size.
                image.width = width;
                image.height = height;
                memCacheKey = image.getMemCacheKey();
            } else {//没有原图路径
                // With no local file, the image is keyed with its flag set to true and, like the
                // compose computer, scales the default size by the attachment size when it is
                // positive.
                ComposeHttpImage image = new ComposeHttpImage(att, data.getMsgId(), true);
                int width = ImgUtils.getImageSizeMap().get("image_default_width");
                int height = ImgUtils.getImageSizeMap().get("image_default_height");
                LayoutParams   params = new LayoutParams(att.width, att.height);
                if(att.width > 0 && att.height > 0) {
                    ImgUtils.setImageViewParam(params, att.width, att.height, 1);
                    width = params.width;
                    height = params.height;
                }
                image.width = width;
                image.height = height;
                memCacheKey = image.getMemCacheKey();
            }
            return memCacheKey;
        }
    };
    
    /**
     * Runs the same steps as the album computer, so for equal data both return the same key.
     */
    private static MemCacheKeyComputer sComposeComputer = new MemCacheKeyComputer() {
        private static final long serialVersionUID = 4856227619868288120L;
        
        @Override
        public String computeMemCachKey(ImageViewData data) {
            Attachment att = data.getAttachment();
            String memCacheKey = null;
            String filePath = att.localPath;
            if(!TextUtils.isEmpty(filePath)) {//有原图路径
                ComposeHttpImage image = new ComposeHttpImage(att, data.getMsgId(), false);
                int width = ImgUtils.getImageSizeMap().get("image_default_width");
                int height = ImgUtils.getImageSizeMap().get("image_default_height");
                LayoutParams   params = new LayoutParams(att.width, att.height);
                if(att.width > 0 && att.height > 0) {
                    ImgUtils.setImageViewParam(params, att.width, att.height, 1);
                    width = params.width;
                    height = params.height;
                }
                image.width = width;
                image.height = height;
                memCacheKey = image.getMemCacheKey();
            } else {//没有原图路径
                ComposeHttpImage image = new ComposeHttpImage(att, data.getMsgId(), true);
                int width = ImgUtils.getImageSizeMap().get("image_default_width");
                int height = ImgUtils.getImageSizeMap().get("image_default_height");
                LayoutParams   params = new LayoutParams(att.width, att.height);
                if(att.width > 0 && att.height > 0) {
                    ImgUtils.setImageViewParam(params, att.width, att.height, 1);
                    width = params.width;
                    height = params.height;
                }
                image.width = width;
                image.height = height;
                memCacheKey = image.getMemCacheKey();
            }
            return memCacheKey;
        }
    };
    /**
     * 获取计算图片内存缓存key的计算器，未知类型返回null。
     */
    public static MemCacheKeyComputer getComputer(int type) {
        MemCacheKeyComputer computer = null;
        switch(type) {
        case TYPE_ALBUM:
            computer = sAlbumComputer;
            break;
        case TYPE_COMPOSE:
            computer = sComposeComputer;
            break;
        default:
            break;
        }
        return computer;
    }
}
