package com.xiaomi.channel.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;

/**
 * The panel of a video message being recorded: the camera preview laid over the chat screen, and
 * the "release to cancel" hint shown while the finger is on the preview (letting go there drops the
 * recording). Written from its caller com.xiaomi.channel.ui.muc.MucComposeMessageActivity
 * (constructor, init, updateTouch, isInCancelArea) and from VideoRecordingController, which puts the
 * preview in it; built like its sibling VideoPlayerView (a plain holder of views of the activity).
 */
public class VideoRecordingView {
    Activity activity;
    FrameLayout container;
    FrameLayout previewContainer;
    TextView cancelHintText;

    public VideoRecordingView(Activity activity) {
        this.activity = activity;
    }

    /** Builds the (hidden) panel over the activity's content; the screen calls it while setting up its views. */
    public void init() {
        if (this.container != null) {
            return;
        }
        this.container = new FrameLayout(this.activity);
        this.container.setVisibility(View.GONE);
        this.previewContainer = new FrameLayout(this.activity);
        this.container.addView(this.previewContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        this.cancelHintText = new TextView(this.activity);
        this.cancelHintText.setText(R.string.recording_release_cancel_hint);
        this.cancelHintText.setVisibility(View.GONE);
        this.container.addView(this.cancelHintText, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ((ViewGroup) this.activity.findViewById(android.R.id.content)).addView(this.container,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.TOP));
    }

    /**
     * Shows the camera preview at the full width of the screen, its height kept to the
     * videoWidth:videoHeight frame turned upright (the screen records in portrait).
     */
    public void showPreview(View preview, int videoWidth, int videoHeight) {
        init();
        int width = this.activity.getWindow().getDecorView().getWidth();
        int height = videoHeight > 0 ? width * videoWidth / videoHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
        this.previewContainer.removeAllViews();
        this.previewContainer.addView(preview, new FrameLayout.LayoutParams(width, height));
        this.cancelHintText.setVisibility(View.GONE);
        this.container.setVisibility(View.VISIBLE);
    }

    /** Takes the preview away and hides the panel. */
    public void hide() {
        if (this.container != null) {
            this.previewContainer.removeAllViews();
            this.cancelHintText.setVisibility(View.GONE);
            this.container.setVisibility(View.GONE);
        }
    }

    /** Whether the screen point (x, y) lies on the shown preview. */
    public boolean isInCancelArea(int x, int y) {
        if (this.container == null || this.container.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        this.previewContainer.getLocationOnScreen(location);
        return x >= location[0] && x <= location[0] + this.previewContainer.getWidth()
                && y >= location[1] && y <= location[1] + this.previewContainer.getHeight();
    }

    /** The finger moved to the screen point (x, y): the cancel hint shows while it is on the preview. */
    public void updateTouch(int x, int y) {
        if (this.cancelHintText != null) {
            this.cancelHintText.setVisibility(isInCancelArea(x, y) ? View.VISIBLE : View.GONE);
        }
    }
}
