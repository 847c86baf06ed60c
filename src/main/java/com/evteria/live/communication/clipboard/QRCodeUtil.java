/*
 * Builds the app's own QR codes and reads scanned ones. The create methods fill a bizcard query
 * URL with type, value, code and the account id, then render it through ZXing in generateQrBitmap.
 * generateQrBitmap caches each image as a PNG under external storage and falls back to the cached
 * copy when rendering or saving fails. parseQrCodeUrl turns scanned text back into a QRCodeInfo
 * whose type drives the dispatch in QRCodeProcessor.
 */
package com.evteria.live.communication.clipboard;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.base.image.fresco.request.ImageUtils2;
import com.base.log.MyLog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.image.BitmapUtils3;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

/**
 * 生成二维码以及解析
 */
public class QRCodeUtil {

    /**
     * 获取一个 user 二维码
     */
    public static Bitmap createUserQrCode(long zhiboId, int size) {
        String type = "userId";
        String value = String.valueOf(zhiboId);
        String code = "empty";
        String other = UserAccountManager.getInstance().getAccountId();
        Bitmap bitmap = generateQrBitmap(type, value, code, other, size);
        return bitmap;
    }

    /**
     * 获取一个 group 二维码
     */
    public static Bitmap createGroupQrCode(long groupId, String authCode, int size) {
        String type = "groupId";
        String value = String.valueOf(groupId);
        String code = authCode;
        String other = UserAccountManager.getInstance().getAccountId();
        Bitmap bitmap = generateQrBitmap(type, value, code, other, size);
        return bitmap;
    }

    /**
     * 根据类型和参数生成一个二维码
     *
     * @param type      二维码类型 如：groupId userId
     * @param value     value 如 type 为 groupId，value存放groupId的值
     */
    private static Bitmap generateQrBitmap(String type, String value, String code, String otherMIId, int size) {
        File barcodeFile = null;
        Bitmap barcodeBitmap = null;
        Bitmap barcodeBitmapBackup = null;
        String format;
        if (type.equals("groupId")) {
            // Groups get a .muc suffix on the fragment, the same marker parseBizCardUrl uses to
            // tell group ids from user ids.
            format = "http://m.chatservice.example/bizcard/query?type=%1$s&value=%2$s&code=%3$s&other=%4$s#%5$s.muc";
        } else {
            format = "http://m.chatservice.example/bizcard/query?type=%1$s&value=%2$s&code=%3$s&other=%4$s#%5$s";
        }

        // The fifth argument fills the fragment: for users the current user's getMiId value, which
        // onActivityResult reads back as key_miliao_id, otherwise the value itself. Example for
        // group 123 with code abc: ...type=groupId&value=123&code=abc&other=<account id>#123.muc.
        String url = String.format(format, type, value, code, otherMIId, type.equals("userId") ? Long.valueOf(UserInfoManager2.getInstance().getUser().getMiId()) : value);

        // 生成失败时以之前保存的二维码图片作为备用
        barcodeFile = getBarcodeFile(type, value);
        if (barcodeFile.exists()) {
            barcodeBitmapBackup = BitmapUtils3.decodeBitmapFromFile(barcodeFile.getPath(), size, size);
            MyLog.infoWithTag("QRCodeUtil", "generateQRCode create barcodeBitmapBackup:" + barcodeBitmapBackup);
        }

        try {
            BitMatrix matrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, size, size, null);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] rawData = new int[w * h];
            // Zero is fully transparent in ARGB_8888, so every pixel the drawing loop below does
            // not reach stays transparent.
            Arrays.fill(rawData, 0);

            int minHeight, maxHeight, minWidth, maxWidth;
            maxHeight = maxWidth = -1;
            minHeight = h + 1;
            minWidth = w + 1;
            for (int i = 0; i < h; ++i) {
                for (int j = 0; j < w; ++j) {
                    if (matrix.get(j, i)) {
                        if (i < minHeight) {
                            minHeight = i;
                        }
                        if (j < minWidth) {
                            minWidth = j;
                        }
                        if (j > maxWidth) {
                            maxWidth = j;
                        }
                        if (j > maxHeight) {
                            maxHeight = j;
                        }
                    }
                }
            }

