/*
 * Posts content to a Sina Weibo account through the app's own server and turns the reply into one
 * of the status codes declared at the bottom. The first method posts typed content: it cuts the
 * content to the length limits and remembers whether anything was cut. The second method posts
 * text plus an image reference to a separate endpoint. Both send form fields with the user's UUID
 * through HttpHelper and read a JSON reply whose "S" field holds OK or Err, with an "R" reason for
 * errors. An empty reply, an unexpected status, or malformed or incomplete JSON all yield
 * PUBLISH_STATUS_FAILED.
 */
package com.xiaomi.channel.util;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.webservice.AttachmentManager;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SinaWeibo {
    
    private final Context mContext;
    
    public SinaWeibo(Context context) {
        mContext = context;
    }
    
    /**
     * Returns a status code; PUBLISH_STATUS_TRUNKED takes the place of SUCCESS when the content
     * was shortened before posting.
     */
    public int publishWeibo(int type, String content) {
          List<NameValuePair> lists = new ArrayList<NameValuePair>();
          lists.add(new BasicNameValuePair("uuid", XiaoMiJID.getInstance(mContext).getUUID()));
          lists.add(new BasicNameValuePair("mime", AttachmentManager.getWeiboMimeType(type)));
          boolean trunked = false;  // record if weibo content is trunked 
          if (MessageType.isAudio(type)) {
              // Audio content is split at its first closing brace. With the brace at index 200,
              // 199 exceeds 115, so the first 116 characters are kept and joined to the text from
              // index 200 on. Without a brace the index is -1 and nothing is cut.
              int breakPoint = content.indexOf("}");
              if (breakPoint < -1) {
                  return PUBLISH_STATUS_FAILED;
              } else if (breakPoint - 1 > MAX_WEIBO_CHARACTER_COUNT_WITH_URL) {
                  trunked = true;
                  content = content.substring(0, MAX_WEIBO_CHARACTER_COUNT_WITH_URL + 1) + content.substring(breakPoint);
              }
          } else if (MessageType.isImage(type)) {
              // Image content is split at its last opening brace. With the brace at index 130, the
              // first 115 characters are kept and joined to the text from index 130 on. Without a
              // brace the index is -1 and the content is unchanged.
              int breakPoint = content.lastIndexOf("{");
              if (breakPoint < -1) {
                  return PUBLISH_STATUS_FAILED;
              } else { 
                  // A brace at index 0 means there is no text before it, so a default caption
                  // string is put in front.
                  if (breakPoint == 0) {
                      content = mContext.getString(R.string.share_image_to_sina_default_str) + content;
                  }
                  
                  if (breakPoint > MAX_WEIBO_CHARACTER_COUNT_WITH_URL) {
                      trunked = true;
                      content = content.substring(0, MAX_WEIBO_CHARACTER_COUNT_WITH_URL) + content.substring(breakPoint);
                  }
              }
          } else if (content.length() > MAX_WEIBO_CHARACTER_COUNT) {
              trunked = true;
              content = content.substring(0, MAX_WEIBO_CHARACTER_COUNT);
          }
          
              
          lists.add(new BasicNameValuePair("content", content));
          lists.add(new BasicNameValuePair("type", "sina"));
          
          // The UUID goes into the URL as well as into the form fields.
          String baseUrl = String.format(XMConstants.PUBLISH_WEIBO_URI, XiaoMiJID.getInstance(mContext).getUUID());
          try {
              // Only JSONException is caught; any other exception from the request or the parsing
              // reaches the caller.
              String result = HttpHelper.httpRequest(GlobalData.app(), baseUrl, lists, new HttpV3PostProcessorMilink(), true);
              if(!TextUtils.isEmpty(result)){
                 JSONObject jo = new JSONObject(result);
                 String response = jo.getString("S");
                 if("OK".equalsIgnoreCase(response)){
                     return trunked ? PUBLISH_STATUS_TRUNKED : PUBLISH_STATUS_SUCCESS;
                 } else if ("Err".equalsIgnoreCase(response)){
                     String cause = jo.getString("R");
                     // Reason 1001 maps to service unavailable and 24003 to an expired token; any
                     // other reason is decided below.
                     if ("1001".equals(cause)) {
                         return WEIBO_SERVICE_UNAVAILABLE;
                     } else if ("24003".equals(cause)) {
                         return WEIBO_TOKEN_EXPIRED;
                     } else {
                        // judge whether the user's account has been unbinded or posting failed
                         BuddyEntryDetail myBED = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
                         // If the user's own profile still lists a SINA_WEIBO external id, the
                         // post simply failed; otherwise the account is reported as no longer
                         // bound.
                         boolean sync = myBED.basicEntry.getExternalIdSettings().containsExternalId("SINA_WEIBO");
                         return sync ? PUBLISH_STATUS_FAILED : PUBLISH_STATUS_UNBINDED;
                     }
                 }
             }
          } catch (JSONException e) {
              MyLog.e(e);
          }
          return PUBLISH_STATUS_FAILED;
    }
    
    /**
     * Posts text with an image reference; nothing is shortened, so it never returns
     * PUBLISH_STATUS_TRUNKED, and the reply is handled the same way as in the other method.
     */
    public int publishWeibo(String content, String imageUri) {
        List<NameValuePair> lists = new ArrayList<NameValuePair>();
        lists.add(new BasicNameValuePair("uuid", XiaoMiJID.getInstance(mContext).getUUID()));
        lists.add(new BasicNameValuePair("text", content));
        lists.add(new BasicNameValuePair("sns_type", "SINA_WEIBO"));        
        lists.add(new BasicNameValuePair("image", imageUri));
              
        // The "type" field is sent as the string "2".
        lists.add(new BasicNameValuePair("type", String.valueOf(2)));
        
        String baseUrl = String.format(XMConstants.POST_MESSAGE_TO_SNS, XiaoMiJID.getInstance(mContext).getUUID());
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), baseUrl, lists, new HttpV3PostProcessorMilink(), true);
            if (!TextUtils.isEmpty(result)) {
               JSONObject jo = new JSONObject(result);
               String response = jo.getString("S");
               if ("OK".equalsIgnoreCase(response)) {
                   return PUBLISH_STATUS_SUCCESS;
               } else if ("Err".equalsIgnoreCase(response)) {
                   String cause = jo.getString("R");
                   if ("1001".equals(cause)) {
                       return WEIBO_SERVICE_UNAVAILABLE;
                   } else if ("24003".equals(cause)) {
                       return WEIBO_TOKEN_EXPIRED;
                   } else {
                      // judge whether the user's account has been unbinded or posting failed
                       BuddyEntryDetail myBED = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
                       boolean sync = myBED.basicEntry.getExternalIdSettings().containsExternalId("SINA_WEIBO");
                       return sync ? PUBLISH_STATUS_FAILED : PUBLISH_STATUS_UNBINDED;
                   }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return PUBLISH_STATUS_FAILED;
    }
    
    /**
     * Cut length for audio and image content, after which the text from the break point on is
     * appended back.
     */
    public static final int MAX_WEIBO_CHARACTER_COUNT_WITH_URL = 115;
    public static final int MAX_WEIBO_CHARACTER_COUNT = 140;
    
    /**
     * Status codes returned by both publish methods; callers compare results against these values.
     */
    public static final int PUBLISH_STATUS_SUCCESS = 0;
    public static final int PUBLISH_STATUS_TRUNKED = 1;
    public static final int PUBLISH_STATUS_UNBINDED = 2;
    public static final int PUBLISH_STATUS_FAILED = 3;
    public static final int WEIBO_SERVICE_UNAVAILABLE = 4;
    public static final int WEIBO_TOKEN_EXPIRED = 5;
}
