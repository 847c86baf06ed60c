/*
 * Finds which phone contacts belong to registered users and keeps the local Sixin list of
 * new-friend entries up to date. MatchContactAsyncTask reads hashed phone numbers from
 * ContactCache and drops those already stored as Sixin entries. batchMatchContact sends the rest
 * to the server in slices through matchContacts, and parseNewFriendList with parseFriendItem turns
 * each reply into Sixin items. The task then stores the matches, adds to the unread count and
 * posts an event. refreshRelationAddMeList separately pulls the first server page of entries and
 * writes them through SixinDao.
 */
package com.xiaomi.channel.sixin;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.SixinBiz;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.dao.SixinDao;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.localcontact.ContactCache;
import com.xiaomi.channel.localcontact.data.ContactPhoneInfo;
import com.xiaomi.channel.manager.WaterLevelManager;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.pojo.Sixin;
import com.xiaomi.channel.ui.fragment.ContactFragment;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.network.HttpHelper;
import com.xiaomi.network.Network;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ucd")
public class NewFriendUtil {
	/**
	 * Number of entries requested in the single page that refreshRelationAddMeList fetches.
	 */
	private static final int PAGE_COUNT = 20;
	/**
	 * Maximum number of hashed phones sent in one match request.
	 */
	private static final int UPLOAD_CONTACT_BATCH_SIZE = 100;
	private static final boolean DEBUG = true;

