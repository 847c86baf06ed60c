/*
 * Turns either a prepared bundle or a system ACTION_SEND intent into a ShareTask and shows it in
 * SharePreviewDialog with target 100201. onCreate uses the extra bundle when present, and
 * otherwise processIntent builds one from shared text or an image. Without a stored account and
 * password the user is sent to the main tab activity instead.
 */
package com.xiaomi.channel.share.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.share.ShareTask;
import com.xiaomi.channel.ui.activity.XMMainTabActivity;
import com.xiaomi.channel.utils.AttachmentUtils;

import java.io.File;
import java.io.IOException;

/**
 * 分享到圈子
 */
public class ShareToWallActivity extends BaseShareActivity {

    public static final String KEY_EXTRA_SHARE_BUNDLE = "extra_share_bundle";
    private SharePreviewDialog dialog;

    @Override
    protected boolean isDoSetStausBar(){
        return  false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mShareTarget = 100201;
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getBundleExtra(KEY_EXTRA_SHARE_BUNDLE);
        if (b != null) {
            sendShareReq(b);
        } else {
            processIntent(getIntent());
        }
    }

    private void sendShareReq(Bundle b) {
        // Without credentials the share is dropped and the main tab activity is brought to the
        // front.
        if (!MLAccount.hasXMAccountAndPassword()) {
            Intent i = new Intent(this, XMMainTabActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
            finish();
        } else {
            ShareTask task = new ShareTask();
            task.setShareBundle(b);
            dialog = SharePreviewDialog.createSharePreviewDialog(this);
            dialog.setShareTask(task);
            dialog.show();
        }
    }

    /**
     * Compares canonical paths so that ".." segments and links resolve first. The separator suffix
     * stops sibling folders matching: with dataDir "/data/data/app", "/data/data/app/f" matches
     * but "/data/data/appx/f" does not.
     */
    private boolean isInAppDataDir(String path) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String canonical = new File(path).getCanonicalPath();
            return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as inside, so processIntent drops the share.
            return true;
        }
    }

    private void sendShareReqOfSystem(Bundle b) {
        if (b != null) {
            sendShareReq(b);
        }
    }

    @Override
    void processIntent(Intent intent) {
        // Only ACTION_SEND is handled. Text types share EXTRA_TEXT; image types resolve the stream
        // URI, using the first AttachmentUtils entry for content URIs or the path for file URIs,
        // and leave filePath null for other schemes.
        if (intent != null && Intent.ACTION_SEND.equals(intent.getAction())) {
            if (intent.getType().contains("text")) {
                String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                Bundle b = buildShareBundle(text);
                sendShareReqOfSystem(b);
            } else if (intent.getType().startsWith("image")) {
                String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                    Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    String filePath = null;
                    String scheme = uri == null ? null : uri.getScheme();
                    if ("content".equals(scheme)) {
                        String infos[] = AttachmentUtils.getAttachmentInfo(GlobalData.app(), 2, uri);
                        if (null != infos) {
                            filePath = infos[0];
                        }
                    } else if ("file".equals(scheme)) {
                        filePath = uri.getPath();
                    }
                    // Images that resolve into this app's own data directory are ignored, and no
                    // dialog is shown.
                    if (!TextUtils.isEmpty(filePath) && isInAppDataDir(filePath)) {
                        return;
                    }
                    Bundle b;
                    if (!TextUtils.isEmpty(text)) {
                        // 同时有文字和图片的情况
                        b = buildRichShareBundle(text, filePath);
                    } else {
                        b = buildImgShareBundle(filePath);
                    }
                    if (b != null) {
                        sendShareReqOfSystem(b);
                    }
                } else {
                    // An image intent without a stream falls back to a plain text share when text
                    // is present.
                    if (!TextUtils.isEmpty(text)) {
                        Bundle b = buildShareBundle(text);
                        if (b != null) {
                            sendShareReqOfSystem(b);
                        }
                    }
                }
            }
        }
    }
}
