package com.xiaomi.channel.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.base.utils.MimeUtils;
import com.base.utils.text.LinkifyHelper;
import com.evteria.live.communication.share.ShareObject;
import com.evteria.live.communication.share.ShareObject.ShareType;
import com.evteria.live.communication.share.ShareObject.TargetType;
import com.xiaomi.channel.activity.SplashActivity;
import com.xiaomi.channel.base.BaseAppActivity;

import java.io.File;
import java.io.IOException;

/**
 * Shares one image or one piece of text to Feeds. Any unsupported or unusable input falls through
 * to finish without a message.
 */
public class MLShareToFeedsActivity extends BaseAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same CTA gate as MLShareActivity: unaccepted users are redirected and the share is
        // dropped.
        if (SplashActivity.needShowCTANotify()) {
            MyLog.d("MLShareToFeedsActivity", "CTA not accepted, jump to CTA UI");
            Intent ctaIntent = new Intent();
            ctaIntent.setClass(getBaseContext(), SplashActivity.class);
            startActivity(ctaIntent);
            finish();
            return;
        }
        Intent intent = getIntent();
        String type = intent.getType();
        if (TextUtils.isEmpty(type)) {
            finish();
            return;
        }
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            if (type.startsWith("image/")) {
                // 分享图片到 "互动" 暂不支 multiple images
                Uri shareuri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                // The string fallback can be null when EXTRA_STREAM is missing, and Uri.parse then
                // throws.
                if (shareuri == null) {
                    String uri = intent.getStringExtra(Intent.EXTRA_STREAM);
                    shareuri = Uri.parse(uri);
                }
                String path = MimeUtils.getFilePathFromUri(this, shareuri);
                // A path that is missing or private falls through to finish at the bottom.
                // Returning here keeps the activity alive on success.
                if (!TextUtils.isEmpty(path) && !isPrivateFile(path)) {
                    ShareHelper.openMiLiaoShareActivity(MLShareToFeedsActivity.this,
                            new ShareObject(ShareType.IMAGE, TargetType.Feeds, path));
                    return;
                }

            } else if (type.startsWith("text/")) {
                String shareText = ShareHelper.getShareText(intent);

                if (!TextUtils.isEmpty(shareText)) {
                    SpannableStringBuilder s = SpannableStringBuilder.valueOf(shareText);
                    String url = LinkifyHelper.findHttpUrl(s);
                    // Text with no HTTP URL is shared as plain TEXT. Otherwise the first URL found
                    // becomes a SHARE link, and the full text is carried in "extra_txt".
                    if (TextUtils.isEmpty(url)) {
                        ShareHelper.openMiLiaoShareActivity(MLShareToFeedsActivity.this,
                                new ShareObject(ShareType.TEXT, TargetType.Feeds, shareText));
                    } else {
                        ShareHelper.openMiLiaoShareActivity(MLShareToFeedsActivity.this,
                                new ShareObject(ShareType.SHARE, TargetType.Feeds, url)
                                        .putExtraData("extra_txt", shareText)
                        );
                    }
                    return;
                }

            }
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Same rule as MLShareActivity.isPrivateFile: anything under the canonical data directory, or
     * any path that cannot be resolved, counts as private.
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
}
