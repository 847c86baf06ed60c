/*
 * Shows a group's barcode screen and lets the user save it to the gallery. onCreate looks the
 * group up from the "big_group_id" extra and finishes when nothing is found. Otherwise it sizes
 * the text, fills the header, wires the save actions (which differ for private and non-private
 * groups) and then starts GenerateBarcodeTask to draw the code into mIv. Saving captures the whole
 * root view from its drawing cache on the UI thread, writes it as a PNG on a background thread,
 * and clears the mIsSavingBmp guard when done. barcodeExpire must be assigned before genBarcode
 * runs, because it is handed to the task.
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
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.MucInfoBiz;
import com.xiaomi.channel.common.image.ImageUtils;
import com.xiaomi.channel.common.image.ResourceImage;
import com.xiaomi.channel.common.image.filter.RoundAvatarWithPaddingFilter;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.controls.ImageViewer.ImageUtil;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.mucinfo.datas.MucTag;
import com.xiaomi.channel.mucinfo.datas.MucTags;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.SimpleTitleBar;
import com.xiaomi.channel.utils.MLAvatarUtils;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.File;
import java.util.List;

public class GenMucBarCodeActivity extends BaseActivity {
    /**
     * Guard against overlapping saves: set to true when a save starts and reset in onPostExecute,
     * both on the UI thread, so repeated taps during a save do nothing.
     */
    boolean mIsSavingBmp = false;
    
    /**
     * Loaded once in onCreate; the rest of the activity assumes it is non-null, because a null
     * lookup finishes the activity before any view is bound.
     */
    private MucInfo mMucInfo;
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private ImageView mIv;
    private View mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gen_muc_barcode);
       
        mIv = (ImageView) findViewById(R.id.barcode_iv);

        String myMucId = getIntent().getStringExtra("big_group_id");  

        mMucInfo=MucInfoBiz.queryMucInfo(myMucId);

        // Also bails out if the activity is already finishing, so no views are bound or tasks
        // started for a screen that is going away.
        if(mMucInfo==null || isFinishing()) {
            finish();
            return;
        }

        mRootView = findViewById(R.id.root_view);
      
        setFontSize();
        bindHeader(myMucId);
        
        if (mMucInfo == null) {
            finish();
            return;
        }            

        // Private groups rename the title, hide the separate save button, and make saving
        // reachable only through the tip text. The expiry label is shown only for them.
        if (MucInfoUtils.isPrivate(mMucInfo)) {
            ((SimpleTitleBar) findViewById(R.id.title_bar)).setTitle(R.string.group_setting_bar_code);
            ((MLTextView) findViewById(R.id.save_muc_barcode)).setVisibility(View.GONE);
                    
            // The tip is two strings joined by a full-width comma; the second part is later turned
            // into the clickable span.
            String barcodeTips = getString(R.string.scan_barcode_join_group) + "，" + getString(R.string.save_group_barcode);
            
            TextView scanBarcode = (TextView) findViewById(R.id.scan_barcode_tip);
            if (scanBarcode != null) {
	        	scanBarcode.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						saveBareCode();
					}
				});
	        	scanBarcode.setOnTouchListener(null);
	              	            
	        	// Both the span and the whole tip view call saveBareCode, so one tap may fire
	        	// twice; the mIsSavingBmp guard keeps that to a single save.
	        	CharSequence clickableChar = CommonUtils.addClickableSpan(barcodeTips, getString(R.string.save_group_barcode), new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						saveBareCode();
					}
				},false, R.color.save_group_barcode);
	        	scanBarcode.setText(clickableChar);
            }
            
            // barcodeExpire is assigned only on this branch, so for non-private groups it is still
            // null when genBarcode passes it to the task.
            barcodeExpire = (MLTextView) findViewById(R.id.barcode_expire);
            if (barcodeExpire != null) {
            	barcodeExpire.setVisibility(View.VISIBLE);
            }
        } else {
                  
        findViewById(R.id.save_muc_barcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBareCode();
            }
        });
        }

        // Runs last, so that barcodeExpire has already been looked up for private groups.
        genBarcode();

    }
    
    /**
     * Font sizes 0 and 1 get the larger set of sizes; every other value gets the smaller set.
     * Sizes are converted from dip to pixels and applied with COMPLEX_UNIT_PX, so they are not
     * scaled a second time. Each view is checked for null and type, so ids missing from the layout
     * are skipped.
     */
    private void setFontSize(){
        TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());
        if (TextSizeUtils.sCurrentFontSize != 0 && TextSizeUtils.sCurrentFontSize != 1){
            
            View tmp = findViewById(R.id.title_bar);
            if(tmp !=null && tmp instanceof SimpleTitleBar){
                TextView title = ((SimpleTitleBar)tmp).getTitleView();
                if (title != null) {
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
                }
            }

            tmp = findViewById(R.id.user_info_name_tv);
            if(tmp !=null && tmp instanceof TextView){
                ((TextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(14.66f));
            }

            tmp = findViewById(R.id.user_info_sex_age_city_tv);
            if(tmp !=null && tmp instanceof TextView){
                ((TextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(11.33f));
            }
            
            tmp = findViewById(R.id.barcode_expire);
            if(tmp !=null && tmp instanceof TextView){
                ((TextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(12f));
            }
            
            tmp = findViewById(R.id.scan_barcode_tip);
            if(tmp !=null && tmp instanceof TextView){
                ((TextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(12f));
            }
            
            tmp = findViewById(R.id.save_muc_barcode);
            if(tmp !=null && tmp instanceof TextView){
                ((TextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(12f));
            }
            
        } else   {
            View tmp = findViewById(R.id.title_bar);
            if(tmp !=null && tmp instanceof SimpleTitleBar){
                TextView title = ((SimpleTitleBar)tmp).getTitleView();
                if (title != null) {
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
                }
            }

            tmp = findViewById(R.id.user_info_name_tv);
            if(tmp !=null && tmp instanceof TextView){
                ((TextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24.0f));
            }

            tmp = findViewById(R.id.user_info_sex_age_city_tv);
            if(tmp !=null && tmp instanceof TextView){
                ((TextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
            }
            
            tmp = findViewById(R.id.barcode_expire);
            if(tmp !=null && tmp instanceof TextView){
                ((TextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
            }
            
            tmp = findViewById(R.id.scan_barcode_tip);
            if(tmp !=null && tmp instanceof TextView){
                ((TextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
            }
            
            tmp = findViewById(R.id.save_muc_barcode);
            if(tmp !=null && tmp instanceof TextView){
                ((TextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
            }
             
        }
    }


    private void saveBareCode() {

        // The action is recorded on every tap, even when the save below is skipped.
        MiliaoStatistic.recordAction(11174);

        // Proceeds only when no save is running and mIv already holds a drawable, meaning the
        // barcode has been generated.
        if (!mIsSavingBmp && ((BitmapDrawable) mIv.getDrawable()) != null) {
            mIsSavingBmp = true;
            // The cache is built on the UI thread before the task starts. It captures the entire
            // root view, header included, not just the barcode image.
            mRootView.setDrawingCacheEnabled(true);
            mRootView.buildDrawingCache();

            AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                private Bitmap bmp = null;

                @Override
                protected void onPreExecute() {
                    BitmapDrawable drawable = (BitmapDrawable) mIv.getDrawable();
                    // onPreExecute runs on the UI thread, so the cached bitmap is read there and
                    // only the file writing happens in the background.
                    bmp = mRootView.getDrawingCache();
                }
                @Override
                protected Boolean doInBackground(Void... params) {
                	boolean b = false;
					if (bmp != null) {
						// Target folder is DCIM/Camera on external storage. The mkdirs result is
						// not checked; if the folder cannot be made, the failure appears as an
						// empty saveBitmap result.
						File root = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + File.separator + "Camera");
                        if (!root.exists() || !root.isDirectory()) {
                            root.mkdirs();
                        }

                        // The name depends only on the group id, for example id 123 gives
                        // IMG_MLGROUP_123.png. Saving again replaces the earlier file, which is
                        // deleted first.
                        File file = new File(root, "IMG_MLGROUP_" + MucInfoUtils.getMucId(mMucInfo) + ".png");
                        if (file.exists()) {
                            file.delete();
                        }
                        String filePath = file.getAbsolutePath();
                        // A non-empty return means the write succeeded; only then is the media
                        // scanner told about the file, so it appears in the gallery.
                        String bret = ImageUtils.saveBitmap(bmp, filePath);
                        if (!TextUtils.isEmpty(bret)) {
                            CommonUtils.scanMediaFile(GenMucBarCodeActivity.this, filePath);
                            b = true;
                        }
					}
					return b;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    // A success toast is shown only if the activity is still alive; a failure
                    // gives no message. The guard is cleared either way, so the user can try
                    // again.
                    if (!isFinishing()&&result) {
                        ToastUtils.showToast(GenMucBarCodeActivity.this, R.string.gen_muc_barcode_save_success);
                    }
                    mIsSavingBmp = false;
                }
            };
            AsyncTaskUtils.exe(0, task);
        }
    }


    /**
     * 绑定头部
     * 
     * @param mucId
     */
    private void bindHeader(String mucId) {
        // Private groups get their avatar from MLAvatarUtils. Other groups load their main avatar
        // through Fresco, with a circular default picture while it loads. Groups without a main
        // avatar show the default resource and have their avatar click listener removed.
        MLDraweeView headerAvatarIv;
        TextView nameTv;
        TextView sexAgeCityTv;

        headerAvatarIv = (MLDraweeView) findViewById(R.id.user_info_avatar);
        nameTv = (TextView) findViewById(R.id.user_info_name_tv);
        sexAgeCityTv = (TextView) findViewById(R.id.user_info_sex_age_city_tv);

        // Pixel size used as both the requested width and height of the avatar image.
        int avatarSize = DisplayUtils.dip2px(103);  //80*1.29

        if (MucInfoUtils.isPrivate(mMucInfo)) {
            MLAvatarUtils.setAvatarView(mMucInfo, headerAvatarIv);
        }
        else {
            if(!TextUtils.isEmpty(MucInfoUtils.getMucMainAvatar(mMucInfo))) {
                // The stored avatar is first turned into a thumbnail URL and then into a
                // middle-size URL. If the thumbnail URL is empty, nothing is loaded and the view
                // keeps its layout default.
                String photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(MucInfoUtils.getMucMainAvatar(mMucInfo));
                if (!TextUtils.isEmpty(photoUrl)) {
                    String avatarUrl = PhotoNameUtil.getMiddleAvatarUrl(photoUrl);
                    HttpImage hi = new HttpImage(avatarUrl);
                    hi.width = avatarSize;
                    hi.height = avatarSize;

                    int defaultAvatarResource = R.drawable.all_avatar_group_default;
                    // The default avatar is cropped into a circle at avatarSize and set as the
                    // loading picture for the network image.
                    Bitmap bmp = ((BitmapDrawable) getResources().getDrawable(defaultAvatarResource)).getBitmap();
                    if (bmp != null) {
                        hi.loadingBitmap = ImageUtil.circleBitmap(bmp, avatarSize);
                    }

                    hi.filter = new RoundAvatarWithPaddingFilter();
                    FrescoImageWorker.loadImage(hi,headerAvatarIv, ScalingUtils.ScaleType.CENTER_CROP);
                }
            } else {
                int defaultAvatarResource = R.drawable.all_avatar_group_default;
                ResourceImage ri = new ResourceImage(defaultAvatarResource);
                ri.width = avatarSize;
                ri.height = avatarSize;
                FrescoImageWorker.loadImage(ri, headerAvatarIv, ScalingUtils.ScaleType.CENTER_CROP);
                headerAvatarIv.setOnClickListener(null);
            }
        }

        String diplayName = MucInfoUtils.getMucName(mMucInfo);
        SmileyParser.setText(nameTv, diplayName);

        // A non-empty tag becomes a suffix; for example, tags "A B " give "  |  <label>:A B ".
        // That suffix follows the group id, and the whole line is shown only for non-private
        // groups.
        String tag = getTagStr();
        if (!TextUtils.isEmpty(tag)) {
            tag = "  |  " + getString(R.string.muc_setting_unmember_label_key) + ":" + tag;
        }
        if (!MucInfoUtils.isPrivate(mMucInfo)) {
            sexAgeCityTv.setText(getString(R.string.buddy_message_search_muc_account) + MucInfoUtils.getMucId(mMucInfo) + tag);
        }
        else {
            sexAgeCityTv.setVisibility(View.GONE);
        }

    }

    /**
     * Category 1 and 2 map to fixed labels. Category 3 joins the names of at most the first three
     * custom tags, each followed by a space; for example, tags x, y, z, w give "x y z ". Any other
     * category, or missing tags, gives an empty string.
     */
    private String getTagStr() {
        String tagStr = "";
        int categoryId = MucInfoUtils.getMucCategory(mMucInfo);
        switch (categoryId) {
        case 1:
            tagStr = getString(R.string.tag_classmate);
            break;
        case 2:
            tagStr = getString(R.string.tag_colleagemate);
            break;
        case 3:
            MucTags tag = MucInfoUtils.getMucTags(mMucInfo);
            if (tag != null) {
                List<MucTag> tagList = tag.getTagList();
                // This count is replaced by the list's own size whenever the list is non-null, so
                // the loop follows the actual list.
                int size = tag.getTagListSize();
                if (tagList != null) {
                    size = tagList.size();
                    for (int i = 0; i < size; i++) {
                        MucTag mt = tagList.get(i);
                        if (i < 3) {
                            tagStr = tagStr + mt.getTagName() + " ";
                        }
                    }
                }
            }
            break;
        default:
            break;
        }
        return tagStr;
    }

    MLTextView barcodeExpire;
    /**
     * Starts the barcode task with the current account's UUID and a target size of 225dp in
     * pixels. The task is given mIv and barcodeExpire to update, and barcodeExpire is null for
     * non-private groups.
     */
    private void genBarcode() {
        String uid = MLAccount.getInstance().getUUID();
        GenerateBarcodeTask gt = new GenerateBarcodeTask(mMucInfo,uid, mIv,barcodeExpire, DisplayUtils.dip2px(225f), this);
        AsyncTaskUtils.exe(0, gt);

    }

}
