/*
 * Offers the newest gallery picture for sending. In the background it reads the most recently
 * added MediaStore image. If that file was modified within the last few minutes and differs from
 * the path saved in preferences, it saves the path and returns it. On the main thread a popup with
 * its thumbnail is shown over mParent at the given gravity and offsets. Tapping the thumbnail
 * opens MultiImagePreviewActivity for a result with REQUEST_PIC_CODE, through the activity or
 * fragment the constructor recorded. A second task dismisses the popup after six seconds.
 */
package com.xiaomi.channel.asynctask;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.image.ThumbnailImage;
import com.xiaomi.channel.image.activity.MultiImagePreviewActivity;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.ui.fragment.BaseFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OpenRecentPictureTask extends AsyncTask<Void, Void, String> {
    /**
     * Built in onPostExecute; it is set back to null after dismissal, so whichever of the click
     * handler and the six-second timer runs second finds nothing to dismiss.
     */
    private PopupWindow mPopupWindow;
    private Activity mActivity;
    private View mParent;
    /**
     * x and y are the offsets passed to showAtLocation together with mGravity, relative to
     * mParent.
     */
    private int x;
    private int y;
    private int mGravity;
    private Fragment mFragment;
    private android.support.v4.app.Fragment mFragmentV4;
    /**
     * Path read back from preferences in doInBackground; a newest picture with this same path is
     * not offered.
     */
    private String mLastFilePath = null;
    /**
     * Preference key for the last offered path; because it outlives each task instance, a picture
     * offered by an earlier task is skipped by later ones.
     */
    public final String LAST_SEND_FILE_PATH_KEY = "last_send_file_path";
    /**
     * Set by each constructor and read only in the click handler, to pick which object starts the
     * preview activity.
     */
    private ContextType contextType;

    enum ContextType {ACTIVITY,FRAGMENT,BASE_FRAGMENT}

    /**
     * Taken once when the class is initialised; every preview start in the click handler uses it,
     * so the result comes back with this code.
     */
    public static final int REQUEST_PIC_CODE = GlobalData.getRequestCode();

    public OpenRecentPictureTask(Activity activity, View parent, int gravity, int offsetX, int offsetY) {
        mActivity = activity;
        contextType = ContextType.ACTIVITY;
        mParent = parent;
        this.x = offsetX;
        this.y = offsetY;
        mGravity = gravity;
    }

    public OpenRecentPictureTask(Fragment fragment, View parent, int gravity, int offsetX, int offsetY) {
        mFragment = fragment;
        contextType = ContextType.FRAGMENT;
        // The activity is captured now; for an unattached fragment getActivity returns null, and
        // onPostExecute then shows nothing.
        mActivity = fragment.getActivity();
        mParent = parent;
        this.x = offsetX;
        this.y = offsetY;
        mGravity = gravity;

    }

    /**
     * Support fragments that are BaseFragment start the preview through
     * startActivityForResultByEventBus. Other support fragments get FRAGMENT, and the click
     * handler then starts the preview through mFragmentV4, since this constructor leaves
     * mFragment null.
     */
    public OpenRecentPictureTask(android.support.v4.app.Fragment fragment, View parent, int gravity, int offsetX, int offsetY) {
        mFragmentV4 = fragment;
        if(fragment instanceof BaseFragment){
            contextType = ContextType.BASE_FRAGMENT;
        }else {
            contextType = ContextType.FRAGMENT;
        }
        mActivity = fragment.getActivity();
        mParent = parent;
        this.x = offsetX;
        this.y = offsetY;
        mGravity = gravity;
    }

    @Override
    protected String doInBackground(Void... params) {
        if (!isCancelled()) {
            String showFilePath = null;
            // Only the file path column is read, sorted by date_added descending, so the first row
            // is the image added last.
            Uri mImageCaptureUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Images.Media.DATA};
            String sortOrder = "date_added" + " desc";

            Cursor cursor = GlobalData.app().getContentResolver()
                    .query(mImageCaptureUri, projection, null, null, sortOrder);
            // Only the first row is examined; an empty or null cursor leaves showFilePath null.
            if (cursor != null && cursor.moveToFirst()) {
                String filePath = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));
                File imageFile = new File(filePath);
                if (imageFile != null && imageFile.exists()) {
                    long fileTimeStamp = imageFile.lastModified();
                    // Example with a limit of 3: now 14:05, file modified 14:03 the same day gives
                    // 2 minutes and counts; modified 14:02 gives 3 and is rejected.
                    if (isRecentlyPicture(fileTimeStamp, 3)) {
                        mLastFilePath = MLPreferenceUtils.getSettingString(GlobalData.app(), LAST_SEND_FILE_PATH_KEY, "");
                        // The path is saved before it is returned, so a second run on the same
                        // newest picture finds it equal and returns null.
                        if (!filePath.equals(mLastFilePath)) {
                            // 最新的图片
                            MLPreferenceUtils.setSettingString(GlobalData.app(), LAST_SEND_FILE_PATH_KEY, filePath);
                            showFilePath = filePath;
                        }
                    }
                }
            }
            // Closed on every path after the query, including when no row was found or the file
            // was rejected.
            if (cursor != null) {
                cursor.close();
            }

            return showFilePath;
        }
        // A task cancelled before this point returns null, which onPostExecute treats as nothing
        // to show.
        return null;
    }

    @Override
    protected void onPostExecute(final String result) {
        super.onPostExecute(result);
        if (!isCancelled()) {
            // A null or empty result means no fresh picture; a missing or finishing activity also
            // means no popup is built.
            if (!TextUtils.isEmpty(result) && mActivity != null && !mActivity.isFinishing()) {
                LinearLayout maySendPicLayout = (LinearLayout)LayoutInflater.from(mActivity).inflate(R.layout.recently_send_pic_layout, null);
                LinearLayout.LayoutParams nemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                maySendPicLayout.setLayoutParams(nemLayoutParams);
                // Padding of 10dp at the sides and 6.67dp at top and bottom, converted to pixels.
                maySendPicLayout.setPadding(DisplayUtils.dip2px(10), DisplayUtils.dip2px(6.67f), DisplayUtils.dip2px(10), DisplayUtils.dip2px(6.67f));
                MLDraweeView maySendPic = (MLDraweeView) maySendPicLayout.findViewById(R.id.may_send_pic);
                maySendPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The one path is passed as both the image list and the already chosen
                        // list, with position 0 and at most one selection, so the preview opens on
                        // this picture already selected.
                        ArrayList<String> allList = new ArrayList<String>();
                        allList.add(result);

                        // go to MultiImagePreviewActivity
                        Intent intent = new Intent();
                        intent.setClass(mActivity, MultiImagePreviewActivity.class);
                        intent.putExtra("max_selected_count", 1);
                        intent.putExtra("extra_is_from_wall", false);
                        intent.putStringArrayListExtra("extra_image_list", allList);
                        intent.putStringArrayListExtra("extra_chosed_list", allList);
                        intent.putExtra("extra_position", 0);
                        intent.putExtra("result_is_high_quality", false);
                        if(contextType.equals(ContextType.ACTIVITY)){
                            mActivity.startActivityForResult(intent, REQUEST_PIC_CODE);
                        }else if(contextType.equals(ContextType.FRAGMENT)){
                            if (mFragment != null) {
                                mFragment.startActivityForResult(intent, REQUEST_PIC_CODE);
                            } else if (mFragmentV4 != null) {
                                mFragmentV4.startActivityForResult(intent, REQUEST_PIC_CODE);
                            }
                        }else if(contextType.equals(ContextType.BASE_FRAGMENT)){
                            if(mFragmentV4 instanceof BaseFragment){
                                ((BaseFragment)mFragmentV4).startActivityForResultByEventBus(intent, REQUEST_PIC_CODE);
                            }
                        }
                        // Dismissed after the preview is started; nulling the field makes the
                        // timer task skip its own dismiss.
                        if (mPopupWindow != null && mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                            mPopupWindow = null;
                        }
                    }
                });
                // The thumbnail is requested at the size the inflated layout gives may_send_pic
                // and centre-cropped to fill it.
                ViewGroup.LayoutParams layoutParams = maySendPic.getLayoutParams();
                ThumbnailImage thumbnailImage = new ThumbnailImage(result, layoutParams.height, layoutParams.width);
                FrescoImageWorker.loadImage(thumbnailImage, maySendPic, ScalingUtils.ScaleType.CENTER_CROP);
                // A wrap-content popup; setting a background together with outside-touchable and
                // focusable lets a touch outside it or the back key close it.
                mPopupWindow = new PopupWindow(maySendPicLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.setFocusable(true);
                mPopupWindow.showAtLocation(mParent, mGravity, x, y);
                //6s后自动消失
                AsyncTask<Void, Void, Void> oneTask = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            // The wait runs on a background thread; the dismissal runs in
                            // onPostExecute on the main thread, where the popup may be touched.
                            Thread.sleep(6000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // Skipped if a tap already cleared the field or an outside touch closed
                        // the popup, so isShowing is false.
                        if (mPopupWindow != null && mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                            mPopupWindow = null;
                        }
                    }
                };
                AsyncTaskUtils.exe(1, oneTask);
            }
        }
    }

    /**
     * Formats both times as text, and requires the same calendar day and a minute difference from
     * 0 up to MaxMiniute minus one; seconds are ignored.
     */
    public boolean isRecentlyPicture(long timeStamp,int MaxMiniute){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		/*设定按时间和分钟来判断，如果是同一天，且当前时间与图片创建时间的分钟数之差小于MaxMiniute，返回true
		 * 用来判断最新的图片是否产生
		 */
        Date curDate = new Date();
        Date picDate = new Date(timeStamp);
        String curDateStr = sdf.format(curDate);
        String picDateStr = sdf.format(picDate);
        try{
            // The first ten characters are the yyyy-MM-dd part, so pictures from another day give
            // false even when only minutes apart, such as 23:59 and 00:01.
            if(curDateStr.substring(0, 10).equals(picDateStr.substring(0, 10))){
                int curHour = Integer.parseInt(curDateStr.substring(11, 13));
                int curMiniute = Integer.parseInt(curDateStr.substring(14, 16));
                int picHour = Integer.parseInt(picDateStr.substring(11, 13));
                int picMiniute = Integer.parseInt(picDateStr.substring(14, 16));
                // Difference of minutes since midnight: now 14:05 and picture 13:58 give 845 - 838
                // = 7. Because seconds are dropped, 14:02:59 against 14:05:00 gives 3, while
                // 14:04:59 against 14:05:00 gives 1.
                int tempMiniute = (curHour * 60 + curMiniute) - (picHour * 60 + picMiniute);
                // A negative difference, from a timestamp later than the current time, also yields
                // false.
                if (tempMiniute < MaxMiniute && tempMiniute >= 0){
                    return true;
                }
            }
        } catch (Exception e) {
            MyLog.e(e);
        }
        return false;
    }

}
