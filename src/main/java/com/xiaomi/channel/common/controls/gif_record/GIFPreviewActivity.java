/*
 * Plays back the frames of the shared GIF data model as an animation, with a speed slider, step
 * buttons, a play/pause toggle and a gallery of thumbnails. A single UpdateTask chain on the
 * main-thread handler redraws previewImage on each tick and advances position when not paused. The
 * step and thumbnail listeners move that same position field, so playback continues from whatever
 * frame they picked. The frame delay lives in the model and is written by the slider. An OK result
 * for request code 0 is passed on to this screen's caller, and back goes through a confirm prompt.
 */
package com.xiaomi.channel.common.controls.gif_record;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
    /**
     * Index into mBitmapItems of the frame on screen; UpdateTask resets it to 0 when it is past
     * the end of the list.
     */
    int position = 0;
    final GIFDataModel dataModel = GIFDataModel.getInstance();
    ImageView previewImage;
    ImageButton actionButton;
    LinearLayout thumbnailBar;
    private Gallery thumbnailGallery;
    private SeekBar seekBar;
    /**
     * Starts true, so the preview opens showing frame 0 still until the action button is pressed.
     */
    boolean paused = true;
    Context context;
    TextView durationText;
    ThumbnailAdapter thumbnailAdapter;

    final int dpToPx(int dp) {
        // applyDimension scales by screen density and the cast truncates; at density 2.0, 60 dp
        // gives 120 px.
        final int pixelValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        return pixelValue;
    }

    private void initViews() {

        previewImage = (ImageView) findViewById(ResIds.preview_image);

        seekBar = (SeekBar) findViewById(ResIds.speed_seek_bar);
        // Inverse of SeekListener's delay = 1000 - progress * 9: a 100 ms delay gives progress
        // 100, 1000 ms gives 0 and 550 ms gives 50; integer division drops any remainder.
        seekBar.setProgress((1000 - dataModel.mDelayTime) / 9);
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
        // Runs after onCreate has set previewIndex to the frame count, so the formatted value is
        // that count times 30.
        durationText.setText(context.getString(StringIds.gif_duration_format, dataModel.previewIndex * 30));

    }

    final void exitWithConfirm() {
        // previewIndex was set to the frame count in onCreate, so the prompt only appears when the
        // model now holds more bitmaps than it did then; otherwise the screen closes at once.
        if (dataModel.previewIndex < dataModel.mBitmapItems.size()) {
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
        // Passes an accepted result on to this screen's caller and closes, so every screen in the
        // chain ends together.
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
        // Records the frame count at opening; exitWithConfirm compares the live count against
        // this.
        dataModel.previewIndex = dataModel.mBitmapItems.size();
        initViews();
        // First tick after one frame delay; onResume replaces this post right away, and its
        // removeCallbacks keeps the two from running side by side.
        handler.postDelayed(updateTask, dataModel.mDelayTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(updateTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // No ticks while the screen is hidden; onResume restarts the chain.
        handler.removeCallbacks(updateTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing first keeps a single chain of ticks: without it, the post from onCreate and
        // this one would both run, each rescheduling itself, and playback would go twice as fast.
        handler.removeCallbacks(updateTask);
        handler.postDelayed(updateTask, dataModel.mDelayTime);
    }

    /**
     * Field initialisers run before onCreate, so the task exists when onCreate posts it, and this
     * one instance is what removeCallbacks removes.
     */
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
            // fromUser is not checked, so any progress change writes the delay; progress 50 gives
            // 550 ms.
            activity.dataModel.mDelayTime = 1000 - progress * 9;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * One tick of playback: shows the current frame and, unless paused, moves on to the next one,
     * wrapping after the last; then schedules the next tick one frame delay later. The delay is
     * read on every tick, so the speed slider takes effect at once.
     */
    static class UpdateTask implements Runnable {
        private final GIFPreviewActivity activity;

        UpdateTask(GIFPreviewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            final int size = activity.dataModel.mBitmapItems.size();
            // With no frames nothing is drawn, but the task still reschedules itself, so playback
            // starts on its own once frames arrive.
            if (size > 0) {
                if (activity.position >= size) {
                    activity.position = 0;
                }
                activity.previewImage.setImageBitmap(activity.dataModel.mBitmapItems.get(activity.position).bitmap);
                if (!activity.paused) {
                    // With 3 frames, position 2 and playback on, frame 2 is shown and position
                    // wraps to (2+1)%3 = 0 for the next tick.
                    activity.position = (activity.position + 1) % size;
                }
            }
            activity.handler.postDelayed(this, activity.dataModel.mDelayTime);
        }
    }

    /** Steps back one frame, wrapping to the last. */
    static class PrevClickListener implements View.OnClickListener {
        private final GIFPreviewActivity activity;

        PrevClickListener(GIFPreviewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            final int size = activity.dataModel.mBitmapItems.size();
            if (size > 0) {
                // Adding size before the modulo keeps the result non-negative, since Java's %
                // keeps the sign of the left operand: from position 0 with 5 frames this gives 4.
                activity.position = (activity.position - 1 + size) % size;
                activity.previewImage.setImageBitmap(activity.dataModel.mBitmapItems.get(activity.position).bitmap);
            }
        }
    }

    /** Steps on one frame, wrapping to the first. */
    static class NextClickListener implements View.OnClickListener {
        private final GIFPreviewActivity activity;

        NextClickListener(GIFPreviewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            final int size = activity.dataModel.mBitmapItems.size();
            if (size > 0) {
                // From the last frame this wraps to the first: with 5 frames, position 4 becomes
                // 0.
                activity.position = (activity.position + 1) % size;
                activity.previewImage.setImageBitmap(activity.dataModel.mBitmapItems.get(activity.position).bitmap);
            }
        }
    }

    /** The action button plays or pauses the preview. */
    static class ActionClickListener implements View.OnClickListener {
        private final GIFPreviewActivity activity;

        ActionClickListener(GIFPreviewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Only flips the flag; UpdateTask reads it on its next tick, so the change shows after
            // at most one frame delay.
            activity.paused = !activity.paused;
        }
    }

    /** The frames of the data model as square thumbnails, 60 dp a side. */
    static class ThumbnailAdapter extends GIFFramesAdapter {
        ThumbnailAdapter(GIFPreviewActivity activity) {
            super(activity, activity.dataModel, activity.dpToPx(60));
        }

        @Override
        ViewGroup.LayoutParams frameLayoutParams(int size) {
            return new Gallery.LayoutParams(size, size);
        }
    }

    /** A tapped thumbnail is shown in the preview and playback goes on from it. */
    static class ThumbnailClickListener implements AdapterView.OnItemClickListener {
        private final GIFPreviewActivity activity;

        ThumbnailClickListener(GIFPreviewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            activity.position = position;
            // Gallery positions match mBitmapItems indices because ThumbnailAdapter lists that
            // same model.
            activity.previewImage.setImageBitmap(activity.dataModel.mBitmapItems.get(position).bitmap);
        }
    }
}
