/*
 * A search field that shows the left drawable while empty and adds the right drawable from the XML
 * compound drawables as a clear button once text is entered. onPreDraw swaps the drawables when
 * emptiness changes. dispatchTouchEvent clears the text when a touch lifts within the right 100
 * pixels. Restoring saved state always empties the field.
 */
package com.xiaomi.channel.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;

import com.evteria.live.common.view.MLEditText;

public class SearchEditText extends MLEditText {

	private boolean mMagnifyingGlassShown = true;
	private boolean mClickedOnClear = false;
	private Drawable mMagnifyingGlass;
	private Drawable mClearSearch;
	private int CLEAR_TEXT_WIDTH = 100;
	
	public SearchEditText(Context context, AttributeSet set) {
		super(context,set);
		mMagnifyingGlass = getCompoundDrawables()[0];
		mClearSearch = getCompoundDrawables()[2];
		// The clear drawable is hidden at the start to match an empty field.
		if(mClearSearch!=null)
			setCompoundDrawables(mMagnifyingGlass, null, null, null);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event){

		if(mClearSearch != null && event.getAction() == MotionEvent.ACTION_UP){
			// The release point is tested against the rightmost CLEAR_TEXT_WIDTH pixels whether or
			// not the clear icon is showing.
			if(event.getX()>getWidth()-CLEAR_TEXT_WIDTH){
				setText(null);
				setCompoundDrawables(mMagnifyingGlass, null, null, null);
				// Read by onCreateContextMenu to skip the menu for this touch.
				mClickedOnClear = true;
			}
		}
		// Cleared when a new touch starts.
		if(event.getAction() == MotionEvent.ACTION_DOWN)
			mClickedOnClear = false;
		return super.dispatchTouchEvent( event);
	}
	
	@Override
	protected void onCreateContextMenu (ContextMenu menu){
		if (!mClickedOnClear)
			super.onCreateContextMenu(menu);
	}
	
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
		// Saved text is discarded, so the field is empty after every restore.
		setText(null);
	}
	
	@Override
	public boolean onPreDraw () {
		boolean empty = TextUtils.isEmpty(getText());
		// When the drawables change, returning false cancels this frame so it is drawn again with
		// the new drawables.
		if (mMagnifyingGlassShown != empty) {
			mMagnifyingGlassShown = empty;
			if (empty) {
				setCompoundDrawables(mMagnifyingGlass, null, null, null);
			} else {
				setCompoundDrawables(mMagnifyingGlass, null, mClearSearch, null);
			}
		}
		else
			return super.onPreDraw();
		return false;
	}
	
	public void goneClearImage(){
		setCompoundDrawables(mMagnifyingGlass, null, null, null);
	}
}
