/*
 * Shows the signed-in person's or a service account's QR code page, and lets the user save a
 * picture of that page to the camera folder. onCreate takes a Buddy from the intent and swaps it
 * for a fresher copy from the user store (type 0) or the subscription cache (type 2). It then
 * inflates the layout and calls setFontSize, bindHeader and genBarcode, in that order. genBarcode
 * builds a signed link ending in "#<uuid>", which BarCodeUtils can parse back, and hands it to a
 * background task that draws the code into mIv. The save button renders the whole root view off a
 * drawing cache and writes it as a PNG. mIsSavingBmp keeps a second save from starting while one
 * is running.
 */
package com.xiaomi.channel.barcodescanner;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.cache.SubscriptionBuddyCache;
import com.xiaomi.channel.common.image.ImageUtils;
import com.xiaomi.channel.common.image.ResourceImage;
import com.xiaomi.channel.common.image.filter.RoundAvatarWithPaddingFilter;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.commonutils.string.MD5;
import com.xiaomi.channel.common.utils.AstrologyUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.SimpleTitleBar;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.File;

/**
 * 个人的二维码生成页面
 */
public class GenBarcodeActivity extends BaseActivity {

    /**
     * Intent extra key under which callers pass the Buddy as a Serializable. Without it the
     * activity finishes at once.
     */
    public final static String KEY_EXTRA_BE = "extra_be";

    private Buddy mBuddy;

    /**
     * Appended to the decimal uuid before hashing, so the signature in the link depends on both.
     */
    final String SALT = "BARCODE_SALT_PLACEHOLDER";

    private ImageView mIv;

    /**
     * Set on the UI thread when a save starts and cleared in onPostExecute. Taps while it is true
     * are ignored.
     */
    boolean mIsSavingBmp = false;

