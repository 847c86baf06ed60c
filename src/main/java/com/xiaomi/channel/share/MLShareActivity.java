/*
 * Takes text, files, images and contact cards that other apps send with ACTION_SEND or
 * ACTION_SEND_MULTIPLE, wraps each in a ShareObject aimed at a friend, and passes it to
 * ShareHelper. onCreate checks SplashActivity.needShowCTANotify first, then processIntent picks a
 * branch from the MIME type and the action. File branches turn the stream Uri into a local path
 * and reject any path under the device data directory through isPrivateFile. Contact cards are
 * read on an io thread, from the contacts provider or by parsing a vCard file line by line, and
 * the result comes back on the main thread. Every onShareFailed call, which logs a reason and
 * shows a toast, is followed by finish.
 */
package com.xiaomi.channel.share;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.MimeUtils;
import com.base.utils.toast.ToastHelper2;
import com.trello.rxlifecycle.ActivityEvent;
import com.evteria.live.communication.share.ShareObject;
import com.evteria.live.communication.share.ShareObject.ShareType;
import com.evteria.live.communication.share.ShareObject.TargetType;
import com.evteria.live.main.R;
import com.xiaomi.channel.activity.SplashActivity;
import com.xiaomi.channel.base.BaseAppActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Has no fields of its own. Each share request is handled once, in onCreate, from the launching
 * intent.
 */
