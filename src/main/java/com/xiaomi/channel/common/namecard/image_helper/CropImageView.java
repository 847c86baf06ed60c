/*
 * Image view that zooms and pans through ZoomImageView and draws crop boxes over the image. Each
 * change to the image matrix (zoom in, zoom out, zoomTo, translation, layout) is copied into every
 * box's matrix, and the box is then refreshed so it stays on the image. Touches read a shared
 * TouchState, so setTouchState must be called before any touch arrives. While busy, touches are
 * refused. While waitingToPick, touches move focus between boxes and a release picks the focused
 * one, hiding the rest. Otherwise a press on a box starts a move or resize, dragging changes it
 * and a release zooms to it.
 */
package com.xiaomi.channel.common.namecard.image_helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

public class CropImageView extends ZoomImageView {
    /**
     * Boxes are drawn and hit-tested in list order, so on overlap the first box in the list wins.
     */
    public ArrayList<CropBox> boxes = new ArrayList<CropBox>();
    // selected crop window;
    CropBox activeBox = null;
    //  which grid are we dragging?
    int dragHandle;
    /**
     * Last touch position, updated on each move, so handleMotion gets the step since the previous
     * event and not the distance from the press.
     */
    float downX;
    float downY;
    private TouchState touchState;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void updateSelection(MotionEvent event) {
        // clear the focus of every box
        for (int i = 0; i < boxes.size(); i++) {
            CropBox box = boxes.get(i);
            box.setFocus(false);
            box.refresh();
        }

        // focus the first box that was hit (hit code 1 means a miss)
        for (int i = 0; i < boxes.size(); i++) {
            CropBox box = boxes.get(i);
            if (box.getHit(event.getX(), event.getY()) == 1) {
                continue;
            }

            if (box.hasFocus() == false) {
                box.setFocus(true);
                box.refresh();
            }

            break;
        }

        invalidate();
    }

    /**
     * Finds the shift that brings the box's draw rectangle back inside the view's bounds. For
     * example, a view left of 0 with a box left of -20 gives xDiff 20. A box right of 500 in a
     * view whose right is 480 gives -20. When the left and right edges are both out, the left-side
     * correction is used.
     */
    private void keepInBounds(CropBox box) {
        Rect cropRect = box.drawRect;
        Rect rect = new Rect(getLeft(), getTop(), getRight(), getBottom());
        int xDiff = 0, yDiff = 0;
        xDiff = Math.max(0, rect.left - cropRect.left);
        if (xDiff == 0) {
            xDiff = Math.min(0, rect.right - cropRect.right);
        }

        yDiff = Math.max(0, rect.top - cropRect.top);
        if (yDiff == 0) {
            yDiff = Math.min(0, rect.bottom - cropRect.bottom);
        }

        if (xDiff != 0 || yDiff != 0) {
            panBy(xDiff, yDiff);
        }
    }

    /**
     * Aims for a scale at which the box fills 60% of the view on its tighter axis, never below
     * 1.0. For example, at scale 1, a 480x800 view and a 240x200 box give zx 1.2 and zy 2.4, so z
     * is 1.2. The change then is |1.2 - 1| / 1.2 ≈ 0.17.
     */
    private void zoomToBox(CropBox box) {
        Rect rBounds = box.drawRect;
        float w1 = rBounds.width(), w0 = getWidth();
        float h1 = rBounds.height(), h0 = getHeight();
        float initial_zoom = getScale();
        float desired_zoom = initial_zoom;

        float zx = w0 / w1 * 0.60f;
        float zy = h0 / h1 * 0.60f;

        float z = Math.min(zx, zy);
        desired_zoom = desired_zoom * z;
        desired_zoom = Math.max(1.0f, desired_zoom);

        // Changes of 10% or less of the target scale are skipped, so small corrections do not
        // animate.
        if (Math.abs(desired_zoom - getScale()) / desired_zoom > .1) {
            float box_center_x = box.cropRect.centerX();
            float box_center_y = box.cropRect.centerY();
            // Maps the crop centre through the image matrix into view coordinates; only the first
            // two slots of the array are used.
            float[] mvalues = new float[9];
            getImageMatrix().mapPoints(mvalues, new float[]{box_center_x,
                    box_center_y});
            box_center_x = mvalues[0];
            box_center_y = mvalues[1];
            animateZoomTo(desired_zoom, box_center_x, box_center_y, 300F);
        }

        // Runs even when no zoom happened, so the box is pulled back into view either way.
        keepInBounds(box);
    }

