/*
 * Receives content that another app hands over through a system share and turns it into a share
 * request. On creation it first checks for a stored account and password; without them it closes
 * itself and brings the main tab screen forward. Images, single vCards and non-empty text get a
 * two-item dialog to choose the recent or wall path, and anything else goes straight to the recent
 * path. The recent path passes the intent to the base class's processIntent, while the wall path
 * uses this class's override. The override builds a bundle from text, a contact, a vCard file or
 * an image and sends it through ShareIntentProcessor.shareToWallInside.
 */
package com.xiaomi.channel.share.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.ui.activity.XMMainTabActivity;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.ShareIntentProcessor;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 接收系统分享
 */
public class SystemShareActivity extends BaseShareActivity {

    /**
     * share() runs only when the account check passes; on failure the check has already finished
     * the activity and opened the main tab screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (checkHasXMAccountAndPassword()) {
            share();
        }
    }

    /**
     * Answers false to the base class's status-bar hook.
     */
    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    /**
     * canShareToWall decides whether the user is offered a choice at all; content it rejects can
     * still be shared through the recent path.
     */
    private void share() {
        if (canShareToWall()) {
            showChoseTargetDialog();
        } else {
            shareToRecent();
        }
    }

    private boolean canShareToWall() {
        boolean ret = false;

        Intent intent = getIntent();
        String type = intent.getType();
        if (!TextUtils.isEmpty(type)) {
            if (type.startsWith("image")) {
                ret = true;
            } else if (type.startsWith("text")) {
                if (type.equals("text/x-vcard")) {
                    if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                        Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                        // A multi-contact vCard URI returns at once, so the dialog is skipped and
                        // shareToRecent handles it.
                        if (uri != null && uri.toString().contains("as_multi_vcard")) {
                            return false;
                        }
                    }
                    ret = true;
                } else {
                    String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                    if (!TextUtils.isEmpty(text)) {
                        ret = true;
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Index 0 of the resource array maps to recent and index 1 to wall, so the array's item order
     * must match these checks; any other index does nothing.
     */
    public void showChoseTargetDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setItems(getResources().getTextArray(R.array.system_share_recent_wall),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            shareToRecent();
                        } else if (1 == which) {
                            shareToWall();
                        }
                    }
                });
        // Cancelling the dialog finishes the activity so that it is not left open with nothing to
        // show.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * Each share* method stores its own mShareTarget value before processing; this one and the
     * recent one call super.processIntent, which bypasses the override in this class.
     */
    private void shareToFriend() {
        if (checkHasXMAccountAndPassword()) {
            mShareTarget = 100200;
            super.processIntent(getIntent());
            finish();
        }
    }

    private void shareToUnion() {
        if (checkHasXMAccountAndPassword()) {
            mShareTarget = 100202;
            super.processIntent(getIntent());
            finish();
        }
    }

    /**
     * A bundle prepared earlier under KEY_EXTRA_SHARE_BUNDLE is sent as it is and skips parsing;
     * otherwise the override below parses the intent. finish() is called on either branch.
     */
    private void shareToWall() {
        mShareTarget = 100201;

        Bundle b = getIntent().getBundleExtra(KEY_EXTRA_SHARE_BUNDLE);
        if (b != null) {
            sendShareReq(b);
        } else {
            processIntent(getIntent());
        }

        finish();
    }

    private void shareToRecent() {
        if (checkHasXMAccountAndPassword()) {
            mShareTarget = 100203;
            super.processIntent(getIntent());
            finish();
        }
    }

    /**
     * Only ACTION_SEND is handled, and the branch is chosen by MIME type: text, vCard, image, or
     * anything else through shareExtra.
     */
    @Override
    void processIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (!Intent.ACTION_SEND.equals(action)) {
            return;
        }

        String shareTitle = null;
        if (intent.getType().contains("text")) {
            if (intent.getType().equals("text/x-vcard")) {
                if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                    Object streamExtra = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    Uri uri = streamExtra instanceof Uri ? (Uri) streamExtra : null;
                    String type = uri == null ? null : uri.getScheme();
                    // For content URIs, only those whose string contains as_vcard or
                    // as_multi_vcard are read. A contact id of -1 means no contact was found,
                    // which leaves shareTitle null and shows the unsupported toast.
                    if ("content".equals(type)) {
                        if (uri.toString().contains("as_vcard")
                                || uri.toString().contains("as_multi_vcard")) {
                            long contractId = AttachmentUtils.getContactID(GlobalData.app(), uri);
                            if (contractId != -1) {
                                // A NumberFormatException is logged and leaves shareTitle null,
                                // which also ends in the unsupported toast.
                                try {
                                    shareTitle = AttachmentUtils.getContactInfo(GlobalData.app(),
                                            contractId, false);
                                } catch (NumberFormatException e) {
                                    MyLog.e(e);
                                }
                            }
                            if (!TextUtils.isEmpty(shareTitle)) {
                                Bundle b = buildShareBundle(shareTitle);
                                if (b != null) {
                                    sendShareReqOfSystem(b);
                                }
                            } else {
                                ToastUtils.showToast(R.string.share_unsupport);
                            }
                        } else {
                            ToastUtils.showToast(R.string.share_unsupport);
                        }
                    } else if ("file".equals(type)) {
                        // The result must hold at least two entries and its first entry is the
                        // file path; with fewer the method returns without any toast.
                        String[] att = AttachmentUtils.getAttachmentInfo(GlobalData.app(),
                                1, uri);
                        if (att == null || att.length <= 1) {
                            return;
                        }
                        final String filePath = att[0];
                        // Files under this app's own data directory are refused before any reading
                        // starts.
                        if (isInAppDataDir(filePath)) {
                            ToastUtils.showToast(R.string.share_unsupport);
                            return;
                        }
                        // The file is read in doInBackground, off the main thread, and
                        // onPostExecute uses the text on the main thread.
                        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                            @Override
                            protected String doInBackground(Void... arg0) {
                                File file = new File(filePath);
                                BufferedReader reader = null;
                                // contactsCount counts lines starting with BEGIN:, and the buffer
                                // gathers name, phone and email lines for a single contact.
                                int contactsCount = 0;
                                StringBuffer stringBuffer = new StringBuffer();
                                try {
                                    reader = new BufferedReader(new FileReader(file));
                                    String tempString = null;
                                    while ((tempString = reader.readLine()) != null) {
                                        if (!TextUtils.isEmpty(tempString)) {
                                            if (tempString.startsWith("BEGIN:")) {
                                                contactsCount++;
                                            }
                                        }
                                        if (!TextUtils.isEmpty(tempString)) {
                                            if (tempString.startsWith("FN")) {
                                                String contactName;
                                                if (tempString
                                                        .contains("ENCODING=QUOTED-PRINTABLE:")) {
                                                    // A quoted-printable name is decoded by
                                                    // getDecodeQuotedName; otherwise substring(3) drops
                                                    // the leading FN:, so FN:Ann Lee gives Ann Lee.
                                                    contactName = getDecodeQuotedName(tempString);
                                                } else {
                                                    contactName = tempString.substring(3);
                                                }
                                                stringBuffer.append(getResources().getString(
                                                        R.string.baseshareactivity_name)
                                                        + contactName + "\n");
                                            }
                                        }
                                        if (!TextUtils.isEmpty(tempString)) {
                                            if (tempString.startsWith("TEL")) {
                                                // Everything up to and including the first colon
                                                // is dropped, so "TEL;HOME:123", "TEL;CELL:123"
                                                // and "TEL:123" all give "123".
                                                String contactNum = tempString.substring(tempString.indexOf(':') + 1);
                                                // Hyphens are stripped, so 123-456-7890 becomes
                                                // 1234567890.
                                                if (contactNum.contains("-")) {
                                                    contactNum = contactNum.replaceAll("-", "");
                                                }
                                                stringBuffer.append(getResources().getString(
                                                        R.string.baseshareactivity_phone)
                                                        + contactNum + "\n");
                                            }
                                        }
                                        if (!TextUtils.isEmpty(tempString)) {
                                            if (tempString.startsWith("EMAIL")) {
                                                String contactEmail;
                                                contactEmail = tempString.substring(6);
                                                stringBuffer.append(getResources().getString(
                                                        R.string.baseshareactivity_email)
                                                        + contactEmail + "\n");
                                            }
                                        }
                                    }
                                } catch (IOException e) {
                                    // After an IOException, the lines already read stay in the
                                    // buffer and are still returned.
                                    e.printStackTrace();
                                } finally {
                                    // The reader is closed in finally whether or not reading
                                    // failed, and errors on close are ignored.
                                    if (reader != null) {
                                        try {
                                            reader.close();
                                        } catch (IOException e1) {
                                        }
                                    }
                                }
                                // A file with two or more BEGIN: lines returns an empty string,
                                // which onPostExecute turns into the unsupported toast.
                                if (contactsCount > 1) {
                                    return "";
                                }
                                return stringBuffer.toString();
                            }

                            @Override
                            protected void onPostExecute(String s) {
                                super.onPostExecute(s);
                                // An empty result, from multiple contacts or an empty file, shows
                                // the unsupported toast through mContext.
                                if (!TextUtils.isEmpty(s)) {
                                    Bundle b = buildShareBundle(s);
                                    if (b != null) {
                                        sendShareReqOfSystem(b);
                                    }
                                } else {
                                    Toast.makeText(mContext, getString(R.string.share_unsupport),
                                            Toast.LENGTH_SHORT).show();
                                }
                            };
                        };
                        // The task is started through AsyncTaskUtils.exe instead of calling
                        // execute directly.
                        AsyncTaskUtils.exe(0, task);
                    }
                }
            } else {
                // Plain text types pass EXTRA_TEXT straight to buildShareBundle, and
                // sendShareReqOfSystem drops a null bundle.
                shareTitle = intent.getStringExtra(Intent.EXTRA_TEXT);
                Bundle b = buildShareBundle(shareTitle);
                sendShareReqOfSystem(b);
            }
        } else if (intent.getType().startsWith("image")) {
            String content = intent.getStringExtra(Intent.EXTRA_TEXT);
            // content and url are read before the stream check, so a text-only image share can
            // still use content below.
            String url = intent.getStringExtra("com.miui.share.extra.url");

            if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                String imagePath = null;
                // The stream may arrive as a Uri parcelable or as a string, and a string is parsed
                // into a Uri.
                Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (uri == null) {
                    String imagePathStr = intent.getStringExtra(Intent.EXTRA_STREAM);
                    uri = imagePathStr == null ? null : Uri.parse(imagePathStr);
                }
                if (uri != null) {
                    String scheme = uri.getScheme();
                    // A content URI resolves its path through getAttachmentInfo and its first
                    // entry, and a file URI uses its path directly; any other scheme leaves
                    // imagePath null.
                    if ("content".equals(scheme)) {
                        String[] att = AttachmentUtils.getAttachmentInfo(GlobalData.app(),
                                2, uri);
                        if (att != null) {
                            imagePath = att[0];
                        }
                    } else if ("file".equals(scheme)) {
                        imagePath = uri.getPath();
                    }
                    // Same data-directory check as for vCard files, for content and file URIs.
                    if (isInAppDataDir(imagePath)) {
                        ToastUtils.showToast(R.string.share_unsupport);
                        return;
                    }
                }
                Bundle b = null;
                // With accompanying text, the rich bundle combines url, text and image path;
                // otherwise an image-only bundle is built.
                if (!TextUtils.isEmpty(content)) {
                    b = buildRichShareBundle(url, content, imagePath);
                } else {
                    b = buildImgShareBundle(imagePath);
                }
                if (b != null) {
                    sendShareReqOfSystem(b);
                }
            } else if (!TextUtils.isEmpty(content)) {
                Bundle b = buildShareBundle(content);
                if (b != null) {
                    sendShareReqOfSystem(b);
                }
            } else {
                shareExtra(intent);
            }
        } else {
            // try to catch sth
            shareExtra(intent);
        }

    }

    /**
     * Text found by getShareText goes to ShareIntentProcessor.sendShareReq rather than to this
     * class's sendShareReq. When getShareText finds nothing, shareExtraSupported handles the
     * intent.
     */
    private void shareExtra(Intent intent) {
        String title = getShareText(intent);
        if (!TextUtils.isEmpty(title)) {
            Bundle b = buildShareBundle(title);
            if (b != null) {
                ShareIntentProcessor.sendShareReq(b);
            }
        } else {
            shareExtraSupported(intent);
        }
    }

    /**
     * Canonical paths resolve symlinks and .. segments, so /sdcard/../data/data/pkg/x is compared
     * as its real location. Adding the separator keeps a sibling such as .../pkg2 from matching
     * .../pkg. An empty path gives false.
     */
    private boolean isInAppDataDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            MyLog.e(e);
            // When the canonical path cannot be worked out, the path is treated as inside, so the
            // share is refused.
            return true;
        }
    }

    /**
     * Null bundles from the builders are dropped here so that callers need no check of their own.
     */
    private void sendShareReqOfSystem(Bundle b) {
        if (b != null) {
            sendShareReq(b);
        }
    }

    /**
     * The account is checked again right before sending, because shareToWall reaches this path
     * without its own check.
     */
    private void sendShareReq(Bundle b) {
        if (checkHasXMAccountAndPassword()) {
            ShareIntentProcessor.shareToWallInside(b, this);
        }
    }

    /**
     * Without an account and password it finishes and starts the main tab screen with
     * REORDER_TO_FRONT, which moves an existing instance to the front instead of creating another.
     * Every caller gets false and stops.
     */
    private boolean checkHasXMAccountAndPassword() {
        boolean ret = true;
        if (!MLAccount.hasXMAccountAndPassword()) {
            MyLog.v("checkHasXMAccountAndPassword no account");
            ret = false;

            finish();
            Intent i = new Intent(SystemShareActivity.this, XMMainTabActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
        }

        return ret;
    }

    /**
     * The extra key holds a bundle that shareToWall sends without parsing the intent.
     */
    public static final String KEY_EXTRA_SHARE_BUNDLE = "extra_share_bundle";
}
