/*
 * Runs a verification screen for one group, where the user supplies a real name, an avatar photo
 * and a name-card photo, and the screen checks a bound mobile and a friend count. Each item shows
 * a bound or unbound icon through setTagTv, and check() combines all five results to enable the
 * commit button. Photo clicks set mCurrentSet and a crop aspect on SetMucAvatar, and
 * onActivityResult later passes the picture to the upload. mSetAvatarCallBack then stores the
 * returned URL in the slot that mCurrentSet names and shows a preview decoded from SetMucAvatar's
 * temp file. Commit runs SendAuditTask, which sends the user id, group id and name-card URL
 * through MucManager and finishes with RESULT_OK when it succeeds.
 */
package com.xiaomi.channel.mucinfo.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.asynctask.UpdatingTask;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.IEvent;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.ui.muc.SetMucAvatar;
import com.xiaomi.channel.namecard.utils.PhotoController;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.TopButtonV6;
import com.xiaomi.channel.ui.view.SimpleTitleBar;
import com.xiaomi.channel.utils.AlertDialogUtil;
import com.xiaomi.channel.utils.ICallBack;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MucManVerifyActivity extends BaseActivity {

    private static final String TAG = "MucManVerifyActivity";
    
    private MLDraweeView mAvatarIv;
    private View mAvatarArea;
    
    private ImageView mNameCardIv;
    private View mNameCardArea;
    
    private View mBindMobileArea;
    private TextView mRealNameTv;
    private View mRealNameArea;
    
    private TextView mBindMobileTv;
    private TextView mFriendsNumTv;
    private TextView mRealNameTagIv;
    private TextView mAvatarTagIv;
    private TextView mNameCardTagIv;

    private String mAvatarUrl;
    private String mNameCardUrl;

    private String mGroupId;
    private String mMeId;
    
    private SetMucAvatar mSetAvatar;
    private PhotoController mPhotoController;

    /**
     * mCurrentSet records which image slot the pending photo flow is for. A click sets it, a
     * cancelled activity result resets it to SET_IMAGE_NONE, and onActivityResult and the upload
     * callback both read it.
     */
    private final int SET_IMAGE_NONE = 0;
    private final int SET_REAL_AVATAR = 1;
    private final int SET_NAME_CARD = 2;
    private int mCurrentSet = SET_IMAGE_NONE;

    private TopButtonV6 mCommitBtn;

    /**
     * onStart runs every time the screen becomes visible again, for example after returning from
     * the phone-binding screen, so this flag keeps the friend-count task to one launch per
     * activity instance.
     */
    private boolean mHasLoadBuddies = false;
    private boolean mIsFriendsNumMoreThanFive = false;

    /**
     * The decoded previews are kept in fields so the previous bitmap can be recycled before a new
     * one replaces it.
     */
    private Bitmap mAvatarBmp = null;
    private Bitmap mNameCardBmp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.man_verify);
        mPhotoController = new PhotoController(this);
        initView();
        // initData creates mSetAvatar, so the photo click handlers, which dereference it, depend
        // on this call having run.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mBindMobileTv = (TextView) findViewById(R.id.man_verify_bind_mobile_tv);
        
        mBindMobileArea = findViewById(R.id.man_verify_bind_mobile_area);
        mBindMobileArea.setOnClickListener(mClickListener);
        
        mFriendsNumTv = (TextView) findViewById(R.id.man_verify_friends_num_tv);
        
        mRealNameTagIv = (TextView)  findViewById(R.id.man_verify_name_hit_tv);
        mRealNameTv = (TextView) findViewById(R.id.man_verify_name_tv);
        mRealNameArea = findViewById(R.id.man_verify_name_area);
        mRealNameArea.setOnClickListener(mClickListener);
        
        mAvatarIv = (MLDraweeView) findViewById(R.id.man_verify_avatar_iv);
        mAvatarArea = findViewById(R.id.man_verify_avatar_area);
        mAvatarTagIv = (TextView) findViewById(R.id.man_verify_avatar_tag_tv);
        mAvatarArea.setOnClickListener(mClickListener);
        
        mNameCardArea = findViewById(R.id.man_verify_namecard_area);
        mNameCardTagIv = (TextView) findViewById(R.id.man_verify_namecard_tag_iv);
        mNameCardIv = (ImageView) findViewById(R.id.man_verify_namecard_iv);
        mNameCardArea.setOnClickListener(mClickListener);
        
        SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        // The title bar's right view is the commit button, and its id, titlebar_right_text, is the
        // case that reaches onClickCommit in the click switch.
        mCommitBtn = (TopButtonV6)titleBar.getRightView();
        mCommitBtn.setType(1);
        mCommitBtn.setOnClickListener(mClickListener);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each branch records a statistic action before doing its work.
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
                MiliaoStatistic.recordAction(GlobalData.app(), 2545);
                mCurrentSet = SET_REAL_AVATAR;
                // The avatar is cropped 1:1 and goes through SetMucAvatar.onClickSetAvatar, while
                // the name card is cropped 8:5 and goes straight to takeCameraPhoto.
                mSetAvatar.aspectX = 1;
                mSetAvatar.aspectY = 1;
                onClickSetAvatar();
                break;
            case R.id.man_verify_namecard_area:
                MiliaoStatistic.recordAction(GlobalData.app(), 2546);
                mCurrentSet = SET_NAME_CARD;
                mSetAvatar.aspectX = 8;
                mSetAvatar.aspectY = 5;
                mSetAvatar.takeCameraPhoto();
                break;
            case R.id.titlebar_right_text:
                MiliaoStatistic.recordAction(GlobalData.app(), 2489);
                onClickCommit();
                break;
            default:
                break;
            }
        }
    };
    
    /**
     * Opens AddBindAccessActivity with the extra type_add_access set to 100.
     */
    private void gotoBindAccessPhone() {
        Intent intent = new Intent();
        intent.setClass(this, AddBindAccessActivity.class);
        intent.putExtra("type_add_access", 100);
        startActivity(intent);
    }

    
    @Override
    protected void onStart() {
        super.onStart();
        // The friend-count check is guarded by mHasLoadBuddies, so a repeated onStart only calls
        // updateView again.
        checkIsFriendsNumMoreThanFive();
        updateView();
    }

    private void updateView() {
    }

    private void onClickCommit() {
        // check() also refreshes every tag icon and the enabled state of the commit button, so the
        // audit task starts only when all five conditions hold.
        if (check()) {
            SendAuditTask task = new SendAuditTask(this);
            AsyncTaskUtils.exe(1, task);
        }
    }

    /**
     * Sends the audit request off the UI thread. On success it hands RESULT_OK back to the caller
     * and closes the screen. On failure it toasts MucManager's last error text, and shows nothing
     * when that text is empty. The avatar URL and the real name are not part of the request.
     */
    private class SendAuditTask extends UpdatingTask {

        protected SendAuditTask(Activity context) {
            super(context);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean bret = MucManager.getInstance().
                    sendMucAudi(mMeId, mGroupId, mNameCardUrl);
            return bret;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                MucManVerifyActivity.this.setResult(RESULT_OK);
                MucManVerifyActivity.this.finish();
            } else {
                String error = MucManager.getInstance().getErrorStr();
                if (!TextUtils.isEmpty(error)) {
                    ToastUtils.showToast(MucManVerifyActivity.this, error);
                }
            }
        }
    };

    private void onClickSetAvatar() {
        mSetAvatar.onClickSetAvatar();
    }

    /**
     * Receives the upload result, and mCurrentSet chooses the slot that gets it; with
     * SET_IMAGE_NONE nothing is stored. String.valueOf turns a null result into the text "null"
     * instead of throwing, and isValidUrl decides whether to accept it.
     */
    private ICallBack mSetAvatarCallBack = new ICallBack() {
        @Override
        public void onPostExecute(Object result) {
            String url = String.valueOf(result);
            if (CommonUtils.isValidUrl(url)) {
                switch (mCurrentSet) {
                case SET_REAL_AVATAR:
                    mAvatarUrl = PhotoNameUtil.getOriginalAvatarUrl(url);
                    // The isRecycled guard avoids recycling the same bitmap twice before the field
                    // is replaced.
                    if (mAvatarBmp != null && !mAvatarBmp.isRecycled()) {
                        mAvatarBmp.recycle();
                    }
                    // The avatar preview is decoded from the compressed temp file at 200x200. The
                    // name card below uses the crop temp file at 400x200 instead.
                    mAvatarBmp =  CommonUtils.decodeFile(SetMucAvatar.sCompressTempFile, 200, 200);
                    if (mAvatarBmp != null) {
                        mAvatarIv.setImageBitmap(mAvatarBmp);
                    }
                    // Re-running check() flips the avatar tag to the bound icon and may enable
                    // commit.
                    check();
                    break;
                case SET_NAME_CARD:
                    mNameCardUrl = PhotoNameUtil.getOriginalAvatarUrl(url);
                    
                    if (mNameCardBmp != null && !mNameCardBmp.isRecycled()) {
                        mNameCardBmp.recycle();
                    }
                    
                    mNameCardBmp =  CommonUtils.decodeFile(SetMucAvatar.sCropTempFile, 400, 200);
                    if (mNameCardBmp != null) {
                        mNameCardIv.setImageBitmap(mNameCardBmp);
                    }
                    check();
                    break;
                }
            }
        }
    };

    /**
     * A refresh callback that logs the event and calls updateView.
     */
    private BasicUpdateAsyncTask.Refresh mRefreshFromServer = new BasicUpdateAsyncTask.Refresh() {
        @Override
        public void refresh() {
            MyLog.e(TAG + " BasicUpdateAsyncTask.Refresh refresh");
            updateView();
        }
    };

    /**
     * The positive event receives the entered text in objects[0]. A null array or an empty name is
     * ignored; any other name starts UploadNewNickAsyncTask, which writes the name to the screen
     * only if the upload reports success.
     */
    private void showInputRealNameDialog() {
        IEvent<String> positiveEvent = new IEvent<String>() {
            @Override
            public Object run(String... objects) {
                if (objects != null) {
                    String name = objects[0];
                    if (!TextUtils.isEmpty(name)) {
                        UploadNewNickAsyncTask task = new UploadNewNickAsyncTask(MucManVerifyActivity.this);
                        task.mNewNick = name;
                        AsyncTaskUtils.exe(1, task);
                    }
                }
                return null;
            }

        };
        AlertDialogUtil.ShowEditDialog(this,
                getString(R.string.input_read_name), "", "", positiveEvent,
                getResources().getString(R.string.ppl_ok), 10);
    }

    private void initData() {
        // The group id comes from the big_group_id extra and is normalised by
        // JIDUtils.formatMucAccount. When it is empty the screen finishes at once, and mMeId and
        // mSetAvatar stay unset.
        mGroupId = getIntent().getStringExtra("big_group_id");
        mGroupId = JIDUtils.formatMucAccount(mGroupId);
        if (TextUtils.isEmpty(mGroupId)) {
            finish();
            return;
        }
        mMeId = MLAccount.getInstance().getUUID();
        mSetAvatar = new SetMucAvatar(this);
    }

    /**
     * The name counts as valid only when the displayed text is non-empty. That text is set only by
     * a successful UploadNewNickAsyncTask.
     */
    private boolean checkIsRealNameValid() {
        boolean bret = !TextUtils.isEmpty(mRealNameTv.getText().toString());
        setTagTv(mRealNameTagIv, bret);
        return bret;
    }
    
    private boolean checkIsBindMobile() {
        return false;
    }

    /**
     * The flag is set right after launch, not in onPostExecute, so an onStart that arrives while
     * the task is still running does not start a second one. The result flows through
     * setIsFriendNumMoreThanFive and then check().
     */
    private void checkIsFriendsNumMoreThanFive() {
        if (!mHasLoadBuddies) {
            AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean> () {

                @Override
                protected Boolean doInBackground(Void... params) {
                    return false;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    setIsFriendNumMoreThanFive(result);
                    check();
                }
            };
            AsyncTaskUtils.exe(3, task);
            mHasLoadBuddies = true;
        }
    }

    private void setIsFriendNumMoreThanFive(boolean isMoreThanFive) {
        mIsFriendsNumMoreThanFive = isMoreThanFive;
        setTagTv(mFriendsNumTv, isMoreThanFive);
    }

    /**
     * setCompoundDrawables draws using the drawable's own bounds, so setBounds to its minimum size
     * is needed or the icon would have empty bounds. The icon always goes on the left side.
     */
    private void setTagTv(TextView tagIv, boolean isValid) {
        if (isValid) {
            Drawable check = getResources().getDrawable(R.drawable.icon_bind);
            check.setBounds(0, 0, check.getMinimumWidth(), check.getMinimumHeight());
            tagIv.setCompoundDrawables(check, null, null, null);
        } else {
            Drawable check = getResources().getDrawable(R.drawable.icon_unbind);
            check.setBounds(0, 0, check.getMinimumWidth(), check.getMinimumHeight());
            tagIv.setCompoundDrawables(check, null, null, null);
        }
    }
    
    /**
     * For example, with the avatar set but no name-card URL, checkIsSetNameCard returns false, the
     * whole expression becomes false and the commit button is disabled.
     */
    private boolean check() {
        // non-short-circuit '&' so every check runs and refreshes its tag
        boolean bret = (checkIsBindMobile() & mIsFriendsNumMoreThanFive
                & checkIsRealNameValid() & checkIsSetAvatar() & checkIsSetNameCard());
        if (bret) {
            mCommitBtn.setEnabled(true);
        } else {
            mCommitBtn.setEnabled(false);
        }
        return bret;
    }

    /**
     * mNameCardUrl is null until a name-card upload succeeds, so the tag starts in the unbound
     * state.
     */
    private boolean checkIsSetNameCard() {
        boolean bret = CommonUtils.isValidUrl(mNameCardUrl);
        setTagTv(mNameCardTagIv, bret);
        return bret;
    }

    private boolean checkIsSetAvatar() {
        boolean bret = CommonUtils.isValidUrl(mAvatarUrl);
        setTagTv(mAvatarTagIv, bret);
        return bret;
    }

    /**
     * Any non-OK result clears mCurrentSet, so a cancelled pick or crop leaves no slot pending.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            mCurrentSet = SET_IMAGE_NONE;
            return;
        }
        
        switch (requestCode) {
        // The first two request codes are handed to SetMucAvatar to handle. The third starts the
        // upload of the prepared image. Both slots use the same upload call, and the callback
        // tells them apart by mCurrentSet.
        case 111101:
        case 111102:
            if (mSetAvatar != null) {
                mSetAvatar.onActivityResult(requestCode, resultCode, data);
            }
            break;
            
        case 111103:
            if (mSetAvatar != null && resultCode == RESULT_OK) {
                MyLog.e(TAG + " onActivityResult resultCode == RESULT_OK. SetMucAvatar.sCropTempFile == " + SetMucAvatar.sCropTempFile);
                if (mCurrentSet == SET_REAL_AVATAR) {
                    mSetAvatar.uploadAvatarToServer(mSetAvatarCallBack);
                } else if (mCurrentSet == SET_NAME_CARD) {
                    mSetAvatar.uploadAvatarToServer(mSetAvatarCallBack);
                }
            }
            break;
        }
    }
    
    private boolean updateAvatarUrlToServer() {
        return false;
    }
    
    /**
     * Returns true, and UploadAvatarAsyncTask uses that value as its success result. It is
     * synchronized on the activity instance.
     */
    private synchronized boolean updateAvatarUrlToDB() {
        ContentValues cv = new ContentValues();
        return true;
    }

    /**
     * Uploads mFile as the user's avatar. The uuid and slave=0 parameters go into the query of
     * UPLOAD_AVATAR_URL formatted with mMeId. Utils.prepareParameters may add to the list, and if
     * it returns false the task fails. The task is marked non-cancelable.
     */
    private class UploadAvatarAsyncTask extends UpdatingTask {

        String mFile;
        
        public UploadAvatarAsyncTask(Activity context) {
            super(context);
            mCancelable = false;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A null or empty path fails before any network work is done.
            if (TextUtils.isEmpty(mFile)) {
                return false;
            }
            File file = new File(mFile);
            List<NameValuePair> httpParams = new ArrayList<NameValuePair>();
            httpParams.add(new BasicNameValuePair("uuid", mMeId));
            httpParams.add(new BasicNameValuePair("slave", "0"));
            Uri uri = Uri.parse(String.format(XMConstants.UPLOAD_AVATAR_URL, mMeId));
            Uri.Builder builder = uri.buildUpon();
            if (!Utils.prepareParameters(MucManVerifyActivity.this, httpParams)) {
                return false;
            }
            for (NameValuePair p : httpParams) {
                builder.appendQueryParameter(p.getName(), p.getValue());
            }
            String result;
            try {
                // The whole file, from offset 0 to file.length(), is sent under the form field
                // "file".
                result = Utils.uploadMediaFile(MucManVerifyActivity.this, builder.toString(), file, 0L, file.length(), "file", null);
                if (TextUtils.isEmpty(result)) {
                    return false;
                }
                JSONObject retObj = new JSONObject(result);
                // The has check avoids a JSONException when "S" is missing. The value of "R" is
                // read but not kept; if "R" is absent, getString throws JSONException and the task
                // returns false.
                if (retObj.has("S") && (retObj.getString("S")).equalsIgnoreCase("ok")) {
                    retObj.getString("R");
                    return updateAvatarUrlToDB();
                }
            } catch (IOException e) {
                MyLog.e(e);
            } catch (JSONException e) {
                MyLog.e(e);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // On success the avatar is reloaded from mAvatarUrl with Fresco using center crop.
            // check() runs whatever the result, so the tags always reflect the latest state.
            if (result) {
            	 HttpImage shi = new HttpImage(mAvatarUrl);
                 FrescoImageWorker.loadImage(shi, mAvatarIv, ScalingUtils.ScaleType.CENTER_CROP);
            }
            check();
        }
    };

    /**
     * Builds a "nick" parameter from mNewNick. Only a true result copies the name into
     * mRealNameTv, and that text is what checkIsRealNameValid tests.
     */
    private class UploadNewNickAsyncTask extends UpdatingTask {

        String mNewNick;

        protected UploadNewNickAsyncTask(Activity context) {
            super(context);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            NameValuePair param = new BasicNameValuePair("nick", mNewNick);
            list.add(param);
            boolean isSuccess = false;
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                mRealNameTv.setText(this.mNewNick);
            }
            check();
        }
    }

}