    @Override
    protected void zoomIn() {
        super.zoomIn();
        for (CropBox box : boxes) {
            // The image matrix is copied whole here, while postTranslate applies the same delta to
            // each box's matrix instead.
            box.matrix.set(getImageMatrix());
            box.refresh();
        }
    }

    @Override
    protected void postTranslate(float dx, float dy) {
        super.postTranslate(dx, dy);
        for (int i = 0; i < boxes.size(); i++) {
            CropBox box = boxes.get(i);
            box.matrix.postTranslate(dx, dy);
            box.refresh();
        }
    }

    @Override
    protected void zoomTo(float scale, float centerX, float centerY) {
        super.zoomTo(scale, centerX, centerY);
        for (CropBox box : boxes) {
            box.matrix.set(getImageMatrix());
            box.refresh();
        }
    }

    public void setTouchState(TouchState state) {
        touchState = state;
    }

    public void addBox(CropBox crop) {
        boxes.add(crop);
        invalidate();
    }

    @Override
    protected void zoomOut() {
        super.zoomOut();
        for (CropBox box : boxes) {
            box.matrix.set(getImageMatrix());
            box.refresh();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < boxes.size(); i++) {
            CropBox box = boxes.get(i);
            box.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // With no source image set, the boxes are neither synced nor zoomed.
        if (CropBox.getSource() == null) {
            return;
        }

        for (CropBox box : boxes) {
            box.matrix.set(getImageMatrix());
            box.refresh();
            // Only the focused box makes the view zoom to it after a layout.
            if (!box.focused) {
                continue;
            }

            zoomToBox(box);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false leaves the event unconsumed while busy.
        if (touchState.busy) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchState.waitingToPick) {
                    updateSelection(event);
                    break;
                }

                for (int i = 0; i < boxes.size(); i++) {
                    CropBox box = boxes.get(i);
                    int hit = box.getHit(event.getX(),
                            event.getY());
                    // 1 means a miss, 32 means the inside of the box
                    if (hit != 1) {
                        dragHandle = hit;

                        activeBox = box;
                        downX = event.getX();
                        downY = event.getY();

                        // turn on update mode
                        activeBox
                                .setMode(hit == 32 ? CropMode.Move
                                        : CropMode.Grow);
                        // Ends the search at the first box hit; the break after the loop then
                        // leaves the switch.
                        break;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:

                if (touchState.waitingToPick) {
                    // pick the focused box and update all the others
                    for (int i = 0; i < boxes.size(); i++) {
                        CropBox box = boxes.get(i);
                        if (box.hasFocus()) {
                            // The picked box is handed back through the shared TouchState.
                            touchState.selectedBox = box;

                            for (int j = 0; j < boxes.size(); j++) {
                                if (j == i) {
                                    continue;
                                }
                                boxes.get(j).setHidden(true);
                            }
                            zoomToBox(box);
                            touchState.waitingToPick = false;
                            // Returns early, so the picking release skips the centering step
                            // below.
                            return true;
                        }
                    }
                } else if (activeBox != null) {
                    zoomToBox(activeBox);
                    activeBox.setMode(CropMode.None);
                }
                // Also reached when picking finds no focused box, which keeps waitingToPick set.
                activeBox = null;
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchState.waitingToPick) {
                    updateSelection(event);
                    break;
                }

                if (activeBox == null) {
                    break;
                }

                // Passes the grabbed handle and the step since the last event, then keeps the box
                // on screen after each move.
                activeBox.handleMotion(dragHandle, event.getX() - downX,
                        event.getY() - downY);
                downX = event.getX();
                downY = event.getY();
                keepInBounds(activeBox);
                break;
        }

        // The image is re-centered after each move and release, but not on press.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_UP:
                center(true, true);
                break;

            case MotionEvent.ACTION_MOVE:
                center(true, true);
                break;
        }

        // Every event is consumed unless the state is busy.
        return true;
    }
}
