package com.xiaomi.channel.main.myinfo.feedback;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.evteria.live.auth.AttachmentUploader;
import com.evteria.live.auth.ProcessTask;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.main.R;
import com.mi.live.data.assist.Attachment;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.base.fragment.PreviewForFeedBackFragment;
import com.xiaomi.channel.task.TaskCallBackWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 意见反馈：填写问题描述，可附截图；提交时把日志和截图打成压缩包，连同描述一起上传。
 * 服务器要求上传日志时也走 {@link #zipUploadFile} 和 {@link #uploadLogFile}。
 */
public class FeedBackActivity extends BaseAppActivity implements View.OnClickListener, FragmentResultListener {
    private static final String TAG = "FeedBackActivity";

    public static final String LOG_DIR = Environment.getExternalStorageDirectory() + "/Xiaomi/MITALK/logs";
    private static final String FEEDBACK_DIR = Environment.getExternalStorageDirectory() + "/Xiaomi/MITALK/feedback";
    private static final String LOG_ZIP_NAME = "log.zip";

    private static final int REQUEST_CODE_PICK_IMAGE = 1201;
    private static final int MAX_IMAGE_COUNT = 4;
    private static final int MAX_INPUT_LENGTH = 500;
    private static final int UPLOAD_TIMEOUT_SECONDS = 60;
    /**
     * 用户提交的反馈
     */
    private static final int FROM_USER = 1;

    private EditText mInputEt;
    private LinearLayout mImageContainer;
    private ImageView mAddImageBtn;
    private TextView mSubmitBtn;

    private final ArrayList<String> mImagePaths = new ArrayList<>();
    private String mPreviewPath;
    private boolean mSubmitting;

    public static void openActivity(Activity activity) {
        activity.startActivity(new Intent(activity, FeedBackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        BackTitleBar titleBar = $(R.id.title_bar);
        titleBar.getBackBtn().setText(R.string.feedback_title);
        titleBar.getBackBtn().setOnClickListener(v -> finish());

        mInputEt = $(R.id.feedback_input_et);
        mInputEt.setHint(R.string.report_input_default_hint);
        mImageContainer = $(R.id.feedback_image_container);
        mAddImageBtn = $(R.id.feedback_add_image);
        mAddImageBtn.setOnClickListener(this);
        mSubmitBtn = $(R.id.feedback_submit_btn);
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.feedback_add_image) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
        } else if (v.getId() == R.id.feedback_submit_btn) {
            submit();
        }
    }

    private void submit() {
        final String description = mInputEt.getText().toString().trim();
        if (TextUtils.isEmpty(description)) {
            ToastHelper2.showResId(R.string.input_empty);
            return;
        }
        if (description.length() > MAX_INPUT_LENGTH) {
            ToastHelper2.showResId(R.string.msg_text_size_limit);
            return;
        }
        if (mSubmitting) {
            return;
        }
        mSubmitting = true;
        mSubmitBtn.setEnabled(false);
        final List<String> images = new ArrayList<>(mImagePaths);
        Observable.fromCallable(() -> {
            if (zipUploadFile(images, FROM_USER) == null) {
                return false;
            }
            final boolean[] result = new boolean[1];
            uploadLogFile("", description, new ResultTask(result));
            return result[0];
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Boolean>bindUntilEvent())
                .subscribe(success -> {
                    mSubmitting = false;
                    mSubmitBtn.setEnabled(true);
                    if (success) {
                        ToastHelper2.showResId(R.string.send_success);
                        finish();
                    } else {
                        ToastHelper2.showResId(R.string.send_failed);
                    }
                }, throwable -> {
                    MyLog.warnWithTag(TAG, "submit error " + throwable);
                    mSubmitting = false;
                    mSubmitBtn.setEnabled(true);
                    ToastHelper2.showResId(R.string.send_failed);
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = getPath(data.getData());
        if (TextUtils.isEmpty(path) || mImagePaths.contains(path)) {
            return;
        }
        mImagePaths.add(path);
        refreshImages();
    }

    private String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            MyLog.warnWithTag(TAG, "getPath " + e);
        }
        return null;
    }

    private void refreshImages() {
        mImageContainer.removeAllViews();
        for (final String path : mImagePaths) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageURI(Uri.fromFile(new File(path)));
            imageView.setOnClickListener(v -> previewImage(path));
            int size = getResources().getDimensionPixelSize(R.dimen.feedback_image_size);
            mImageContainer.addView(imageView, new LinearLayout.LayoutParams(size, size));
        }
        mAddImageBtn.setVisibility(mImagePaths.size() < MAX_IMAGE_COUNT ? View.VISIBLE : View.GONE);
    }

    private void previewImage(String path) {
        mPreviewPath = path;
        Bundle bundle = new Bundle();
        bundle.putString(PreviewForFeedBackFragment.PREVIEW_PATH, path);
        bundle.putBoolean(PreviewForFeedBackFragment.EXTRA_DELETE_VISIABLE, true);
        PreviewForFeedBackFragment.openFragment(this, this, bundle);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        if (requestCode == PreviewForFeedBackFragment.REQUEST_VIEW_BIG_PHOTO && resultCode == RESULT_OK
                && data != null && data.getBoolean(PreviewForFeedBackFragment.EXTRA_DELETE, false)) {
            mImagePaths.remove(mPreviewPath);
            refreshImages();
        }
    }

    private static File getLogZip() {
        return new File(FEEDBACK_DIR, LOG_ZIP_NAME);
    }

    /**
     * 把日志目录下的文件和 files 打进日志压缩包，覆盖上一次的包
     *
     * @param fromType 0 服务器要求上传，1 用户反馈；写进包里的 from.txt
     * @return 压缩包路径，失败时 null
     */
    @WorkerThread
    public static String zipUploadFile(List<String> files, int fromType) {
        List<File> entries = new ArrayList<>();
        File[] logs = new File(LOG_DIR).listFiles();
        if (logs != null) {
            for (File log : logs) {
                if (log.isFile()) {
                    entries.add(log);
                }
            }
        }
        if (files != null) {
            for (String path : files) {
                if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                    entries.add(new File(path));
                }
            }
        }
        File zip = getLogZip();
        try {
            writeZip(zip, entries, "from.txt", String.valueOf(fromType));
            return zip.getAbsolutePath();
        } catch (IOException e) {
            MyLog.warnWithTag(TAG, "zipUploadFile " + e);
            return null;
        }
    }

    /**
     * 上传反馈包：描述、{@link #zipUploadFile} 生成的日志包（有的话）和 filePath 指的文件（可为空）。
     * 在调用线程上同步执行，结果交给 task.process(Boolean)
     */
    @WorkerThread
    public static void uploadLogFile(String filePath, String description, ProcessTask task) {
        List<File> entries = new ArrayList<>();
        if (getLogZip().isFile()) {
            entries.add(getLogZip());
        }
        if (!TextUtils.isEmpty(filePath) && new File(filePath).isFile()) {
            entries.add(new File(filePath));
        }
        File pack = new File(FEEDBACK_DIR, "feedback_" + System.currentTimeMillis() + ".zip");
        try {
            writeZip(pack, entries, "description.txt", description == null ? "" : description);
        } catch (IOException e) {
            MyLog.warnWithTag(TAG, "uploadLogFile zip " + e);
            if (task != null) {
                task.process(false);
            }
            return;
        }
        Attachment attachment = new Attachment();
        attachment.localPath = pack.getAbsolutePath();
        attachment.fileName = pack.getName();
        attachment.fileSize = pack.length();
        attachment.mimeType = "application/zip";
        if (task != null) {
            task.startProcess();
        }
        // the upload finishes on the uploader's own thread: wait here for its first answer
        final CountDownLatch answered = new CountDownLatch(1);
        AttachmentUploader.upload(attachment, 7, new TaskCallBackWrapper() {
            @Override
            public void process(Object object) {
                if (task != null && answered.getCount() > 0) {
                    task.process(object);
                }
                answered.countDown();
            }
        });
        try {
            answered.await(UPLOAD_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void writeZip(File zip, List<File> files, String textName, String text) throws IOException {
        File dir = zip.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("can not create " + dir);
        }
        byte[] buffer = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(textName));
            out.write(text.getBytes("UTF-8"));
            out.closeEntry();
            Set<String> names = new HashSet<>();
            names.add(textName);
            for (File file : files) {
                String name = file.getName();
                for (int i = 1; !names.add(name); i++) {
                    name = i + "_" + file.getName();
                }
                out.putNextEntry(new ZipEntry(name));
                try (InputStream in = new FileInputStream(file)) {
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                }
                out.closeEntry();
            }
        }
    }

    /**
     * 同步上传时记下结果
     */
    public static final class ResultTask implements ProcessTask {
        final boolean[] result;

        public ResultTask(boolean[] result) {
            this.result = result;
        }

        @Override
        public void process(Object object) {
            result[0] = Boolean.TRUE.equals(object);
        }

        @Override
        public void processWithMore(Object... objects) {
        }

        @Override
        public void onProgress(double d) {
        }

        @Override
        public void startProcess() {
        }
    }
}
