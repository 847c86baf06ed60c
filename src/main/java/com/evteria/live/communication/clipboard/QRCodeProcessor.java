/*
 * Dispatches the text read by a barcode scanner screen: onActivityResult sorts it into PC login,
 * old-format user or group links, and bizcard query URLs, then opens the matching screen or starts
 * a background step. Parsing is done by QRCodeUtil and by parseGroupInfo and parseBizCardUrl here.
 * User lookups run through GetZhiboIdFunc and OpenPersonalAction, login or bind confirmation
 * through ScanQrCodeOnSubscribe and OauthScanSubscriber. Group membership checks go through
 * ChatThreadSettingPresenter2, whose view callbacks read mLastInfo.
 */
package com.evteria.live.communication.clipboard;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.base.activity.RxActivity;
import com.base.log.MyLog;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.profile.UserProfile;
import com.trello.rxlifecycle.ActivityEvent;
import com.evteria.live.communication.chatthread.common.async.ChatThreadSettingPresenter2;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QRCodeProcessor {
    private static final String TAG = "QRCodeProcessor";

    RxActivity mActivity;
    /**
     * Last group code handed to the presenter; ProcessorViewCallback reads its value and code when
     * the check reports back.
     */
    QRCodeUtil.QRCodeInfo mLastInfo;

    ChatThreadSettingPresenter2 mPresent;

    public QRCodeProcessor(RxActivity activity) {
        mActivity = activity;
        // The callback holds this processor, so the presenter's results reach mLastInfo and
        // mActivity.
        mPresent = new ChatThreadSettingPresenter2(new ProcessorViewCallback(this, activity));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Anything but RESULT_OK, or an empty barcode, is ignored.
        if (resultCode == Activity.RESULT_OK) {
            String barcode = data.getStringExtra("key_bar_code_content");
            MyLog.infoWithTag(TAG, "process barcode=" + barcode);
            if (!TextUtils.isEmpty(barcode)) {
                // PC login codes are recognised by substring anywhere in the text and skip every
                // other parser.
                if (barcode.contains("mlpc_login_")) {
                    startPcLogin(barcode);
                    return;
                } else {
                    QRCodeUtil.QRCodeInfo qrcodeInfo = parseBizCardUrl(barcode);
                    // miliao 老的二维码
                    if (qrcodeInfo != null && qrcodeInfo.code.equals("oldMiliao")) {
                        if (qrcodeInfo.type.equals("userId")) {
                            openPersonalByMiliaoId(qrcodeInfo.value);
                            return;
                        } else if (qrcodeInfo.type.equals("groupId")) {
                            // Set before the check so the callbacks see this code.
                            mLastInfo = qrcodeInfo;
                            mPresent.checkGroupMember(qrcodeInfo);
                            return;
                        }
                    }
                }
                QRCodeUtil.QRCodeInfo qrcodeInfo = QRCodeUtil.parseQrCodeUrl(barcode);
                if (qrcodeInfo == null) {
                    return;
                }
                String type = qrcodeInfo.type;
                if (TextUtils.isEmpty(type)) {
                    return;
                }
                // User codes carry the user id in value and, in the fragment, the creator's
                // getMiId value (see generateQrBitmap); a bad value aborts, a bad fragment only
                // drops key_miliao_id.
                if (type.equals("userId")) {
                    long uid;
                    try {
                        uid = Long.parseLong(qrcodeInfo.value);
                    } catch (NumberFormatException e) {
                        MyLog.infoWithTag(TAG, "invalid user id in barcode");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction("com.evteria.live.main.personal");
                    intent.putExtra("key_user_uid", uid);
                    BuddyCache.BuddyCacheEntry cacheEntry = BuddyCache.getInstance().getOrFetch(uid);
                    UserProfile profile = new UserProfile(uid, cacheEntry.avatarTimestamp, cacheEntry.getDisplayName());
                    intent.putExtra("key_user_info", profile);
                    intent.putExtra("key_add_resource", 7);
                    try {
                        intent.putExtra("key_miliao_id", Long.parseLong(qrcodeInfo.fragment));
                    } catch (NumberFormatException e) {
                        MyLog.infoWithTag(TAG, "no valid miliao id in barcode");
                    }
                    mActivity.startActivity(intent);
                } else if (type.equals("groupId")) {
                    mPresent.checkGroupMember(qrcodeInfo);
                    mLastInfo = qrcodeInfo;
                } else if (type.equals("web")) {
                    Intent intent = new Intent();
                    intent.setAction("com.evteria.live.main.webview");
                    intent.putExtra("extra_url", qrcodeInfo.value);
                    mActivity.startActivity(intent);
                } else if (type.equals("login") || type.equals("bind")) {
                    if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(qrcodeInfo.code)) {
                        confirmScanLogin(type, qrcodeInfo.code);
                    }
                } else if (type.equals("string")) {
                    Intent intent = new Intent();
                    intent.setAction("com.evteria.live.main.qrscanresult");
                    intent.putExtra("key_barcode", qrcodeInfo.value);
                    mActivity.startActivity(intent);
                } else if (type.equals("deault")) {
                    Intent intent = new Intent();
                    intent.setAction("com.evteria.live.main.webview");
                    intent.putExtra("extra_url", qrcodeInfo.value);
                    mActivity.startActivity(intent);
                }
            }
        }
    }

    private void startPcLogin(String barcode) {
        try {
            // Example: mlpc_login_abc splits into mlpc, login, abc; plain mlpc_login_ gives only
            // two parts, so indexing throws and the catch swallows it without opening a screen.
            String[] barcodes = barcode.split("_");
            String deviceId = barcodes[2];
            Intent intent = new Intent();
            intent.setAction("com.evteria.live.main.pcLogin");
            intent.putExtra("key_type", 1);
            intent.putExtra("key_barcode", barcode);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openPersonalByMiliaoId(String miliaoId) {
        Long miliaoIdLong;
        try {
            miliaoIdLong = Long.valueOf(miliaoId);
        } catch (NumberFormatException e) {
            MyLog.infoWithTag(TAG, "invalid miliao id in barcode");
            return;
        }
        // just(null) emits one item only to trigger the chain; the map runs on the IO scheduler
        // because GetZhiboIdFunc blocks on a network request, and the result reaches the main
        // thread to open the profile.
        Observable.just(null)
                .observeOn(Schedulers.io())
                .map(new GetZhiboIdFunc(this, miliaoIdLong))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OpenPersonalAction(this));
    }

    public static QRCodeUtil.QRCodeInfo parseGroupInfo(String url) {

        // 解析形如 groupId_<id>,qrcode_<code>#... 的群二维码内容
        QRCodeUtil.QRCodeInfo info = new QRCodeUtil.QRCodeInfo();
        // Example: groupId_123,qrcode_abc#x gives type groupId, value 123 and code abc; parts that
        // do not split into exactly two pieces on '_' are skipped.
        if (url.contains("groupId_") && url.contains("qrcode_")) {
            String[] splitUrl = url.split(",");
            for (String str : splitUrl) {
                String[] itemStr = str.split("_");
                if (itemStr.length == 2) {
                    if ("groupId".equals(itemStr[0])) {
                        info.type = "groupId";
                        info.value = itemStr[1];
                    } else if ("qrcode".equals(itemStr[0])) {
                        String[] value = itemStr[1].split("#");
                        info.code = value[0];
                    }
                }
            }
        }

        // All three fields must be set, otherwise null, which parseQrCodeUrl turns into a plain
        // string result.
        if (TextUtils.isEmpty(info.type) || TextUtils.isEmpty(info.value) || TextUtils.isEmpty(info.code)) {
            return null;
        }
        return info;
    }

    public static QRCodeUtil.QRCodeInfo parseBizCardUrl(String url) {

        // 解析旧版名片及发现页链接，'#' 之后为用户或群 id
        QRCodeUtil.QRCodeInfo info = new QRCodeUtil.QRCodeInfo();
        if (!TextUtils.isEmpty(url)) {
            // Example: a bizcard link with tid= and s= ending in #42 gives userId 42; without a
            // '#' after the first character, null is returned.
            if (url.contains("m.chatservice.example/bizcard/") && url.contains("tid=") && url.contains("s=")) {
                int j = url.lastIndexOf('#');
                if (j > 0) {
                    info.type = "userId";
                    info.value = url.substring(j + 1, url.length());
                    info.code = "oldMiliao";
                    return info;
                }
            } else if (url.contains("www.chatservice.example/discovery/detail")) {
                int j = url.lastIndexOf('#');
                if (j > 0) {
                    // A .muc suffix after the '#' marks a group: #100.muc gives groupId 100, while
                    // #100 gives userId 100.
                    int endIndex = url.lastIndexOf(".muc");
                    if (endIndex > j) {
                        info.type = "groupId";
                        info.value = url.substring(j + 1, endIndex);
                        info.code = "oldMiliao";
                    } else {
                        info.type = "userId";
                        info.value = url.substring(j + 1, url.length());
                        info.code = "oldMiliao";
                    }
                    return info;
                }
            }

        }
        return null;
    }


    public void confirmScanLogin(final String type, final String qrCode) {
        // subscribeOn moves the blocking server call to IO, observeOn brings the result to the
        // main thread, and bindUntilEvent drops the chain when the activity is destroyed.
        Observable.create(new ScanQrCodeOnSubscribe(this, qrCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mActivity.<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new OauthScanSubscriber(this, qrCode, type));
    }
}