            // Each bound is widened by a 10-pixel margin and clamped to the matrix, e.g. a first
            // dark row of 4 becomes 0 rather than -6.
            minHeight -= 10;
            if (minHeight < 0) {
                minHeight = 0;
            }
            minWidth -= 10;
            if (minWidth < 0) {
                minWidth = 0;
            }
            maxWidth += 10;
            if (maxWidth >= w) {
                maxWidth = w - 1;
            }
            maxHeight += 10;
            if (maxHeight >= h) {
                maxHeight = h - 1;
            }
            for (int y = minHeight; y <= maxWidth; y++) {
                int offset = y * w;
                for (int x = minWidth; x <= maxHeight; x++) {
                    // Dark modules become opaque black, light ones opaque white.
                    rawData[offset + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }

            barcodeBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            if (barcodeBitmap != null) {
                barcodeBitmap.setPixels(rawData, 0, w, 0, 0, w, h);
            } else {
                throw new OutOfMemoryError();
            }

            // A failed save becomes an exception, so the catch below deletes the file and returns
            // the backup.
            if (!ImageUtils2.saveBitmap(barcodeBitmap, barcodeFile.getPath(), Bitmap.CompressFormat.PNG, 100)) {
                throw new IOException();
            }

            if (barcodeBitmapBackup != null) {
                barcodeBitmapBackup.recycle();
            }
            MyLog.infoWithTag("QRCodeUtil", "generateQRCode success , barcodeBitmap:" + barcodeBitmap);
            return barcodeBitmap;
        } catch (Exception e) {
            if (barcodeBitmap != null) {
                barcodeBitmap.recycle();
            }
            if (barcodeFile != null && barcodeFile.exists()) {
                // The next call then finds no cached file, but the backup decoded above is still
                // returned.
                barcodeFile.delete();
            }
            MyLog.logThrowable(e);
        }

        // Reached only on failure; null if no cached file existed.
        return barcodeBitmapBackup;
    }

    public static File getBarcodeFile(String type, String value) {
        // Files live under a fixed cache folder on external storage, named like
        // barcode_groupId_123.
        File barcodeFile = new File(Environment.getExternalStorageDirectory(), "/ExampleVendor/ExampleApp/cache");
        barcodeFile = new File(barcodeFile, ("barcode_" + type + "_" + value));
        return barcodeFile;
    }

    public static File getBarcodeJpgFile(String type, String value) {
        File barcodeFile = new File(Environment.getExternalStorageDirectory(), "/ExampleVendor/ExampleApp/cache");
        barcodeFile = new File(barcodeFile, ("barcode_" + type + "_" + value + ".jpg"));
        return barcodeFile;
    }

    /**
     * Every branch returns a QRCodeInfo.
     */
    public static QRCodeInfo parseQrCodeUrl(String barcode) {
        try {
            // Text that is not a URL throws MalformedURLException and is tried as a group code,
            // then kept as a plain string.
            URL url = new URL(barcode);
            String query = url.getQuery();
            // A URL without a query makes getQuery return null and this split throw, which lands
            // in the last catch and yields type web with the whole text as value.
            String[] querys = query.split("&");
            QRCodeUtil.QRCodeInfo info = new QRCodeUtil.QRCodeInfo();
            if (!TextUtils.isEmpty(url.getRef())) {
                info.fragment = url.getRef();
            }
            for (String str : querys) {
                // Keys are matched by substring in this order, so a pair goes to the first key it
                // contains; the stored text lies between its first and second '='.
                if (str.contains("type")) {
                    String[] type = str.split("=");
                    info.type = type[1];
                } else if (str.contains("value")) {
                    String[] value = str.split("=");
                    info.value = value[1];
                } else if (str.contains("code")) {
                    String[] code = str.split("=");
                    info.code = code[1];
                } else if (str.contains("other")) {
                    String[] other = str.split("=");
                    info.other = other[1];
                }
                // Checked after every pair: if no type has been read so far, type becomes deault
                // and value the whole text, and later pairs can still replace either.
                if (info.type == null) {
                    info.type = "deault";
                    info.value = barcode;
                }
            }
            return info;
        } catch (MalformedURLException e) {
            QRCodeInfo info = QRCodeProcessor.parseGroupInfo(barcode);
            if (info == null) {
                info = new QRCodeUtil.QRCodeInfo();
                info.type = "string";
                info.value = barcode;
            }
            MyLog.logThrowable(e);
            return info;
        } catch (Exception e) {
            QRCodeUtil.QRCodeInfo info = new QRCodeUtil.QRCodeInfo();
            info.type = "web";
            info.value = barcode;
            return info;
        }

    }

    /**
     * QRCode 的数据实体
     */
    public static class QRCodeInfo {
        /**
         * Kind of code, as tested in QRCodeProcessor: userId, groupId, web, string, login, bind or
         * deault.
         */
        public String type;
        public String value;
        /**
         * Group invite code, or oldMiliao for links read by parseBizCardUrl.
         */
        public String code;
        public String other;
        /**
         * URL fragment after '#'; for user codes made by generateQrBitmap it carries the creator's
         * getMiId value.
         */
        public String fragment;

        @Override
        public String toString() {
            // fragment is left out of this text.
            return "QRCode{" +
                    "type='" + type + '\'' +
                    ", value='" + value + '\'' +
                    ", code='" + code + '\'' +
                    ", other='" + other + '\'' +
                    '}';
        }
    }
}
