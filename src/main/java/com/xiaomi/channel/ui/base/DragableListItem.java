/*
 * A list row whose inflated content slides right over a text label drawn behind it, driven by the
 * caller's move and release calls. move clamps the offset to between 0 and half the screen width
 * and shifts the content by that many pixels. Once the offset reaches a third of the screen width,
 * the label's background switches colour. release tells the listener whether the drag was
 * cancelled or ended, then back steps the offset down to 0 one frame at a time through BackHandler
 * messages. When the offset reaches 0, the drag flag is cleared and onDragAnimEnded fires.
 */
package com.xiaomi.channel.ui.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.ui.MLTextView;
import com.base.utils.display.DisplayUtils;

public class DragableListItem extends RelativeLayout {

    private static final int HANDLE_BACK_TO_ORIGINAL = 100;

    private final float MAXIMUM_VELOCITY = 1.5f;

    private TextView bottomView;
    private RelativeLayout itemContent;

    /**
     * Only stored and returned by isDragable; move and release do not read it.
     */
    private boolean canDrag;

    private BackHandler handler;

    /**
     * Set by the first move of a gesture and cleared only when back reaches 0, so onDragStart
     * fires once per drag-and-return cycle.
     */
    private boolean isDraging;

    private final int FRAME_DURATION = 33;

    private float maximumVelocity = 0;

    // 最大偏移量
    private int maxOffsetX = 0;

    // 底部底色颜色激活需偏移量
    private int activeOffsetX = 0;

    private DragStateListener listener;

    public DragableListItem(Context context) {
        super(context);
        handler = new BackHandler();
        canDrag = true;
        isDraging = false;
    }

    public DragableListItem(Context context, int childId, int topTextRes, int bottomHeight) {
        super(context);

        handler = new BackHandler();
        canDrag = true;
        isDraging = false;

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);

        setLayoutParams(params);

        itemContent = new RelativeLayout(context);
        // Passing itemContent as root attaches the inflated layout to it, so getItemContent
        // returns that layout's root as child 0.
        inflate(context, childId, itemContent);
        addView(itemContent);

        bottomView = new MLTextView(context);
        bottomView.setPadding(DisplayUtils.dip2px(20), 0, 0, 0);
        bottomView.setTextColor(getResources().getColor(R.color.class_text_3));
        bottomView.setText(topTextRes);
        bottomView.setGravity(Gravity.CENTER_VERTICAL);
        bottomView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        android.widget.RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, bottomHeight);

        bottomView.setLayoutParams(lparams);
        // Index 0 puts the label first in drawing order, so the sliding content covers it until
        // moved aside.
        addView(bottomView, 0);

        // On a 1080 px screen the offset is capped at 540 and the colour changes at 360.
        maxOffsetX = GlobalData.SCREEN_WIDTH / 2;
        
        activeOffsetX = GlobalData.SCREEN_WIDTH / 3;

        float density = getResources().getDisplayMetrics().density;
        // Pixels per millisecond, scaled by density: at density 2 this is 1.5 * 2 + 0.5 = 3.5, so
        // each 33 ms frame moves back 115 px.
        maximumVelocity = MAXIMUM_VELOCITY * density + 0.5f;
    }

    public void setText(int textRes){
        bottomView.setText(textRes);
    }
    
    public void setDragStateListener(DragStateListener l) {
        this.listener = l;
    }

    public void setDragable(boolean cando) {
        this.canDrag = cando;
    }

    public boolean isDragable() {
        return canDrag;
    }

    public View getItemContent() {
        return itemContent.getChildAt(0);
    }

    public void move(int pos) {
        if (!isDraging) {
            isDraging = true;

            if (listener != null) {
                listener.onDragStart(this);
            }
        }
        // Clamping keeps both the colour test and the padding within 0..maxOffsetX, whatever the
        // touch position.
        if (pos > maxOffsetX) {
            pos = maxOffsetX;
        }
        if (pos < 0) {
            pos = 0;
        }
        int colorId = R.color.class_bg_19;
        if (pos < activeOffsetX) {
            colorId = R.color.class_bg_19;
        }else{
            colorId = R.color.class_bg_20;
        }
        bottomView.setBackgroundColor(getResources().getColor(colorId));
        // Left padding pos with right padding -pos shifts the content right without narrowing it.
        itemContent.setPadding(pos, 0, 0 - pos, 0);
    }

    public void release(int pos) {
        if (pos > maxOffsetX) {
            pos = maxOffsetX;
        }

        // The listener is told the outcome before the return animation starts, from the clamped
        // release position.
        if (listener != null) {
            if (pos < activeOffsetX) {
                listener.onDragCanceled(this);
            } else {
                listener.onDragEnded(this);
            }
        }
        back(pos);
    }

    private void back(int pos) {
        // 按指定速度回移
        int nextPos = (int) (pos - maximumVelocity * FRAME_DURATION);
        if (nextPos <= 0) {
            nextPos = 0;
        }
        move(nextPos);
        if (nextPos > 0) {
            // Each remaining step is posted as a delayed message carrying the new offset;
            // BackHandler feeds it back into back.
            Message mes = handler.obtainMessage();
            mes.what = HANDLE_BACK_TO_ORIGINAL;
            mes.obj = nextPos;
            handler.sendMessageDelayed(mes, FRAME_DURATION);
        } else {
            isDraging = false;
            if (listener != null) {
                listener.onDragAnimEnded(this);
            }
        }
    }

    /**
     * Created with the no-argument Handler constructor, so frames run on the looper of the thread
     * that built this view.
     */
    private class BackHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case HANDLE_BACK_TO_ORIGINAL:
                int pos = (Integer) msg.obj;
                back(pos);
                break;
            }
        }

    }

    public interface DragStateListener {

        public void onDragStart(DragableListItem item);

        public void onDragEnded(DragableListItem item);

        public void onDragCanceled(DragableListItem item);

        public void onDragAnimEnded(DragableListItem item);
    }
}
