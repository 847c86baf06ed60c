/*
 * Builds a QR code bitmap on a background task, saves it as a PNG in the app cache directory and
 * shows it in an ImageView. On the plain path, used for a group detail page URL or a URL given
 * directly, onPreExecute shows a cached image and cancels the task; otherwise doInBackground
 * encodes the URL with ZXing through generateBarcode. On the path chosen when the MucInfo reports
 * isPrivate, doInBackground reads a stored expiry time and code from preferences and asks the
 * server to validate the code. If that fails, it asks the server for a new code, stores it and
 * fills GROUP_INFO_URL_FORMAT with it before encoding. onPostExecute puts the bitmap on screen
 * and, on that path, shows the expiry date or a failure message.
 */
package com.xiaomi.channel.namecard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.xiaomi.channel.R;
import com.xiaomi.channel.barcodescanner.BarCodeUtils;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.reader.BitmapReader;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.base.preference.PreferenceUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.network.HttpHelper;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GenerateBarcodeTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Prefix of the cached image file name, and also the suffix of the per-user, per-group
     * preference key that holds the server code.
     */
    protected final static String strBarcodeFilename = "myBarcode";

    /**
     * Suffix of the preference key that holds the code's expiry time in epoch milliseconds.
     */
    protected final static String Barcode_EXPIRE_Preference = "exspire";
    protected final static String Barcode_Preference = "myBarcode";
    protected ImageView mBarcodeImageView = null;
    protected Bitmap mBarcodeBitmap = null;
    protected String mUrl = null;
    protected Activity mActivity = null;
    /**
     * Both constructors overwrite this default; the value is used as the QR width and height in
     * pixels and as part of the cache file name.
     */
    protected int mDimention = DisplayUtils.dip2px(225);
    /**
     * True when the MucInfo given to the first constructor reports isPrivate; it selects the
     * server-backed path in doInBackground and the expiry text in onPostExecute.
     */
    private boolean isGroupBarcode = false;
    
    private long mBarcodeExpireTime;
    private boolean misBarcodeValid;
    private String mUuid = null;
    private String mGid = null;
    private String mBarcode = null;
    private String mBarcodePreference = null;
    private String mBarcodeExpirePreference = null;
    /**
     * Set only on the isPrivate path and null otherwise, which the null checks in onPostExecute
     * and showExpireTime rely on.
     */
    MLTextView barcodeExpire;
    
    // 群二维码相关
    static final String MUC_INFO_URL_FORMAT = "http://www.messenger.example/discovery/detail-%s-0.html";
    /**
     * doInBackground fills this with groupId, createTime, expireTime and qrcode, in that order.
     * %1s is a minimum width of 1, not a position, so the arguments go in order and are not cut.
     * parseGroupBarcodeInfo splits the same shape back apart on commas and underscores.
     */
    static final String GROUP_INFO_URL_FORMAT = "groupId_%1s,createTime_%2s,expireTime_%3s,qrcode_%4s";
    
    public GenerateBarcodeTask (MucInfo muc, String uuid, ImageView imageView, MLTextView barcodeExpire, int dimention, Activity activity) {
        isGroupBarcode = muc.isPrivate();
        mUuid = uuid;
        mGid = muc.getGroupId();
        
        // Both keys combine uuid and gid, so each user and group pair keeps its own stored code
        // and expiry. With uuid u and gid g they are ugmyBarcode and ugexspire.
        mBarcodePreference = mUuid + mGid + strBarcodeFilename;
        mBarcodeExpirePreference = mUuid + mGid + Barcode_EXPIRE_Preference;
        if (!isGroupBarcode) {
            // The gid replaces %s in the detail page URL, and a # plus the id from
            // getGroupIdWithMuc is appended.
            mUrl = String.format(MUC_INFO_URL_FORMAT, mGid) + "#" + muc.getGroupIdWithMuc();
        } else {
            this.barcodeExpire = barcodeExpire;
            // mUrl stays an unfilled template here; doInBackground formats it once the server has
            // returned a code, and String.format leaves the appended # part as it is.
            mUrl = GROUP_INFO_URL_FORMAT + "#" + muc.getGroupIdWithGroup();
        }
        mBarcodeImageView = imageView;
        mDimention = dimention;
        mActivity = activity;
    }
    
    /**
     * mGid stays null here, so the cache file is keyed by the URL and the task takes the plain
     * encode path.
     */
    public GenerateBarcodeTask (String url, ImageView imageView, int dimention, Activity activity) {
        mUrl = url;
        mBarcodeImageView = imageView;
        mDimention = dimention;
        mActivity = activity;
    }
    
    /**
     * Example: cache dir /c, key 123 and size 225 give /c/myBarcode_123_225.
     */
    protected static String buildBarcodeImageFilePath(String cachePath, String Filename,String keyUrl ,String strDimention){
        return cachePath + '/' + Filename + '_' + keyUrl + '_' + strDimention;
    }

    /**
     * The file is keyed by mGid, or by the url with slashes replaced when there is no gid. A decode
     * that runs out of memory counts as missing, and this returns true only when a bitmap was
     * actually decoded.
     */
    public boolean isBarcodeImageExist () {
        boolean isImageExist = false;
        // This must build the same key as generateBarcode so that a saved image is found again;
        // the size is part of the name, so each size has its own file.
        String barcodeImageFilePath = buildBarcodeImageFilePath(mActivity.getCacheDir().getAbsolutePath(),
                strBarcodeFilename, TextUtils.isEmpty(mGid) ? mUrl.replace('/', '_') : mGid, String.valueOf(mDimention));
        File barcodeImageFile = new File(barcodeImageFilePath);
        if (barcodeImageFile.exists()) {
            try {
                mBarcodeBitmap = BitmapReader.decodeBmpFromFile(barcodeImageFilePath, null);
            } catch (OutOfMemoryError e) {
                // ignore
            }
            if (mBarcodeBitmap != null) {
                isImageExist = true;
            }
        }
        return isImageExist;
    }

    @Override
    protected void onPreExecute() {
        // Only the plain path trusts the cached file without further checks. Per the AsyncTask
        // contract, a cancelled task gets onCancelled instead of onPostExecute, and the view
        // already holds the cached image.
        if (!isGroupBarcode && isBarcodeImageExist()) {
            mBarcodeImageView.setImageBitmap(mBarcodeBitmap);
            cancel(true);
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (isGroupBarcode) {
            // A missing preference reads as 0, which is never later than now, so a first run goes
            // straight to requesting a new code.
            mBarcodeExpireTime = PreferenceUtils.getSettingLong(mActivity, mBarcodeExpirePreference, 0);
            // 如果有预期时间，可能存在二维码信息
            if (mBarcodeExpireTime > System.currentTimeMillis()) {
                mBarcode = PreferenceUtils.getSettingString(mActivity, mBarcodePreference, "");
                // This is a network call on the background thread. A false result or a missing
                // cached image both fall through to requesting a fresh code.
                misBarcodeValid = validateBarcodeBitmap(mActivity, mUuid, mGid, mBarcode) ;
                // 如果可用
                if (misBarcodeValid && isBarcodeImageExist()) {
                    return true;
                }
            }
            // 直接请求创建二维码
            GroupBarcodeInfo barcodeInfo = createBarcodeBitmap(mActivity, mUuid, mGid);
            if (barcodeInfo == null) {
                return false;
            }
            
            // 保存新的二维码信息
            mBarcodeExpireTime = barcodeInfo.expireTime;
            // Expiry and code are stored before encoding so a later run can reuse them until the
            // expiry time passes.
            PreferenceUtils.setSettingLong(mActivity, mBarcodeExpirePreference, barcodeInfo.expireTime);
            PreferenceUtils.setSettingString(mActivity, mBarcodePreference, barcodeInfo.qrcode);
            // 生成二维码文件
            mUrl = String.format(mUrl, barcodeInfo.groupId, barcodeInfo.createTime, barcodeInfo.expireTime, barcodeInfo.qrcode);
        } 
        // Both paths end here. The file is keyed by gid when one is set, so a fresh group code
        // overwrites the earlier image of the same size.
        mBarcodeBitmap = generateBarcode(mActivity, mDimention, mUrl, mGid);
        if (mBarcodeBitmap == null) {
            return false;
        }
        return true;
    }

    public Bitmap getBarcodeBitmap() {
        return mBarcodeBitmap;
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        if (result) {
            mBarcodeImageView.setImageBitmap(mBarcodeBitmap);
            if (isGroupBarcode) {
                showExpireTime(mBarcodeExpireTime, barcodeExpire);
            }
        } else {
            // Failure text is shown only on the isPrivate path, where the expiry view was passed
            // in.
            if (isGroupBarcode && barcodeExpire != null) {
                barcodeExpire.setText(mActivity.getString(R.string.get_barcode_failed));
            }
        }
    }
    
    /**
     * Encodes url as a QR code of dimention by dimention pixels, saves it as a PNG under the same
     * key that isBarcodeImageExist reads, and returns it. An encoding, save or memory failure
     * deletes the file if it exists and returns null.
     */
    public static Bitmap generateBarcode(Activity activity, int dimention, String url, String gid) {
        String barcodeImageFilePath = buildBarcodeImageFilePath(activity.getCacheDir().getAbsolutePath(),
                strBarcodeFilename, TextUtils.isEmpty(gid) ? url.replace('/', '_') : gid, String.valueOf(dimention));
        File barcodeImageFile = new File(barcodeImageFilePath);
        Bitmap bitmap = null;
        try {
            MultiFormatWriter matrixWriter = new MultiFormatWriter();
            BitMatrix bitMatrix = matrixWriter.encode(url, BarcodeFormat.QR_CODE,
                    dimention, dimention, null);
            int bitWidth = bitMatrix.getWidth();
            int bitHeight = bitMatrix.getHeight();
            int[] bitmap_pixels = new int[bitWidth * bitHeight];
            // Pixels outside the area drawn below stay 0, which is fully transparent in ARGB_8888.
            Arrays.fill(bitmap_pixels, 0);
            // The bounds start outside the matrix so that the first dark module found sets each of
            // them.
            int nInvalidTopMost = bitHeight + 1;
            int nInvalidLeftMost = bitWidth + 1;
            int nInvalidBottomMost = -1;
            int nInvalidRightMost = -1;
            for(int y = 0; y < bitHeight; y++) {
                for(int x = 0; x < bitWidth; x++) {
                    if(bitMatrix.get(x, y)) {
                        if(y < nInvalidTopMost)
                            nInvalidTopMost = y;
                        if(x < nInvalidLeftMost)
                            nInvalidLeftMost = x;
                        if(x > nInvalidBottomMost)
                            nInvalidBottomMost = x;
                        if(x > nInvalidRightMost)
                            nInvalidRightMost = x;
                    }
                }
            }
            // The found bounds are padded by 10 pixels and clamped to the matrix. Example: a top
            // edge at 20 becomes 10 and one at 4 becomes 0; with a width of 225, an upper bound of
            // 220 becomes 224 rather than 230.
            nInvalidTopMost = nInvalidTopMost - 10 >= 0 ? nInvalidTopMost - 10 : 0;
            nInvalidLeftMost = (nInvalidLeftMost - 10) >= 0 ? nInvalidLeftMost - 10 : 0;
            nInvalidBottomMost = (nInvalidBottomMost + 10) < bitWidth ? nInvalidBottomMost + 10 : bitWidth - 1;
            nInvalidRightMost = (nInvalidRightMost + 10) < bitHeight ? nInvalidRightMost + 10 : bitHeight - 1;
            // Only the padded box is drawn, black for set modules and opaque white otherwise, so
            // the code gets a white margin of up to 10 pixels while the rest of the image stays
            // transparent. Each row's offset into the array is its row index times the width.
            for(int condition = nInvalidTopMost; condition <= nInvalidBottomMost; condition++) {
                int r_y = condition * bitWidth;
                for(int r_x = nInvalidLeftMost; r_x <= nInvalidRightMost; r_x++)
                    bitmap_pixels[r_y + r_x] = bitMatrix.get(r_x, condition) ? 0xff000000 : 0xffffffff;
            }
            bitmap = Bitmap.createBitmap(bitWidth, bitHeight, Bitmap.Config.ARGB_8888);
            if (bitmap == null) {
                // Raised as OutOfMemoryError so that the memory catch below removes any partial
                // file.
                throw new OutOfMemoryError();
            }
            bitmap.setPixels(bitmap_pixels, 0, bitWidth, 0, 0, bitWidth, bitHeight);
            boolean bSaved = CommonUtils.saveBitmap(bitmap, barcodeImageFilePath, Bitmap.CompressFormat.PNG,100);
            if (!bSaved) {
                // A failed save becomes an IOException, so the caller gets null even though the
                // bitmap was built.
                throw new IOException();
            }
            return bitmap;
        } catch (WriterException e) {
            if (barcodeImageFile != null && barcodeImageFile.exists()) {
                barcodeImageFile.delete();
            }
            MyLog.e(e);
            return null;
        } catch (MalformedURLException e) {
                if (barcodeImageFile != null && barcodeImageFile.exists()) {
                    barcodeImageFile.delete();
                }
            MyLog.e(e);
            return null;
        } catch (IOException e) {
                if (barcodeImageFile != null && barcodeImageFile.exists()) {
                    barcodeImageFile.delete();
                }
            MyLog.e(e);
            return null;
        } catch (OutOfMemoryError e) {
                if (barcodeImageFile != null && barcodeImageFile.exists()) {
                    barcodeImageFile.delete();
                }
            return null;
        }
    }

    /**
     * Despite its name, this makes no bitmap: it posts uuid and gid to the create endpoint and
     * returns the reply's data as GroupBarcodeInfo, or null. An empty reply or a non-ok result
     * gives null and a toast; the toast shows reason, or description when reason is empty. A reply
     * without data makes getJSONObject throw, which is caught below and gives null with no toast.
     */
    public GroupBarcodeInfo createBarcodeBitmap(Context context, String uuid ,String gid){
        GroupBarcodeInfo barcodeInfo = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uuid", uuid));
        params.add(new BasicNameValuePair("gid", gid));
        try {
            String requestUrl = String.format(XMConstants.CREATE_GROUP_BARCODE, uuid, gid);
            String resultStr = HttpHelper.httpRequest(GlobalData.app(),
                    requestUrl,
                    params,
                    new HttpV3PostProcessorMilink(), true);
            if (TextUtils.isEmpty(resultStr)) {
                ToastUtils.showToast(context, context.getString(R.string.create_qrcode_failure, context.getString(R.string.create_qrcode_failure_server_not_response)));
            } else {
                JSONObject jsonResponse = new JSONObject(resultStr);
                if (jsonResponse.optString("result").equalsIgnoreCase("ok")) {
                    JSONObject jsonData = jsonResponse.getJSONObject("data");
                    if (jsonData != null) {
                        String groupId = jsonData.optString("groupId");
                        String qrcode = jsonData.optString("qrcode");
                        long createTime = jsonData.optLong("createTime");
                        long expireTime = jsonData.optLong("expireTime");
                        barcodeInfo = new GroupBarcodeInfo(groupId, createTime, expireTime, qrcode);
                    }
                } else {
                    String reason = jsonResponse.optString("reason");
                    if (TextUtils.isEmpty(reason)) {
                        reason = jsonResponse.optString("description");
                    }
                    ToastUtils.showToast(context, context.getString(R.string.create_qrcode_failure, reason));
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return barcodeInfo;
    }

    /**
     * Posts uuid, gid and the stored code to the validate endpoint and returns the isvalid flag
     * from data. An empty reply, a failed result or a JSON error all yield false.
     */
    public boolean validateBarcodeBitmap(Context context, String uuid ,String gid,String barcode){
        boolean allowed = false;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uuid", uuid));
        params.add(new BasicNameValuePair("gid", gid));
        params.add(new BasicNameValuePair("code", barcode));
        try {
            String requestUrl = String.format(XMConstants.VALIDATE_GROUP_BARCODE, uuid, gid);
            String resultStr = HttpHelper.httpRequest(GlobalData.app(),
                    requestUrl,
                    params,
                    new HttpV3PostProcessorMilink(), true);
            if (!TextUtils.isEmpty(resultStr)) {
                JSONObject jsonResponse = new JSONObject(resultStr);
                // Either an "ok" result or a code field of 0 counts as success.
                if (jsonResponse.optString("result").equalsIgnoreCase("ok") || (jsonResponse.has("code") && jsonResponse.optInt("code") == 0)) {
                    JSONObject jsonData = jsonResponse.getJSONObject("data");
                    if (jsonData != null) {
                        allowed = jsonData.optBoolean("isvalid", false);
                    }
                } else {
                    String reason = jsonResponse.optString("reason");
                    if (TextUtils.isEmpty(reason)) {
                        reason = jsonResponse.optString("description");
                    }
                    // The toast shows the server's reason, or its description when reason is
                    // empty.
                    ToastUtils.showToast(context, reason);
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return allowed;
    }
    
    /**
     * Holds one server-issued code: the group id, the creation and expiry times as the server
     * returned them, and the code string.
     */
    public static class GroupBarcodeInfo {
        public GroupBarcodeInfo(String groupId, long createTime, long expireTime, String qrcode) {
            this.groupId = groupId;
            this.qrcode = qrcode;
            this.createTime = createTime;
            this.expireTime = expireTime;
        }

        public long createTime;
        public long expireTime;
        public String groupId;
        public String qrcode;
        
        /**
         * Reverses GROUP_INFO_URL_FORMAT. The text must split on commas into exactly 4 parts, each
         * part must split on underscores into exactly 2, and the second and third values must
         * parse as long. Example: groupId_123,createTime_1000,expireTime_2000,qrcode_abc gives
         * group 123, created 1000, expiring 2000, code abc. A value holding an extra comma or
         * underscore, or a time that is not a number, yields null.
         */
        public static GroupBarcodeInfo parseGroupBarcodeInfo(String groupData) {
            GroupBarcodeInfo barcodeInfo = null;
            if (TextUtils.isEmpty(groupData) && !BarCodeUtils.isValidGroupBarcodeInfo(groupData)) {
                return null;
            }
            try{
                String[] arr = groupData.split(",");
                if (arr != null && arr.length == 4) {
                    String[] groupArr = arr[0].split("_");
                    String[] timeArr = arr[1].split("_");
                    String[] expireArr = arr[2].split("_");
                    String[] qrcodeArr = arr[3].split("_");
                    if (groupArr != null && expireArr != null && timeArr != null && qrcodeArr != null
                            && groupArr.length == 2 && expireArr.length == 2 && timeArr.length == 2 && qrcodeArr.length == 2) {
                        barcodeInfo = new GroupBarcodeInfo(groupArr[1], Long.parseLong(timeArr[1]), Long.parseLong(expireArr[1]), qrcodeArr[1]);
                    }
                }
            } catch (NullPointerException e) {
                MyLog.e(e);
            }catch (PatternSyntaxException e) {
                MyLog.e(e);
            }catch (NumberFormatException e) {
                MyLog.e(e);
            }
            return barcodeInfo;
        }
    }
    
    /**
     * Shows the expiry as yyyy-MM-dd HH:mm:ss in the device's default time zone. A zero or
     * negative time, or a null view, leaves the text unchanged.
     */
    private void showExpireTime(long expireTime, TextView barcodeExpire) {
        if (expireTime > 0 && barcodeExpire != null) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date barCodeExpire = new Date(expireTime);
            String dateStr = df.format(barCodeExpire);
            barcodeExpire.setText(barcodeExpire.getContext()
                    .getString(R.string.bar_code_expire_date, dateStr));
        }
    }
}
