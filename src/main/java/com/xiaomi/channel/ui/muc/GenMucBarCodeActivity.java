/*
 * Shows a group's header above a generated barcode and lets the user save the screen as an image.
 * The header holds the avatar, the name and, for non-private groups, the id and tag. onCreate
 * looks the group up through bindHeader, which sets mi as a side effect; if no group is found, the
 * screen finishes before any barcode work. Private and non-private groups differ in the title, in
 * where the save action is offered and in whether an expiry view is shown. genBarcode then passes
 * the stored group record to a background task that fills the image view. Saving captures the root
 * view's drawing cache and writes it to the camera folder on a background thread.
 */
package com.xiaomi.channel.ui.muc;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.controls.ImageViewer.ImageUtil;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.RoundAvatarWithPaddingFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.barcodescanner.GenerateBarcodeTask;
import com.xiaomi.channel.biz.MucInfoBiz;
import com.xiaomi.channel.ui.base.SimpleTitleBar;
import com.xiaomi.channel.util.MLAvatarUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.File;
import java.util.List;

public class GenMucBarCodeActivity extends BaseActivity {

    /**
     * Group info read in bindHeader. It stays null until then, and onCreate finishes the screen if
     * it is still null.
     */
    private MucInfo mi;
    /**
     * Expiry view, assigned only for private groups, so the barcode task receives null for all
     * other groups.
     */
    MLTextView barcodeExpire;

