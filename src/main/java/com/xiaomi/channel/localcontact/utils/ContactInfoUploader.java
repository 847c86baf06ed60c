/*
 * Uploads hashed phone and email values to a server in batches and asks the server which hashed
 * phone numbers belong to known accounts. On the upload path, uploadContacts(Context) checks a
 * preference and then calls uploadContactPhones and uploadContactEmails. These gather MD5 lists
 * from ContactCache for batchUploadContact, which drops values already recorded in
 * UploadedContactsContentProvider, sends slices of 250 through uploadContacts(...), and records
 * each accepted slice. On the match path, matchContactPhones calls batchMatchContact, which sends
 * slices of 100 through matchPhone and builds a map keyed by MD5. clearUploadedContacts empties
 * that record so later uploads send every value again.
 */
package com.xiaomi.channel.localcontact.utils;

import android.content.Context;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.localcontact.ContactCache;
import com.xiaomi.channel.localcontact.data.PhoneContact;
import com.xiaomi.channel.localcontact.provider.UploadedContactsContentProvider;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.common.network.XMConstants;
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

    private static final String TAG = "ContactInfoUploader";

    /**
     * Slice sizes for the two loops below; they are not final.
     */
    private static int UPLOAD_CONTACT_BATCH_SIZE = 250;
    private static int MATCH_CONTACT_SIZE = 100;
    public static final String CONTACT_TYPE_EMAIL = "EM";
    public static final String CONTACT_TYPE_PHONE = "PH";

    /* 
     * type picks value from the 2 values above
     */

    public static void uploadContactEmails(Context context) {
        List<String> emailsMd5 = ContactCache.getAllEmailMD5(true);
        if (0 == emailsMd5.size()) {
            MyLog.v("用户没有email联系人，不用上载");
        } else {
            MyLog.v(String.format("总共发现%s个email, 开始上载", emailsMd5.size()));
            batchUploadContact(context, CONTACT_TYPE_EMAIL, emailsMd5);
        }
    }

    public static void uploadContactPhones(Context context) {
        ArrayList<String> md5PhoneNumbers = ContactCache.getAllMd5Phones(true);
        if (0 == md5PhoneNumbers.size()) {
            MyLog.v("用户没有phone联系人，不用上载");
        } else {
            MyLog.v(String.format("总共发现%s个电话号码, 开始上载", md5PhoneNumbers.size()));
            batchUploadContact(context, CONTACT_TYPE_PHONE, md5PhoneNumbers);
        }
    }

    /**
     * Returns null when there are no hashed numbers, no account, or the first match batch fails;
     * otherwise returns the map gathered so far, which may be empty.
     */
    public static Map<String, PhoneContact> matchContactPhones() {
        ArrayList<String> md5PhoneNumbers = ContactCache.getAllMd5Phones(true);
        if (0 == md5PhoneNumbers.size()) {
            MyLog.v("用户没有phone联系人，不用匹配");
            return null;
        } else {
            MyLog.v(String.format("总共发现%s个电话号码, 开始匹配", md5PhoneNumbers.size()));
            return batchMatchContact(GlobalData.app(), md5PhoneNumbers);
        }
    }

    /**
     * Only values missing from the uploaded-contacts record are sent, so repeated calls upload
     * nothing new until that record is cleared.
     */
    public static void batchUploadContact(Context context, String contactInfoType, Collection<String> contactValueMd5) {
        MLAccount account = MLAccount.getInstance();
        if (account == null) {
            MyLog.e("XiaoMiJID 为空，现在不能上载联系人");
            return;
        }
        if (0 == contactValueMd5.size()) {
            MyLog.v("联系人信息里面找到0个联系人, 不用上载");
            return;
        }

        // 取出来已经上传的电话
        HashSet<String> scannedPhonesHash = UploadedContactsContentProvider.UploadedContacts.getUploadedContactsInfo(context);

        ArrayList<String> newPhonesMd5 = new ArrayList<String>();

        for (String s : contactValueMd5) {
            if (!scannedPhonesHash.contains(s)) {
                newPhonesMd5.add(s);
            }
        }

        // Returns when every value has already been recorded as uploaded.
        if (newPhonesMd5 == null || newPhonesMd5.size() <= 0) {
            MyLog.v("ContactInfoUploader batchUploadContact 没有联系人需要上载");
            return;
        }
        String[] phonesToUpload = new String[newPhonesMd5.size()];
        for (int i = 0; i < newPhonesMd5.size(); i++) {
            phonesToUpload[i] = newPhonesMd5.get(i);
        }

        String result = null;
        MyLog.v(String.format("需要上载%s个联系人", phonesToUpload.length));
        // 多批次上传
        int batch = (phonesToUpload.length - 1) / UPLOAD_CONTACT_BATCH_SIZE + 1;
        for (int i = 0; i < batch; i++) {
            int startIndex = i * UPLOAD_CONTACT_BATCH_SIZE;
            int endIndex = (i + 1) * UPLOAD_CONTACT_BATCH_SIZE;
            // The UUID is read from the account each batch; uploadContacts returns null without
            // sending if there is no network.
            result = uploadContacts(account.getUUID(), contactInfoType, phonesToUpload, startIndex,
                    endIndex, context);
            MyLog.v("PhoneContactsUpload  " + result);
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("S").equalsIgnoreCase("OK")) {
                        // Only a reply whose "S" equals "OK", ignoring case, is recorded; the
                        // endIndex passed on is the unclipped one, e.g. 750 for the last of three
                        // batches of 600.
                        MyLog.v(String.format("上载在线联系人(第%s批)返回结果正常", i + 1));

                        // 更新localProvider
                        UploadedContactsContentProvider.UploadedContacts.bulkInsert(
                                phonesToUpload, startIndex, endIndex, context);
                        // The loop goes on to the next batch after a successful one; a failed
                        // batch falls through to the next as well.
                        continue;
                    }
                }
            } catch (JSONException e) {
            }
            // Reached when the reply is empty, unparseable, or not OK; the loop then goes on to
            // the next batch.
            MyLog.v(String.format("上载在线联系人(第%s批)出现错误。错误返回：%s", i + 1, result));
        }
    }

    /**
     * An empty reply (matchPhone returns null without a network) or a missing "data" object stops
     * the loop and keeps any earlier results. A non-zero code on the first batch shows a toast and
     * returns null, while on a later batch it keeps the partial map.
     */
    private static Map<String, PhoneContact> batchMatchContact(Context context, Collection<String> newPhonesMd5) {
        MLAccount account = MLAccount.getInstance();
        if (account == null) {
            MyLog.e("XiaoMiJID 为空，现在不能上载联系人");
            return null;
        }
        if (0 == newPhonesMd5.size()) {
            MyLog.v("联系人信息里面找到0个联系人, 不用上载");
            return null;
        }
        
        Map<String, PhoneContact> retList = new HashMap<String, PhoneContact>();

        String[] phonesToUpload = new String[newPhonesMd5.size()];
        newPhonesMd5.toArray(phonesToUpload);
        String uuid = account.getUUID();

        String result = null;
        // 多批次上传
        int batch = (phonesToUpload.length - 1) / MATCH_CONTACT_SIZE + 1;
        for (int i = 0; i < batch; i++) {
            int startIndex = i * MATCH_CONTACT_SIZE;
            int endIndex = (i + 1) * MATCH_CONTACT_SIZE;
            result = matchPhone(uuid, phonesToUpload, startIndex, endIndex, context);
            MyLog.v("batchMatchContact  " + result);
            if (TextUtils.isEmpty(result)) {
                break;
            }
            // A JSONException is swallowed, and the loop continues with the next batch.
            try {
                JSONObject json = new JSONObject(result);
                int code = json.getInt("code");
                if (0 == code) {
                    JSONObject data = json.optJSONObject("data");
                    if (data == null) {
                        break;
                    }
                    JSONArray list = data.getJSONArray("list");
                    for (int j=0, len=list.length(); j<len; j++) {
                        JSONObject obj = list.getJSONObject(j);
                        PhoneContact pc = new PhoneContact();
                        String id = String.valueOf(obj.getLong("id"));
                        // A long's string form is never empty, so only entries whose id equals the
                        // user's own UUID are skipped.
                        if (TextUtils.isEmpty(id) || uuid.equalsIgnoreCase(id)) {
                            continue;
                        }
                        // The "r" value maps to a contactType, ignoring case: empty gives 1, "fr"
                        // 2, "req" 3, "block" 4, and anything else 0.
                        String r = obj.getString("r");
                        if (TextUtils.isEmpty(r)) {
                            pc.contactType = 1;
                        } else if ("fr".equalsIgnoreCase(r)) {
                            pc.contactType = 2;
                        } else if ("req".equalsIgnoreCase(r)) {
                            pc.contactType = 3;
                        } else if ("block".equalsIgnoreCase(r)) {
                            pc.contactType = 4;
                        } else {
                            pc.contactType = 0;
                        }
                        pc.miId = id;
                        pc.mD5PhoneNumber = obj.getString("md5");
                        // Keyed by the MD5 the server returns; a repeated MD5 overwrites the
                        // earlier entry.
                        retList.put(pc.mD5PhoneNumber, pc);
                    }
                } else {
                    if (0 == i) {
                        ToastUtils.showToast(context, R.string.match_contacts_error);
                        retList = null;
                    }
                    break;
                }
            } catch (JSONException e) {
            }
            MyLog.v(String.format("上载在线联系人(第%s批)出现错误。错误返回：%s", i + 1, result));
        }
        return retList;
    }

    /**
     * Sends the contacts between startIndex and endIndex to the server.
     * 
     * @param uuid
     * @param contactType
     *            this picks value by EMAIL or PHONE
     * @param ContactInfos
     *            Contacts data to send
     * @param startIndex
     *            The first array index of contacts to be actually sent
     * @param endIndex
     *            The index after the last contact to be actually sent
     * @param context
     * @return server response. null if nothing was sent.
     */
    public static String uploadContacts(String uuid, String contactType,
            String[] ContactInfos, int startIndex, int endIndex, Context context) {
        // Each guard branch falls through to return null without sending; the index guard fires
        // only when startIndex is both past the array end and greater than endIndex.
        if (uuid == null) {
            MyLog.w("uuid is null");
        } else if (ContactInfos == null || ContactInfos.length == 0) {
            MyLog.v("No contact to upload. Do nothing");
        } else if (!Network.hasNetwork(context)) {
            MyLog.v("放弃上载联系人，现在没有网络");
        } else if (startIndex >= ContactInfos.length && startIndex > endIndex) {
            // 输入的start的endindex越界
            MyLog.v("输入的startIndex越界， 不上载联系人");
        } else {
            List<NameValuePair> postBody = new ArrayList<NameValuePair>(3);

            NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
            postBody.add(uuidPair);

            NameValuePair typePair = new BasicNameValuePair(
                    "type", contactType);
            postBody.add(typePair);

            // Clips the end to the array length, e.g. a batch of 500 to 750 over 600 values sends
            // 500 to 600.
            endIndex = endIndex > ContactInfos.length ? ContactInfos.length
                    : endIndex;
            NameValuePair contactsPair = new BasicNameValuePair(
                    "contacts", XMStringUtils.join(ContactInfos, ",", startIndex, endIndex));
            postBody.add(contactsPair);
            String url = String.format(XMConstants.UPLOAD_URL, uuid);
            return HttpHelper.httpRequest(GlobalData.app(), url, postBody, new HttpV3PostProcessorMilink(), true);
        }
        return null;
    }

    /**
     * Unlike uploadContacts, a null UUID throws IllegalArgumentException instead of returning
     * null; the other guards behave the same way.
     */
    private static String matchPhone(String uuid, String[] ContactInfos, int startIndex, int endIndex, Context context) {
        if (uuid == null) {
            throw new IllegalArgumentException("uuid");
        } else if (ContactInfos == null || ContactInfos.length == 0) {
            MyLog.v("No contact to upload. Do nothing");
        } else if (!Network.hasNetwork(context)) {
            MyLog.v("放弃上载联系人，现在没有网络");
        } else if (startIndex >= ContactInfos.length && startIndex > endIndex) {
            // 输入的start的endindex越界
            MyLog.v("输入的startIndex越界， 不上载联系人");
        } else {
            List<NameValuePair> postBody = new ArrayList<NameValuePair>(3);

            NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
            postBody.add(uuidPair);

            endIndex = endIndex > ContactInfos.length ? ContactInfos.length
                    : endIndex;
            NameValuePair contactsPair = new BasicNameValuePair(
                    "contacts", XMStringUtils.join(ContactInfos, ",", startIndex, endIndex));
            postBody.add(contactsPair);
            // The UUID fills the URL template and is also sent in the body; this request carries
            // no type field.
            String url = String.format(XMConstants.MATCH_PHONE_RELATIONSHIP, uuid);
            return HttpHelper.httpRequest(GlobalData.app(), url, postBody, new HttpV3PostProcessorMilink(), true);
        }
        return null;
    }

    /**
     * Uploads phone numbers and emails if the user allows matching contacts.
     * @param context
     */
    public static void uploadContacts(Context context) {
        // 先判断用户是否选择上传
        MLAccount account = MLAccount.getInstance();
        if (account == null) {
            MyLog.e("XiaoMiJID 为空，现在不能上载, 下载联系人");
        } else {
            // The preference defaults to true, so uploads run unless the user turned matching off;
            // phones are sent before emails.
            if (MLPreferenceUtils.getSettingBoolean(context, "pref_match_all_contacts", true)) {
                uploadContactPhones(context);
                uploadContactEmails(context);
            }
        }
    }
    
    /**
     * After this, batchUploadContact treats every value as new and uploads all of them again.
     */
    public static void clearUploadedContacts(Context context) {
        UploadedContactsContentProvider.UploadedContacts.clearAllUploadedContacts(context);
    }
}
