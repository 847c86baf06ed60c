/*
 * Loads a picture for the send-or-cancel preview screen in three steps. Before running, it
 * disables both buttons, resolves the file from a picked URI, a capture path or a plain URI, fills
 * the activity's Attachment and size label, and wires the original-picture toggle. The background
 * step rotates the file, rereads its dimensions and decodes a sampled, split drawable. On the main
 * thread the drawable is shown and the buttons are re-enabled, or a toast explains the failure and
 * the activity finishes.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.base.log.MyLog;
import com.mi.live.data.assist.Attachment;
import com.evteria.live.communication.R;
import com.evteria.live.image.BitmapUtils4;
import com.evteria.live.image.ImageSource2;
import com.evteria.live.image.MediaFiles;

import java.io.File;

class ImageLoadTask extends AsyncTask<Void, Void, Drawable> {

    final ShowPicToSubmitOrCancelActivity2 activity;
    /**
     * Its from_pick flag picks the source branch, and its compress_path extra is edited by
     * OriginalPicClickListener; the data URI and take_pic come from activity.getIntent() instead.
     */
    final Intent intent;
    /**
     * Set by decodePicture on the background thread when decoding runs out of memory, and read by
     * showPicture to choose the toast.
     */
    boolean outOfMemory = false;

    ImageLoadTask(ShowPicToSubmitOrCancelActivity2 activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    protected Drawable doInBackground(Void... params) {
        return decodePicture(params);
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        showPicture(drawable);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.loadingView.setVisibility(View.VISIBLE);
        Uri uri = this.activity.getIntent().getData();
        String capturePicPath = this.activity.getIntent().getStringExtra("take_pic");
        this.activity.doneButton.setEnabled(false);
        this.activity.discardButton.setEnabled(false);
        // Sources in order: a picked item from the data URI, then the take_pic capture path, then
        // the data URI again. When from_pick is true, a missing URI leaves no attachment and the
        // capture path is not tried.
        if (Boolean.valueOf(this.intent.getBooleanExtra("from_pick", false))) {
            if (uri != null) {
                // resolvePath yields the path at index 0 and the MIME type at index 1; a null
                // array or an empty path leaves the attachment unset.
                String[] paths = MediaFiles.resolvePath(this.activity, 2, uri);
                if (paths != null && !TextUtils.isEmpty(paths[0])) {
                    this.activity.outputFile = new File(paths[0]);
                    this.activity.attachment = new Attachment();
                    this.activity.attachment.mimeType = paths[1];
                    this.activity.attachment.fileName = this.activity.outputFile.getName();
                    this.activity.attachment.localPath = paths[0];
                    this.activity.attachment.fileSize = this.activity.outputFile.length();
                }
            }
        } else if (!TextUtils.isEmpty(capturePicPath)) {
            this.activity.outputFile = new File(capturePicPath);
            // A capture path has no content URI, so the MIME type comes from the file name.
            String mimeType = MediaFiles.getMimeType(2, this.activity.outputFile.getName());
            this.activity.attachment = new Attachment();
            this.activity.attachment.mimeType = mimeType;
            this.activity.attachment.fileName = this.activity.outputFile.getName();
            this.activity.attachment.localPath = this.activity.outputFile.getAbsolutePath();
            this.activity.attachment.fileSize = this.activity.outputFile.length();
        } else if (uri != null) {
            String[] paths = MediaFiles.resolvePath(this.activity, 2, uri);
            if (paths != null && !TextUtils.isEmpty(paths[0])) {
                this.activity.outputFile = new File(paths[0]);
                this.activity.attachment = new Attachment();
                this.activity.attachment.mimeType = paths[1];
                this.activity.attachment.fileName = this.activity.outputFile.getName();
                this.activity.attachment.localPath = paths[0];
                this.activity.attachment.fileSize = this.activity.outputFile.length();
            }
        }
        // Without an attachment, picSize and the size are left unset, and outputFile stays null, so
        // the background step returns null.
        if (this.activity.attachment != null) {
            // The size label uses the file length read here, before the background step rotates
            // the file.
            this.activity.picSize = ShowPicToSubmitOrCancelActivity2.formatFileSize(this.activity.attachment.fileSize);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Reads only the dimensions without allocating pixels. The background step reads them
            // again after it rotates the file.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(this.activity.outputFile.getPath(), opts);
            this.activity.attachment.width = opts.outWidth;
            this.activity.attachment.height = opts.outHeight;
        }
        // The checkbox and label are set up even without an attachment; the checkbox is stored so
        // OriginalPicClickListener can read it.
        this.activity.checkBox = (CheckBox) this.activity.findViewById(R.id.high_quality_pic);
        ((TextView) this.activity.findViewById(R.id.chose_pic_qua)).setText(this.activity.getString(R.string.original_pic) + String.format(this.activity.getString(R.string.chose_pic_size), activity.picSize));
        // The listener keeps this task so it can reach both the activity's checkbox and this
        // task's intent.
        this.activity.chosePicArea.setOnClickListener(new OriginalPicClickListener(this));
    }

    protected Drawable decodePicture(Void... voids) {
        // onPreExecute sets outputFile and attachment together in each branch that finds a file,
        // and leaves both unset otherwise.
        if (this.activity.outputFile == null) {
            return null;
        }
        // Width and height are read again after the rotate call and overwrite the values recorded
        // in onPreExecute.
        BitmapUtils4.rotateImageFile(this.activity.outputFile.getPath());
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(this.activity.outputFile.getPath(), opts);
        this.activity.attachment.width = opts.outWidth;
        this.activity.attachment.height = opts.outHeight;
        int timestamp = MyLog.startTimer("display file");
        Drawable dwBigPicture1 = null;
        try {
            Bitmap bmPicture = BitmapUtils4.decodeSampledBitmap(new ImageSource2(this.activity.outputFile.getAbsolutePath()), 409920);
            dwBigPicture1 = BitmapUtils4.splitToLayerDrawable(this.activity.getResources(), bmPicture, 4096);
        } catch (Exception e) {
            MyLog.logThrowable(e);
        } catch (OutOfMemoryError out) {
            this.outOfMemory = true;
        }
        MyLog.stopTimer(Integer.valueOf(timestamp));
        return dwBigPicture1;
    }

    protected void showPicture(Drawable drawable) {
        // A finishing activity gets neither a toast nor a view update.
        if (!this.activity.isFinishing()) {
            if (drawable == null) {
                // A null drawable covers a missing file, a decode exception and running out of
                // memory; only the last gets its own message, and the screen closes in every case.
                if (this.outOfMemory) {
                    Toast.makeText(this.activity, this.activity.getString(R.string.insert_image_out_of_memory), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.activity, this.activity.getString(R.string.show_image_not_support_tips), Toast.LENGTH_SHORT).show();
                }
                this.activity.finish();
                return;
            }
            this.activity.picView.setImageDrawable(drawable);
            // The buttons come back only on success, undoing the disable in onPreExecute.
            this.activity.loadingView.setVisibility(View.GONE);
            this.activity.discardButton.setEnabled(true);
            this.activity.doneButton.setEnabled(true);
        }
    }
}
