package com.xiaomi.channel.common.controls.gif_record;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.StringIds;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;

public class GIFPreviewActivity extends Activity {

    final Handler handler = new Handler();
    int position = 0;
    final GIFDataModel dataModel = GIFDataModel.getInstance();
    ImageView previewImage;
    ImageButton actionButton;
    LinearLayout thumbnailBar;
    private Gallery thumbnailGallery;
    private SeekBar seekBar;
    boolean paused = true;
    Context context;
    TextView durationText;
    ThumbnailAdapter thumbnailAdapter;

    final int dpToPx(int dp) {
        final int pixelValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        return pixelValue;
    }

    private void initViews() {

        previewImage = (ImageView) findViewById(ResIds.preview_image);

        seekBar = (SeekBar) findViewById(ResIds.speed_seek_bar);
        // Maps frame delay to slider position: a delay of 1000 ms gives 0 and a delay of 100 ms
        // gives (1000 - 100) / 9 = 100, so a shorter delay sits further right.
        seekBar.setProgress((1000 - dataModel.frameDelay) / 9);
        seekBar.setOnSeekBarChangeListener(new SeekListener(this));
        findViewById(ResIds.prev_button).setOnClickListener(new PrevClickListener(this));
        findViewById(ResIds.next_button).setOnClickListener(new NextClickListener(this));
        actionButton = (ImageButton) findViewById(ResIds.action_button);
        actionButton.setOnClickListener(new ActionClickListener(this));

        thumbnailGallery = (Gallery) findViewById(ResIds.thumbnail_gallery);
        thumbnailAdapter = new ThumbnailAdapter(this);
        thumbnailGallery.setAdapter(thumbnailAdapter);
        thumbnailGallery.setOnItemClickListener(new ThumbnailClickListener(this));
        thumbnailBar = (LinearLayout) findViewById(ResIds.thumbnail_bar);
        durationText = (TextView) findViewById(ResIds.duration_text);
        // The duration shown is the preview index times 30; with 10 frames the format receives
        // 300.
        durationText.setText(context.getString(StringIds.gif_duration_format, dataModel.previewIndex * 30));

    }

    /**
     * Asks for confirmation only while the preview index is below the frame count; once it has
     * reached the frame count the screen closes at once.
     */
    final void exitWithConfirm() {
        if (dataModel.previewIndex < dataModel.frames.size()) {
            final AlertDialogBuilder dialog = new AlertDialogBuilder(this);
            dialog.setPositiveButton(getString(StringIds.dialog_confirm),
                    new ConfirmListener(this))
                    .setNegativeButton(getString(StringIds.dialog_cancel), new CancelListener(this));
            dialog.setMessage(
                    getString(StringIds.gif_exit_message));
            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the screen this one starts for a result; on success RESULT_OK is
        // passed back up to the recorder and this screen closes.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            this.setResult(Activity.RESULT_OK);
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        exitWithConfirm();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.gif_preview);
        context = this;
        // Starting the preview index at the frame count means exitWithConfirm closes without a
        // dialog until that index drops below it.
        dataModel.previewIndex = dataModel.frames.size();
        initViews();
        // The first tick is scheduled one frame delay after creation; onResume cancels and reposts
        // it, so only one pending tick exists at a time.
        handler.postDelayed(updateTask, dataModel.frameDelay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(updateTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback ticks while the screen is not visible; onResume restarts them.
        handler.removeCallbacks(updateTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removes any pending tick before posting, so repeated resumes never stack duplicate
        // callbacks.
        handler.removeCallbacks(updateTask);
        handler.postDelayed(updateTask, dataModel.frameDelay);
    }

    private final Runnable updateTask = new UpdateTask(this);

    /** Confirming the exit prompt closes the preview. */
    static class ConfirmListener implements DialogInterface.OnClickListener {
        private final GIFPreviewActivity activity;

        ConfirmListener(GIFPreviewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.finish();
        }
    }

    /** Cancelling the exit prompt stays on the preview. */
    static class CancelListener implements DialogInterface.OnClickListener {
        private final GIFPreviewActivity activity;

        CancelListener(GIFPreviewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * The speed slider sets the frame delay, the inverse of the mapping in initViews: position 0
     * gives 1000 ms and position 100 gives 100 ms.
     */
    static class SeekListener implements SeekBar.OnSeekBarChangeListener {
        private final GIFPreviewActivity activity;

        SeekListener(GIFPreviewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            activity.dataModel.frameDelay = 1000 - progress * 9;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
