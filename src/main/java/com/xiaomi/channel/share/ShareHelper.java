/*
 * Handles incoming share intents and the hand-off into the app's share screens.
 * openMiLiaoShareActivity checks the account on a serial background executor and then acts on the
 * main thread. With an account and a live MiTalkMainActivity it opens the friend or feeds share
 * screen directly; otherwise it starts MiTalkMainActivity, passing the ShareObject and the account
 * flag. shareFromMainActCallback performs the same Friend/Feeds routing without the account check.
 * The other static helpers pull shared text, quoted-printable names, contact ids, copied vCard
 * files and a URL-plus-file share out of intents and content URIs.
 */
package com.xiaomi.channel.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.base.activity.BaseActivity;
import com.base.log.MyLog;
import com.base.thread.ThreadManager;
import com.base.utils.DeviceInfoUtils;
import com.base.utils.MimeUtils;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.share.MiLiaoShareActivity;
import com.evteria.live.communication.share.ShareObject;
import com.evteria.live.image.MediaFiles;
import com.xiaomi.channel.activity.LoginActivity;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.common.utils.IOUtils;
import com.xiaomi.channel.microbroadcast.PostBroadCastActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareHelper {
    /**
     * Intent extra key under which openMiLiaoShareActivity passes the account check result to
     * MiTalkMainActivity.
     */
    public static final String HAS_ACCOUNT = "has_account";

    private static final String TAG = "ShareHelper";

    /**
     * Returns true when an account exists; otherwise starts LoginActivity and returns false,
     * leaving the caller to stop the share.
     */
    public static boolean checkLoginBeforeShare(Activity activity) {
        if (!UserAccountManager.getInstance().hasAccount()) {
            MyLog.debug("checkHasXMAccountAndPassword no account");
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return false;
        }

        return true;
    }

    public static void openMiLiaoShareActivity(final BaseActivity activity, final ShareObject object) {
        if (activity == null) {
            return;
        }

        // A missing object ends the flow by closing the activity; a null activity has nothing to
        // close, so it returns at once.
        if (object == null) {
            activity.finish();
            return;
        }

        // The timer is stopped in onNext, so it spans the background account check and the hop
        // back to the main thread.
        final int tid = MyLog.startTimer("openMiLiaoShareActivity account init");
        // Emits one Boolean and then completes; hasAccount() runs on the serial executor, while
        // the subscriber runs on the main thread and is tied to the activity's lifecycle through
        // bindUntilEvent.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(UserAccountManager.getInstance().hasAccount());
                subscriber.onCompleted();

            }
        }).subscribeOn(Schedulers.from(ThreadManager.getSerialExecutor()))
                .compose(activity.bindUntilEvent())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted follows onNext, so the activity closes only after the next
                        // screen has been started.
                        activity.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean hasAccount) {

                        MyLog.stopTimer(tid);
                        MyLog.infoWithTag(TAG, "hasAccount:" + hasAccount + " MiTalkMainActivity.sIsAlive:"
                                + MiTalkMainActivity.sIsAlive);

                        // Direct routing needs both an account and a live MiTalkMainActivity; a
                        // target type other than Friend or Feeds starts nothing on this path.
                        if (hasAccount && MiTalkMainActivity.sIsAlive) {
                            if (object.getTargetType() == ShareObject.TargetType.Friend) {
                                MiLiaoShareActivity.startShareObject(activity, object, true);
                            } else if (object.getTargetType() == ShareObject.TargetType.Feeds) {
                                PostBroadCastActivity.shareToMicroBroadcast(activity, object, true, true);
                            }

                        } else {
                            // The main screen receives the object under the "ShareObject" key and
                            // the account result under HAS_ACCOUNT.
                            Intent intent = new Intent(activity, MiTalkMainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("ShareObject", object);
                            intent.putExtra(HAS_ACCOUNT, hasAccount);
                            activity.startActivity(intent);
                        }
                    }
                });

    }

    /**
     * Same Friend/Feeds routing as the direct path of openMiLiaoShareActivity, but passes false as
     * the third argument and leaves the activity open; a null activity or object does nothing.
     */
    public static void shareFromMainActCallback(BaseActivity activity, ShareObject object) {
        if (activity == null || object == null) {
            return;
        }

        if (object.getTargetType() == ShareObject.TargetType.Friend) {
            MiLiaoShareActivity.startShareObject(activity, object, false);
        } else if (object.getTargetType() == ShareObject.TargetType.Feeds) {
            PostBroadCastActivity.shareToMicroBroadcast(activity, object, false, true);
        }
    }


    // 获得即将要被分享的数据
    public static String getShareText(Intent intent) {
        // Tries typed String extras first, in the order text, title, subject. It then falls back
        // to raw extra values through String.valueOf, which also accepts non-String values such as
        // a CharSequence, checking title, subject, text. Returns "" for a null intent and null
        // when none of the extras is present.
        String sharedText = "";
        if (intent != null) {
            sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);

            if (TextUtils.isEmpty(sharedText)) {
                sharedText = intent.getStringExtra(Intent.EXTRA_TITLE);
            }
            if (TextUtils.isEmpty(sharedText)) {
                sharedText = intent.getStringExtra(Intent.EXTRA_SUBJECT);
            }

            if (TextUtils.isEmpty(sharedText) && intent.getExtras() != null) {
                if (intent.getExtras().containsKey(Intent.EXTRA_TITLE) && intent.getExtras().get(Intent.EXTRA_TITLE) !=
                        null) {
                    sharedText = String.valueOf(intent.getExtras().get(Intent.EXTRA_TITLE));
                } else if (intent.getExtras().containsKey(Intent.EXTRA_SUBJECT) && intent.getExtras().get(Intent
                        .EXTRA_SUBJECT) != null) {
                    sharedText = String.valueOf(intent.getExtras().get(Intent.EXTRA_SUBJECT));
                } else if (intent.getExtras().containsKey(Intent.EXTRA_TEXT) && intent.getExtras().get(Intent
                        .EXTRA_TEXT) != null) {
                    sharedText = String.valueOf(intent.getExtras().get(Intent.EXTRA_TEXT));

                }
            }

        }
        return sharedText;
    }


    @WorkerThread
    private String inputStream2Byte(Activity activity, Intent intent) {
        Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri != null) {
            try {
                InputStream inputStream = activity.getContentResolver().openInputStream(uri);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len;
                while ((len = inputStream.read(buf)) != -1) {
                    stream.write(buf, 0, len);
                }
                stream.close();
                String result = new String(stream.toByteArray(), StandardCharsets.UTF_8);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }



    // 解码 QUOTED-PRINTABLE 编码的名字
    public static final String getDecodeQuotedName(String rawName) {
        // The lookbehind takes only the run of '=', digits and uppercase A-F right after
        // "QUOTED-PRINTABLE:", so a lowercase hex digit or any other character ends the encoded
        // part.
        Pattern BASE_ENCODE_PATTERN = Pattern.compile("(?<=QUOTED-PRINTABLE:)[=0-9A-F]*");
        Matcher match = BASE_ENCODE_PATTERN.matcher(rawName);
        byte[] bytes = null;

        if (match.find()) {
            bytes = match.group().getBytes();
        }

        if (bytes == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            // Each '=' consumes the next two bytes as hex digits, so "=41=42" becomes bytes 0x41
            // and 0x42. A non-hex digit, or an '=' with fewer than two bytes after it (caught when
            // the index runs past the end), makes the whole result null.
            if (b == '=') {
                try {
                    int u = Character.digit((char) bytes[++i], 16);
                    int l = Character.digit((char) bytes[++i], 16);
                    if (u == -1 || l == -1) {
                        return null;
                    }
                    baos.write((char) ((u << 4) + l));
                } catch (ArrayIndexOutOfBoundsException e) {
                    return null;
                }
            } else {
                baos.write(b);
            }
        }
        // Decoded bytes become a String in the platform default charset.
        return baos.toString();
    }

    /**
     * Returns the _ID of the first row for the URI, or -1 when the query yields no cursor or no
     * rows; the cursor is closed in every case.
     */
    public static long getContactID(Context context, final Uri uri) {
        long contactId = -1;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.Contacts._ID,}, null,
                null, null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    contactId = cursor.getLong(0);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contactId;
    }


    public static String getContactsFilePath(final Context context, Uri contactsUri) {
        String fileName = "";
        // The URI string is percent-decoded and parsed again, and that result is used for both the
        // name query and the content read.
        Uri realContactsUri = Uri.parse(Uri.decode(contactsUri.toString()));
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(realContactsUri, new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                fileName = cursor.getString(0);
            }
        }


        // A display name is used as is, without a .vcf suffix; only the fallback derived from the
        // URI gets one.
        if (TextUtils.isEmpty(fileName)) {
            fileName = DeviceInfoUtils.toFileName(realContactsUri.toString()) + ".vcf";
        }

        if (cursor != null) {
            cursor.close();
        }

        // mkdir creates only the vcfs level itself; FileOutputStream below overwrites any existing
        // file with the same name.
        File liveDir = MediaFiles.getLiveDir();
        File vcfsDirFile = new File(liveDir, "vcfs");
        if (!vcfsDirFile.exists()) {
            vcfsDirFile.mkdir();
        }
        // 只取名字部分，避免写到 vcfs 目录之外
        File f = new File(vcfsDirFile, new File(fileName).getName());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(realContactsUri);
            out = new FileOutputStream(f);
            int b;
            // Copies one byte per read call until end of stream.
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            in.close();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }
        return f.getAbsolutePath();
    }

    /**
     * Returns true only when the first clip item's text contains an http or https URL and
     * EXTRA_STREAM resolves to a file path, whether given as a Uri or as a string. In that case
     * the share is started through openMiLiaoShareActivity; otherwise nothing starts and the
     * method returns false.
     */
    public static boolean processImageShareWithClipData(BaseActivity act, Intent data, ShareObject.TargetType targetType) {
        ClipData clipData = data.getClipData();
        if (clipData != null && clipData.getItemCount() > 0) {
            CharSequence text = clipData.getItemAt(0).getText();
            String str = text == null ? "" : text.toString();
            MyLog.infoWithTag(TAG, "data.getItemCount():" + clipData.getItemCount() + " str;" + str);
            if (!TextUtils.isEmpty(str)) {
                Pattern pattern = Pattern.compile("\\bhttps?[^\\u4e00-\\u9fa5]*");
                Matcher matcher = pattern.matcher(str);
                if (matcher.find()) {
                    String url = matcher.group();
                    if (!TextUtils.isEmpty(url)) {
                        Uri uri = (Uri) data.getParcelableExtra(Intent.EXTRA_STREAM);
                        String filePath;
                        if (uri == null) {
                            String streamStr = data.getStringExtra(Intent.EXTRA_STREAM);
                            filePath = streamStr == null ? null : MimeUtils.getPathFromUri(act, Uri.parse(streamStr));
                        } else {
                            filePath = MimeUtils.getPathFromUri(act, uri);
                        }

                        if (!TextUtils.isEmpty(filePath)) {
                            // Feeds gets only the full clip text as extra_txt; any other target
                            // type is sent to a friend with the matched URL added as extra_url.
                            switch (targetType) {
                                case Feeds:
                                    openMiLiaoShareActivity(act, new ShareObject(ShareObject.ShareType.SHARE, ShareObject.TargetType.Feeds, filePath).putExtraData
                                            ("extra_txt", str));
                                    break;
                                default:
                                    openMiLiaoShareActivity(act, new ShareObject(ShareObject.ShareType.SHARE, ShareObject.TargetType.Friend, filePath).putExtraData
                                            ("extra_txt", str).putExtraData("extra_url", url));
                                    break;
                            }
                            return true;
                        }

                    }
                }
            }
        }
        return false;
    }

}