    ImageWorker mImageWorker;
    /**
     * Set while a save runs and cleared in onPostExecute, so repeated taps during a save start no
     * second write.
     */
    boolean mIsSavingBmp = false;
    private ImageView mIv;
    private View mRootView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImageWorker.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gen_muc_barcode);
        mIv = (ImageView) findViewById(R.id.barcode_iv);
        String myMucId = getIntent().getStringExtra("big_group_id");
        mi = null;
        mRootView = findViewById(R.id.root_view);
        mImageWorker = new ImageWorker(this);
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        // bindHeader must run before the null check on mi, because bindHeader is where mi is
        // assigned.
        bindHeader(myMucId);
        if (mi == null) {
            finish();
        } else {
            if (mi.isPrivate()) {
                SimpleTitleBar sb = (SimpleTitleBar) findViewById(R.id.title_bar);
                sb.setTitle(R.string.group_setting_bar_code);
                MLTextView mltv = (MLTextView) findViewById(R.id.save_muc_barcode);
                mltv.setVisibility(View.GONE);
                // The tip joins the join hint and the save phrase. The save phrase is made
                // clickable inside the text, and a tap anywhere on the tip also saves.
                String barcodeTips = getString(R.string.scan_barcode_join_group)+ "，" + this.getString(R.string.save_group_barcode);
                TextView scanBarcode = (TextView)findViewById(R.id.scan_barcode_tip);
                if(scanBarcode != null) {
                    scanBarcode.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            saveBareCode();
                        }
                    });
                    scanBarcode.setOnTouchListener(null);
                    CharSequence clickableChar = CommonUtils.addClickableSpan(barcodeTips, this.getString(R.string.save_group_barcode),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                saveBareCode();
                            }
                        }, false, R.color.save_group_barcode);
                    scanBarcode.setText(clickableChar);
                }
                barcodeExpire = (MLTextView) findViewById(R.id.barcode_expire);
                if(barcodeExpire != null) {
                    barcodeExpire.setVisibility(View.VISIBLE);
                }
            } else {
                // Non-private groups keep the separate save control and use it to start a save.
                findViewById(R.id.save_muc_barcode).setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        saveBareCode();
                    }
                });
            }

            // Barcode generation starts only for a group that was found, and only after the expiry
            // view has been looked up, so that view can be handed to the task.
            genBarcode();
        }
    }

    private void saveBareCode() {
        // The statistic is recorded on every tap, even when a save is already running or there is
        // no image yet.
        MiliaoStatistic.recordAction(11174);
        if (!mIsSavingBmp) {
            // Nothing is saved until the barcode image view holds a drawable.
            BitmapDrawable bd = (BitmapDrawable) mIv.getDrawable();
            if (bd != null) {
                mIsSavingBmp = true;
                // The drawing cache is built on the main thread before the task starts, and the
                // background step only reads the resulting bitmap. That bitmap covers the whole
                // root view, including the header and tips, not just the barcode.
                mRootView.setDrawingCacheEnabled(true);
                mRootView.buildDrawingCache();
                AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        BitmapDrawable bd = (BitmapDrawable) mIv.getDrawable();
                        if (bd != null) {
                            Bitmap bmp = mRootView.getDrawingCache();
                            if (bmp != null) {
                                // The target folder is DCIM/Camera on external storage, created if
                                // it is missing.
                                File root = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + File.separator + "Camera");
                                if (!root.exists() || !root.isDirectory()) {
                                    root.mkdirs();
                                }
                                // There is one file per group, and an earlier save of the same
                                // group is deleted and replaced; for example, group 123 always
                                // writes IMG_MLGROUP_123.png.
                                File file = new File(root, "IMG_MLGROUP_" +  mi.getGroupId() + ".png");
                                if (file.exists()) {
                                    file.delete();
                                }
                                String filePath = file.getAbsolutePath();
                                boolean saved =  CommonUtils.saveBitmap(bmp, filePath);
                                if(saved) {
                                    // A media scan is requested only after a successful write, so
                                    // the gallery can list the new file.
                                    CommonUtils.scanMediaFile(GenMucBarCodeActivity.this, filePath);
                                }
                                return saved;
                            }
                        }
                        return false;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        // No success toast appears when the screen is closing or the write failed;
                        // the saving flag is cleared in every case.
                        if (!isFinishing() && result) {
                            ToastUtils.showToast(GenMucBarCodeActivity.this, R.string.gen_muc_barcode_save_success);
                        }
                        mIsSavingBmp = false;
                    }    
                };
                AsyncTaskUtils.exe(1, task, new Void[0]);
            }
        }
    }
    
    private void bindHeader(String myMucId) {
        BuddyEntry be = null;
        if (!TextUtils.isEmpty(myMucId)) {
            // The group is looked up in the buddy cache under its formatted group account. An
            // empty id or a missing cache entry leaves mi null.
            be = BuddyCache.getBuddyEntryFromAccount(JIDUtils
                    .formatMucAccount(myMucId));
            if (be != null) {
                mi = be.getMucInfo();
            }
        }
        // Returns before touching any views when no group was found or the screen is closing;
        // onCreate then finishes because mi is null.
        if (mi == null || isFinishing()) {
            return;
        }
        ImageView headerAvatarIv = (ImageView) findViewById(R.id.user_info_avatar);
        TextView nameTv = (TextView) findViewById(R.id.user_info_name_tv);
        TextView sexAgeCityTv = (TextView) findViewById(R.id.user_info_sex_age_city_tv);
        // 64 + 39 = 103 dp, converted to pixels, sizes the header avatar.
        int avatarSize = DisplayUtils.dip2px(64 + 39);
        // Private groups with a cache entry use the shared avatar helper; all other groups draw
        // from the group icon.
        if (mi.isPrivate() && be != null) {
            MLAvatarUtils.setAvatarView(be, headerAvatarIv, mImageWorker);
        } else {
            if (!TextUtils.isEmpty(mi.getGroupIcon())) {
                // The icon becomes a thumbnail URL, and that becomes a middle-size URL. If the
                // thumbnail URL is empty, the avatar view is left as it is.
                String photoUrl = PhotoNameUtil
                        .getThumbnailAvatarUrl(mi.getGroupIcon());
                if (!TextUtils.isEmpty(photoUrl)) {
                    String avatarUrl = PhotoNameUtil
                            .getMiddleAvatarUrl(photoUrl);
                    HttpImage hi = new HttpImage(avatarUrl);
                    hi.width = avatarSize;
                    hi.height = avatarSize;
                    int defaultAvatarResource = R.drawable.all_avatar_group_default;
                    Bitmap bmp = ((BitmapDrawable) getResources().getDrawable(
                            defaultAvatarResource)).getBitmap();
                    if (bmp != null) {
                        // While the icon loads, a circular copy of the default group picture is
                        // shown, and the loaded image passes through a round filter, so both have
                        // the same shape.
                        hi.loadingBitmap = ImageUtil.circleBitmap(bmp,
                                avatarSize);
                    }
                    hi.filter = new RoundAvatarWithPaddingFilter();
                    mImageWorker.loadImage(hi, headerAvatarIv);
                }

            } else {
                int defaultAvatarResource = R.drawable.all_avatar_group_default;
                Bitmap bmp = ((BitmapDrawable) getResources().getDrawable(
                        defaultAvatarResource)).getBitmap();
                // With no icon, the circular default is set directly and any click handler on the
                // avatar is removed.
                bmp = ImageUtil.circleBitmap(bmp, avatarSize);
                headerAvatarIv.setImageBitmap(bmp);
                headerAvatarIv.setOnClickListener(null);
            }
        }
        String diplayName = mi.getGroupName();
        SmileyParser.setText(nameTv, diplayName);
        String tag = getTagStr();
        if (!TextUtils.isEmpty(tag)) {
            // A non-empty tag becomes a suffix: two spaces, a bar, two spaces, the label, a colon,
            // then the tag text.
            tag = "  |  " + getString(R.string.muc_setting_unmember_label_key)
                    + ":" + tag;
        }
        if (!mi.isPrivate()) {
            // Only non-private groups show the account label, the group id and the tag suffix; for
            // private groups this line is hidden.
            sexAgeCityTv
                    .setText(getString(R.string.buddy_message_search_muc_account)
                            + mi.getGroupId() + tag);
        } else {
            sexAgeCityTv.setVisibility(View.GONE);
        }
    }
    
    private String getTagStr() {
        String tagStr = "";
        final int categoryId = mi.getGroupCategory();
        // Categories 1 and 2 map to fixed labels and category 3 to the group's own tags; any other
        // value gives an empty string.
        switch (categoryId) {
        case 1:
            tagStr = getString(R.string.tag_classmate);
            break;
        case 2:
            tagStr = getString(R.string.tag_colleagemate);
            break;
        case 3:
            MucInfo.MucTags tag = mi.getGroupTags();
            if (tag != null) {
                List<MucInfo.MucTag> tagList = tag.getTagList();
                tag.getTagListSize();
                if (tagList != null) {
                    final int size = tagList.size();
                    // Only the first three tags are used, each followed by a space, so tags A, B,
                    // C, D give "A B C ".
                    for (int i = 0; i < size; i++) {
                        MucInfo.MucTag mt = tagList.get(i);
                        if (i < 3) {
                            tagStr += mt.getTagName() + " ";
                        }
                    }
                }
            }
            break;
        }
        return tagStr;
    }
    
    private void genBarcode() {
        // The current user's id goes into the barcode task along with the group record.
        String uid = XiaoMiJID.getInstance(mContext).getUUID();
        // The barcode task takes the group as the group table stores it, read by id as the
        // barcode scanner's group barcode screen does; a group not stored there gets no barcode.
        com.xiaomi.channel.pojo.MucInfo mucInfo = MucInfoBiz.queryMucInfo(mi.getGroupId());
        if (mucInfo == null) {
            return;
        }
        // The barcode is drawn at 225 dp. The task receives the image view to fill and the expiry
        // view, which is null for non-private groups.
        GenerateBarcodeTask gt = new GenerateBarcodeTask(mucInfo, uid, mIv, barcodeExpire, DisplayUtils.dip2px(225), this);
        AsyncTaskUtils.exe(1, gt, new Void[0]);
    }

}
