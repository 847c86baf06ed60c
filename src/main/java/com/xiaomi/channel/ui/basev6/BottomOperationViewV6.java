/*
 * A horizontal, centred bar of operation items, each a DoudouViewV6 child, shown along the bottom
 * of a screen. Up to four items can come from XML attributes in the constructor. At run time
 * callers pass OperationViewData records, and each record is built into an item view once and kept
 * in mDouDouViewCache, so later lists that reuse the same record objects reuse the same views.
 * changeOperationViews swaps the items while ShowHideAnimator slides the whole bar down by
 * mOperationViewHeight and back. The loading-spin and text-update methods find an item through the
 * same cache, so they only act on records that were added at least once.
 */
package com.xiaomi.channel.ui.basev6;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BottomOperationViewV6 extends LinearLayout {
	/**
	 * Describes one item. It has no equals or hashCode override, so as a cache key it matches only
	 * the same instance: two records with identical fields get two separate views.
	 */
	public static class OperationViewData {
		public int ddIconResId = 0;
		public int ddNameStringId = 0;
		/**
		 * Not read when a view is built; only updateOperationView copies it into the name
		 * TextView.
		 */
		public String ddNameStringText = null;
		public int ddBgResId = 0;
		public String ddTag = null;
		public OnClickListener listener = null; 

		public OperationViewData() {
			ddIconResId = 0;
			ddNameStringId = 0;
			ddBgResId = 0;
			ddTag = null;
			listener = null;
		}

		public OperationViewData(int iconResId, int nameStringId, int bgResId,
				String tag, OnClickListener l) {
			this.ddIconResId = iconResId;
			this.ddNameStringId = nameStringId;
			this.ddBgResId = bgResId;
			this.ddTag = tag;
			this.listener = l;
		}
	}

	/**
	 * Applied to items inflated later in getViewFromCache, so new items follow the last
	 * setOperationViewNameTvVisibility call; items built in the constructor don't get this value.
	 */
	private int mOperationViewNameTvTvVisibility = View.GONE;
	private HashMap<OperationViewData, DoudouViewV6> mDouDouViewCache = new HashMap<OperationViewData, DoudouViewV6>();
	private ShowHideAnimator mShowHideAnimator = new ShowHideAnimator();
	/**
	 * Distance in pixels the bar slides when hiding, read once from a dimension resource.
	 */
	private final int mOperationViewHeight;

	public BottomOperationViewV6(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setOrientation(HORIZONTAL);

		int[] attrsArray = new int[] { android.R.attr.background };
		TypedArray backgroundAttrs = context.obtainStyledAttributes(attrs,
				attrsArray);

		TypedArray pa = context.obtainStyledAttributes(attrs,
				R.styleable.BottomOperationView);
		Drawable bgDrawable = null;

		if (backgroundAttrs != null) {
			bgDrawable = backgroundAttrs.getDrawable(0);
		}

		// An explicit android:background wins. Without one, the first BottomOperationView
		// attribute (default true) picks the default background; if that attribute is false and no
		// background was given, setBackgroundDrawable(null) leaves the bar with no background.
		boolean enableDeaultBg = pa.getBoolean(0, true);
		if (bgDrawable == null && enableDeaultBg) {
			setDefaultBg();
		} else {
			setBackgroundDrawable(bgDrawable);
		}

		if (backgroundAttrs != null) {
			backgroundAttrs.recycle();
		}

		mOperationViewHeight = context.getResources().getDimensionPixelSize(R.dimen.bottom_opetation_view_height);

		// Each slot needs a positive icon id and a positive name id, or it is skipped. Slots are
		// read from attribute indices 1 to 4, then 9 to 12, then 13 to 16, then 5 to 8, and
		// children are added in that order.
		int firstDDIconSrcResId = pa.getResourceId(2, 0);
		if (firstDDIconSrcResId > 0) {
			int firstDDNameStringId = pa.getResourceId(3, 0);
			if (firstDDNameStringId > 0) {
				DoudouViewV6 view = (DoudouViewV6) LayoutInflater.from(context)
						.inflate(R.layout.bottom_opetation_item_view, null);
				String tag = pa.getString(4);
				view.setTag(tag);
				view.getDoudouImageView().setImageResource(
						firstDDIconSrcResId);
				view.getDoudouNameTv().setText(firstDDNameStringId);
				int firstDDBgResId = pa.getResourceId(1, 0);
				if (firstDDBgResId > 0) {
					view.setBackgroundResource(firstDDBgResId);
				}
				addView(view);
			}

		}
		int secondDDIconSrcResId = pa.getResourceId(10, 0);
		if (secondDDIconSrcResId > 0) {
			int secondDDNameStringId = pa.getResourceId(11, 0);
			if (secondDDNameStringId > 0) {
				DoudouViewV6 view = (DoudouViewV6) LayoutInflater.from(context)
						.inflate(R.layout.bottom_opetation_item_view, null);
				String tag = pa.getString(12);
				view.setTag(tag);
				view.getDoudouImageView().setImageResource(
						secondDDIconSrcResId);
				view.getDoudouNameTv().setText(secondDDNameStringId);
				int secondDDBgResId = pa.getResourceId(9, 0);
				if (secondDDBgResId > 0) {
					view.setBackgroundResource(secondDDBgResId);
				}
				addView(view);
			}
		}
		int thirdDDIconSrcResId = pa.getResourceId(14, 0);
		if (thirdDDIconSrcResId > 0) {
			int thirdDDNameStringId = pa.getResourceId(15, 0);
			if (thirdDDNameStringId > 0) {
				DoudouViewV6 view = (DoudouViewV6) LayoutInflater.from(context)
						.inflate(R.layout.bottom_opetation_item_view, null);
				String tag = pa.getString(16);
				view.setTag(tag);
				view.getDoudouImageView().setImageResource(
						thirdDDIconSrcResId);
				view.getDoudouNameTv().setText(thirdDDNameStringId);
				int thirdDDBgResId = pa.getResourceId(13, 0);
				if (thirdDDBgResId > 0) {
					view.setBackgroundResource(thirdDDBgResId);
				}
				addView(view);
			}
		}

		int fourthDDIconSrcResId = pa.getResourceId(6, 0);
		if (fourthDDIconSrcResId > 0) {
			int fourthDDNameStringId = pa.getResourceId(7, 0);
			if (fourthDDNameStringId > 0) {
				DoudouViewV6 view = (DoudouViewV6) LayoutInflater.from(context)
						.inflate(R.layout.bottom_opetation_item_view, null);
				String tag = pa.getString(8);
				view.setTag(tag);
				view.getDoudouImageView().setImageResource(
						fourthDDIconSrcResId);
				view.getDoudouNameTv().setText(
						fourthDDNameStringId);
				int fourthDDBgResId = pa.getResourceId(5, 0);
				if (fourthDDBgResId > 0) {
					view.setBackgroundResource(fourthDDBgResId);
				}
				addView(view);
			}
		}
		// Recycled only after every slot has been read, since all four groups read from this
		// array.
		pa.recycle();
	}

	public int getOperationViewHeight(){
		return mOperationViewHeight;
	}
	
	public void setDefaultBg() {
		setBackgroundDrawable(getResources().getDrawable(
				R.drawable.action_mode_bottom_bg_light));
	}

	/**
	 * base is the TypedValue unit passed to setTextSize. A DoudouViewV6 child has its name
	 * TextView sized, a plain TextView child is sized directly, and any other child is skipped.
	 */
	public void setFontSize(int base, int size) {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v instanceof DoudouViewV6) {
				v = ((DoudouViewV6) v).getDoudouNameTv();
			}
			if (v != null && v instanceof TextView) {
				((TextView) v).setTextSize(base, size);
			}
		}
	}

	/**
	 * Expects every child to be a DoudouViewV6, as do the other per-child setters below.
	 */
	public void enableOperationViewAlphaInDisableStatus(boolean enabled) {
		for (int i = 0; i < getChildCount(); i++) {
			DoudouViewV6 ddv = (DoudouViewV6) getChildAt(i);
			ddv.enableAlphaInDisableStatus(enabled);
		}
	}

	/**
	 * The value is stored before the loop so items created afterwards pick it up too.
	 */
	public void setOperationViewNameTvVisibility(int visibility) {
		mOperationViewNameTvTvVisibility = visibility;
		for (int i = 0; i < getChildCount(); i++) {
			DoudouViewV6 ddv = (DoudouViewV6) getChildAt(i);
			ddv.setNameTvVisibility(visibility);
		}
	}

	public void setOperationViewNameTvTextColor(int colorResId) {
		for (int i = 0; i < getChildCount(); i++) {
			DoudouViewV6 ddv = (DoudouViewV6) getChildAt(i);
			ddv.setNameTvTextColor(colorResId);
		}
	}

	public void setOperationViewNameTvTextColor(ColorStateList colors) {
		for (int i = 0; i < getChildCount(); i++) {
			DoudouViewV6 ddv = (DoudouViewV6) getChildAt(i);
			ddv.setNameTvTextColor(colors);
		}
	}

	/**
	 * Children are collected before removeAllViews, so the list keeps their order and the views
	 * come back detached, ready to be added to another parent.
	 */
	public ArrayList<View> removeAllViewsAndReturn() {
		ArrayList<View> result = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			result.add(getChildAt(i));
		}
		removeAllViews();
		return result;
	}

	/**
	 * Out-of-range positions are ignored without any error.
	 */
	public void setOperationViewOnClickListener(int position,
			OnClickListener l) {
		if (position < getChildCount() && position >= 0) {
			getChildAt(position).setOnClickListener(l);
		}
	}

	/**
	 * Returns null for an index outside 0 to getChildCount() - 1; unlike getOpView it casts the
	 * child to DoudouViewV6.
	 */
	public DoudouViewV6 getOperationView(int index) {
		if (index < getChildCount() && index >= 0) {
			return (DoudouViewV6) getChildAt(index);
		} else {
			return null;
		}
	}

	public View getOpView(int index) {
		if (index < getChildCount() && index >= 0) {
			return getChildAt(index);
		} else {
			return null;
		}
	}

	private void addViewToCache(OperationViewData ddd, DoudouViewV6 douboView) {
		if (ddd != null && douboView != null) {
			mDouDouViewCache.put(ddd, douboView);
		}
	}

	/**
	 * Spins the icon about its centre from 0 to 36000 degrees over 80000 ms, which is 0.45 degrees
	 * per ms or 1.25 turns per second, repeating forever. Does nothing for a record that was never
	 * built into a view.
	 */
	public void startOperationLoadingAnimation(OperationViewData ddd) {
		if (ddd != null && mDouDouViewCache.containsKey(ddd)) {
			DoudouViewV6 douboView = mDouDouViewCache.get(ddd);
			ImageView iv = douboView.getDoudouImageView();
			RotateAnimation ra = new RotateAnimation(0f, 36000f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
			        0.5f);
			ra.setDuration(80000);
			ra.setInterpolator(new LinearInterpolator());
			ra.setRepeatCount(Animation.INFINITE);
			ra.setFillAfter(true);
			ra.setFillEnabled(true);
			iv.startAnimation(ra);
		}
	}

	/**
	 * clearAnimation stops the spin and returns the icon to its unrotated state.
	 */
	public void stopOperationLoadingAnimation(OperationViewData ddd) {
		if (ddd != null && mDouDouViewCache.containsKey(ddd)) {
			DoudouViewV6 douboView = mDouDouViewCache.get(ddd);
			ImageView iv = douboView.getDoudouImageView();
			iv.clearAnimation();
		}
	}

	/**
	 * Only changes the name text; a record not in the cache is ignored.
	 */
	public void updateOperationView(OperationViewData ddd) {
		if (ddd != null && mDouDouViewCache.containsKey(ddd)) {
			DoudouViewV6 douboView = mDouDouViewCache.get(ddd);
			douboView.getDoudouNameTv().setText(ddd.ddNameStringText);
		}
	}

	private DoudouViewV6 getViewFromCache(OperationViewData ddd) {
		DoudouViewV6 douboView = null;
		if (ddd != null) {
			if (mDouDouViewCache.containsKey(ddd)) {
				douboView = mDouDouViewCache.get(ddd);
				// addView throws if the child still has a parent, so a cached view is detached
				// first. Its translation is reset because setChildViewsTranslationY may have
				// shifted it.
				ViewGroup parent = (ViewGroup) douboView.getParent();
				if (parent != null) {
					parent.removeView(douboView);
				}
				douboView.setTranslationY(0);
			} else {
				douboView = (DoudouViewV6) LayoutInflater.from(getContext())
						.inflate(R.layout.bottom_opetation_item_view, null);
				douboView.setNameTvVisibility(mOperationViewNameTvTvVisibility);
				douboView.setTag(ddd.ddTag);
				douboView.getDoudouImageView().setImageResource(
						ddd.ddIconResId);
				douboView.getDoudouNameTv().setText(
						ddd.ddNameStringId);
				// A positive background id changes the item's layout: its own background is
				// dropped, icon and name are stacked vertically, and the background goes behind
				// the icon only.
				if (ddd.ddBgResId > 0) {
					douboView.clearDefaultBackground();
					douboView.setBackgroundDrawable(null);
					douboView.setOrientation(LinearLayout.VERTICAL);
					douboView.setGravity(Gravity.CENTER_HORIZONTAL);
					douboView.getDoudouImageView().setBackgroundResource(
							ddd.ddBgResId);
				}
				// Listener, tag and icon are set only when the view is first built; a cached
				// record keeps them even if its fields change later.
				if (ddd.listener != null) {
					douboView.setOnClickListener(ddd.listener);
				}
				addViewToCache(ddd, douboView);
			}
		}
		return douboView;
	}

	/**
	 * Records without a positive icon id and name id are skipped, so the bar may end up with fewer
	 * items than the list has.
	 */
	public void addOperationView(OperationViewData ddd) {
		if (ddd != null && ddd.ddIconResId > 0
				&& ddd.ddNameStringId > 0) {
			DoudouViewV6 douboView = getViewFromCache(ddd);
			addView(douboView);

		}
	}

	public void changeOperationViewsWithoutAnimation(
			ArrayList<OperationViewData> datas) {
		// A null or empty list just leaves the bar empty.
		removeAllViews();
		if (datas != null && datas.size() > 0) {
			for (OperationViewData ddd : datas) {
				addOperationView(ddd);
			}
		}
	}

	/**
	 * hide() starts sliding the bar down; show() right after calls cancel() on the animator
	 * recorded as current, then slides from mOperationViewHeight back to 0. A null or empty list
	 * clears the bar with no animation.
	 */
	public void changeOperationViews(ArrayList<OperationViewData> datas) {
		if (datas != null && datas.size() > 0) {
			mShowHideAnimator.hide();
			removeAllViews();
			for (OperationViewData ddd : datas) {
				addOperationView(ddd);
			}
			mShowHideAnimator.show();
		} else {
			removeAllViews();
		}
	}

	/**
	 * Each child already has layout params from addView, so they can be edited in place.
	 */
	public void setChildViewsHeight(int height) {
		for (int i = 0; i < getChildCount(); i++) {
			ViewGroup.LayoutParams vl = getChildAt(i).getLayoutParams();
			vl.height = height;
			getChildAt(i).setLayoutParams(vl);
		}
	}

	public void setChildViewsTranslationY(float y) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setTranslationY(y);
		}
	}
	
	/**
	 * Clears the cache so old records no longer map to views; views still attached stay in the
	 * bar.
	 */
	public void onDestory() {
		mDouDouViewCache.clear();
	}

	/**
	 * Moves the whole bar, not its children. onAnimationStart records the running animator and
	 * onAnimationEnd clears it, so cancel() can stop it when a new show or hide begins.
	 */
	class ShowHideAnimator implements Animator.AnimatorListener {
		private static final int ANIMATION_TIME = 250;
		ValueAnimator mShowAnimator;
		ValueAnimator mHideAnimator;
		Animator mCurrentAnimator;

		void show() {
			cancel();
			// From the full height to 0: with a height of 48 px the bar starts 48 px below its
			// place and ends where it is laid out.
			mShowAnimator = ValueAnimator.ofFloat(mOperationViewHeight, 0);
			mShowAnimator
					.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							// ofFloat yields a Float, which is turned into a float through its
							// string form.
							setTranslationY(Float.parseFloat(animation
									.getAnimatedValue().toString()));
						}

					});
			mShowAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			mShowAnimator.setDuration(ANIMATION_TIME);
			mShowAnimator.addListener(this);
			mShowAnimator.start();
		}

		void hide() {
			cancel();
			// From 0 down to the full height, leaving the bar shifted out by mOperationViewHeight.
			mHideAnimator = ValueAnimator.ofFloat(0, mOperationViewHeight);
			mHideAnimator
					.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							setTranslationY(Float.parseFloat(animation
									.getAnimatedValue().toString()));
						}

					});
			mHideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			mHideAnimator.setDuration(ANIMATION_TIME);
			mHideAnimator.addListener(this);
			mHideAnimator.start();
		}

		void cancel() {
			if (mCurrentAnimator != null) {
				mCurrentAnimator.cancel();
				mCurrentAnimator = null;
			}
		}

		@Override
		public void onAnimationStart(Animator animation) {
			mCurrentAnimator = animation;
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			mCurrentAnimator = null;
		}

		@Override
		public void onAnimationCancel(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}
	}
}
