/*
 * Collects the conditions a user must meet before sending a verification request for a group, and
 * submits that request when all of them hold. The conditions are a bound phone, a buddy count
 * above five, a non-empty real name, an uploaded avatar and an uploaded name-card photo. Each
 * check method recomputes one condition and sets a bound or unbound icon on its label, and check()
 * combines them to enable or disable the commit button. Tapping an area starts one flow: the bind
 * screen, the name dialog with its nick upload, or picking, cropping and uploading a photo through
 * SetMucAvatar. Each flow reports back through onStart, onActivityResult, mSetAvatarCallBack or a
 * task's onPostExecute, and each of these re-runs the checks. mCurrentSet records which image is
 * being set, because the avatar and the name card share one crop and upload path and one callback.
 */
package com.xiaomi.channel.ui.muc;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.image.FileImage;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.asynctask.UpdatingTask;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.namecard.assit.AddBindAccessActivity;
import com.xiaomi.channel.namecard.assit.PhotoController;
import com.xiaomi.channel.namecard.utils.BasicUpdateAsyncTask;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.base.SimpleTitleBar;
import com.xiaomi.channel.ui.basev6.TopButtonV6;
import com.xiaomi.channel.util.AlertDialogUtil;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MucManVerifyActivity extends BaseActivity {
    private final static String TAG = "MucManVerifyActivity";
    
    private TextView mBindMobileTv;
    private View mBindMobileArea;
    
    private TextView mFriendsNumTv;
    
    private TextView mRealNameTagIv;
    private TextView mRealNameTv;
    private View mRealNameArea;
    
    private ImageView mAvatarIv;
    private View mAvatarArea;
    private TextView mAvatarTagIv;
    private View mNameCardArea;
    private TextView mNameCardTagIv;
    private ImageView mNameCardIv;
    
    private TopButtonV6 mCommitBtn;
    
    /**
     * Created in onCreate with a named shared cache, handed to PhotoController, and stopped in
     * onDestroy.
     */
    private ImageWorker mImageWorker;
    private BuddyEntryDetail mMeBuddy;
    private String mMeId;
    private String mGroupId;
    private SetMucAvatar mSetAvatar;
    private PhotoController mPhotoController;
    
    /**
     * States for mCurrentSet. onActivityResult resets it to SET_IMAGE_NONE whenever a picker
     * returns anything other than RESULT_OK.
     */
    private final int SET_IMAGE_NONE = 0;
    private final int SET_REAL_AVATAR = 1;
    private final int SET_NAME_CARD = 2;
    private int mCurrentSet = 0;
    
    /**
     * Set as soon as the buddy-count task is scheduled, so the count is fetched once per activity
     * instance even though onStart runs on every return to the screen.
     */
    private boolean mHasLoadBuddies = false;
    /**
     * Stays false until the background count finishes, so check() fails and commit stays disabled
     * until then.
     */
    private boolean mIsFriendsNumMoreThanFive = false;
    
    /**
     * Bitmaps held by this activity; each is recycled before it is replaced.
     */
    private Bitmap mAvatarBmp = null;
    private Bitmap mNameCardBmp = null;
    /**
     * Assigned only after an upload returns a valid URL. Their validity is exactly what
     * checkIsSetAvatar and checkIsSetNameCard test.
     */
    private String mAvatarUrl;
    private String mNameCardUrl;  // URL of Name card
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.man_verify);
        
        mImageWorker = new ImageWorker(this);
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));        
        mPhotoController = new PhotoController(this, mImageWorker);
        
        // initData runs after initView and creates mSetAvatar, which the avatar and name-card
        // click branches use. If the group id is empty it calls finish() instead.
        initView();
        initData();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImageWorker.stop();
    }
    
    private void initView() {
        mBindMobileTv = (TextView)findViewById(R.id.man_verify_bind_mobile_tv);
        mBindMobileArea = findViewById(R.id.man_verify_bind_mobile_area);
        mBindMobileArea.setOnClickListener(mClickListener);
        mFriendsNumTv = (TextView)findViewById(R.id.man_verify_friends_num_tv);
        
        mRealNameTagIv = (TextView)findViewById(R.id.man_verify_name_hit_tv);
        mRealNameTv = (TextView)findViewById(R.id.man_verify_name_tv);
        mRealNameArea = findViewById(R.id.man_verify_name_area);
        mRealNameArea.setOnClickListener(mClickListener);
        
        mAvatarIv = (ImageView)findViewById(R.id.man_verify_avatar_iv);
        mAvatarArea = findViewById(R.id.man_verify_avatar_area);
        mAvatarTagIv = (TextView)findViewById(R.id.man_verify_avatar_tag_tv);
        mAvatarArea.setOnClickListener(mClickListener);
        
        mNameCardArea = findViewById(R.id.man_verify_namecard_area);
        mNameCardTagIv = (TextView)findViewById(R.id.man_verify_namecard_tag_iv);
        mNameCardIv = (ImageView)findViewById(R.id.man_verify_namecard_iv);
        mNameCardArea.setOnClickListener(mClickListener);
        
        SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        mCommitBtn = (TopButtonV6) (titleBar.getRightView());
        mCommitBtn.setType(1);
        mCommitBtn.setOnClickListener(mClickListener);
    }
    
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each branch records a statistic action id before it starts its flow.
            switch (v.getId()) {
            case R.id.man_verify_bind_mobile_area:
                MiliaoStatistic.recordAction(GlobalData.app(), 2543);
                gotoBindAccessPhone();
                break;
            case R.id.man_verify_name_area:
                MiliaoStatistic.recordAction(GlobalData.app(), 2544);
                showInputRealNameDialog();
                break;
            case R.id.man_verify_avatar_area:
            {
                MiliaoStatistic.recordAction(GlobalData.app(), 2545);
                // Marks the avatar as the pending image and asks for a square 1:1 crop before
                // starting the generic avatar-setting flow.
                mCurrentSet = SET_REAL_AVATAR;
                mSetAvatar.aspectX = 1;
                mSetAvatar.aspectY = 1;
                onClickSetAvatar();
            }
                break;
            case R.id.man_verify_namecard_area:
            {
                MiliaoStatistic.recordAction(GlobalData.app(), 2546);
                // The name card uses an 8:5 crop and goes straight to SetMucAvatar.takeCameraPhoto
                // instead of onClickSetAvatar.
                mCurrentSet = SET_NAME_CARD;
                mSetAvatar.aspectX = 8;
                mSetAvatar.aspectY = 5;
                mSetAvatar.takeCameraPhoto();
            }
                break;
            case R.id.titlebar_right_text:  // Commit
                MiliaoStatistic.recordAction(GlobalData.app(), 2489);
                onClickCommit();
                break;
            default:
                break;
            }
        }
        
    };
    
    private void gotoBindAccessPhone() {
        Intent intent = new Intent();
        intent.setClass(this, AddBindAccessActivity.class);
        intent.putExtra("type_add_access", 100);
        startActivity(intent);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        
        // to update view: mMeBuddy, check is friends num more than 5
        mMeBuddy = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
        checkIsFriendsNumMoreThanFive();
        updateView();
    }

    /**
     * Does nothing while mMeBuddy is null. Both image loads read SetMucAvatar.sCropTempFile, and
     * the URL checks only decide whether to load it; the name card is loaded only while
     * mCurrentSet is still SET_NAME_CARD.
     */
    private void updateView() {
        if (mMeBuddy != null) {
            mRealNameTv.setText(mMeBuddy.basicEntry.displayName);
            
            if (CommonUtils.isValidUrl(mMeBuddy.basicEntry.photoUrl)) {
                FileImage fi = new FileImage(SetMucAvatar.sCropTempFile);
                mImageWorker.loadImage(fi, mAvatarIv);
            }
            
            if (CommonUtils.isValidUrl(mNameCardUrl) && mCurrentSet == SET_NAME_CARD) {
                FileImage fi = new FileImage(SetMucAvatar.sCropTempFile);
                mImageWorker.loadImage(fi, mNameCardIv);
            }
            
            check();
        }
    }

    /**
     * Re-runs check() at commit time instead of trusting the button state, since the async
     * callbacks may have changed a condition.
     */
    private void onClickCommit() {
        if (check()) {
            SendAuditTask task = new SendAuditTask(this);
            task.execute();
        }
    }

    private void onClickSetAvatar() {
        mSetAvatar.onClickSetAvatar();
    }

    private void showInputRealNameDialog() {
        // Runs with the dialog text. A null array or empty text is ignored, so the name label and
        // check state stay as they were.
        IEvent<String> positiveEvent = new IEvent<String>() {
            @Override
            public Object run(String... params) {
                if (params != null) {
                    String text = params[0];
                    if (!TextUtils.isEmpty(text)) {
                        UploadNewNickAsyncTask task = new UploadNewNickAsyncTask(MucManVerifyActivity.this);
                        task.mNewNick = text;
                        task.execute();
                    }
                }
                return null;
            }
        };
        AlertDialogUtil.ShowEditDialog(MucManVerifyActivity.this,
                getString(R.string.input_read_name), "", "", positiveEvent,
                getResources().getString(R.string.ppl_ok), 10);
    }
    
    private void initData() {
        Intent i = getIntent();
        // The group id comes from the "big_group_id" extra and is normalised by
        // JIDUtils.formatMucAccount. An empty result finishes the activity before mMeId and
        // mSetAvatar are set.
        mGroupId = i.getStringExtra("big_group_id");
        mGroupId = JIDUtils.formatMucAccount(mGroupId);
        if (TextUtils.isEmpty(mGroupId)) {
            finish();
        } else {
            if (mMeBuddy == null) {
                MyLog.e("mMeBuddy is null!");
            }
            mMeId = XiaoMiJID.getInstance().getUUID();
            mSetAvatar = new SetMucAvatar(MucManVerifyActivity.this);    
        }
    }

    /**
     * Reads the label text rather than mMeBuddy, so a nick shown by
     * UploadNewNickAsyncTask.onPostExecute counts at once.
     */
    private boolean checkIsRealNameValid() {
        boolean isValid = false;
        String allName = mRealNameTv.getText().toString();
        if (!TextUtils.isEmpty(allName)) {
            isValid = true;
        }
        setTagTv(mRealNameTagIv, isValid);
        return isValid;
    }
    
    private boolean checkIsBindMobile() {
        // A missing mMeBuddy counts as not bound, since the async callbacks call check without
        // the guard that updateView has.
        boolean bret = mMeBuddy != null && mMeBuddy.basicEntry.isPhoneBinded();
        setTagTv(mBindMobileTv, bret);
        return bret;
    }
    
    private void checkIsFriendsNumMoreThanFive() {
        // Runs the count off the UI thread. onPostExecute stores the result, sets the friends icon
        // and re-evaluates the commit button.
        if (!mHasLoadBuddies) {
            AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    // Strictly greater than five: a count of 5 gives false and a count of 6 gives
                    // true.
                    return BuddyCache.getBuddyCount(1) > 5;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    setIsFriendNumMoreThanFive(result);
                    check();
                }
            };
            AsyncTaskUtils.exe(0, task, new Void[]{});
            mHasLoadBuddies = true;
        }
    }
    
    private void setIsFriendNumMoreThanFive(boolean isMoreThanFive) {
        mIsFriendsNumMoreThanFive = isMoreThanFive;
        setTagTv(mFriendsNumTv, isMoreThanFive);
    }
    
    /**
     * Shows icon_bind when valid and icon_unbind otherwise. setBounds is required because
     * setCompoundDrawables draws with the drawable's existing bounds, unlike the
     * WithIntrinsicBounds variant.
     */
    private void setTagTv(TextView tagIv, boolean isValid) {
        if (isValid) {
            Drawable leftDrawable = getResources().getDrawable(R.drawable.icon_bind);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            tagIv.setCompoundDrawables(leftDrawable, null, null, null);
        } else {
            Drawable leftDrawable = getResources().getDrawable(R.drawable.icon_unbind);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            tagIv.setCompoundDrawables(leftDrawable, null, null, null);
        }
    }
    
    private boolean check() {
        // Uses non-short-circuit & so every check runs and every label's icon refreshes even after
        // one fails. For example, with no phone bound the name, avatar and name-card icons still
        // update.
        boolean isValid = checkIsBindMobile() & mIsFriendsNumMoreThanFive 
                & checkIsRealNameValid() & checkIsSetAvatar() & checkIsSetNameCard();
        if (isValid) {
            mCommitBtn.setEnabled(true);
        } else {
            mCommitBtn.setEnabled(false);
        }
        return isValid;
    }
    
    private boolean checkIsSetNameCard() {
        boolean bret = false;
        if (CommonUtils.isValidUrl(mNameCardUrl)) {
            bret = true;
        }
        setTagTv(mNameCardTagIv, bret);
        return bret;
    }
    
    private boolean checkIsSetAvatar() {
        boolean bret = false;
        if (CommonUtils.isValidUrl(mAvatarUrl)) {
            bret = true;
        }
        setTagTv(mAvatarTagIv, bret);
        return bret;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result clears the pending image type, so a later upload callback
        // is not routed to the avatar or the name card.
        if (resultCode != Activity.RESULT_OK) {
            mCurrentSet = SET_IMAGE_NONE;
            return;
        }
        switch (requestCode) {
        // These two request codes are forwarded to SetMucAvatar unchanged.
        case 111101:
        case 111102:
            if (mSetAvatar != null) {
                mSetAvatar.onActivityResult(requestCode, resultCode, data);
            }
            break;
        // This request code triggers the upload. Both branches use the same callback, which tells
        // the avatar and the name card apart through mCurrentSet.
        case 111103:
            if (mSetAvatar != null && resultCode == Activity.RESULT_OK) {
                MyLog.e("MucManVerifyActivity onActivityResult resultCode == RESULT_OK. SetMucAvatar.sCropTempFile == " + SetMucAvatar.sCropTempFile);
                if (mCurrentSet == SET_REAL_AVATAR) {
                    mSetAvatar.uploadAvatarToServer(mSetAvatarCallBack);
                } else if (mCurrentSet == SET_NAME_CARD) {
                    mSetAvatar.uploadAvatarToServer(mSetAvatarCallBack);
                }
            }
            break;
        default:
            break;
        }
    }

    private ICallBack mSetAvatarCallBack = new ICallBack() {
        @Override
        public void onPostExecute(Object result) {
            // String.valueOf turns a null result into the text "null". Only a value that passes
            // isValidUrl changes any state or re-runs check().
            String url = String.valueOf(result);
            if (CommonUtils.isValidUrl(url)) {
                switch (mCurrentSet) {
                case SET_REAL_AVATAR:
                    // Stores the URL after it passes through PhotoNameUtil.getOriginalAvatarUrl,
                    // and this stored value is what checkIsSetAvatar tests.
                    mAvatarUrl = PhotoNameUtil.getOriginalAvatarUrl(url);
                    // Frees the previous avatar bitmap before decoding the compressed temp file
                    // within 200x200. If decoding yields null, the old image stays in the view.
                    if (mAvatarBmp != null && !mAvatarBmp.isRecycled()) {
                        mAvatarBmp.recycle();
                    }
                    mAvatarBmp = CommonUtils.decodeFile(SetMucAvatar.sCompressTempFile, 200, 200);
                    if (mAvatarBmp != null) {
                        mAvatarIv.setImageBitmap(mAvatarBmp);
                    }
                    check();
                    break;
                case SET_NAME_CARD:
                    // Stores the name-card URL after it passes through
                    // PhotoNameUtil.getOriginalAvatarUrl. SendAuditTask sends this value.
                    mNameCardUrl = PhotoNameUtil.getOriginalAvatarUrl(url);
                    if (mNameCardBmp != null && !mNameCardBmp.isRecycled()) {
                        mNameCardBmp.recycle();
                    }
                    // The name card is decoded from the crop temp file, not the compressed one,
                    // within a wider 400x200 bound.
                    mNameCardBmp = CommonUtils.decodeFile(SetMucAvatar.sCropTempFile, 400, 200);
                    if (mNameCardBmp != null) {
                        mNameCardIv.setImageBitmap(mNameCardBmp);
                    }
                    check();
                    break;
                default:
                    break;
                }
            }
        }
    };

    /**
     * Reloads the self entry from the local store and redraws through updateView, which also
     * re-runs check().
     */
    private BasicUpdateAsyncTask.Refresh mRefreshFromServer = new BasicUpdateAsyncTask.Refresh() {
        @Override
        public void refresh() {
            MyLog.e("MucManVerifyActivity BasicUpdateAsyncTask.Refresh refresh");
            mMeBuddy = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
            updateView();
        }
    };
    
    /**
     * Submits the verification with the user id, the group id and the name-card URL.
     */
    private class SendAuditTask extends UpdatingTask {
        protected SendAuditTask(Activity context) {
            super(context);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean bret = MucManager.getInstance(mContext).sendMucAudi(mMeId,
                    mGroupId, mNameCardUrl);
            return bret;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // On success the activity returns RESULT_OK and closes. On failure it stays open and
            // shows MucManager's error string, or nothing if that string is empty.
            if (result) {
                MucManVerifyActivity.this.setResult(Activity.RESULT_OK);
                MucManVerifyActivity.this.finish();
            } else {
                String error = MucManager.getInstance(mContext).getErrorStr();
                if (!TextUtils.isEmpty(error)) {
                    ToastUtils.showToast(MucManVerifyActivity.this, error);
                }
            }
        }
    }

    /**
     * 上传更新头像的URL到小米服务器
     * @see #updateAvatarUrlToDB
     */
    private boolean updateAvatarUrlToServer() {
        boolean success = false;
        // The uuid is the local part of accountName. It is sent as a form field and also formatted
        // into the profile URL, with photoUrl posted as "head".
        String uuid = JIDUtils.getSmtpLocalPart(mMeBuddy.basicEntry.accountName);
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        NameValuePair headPair = new BasicNameValuePair("head", mMeBuddy.basicEntry.photoUrl);
        list.add(headPair);
        NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
        list.add(uuidPair);
        
        String url = String.format(XMConstants.UPDATE_PROFILE, uuid);
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, list,
                    new HttpV3PostProcessorMilink(), true);
            if (!TextUtils.isEmpty(result)) {
                JSONObject retObj = new JSONObject(result);
                // Success requires a JSON response whose "S" field equals "ok", ignoring case. An
                // empty response or malformed JSON returns false.
                if (retObj.has("S") && retObj.getString("S").equalsIgnoreCase("ok")) {
                    success = true;
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return success;
    }
    
    /**
     * 更新旧数据库
     * @see #updateAvatarUrlToServer
     */
    private synchronized boolean updateAvatarUrlToDB() {
        // Writes photoUrl to the local buddy row that matches accountName, and returns true
        // whatever the update does.
        ContentValues values = new ContentValues();
        values.put("photo_url", mMeBuddy.basicEntry.photoUrl);
        WifiMessage.Buddy.updateBuddy(MucManVerifyActivity.this, values,
                mMeBuddy.basicEntry.accountName);
        return true;
    }
    
    private class UploadNewNickAsyncTask extends UpdatingTask {
        /**
         * Must be assigned before execute(). showInputRealNameDialog sets it to non-empty dialog
         * text.
         */
        String mNewNick;
        
        protected UploadNewNickAsyncTask(Activity context) {
            super(context);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            // Posts the new nick together with the uuid, which is also formatted into
            // UPDATE_NICK_URL.
            NameValuePair nickPair = new BasicNameValuePair("nick", mNewNick);
            list.add(nickPair);
            // update to Server
            String uuid = JIDUtils.getSmtpLocalPart(mMeBuddy.basicEntry.accountName);
            NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
            list.add(uuidPair);
            String url = String.format(XMConstants.UPDATE_NICK_URL, uuid);
            try {
                String result = HttpHelper.httpRequest(GlobalData.app(), url,
                        list, new HttpV3PostProcessorMilink(), true);
                if (TextUtils.isEmpty(result)) {
                    return false;
                }
                JSONObject retObj = new JSONObject(result);
                // Only an "S" value of "ok" (any case) updates the in-memory display name and the
                // account's nick. Every other outcome returns false and leaves both unchanged.
                if (retObj.has("S")
                        && retObj.getString("S").equalsIgnoreCase("ok")) {
                    ContentValues values = new ContentValues();
                    values.put("display_name", mNewNick);        
                    mMeBuddy.basicEntry.displayName = mNewNick;
                    
                    XiaoMiJID.getInstance(MucManVerifyActivity.this).updateNick(mNewNick);
                    return true;
                }

            } catch (JSONException e) {
                MyLog.e(e);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The label changes only on success, but check() runs either way so the name icon and
            // the commit button match the current label.
            if (result) {
                mRealNameTv.setText(mNewNick);
            }
            check();
        }

    }
}
