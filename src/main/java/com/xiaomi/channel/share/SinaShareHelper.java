package com.xiaomi.channel.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.image.BaseImage;
import com.xiaomi.channel.image.FileImage;
import com.xiaomi.channel.common.imagecache.image.HttpImage;

import java.io.File;

public class SinaShareHelper {
    private IWeiboShareAPI mWeiboShareAPI = null;
    private Context mContext;

    public SinaShareHelper(Context context) {
        mContext = context;
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mContext, "YOUR_WEIBO_APP_KEY");
    }

    public IWeiboShareAPI getIWeiboShareAPI() {
        return mWeiboShareAPI;
    }

    /**
     * Returns without sending or reporting anything when either the environment check or the
     * API-support check fails.
     */
    public void sendSharedMessage(String text,String imageUri) {
        // 检查微博客户端环境是否正常
        if (mWeiboShareAPI.checkEnvironment(true)) {
            if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
                // 获取微博客户端支持的 API 版本
                int supportApiLevel = mWeiboShareAPI.getWeiboAppSupportAPI();
                // Clients at level 10351 or above get a message with separate text and image
                // parts; lower levels get a single media object.
                if (supportApiLevel >= 10351) {
                    sendMultiMessage(text,imageUri);
                } else {
                    sendSingleMessage(text,imageUri);
                }
            }
        }
    }

    /**
     * An empty or null text or uri leaves that part unset, and a uri that resolves to no image
     * also leaves imageObject null.
     */
    private void sendMultiMessage(String text,String imageUri) {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (!TextUtils.isEmpty(text)) {
            weiboMessage.textObject = getTextObj(text);
        }

        if (!TextUtils.isEmpty(imageUri)) {
            weiboMessage.imageObject = getImageObj(imageUri);
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博
        mWeiboShareAPI.sendRequest(request);
    }

    /**
     * WeiboMessage holds one mediaObject, so when both text and image are given, the image
     * replaces the text and only the image is sent.
     */
    private void sendSingleMessage(String text,String imageUri) {
        // 1. 初始化微博的分享消息
        WeiboMessage weiboMessage = new WeiboMessage();
        if (!TextUtils.isEmpty(text)) {
            weiboMessage.mediaObject = getTextObj(text);
        }

        if (!TextUtils.isEmpty(imageUri)) {
            weiboMessage.mediaObject = getImageObj(imageUri);
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        // 3. 发送请求消息到微博
        mWeiboShareAPI.sendRequest(request);
    }

    /**
     * The text is inserted into a string-resource template with String.format, so the final post
     * wording comes from that resource rather than from the caller.
     */
    private String getSharedText(String text) {
        String format = mContext.getResources().getString(R.string.weibosdk_demo_share_text_template1);
        return String.format(format,text);
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject getTextObj(String text) {
        TextObject textObject = new TextObject();
        textObject.text = getSharedText(text);
        return textObject;
    }


    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private ImageObject getImageObj(String imageUri) {
        ImageObject imageObject = null;
        ImageCache imageCache = ImageCacheManager.get(mContext, "common_image_cache_2");
        BaseImage baseImage = null;
        if(!TextUtils.isEmpty(imageUri)) {
            final String FILE_IMAGE_PREFIX = "file://";
            if(imageUri.startsWith(FILE_IMAGE_PREFIX)) {
                String imagePath = imageUri.substring(FILE_IMAGE_PREFIX.length());
                File file = new File(imagePath);
                if(file.isFile() && file.exists()) {
                    baseImage = new FileImage(imagePath);
                }
            } else if(imageUri.startsWith("http://")) {
                baseImage = new HttpImage(imageUri);
            }
        }

        if(baseImage != null) {
            imageObject = new ImageObject();
            Bitmap bitmap = baseImage.getBitmap(imageCache);
            imageObject.setImageObject(bitmap);
        }

        return imageObject;
    }
}
