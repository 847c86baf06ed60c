/*
 * Uploads MD5-hashed contact phone numbers and emails taken from ContactCache to the server, and
 * matches the phone hashes against server accounts. On the upload path, hashes already recorded in
 * UploadedContactsContentProvider are dropped. The rest are posted in batches of 250, and only
 * batches the server answers with "OK" are recorded, so failed ones are sent again on a later
 * call. On the match path, every phone hash is posted in batches of 100, and the replies are
 * merged into one map from hash to PhoneContact that carries a relationship code.
 * uploadContacts(Context) is the entry point: it checks the JID and the opt-out setting, then
 * uploads phones before emails.
 */
package com.xiaomi.channel.webservice;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.ContactCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.contacts.PhoneContact;
import com.xiaomi.channel.providers.UploadedContactsContentProvider;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactInfoUploader {

    public static final String CONTACT_TYPE_EMAIL = "EM";
    public static final String CONTACT_TYPE_PHONE = "PH";

    /**
     * Used only by batchUploadContact to size each upload request.
     */
    private static int UPLOAD_CONTACT_BATCH_SIZE = 250; //上传联系人分批次上载，一次上传250个
    /**
     * Used only by batchMatchContact to size each match request.
     */
    private static int MATCH_CONTACT_SIZE = 100;  //匹配联系人分批次上载，一次上传100个

    /**
     * After this clears the record, the next batchUploadContact treats every hash as new and sends
     * it again.
     */
    public static void clearUploadedContacts(Context context) {
        UploadedContactsContentProvider.UploadedContacts.clearAllUploadedContacts(context);
    }

    public static void uploadContactEmails(Context context) {
        List<String> emails = ContactCache.getAllEmailMD5(true);
        if (emails.size() == 0) {
            MyLog.v("用户没有email联系人，不用上载");
            return;
        }

        MyLog.v(String.format("总共发现%s个email, 开始上载", emails.size()));
        batchUploadContact(context, CONTACT_TYPE_EMAIL, emails);
    }

    public static void uploadContactPhones(Context context) {
        //匹配的手机联系人电话号码===md5加密的
        ArrayList<String> phones = ContactCache.getAllMd5Phones(true);
        if (phones.size() == 0) {
            MyLog.v("用户没有phone联系人，不用上载");
            return;
        }
        MyLog.v(String.format("总共发现%s个电话号码, 开始上载", phones.size()));
        batchUploadContact(context, CONTACT_TYPE_PHONE, phones);
    }

    /**
     * Returns null when there are no phone hashes; otherwise returns whatever batchMatchContact
     * gives, which may also be null or only partly filled.
     */
    public static Map<String, PhoneContact> matchContactPhones() {
        //匹配的手机联系人电话号码===md5加密的
        ArrayList<String> phones = ContactCache.getAllMd5Phones(true);
        if (phones.size() == 0) {
            MyLog.v("用户没有phone联系人，不用匹配");
            return null;
        }
        MyLog.v(String.format("总共发现%s个电话号码, 开始匹配", phones.size()));
        return batchMatchContact(GlobalData.app(), phones);
    }

    /**
     * Upload failures are only logged, and nothing is reported to the caller.
     */
    public static void batchUploadContact(Context context, String contactInfoType,
            Collection<String> contactInfos) {
        XiaoMiJID jid = XiaoMiJID.getInstance(context);
        if (jid == null) {
            MyLog.e("XiaoMiJID 为空，现在不能上载联系人");
            return;
        }
        if (contactInfos.size() == 0) {
            MyLog.v("联系人信息里面找到0个联系人, 不用上载");
            return;
        }

        //read uploaded phonenumerber
        //getUploadedContactsInfo在虚拟数据库UploadedContactsContentProvider中查询的结果（手机联系人中获得的md5的电话号码）
        HashSet<String> phoneUploaded = UploadedContactsContentProvider.UploadedContacts
                .getUploadedContactsInfo(context);  //遍历虚拟数据库中的所有出来
        // Hashes already in the uploaded set are skipped, so calling this again after a full
        // success sends nothing.
        ArrayList<String> newPhoneNumbers = new ArrayList<String>();
        for (String phone : contactInfos) {
            if (!phoneUploaded.contains(phone)) { //虚拟数据库中取出的phoneUploaded列表不含有刚获得的电话号码，则可以添加
                newPhoneNumbers.add(phone);
            }
        }
        String[] numbers = new String[newPhoneNumbers.size()];
        newPhoneNumbers.toArray(numbers);
        MyLog.v(String.format("需要上载%s个联系人", numbers.length));
        if (numbers.length == 0) {
            MyLog.v("没有联系人需要上载");
            return;
        }
        final int batchSize = UPLOAD_CONTACT_BATCH_SIZE; //一次分批次上传的联系人个数
        // Ceiling division, e.g. 501 hashes gives (500)/250+1 = 3 batches: [0,250), [250,500) and
        // [500,750).
        int batches = (numbers.length - 1) / batchSize + 1;
        for (int i = 0; i < batches; ++i) {
            int startIndex = i * batchSize;
            // On the last batch endIndex may pass the array end; uploadContacts clamps only its
            // own copy, so bulkInsert receives the value computed here.
            int endIndex = (i + 1) * batchSize;
            String txt = uploadContacts(jid.getUUID(), contactInfoType, numbers, startIndex,
                    endIndex, context);
            MyLog.info("PhoneContactsUpload  " + txt);
            // A null or empty response, unparsable JSON, a missing "S" field (getString throws) or
            // any value other than "OK" all fall through to the error log below.
            if (!TextUtils.isEmpty(txt)) {
                try {
                    JSONObject json = new JSONObject(txt);
                    String success = json.getString("S");
                    if (success.equalsIgnoreCase("OK")) { //检测上载联系人后的正确返回值"OK"
                        MyLog.v(String.format("上载在线联系人(第%s批)返回结果正常", i + 1));
                        UploadedContactsContentProvider.UploadedContacts.bulkInsert(numbers,
                                startIndex, endIndex, context);
                        // The loop goes on to the next batch after one the server answers with
                        // "OK". Only the batches that got "OK" are recorded as uploaded, so any
                        // remaining numbers are filtered in again on the next call.
                        continue;
                    }
                } catch (JSONException e) {
                }
            }
            // A failed batch does not stop the loop, so later batches are still attempted.
            MyLog.v(String.format("上载在线联系人(第%s批)出现错误。错误返回：%s", i + 1, txt));
        }
    }

    /**
     * Returns null when there is no JID or no input, or when the first batch gets a non-zero code.
     * An empty response returns the entries collected so far, and so does a failure code on a
     * later batch.
     */
    private static Map<String, PhoneContact> batchMatchContact(Context context,
            Collection<String> contactInfos) {
        Map<String, PhoneContact> retMap = null;
        XiaoMiJID jid = XiaoMiJID.getInstance(context);
        if (jid == null) {
            MyLog.e("XiaoMiJID 为空，现在不能上载联系人");
            return retMap;
        }
        if (contactInfos.size() == 0) {
            MyLog.v("联系人信息里面找到0个联系人, 不用上载");
            return retMap;
        }

        retMap = new HashMap<String, PhoneContact>();
        //匹配的手机联系人电话号码===md5加密的
        String[] numbers = new String[contactInfos.size()];
        contactInfos.toArray(numbers);
        //当前用户自己的uuid
        String selfUUID = jid.getUUID();

        final int batchSize = MATCH_CONTACT_SIZE; //一次分批次上传的联系人个数
        // Same ceiling division, e.g. 250 hashes gives three requests of 100, 100 and 50.
        int batches = (numbers.length - 1) / batchSize + 1;
        for (int i = 0; i < batches; ++i) {
            int startIndex = i * batchSize;
            int endIndex = (i + 1) * batchSize;
            String txt = matchPhone(selfUUID, numbers, startIndex, endIndex, context);
            MyLog.info("batchMatchContact  " + txt);
            // An empty response ends all matching at once, unlike a JSON error, which moves on to
            // the next batch.
            if (TextUtils.isEmpty(txt)) {
                return retMap;
            }
            try {
                JSONObject json = new JSONObject(txt);
                // A missing "code" throws JSONException, which is caught below, and the loop
                // continues with the next batch.
                int code = json.getInt("code");
                if (code != 0) { //返回值不为0表示匹配失败
                    // The toast and the null result apply only to the first batch; on a later
                    // batch the caller keeps the earlier matches.
                    if (i == 0) {
                        ToastUtils.showToast(context, R.string.match_contacts_error);
                        retMap = null;
                    }
                    return retMap;
                }

                JSONObject data = json.optJSONObject("data");
                if (data == null) {
                    return retMap;
                }
                JSONArray serverContactLists = data.getJSONArray("list");
                int listSize = serverContactLists.length();
                for (int j = 0; j < listSize; j++) {
                    PhoneContact pc = new PhoneContact();
                    JSONObject jsonObject = serverContactLists.getJSONObject(j);
                    // The numeric id is turned into its decimal string so it can be compared with
                    // the caller's own UUID and stored as miId.
                    String key = String.valueOf(jsonObject.getLong("id"));
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    //自己不需要
                    if (selfUUID.equalsIgnoreCase(key)) {
                        continue;
                    }

                    // getString throws if "r" is absent, which ends this batch's list at that
                    // entry; contacts already put in the map stay there.
                    String valueString = jsonObject.getString("r");

                    // Codes: empty relation 1, "fr" 2, "req" 3, "block" 4, any other text 0.
                    if (TextUtils.isEmpty(valueString)) {
                        //json数据中第j个联系人没有与在线用户形成了关系
                        pc.contactType = 1;
                    } else {
                        if ("fr".equalsIgnoreCase(valueString)) {
                            //json数据中第j个联系人与当前用户是好友关系
                            pc.contactType = 2;
                        } else if ("req".equalsIgnoreCase(valueString)) {
                            pc.contactType = 3; //json数据中第j个联系人申请
                        } else if ("block".equalsIgnoreCase(valueString)) {
                            pc.contactType = 4; //json数据中第j个联系人block
                        } else {
                            pc.contactType = 0; //json数据中第j个联系人是普通用户
                        }
                    }
                    pc.miId = key; //json数据中第j个联系人的miId
                    pc.mD5PhoneNumber = jsonObject.getString("md5");
                    // Keyed by the MD5 hash, so a hash returned twice keeps the last entry.
                    retMap.put(pc.mD5PhoneNumber, pc);
                }
            } catch (JSONException e) {
            }
            // Reached for every batch that did not return early, whether or not its list parsed.
            MyLog.v(String.format("上载在线联系人(第%s批)出现错误。错误返回：%s", i + 1, txt));
        }
        return retMap;
    }

    /**
     * 与后台服务器交互，通过http上传用户手机联系人电话号或者邮箱
     */
    public static String uploadContacts(String uuid, String contactType, String ContactInfos[],
            int startIndex, int endIndex, Context context) {
        // Stays null for every skipped case, which batchUploadContact treats the same as a failed
        // batch.
        String response = null;
        if (uuid == null) {
            MyLog.warn("uuid is null");
        } else if (ContactInfos == null || ContactInfos.length == 0) {
            MyLog.v("No contact to upload. Do nothing");
        } else if (!Network.hasNetwork(context)) {
            MyLog.v("放弃上载联系人，现在没有网络");
        } else if (startIndex >= ContactInfos.length && startIndex > endIndex) {
            MyLog.v("输入的startIndex越界， 不上载联系人");
        } else {
            ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>(3);
            NameValuePair uuidValue = new BasicNameValuePair("uuid", uuid);//当前用户自己的uuid
            urlParameters.add(uuidValue);
            NameValuePair typeValue = new BasicNameValuePair("type", contactType);//当前用户邮箱还是手机号码
            urlParameters.add(typeValue);
            // Clamping stops the join at the array end, e.g. with 501 hashes the third batch runs
            // from 500 to 501 and sends one hash.
            if (endIndex > ContactInfos.length) {
                endIndex = ContactInfos.length;
            }
            NameValuePair contactsValue = new BasicNameValuePair("contacts", XMStringUtils.join(
                    ContactInfos, ",", startIndex, endIndex));//批量的所有手机通讯录的电话号码===md5加密的
            //手机通讯录的电话号码===md5加密的
            urlParameters.add(contactsValue);
            // The UUID is formatted into the URL and also sent as the "uuid" parameter.
            String url = String.format(XMConstants.UPLOAD_URL, uuid);//后台服务器上传链接
            response = HttpHelper.httpRequest(GlobalData.app(), url, urlParameters,
                    new HttpV3PostProcessorMilink(), true);//http请求，post+普通的响应
        }
        return response;
    }

    /**
     * 批量匹配联系人
     */
    private static String matchPhone(String uuid, String ContactInfos[], int startIndex,
            int endIndex, Context context) {
        String response = null;
        // Unlike uploadContacts this throws, and since batchMatchContact catches only
        // JSONException the error reaches its caller.
        if (uuid == null) {
            throw new IllegalArgumentException("uuid");
        }
        if (ContactInfos == null || ContactInfos.length == 0) {
            MyLog.v("No contact to upload. Do nothing");
        } else if (!Network.hasNetwork(context)) {
            MyLog.v("放弃上载联系人，现在没有网络");
        } else if (startIndex >= ContactInfos.length && startIndex > endIndex) {
            MyLog.v("输入的startIndex越界， 不上载联系人");
        } else {
            // No "type" parameter is sent here; the match request carries only the UUID and the
            // hashes.
            ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>(3);
            NameValuePair uuidValue = new BasicNameValuePair("uuid", uuid);//当前用户自己的uuid
            urlParameters.add(uuidValue);
            if (endIndex > ContactInfos.length) {
                endIndex = ContactInfos.length;
            }
            NameValuePair contactsValue = new BasicNameValuePair("contacts", XMStringUtils.join(
                    ContactInfos, ",", startIndex, endIndex));//批量的所有手机通讯录的电话号码===md5
            //手机通讯录的电话号码===md5
            urlParameters.add(contactsValue);
            String url = String.format(XMConstants.MATCH_PHONE_RELATIONSHIP, uuid);//后台服务器匹配链接
            response = HttpHelper.httpRequest(GlobalData.app(), url, urlParameters,
                    new HttpV3PostProcessorMilink(), true);//http请求，post+普通的响应
        }
        return response;
    }

    /**
     * The whole upload runs synchronously, network calls included, and it needs a JID.
     */
    public static void uploadContacts(Context context) {
        XiaoMiJID jid = XiaoMiJID.getInstance(context);
        if (jid == null) {
            MyLog.e("XiaoMiJID 为空，现在不能上载, 下载联系人");
            return;
        }
        // A missing setting counts as enabled, so uploading happens unless the user has turned
        // matching off.
        if (MLPreferenceUtils.getSettingBoolean(context, "pref_match_contacts",
                true) == false) {
            // 用户已经选择退出了联系人匹配，就不上载联系人
            return;
        }
        // Phones are uploaded before emails; a failure in one does not stop the other.
        uploadContactPhones(context);
        uploadContactEmails(context);
    }
}
