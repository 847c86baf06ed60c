/*
 * A pull-down refresh list that, once a ListScrollListener is set, sorts each touch gesture into a
 * vertical scroll or a horizontal row drag. Vertical moves of more than 50px report onScrollUp or
 * onScrollDown. A rightward move of more than 30px with under 20px of vertical drift hands the
 * motion to the DragableListItem under the down point. currentMode carries this choice across the
 * events of one gesture and is reset on down, up and cancel. While dragging, the list itself
 * receives the events as cancels.
 */
package com.xiaomi.channel.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;

public class SensablePullDownRefreshListView extends PullDownRefreshListView {
	private static final int MODE_NORMAL = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_SCROLL = 2;
	private float offsetY = 0;
	private float startX = 0;
	private float startY = 0;
	private int currentMode = MODE_NORMAL;
	private ListScrollListener listener;
	private boolean dragable = true;
	
	public SensablePullDownRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/** Whether a pull-down starts a refresh. */
	public void setRefreshEnabled(boolean enabled) {
		setPullDownEnabled(enabled);
	}

	/** The pull-down header's resting height, in pixels. */
	public void setHeaderHeight(int height) {
		setOriHeight(height);
	}

	public void setListScrollListener(ListScrollListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Also turns the parent's pull-down on or off, and stops scroll reports and row dragging.
	 */
	public void setDragable(boolean dragable) {
		this.dragable = dragable;
		setCanPullDown(dragable);
	}
	
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = false;
		if(listener != null) {//当该list内嵌在左右拉开的页面里，则进行左右滑动监听
			switch(ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				offsetY = ev.getY();
				startX = ev.getX();
				startY = ev.getY();
				currentMode = MODE_NORMAL;
				break;
				
			case MotionEvent.ACTION_MOVE:
				// When Y grows by more than 50px, onScrollUp is called, and offsetY moves to the
				// current point, so the report repeats every further 50px. For example, moving
				// from 100 to 160 fires once and sets offsetY to 160. MODE_SCROLL then blocks a
				// row drag for the rest of the gesture.
				if(ev.getY() - offsetY > 50 && (currentMode != MODE_DRAG)) {//上滑，跳过左右滑动进度小于50或模式为左右滑动
					if(dragable) {
						listener.onScrollUp();
					}
					offsetY = ev.getY();
					currentMode = MODE_SCROLL;
					break;
				} else if(ev.getY() - offsetY < -50 && (currentMode != MODE_DRAG)) {//下滑
					// The down report is made only when the first visible row is past position 0.
					if(getFirstVisiblePosition() > 0 && dragable) {
						listener.onScrollDown();
					}
					offsetY = ev.getY();
					currentMode = MODE_SCROLL;
					break;
				}
				
				// Once in MODE_DRAG, every later move keeps dragging whatever the thresholds say.
				// The event becomes a cancel even when no draggable row is found.
				if((ev.getX() - startX > 30 && Math.abs(ev.getY() - startY) < 20 && currentMode != MODE_SCROLL)
					|| currentMode == MODE_DRAG) {//左移，跳过上下滑动进度大于20或模式为上下滑动
					//左右摇摆，当该View内含有左右拉开的DragableListItem对象时，调用该对象左移
					DragableListItem draggedView = getDragedListItem();
					if(draggedView != null && draggedView.isDragable()) {
						// This is the total offset from the down point, not a per-event delta.
						int moveX = (int) (ev.getX() - startX);
						draggedView.move(moveX);
						currentMode = MODE_DRAG;
					}
					
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
				break;
				
			case MotionEvent.ACTION_CANCEL:
				if(currentMode == MODE_DRAG) {
					//拖动被取消时，将DragableListItem对象复位
					DragableListItem draggedView = getDragedListItem();
					if(draggedView != null) {
						draggedView.move(0);
					}
				}
				currentMode = MODE_NORMAL;
				break;
				
			case MotionEvent.ACTION_UP:
				if(currentMode == MODE_DRAG) {
					//松开时，释放DragableListItem对象，且不再向下分发该事件
					DragableListItem draggedView = getDragedListItem();
					if(draggedView != null) {
						int moveX = (int) (ev.getX() - startX);
						draggedView.release(moveX);
					}
					currentMode = MODE_NORMAL;
					// Ends a drag by returning false without passing the up event to the list.
					return handled;
				} else {
					currentMode = MODE_NORMAL;
				}
				break;
			}
		}
		
		// After a gesture becomes a drag, each event, including ones with no listener branch,
		// reaches the list as a cancel.
		if(currentMode == MODE_DRAG) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		
		handled = super.dispatchTouchEvent(ev);
		return handled;
	}
	
	public interface ListScrollListener {
		public void onScrollUp();
		public void onScrollDown();
	}
	
	/**
	 * Looks up the row at the down point and turns its adapter position into a child index by
	 * subtracting the first visible position. Off-row points give -1 from pointToPosition, and
	 * getChildAt returns null for an out-of-range index, so the result is null.
	 */
	private DragableListItem getDragedListItem() {
		DragableListItem draggedView = null;
		int position = pointToPosition((int) startX, (int) startY) - getFirstVisiblePosition();
		View view = getChildAt(position);
		if(view instanceof DragableListItem) {
			draggedView = (DragableListItem) view;
		}
		return draggedView;
	}
}
