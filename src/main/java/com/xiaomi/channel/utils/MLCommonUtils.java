/*
 * Static helpers for the app's account and media flows: wiping all local user data, password and
 * second-step login dialogs, preparing image attachments before sending, and assorted storage,
 * device, URL and display checks. The password dialogs take the typed password, hash it with MD5,
 * and hand it to a background task. VerifyPasswordTask returns an integer code, and
 * precessVerifyResult turns that code into a toast, a SetPasswordResult callback or the
 * second-step dialog. That dialog's own code is mapped back into the same handler. Image
 * preparation runs preprocessFile, compressImage, compressBitmap and imageZoom, rewriting through
 * a ".temp" file and updating the Attachment only after a successful rewrite. Account state is
 * shared through the MLAccount singleton and MLAccountManager, and a second-step login as a
 * different user calls clearData before the new account is stored.
 */
package com.xiaomi.channel.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.AccountDao;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.account.MLAccountHelper;
import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.account.MLLoginSession;
import com.xiaomi.channel.account.exception.AccessDeniedException;
import com.xiaomi.channel.account.exception.AuthenticationFailureException;
import com.xiaomi.channel.common.account.exception.InvalidCredentialException;
import com.xiaomi.channel.common.account.exception.InvalidResponseException;
import com.xiaomi.channel.account.fragment.RegisterBindPhoneFragment;
import com.xiaomi.channel.asynctask.LoginTask;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.chat.resend.provider.OutboxMessageProvider;
import com.xiaomi.channel.common.data.MessageType;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.imagecache.reader.BitmapReader;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.IOUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.dao.DaoMaster;
import com.xiaomi.channel.data.greendao.GreenDaoManager;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.database.openhelper.ChatMessageDbOpenHelper;
import com.xiaomi.channel.database.openhelper.MucInfoDbOpenHelper;
import com.xiaomi.channel.database.openhelper.MucMemberDbOpenHelper;
import com.xiaomi.channel.database.openhelper.SixinDbOpenHelper;
import com.xiaomi.channel.database.openhelper.SubscriptionBuddyDbOpenHelper;
import com.xiaomi.channel.database.openhelper.UserBuddyDbOpenHelper;
import com.xiaomi.channel.database.openhelper.WallDBOpenHelper;
import com.xiaomi.channel.game.database.GameDatabaseHelper;
import com.xiaomi.channel.localcontact.provider.MD5CacheContentProvider;
import com.xiaomi.channel.localcontact.provider.UploadedContactsContentProvider;
import com.xiaomi.channel.music.database.ChannelDatabaseHelper;
import com.xiaomi.channel.music.utils.MusicEngine;
import com.xiaomi.channel.nearby.database.DiscoveryDatabaseHelper;
import com.xiaomi.channel.nearby.utils.DiscoveryUtils;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.passport.RetrievePasswordActivity;
import com.xiaomi.channel.sixin.NewFriendUtil;
import com.xiaomi.channel.common.smiley.AnimemojiManager;
import com.xiaomi.channel.smileypick.anime.AnimeDataBaseHelper;
import com.xiaomi.channel.ui.MLProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

public class MLCommonUtils {
    /**
     * Measured in megabytes: isGIFSizeExceed multiplies it by 1024 * 1024, so the limit is
     * 8,388,608 bytes, and a file of exactly that size already counts as too large.
     */
    public static final int MAX_GIF_IMAGE_FILE_SIZE = 8;

    private static final String URL_WRAP_UNID = "%s%cuuid=%s";

    /**
     * VerifyPasswordTask calls this with true when verification ends in code 10, including after a
     * successful second step. It calls it with false when the result falls to the wrong-password
     * branch. Code 11, and code 9 without a step-1 token, end with only a toast and no call.
     */
    public interface SetPasswordResult {
        public void onSetPwdResult(boolean isSetSuccess);
    }

    /**
     * Removes every piece of local user state it knows of, running entirely on the caller's
     * thread; the second-step login calls it from doInBackground. Preferences and the buddy cache
     * go first, then the database tables, then the account singleton and the stored account rows,
     * and last the music engine.
     */
    public static void clearData(Context context) {
        MyLog.v("删除所有preference的内容");
        MusicEngine.getInstance().deletePreferences();
        DiscoveryUtils.deletePreferences();
        MusicEngine.getInstance().deletePreferences();

        // Only the default preference file and the two named files below are emptied; any other
        // named preference file is left as it is.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        PreferenceUtils.clearPreference(prefs);
        PreferenceUtils.clearPreference(context.getSharedPreferences("account", Context.MODE_PRIVATE));
        PreferenceUtils.clearPreference(context.getSharedPreferences("renren_sdk_config", Context.MODE_PRIVATE));
        BuddyCacheManager.getInstance().clear();

        MyLog.v("删除所有数据库内容");
        // The greenDAO schema is dropped and then created again at once, with the if-exists /
        // if-not-exists flags set, so its DAOs still find empty tables afterwards.
        DaoMaster.dropAllTables(GreenDaoManager.getDaoMaster(GlobalData.app()).getDatabase(), true);
        DaoMaster.createAllTables(GreenDaoManager.getDaoMaster(GlobalData.app()).getDatabase(), true);

        // These helpers are only told to drop their tables; unlike the greenDAO schema, nothing
        // here recreates them.
        ChatMessageDbOpenHelper.getInstance().dropAllTables();
        SubscriptionBuddyDbOpenHelper.getInstance().dropAllTables();
        UserBuddyDbOpenHelper.getInstance().dropAllTables();

        DiscoveryDatabaseHelper.dropAllTables(context);
        OutboxMessageProvider.OutboxMessageDatabaseHelper.dropAllTables(GlobalData.app());

        MucInfoDbOpenHelper.getInstance().dropAllTables();
        MucMemberDbOpenHelper.getInstance().dropAllTables();
        SixinDbOpenHelper.getInstance().dropAllTables();
        UploadedContactsContentProvider.UploadedContactsDatabaseHelper.dropAllTables(context);
        MD5CacheContentProvider.dropAllTables(context);
        GameDatabaseHelper.dropAllTables(context);
        AnimeDataBaseHelper.getInstance().dropAllTables();
        WallDBOpenHelper.getInstance().dropAllTables();
        ChannelDatabaseHelper.dropAllTables(context);
        
        // The in-memory account is reset before AccountDao deletes the stored rows, so nothing in
        // memory still refers to the old user once the rows are gone.
        MLAccount.resetAccount();
        
        AccountDao.getInstance(context).deleteAll();
        MusicEngine.getInstance().destroy();
    }

