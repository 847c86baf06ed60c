package com.evteria.live.communication.PhoneContacts.sync;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.Prefs;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.greendao.GreenDaoManager;
import com.evteria.live.communication.R;
import com.evteria.live.dao.RoomInfo;
import com.evteria.live.proto.Contacts.MatchContactsReq;
import com.evteria.live.proto.Contacts.MatchContactsRsp;
import com.evteria.live.proto.Contacts.SimpleUserInfo;
import com.evteria.live.proto.Contacts.UploadContactsReq;
import com.evteria.live.proto.Contacts.UploadContactsRsp;
import com.evteria.live.statistics.ProtoRequestSender;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone book and its match to users: the numbers of the phone book are uploaded, the server
 * answers which of them belong to users, and those matches are kept (in the PHONE_CONTACT_MATCH
 * table and in memory) keyed by user id.
 */
public class ContactUtils {

    private static final String TAG = "ContactUtils";
    private static final String CMD_UPLOAD = "miliao.contacts.upload";
    private static final String CMD_MATCH = "miliao.contacts.match";
    private static final String KEY_UPLOADED = "pre_key_upload_contacts_suc";
    private static final String KEY_HASH = "pre_key_upload_contacts_hash";

    private static HashMap<Long, RoomInfo> matchedContacts;

    /**
     * Posted after new matches were stored.
     */
    public static class ContactsChangedEvent {
    }

    /**
     * The matched contacts by user id; RoomInfo.title is the name in the phone book.
     */
    public static synchronized HashMap<Long, RoomInfo> getMatchedContacts() {
        if (matchedContacts == null) {
            HashMap<Long, RoomInfo> map = new HashMap<>();
            for (RoomInfo info : GreenDaoManager.getDaoSession(GlobalData.getApplication()).getPhoneContactMatchDao().loadAll()) {
                map.put(info.getStartTime(), info);
            }
            matchedContacts = map;
        }
        return matchedContacts;
    }

    public static boolean isMatchedUser(long uid) {
        HashMap<Long, RoomInfo> map = getMatchedContacts();
        return map != null && map.containsKey(uid);
    }

    public static synchronized void clearCache() {
        matchedContacts = null;
    }

    /**
     * Uploads the phone book when it changed since the last upload (or always with force) and
     * stores the matches the server returns. Blocks; true when the matches are up to date.
     */
    public static boolean uploadIfChanged(boolean force) {
        Map<String, String> phoneBook = readPhoneBook();
        List<String> numbers = new ArrayList<>(phoneBook.keySet());
        Collections.sort(numbers);
        String hash = String.valueOf(numbers.hashCode());
        boolean uploaded = Prefs.getBoolean2(GlobalData.getApplication(), KEY_UPLOADED, false);
        if (!force && uploaded && hash.equals(Prefs.getString2(GlobalData.getApplication(), KEY_HASH, ""))) {
            return true;
        }
        long uid = UserAccountManager.getInstance().getUid();
        UploadContactsRsp uploadRsp = ProtoRequestSender.send(new UploadContactsReq.Builder()
                .setUuid(uid).addAllPhoneNumbers(numbers).build(), CMD_UPLOAD, UploadContactsRsp.ADAPTER);
        if (uploadRsp == null || uploadRsp.getRetCode() == null || uploadRsp.getRetCode() != 0) {
            MyLog.warnWithTag(TAG, "upload contacts failed");
            return false;
        }
        List<RoomInfo> matches = new ArrayList<>();
        int page = 0;
        while (true) {
            MatchContactsRsp matchRsp = ProtoRequestSender.send(new MatchContactsReq.Builder()
                    .setUuid(uid).setPageNum(page).build(), CMD_MATCH, MatchContactsRsp.ADAPTER);
            if (matchRsp == null || matchRsp.getRetCode() == null || matchRsp.getRetCode() != 0) {
                MyLog.warnWithTag(TAG, "match contacts failed");
                return false;
            }
            for (SimpleUserInfo info : matchRsp.getUserInfosList()) {
                String name = phoneBook.get(info.getPhoneNumber());
                matches.add(new RoomInfo(info.getUuid(), info.getAvatarTimestamp(),
                        TextUtils.isEmpty(name) ? info.getNickname() : name,
                        info.getNickname(), 0, info.getNickname(), info.getPhoneNumber()));
            }
            int total = matchRsp.getTotalNum() == null ? 0 : matchRsp.getTotalNum();
            page++;
            if (matchRsp.getUserInfosList().isEmpty() || matches.size() >= total) {
                break;
            }
        }
        saveMatches(matches);
        Prefs.putString2(GlobalData.getApplication(), KEY_HASH, hash);
        Prefs.putBoolean2(GlobalData.getApplication(), KEY_UPLOADED, true);
        return true;
    }

    /**
     * Opens the messaging app with an invitation to the given number.
     */
    public static void sendSms(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", activity.getString(R.string.muc_invite_sms));
        activity.startActivity(intent);
    }

    private static synchronized void saveMatches(List<RoomInfo> matches) {
        GreenDaoManager.getDaoSession(GlobalData.getApplication()).getPhoneContactMatchDao().deleteAll();
        GreenDaoManager.getDaoSession(GlobalData.getApplication()).getPhoneContactMatchDao().insertOrReplaceInTx(matches);
        HashMap<Long, RoomInfo> map = new HashMap<>();
        for (RoomInfo info : matches) {
            map.put(info.getStartTime(), info);
        }
        matchedContacts = map;
        EventBus.getDefault().post(new ContactsChangedEvent());
    }

    /**
     * Number to name of every entry of the phone book; empty without the permission.
     */
    public static Map<String, String> readPhoneBook() {
        Map<String, String> phoneBook = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            cursor = GlobalData.getApplication().getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                    null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(0);
                if (!TextUtils.isEmpty(number)) {
                    phoneBook.put(number.replaceAll("[^0-9+]", ""), cursor.getString(1));
                }
            }
        } catch (SecurityException e) {
            MyLog.warnWithTag(TAG, "no permission to read contacts");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return phoneBook;
    }
}
