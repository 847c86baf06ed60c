/*
 * Lets the user shoot or pick an avatar photo, previews it, and on the next step uploads it before
 * moving on in the profile setup flow. Tapping the avatar opens a two-choice dialog that hands off
 * to PhotoController. onActivityResult forwards the camera, gallery, crop and filter results to
 * that controller, which reports the saved path through its loaded listener. The path is kept in
 * mSavePath and compressed off the main thread by BindImageTask, which then shows the compressed
 * temp file. The next button either uploads that path and continues from the upload callback, or
 * continues directly when nothing was chosen; continuing means entering the profile guide or
 * finishing with RESULT_OK.
 */
package com.xiaomi.channel.namecard.assit;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.controls.ImageViewer.ImageLoader;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.namecard.UserProfileUtils;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.namecard.utils.OnLoadedListener;
import com.xiaomi.channel.namecard.utils.ProfileUtils;
import com.xiaomi.channel.namecard.utils.UserProfileGobalData;
import com.xiaomi.channel.namecard.utils.UserProfileTaskUtils;
import com.xiaomi.channel.providers.WifiMessage;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;

import java.io.File;
import java.util.Calendar;

public class TakePhotoActivity extends BaseActivity
{
    // 显示DisPlayMetric
    private static final int DEFAULT_SCREEN = 720;
    /**
     * Scale ratio against screen width: the avatar is 246 px on a 720-px-wide screen and keeps
     * that proportion on other widths.
     */
    private static final int IN_DEFAULT_SCREEN = 246;
    // 底部工具条
    private LinearLayout mTakePhotoBtn;
    private LinearLayout mSelectPhotoBtn;
    private ImageView mSelectedPhoto;
    // 没有保存
    private boolean isChangePhoto = false;
    /**
     * Created in onCreate; the avatar dialog and onActivityResult both call it, so it must exist
     * before either can run.
     */
    private PhotoController mPhotoController;
    ImageWorker mImageWorker;
    /**
     * Only the avatar view reacts; clicks from any other id fall through and do nothing.
     */
    private View.OnClickListener mListeners = new View.OnClickListener(){
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.avatar:
                    onClickAcatar();
                    break;
                default:
                    break;
            }
        }
    };

    private void onClickAcatar()
    {
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
        // The item index picks the source: 0 launches the camera and 1 the gallery, each after
        // logging its own statistic id; any other index does nothing.
        builder.setItems(R.array.pickture_choices,new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                    case 0:
                        MiliaoStatistic.recordAction(TakePhotoActivity.this, 5046);
                        mPhotoController.takeCameraPhoto();
                        break;
                    case 1:
                        MiliaoStatistic.recordAction(TakePhotoActivity.this, 5053);
                        mPhotoController.pickLocalPhoto();
                        break;
                }
            }
        });
        builder.show();
    }
      
    private TextView nextBtn;

    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MyLog.v("at TakePhotoActivity.onCreate()");
        setContentView(R.layout.take_photo_layout);
        mImageWorker = new ImageWorker(this);
        // The controller below is given this same worker, so the cache is attached before the
        // controller is built.
        mImageWorker.setImageCache(ImageCacheManager.get(mContext, "common_image_cache_2"));
        mPhotoController = new PhotoController(this, mImageWorker);
        
        mPhotoController.setLoadedListener(new OnLoadedListener<String>()
        {

            @Override
            public void loaded(String data)
            {
                //here data is the save path
                mSelectedPhoto.setImageBitmap(null);
                // The old preview is cleared while the new file compresses; mSavePath is what the
                // next button later uploads.
                mSavePath = data;
                AsyncTaskUtils.exe(1, new BindImageTask(), data);
            }
        });
        
        mAccount = XiaoMiJID.getInstance(this).getSmtpID();
        // The buddy detail is converted with toUserBuddy when the avatar is uploaded.
        mBuddyEntryDetail = WifiMessage.Buddy.getBuddyEntryDetailFromAccount(mAccount, this);
        // init view
        mSelectedPhoto = (ImageView)findViewById(R.id.avatar);
        mSelectedPhoto.setOnClickListener(mListeners);
        // Init TitleBar
        findViewById(R.id.new_title_layout).setVisibility(View.VISIBLE);
        final ImageView backBtn = (ImageView)findViewById(R.id.new_titlebar_left_btn);
        backBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MiliaoStatistic.recordAction(11051);
                finish();
            }
        });
        
        // 下一步
        nextBtn = (TextView)findViewById(R.id.new_titlebar_right_text);
        nextBtn.setText(R.string.verification_next_step);
        nextBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MiliaoStatistic.recordAction(TakePhotoActivity.this, 2892);
                MiliaoStatistic.recordAction(11052);
                // With a path, the upload runs and mTask.refresh continues the flow once it
                // reports back; with a null or empty path the photo step is skipped.
                if(!TextUtils.isEmpty(mSavePath)){
                    UserProfileTaskUtils.exeCompressAndUploadAvatarAsyncTask(TakePhotoActivity.this, UserProfileUtils.toUserBuddy(mBuddyEntryDetail), mSavePath, 0, mTask, null);
                }else{
                    gotoBirthActivity();
                }
            }
            
        });
        
        // 查DisPlayMetrics
        ImageView view = (ImageView)findViewById(R.id.new_titlebar_title);
        metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // 动态布局
        size = (metric.widthPixels * IN_DEFAULT_SCREEN) / DEFAULT_SCREEN;
        // size was set just above as widthPixels * 246 / 720; for example, a 1080-px width gives
        // 1080 * 246 / 720 = 369. The avatar view is forced square at that size, and BindImageTask
        // reuses it when decoding.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mSelectedPhoto.getLayoutParams();
        params.height = size;
        params.width = size;
        mSelectedPhoto.setLayoutParams(params);
        // Deletes the compress and crop temp files in the background, so neither starts out
        // holding an image from an earlier use.
        clearTempFile();
    }
    
    /**
     * Marks the profile guide preference true. It then either enters the guide, expecting a result
     * under FIRST_ENTERANCE_REQUEST_CODE, or ends this screen with RESULT_OK.
     */
    private void gotoBirthActivity()
    {
        MLPreferenceUtils.setSettingBoolean(this, "pref_profile_guide_info", true);
        Calendar mReqMonth = Calendar.getInstance();
        
        Intent finishSetting = new Intent(this, BirthActivity.class);
        finishSetting.putExtra("extra_from", 101);
        finishSetting.putExtra("request_month", mReqMonth);
        
        if(UserProfileUtils.isStartProfileGuide(this)){
            UserProfileUtils.startProfileGuide(TakePhotoActivity.this, UserProfileUtils.FIRST_ENTERANCE_REQUEST_CODE);
        }else{
            setResult(RESULT_OK);
            finish();
        }
    }
    
    private void setImageFilter(ImageView image, int drawable)
    {
        AvatarFilter filter = new AvatarFilter();
        Bitmap bitmap = filter.filter(BitmapFactory.decodeResource(getResources(), drawable), this);
        image.setImageBitmap(bitmap);
    }
    
    //=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-
    // 变量
    //=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-
    // 缩小后的头像的大小
    private int size;
    // ScreenWidth
    private DisplayMetrics metric;
    private String mAccount;
    /**
     * Stays null until the controller reports a saved photo; the next button treats null or empty
     * as no photo chosen.
     */
    private String mSavePath;
    private BuddyEntryDetail mBuddyEntryDetail;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Result of the profile guide: only RESULT_OK closes this screen and passes RESULT_OK on
        // to its caller. Any other result leaves the user here.
        if (requestCode == UserProfileUtils.FIRST_ENTERANCE_REQUEST_CODE)
        {
            if (resultCode == RESULT_OK)
            {
                setResult(RESULT_OK);
                finish();
            }
        }
        else if (requestCode == PhotoController.REQUEST_CODE_TAKE_IMAGE ||
                requestCode == PhotoController.REQUEST_CODE_PICK_IMAGE || 
                requestCode == PhotoController.REQUEST_CODE_CROP ||
                requestCode == PhotoController.REQUEST_FILTER_CODE)
        {
            // Cancelled or failed photo requests are dropped, so the controller only receives
            // successful results.
            if(resultCode == RESULT_OK) {
                mPhotoController.acceptActivityResult(requestCode, resultCode, data);
            }
        }
    }
    
    /**
     * Compresses the picked file off the main thread, then shows the compressed copy or explains a
     * failure.
     */
    private class BindImageTask extends AsyncTask<String, Void, Boolean>
    {
        @Override
        protected Boolean doInBackground(String... params)
        {
            return ProfileUtils.compress(params[0]);
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            if (result)
            {
                // Decodes the compressed temp file rather than the original path, passing size *
                // size to the loader.
                Bitmap bitmap = ImageLoader.getBitmap(UserProfileGobalData.sCompressTempFile, size * size);
                mSelectedPhoto.setImageBitmap(bitmap);
            }
            else
            {
                // Failure causes are checked in order: busy, then unavailable, then full, and the
                // first match wins. If none match, no message appears and the preview stays empty.
                if (SDCardUtils.isSDCardBusy())
                {
                    Toast.makeText(TakePhotoActivity.this, R.string.sd_absent, Toast.LENGTH_SHORT).show();
                }
                else if (SDCardUtils.isSDCardUnavailable()){
                    Toast.makeText(TakePhotoActivity.this, R.string.sdcard_unavailable, Toast.LENGTH_SHORT).show();
                }
                else if (SDCardUtils.isSDCardFull())
                {
                    Toast.makeText(TakePhotoActivity.this, R.string.save_image_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    /**
     * Upload callback: when the compress-and-upload task refreshes, the flow continues exactly as
     * if no photo had been chosen.
     */
    private BasicUpdateAsyncTask.Refresh mTask = new BasicUpdateAsyncTask.Refresh(){

        @Override
        public void refresh()
        {
            gotoBirthActivity();
        }
    };
    
    private void clearTempFile()
    {
        DeleteTempFileTask task = new DeleteTempFileTask();
        AsyncTaskUtils.exe(1, task);
    }
    
    /**
     * Each file is deleted only if present. The result is always true and is never read, because
     * no onPostExecute is defined.
     */
    private class DeleteTempFileTask extends AsyncTask<Void,Void,Boolean>{

        @Override
        protected Boolean doInBackground(Void... params)
        {
            File compressFile = new File(UserProfileGobalData.sCompressTempFile);
            if(compressFile.exists()){
                compressFile.delete();
            }
            File cropFile = new File(UserProfileGobalData.sCropTempFile);
            if(cropFile.exists()){
                cropFile.delete();
            }
            return true;
        }
        
    }

}
