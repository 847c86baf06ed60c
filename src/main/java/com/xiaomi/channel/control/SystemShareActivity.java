/*
 * Takes an ACTION_SEND share from another app and routes it either to the recent-chats flow or to
 * the wall. onCreate sends users for whom hasXMAccountAndPassword fails to
 * ChannelLauncherActivity. Otherwise share() offers a recent/wall chooser for content that
 * canShareToWall accepts, and sends all other content straight to recent. The recent path sets a
 * target code and hands the intent to the base class's processIntent. The wall path uses this
 * class's processIntent override, which turns vCards, text and images into bundles and passes them
 * through sendShareReq to ShareIntentProcessor.shareToWallInside.
 */
package com.xiaomi.channel.control;

import com.xiaomi.channel.utils.ShareIntentProcessor;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.base.log.MyLog;
import com.xiaomi.channel.ui.ChannelLauncherActivity;
import com.xiaomi.channel.util.AttachmentUtil;

public class SystemShareActivity extends BaseShareActivity {

    public static final String KEY_EXTRA_SHARE_BUNDLE = "extra_share_bundle";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The account is checked before anything is shown. Without one, the activity closes and
        // the launcher opens, here without the extra_is_from_maintab flag that the other paths
        // add.
        if (!XiaoMiJID.hasXMAccountAndPassword(this)) {
            finish();
            Intent intent = new Intent(this,
                    ChannelLauncherActivity.class);
            startActivity(intent);
        } else {
            share();
        }
    }

    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    private void share() {
        // Only content that can go to the wall gets the chooser; everything else goes straight to
        // recent.
        if (canShareToWall()) {
            showChoseTargetDialog();
        } else {
            shareToRecent();
        }
    }

    private boolean canShareToWall() {
        boolean result = false;
        Intent intent = getIntent();
        String type = intent.getType();
        // Eligibility comes from the MIME type: any image type, a vCard, or other text with a
        // non-empty EXTRA_TEXT. For example, "text/plain" with an empty EXTRA_TEXT gives false, as
        // do a null type and "application/pdf".
        if (!TextUtils.isEmpty(type)) {
            if (type.startsWith("image")) {
                result = true;
            } else if (type.startsWith("text")) {
                // A vCard qualifies whatever its EXTRA_TEXT, because processIntent rebuilds its
                // text from the contacts provider.
                if (type.equals("text/x-vcard")) {
                    result = true;
                } else {
                    String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                    if (!TextUtils.isEmpty(text)) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    public void showChoseTargetDialog() {
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
        builder.setItems(R.array.system_share_recent_wall,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item positions map to targets, 0 for recent and 1 for wall, so they must
                        // match the order of entries in R.array.system_share_recent_wall.
                        if (which == 0) {
                            shareToRecent();
                        } else if (1 == which) {
                            shareToWall();
                        }
                    }

                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Dismissing the chooser closes the activity, so nothing is shared.
                finish();
            }
        });
        builder.show();
    }

    private void shareToFriend() {
        if (!XiaoMiJID.hasXMAccountAndPassword(this)) {
            finish();
            Intent i = new Intent(
                    SystemShareActivity.this,
                    ChannelLauncherActivity.class);
            i.putExtra("extra_is_from_maintab", true);
            startActivity(i);
        } else {
            // Follows the same flow as shareToRecent with target 100200: account check, then the
            // base class's processIntent, then finish.
            mShareTarget = 100200;
            super.processIntent(getIntent());
            finish();
        }
    }

    private void shareToUnion() {
        if (!XiaoMiJID.hasXMAccountAndPassword(this)) {
            finish();
            Intent i = new Intent(
                    SystemShareActivity.this,
                    ChannelLauncherActivity.class);
            i.putExtra("extra_is_from_maintab", true);
            startActivity(i);
        } else {
            // Follows the same flow as shareToRecent with target 100202.
            mShareTarget = 100202;
            super.processIntent(getIntent());
            finish();
        }
    }

    private void shareToWall() {
        // Sets the wall target code. A bundle extra, if present, is used as is; otherwise this
        // class's processIntent builds one from the intent.
        mShareTarget = 100201;

        Bundle b = this.getIntent().getBundleExtra(
                SystemShareActivity.KEY_EXTRA_SHARE_BUNDLE);
        if (b != null) {
            sendShareReq(b);
        } else {
            processIntent(this.getIntent());
        }
        // Finishes right after the hand-off, whether or not a bundle was built or sent.
        finish();
    }

    private void shareToRecent() {
        if (!XiaoMiJID.hasXMAccountAndPassword(this)) {
            finish();
            Intent i = new Intent(
                    SystemShareActivity.this,
                    ChannelLauncherActivity.class);
            i.putExtra("extra_is_from_maintab", true);
            startActivity(i);
        } else {
            mShareTarget = 100203;
            // Calls the base class's processIntent explicitly rather than this class's override,
            // which builds wall bundles.
            super.processIntent(getIntent());
            finish();
        }
    }

    @Override
    void processIntent(Intent intent) {
        // Only ACTION_SEND is handled; for a null intent or any other action this does nothing.
        if (intent != null && Intent.ACTION_SEND.equals(intent.getAction())) {
            if (intent.getType().contains("text")) {
                // A vCard is shared as text built from the contact's name, phone and email rows. A
                // vCard without EXTRA_STREAM produces nothing at all, not even a toast.
                if (intent.getType().equals("text/x-vcard")) {
                    if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                        Object streamExtra = intent
                                .getParcelableExtra(Intent.EXTRA_STREAM);
                        // A stream extra that is not a Uri is treated as absent, which gives a
                        // null scheme and leaves the text buffer empty.
                        Uri uri = streamExtra instanceof Uri ? (Uri) streamExtra : null;

                        String scheme = uri == null ? null : uri.getScheme();

                        StringBuffer sb = new StringBuffer();
                        if ("content".equals(scheme)) {

                            String[] infos = AttachmentUtil.getAttachmentInfo(GlobalData.app(),
                                    1,
                                    uri);
                            // getAttachmentInfo must return at least two entries here, and the
                            // first one is read as the contact id.
                            if (infos != null && infos.length > 1) {

                                try {
                                    // A non-numeric id is logged and the buffer stays empty, which
                                    // leads to the unsupported toast below.
                                    Long id = Long.parseLong(infos[0]);
                                    // Reads the contact's data rows from the contacts provider,
                                    // asking for the value column data1 and each row's mimetype.
                                    Uri myuri = Uri
                                            .parse("content://com.android.contacts/contacts/"
                                                    + id + "/data");
                                    String[] WAYS = { "data1", "mimetype" };
                                    Cursor cursor1 = getContentResolver().query(myuri, WAYS, null,
                                            null, null);
                                    // Each name, phone or email row adds one labelled line ending
                                    // in a newline, and rows of other mimetypes are skipped. A
                                    // contact with one name and two phone numbers yields the name
                                    // line followed by two phone lines.
                                    while (cursor1 != null && cursor1.moveToNext()) {
                                        String data1 = cursor1
                                                .getString(cursor1
                                                        .getColumnIndex("data1"));
                                        if (cursor1.getString(
                                                cursor1.getColumnIndex("mimetype")).equals(
                                                        "vnd.android.cursor.item/name")) {
                                            sb.append(getResources().getString(
                                                    R.string.baseshareactivity_name) + data1
                                                    + "\n");
                                        } else if (cursor1.getString(
                                                cursor1.getColumnIndex("mimetype")).equals(
                                                        "vnd.android.cursor.item/phone_v2")) {
                                            sb.append(getResources().getString(
                                                    R.string.baseshareactivity_phone) + data1
                                                    + "\n");
                                        } else if (cursor1.getString(
                                                cursor1.getColumnIndex("mimetype")).equals(
                                                        "vnd.android.cursor.item/email_v2")) {
                                            sb.append(getResources().getString(
                                                    R.string.baseshareactivity_email) + data1
                                                    + "\n");
                                        }

                                    }

                                    if (cursor1 != null && !cursor1.isClosed()) {
                                        cursor1.close();
                                    }

                                } catch (NumberFormatException e) {
                                    MyLog.e(e);
                                }
                            }
                        }

                        // An empty buffer shows the share_unsupport toast. The buffer is empty
                        // when the scheme was not content, the lookup returned too little or
                        // failed, or the contact had no matching rows.
                        if (sb.length() != 0) {
                            Bundle b = buildShareBundle(sb.toString());
                            if (b != null) {
                                sendShareReqOfSystem(b);
                            }
                        } else {
                            Toast.makeText(
                                    mContext,
                                    getString(R.string.share_unsupport),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    String text = intent
                            .getStringExtra(Intent.EXTRA_TEXT);

                    // Other text types share EXTRA_TEXT as it is, and sendShareReqOfSystem drops a
                    // null bundle.
                    Bundle b = buildShareBundle(text);
                    sendShareReqOfSystem(b);
                }

            } else if (intent.getType().startsWith("image")) {

                String text = intent
                        .getStringExtra(Intent.EXTRA_TEXT);
                String extra_stram = Intent.EXTRA_STREAM;
                if (intent.hasExtra(extra_stram)) {

                    Uri uri = (Uri) intent.getParcelableExtra(extra_stram);

                    // the stream may also be passed as a string
                    if (uri == null) {
                        // When no parcelable Uri is found, the same key is read as a string and
                        // parsed, so a stream passed as text still gives a Uri.
                        String uriUrl = intent
                                .getStringExtra("android.intent.extra.STREAM");
                        uri = uriUrl == null ? null : Uri.parse(uriUrl);
                    }
                    Log.e("miliao", uri + "");

                    String imgPath = null;
                    // Only content and file schemes yield a path. A content Uri is resolved
                    // through AttachmentUtil and a file Uri uses its own path; any other scheme
                    // leaves imgPath null.
                    if (uri != null) {

                        String scheme = uri.getScheme();

                        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                            String[] infos = AttachmentUtil.getAttachmentInfo(GlobalData.app(),
                                    2, uri);
                            if (infos != null) {
                                imgPath = infos[0];
                            }
                        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                            imgPath = uri.getPath();
                        }
                    }
                    // A file inside the app's own data directory is not shared; its path is
                    // cleared before the bundle is built.
                    if (imgPath != null && isInAppDataDir(imgPath)) {
                        imgPath = null;
                    }

                    Bundle b;
                    // Accompanying text gives a bundle with both the text and the image path;
                    // without text an image-only bundle is built.
                    if (!TextUtils.isEmpty(text)) {
                        b = buildRichShareBundle(text, imgPath);
                    } else {
                        b = buildImgShareBundle(imgPath);

                    }
                    if (b != null) {
                        sendShareReqOfSystem(b);
                    }

                } else if (!TextUtils.isEmpty(text)) {
                    // An image type with no stream falls back to its text, and with neither the
                    // intent goes to shareExtra.
                    Bundle b = buildShareBundle(text);
                    if (b != null) {
                        sendShareReqOfSystem(b);
                    }
                } else {
                    shareExtra(intent);
                }
            } else {
                // Types that are neither text nor image also go to shareExtra.
                shareExtra(intent);
            }
        }
    }

    private void shareExtra(Intent intent) {
        // Tries a text form of the intent first via getShareText. A non-empty result is bundled
        // and handed to ShareIntentProcessor.sendShareReq; otherwise the intent goes to
        // shareExtraSupported.
        String text = getShareText(intent);
        if (!TextUtils.isEmpty(text)) {
            Bundle b = buildShareBundle(text);
            if (b != null) {
                ShareIntentProcessor.sendShareReq(b);
            }
        } else {
            shareExtraSupported(intent);
        }
    }

    private void sendShareReqOfSystem(Bundle b) {
        // Null bundles are ignored, so callers can pass builder results without checking them.
        if (b != null) {
            sendShareReq(b);
        }
    }

    private boolean isInAppDataDir(String path) {
        try {
            // Canonical paths have ".." and symlinks resolved before comparing, and the separator
            // suffix stops a sibling directory whose name merely starts with the data directory's
            // name from matching. An IOException counts as inside, so the path is dropped.
            String canonical = new File(path).getCanonicalPath();
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    private void sendShareReq(Bundle b) {
        // Without an account the activity finishes and opens the launcher. Otherwise the bundle
        // and this activity go to ShareIntentProcessor.shareToWallInside instead of to a preview
        // dialog.
        if (!XiaoMiJID.hasXMAccountAndPassword(this)) {
            finish();
            Intent i = new Intent(this, ChannelLauncherActivity.class);
            i.putExtra("extra_is_from_maintab", true);
            startActivity(i);
        } else {
            ShareIntentProcessor.shareToWallInside(b, this);
        }
    }

}
