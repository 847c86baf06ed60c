/*
 * Finds which address-book numbers, held as MD5 hashes, belong to users, and saves them as sixin
 * rows. MatchContactAsyncTask drops hashes that are already stored. batchMatchContact sends the
 * rest in groups of 100 through matchContacts, and parseNewFriendList and parseFriendItem turn
 * each reply into conversation items. toSixinList converts those items for SixinDao, and
 * FriendFragment's new count is then raised. refreshRelationAddMeList takes a similar path for the
 * first page of the server's sixin list and also stores the returned timestamp.
 */
package com.xiaomi.channel.ui.friend;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.ContactCache;
import com.xiaomi.channel.localcontact.data.ContactPhoneInfo;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.dao.SixinDao;
import com.xiaomi.channel.sixin.SixinConversationItem;
import com.xiaomi.channel.pojo.Sixin;
import com.xiaomi.channel.biz.SixinBiz;
import com.xiaomi.channel.sixin.SixinManager;
import com.xiaomi.channel.ui.fragments.FriendFragment;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.NotificationManager;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewFriendUtil {

    /**
     * The most hashes sent in one matchContacts request.
     */
    private static final int UPLOAD_CONTACT_BATCH_SIZE = 100;
    private static final boolean DEBUG = true;
    /**
     * Page size that refreshRelationAddMeList asks for.
     */
    private static final int PAGE_COUNT = 20;

    public static Class<?> getSixinClass() {

        return SixinListActivity.class;

    }
    
    /**
     * @desc 匹配通信录中的MD5手机号码,得到所有新添加好友的信息，方便实时更新
     * 
     */
    public static void matchContactPhones() {
        //新的会话列表
        AsyncTaskUtils.exeNetWorkTask(new MatchContactAsyncTask());
    }

    /**
     * @desc 匹配所有的MD5手机号码，返回匹配到的好友列表
     * 
     */
    private static List<SixinConversationItem> batchMatchContact(Context context, ArrayList<String> contactValueMd5) {
        List<SixinConversationItem> friendList = null;
        // Returns null, not an empty list, when there is no account JID or nothing to send; the
        // task checks for both.
        if (XiaoMiJID.getInstance(context) == null || contactValueMd5.size() == 0) {
            return friendList;
        }
        
        //计算需要分批上传的批次数
        int chunk = ( contactValueMd5.size() - 1 ) / UPLOAD_CONTACT_BATCH_SIZE + 1;

        String[] phonesToUpload = contactValueMd5.toArray(new String[contactValueMd5.size()]);
        
        //初始化联系人list
        friendList = new ArrayList<SixinConversationItem>();
        
        String uid = XiaoMiJID.getInstance(context).getUUID();
        
        //分多次上传手机联系人到服务器进行匹配
        for (int i = 0; i < chunk; i++) {
            // Batch i covers [100*i, 100*(i+1)), and matchContacts clamps the end. The batch count
            // is the ceiling of size/100, so 250 hashes give 249/100+1 = 3 batches (0–100, 100–200
            // and 200–250), while exactly 100 hashes give one.
            int startIndex = UPLOAD_CONTACT_BATCH_SIZE * i;
            int endIndex = UPLOAD_CONTACT_BATCH_SIZE * (i+1);
            String statusJson = matchContacts(uid, phonesToUpload, startIndex, endIndex, context);
            // A batch with no reply, such as when there is no network, is skipped and the
            // remaining batches still run.
            if (TextUtils.isEmpty(statusJson)) {
                continue;
            }
            List<SixinConversationItem> friends = parseNewFriendList(statusJson, uid);
            if (friends != null && friends.size() > 0) {
                friendList.addAll(friends);
            }
        }
        
        return friendList;
    }
    
    /**
     * 上传手机联系人的md5手机号码，进行关系匹配
     * 
     * @param ContactInfos 通信录的MD5手机号码
     */
    private static String matchContacts(String mUuid, String[] ContactInfos, int startIndex, int endIndex, Context mContext) {
        // Returns null without a request when uuid is missing, there are no hashes, or there is no
        // network.
        if(mUuid==null){
        	MyLog.warn("uuid is null");
        	return null;
        }
        if (ContactInfos == null || ContactInfos.length == 0) {
            return null;
        }
        
        if (!Network.hasNetwork(mContext)) {
            return null;
        }
        
        // Both conditions must hold to stop here; a start inside the array with an end past it is
        // handled by the clamp below.
        if(startIndex >= ContactInfos.length && startIndex > endIndex){
            return null;
        }

        List<NameValuePair> data = new ArrayList<NameValuePair>(3);
        data.add(new BasicNameValuePair("uuid" , mUuid));
        // Clamps the last batch, so 200–300 over 250 hashes joins only 200–250.
        if(endIndex > ContactInfos.length){
        	endIndex = ContactInfos.length;
        }
        data.add(new BasicNameValuePair("contacts", XMStringUtils.join(ContactInfos, ",",startIndex,endIndex)));       
        
        // The uuid goes into the URL pattern as well as into the form field; the raw reply is
        // returned for parseNewFriendList.
        String url = String.format(XMConstants.MATCH_PHONE_RELATIONSHIP_V2, mUuid);
        HttpV3PostProcessorMilink processor = new HttpV3PostProcessorMilink();
        
        String response = HttpHelper.httpRequest(GlobalData.app(), url, data, processor,true);
        
        return response;
    }
    
    private static Context getContext() {
        return GlobalData.app();
    }

    /**
     * 刷新小米会话列表
     */
    public static void refreshRelationAddMeList() {
        // Requests from position 0 with PAGE_COUNT items and writes whatever items parse to
        // SixinDao, possibly none.
        String resp = SixinManager.getInstance().getSixinListFromServer(getContext(), 0L, PAGE_COUNT);
        List<SixinConversationItem> sixinListItems = processRefreshSixinResult(getContext(), resp);
        SixinDao.getInstance().insertOrUpdateSixinList(toSixinList(sixinListItems));
    }

    private static  List<SixinConversationItem> processRefreshSixinResult(Context mContext,String response) {
        List<SixinConversationItem> tempList = new ArrayList<SixinConversationItem>();
        // An empty reply shows a network-failure toast and gives an empty list.
        if (TextUtils.isEmpty(response)) {
            ToastUtils.showToast(mContext, R.string.search_fri_failed_network);
        } else {
            try {
                JSONObject json = new JSONObject(response);
                String resultStr = json.optString("result");
                // Only a result of ok, in any case, is read; data.ts is saved as the last sixin
                // timestamp before the items are parsed.
                if ("ok".equalsIgnoreCase(resultStr)) {
                    JSONObject data = json.getJSONObject("data");
                    JSONArray lists = data.getJSONArray("list");
                    NotificationManager.setLastSixinTs(mContext, data.optLong("ts"));
                    for(int i =0;i<lists.length();i++){
                        JSONObject jsonObj = lists.getJSONObject(i);
                        SixinConversationItem item = SixinConversationItem.parseFromJson(jsonObj, mContext);
                        tempList.add(item);
                    }
                  
                }
            } catch(Exception ex) {
                // Any error is logged and the items parsed so far are kept.
                MyLog.e(ex);
            }
        }
        
        return tempList;
    }
    
    public static List<SixinConversationItem> parseNewFriendList(String statusJson,String uuid){
    	List<SixinConversationItem> friends = new ArrayList<SixinConversationItem>();
    	try {
   		    JSONObject json = new JSONObject(statusJson);
   		    String result = json.optString("code");
	        // Only code "0" counts as success; any other code or a JSON error gives an empty or
	        // partial list, never null.
	        if("0".equalsIgnoreCase(result)){
	        	JSONObject data = json.getJSONObject("data");
	        	if(data != null){
	        		JSONArray jsonArr = data.getJSONArray("list");
	        		if(jsonArr != null){
	        			int length = jsonArr.length();
	        			for(int i=0;i<length;i++){
	        				// Each list entry is a JSON string parsed on its own, and entries that
	        				// parseFriendItem rejects are dropped.
	        				String item = jsonArr.getString(i);
	        				SixinConversationItem res = parseFriendItem(item,uuid);
	        				if(res != null){
	        					friends.add(res);
	        				}
	        			}
	        		}
	        	}
	        }
		} catch (JSONException e) {
			MyLog.e(e);
		}
   	 
    	return friends;
    }
    
    public static SixinConversationItem parseFriendItem(String response,String uuid){
    	SixinConversationItem res = null;
	    JSONObject jsonObj = null;
	    try {
	    	 jsonObj = new JSONObject(response);
	         // optLong gives 0 for a missing id, so targetId is then "0".
	         String targetId = String.valueOf(jsonObj.optLong("id"));
	         if(!TextUtils.isEmpty(targetId)){
	         	
	         		// 自己就不发消息
	         		if(!TextUtils.isEmpty(targetId)&&!uuid.equalsIgnoreCase(targetId)){
	         			res = new SixinConversationItem();
	         			res.targetId = targetId;
	                     res.targetIcon = jsonObj.optString("icon");
	                     res.targetNickname = jsonObj.optString("nknm");
	                     res.md5 = jsonObj.optString("md5");
	                     
	                     // When the hash maps to a local contact with a display name, msg becomes
	                     // the contact-name string formatted with that name.
	                     if(!TextUtils.isEmpty(res.md5)){
	                        ContactPhoneInfo info = ContactCache.getFromMD5Phone(res.md5);
	                        if(info != null){
	                        	String item = info.getDisplayName();
	                        	if(!TextUtils.isEmpty(item)){
	                        		res.msg = GlobalData.app().getString(R.string.fr_notificaiton_contact_name,item);
	                        	}
	                        }
	                     }
	                     // Maps r to relation: "fr" gives 2, "req" gives 3, any other non-empty
	                     // value gives 0, and a missing or empty value gives 1.
	                     String r = jsonObj.optString("r","");
	                     if(!TextUtils.isEmpty(r)){
	                     	if("fr".equalsIgnoreCase(r)){
	                     		res.relation=  2;
	                     	}else if("req".equalsIgnoreCase(r)){
	                     		res.relation=  3;
	                     	}else{
	                     		res.relation=  0;
	                     	}
	                     }else{
	                     	res.relation=  1;
	                     }
	         		}
	         }
	    } catch (JSONException e) {
	          // On malformed JSON, the stack trace is printed and null is returned.
	          e.printStackTrace();
	    }

		return res;
    }
    
    public static class MatchContactAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... args) {

            //从通信录中取出联系人的MD5手机号码
            ArrayList<String> phoneNumbers = ContactCache.getAllMd5Phones(true);

            //转化为数组
            String [] allMd5Phones = new String[phoneNumbers.size()];
            phoneNumbers.toArray(allMd5Phones);


            // Collects the hashes of the rows returned by initSixinList(1000), so only numbers not
            // yet stored are sent.
            List<Sixin> dataList = SixinBiz.getInstance().initSixinList(1000);

            HashSet<String> scannedPhonesHash = new HashSet<String>();
            for (Sixin sixinConversationItem : dataList) {
                scannedPhonesHash.add(sixinConversationItem.getMd5());
            }

            ArrayList<String> newPhonesMd5ToMatch = new ArrayList<String>();

            for (String md5 : allMd5Phones) {
                // For example, with contacts A, B and C where B is already stored, only A and C
                // are matched.
                if (!scannedPhonesHash.contains(md5)) {
                    newPhonesMd5ToMatch.add(md5);
                }
            }

            // Nothing is sent when every hash is already stored.
            if (newPhonesMd5ToMatch.size() > 0) {
                //上传到服务器进行号码匹配
                List<SixinConversationItem> friends = batchMatchContact(GlobalData.app(), newPhonesMd5ToMatch);

                if (friends != null && friends.size() > 0) {
                    // The value that insertOrUpdateSixinList returns, cast to int, is added to
                    // FriendFragment's sixin count, which broadcasts the change.
                    int i = (int) SixinDao.getInstance().insertOrUpdateSixinList(toSixinList(friends));
                    FriendFragment.addNewSixinCnt(i);
                }
            }

            return null;
        }

    }

    /**
     * The rows SixinDao stores are pojo.Sixin: each conversation item becomes one, its content read
     * from the item's JSON (same keys) and its sender id from the target id (0 when empty), as
     * sixin.NewFriendUtil builds them from the server's list.
     */
    private static List<Sixin> toSixinList(List<SixinConversationItem> items) {
        // A null input gives an empty list.
        List<Sixin> list = new ArrayList<Sixin>();
        if (items != null) {
            for (SixinConversationItem conversationItem : items) {
                Sixin item = new Sixin();
                item.setContent(new Sixin.ContentDetail(conversationItem.toJsonString()));
                item.setSenderId(!TextUtils.isEmpty(item.getTargetId()) ? Long.parseLong(item.getTargetId()) : 0);
                list.add(item);
            }
        }
        return list;
    }
}