	public static class MatchContactAsyncTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Runs in the background and skips contacts already matched, so a phone whose md5 is
		 * already stored as a Sixin is never sent again. Only the first 1000 stored entries are
		 * checked, so a phone stored beyond that may be sent again and is then upserted.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			ArrayList<String> md5PhoneNumbers = ContactCache.getAllMd5Phones(true);
			List<Sixin> dataList = SixinBiz.getInstance().initSixinList(1000);
			HashSet<String> scannedPhonesHash = new HashSet<String>();
			for(Sixin sixinConversationItem : dataList) {
				scannedPhonesHash.add(sixinConversationItem.getMd5());
			}
			ArrayList<String> newPhonesMd5ToMatch = new ArrayList<String>();
			for(String md5Phone : md5PhoneNumbers) {
				if(!scannedPhonesHash.contains(md5Phone)) {
					newPhonesMd5ToMatch.add(md5Phone);
				}
			}
			// With nothing new there is no request, no database write and no event.
			if(newPhonesMd5ToMatch.size() > 0) {
				List<Sixin> friends = batchMatchContact(getContext(), newPhonesMd5ToMatch);
				if (friends != null && friends.size() > 0) {
					// The count returned by the upsert, not the size of the match list, is added
					// to the unread counter before listeners are told to redraw.
					long insertCount = SixinBiz.getInstance().insertOrUpdateSixinList(friends);
					ContactFragment.sNewSixinCnt += insertCount;
					EventBus.getDefault().post(new MLEvent.NotificationCountChangeEvent("sixin_count_changed"));
				}
			}
			return null;
		}
	}
	
	public static Class<?> getSixinClass() {
		return SixinListActivity.class;
	}
	
    /**
     * Entry point that hands the match task to the network executor in AsyncTaskUtils.
     */
    public static void matchContactPhones() {
        AsyncTaskUtils.exeNetWorkTask(new MatchContactAsyncTask());
    }
    
    /**
     * 分批把联系人的md5值发给服务器匹配，返回匹配到的好友列表
     * @param context
     * @param md5ContactInfos
     * @return
     */
    private static List<Sixin> batchMatchContact(Context context, ArrayList<String> md5ContactInfos) {
        // Stays null when no account exists or the input is empty; otherwise a list is returned
        // even if every batch fails.
        List<Sixin> friends = null;
        if (MLAccount.getInstance() != null && md5ContactInfos.size() != 0) {
            // Ceiling division: 250 hashes give (249)/100+1 = 3 batches, covering [0,100),
            // [100,200) and [200,300); matchContacts clamps the last end to 250.
            int batch = (md5ContactInfos.size() - 1) / UPLOAD_CONTACT_BATCH_SIZE + 1;
            String[] phonesToUpload = md5ContactInfos.toArray(new String[md5ContactInfos.size()]);
            friends = new ArrayList<Sixin>();
            String uid = MLAccount.getInstance().getUUID();
            for (int i = 0; i < batch; i++) {
                String result =
                        matchContacts(uid, phonesToUpload, i * UPLOAD_CONTACT_BATCH_SIZE, (i + 1)
                                * UPLOAD_CONTACT_BATCH_SIZE, context);
                // An empty or null reply, meaning no network or a failed request, skips only that
                // batch; later batches still run.
                if (!TextUtils.isEmpty(result)) {
                    List<Sixin> curent = parseNewFriendList(result, uid);
                    if (curent != null && curent.size() > 0) {
                        friends.addAll(curent);
                    }
                }
            }
        }
        return friends;
    }
    
    private static String matchContacts(String uuid, String[] ContactInfos,
            int startIndex, int endIndex, Context context) {
        // Stays null when the uuid is missing, the array is empty or there is no network, and
        // batchMatchContact treats that as an empty batch.
        String result = null;
        if (uuid == null) {
            MyLog.w("uuid is null");
        } else if (ContactInfos != null && ContactInfos.length != 0 && Network.hasNetwork(context)) {
            if (startIndex >= ContactInfos.length && startIndex > endIndex)
                return result;
            List<NameValuePair> postBody = new ArrayList<NameValuePair>(3);
            postBody.add(new BasicNameValuePair("uuid", uuid));
            // The last slice may run past the array, so the end is clamped before the hashes are
            // joined with commas.
            if (endIndex > ContactInfos.length)
                endIndex = ContactInfos.length;
            postBody.add(new BasicNameValuePair("contacts", XMStringUtils.join(ContactInfos, ",",
                    startIndex, endIndex)));
            String url = String.format(XMConstants.MATCH_PHONE_RELATIONSHIP_V2, uuid);
            result = HttpHelper.httpRequest(GlobalData.app(), url, postBody,
                    new HttpV3PostProcessorMilink(), true);
        }

        return result;
    }
    
	private static Context getContext() {
		return GlobalData.app();
	}
	
	public static void refreshRelationAddMeList() {
        // Makes a blocking server call, then parses the reply and upserts whatever it yields,
        // including an empty list.
        String result = SixinManager.getInstance().getSixinListFromServer(getContext(), 0, PAGE_COUNT);
        List<Sixin> items = processRefreshSixinResult(getContext(), result);
        SixinDao.getInstance().insertOrUpdateSixinList(items);
	}
	
	private static List<Sixin> processRefreshSixinResult(Context context, String result) {
		List<Sixin> tempList = new ArrayList<Sixin>();
		// An empty reply is shown to the user as a network failure and gives an empty list.
		if (TextUtils.isEmpty(result)) {
			ToastUtils.showToast(context, R.string.search_fri_failed_network);
		} else {
			try {
				JSONObject json = new JSONObject(result);
				if ("ok".equalsIgnoreCase(json.optString("result"))) {
					JSONObject data = json.getJSONObject("data");
					JSONArray lists = data.getJSONArray("list");
					// Stores the server timestamp as the Sixin water level before the items are
					// parsed, so it is kept even if a later item fails.
					WaterLevelManager.setLastSixinTs(context, data.optLong("ts"));
					for (int i = 0; i < lists.length(); ++i) {
						JSONObject jsonObj = lists.getJSONObject(i);
						Sixin item = new Sixin();
						// Each raw JSON object becomes the item's content, and the sender id is
						// read back from the target id that content provides, or 0 when it is
						// empty.
						item.setContent(new Sixin.ContentDetail(jsonObj.toString()));
						item.setSenderId(!TextUtils.isEmpty(item.getTargetId()) ? Long.parseLong(item.getTargetId()) : 0);
						tempList.add(item);
					}
				}
			} catch(Exception e) {
				MyLog.e(e);
			}
		}
		return tempList;
	}	
	
    public static List<Sixin> parseNewFriendList(String json, String uid) {
        List<Sixin> friends = new ArrayList<Sixin>();
        try {
            JSONObject jsonObj = new JSONObject(json);
            String code = jsonObj.optString("code");
            // Only code "0" is read as success; any other code, or a JSON error, yields the list
            // built so far, possibly empty.
            if ("0".equalsIgnoreCase(code)) {
                jsonObj = jsonObj.getJSONObject("data");
                if (jsonObj != null) {
                    JSONArray jsonArray = jsonObj.getJSONArray("list");
                    if (jsonArray != null) {
                        int length = jsonArray.length();
                        for (int i = 0; i < length; i++) {
                            // Items that parseFriendItem rejects come back null and are left out.
                            Sixin item = parseFriendItem(jsonArray.getString(i), uid);
                            if (item != null)
                            	friends.add(item);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return friends;
    }
	
    public static Sixin parseFriendItem(String json, String uid){
        Sixin item = null;
        try {
            JSONObject obj = new JSONObject(json);
            // optLong turns a missing id into "0", so the string is never empty; entries whose id
            // equals the caller's uid are skipped so the user is never matched to themself.
            String id = String.valueOf(obj.optLong("id"));
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(id)
                    && !uid.equalsIgnoreCase(id)) {
                item = new Sixin();
                item.setContent(new Sixin.ContentDetail());
                item.setTargetId(id);
                item.setTargetIcon(obj.optString("icon"));
                item.setTargetNickname(obj.optString("nknm"));
                item.setMd5(obj.optString("md5"));
                item.setSenderId(Long.parseLong(id));
                // The local-name message and the relation are set only when the md5 maps to a
                // cached contact with a non-empty display name.
                if (!TextUtils.isEmpty(item.getMd5())) {
                    ContactPhoneInfo contactPhoneInfo = ContactCache.getFromMD5Phone(item.getMd5());
                    if (contactPhoneInfo != null) {
                        String localName = contactPhoneInfo.getDisplayName();
                        if(!TextUtils.isEmpty(localName)) {
                            item.setMsg(GlobalData.app().getString(
                                    R.string.fr_notificaiton_contact_name, localName));
                            String r = obj.optString("r", "");
                            // Relation code: no "r" gives 1, "fr" gives 2, "req" gives 3, and any
                            // other value stays 0.
                            int relation = 0;
                            if (!TextUtils.isEmpty(r)) {
                                if ("fr".equalsIgnoreCase(r)) {
                                    relation = 2;
                                } else if ("req".equalsIgnoreCase(r)) {
                                    relation = 3;
                                }
                            } else {
                            	relation = 1;                                
                            }

                            item.setRelation(relation);
                        }
                    }
                }

            }
        } catch (JSONException e) {
            // A bad JSON string leaves item null, so the caller drops this entry.
            e.printStackTrace();
        }
        return item;
    }	
}