    /**
     * Shows the code-entry dialog for the second login step and runs the second-step login in the
     * background. The callback gets 0 when no local account existed, 2 when a different user was
     * signed in and local data was wiped, 4 when the same user signed in again, and 1 on any
     * failure.
     */
    public static void showLoginStep2Dialog(final Activity context, final String loginAccount, final String password,
            final String step1Token, final LoginSetp2Result callback) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.login_step2_dlg, null);
        builder.setView(contentView);
        // With auto-dismiss off and the dialog not cancelable, tapping OK with an empty code keeps
        // the dialog open for another try. onPostExecute and the cancel button switch auto-dismiss
        // back on.
        builder.setAutoDismiss(false);
        builder.setCancelable(false);
        final CheckBox trustCheckBox = (CheckBox) contentView.findViewById(R.id.checkbox);
        final EditText ed = (EditText) contentView.findViewById(R.id.input);

        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Trust defaults to true when the layout has no checkbox.
                boolean trustTemp = true;
                if (trustCheckBox != null) {
                    trustTemp = trustCheckBox.isChecked();
                }
                final boolean trust = trustTemp;
                final String code = ed.getText().toString();
                final MyAlertDialog alertDialog = (MyAlertDialog) dialog;

                // An empty code only shows a toast; no task is started and the dialog stays open.
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(context, R.string.namecard_cannot_be_empty, Toast.LENGTH_SHORT).show();
                } else {
                    KeyBoardUtils.forceHideSoftInput(context, ed);

                    // One task per OK tap; its Integer result is the code handed to the callback.
                    final AsyncTask<Void, Void, Integer> oneTask = new AsyncTask<Void, Void, Integer>() {
                        MLProgressDialog mProgress;

                        @Override
                        protected void onPreExecute() {
                            // Created in onPreExecute, so the progress dialog is shown on the UI
                            // thread before the network call starts.
                            mProgress = MLProgressDialog.show(context, "",
                                    context.getString(R.string.open_app_authorizing));

                            super.onPreExecute();
                        }

                        @Override
                        protected Integer doInBackground(Void... params) {
                            try {
                                // The step-1 token comes from the failed first-step password login
                                // (see VerifyPasswordTask code 9), paired with the typed code and
                                // the trust flag.
                                MLLoginSession loginSession = MLAccountHelper.getInstance().loginUsingPasswordStep2(
                                        loginAccount, step1Token, code, trust);
                                // A null session skips every branch and ends at return 1.
                                if (loginSession != null) {
                                    MLAccount xmAccount = MLAccount.createNewInstance(loginAccount, password,
                                            loginSession.miid, loginSession.nickName, null, null);
                                    xmAccount.setTokens(loginSession);
                                    // The new account is also stored in the static input container
                                    // of RegisterBindPhoneFragment, a state that other code
                                    // reading that container will see.
                                    RegisterBindPhoneFragment.sInputContainer.setAccount(
                                            xmAccount, loginSession.timeOffSet);

                                    MLPreferenceUtils.setWrongPassword(context.getApplicationContext(), false);
                                    // Three outcomes follow. With no local account, the new one is
                                    // added and made current and the result is 0.
                                    if (!MLAccount.hasAccount()) { // 不存在已经登录的account时
                                        MLAccountManager.getInstance().addAccount(xmAccount);
                                        MLAccount.resetInstance(xmAccount);
                                        MyLog.w("local not existed account when Step2, login success");
                                        return 0;
                                    } else {
                                        // A different user id means local data belongs to someone
                                        // else, so clearData wipes it before the new account is
                                        // added. The result is 2.
                                        if (!TextUtils.equals(MLAccount.getInstance().getUUID(), loginSession.miid)) {
                                            MLCommonUtils.clearData(GlobalData.app());
                                            MLAccountManager.getInstance().addAccount(xmAccount);
                                            MLAccount.resetInstance(xmAccount);
                                            MyLog.w("local existed account when Step2, need clear data. login success");
                                            return 2;
                                        } else { // 登录账号和之前登录过的是同一个时,修改key values
                                            // The same user keeps all local data; only the stored
                                            // username, password, user id and tokens are replaced.
                                            // The result is 4.
                                            MLAccountManager.getInstance().setUserData("username", loginAccount);
                                            MLAccountManager.getInstance().setUserData("password", password);
                                            MLAccountManager.getInstance().setUserData("userid", loginSession.miid);

                                            MLAccountManager.getInstance().setTokens(loginSession);
                                            MLAccount.resetInstance(xmAccount);
                                            return 4;
                                        }
                                    }
                                }
                            } catch (InvalidResponseException e) {
                                MyLog.e(e);
                            } catch (InvalidCredentialException e) {
                                MyLog.e(e);
                            } catch (IOException e) {
                                MyLog.e(e);
                            } catch (AccessDeniedException e) {
                                MyLog.e(e);
                            } catch (AuthenticationFailureException e) {
                                MyLog.e(e);
                            }
                            // Reached after any caught exception or a null session, so every
                            // failure reports 1.
                            return 1;
                        }

                        @Override
                        protected void onPostExecute(Integer result) {
                            // The dismiss is skipped once the activity is finishing, so the
                            // progress dialog is not touched while its window is going away.
                            if (mProgress != null && !context.isFinishing()) {
                                mProgress.dismiss();
                            }
                            if (callback != null) {
                                callback.onLoginSetp2Result(result);

                            }
                            // Re-enables auto-dismiss on the dialog from the click that started
                            // this task, whatever the result was.
                            alertDialog.setAutoDismiss(true);
                        }
                    };
                    AsyncTaskUtils.exe(1, oneTask);
                }
            }
        });

        // The builder turned auto-dismiss off, so cancel has to turn it back on for the dialog to
        // close.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ((MyAlertDialog) dialog).setAutoDismiss(true);
            }
        });
        builder.show();
        // Called after show() so the EditText is already attached to a visible window when the
        // keyboard is requested.
        KeyBoardUtils.showKeyBoard(context, ed);
    }

    /**
     * Despite its name, it opens no dialog. It hides the soft keyboard and starts
     * RetrievePasswordActivity.
     */
    public static void showGetPasswordDialog(final Activity context) {
        KeyBoardUtils.hideSoftInput(context);
        Intent intent = new Intent(context, RetrievePasswordActivity.class);
        context.startActivity(intent);
    }

    /**
     * Asks for the password of the signed-in account and starts LoginTask (mode 2) with its MD5
     * digest. The account comes from the custom title's R.string.logined_account tag when that tag
     * is set and non-empty. Otherwise it is the current account's UUID.
     */
    public static void showInputPasswordDialog(final Activity context, final String title, final View customTitle,
            final String message, final SetPasswordResult callback) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.input_password_dlg, null);
        builder.setView(contentView);
        String loginedAccount = null;
        // The custom title replaces the plain title text, so with a custom title the title
        // argument is ignored.
        if (customTitle != null) {
            builder.setCustomTitle(customTitle);
            if (customTitle.getTag(R.string.logined_account) != null) {
                loginedAccount = (String) customTitle.getTag(R.string.logined_account);
            }
        } else {
            builder.setTitle(title);
        }
        final String loginAccount;
        if (!TextUtils.isEmpty(loginedAccount)) {
            loginAccount = loginedAccount;
        } else {
            loginAccount = MLAccount.getInstance().getUUID();
        }
        builder.setAutoDismiss(false);
        TextView msgView = (TextView) contentView.findViewById(R.id.message);
        msgView.setText(message);

        final TextView forgetPwd = (TextView) contentView.findViewById(R.id.forget_pwd);
        String forgetStr = context.getString(R.string.forget_pwd);
        // The whole "forget password" text becomes one clickable span, in the
        // R.color.forget_password color, that opens the password-retrieval screen.
        CharSequence clickableChar = CommonUtils.addClickableSpan(forgetStr, context.getString(R.string.forget_pwd),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showGetPasswordDialog(context);

                    }
                }, false, R.color.forget_password);

        forgetPwd.setText(clickableChar);
        // The view itself also gets a click listener, so a tap outside the span's bounds leads to
        // the same screen.
        forgetPwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showGetPasswordDialog(context);
            }
        });

        final EditText ed = (EditText) contentView.findViewById(R.id.input);

        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String pwd = ed.getText().toString();
                final MyAlertDialog dialog2 = (MyAlertDialog) dialog;

                if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(context, R.string.namecard_cannot_be_empty, Toast.LENGTH_SHORT).show();
                } else {
                    KeyBoardUtils.forceHideSoftInput(context, ed);
                    // Only the MD5 digest of the typed password is handed to LoginTask. An empty
                    // entry is stopped above with a toast.
                    String pwdMd5 = XMStringUtils.getMd5Digest(pwd);
                    LoginTask loginTask = new LoginTask(context, 2, loginAccount, pwdMd5);
                    AsyncTaskUtils.exe(1, loginTask);
                }
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ((MyAlertDialog) dialog).setAutoDismiss(true);
            }
        });
        builder.show();
        KeyBoardUtils.showKeyBoard(context, ed);
    }

    /**
     * Receives the showLoginStep2Dialog codes: 0, 2 or 4 after a successful sign-in, or 1 on
     * failure.
     */
    public interface LoginSetp2Result {
        void onLoginSetp2Result(Integer result);
    }

    /**
     * Returns the literal "000000" when there is no account instance; it does not check the UUID
     * of an existing instance.
     */
    public static String getOptionalUUID() {
        MLAccount miJID = MLAccount.getInstance();
        String rawUrl = "000000";
        if (miJID != null) {
            rawUrl = miJID.getUUID();
        }
        return rawUrl;
    }

    public static String wrapUrl(final String src) {
        String miId = getOptionalUUID();
        char s = '&';
        int index = src.indexOf('?');
        if (index < 0) {
            s = '?';
        }
        final String rawUrl = String.format(URL_WRAP_UNID, src, s, miId);
        return rawUrl;
    }

    /**
     * COMPRESS_IMAGE_SIZE is in kilobytes and is compared with imageZoom's JPEG size. The 800/1024
     * pair is the target long edge for landscape and portrait. The 1080/1920 pair bounds the first
     * decode. The threshold is 153,600 bytes.
     */
    public static final float COMPRESS_IMAGE_SIZE = 150.0f;
    public static final int IMAGE_COMPRESS_WIDTH = 800;
    public static final int IMAGE_COMPRESS_HEIGHT = 1024;
    public static final int IMAGE_WIDTH_THRESHOLD = 1080;
    public static final int IMAGE_HEIGHT_THRESHOLD = 1920;
    public static final int IMAGE_COMPRESS_THRESHOLD = 150 * 1024;

    public static final int IMAGE_COMPRESS_MODE_QUALITY = 1;

    public static final int IMAGE_COMPRESS_MODE_SIZE = 2;

    /**
     * Prepares an image attachment before it is sent; non-image types and the GIF mime type are
     * left untouched. Subtype 0 or QUALITY converts any non-JPEG/PNG file into a size-compressed
     * JPEG copy, and copies and compresses large JPEG/PNG files. Subtype SIZE compresses large
     * files in place. Any other subtype changes nothing.
     */
    public static void preprocessFile(Attachment att, final int messageType, final int subType) throws IOException {
        if (isNeedCompressImage(att, messageType)) {
            // Subtype 0 is handled like QUALITY, and both branches below compress with the SIZE
            // mode.
            if (IMAGE_COMPRESS_MODE_QUALITY == subType || 0 == subType) {
                // The extension test is on exact lower or upper case only. A name such as "a.Jpg"
                // matches none of them and goes through the conversion branch.
                if (!att.filename.endsWith("jpg") && !att.filename.endsWith("JPG") && !att.filename.endsWith("png")
                        && !att.filename.endsWith("PNG") && !att.filename.endsWith("jpeg")
                        && !att.filename.endsWith("JPEG")) {
                    // 不是jpg，不是png也不是jpeg，先copy到新的文件
                    File sFile = new File(att.localPath);
                    // The extension is swapped for ".jpg". For example, "a.bmp" becomes "a.jpg",
                    // and a name without a dot such as "scan" becomes "scan.jpg".
                    int dotPos = att.filename.lastIndexOf('.');
                    if (dotPos == -1) {
                        att.filename += ".jpg";
                    } else {
                        att.filename = att.filename.substring(0, dotPos) + ".jpg";
                    }
                    // The conversion works on a copy with a unique name in the attachment folder,
                    // so the user's original file is never rewritten here.
                    String targetPath = CommonUtils.getUniqueFileName(AttachmentUtils.makeDirsIfNeeded(2),
                            att.filename);
                    File targetFile = new File(targetPath);
                    IOUtils.copyFile(sFile, targetFile);
                    compressImage(att, targetPath, IMAGE_COMPRESS_MODE_SIZE);
                } else {
                    // 直接是图片，如果较大，先copy到新的文件再压缩
                    if (att.fileSize > IMAGE_COMPRESS_THRESHOLD) {
                        // Only JPEG/PNG files larger than 153,600 bytes are copied and compressed;
                        // smaller ones are sent as they are.
                        File sFile = new File(att.localPath);
                        String targetPath = CommonUtils.getUniqueFileName(AttachmentUtils.makeDirsIfNeeded(2),
                                att.filename);
                        File targetFile = new File(targetPath);
                        IOUtils.copyFile(sFile, targetFile);
                        compressImage(att, targetPath, IMAGE_COMPRESS_MODE_SIZE);
                    }
                }
            } else if (IMAGE_COMPRESS_MODE_SIZE == subType) {
                // 按照尺寸过滤
                if (att.fileSize > IMAGE_COMPRESS_THRESHOLD) {
                    // Unlike the branches above, this rewrites the file at att.localPath itself,
                    // without making a copy first.
                    compressImage(att, att.localPath, IMAGE_COMPRESS_MODE_SIZE);
                }
            }
        }
    }

    /**
     * True for image message types unless the mime type maps to message type 17, the value isGIF
     * checks for, so GIF attachments are never recompressed here.
     */
    public static boolean isNeedCompressImage(Attachment att, final int messageType) {
        boolean isNeedCompressImage = MessageType.isImage(messageType)
                && AttachmentUtils.getMessageTypeFromMimeType(att.mimeType) != 17;
        return isNeedCompressImage;
    }

    /**
     * The attachment's path, name and size change only when compressBitmap reports success. The
     * path is stored in absolute form.
     */
    private static void compressImage(final Attachment att, String filepath, final int mode) throws IOException {
        final boolean succeeded = compressBitmap(filepath, mode);
        if (succeeded) {
            File file = new File(filepath);
            att.localPath = file.getAbsolutePath();
            att.filename = file.getName();
            att.fileSize = file.length();
        }
    }

    /**
     * @param filepath
     * @param mode
     * @return true with successful bitmap compressing
     * @throws IOException
     */
    public static boolean compressBitmap(String filepath, final int mode) throws IOException {
        // Re-encodes the file at filepath as JPEG in place and returns true only when the new file
        // fully replaced the old one. QUALITY mode decodes the image at full size and writes it at
        // quality 50. Any other mode decodes it through imageZoom and writes it at quality 80.
        FileOutputStream fos = null;
        File tempFile = new File(filepath + ".temp");
        Bitmap bm = null;
        int quality = 80;
        try {
            if (IMAGE_COMPRESS_MODE_QUALITY == mode) {
                // 按照质量压缩
                bm = BitmapReader.decodeBmpFromFile(filepath);
                quality = 50;
            } else {
                // 按照尺寸压缩
                try {
                    // An IOException or OutOfMemoryError from imageZoom is only logged; bm stays
                    // null and the method returns false with the original file unchanged.
                    bm = imageZoom(filepath, COMPRESS_IMAGE_SIZE, IMAGE_WIDTH_THRESHOLD, IMAGE_HEIGHT_THRESHOLD);
                } catch (IOException e) {
                    MyLog.e(e);
                } catch (OutOfMemoryError e) {
                    MyLog.e(e);
                }
            }
            if (bm == null) {
                return false;
            }
            // Encoding goes to filepath + ".temp", so the original file stays intact until a
            // complete encode exists.
            fos = new FileOutputStream(tempFile);
            boolean encoded = bm.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            // The inner try/finally recycles the bitmap even if close() throws.
            try {
                fos.close();
            } finally {
                bm.recycle();
            }
            if (!encoded) {
                return false;
            }
            File file = new File(filepath);
            // When the rename fails (for example because the target exists), the target is deleted
            // and the rename is tried once more.
            if (!tempFile.renameTo(file)) {
                if (file.exists())
                    file.delete();
                tempFile.renameTo(file);
            }
            // Success requires that the temp file is gone and the target exists; anything else
            // returns false.
            if (tempFile.exists() || !file.exists()) {
                return false;
            }
        } finally {
            // Any temp file left by an early return or a failed rename is deleted here. A second
            // close() on an already closed stream is harmless, and cleanup errors are ignored.
            try {
                if (fos != null)
                    fos.close();
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            } catch (IOException e) {
                // cleanup failure is ignored
            }
        }
        return true;
    }

    /**
     * Returns srcBmp itself when both of its sides are smaller than the target. Otherwise the
     * whole source is drawn into a new targetWidth x targetHeight bitmap, stretching it if the
     * aspect ratios differ. For example, 1200x900 into 800x600 is scaled down, while 500x400 into
     * 800x600 comes back unchanged.
     */
    public static Bitmap compressBitmap(Bitmap srcBmp, int targetWidth, int targetHeight, Bitmap.Config config) {
        final int srcWidth = srcBmp.getWidth();
        final int srcHeight = srcBmp.getHeight();
        Bitmap targetBmp = srcBmp;
        if (srcWidth >= targetWidth || srcHeight >= targetHeight) {
            Rect rcSrc = new Rect(0, 0, srcWidth, srcHeight);
            Rect rcDest = new Rect(0, 0, targetWidth, targetHeight);
            targetBmp = Bitmap.createBitmap(targetWidth, targetHeight, config);
            Canvas canvas = new Canvas(targetBmp);
            canvas.drawBitmap(srcBmp, rcSrc, rcDest, new Paint());
        }
        return targetBmp;
    }

    /**
     * Decodes the file within the given bounds, then measures it as a quality-100 JPEG in memory.
     * If that is larger than maxSize kilobytes, the bitmap is scaled so its long edge becomes 800
     * (landscape) or 1024 (portrait or square). A smaller image is returned as decoded, and a
     * failed decode returns null.
     */
    public static Bitmap imageZoom(String filepath, float maxSize, final int expectedMin, final int expectedMax)
            throws OutOfMemoryError, IOException {
        Bitmap bitMap = null;
        bitMap = CommonUtils.decodeFile2(filepath, expectedMin, expectedMax);
        if (bitMap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] b = baos.toByteArray();
            // Integer division truncates before the comparison. For example, 157,000 bytes gives
            // 153, which is over 150; 154,000 bytes gives 150, which is not.
            double mid = b.length / 1024;
            if (mid > maxSize) {
                // The aspect ratio is kept. For example, 1600x1200 becomes 800x600
                // (1200*800/1600), and 1080x1920 becomes 576x1024 (1080*1024/1920).
                if (bitMap.getWidth() > bitMap.getHeight()) {
                    bitMap = ThumbnailUtils.extractThumbnail(bitMap, IMAGE_COMPRESS_WIDTH, (bitMap.getHeight() * IMAGE_COMPRESS_WIDTH)
                            / bitMap.getWidth());
                } else {
                    bitMap = ThumbnailUtils.extractThumbnail(bitMap, (bitMap.getWidth() * IMAGE_COMPRESS_HEIGHT)
                            / bitMap.getHeight(), IMAGE_COMPRESS_HEIGHT);
                }
            }
        }
        return bitMap;
    }

    /**
     * @param uri
     * @return true if GIF's length equal or larger than 8M.
     */
    public static boolean isGIFSizeExceed(final Context context, final Uri uri) {
        String[] infos = AttachmentUtils.getAttachmentInfo(context, 2, uri);
        // infos[0] is file path, and infos[1] is mimetype

        if (AttachmentUtils.getMessageTypeFromMimeType(infos[1]) == 17) {
            MyLog.v("the image mime type and file path is : " + infos[1] + ", " + infos[0]);
            File f = new File(infos[0]);
            MyLog.v("The length of the image selected is : " + f.length());
            // The comparison is on the resolved file's length in bytes: 8 * 1024 * 1024 =
            // 8,388,608.
            if (f.length() >= MAX_GIF_IMAGE_FILE_SIZE * 1024 * 1024) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the picked image is a GIF, judged by its mime type as isGIFSizeExceed does.
     */
    public static boolean isGIF(final Context context, final Uri uri) {
        String[] infos = AttachmentUtils.getAttachmentInfo(context, 2, uri);
        // infos[0] is file path, and infos[1] is mimetype
        return AttachmentUtils.getMessageTypeFromMimeType(infos[1]) == 17;
    }

    /**
     * 根据标准化后的性别判断是否为男性
     */
    public static boolean isMale(String sex) {
        boolean result = false;
        if (TextUtils.isEmpty(sex))
            result = false;
        else {
            // Null or empty input is false. Otherwise it is true only when getNormalizedSex maps
            // the value to "M".
            if (getNormalizedSex(sex).equalsIgnoreCase("M"))
                result = true;
        }
        return result;
    }

    /**
     * Maps a sex value to "M", "F" or "" for null, empty or unrecognized input. The male test runs
     * first. A value matches when it equals the Chinese character, the letter, or the localized
     * choice, or when it is any prefix of the localized choice.
     */
    public static String getNormalizedSex(final String sex) {
        String s = null;
        if (TextUtils.isEmpty(sex)) {
            s = "";
        } else {
            String[] localSex = GlobalData.app().getResources().getStringArray(R.array.namecard_sex_choices);
            // Because of the prefix rule, a value that is a prefix of both localized choices is
            // always taken as "M", since this test comes first.
            if (sex.equals("男") || sex.equals("M") || sex.equals(localSex[0]) || localSex[0].startsWith(sex)) {
                s = "M";
            } else if (sex.equals("女") || sex.equals("F") || sex.equals(localSex[1]) || localSex[1].startsWith(sex)) {
                s = "F";
            } else {
                s = "";
            }
        }
        return s;
    }

    /**
     * Null or empty input is false. Otherwise it is true only when getNormalizedSex maps the value
     * to "F".
     */
    public static boolean isFemale(String sex) {
        boolean result = false;
        if (TextUtils.isEmpty(sex))
            result = false;
        else {
            if (getNormalizedSex(sex).equalsIgnoreCase("F"))
                result = true;
        }
        return result;
    }

    /**
     * With no callbacks, the dialog has only an OK button and cannot be cancelled.
     */
    public static void alert(String s, final Activity activity) {
        alert(s, activity, null, null);
    }

    public static void alert(String s, final Activity activity, final Runnable onOK, final Runnable onCancel) {
        final String final_s = s;

        // Posting to the UI thread lets this be called from a background thread. Nothing is shown
        // once the activity is finishing.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    MyLog.v("Activity 已经结束，不要再显示对话框");

                } else {
                    MyAlertDialog.Builder dlgAlert = new MyAlertDialog.Builder(activity);
                    dlgAlert.setMessage(final_s);
                    dlgAlert.setPositiveButton(activity.getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (onOK != null) {
                                onOK.run();
                            }
                        }
                    });

                    // The cancel button and the back/outside cancel both call onCancel, so
                    // onCancel can run from either route. Without onCancel the dialog is made
                    // non-cancelable.
                    if (onCancel != null) {
                        dlgAlert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onCancel.run();
                            }
                        });

                        dlgAlert.setCancelable(true);
                        dlgAlert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                onCancel.run();
                            }
                        });
                    } else {
                        dlgAlert.setCancelable(false);
                    }
                    dlgAlert.show();
                }
            }
        });
    }

    /**
     * Returns the "miliao" folder at the root of external storage. Only a busy card gives null;
     * the folder is neither created nor checked for existence.
     */
    @SuppressLint("NewApi")
    public static File getExternalCacheDir(Context context) {
        if (SDCardUtils.isSDCardBusy()) {
            MyLog.e("sdcard is budy, cannot get external cache dir");
            return null;
        } else {
            return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + "miliao" + File.separator);
        }
    }

    /**
     * The folder for downloaded files (e.g. apks) on the sd card, miliao/download; null when the
     * card is not mounted or busy.
     */
    public static File getDownloadDir(Context context) {
        // Null when the card is missing or busy, or when the folder is missing and cannot be
        // created. An existing folder is returned without any further check.
        if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "miliao" + File.separator + "download");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /**
     * Whether the device is a Lephone.
     */
    /** The unread count on the launcher icon is a MIUI launcher feature. */
    public static boolean supportsLauncherUnreadCount(Context context) {
        return CommonUtils.isMIUIRom(context);
    }

    /**
     * True only when Build.PRODUCT is non-empty and contains the lowercase marker string tested
     * here.
     */
    public static boolean isStupidLephone() {
        return !TextUtils.isEmpty(Build.PRODUCT) && Build.PRODUCT.contains("lephone");
    }

    /**
     * True when Build.MODEL exactly equals one of the listed models, when the model starts with
     * "HS-" (whatever its brand), or when Build.BRAND equals the listed brand string.
     */
    public static boolean shouldAvoidProximitySensor() {
        String[] unsupportedDeviceModels = new String[] { "MB525", "ME525", "ME525+", "ME722", "ME811", "MotoA953",
                "HS-U8", "HS-E910", "S8600", "EG900", "HS-EG900" };
        String[] unsupportedDeviceBrands = new String[] { "moto" };

        for (String device : unsupportedDeviceModels) {
            if (device.equals(Build.MODEL))
                return true;
        }

        if (!Build.MODEL.startsWith("HS-")) {
            for (String device : unsupportedDeviceBrands) {
                if (device.equals(Build.BRAND))
                    return true;
            }
        } else {
            return true;
        }

        return false;
    }

    /**
     * Builds the invite link from the current user id and a five-character check value, formatted
     * into XMConstants.INVITE_REFERENCE_URL as the id first and then the check value.
     */
    public static String getInviteReferenceUrl() {
        Context c = GlobalData.app();
        
        StringBuilder paramBuilder = new StringBuilder();
        String meId = MLAccount.getInstance().getUUID();
        paramBuilder.append(meId).append(MLAccount.getInstance().getNickname()).append("_").append("YOUR_INVITE_SALT");
        // The check value is the first five characters of the MD5 digest of id + nickname + "_" +
        // the fixed suffix, so it changes whenever the nickname changes.
        String paramMD5 = XMStringUtils.getMd5Digest(paramBuilder.toString()).substring(0, 5);

        String url = String.format(XMConstants.INVITE_REFERENCE_URL, meId, paramMD5);
        return url;
    }

    /**
     * The three checks run in order and only the first failing one shows its toast. For example, a
     * card that is both busy and full only reports busy.
     */
    public static boolean checkSDCard() {
        boolean isAvailable = true;
        Context context = GlobalData.app();
        if (SDCardUtils.isSDCardUnavailable()) {
            Toast.makeText(context, R.string.sdcard_unavailable, Toast.LENGTH_SHORT).show();
            isAvailable = false;
        } else if (SDCardUtils.isSDCardBusy()) {
            isAvailable = false;
            Toast.makeText(context, R.string.sdcard_unmounted_download_disabled, Toast.LENGTH_SHORT).show();
        } else if (SDCardUtils.isSDCardFull()) {
            isAvailable = false;
            Toast.makeText(context, R.string.sdcard_is_full, Toast.LENGTH_SHORT).show();
        }
        return isAvailable;
    }

    /**
     * 消息回话框显示文字统一处理
     */
    public static String getThreadDescByMsgType(String msgBody, int msgType, String extension) {
        // Builds the short text shown for a conversation's last message. Types listed in the same
        // case group share one label. Type 37 shows extension and type 33 is described by
        // AnimemojiManager. Any unlisted type shows msgBody unchanged.
        String typeDesc = msgBody;
        Context context = GlobalData.app();
        // Labels built from this template come out bracketed, for example "[" + the image string +
        // "]". The other cases use their resource text as it is.
        String template = "[%s]";
        switch (msgType) {
        case 2:
        case 12:
        case 17:
            typeDesc = String.format(template, context.getString(R.string.image));
            break;
        case 3:
        case 10:
            typeDesc = String.format(template, context.getString(R.string.audio));
            break;
        case 4:
            typeDesc = String.format(template, context.getString(R.string.video));
            break;
        case 6:
            typeDesc = String.format(template, context.getString(R.string.location));
            break;
        case 18:
        case 19:
        case 20:
            typeDesc = context.getResources().getString(R.string.thread_tips_remind);
            break;
        case 33:
            typeDesc = com.xiaomi.channel.common.smiley.AnimemojiManager.getMessageDescription(context, msgBody);
            break;
        case 34:
        case 36:
            typeDesc = context.getResources().getString(R.string.send_card_tip);
            break;
        case 35:
            typeDesc = context.getResources().getString(R.string.send_muc_card_tip);
            break;
        case 37:
            typeDesc = extension;
            break;
        case 44:
        case 45:
            typeDesc = context.getResources().getString(R.string.subscribe_message_notification_body);
            break;
        case 46:
            typeDesc = context.getResources().getString(R.string.send_subscribe_card_tip);
            break;
        case 55:
            typeDesc = context.getString(R.string.thread_message_type_red_packet);
            break;
        }
        return typeDesc;

    }

    /**
     * Shows the password-entry layout but leaves every action to the caller's listeners. The typed
     * text is not read here, so posL must find the EditText through the dialog itself. The dialog
     * cannot be closed by touching outside it.
     */
    public static void showVerifyPasswordDialog(final Activity context, final String title, final String message,
            final DialogInterface.OnClickListener posL, final DialogInterface.OnClickListener nagL,
            final DialogInterface.OnCancelListener canL) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.input_password_dlg_pass_token, null);
        builder.setView(contentView);
        builder.setTitle(title);

        TextView msgView = (TextView) contentView.findViewById(R.id.message);
        msgView.setText(message);
        EditText ed = (EditText) contentView.findViewById(R.id.input);
        builder.setPositiveButton(R.string.ok, posL);
        builder.setNegativeButton(R.string.cancel, nagL);
        builder.setOnCancelListener(canL);

        builder.show().setCanceledOnTouchOutside(false);

        KeyBoardUtils.showKeyBoard(context, ed);
    }

    /**
     * Verifies the typed password against the current account. An empty entry gets a toast.
     * Otherwise VerifyPasswordTask runs with a null account, which it replaces with the current
     * UUID, and reports through callback.
     */
    public static void showVerifyPasswordDialog(final Activity context, final String title, final String message,
            final SetPasswordResult callback) {

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.input_password_dlg_pass_token, null);
        builder.setView(contentView);
        builder.setTitle(title);

        TextView msgView = (TextView) contentView.findViewById(R.id.message);
        msgView.setText(message);
        final EditText ed = (EditText) contentView.findViewById(R.id.input);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String pwd = ed.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(context, R.string.namecard_cannot_be_empty, Toast.LENGTH_SHORT).show();
                } else {
                    String pwdMd5 = XMStringUtils.getMd5Digest(pwd);
                    VerifyPasswordTask verifyPasswordTask = new VerifyPasswordTask(context, null, pwdMd5, callback);
                    AsyncTaskUtils.exe(1, verifyPasswordTask);
                }
            }
        });
        // A null listener lets the cancel button just close the dialog, with no callback.
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
        KeyBoardUtils.showKeyBoard(context, ed);
    }

    /**
     * Logs in again with a password digest and maps the outcome to a code. 10 means success, and
     * the new password and tokens are stored. 8, 9 and 11 come from the failure's code "405", "9"
     * or "11". 6 is an SSL handshake failure whose message names ExtCertPathValidatorException. 7
     * means access denied, and 3 covers everything else. onPostExecute turns the code into UI
     * through precessVerifyResult.
     */
    public static class VerifyPasswordTask extends AsyncTask<Void, Void, Integer> {
        private String account;
        private final String password;
        private MLProgressDialog mProgress;
        private Activity context;
        private SetPasswordResult callback;
        /**
         * Filled from the exception message only for code 9, and read on the UI thread to start
         * the second step.
         */
        String step1Token;

        public VerifyPasswordTask(Activity activity, String account, String password, SetPasswordResult callBack) {
            this.account = account;
            this.password = password;
            context = activity;
            this.callback = callBack;
        }

        @Override
        protected void onPreExecute() {
            mProgress = MLProgressDialog.show(context, "", context.getString(R.string.open_app_authorizing));
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // A null or empty account falls back to the signed-in account's UUID, so the same task
            // serves both re-verification and explicit logins.
            if (TextUtils.isEmpty(account)) {
                account = MLAccount.getInstance().getUUID();
            }
            MLLoginSession ls = null;
            try {
                ls = MLAccountHelper.getInstance().loginUsingPassword(account, password);
                if (ls != null) {
                    // On success the stored password and tokens are replaced and the account
                    // singleton is reset, so later reads pick up the new tokens.
                    MLAccountManager.getInstance().setPassword(password);
                    MLAccountManager.getInstance().setTokens(ls);
                    MLAccount.resetAccount();
                    return 10;
                }

            } catch (InvalidResponseException e) {
                MyLog.e(e);
                return 3;
            } catch (InvalidCredentialException e) {
                MyLog.e(e);
                // Code comparisons ignore case. Any code other than "405", "9" or "11" returns 3.
                if ("405".equalsIgnoreCase(e.code)) {
                    return 8;
                } else if ("9".equalsIgnoreCase(e.code)) {
                    step1Token = e.getMessage();
                    return 9;
                } else if ("11".equalsIgnoreCase(e.code)) {
                    return 11;
                }
                return 3;
            } catch (IOException e) {
                MyLog.e(e);
                // Other IOExceptions leave the catch without returning and end at the final return
                // 3.
                if (e instanceof SSLHandshakeException && e.getMessage() != null
                        && e.getMessage().contains("ExtCertPathValidatorException")) {
                    return 6;
                }
            } catch (AccessDeniedException e) {
                MyLog.e(e);
                return 7;
            } catch (AuthenticationFailureException e) {
                MyLog.e(e);
                return 3;
            }
            return 3;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The dismiss is skipped when the activity is finishing. The result is still
            // processed, so toasts and callbacks may run after that.
            if (mProgress != null && !context.isFinishing()) {
                mProgress.dismiss();
            }
            precessVerifyResult(result);
            super.onPostExecute(result);
        }

        /**
         * Code 10 only calls the callback with true. Code 9 opens the second-step dialog, or shows
         * a login-failed toast if no token was captured. Code 11 shows its own toast with no
         * callback. Every other code, including 3, 6, 7 and 8, shows the wrong-password toast and
         * calls the callback with false.
         */
        public void precessVerifyResult(final Integer result) {
            if (10 == result) {
                if (callback != null) {
                    callback.onSetPwdResult(true);
                }
            } else if (9 == result) {
                // 需要二次验证
                if (TextUtils.isEmpty(step1Token)) {
                    Toast.makeText(context, R.string.login_failed, Toast.LENGTH_SHORT).show();
                } else {
                    showLoginStep2Dialog(context, account, password, step1Token, new LoginSetp2Result() {

                        @Override
                        public void onLoginSetp2Result(Integer result) {
                            // Step-2 successes (0, 2, 4) are mapped to 10 so they reach the
                            // success branch. A step-2 failure, 1, falls to the wrong-password
                            // branch.
                            precessVerifyResult((result == 0 || result == 2 || result == 4) ? 10 : result);
                        }
                    });
                }
            } else if (11 == result) {
                Toast.makeText(context, R.string.login_failed_verify_security_token, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.wrong_pwd, Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onSetPwdResult(false);
                }
            }
        }

    }



    /**
     * Asks whether to match phone contacts; OK starts NewFriendUtil.matchContactPhones. Failures
     * while building or showing the dialog are only logged.
     */
    public static void showMatchContactDialog(final Activity context, final String vid) {
        final Activity mContext = context;
        try {
            MyAlertDialog dialog = new MyAlertDialog.Builder(mContext).setCancelable(false).create();
            dialog.setMessage(mContext.getString(R.string.match_contact_dialog_massage));
            dialog.setMessageGravity(Gravity.START);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getString(R.string.ok_button),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            NewFriendUtil.matchContactPhones();
                           
                        }
                    });

            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel clears the unsuffixed "pref_match_all_contacts" key, not the
                            // per-vid key set below.
                            PreferenceUtils.setSettingBoolean(mContext, "pref_match_all_contacts", false);
                            ((MyAlertDialog) dialog).setAutoDismiss(true);
                        }
                    });

            dialog.show();
        } catch (Exception e) {
            MyLog.e(e);
        }
        // The per-vid flag is cleared as soon as the dialog has been requested, whatever the user
        // picks, and even if showing it threw.
        PreferenceUtils.setSettingBoolean(mContext, "pref_match_all_contacts" + vid, false);
    }

    /**
     * The picture at url scaled by the image server to fit size x size (the "?thumb=NxN&scale=auto"
     * query of the attachment thumbnails, as AttachmentThumbnailDownloadTask builds it). An empty url
     * gives "", a url that already asks for a thumbnail or a size of 0 or less is returned as it is.
     */
    public static String getImageAutoScaleSize(String url, int size) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (size <= 0 || url.indexOf("?thumb") != -1) {
            return url;
        }
        return url + "?thumb=" + size + "x" + size + "&scale=auto";
    }

    /**
     * Whether a picked image is too large to be sent (a GIF of MAX_GIF_IMAGE_FILE_SIZE MB or more).
     */
    public static boolean isImageTooLarge(final Context context, final Uri uri) {
        return isGIFSizeExceed(context, uri);
    }

    /**
     * Whether video messages can be played now: the storage that holds the video files must be
     * usable.
     */
    public static boolean canPlayVideo() {
        return SDCardUtils.isSDCardUseful();
    }

    /**
     * Whether the account is one I have blocked (buddy type BuddyEntry.TYPE_BLOCK).
     */
    public static boolean isBlackListBuddy(Context context, String account) {
        // Looks up the buddy type through BuddyCache; any type other than TYPE_BLOCK, whatever it
        // is, counts as not blocked.
        return BuddyCache.getBuddyEntryTypeFromAccount(account, context) == BuddyEntry.TYPE_BLOCK;
    }

    /**
     * Asks the launcher to pin a shortcut that starts the app, labelled name with the icon
     * iconRes. The shortcut id is the name, so without duplicate a second request does not add
     * another copy.
     */
    public static void createHomeScreenShortcut(Context context, String name, int iconRes, boolean duplicate) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Returns silently when the package has no launch intent or the launcher cannot pin
        // shortcuts, so the caller gets no signal either way.
        if (launchIntent == null || !ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return;
        }
        // With duplicate set, the current time in milliseconds is appended to the id, so each
        // request gets its own id and may add a new copy.
        String id = duplicate ? name + System.currentTimeMillis() : name;
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, id)
                .setShortLabel(name)
                .setIcon(IconCompat.createWithResource(context, iconRes))
                .setIntent(launchIntent)
                .build();
        // No callback intent is passed, so the app is not told whether the user accepted the pin.
        ShortcutManagerCompat.requestPinShortcut(context, info, null);
    }

    /** Whether the user lets the app match the phone contacts ("pref_match_contacts"). */
    public static boolean isContactMatchEnabled(Context context) {
        // An unset preference reads as false, so matching stays off until the setting has been
        // turned on.
        return com.base.preference.MLPreferenceUtils.getSettingBoolean(context,
                "pref_match_contacts", false);
    }

}
