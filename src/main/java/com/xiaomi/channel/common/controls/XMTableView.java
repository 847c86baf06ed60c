package com.xiaomi.channel.common.controls;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Grid of item views: the outer vertical layout holds one row container, whose children are
 * inflated rows that each wrap an inner layout holding the items.
 */
public class XMTableView extends LinearLayout implements ClickPreventableGallery.ClickableGalleryItemView
{

	HorizontalPagingControl$HorSlipContentAdapter adapter;
	private Context context;
	LinearLayout rowContainer;

	private int columnsPerRow = 3;

	public XMTableView(Context context, HorizontalPagingControl$HorSlipContentAdapter adapter)
	{
		super(context);
		this.adapter = adapter;
		init(context);
	}
	/**
	 * This constructor leaves adapter null, so init skips the adapter-provided layout params.
	 */
	public XMTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	private void init(Context context) {
		this.context = context;

		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);

		rowContainer = new LinearLayout(context);

		// When an adapter is present, its layout params and background come from it.
		if(adapter != null){
			rowContainer.setLayoutParams(adapter.getLayoutParams());
		}
		rowContainer.setOrientation(LinearLayout.VERTICAL);
		// A value of -1 or below means no background; any other value is used as a resource id.
		if(adapter != null && adapter.getGravity() > -1){
			rowContainer.setBackgroundResource(adapter.getGravity());
		}
		rowContainer.setGravity(Gravity.CENTER);
		addView(rowContainer);
	}

	/**
	 * Removes all rows from the row container, which stays attached for later addItem calls.
	 */
	public void clear() {
		rowContainer.removeAllViews();
	}

	public void setColumnsPerRow(int n) {
		columnsPerRow = n;
	}


	@Override
	public void dispatchClick(MotionEvent e)
	{
		// Hit testing compares these coordinates with global visible rects, so the event
		// coordinates must be in the same screen space.
		int x = (int)e.getX();
		int y = (int)e.getY();

		for(int i = 0; i < rowContainer.getChildCount(); i++){
			// Each row is expected to be a LinearLayout whose first child is the LinearLayout
			// holding the items; other row layouts fail the cast.
			LinearLayout ll = (LinearLayout) rowContainer.getChildAt(i);
			ll = (LinearLayout) ll.getChildAt(0);

			for(int j = 0; j < ll.getChildCount(); j++){
				View childView = ll.getChildAt(j);
				Rect viewPostion = new Rect();
				childView.getGlobalVisibleRect(viewPostion);
				if (viewPostion.contains(x, y)) {
					// Overlapping items all receive a click; the loop does not stop at the first
					// hit.
					childView.performClick();
				}
			}
		}

	}


	public void addItem(View itemView)
	{
        LinearLayout container;
		int count = rowContainer.getChildCount();
		// start a new row when there is none yet or the last one is full
		if(count == 0 || ((LinearLayout)(((LinearLayout)rowContainer.getChildAt(count - 1)).getChildAt(0))).getChildCount() >= columnsPerRow){
			// The item layout resource must inflate to a LinearLayout whose first child is a
			// LinearLayout; items go into that inner child.
			container = (LinearLayout) LayoutInflater.from(getContext()).inflate(adapter.getItemLayoutRes(), null);
			rowContainer.addView(container);
		}else{
			container = (LinearLayout) rowContainer.getChildAt(count - 1);
		}
		// With columnsPerRow of 3, the fourth item opens a second row.
		LinearLayout tmp = (LinearLayout)container.getChildAt(0);

		tmp.addView(itemView);
        this.invalidate();
	}

}