public class MLShareActivity extends BaseAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When SplashActivity.needShowCTANotify() returns true, the user is sent to SplashActivity
        // and this activity closes without reading the shared intent.
        if (SplashActivity.needShowCTANotify()) {
            MyLog.d("MLShareActivity", "CTA not accepted, jump to CTA UI");
            Intent ctaIntent = new Intent();
            ctaIntent.setClass(getBaseContext(), SplashActivity.class);
            startActivity(ctaIntent);
            finish();
            return;
        }
        final Intent i = this.getIntent();
        this.processIntent(i);
    }

    @Override
    public void onBackPressed() {
        // Closes straight away instead of deferring to the default back handling.
        finish();
    }

    private void processIntent(Intent intent) {
        String type = intent.getType();
        if (TextUtils.isEmpty(type)) {
            onShareFailed("processIntent type == " + type);
            finish();
            return;
        }
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            if (type.startsWith("text/")) {
                // A vCard is still a "text/" type, so it has to be checked before the general text
                // case or it would be shared as plain text.
                if (type.equals("text/x-vcard")) {
                    shareContacts(intent);
                } else {
                    String shareText = ShareHelper.getShareText(intent);
                    if (!TextUtils.isEmpty(shareText)) {
                        ShareHelper.openMiLiaoShareActivity(this,
                                new ShareObject(ShareType.TEXT, TargetType.Friend, shareText));
                    } else {
                        onShareFailed("share text failed type;" + type + " text:" + shareText);
                        finish();
                    }
                }
            } else {
                if (type.startsWith("image/")) {
                    doShareFileObject(ShareType.IMAGE, intent);
                } else if (type.startsWith("video/")) {
                    doShareFileObject(ShareType.VIDEO, intent);
                } else {
                    doShareFileObject(ShareType.FILE, intent);
                }
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())
                && type.startsWith("image/")) {
            doShareMultipleImage(ShareType.IMAGE, intent);
        } else {
            onShareFailed("intent.getAction() == " + intent.getAction());
            finish();
        }
    }

    /**
     * Returns true when the path resolves to the device data directory or to anything inside it.
     * Canonical paths resolve ".." and symlinks, so "/sdcard/../data/x" is caught as well. The
     * separator is appended so that a directory like "/database" does not match "/data". If either
     * path cannot be resolved, the file counts as private and is rejected.
     */
    private boolean isPrivateFile(String path) {
        try {
            String canonicalPath = new File(path).getCanonicalPath();
            String dataDir = Environment.getDataDirectory().getCanonicalPath();
            return canonicalPath.equals(dataDir) || canonicalPath.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Falls back to EXTRA_STREAM as a list of strings when there is no Uri list. If neither extra
     * is present, the Uri list stays empty.
     */
    private void doShareMultipleImage(ShareType type, Intent intent) {
        if (intent != null) {
            ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (uris == null) {
                ArrayList<String> uriStrings = intent.getStringArrayListExtra(Intent.EXTRA_STREAM);
                uris = new ArrayList<Uri>();
                if (uriStrings != null) {
                    for (String str : uriStrings) {
                        uris.add(Uri.parse(str));
                    }
                }
            }

            // Stays null until at least one usable path is found. Uris whose path is empty or
            // private are skipped without any message, so null here means no image could be
            // shared.
            ArrayList<String> paths = null;
            for (Uri uri : uris) {
                String path = MimeUtils.getFilePathFromUri(this, uri);
                if (!TextUtils.isEmpty(path) && !isPrivateFile(path)) {
                    if (paths == null) {
                        paths = new ArrayList<String>();
                    }
                    paths.add(path);
                }
            }

            // 最多分享9张图片
            if (paths != null && paths.size() < 10) {
                ShareHelper.openMiLiaoShareActivity(this,
                        new ShareObject(type, TargetType.Friend, paths));
            } else if (paths == null) {
                onShareFailed("doShareFileObject error: [type:" + type + "]");
            } else {
                onShareFailed("doShareFileObject error: [type:" + type + "]", R.string.share_max_pics);
            }
        }
        // Runs on every path, including after the share has been handed to ShareHelper, and also
        // when the intent is null.
        finish();
    }

    private void doShareFileObject(ShareType type, Intent intent) {
        if (intent != null) {
            // A single stream may arrive as a parcelable Uri or as a string extra. The parcelable
            // form is tried first.
            Uri shareuri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (shareuri == null && intent.getStringExtra(Intent.EXTRA_STREAM) != null) {
                shareuri = Uri.parse(intent.getStringExtra(Intent.EXTRA_STREAM));
            }
            String path = MimeUtils.getFilePathFromUri(this, shareuri);
            // Images have no size limit. Videos are capped at 52428800 bytes (50 × 1024 × 1024)
            // and other files at 104857600 bytes (100 × 1024 × 1024), and File.length() is
            // compared with these caps. Going over shows a size toast and finishes without
            // sharing.
            if (!TextUtils.isEmpty(path) && !isPrivateFile(path)) {
                switch (type) {
                    // 视频限制50M
                    case VIDEO:
                        if ((new File(path)).length() > 52428800L) {
                            ToastHelper2.showText(
                                    format(R.string.video_message_size_exceed, MimeUtils.formatFileSize(52428800L)));
                            finish();
                            return;
                        }
                        break;
                    // 文件限制100M
                    case FILE:
                        if ((new File(path)).length() > 104857600L) {
                            ToastHelper2.showText(
                                    format(R.string.file_message_size_exceed, MimeUtils.formatFileSize(104857600L)));
                            finish();
                            return;
                        }
                        break;
                }
                ShareHelper.openMiLiaoShareActivity(this,
                        new ShareObject(type, TargetType.Friend, path));
            } else {
                onShareFailed("doShareFileObject error: [type:" + type + ", uri:" + shareuri + ", path:" + path + "]");
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Treats the string resource as a java.util.Formatter pattern and fills it with args using the
     * default locale. The size messages pass the size limit, already formatted by
     * MimeUtils.formatFileSize.
     */
    private static String format(int resId, Object... args) {
        return new Formatter().format(GlobalData.getApplication().getString(resId), args).toString();
    }

    /**
     * Only content and file stream Uris are handled. An intent without EXTRA_STREAM, or with any
     * other scheme, falls through to finish with no toast. Any exception thrown while inspecting
     * the intent, such as one from a missing Uri or scheme, lands in the catch below.
     */
    private void shareContacts(Intent intent) {

        try {
            if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                final Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);

                String scheme = uri.getScheme();
                MyLog.infoWithTag(TAG, "uri:" + uri);
                if (scheme.equals("content")) {
                    // For "as_vcard" Uris the contact is read from the contacts provider as a
                    // CONTACT share. For "as_multi_vcard" Uris a file path is obtained from
                    // ShareHelper.getContactsFilePath and shared as a FILE. Both kinds of lookup
                    // run on the io scheduler.
                    if (uri.toString().contains("as_vcard") || uri.toString().contains("as_multi_vcard")) {
                        Observable.create(new Observable.OnSubscribe<ShareObject>() {
                            @Override
                            public void call(Subscriber<? super ShareObject> subscriber) {
                                if (uri.toString().contains("as_vcard")) {
                                    subscriber.onNext(getContactsFileShareObject(uri));
                                } else {
                                    String path = ShareHelper.getContactsFilePath(MLShareActivity.this, uri);
                                    if (!TextUtils.isEmpty(path)) {
                                        subscriber.onNext(new ShareObject(ShareType.FILE, TargetType.Friend, path));
                                    } else {
                                        MyLog.e(TAG, "shareContacts as_multi_vcard path: null");
                                        subscriber.onNext(null);
                                    }
                                }
                                // Exactly one item is emitted, which may be null, so onNext always
                                // runs once before completion.
                                subscriber.onCompleted();
                            }
                        })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(MLShareActivity.this.<ShareObject>bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(new Observer<ShareObject>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        onShareFailed("shareContacts onError:" + e.getMessage());
                                        finish();
                                    }

                                    @Override
                                    public void onNext(ShareObject shareObject) {
                                        // A null result is passed to ShareHelper before the
                                        // failure handling runs.
                                        ShareHelper.openMiLiaoShareActivity(MLShareActivity.this, shareObject);
                                        if (shareObject == null) {
                                            onShareFailed("shareContacts onError:shareObject == null");
                                            finish();
                                        }
                                    }
                                });
                        // Returning here skips the finish at the end of the method, so the
                        // activity stays open until the background result arrives. bindUntilEvent
                        // drops that result if the activity is destroyed first.
                        return;
                    } else {
                        onShareFailed("shareContacts uri:" + uri);
                    }
                } else if (scheme.equals("file")) {
                    final String filePath = uri.getPath();
                    // The uri isn't from the content resolver but from raw file,so fetch data from the file
                    if (!TextUtils.isEmpty(filePath) && !isPrivateFile(filePath)) {
                        Observable.create(new Observable.OnSubscribe<ShareObject>() {
                            @Override
                            public void call(Subscriber<? super ShareObject> subscriber) {
                                subscriber.onNext(getContactsFileShareObject(filePath));
                                subscriber.onCompleted();
                            }
                        })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(MLShareActivity.this.<ShareObject>bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(new Observer<ShareObject>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        onShareFailed("shareContacts onError:" + e.getMessage());
                                        finish();
                                    }

                                    @Override
                                    public void onNext(ShareObject shareObject) {
                                        ShareHelper.openMiLiaoShareActivity(MLShareActivity.this, shareObject);
                                        if (shareObject != null) {
                                            MyLog.infoWithTag(TAG, "shareObject:" + shareObject.toString());
                                        } else {
                                            // In this branch a null contact closes the activity
                                            // without the failure toast that the content branch
                                            // shows.
                                            finish();
                                        }

                                    }
                                });
                        return;
                    } else {
                        onShareFailed("shareContacts filePath:" + filePath);
                    }
                }
            }
        } catch (Exception e) {
            onShareFailed("shareContacts:" + e.getMessage());
        }
        // Reached after a reported failure, after an exception, or when nothing could be handled.
        // The asynchronous branches return before this line.
        finish();
    }

    /**
     * Parses a vCard file line by line. A missing file returns null. An IOException keeps whatever
     * was read before it. The result is null unless a name and at least one phone number or email
     * were found.
     */
    @WorkerThread
    private ShareObject getContactsFileShareObject(String path) {
        //The uri isn't from the content resolver but from raw file,so fetch data from the file

        File sourcefile = new File((path));
        String line = "";
        String phoneNum = "";
        String email = "";
        String name = null;
        List<String> phoneList = new ArrayList<String>();
        List<String> emailList = new ArrayList<String>();

        if (sourcefile.exists()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(sourcefile));

                while ((line = br.readLine()) != null) {
                    // Blank lines and BEGIN: lines are skipped. All other lines, END: included,
                    // are tested against TEL, EMAIL, FN: and then the quoted name decoder.
                    if (!TextUtils.isEmpty(line) && !line.startsWith("BEGIN:")) {
                        //Tel
                        if (line.startsWith("TEL")) {
                            // The number is everything after the first colon, so the name and
                            // any type parameters are dropped; for "TEL:123" it is "123".
                            phoneNum = line.substring(line.indexOf(':') + 1);

                            if (!TextUtils.isEmpty(phoneNum)) {
                                // Hyphens are removed, so "TEL;TYPE=CELL:138-0000-0000" gives
                                // "13800000000". A line with no colon keeps the whole line,
                                // because indexOf returns -1 and the substring starts at 0.
                                phoneList.add(phoneNum.replaceAll("-", ""));
                            }
                            continue;
                        }

                        //Email
                        if (line.startsWith("EMAIL")) {
                            // Drops everything up to the first colon, including any type
                            // parameters.
                            email = line.substring(line.indexOf(':') + 1);
                            // Unlike phone numbers, an empty value is still added to the list.
                            emailList.add(email);
                            continue;
                        }

                        //Name
                        if (line.startsWith("FN:") && TextUtils.isEmpty(name)) {
                            //quotedName的特殊情况
                            name = ShareHelper.getDecodeQuotedName(line);
                            if (TextUtils.isEmpty(name)) {
                                name = line.substring(3);
                            }
                            continue;
                        }
                        // Any other line that ShareHelper.getDecodeQuotedName can decode replaces
                        // the name, even one already set from FN:.
                        String decodedName = ShareHelper.getDecodeQuotedName(line);
                        if (TextUtils.isEmpty(decodedName)) {
                            continue;
                        }
                        name = decodedName;

                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            return null;
        }

        // A contact with a name but neither phones nor emails yields null, as does one with
        // contact data but no name.
        if (TextUtils.isEmpty(name) || (phoneList.isEmpty() && emailList.isEmpty())) {
            MyLog.e(TAG, "contactName:" + name + " phoneList:" + phoneList.size() + " emailList:" + emailList.size());
            return null;
        }

        ShareObject shareObject = new ShareObject(ShareType.CONTACT, TargetType.Friend, name);
        shareObject.setPhoneNumList(phoneList);
        shareObject.setEmailList(emailList);
        return shareObject;
    }

    @WorkerThread
    private ShareObject getContactsFileShareObject(Uri uri) {
        // -1 from ShareHelper.getContactID means the Uri could not be mapped to a contact.
        long contactID = ShareHelper.getContactID(GlobalData.getApplication(), uri);
        if (contactID == -1) {
            MyLog.e(TAG, "getContactsFileShareObject getContactID:-1");
            return null;
        }
        // Queries every data row of that contact. Each row's MIMETYPE tells how to read DATA1,
        // which holds the display name for StructuredName rows, the number for Phone rows and the
        // address for Email rows.
        Uri dataUri = Uri.parse("content://com.android.contacts/contacts/" + contactID + "/data");
        Cursor cursor;
        String contactName = "";
        List<String> phoneList = new ArrayList<String>();
        List<String> emailList = new ArrayList<String>();
        String[] cols = new String[]{
                ContactsContract.Data.DATA1,
                ContactsContract.Data.MIMETYPE,
        };
        cursor = getContentResolver().query(dataUri, cols, null, null, null);
        // A null cursor skips the loop and leaves contactName empty, so the method returns null
        // below. If there are several StructuredName rows, the last one read sets the name.
        while (cursor != null && cursor.moveToNext()) {
            String data = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Data.DATA1));
            if (cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Data.MIMETYPE))
                    .equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
                contactName = data;
            } else if (cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Data.MIMETYPE))
                    .equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {

                if (!TextUtils.isEmpty(data)) {
                    phoneList.add(data);
                }
            } else if (cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Data.MIMETYPE))
                    .equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
                if (!TextUtils.isEmpty(data)) {
                    emailList.add(data);
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        if (TextUtils.isEmpty(contactName) || (phoneList.isEmpty() && emailList.isEmpty())) {
            MyLog.e(TAG, "getContactsFileShareObject scontactName:" + contactName + " phoneList:" + phoneList.size() + " emailList:" + emailList.size());
            return null;
        }

        ShareObject shareObject = new ShareObject(ShareType.CONTACT, TargetType.Friend, contactName);
        shareObject.setPhoneNumList(phoneList);
        shareObject.setEmailList(emailList);
        return shareObject;
    }

    /**
     * Logs the reason and shows the generic share_unsupport toast. It does not finish the
     * activity, so callers do that themselves.
     */
    final void onShareFailed(String reason) {
        MyLog.e(TAG, "onShareFailed reason:[" + reason + "]");
        ToastHelper2.showResId(R.string.share_unsupport);
    }

    /**
     * Same as the single-argument form but shows the given string resource, for example
     * share_max_pics.
     */
    private void onShareFailed(String reason, int toastText) {
        MyLog.e(TAG, "onShareFailed reason:[" + reason + "]");
        ToastHelper2.showResId(toastText);
    }
}
