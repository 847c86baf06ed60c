/*
 * Takes content shared to the wall and shows a preview dialog for it. onCreate sets the share
 * target and then uses one of two inputs: a ready bundle passed under KEY_EXTRA_SHARE_BUNDLE, or a
 * bundle that processIntent builds from an ACTION_SEND intent. Text types go through
 * buildShareBundle, and image types go through the rich or image-only bundle builders. Every
 * bundle ends in sendShareReq. When hasXMAccountAndPassword fails, sendShareReq opens
 * ChannelLauncherActivity; otherwise it wraps the bundle in a ShareTask shown by a
 * SharePreviewDialog.
 */
package com.xiaomi.channel.control;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.ui.ChannelLauncherActivity;
import com.xiaomi.channel.ui.SharePreviewDialog;
import com.xiaomi.channel.util.AttachmentUtil;

public class ShareToWallActivity extends BaseShareActivity {

    public static final String KEY_EXTRA_SHARE_BUNDLE = "extra_share_bundle";

    private SharePreviewDialog dialog;

    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The share target is assigned before super.onCreate runs, so the base class already sees
        // it while creating the activity.
        mShareTarget = 100201;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.share_wall_empty);

        Bundle b = this.getIntent().getBundleExtra(
                ShareToWallActivity.KEY_EXTRA_SHARE_BUNDLE);
        // A prepared bundle skips intent parsing entirely; the incoming intent is read only when
        // no bundle was passed.
        if (b != null) {
            sendShareReq(b);
        } else {
            processIntent(this.getIntent());
        }

    }

    private void sendShareReq(Bundle b) {
        // Without an account the activity finishes and opens the launcher, and the bundle is
        // dropped.
        if (!XiaoMiJID.hasXMAccountAndPassword(ShareToWallActivity.this)) {
            finish();
            Intent i = new Intent(ShareToWallActivity.this, ChannelLauncherActivity.class);
            i.putExtra("extra_is_from_maintab", true);
            startActivity(i);
        } else {
            ShareTask task = new ShareTask();
            task.setShareBundle(b);
            dialog = SharePreviewDialog.createSharePreviewDialog(this);
            dialog.setShareTask(task);
            dialog.show();
        }
    }

    private void sendShareReqOfSystem(Bundle b) {
        if (b != null) {
            sendShareReq(b);
        }
    }

    @Override
    void processIntent(Intent intent) {

        if (intent != null && Intent.ACTION_SEND.equals(intent.getAction())) {
            // Any type containing "text", such as "text/plain", takes this branch ahead of the
            // image prefix test below.
            if (intent.getType().contains("text")) {
                String text = intent
                        .getStringExtra(Intent.EXTRA_TEXT);

                Bundle b = buildShareBundle(text);
                sendShareReqOfSystem(b);
            } else if (intent.getType().startsWith("image")) {

                String text = intent
                        .getStringExtra(Intent.EXTRA_TEXT);
                String extra_stram = Intent.EXTRA_STREAM;
                if (intent.hasExtra(extra_stram)) {
                    Uri uri = (Uri) intent.getParcelableExtra(extra_stram);
                    Log.e("miliao", uri + "");

                    // A null stream Uri leaves scheme null, so neither branch below runs and
                    // imgPath stays null.
                    String scheme = uri != null ? uri.getScheme() : null;

                    String imgPath = null;

                    if ("content".equals(scheme)) {

                        String[] infos = AttachmentUtil.getAttachmentInfo(GlobalData.app(), 2, uri);
                        if (infos != null) {
                            imgPath = infos[0];
                        }
                    } else if ("file".equals(scheme)) {
                        imgPath = uri.getPath();
                    }
                    // A path that resolves inside the app's own data directory is cleared before
                    // the bundle is built.
                    if (imgPath != null && isInAppDataDir(imgPath)) {
                        imgPath = null;
                    }
                    Bundle b;
                    // Non-empty text gives a bundle carrying both the text and the image path;
                    // otherwise an image-only bundle is built.
                    if (!TextUtils.isEmpty(text)) {
                        b = buildRichShareBundle(text, imgPath);
                    } else {
                        b = buildImgShareBundle(imgPath);

                    }
                    if (b != null) {
                        sendShareReqOfSystem(b);
                    }
                } else if (!TextUtils.isEmpty(text)) {
                    // An image share with no stream extra falls back to its text alone, and with
                    // no text nothing is sent.
                    Bundle b = buildShareBundle(text);
                    if (b != null) {
                        sendShareReqOfSystem(b);
                    }
                }
            }
        }
    }

    private boolean isInAppDataDir(String path) {
        try {
            String canonical = new File(path).getCanonicalPath();
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            // Canonical paths have ".." segments and symlinks resolved before the comparison.
            // Appending the separator stops a sibling such as dataDir + "x" from matching. If
            // canonicalisation throws, the path counts as inside and is dropped.
            return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

}