    // 名片二维码的url格式: uuid, 签名, uuid
    final String URL = "http://m.cardhost.example/bizcard/%1$s?s=%2$s&tid=1#%3$s";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBuddy = (Buddy) getIntent().getSerializableExtra(KEY_EXTRA_BE);
        if (mBuddy == null) {
            finish();
        } else {
            // Only types 0 and 2 are refreshed. For any other type, or when a lookup returns null,
            // the instance from the intent is used as is.
            if (mBuddy.getBuddyType() == 0) {
                Buddy buddy = UserBuddyBiz.getUserBuddyByUUID(mBuddy.getUuid());
                if (buddy != null) {
                    mBuddy = buddy;
                }
            } else if (mBuddy.getBuddyType() == 2) {
                Buddy buddy = SubscriptionBuddyCache.getInstance().getBuddy(mBuddy.getUuid());
                if (buddy != null) {
                    mBuddy = buddy;
                }
            }
            if (mBuddy == null) {
                finish();
            } else {
                setContentView(R.layout.gen_barcode);
                mIv = (ImageView) findViewById(R.id.barcode_iv);
                final SimpleTitleBar stb = (SimpleTitleBar) findViewById(R.id.title_bar);
                final TextView tipsTv = (TextView) findViewById(R.id.tips_tv);
                // Service pages (type 2) and users whose UserBuddy type is 101 get the service
                // title and tip text. All others keep the layout defaults.
                if (mBuddy.getBuddyType() == 2
                        || (mBuddy.getBuddyType() == 0 && mBuddy instanceof UserBuddy && ((UserBuddy) mBuddy)
                                .getType() == 101)) {
                    stb.setTitle(R.string.service_barcode);
                    tipsTv.setText(R.string.scan_barcode_to_add_service);
                }

                final View mRootView = findViewById(R.id.root_view);
                View mSaveBtn = findViewById(R.id.save_barcode);
                mSaveBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A save starts only when no save is running and the image view already
                        // holds a drawable, meaning the code has been drawn.
                        if (!mIsSavingBmp) {
                            BitmapDrawable bd = (BitmapDrawable) mIv.getDrawable();
                            if (bd != null) {
                                mIsSavingBmp = true;
                                // The cache is enabled and built here on the UI thread, so
                                // doInBackground can read the rendered bitmap of the whole root
                                // view: avatar, name, tips and code, not just the code image.
                                mRootView.setDrawingCacheEnabled(true);
                                mRootView.buildDrawingCache();
                                AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

                                    @Override
                                    protected Boolean doInBackground(Void... params) {
                                        BitmapDrawable bd = (BitmapDrawable) mIv.getDrawable();
                                        if (bd != null) {
                                            Bitmap bmp = mRootView.getDrawingCache();
                                            if (bmp != null) {
                                                // Target folder is DCIM/Camera on external storage,
                                                // created with its parents if missing.
                                                File root = new File(Environment
                                                        .getExternalStorageDirectory(),
                                                        Environment.DIRECTORY_DCIM +
                                                                File.separator + "Camera");
                                                if (!root.exists() || !root.isDirectory()) {
                                                    root.mkdirs();
                                                }
                                                // The name depends only on uuid, so saving again for
                                                // the same buddy replaces the earlier file after the
                                                // delete below.
                                                File file = new File(root, "IMG_MLBARCODE_"
                                                        + mBuddy.getUuid() + ".png");
                                                if (file.exists()) {
                                                    file.delete();
                                                }
                                                String filePath = file.getAbsolutePath();
                                                boolean bret = ImageUtils.saveBitmap(bmp, filePath,
                                                        Bitmap.CompressFormat.PNG, 100);
                                                if (bret) {
                                                    // The media scan runs only when the PNG was written,
                                                    // so a failed save never shows up in the gallery.
                                                    CommonUtils.scanMediaFile(GenBarcodeActivity.this,
                                                            filePath);
                                                }
                                                return bret;
                                            }
                                        }
                                        return false;
                                    }

                                    @Override
                                    protected void onPostExecute(Boolean result) {
                                        super.onPostExecute(result);
                                        // Only success gets a toast; a failed save ends silently.
                                        // isFinishing avoids showing a toast for an activity that
                                        // is closing.
                                        if (!isFinishing() && result) {
                                            ToastUtils
                                                    .showToast(GenBarcodeActivity.this,
                                                            R.string.gen_muc_barcode_save_success);
                                        }
                                        // Cleared on success or failure, so the button works again
                                        // afterwards.
                                        mIsSavingBmp = false;
                                    }

                                };
                                AsyncTaskUtils.exe(0, task);
                            }
                        }
                    }
                });
                // bindHeader and genBarcode read mBuddy and mIv, which are set above. Both
                // therefore run only on the branch where mBuddy is non-null and the layout exists.
                setFontSize();
                bindHeader();
                genBarcode();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reloads the stored text-size setting, then applies one of two fixed size sets to the title,
     * name, info line, tips and save button. Setting 0 or 1 picks the larger set, such as 24dp
     * names, and any other value picks the smaller one, such as 18.33dp. Each size comes from
     * DisplayUtils.dip2px and is applied with COMPLEX_UNIT_PX, so no further scaling by TextView
     * happens. Views missing from the layout, or of another type, are skipped.
     */
    private void setFontSize() {
        TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());
        if (TextSizeUtils.sCurrentFontSize == 0
                || TextSizeUtils.sCurrentFontSize == 1) {
            View tmp = findViewById(R.id.title_bar);
            if (tmp != null && tmp instanceof SimpleTitleBar) {
                SimpleTitleBar simpleTitleBar = (SimpleTitleBar) tmp;
                if (simpleTitleBar.getTitleView() != null) {
                    simpleTitleBar.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            DisplayUtils.dip2px(16.67f));
                }
            }

            tmp = findViewById(R.id.user_info_name_tv);
            if (tmp != null && tmp instanceof TextView) {
                ((TextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(24));
            }

            tmp = findViewById(R.id.user_info_sex_age_city_tv);
            if (tmp != null && tmp instanceof TextView) {
                ((TextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(16.67f));
            }

            tmp = findViewById(R.id.tips_tv);
            if (tmp != null && tmp instanceof TextView) {
                ((TextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(16.67f));
            }

            tmp = findViewById(R.id.save_barcode);
            if (tmp != null && tmp instanceof TextView) {
                ((TextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(16.67f));
            }
        } else {
            View tmp = findViewById(R.id.title_bar);
            if (tmp != null && tmp instanceof SimpleTitleBar) {
                SimpleTitleBar simpleTitleBar = (SimpleTitleBar) tmp;
                if (simpleTitleBar.getTitleView() != null) {
                    simpleTitleBar.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            DisplayUtils.dip2px(13.33f));
                }
            }

            tmp = findViewById(R.id.user_info_name_tv);
            if (tmp != null && tmp instanceof TextView) {
                ((TextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(18.33f));
            }

            tmp = findViewById(R.id.user_info_sex_age_city_tv);
            if (tmp != null && tmp instanceof TextView) {
                ((TextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(11.33f));
            }

            tmp = findViewById(R.id.tips_tv);
            if (tmp != null && tmp instanceof TextView) {
                ((TextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(12));
            }

            tmp = findViewById(R.id.save_barcode);
            if (tmp != null && tmp instanceof TextView) {
                ((TextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(12));
            }
        }
    }

    private void bindHeader() {
        // Skipped once the activity is finishing, so nothing is bound into a closing screen.
        if (mBuddy != null && !isFinishing()) {
            MLDraweeView headerAvatarIv = (MLDraweeView) findViewById(R.id.user_info_avatar);
            TextView nameTv = (TextView) findViewById(R.id.user_info_name_tv);
            TextView sexAgeCityTv = (TextView) findViewById(R.id.user_info_sex_age_city_tv);

            ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.CENTER_CROP;
            // The same pixel size is used as the requested width and height for both the network
            // avatar and the default one.
            int avatarSize = DisplayUtils.dip2px(103);

            // 加载头像
            if (!TextUtils.isEmpty(mBuddy.getAvatarUrl())) {
                // The stored avatar URL is converted to its middle-size form before loading. It is
                // then drawn with a loading placeholder and a round filter.
                String avatarUrl = PhotoNameUtil.getMiddleAvatarUrl(mBuddy
                        .getAvatarUrl());
                HttpImage hi = new HttpImage(avatarUrl);
                hi.width = avatarSize;
                hi.height = avatarSize;
                hi.loadingDrawable = getResources().getDrawable(
                        R.drawable.all_avatar_user_loading);
                hi.filter = new RoundAvatarWithPaddingFilter();
                FrescoImageWorker.loadImage(hi, headerAvatarIv, scaleType);
            } else {
                int defaultAvatarResource = R.drawable.all_avatar_user_default;
                ResourceImage ri = new ResourceImage(defaultAvatarResource);
                ri.width = avatarSize;
                ri.height = avatarSize;
                FrescoImageWorker.loadImage(ri, headerAvatarIv, scaleType);
                // With no avatar URL, the default picture is shown and any click listener on the
                // avatar is removed.
                headerAvatarIv.setOnClickListener(null);
            }

            String diplayName = mBuddy.getDisplayName();
            // The display name goes through SmileyParser so smiley codes in it are rendered.
            SmileyParser.setText(nameTv, diplayName);

            // Users get the sex, age and city line. Service accounts get the service label
            // followed by their uuid. Other types leave the view's text unchanged.
            if (mBuddy.getBuddyType() == 0) {
                sexAgeCityTv.setText(genSexAgeCityStr());
            } else if (mBuddy.getBuddyType() == 2) {
                sexAgeCityTv.setText(getString(R.string.buddy_message_search_service) + mBuddy.getUuid());
            }

        }
    }

    /**
     * Builds the user info line with three spaces between parts. For example, a male user with a
     * birthday, age 25 and location "A-B" gives "<constellation>   <male>   <age 25>   A・B".
     * Without a birthday the line starts with the sex alone. It returns an empty string when
     * mBuddy is null or not of type 0.
     */
    private String genSexAgeCityStr() {
        StringBuilder sb = new StringBuilder();
        if (mBuddy != null && mBuddy.getBuddyType() == 0) {
            // The cast relies on type 0 buddies being UserBuddy instances, as the refresh in
            // onCreate supplies for that type.
            UserBuddy p = (UserBuddy) mBuddy;
            String split = "   ";
            String[] localSexArr = getResources().getStringArray(
                    R.array.namecard_sex_choices);
            String sex;
            // Index 0 of the sex array is used for male users and index 1 for everyone else.
            if (p.isMale()) {
                sex = localSexArr[0];
            } else {
                sex = localSexArr[1];
            }
            if (!TextUtils.isEmpty(p.getBirthday())) {
                // 星座
                sb.append(AstrologyUtils.date2Constellation(this, p.getBirthday())).append(split)
                        .append(sex);
                // 年龄
                int age = AstrologyUtils.date2Age(p.getBirthday());
                // date2Age returns -1 in the cases this check covers, and then the age part and
                // its separator are left out.
                if (age != -1) {
                    sb.append(split);
                    sb.append(getString(R.string.age, age));
                }

            } else {
                sb.append(sex);
            }

            if (!TextUtils.isEmpty(p.getLocation())) {
                String str;
                // Only the first two '-' parts are used, as city and district. "A-B-C" gives "A・B"
                // and "A" gives just "A".
                String[] strs = p.getLocation().split("-");
                // 城市
                if (strs != null && strs.length > 0) {
                    str = strs[0];
                    sb.append(split).append(str);
                    // 区
                    if (strs.length > 1) {
                        sb.append("\u30fb").append(strs[1]);
                    }
                }
            }

        }

        return sb.toString();
    }

    private void genBarcode() {
        long uuid = mBuddy.getUuid();
        // The signature is the MD5 of the decimal uuid followed by SALT. For uuid 123 the hashed
        // text is "123" then the salt.
        String s = MD5.MD5_32(uuid + SALT) ;

        // URL uses positions 1 and 3 for the uuid and 2 for the signature. For uuid 123 the query
        // holds s=<hash> and the link ends "#123", which BarCodeUtils.extractUuidFromRawResult
        // turns back into "123".
        String result = String.format(URL, uuid, s, uuid);

        // The task gets the link text, the view to draw into, and a 225dp size converted to
        // pixels. mIv is the same view the save button later checks for a drawable.
        GenerateBarcodeTask gt = new GenerateBarcodeTask(result, mIv,
                DisplayUtils.dip2px(225), this);
        AsyncTaskUtils.exe(0, gt);
    }
}
