/*
 * Turns incoming ACTION_SEND intents into share bundles passed to
 * ShareIntentProcessor.sendShareReq. processIntent, run from onNewIntent, branches on MIME type:
 * vCard streams become contact shares, other text becomes text or URL shares, images become image
 * or text-plus-image shares, and anything else becomes text or goes to shareExtraSupported for
 * audio, video and file streams. The build*Bundle methods start from buildShareToComposeBundle's
 * common keys and add a share_type and payload. Image and file paths inside the app's own data
 * directory are dropped by isAppPrivatePath before they reach a bundle.
 */
package com.xiaomi.channel.control;

import com.xiaomi.channel.utils.ShareIntentProcessor;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.PhoneNumUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.util.AttachmentUtil;

import java.io.File;
import java.io.IOException;

public class BaseShareActivity extends BaseActivity {
    
    /**
     * Written under "share_target" in every bundle this class builds.
     */
    int mShareTarget = 100200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A null intent or any action other than ACTION_SEND is ignored.
     */
    void processIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (Intent.ACTION_SEND.equals(action)) {

                // A send intent with no type goes to the last branch, as text or a stream.
                if (intent.getType() != null && intent.getType().contains("text")) {
                    // vCard path: needs a content stream; AttachmentUtil's info gives the contact
                    // id in info[0] and a file name in info[1], whose last four characters are
                    // cut, so "card.vcf" becomes "card". A missing stream sends nothing; a null
                    // URI or a bad id throws and is caught below, showing the unsupported toast.
                    if(intent.getType().equals("text/x-vcard")){
                        try {
                            if(intent.hasExtra(Intent.EXTRA_STREAM)){
                                Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                                    if(uri.getScheme().equals("content")){
                                        String [] info = AttachmentUtil.getAttachmentInfo(GlobalData.app(), 1, uri);
                                        if(info!=null&&info.length>1){
                                            Long id = Long.parseLong(info[0]);
                                            String filename = info[1];
                                            String name = filename.substring(0, filename.length()-4);
                                            Bundle b = new Bundle();
                                            b.putInt("share_target",  mShareTarget);
                                            b.putString("vip_id", "800720");
                                            b.putString("app_name", GlobalData.app().getString(R.string.system_share));
                                            // Same common keys as buildShareToComposeBundle, built
                                            // inline here.
                                            b.putBoolean("is_inside", getIntent().getBooleanExtra("is_inside", false));

                                            b.putInt("share_type",  100100);
                                            b.putLong("ext_contact_id", id);
                                            b.putString("ext_contact_display_name", name);
                                            ShareIntentProcessor.sendShareReq(b);
                                        }
                                    }
                            }
                        } catch (Exception e) {
                            MyLog.e(e);
                            Toast.makeText(mContext, getString(R.string.share_unsupport), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        // Text types other than vCard share their text; with no text they fall
                        // back to the stream handling in shareExtraSupported.
                        String text = getShareText(intent);

                        if (!TextUtils.isEmpty(text)) {
                            Bundle b = buildShareBundle(text);
                            if (b != null) {
                                ShareIntentProcessor.sendShareReq(b); // send share
                                                                      // bundle
                            }
                        } else {
                            shareExtraSupported(intent);
                        }
                    }
                } else if (intent.getType() != null && intent.getType().startsWith("image")) {
                    // Text is read as well so an image with a caption becomes a rich share.
                    String text = getShareText(intent);
                    String data = Intent.EXTRA_STREAM;
                    if (intent.hasExtra(data)) {
                        Uri imageUri = (Uri) intent.getParcelableExtra(data);
                        // Some senders put the stream in as a string rather than a Uri, so it is
                        // parsed from the string form.
                        if (imageUri == null) {
                            String uri = intent.getStringExtra(data);
                            imageUri = uri == null ? null : Uri.parse(uri);
                        }
                        if (imageUri != null) {
                            Bundle b = null;
                            String scheme = imageUri.getScheme();
                            String filePath = null;
                            // Content URIs are resolved to a path through AttachmentUtil, file
                            // URIs give their path directly, and any other scheme leaves filePath
                            // null.
                            if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                                String[] info = AttachmentUtil.getAttachmentInfo(GlobalData.app(),
                                        2,
                                        imageUri);
                                if (info != null && !isAppPrivatePath(info[0]))
                                    filePath = info[0];
                            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                                String path = imageUri.getPath();
                                if (!isAppPrivatePath(path)) {
                                    filePath = path;
                                }
                            }
                            // With text, the rich bundle needs a path too, so a null path sends
                            // nothing; without text, the image bundle also needs the file to
                            // exist.
                            if (!TextUtils.isEmpty(text)) {
                                b = buildRichShareBundle(text, filePath);
                            }else{
                                b = buildImgShareBundle(filePath);
                            }
                            if (b != null) {
                                ShareIntentProcessor.sendShareReq(b); // send
                                                                      // share
                                                                      // bundle
                            }
                        }
                    }
                    else if (!TextUtils.isEmpty(text)) {
                        // An image type with no stream extra is shared as plain text.
                        Bundle b = buildShareBundle(text);
                        if (b != null) {
                            ShareIntentProcessor.sendShareReq(b); // send share
                                                                  // bundle
                        }
                    }
                } else {
                    // Reached for a missing type or any type that is neither text nor image.
                    String text = getShareText(intent);
                    if (!TextUtils.isEmpty(text)) {
                        Bundle b = buildShareBundle(text);
                        if (b != null) {
                            ShareIntentProcessor.sendShareReq(b); // send share
                                                                  // bundle
                        }
                    } else {
                        shareExtraSupported(intent);
                    }
                }
            }
        }
    }

    /**
     * Tries EXTRA_TEXT, EXTRA_TITLE and EXTRA_SUBJECT as strings, then EXTRA_TITLE, EXTRA_SUBJECT
     * and EXTRA_TEXT as any object via String.valueOf. Returns "" only for a null intent;
     * otherwise it can return null, which callers handle through TextUtils.isEmpty.
     */
    protected String getShareText(Intent intent) {
        String text = "";
        if (intent != null) {

            text = intent.getStringExtra(Intent.EXTRA_TEXT);

            if (TextUtils.isEmpty(text)) {
                text = intent.getStringExtra(Intent.EXTRA_TITLE);
            }

            if (TextUtils.isEmpty(text)) {
                text = intent.getStringExtra(Intent.EXTRA_SUBJECT);
            }
            // extras that are not stored as strings
            if (TextUtils.isEmpty(text)) {
                // getStringExtra returns null when a value is not a String (a CharSequence, for
                // instance), so those values are converted here.
                if (intent.getExtras() != null) {
                    if (intent.getExtras().containsKey(Intent.EXTRA_TITLE)
                            && intent.getExtras().get(Intent.EXTRA_TITLE) != null) {
                        text = String.valueOf(intent.getExtras().get(Intent.EXTRA_TITLE));
                    } else if (intent.getExtras().containsKey(Intent.EXTRA_SUBJECT)
                            && intent.getExtras().get(Intent.EXTRA_SUBJECT) != null) {
                        text = String.valueOf(intent.getExtras().get(Intent.EXTRA_SUBJECT));
                    } else if (intent.getExtras().containsKey(Intent.EXTRA_TEXT)
                            && intent.getExtras().get(Intent.EXTRA_TEXT) != null) {
                        text = String.valueOf(intent.getExtras().get(Intent.EXTRA_TEXT));
                    }
                }
            }
        }
        return text;
    }

    // audio, video or other files passed as a stream extra
    protected void shareExtraSupported(Intent intent) {
        // Takes the stream as a Uri or a string and shows the unsupported toast when neither
        // exists. Video maps to file type 4 and audio to 3; content URIs need one of these, while
        // file URIs are taken whatever the type. If no usable path results, nothing is sent and no
        // toast appears.
        String type = intent.getType();
        Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);

        if (uri == null) {
            String data = intent.getStringExtra(Intent.EXTRA_STREAM);
            if (TextUtils.isEmpty(data)) {
                Toast.makeText(mContext, getString(R.string.share_unsupport),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            uri = Uri.parse(data);
        }

        int fileType = -1;
        if (!TextUtils.isEmpty(type)) {
            if (type.startsWith("video")) {
                fileType = 4;
            } else if (type.startsWith("audio")) {
                fileType = 3;
            }
        }
        String filePath = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (ContentResolver.SCHEME_CONTENT.equals(scheme) && fileType != -1) {
                String[] info = AttachmentUtil.getAttachmentInfo(GlobalData.app(),
                        fileType, uri);
                if (info != null && !isAppPrivatePath(info[0]))
                    filePath = info[0];
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                String path = uri.getPath();
                if (!isAppPrivatePath(path)) {
                    filePath = path;
                }
            }
        }
        if (!TextUtils.isEmpty(filePath)) {
            Bundle b = buildFileShareBundle(filePath);
            ShareIntentProcessor.sendShareReq(b);
        }

    }
    
    /**
     * Canonical paths resolve ".." and symbolic links before the prefix check; the added separator
     * keeps a sibling such as dataDir + "x" from matching. A null path counts as not private,
     * while an IOException counts as private, so that path is dropped.
     */
    private boolean isAppPrivatePath(String path) {
        if (path == null) {
            return false;
        }
        try {
            String dataDir = new File(GlobalData.app().getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            MyLog.e(e);
            return true;
        }
    }

    /**
     * Common keys for every share bundle; callers add share_type and the payload.
     */
    Bundle buildShareToComposeBundle() {
        Bundle b = new Bundle();
        b.putInt("share_target", mShareTarget);
        b.putString("vip_id", "800720");
        b.putString("app_name", GlobalData.app().getString(R.string.system_share));
        b.putBoolean("is_inside", getIntent().getBooleanExtra("is_inside", false));
        return b;
    }

    public Bundle buildShareBundle(String text) {
        Bundle bundle = null;
        if (!TextUtils.isEmpty(text)) {
            bundle = buildShareToComposeBundle();
            // A valid URL is shared as type 100102, any other text as 100100.
            if (CommonUtils.isValidUrl(text)) {
                bundle.putInt("share_type", 100102);
            } else {
                bundle.putInt("share_type", 100100);
            }
            bundle.putString("share_text", text);
        }
        return bundle;
    }

    /**
     * Returns null for an empty path or a file that does not exist.
     */
    public Bundle buildImgShareBundle(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            Bundle bundle = buildShareToComposeBundle();
            File f = new File(filePath);
            if (f.exists()) {
                bundle.putInt("share_type",
                        100101);
                bundle.putString("share_img_file_path", filePath);
                bundle.putString("vip_id", "800720");
                return bundle;
            }
        }
        return null;
    }

    /**
     * Same checks as buildImgShareBundle, but the share type is 100105.
     */
    public Bundle buildFileShareBundle(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            Bundle bundle = buildShareToComposeBundle();
            File f = new File(filePath);
            if (f.exists()) {
                bundle
                        .putInt("share_type",
                                100105);
                bundle.putString("share_img_file_path", filePath);
                bundle.putString("vip_id", "800720");
                return bundle;
            }
        }
        return null;
    }

    /**
     * Needs both text and path; unlike the image and file builders it does not check that the file
     * exists.
     */
    public Bundle buildRichShareBundle(String text, String filePath) {
        Bundle bundle = null;
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(filePath)) {
            bundle = buildShareToComposeBundle();
            bundle.putInt("share_type",
                    100104);
            bundle.putString("share_text", text);
            bundle.putString("share_img_file_path", filePath);
            bundle.putString("vip_id", "800720");
           
        }
        return bundle;
    }
    /**
     * Intents delivered here are processed; onCreate itself does not call processIntent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        processIntent(intent);
    }

    /**
     * Phone values are compared after normalization when this item's value normalizes, and raw
     * otherwise; all other types compare raw values.
     */
    private class ContactItem {
        public static final int CONTACT_TYPE_PHONE = 0;
        public static final int CONTACT_TYPE_EMAIL = 1;
        public int type;
        public String contactValue;
        
        @Override
        public boolean equals(Object o) {
            if (type == CONTACT_TYPE_PHONE) {
                String normalized = PhoneNumUtils.normalizeTelephoneNumber(contactValue);
                if(normalized != null) {
                    String otherNormalized = PhoneNumUtils.normalizeTelephoneNumber(((ContactItem) o).contactValue);
                    return normalized.equals(otherNormalized);
                } else {
                    return contactValue.equals(((ContactItem)o).contactValue);
                }
                
                
            } else {
                return contactValue.equals(((ContactItem)o).contactValue);
            }
        }
    }
}
