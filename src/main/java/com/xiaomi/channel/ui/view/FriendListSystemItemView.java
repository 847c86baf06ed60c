/*
 * Builds a friend-list row for system entries. The constructor inflates the row layout, sizes the
 * row and avatar from font-based sizes, then reads the FriendListSystemItemView XML attributes.
 * Each attribute is passed through the same public setters callers use later, and visibility
 * values first go through translateVisibility. The setters look up child views by id on every
 * call, while the getters return references cached during construction.
 */
package com.xiaomi.channel.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.utils.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

/**
 * 用于显示好友列表中的详细信息
 */
public class FriendListSystemItemView extends LinearLayout {

	/**
	 * The system_item child. getTouchableItem and setItemViewBackground use this reference, while
	 * setBodyVisibility looks up the same view by id.
	 */
	protected View mTouchableItem = null;
	protected MLDraweeView mAvatar = null;
	protected CheckBox mCheckBox = null;
	protected ImageView mArrow = null;
	View contentView;

	/**
	 * Static, so it is shared by all rows and rewritten by every constructor call; each row's
	 * layout params capture the value current at its own construction.
	 */
	private static int mItemViewHeight;

	private static int mAvatarHeight;

	private TextView mItemCount;

	public FriendListSystemItemView(Context context, AttributeSet attr) {
		super(context, attr);
		// Inflated without a root and then added with explicit params: full width, with height
		// taken from the font-based list height.
		contentView = inflate(context, R.layout.contact_list_system_item, null);
		mItemViewHeight = (int) SizeBaseOnFontUtils.getSize("list_height", 3);
		mAvatarHeight = (int) SizeBaseOnFontUtils.getSize("avatar_height", 3);
		LinearLayout.LayoutParams contentViewParams = new LayoutParams(LayoutParams.FILL_PARENT,
				mItemViewHeight);
		addView(contentView, contentViewParams);
		mTouchableItem = findViewById(R.id.system_item);
		mAvatar = (MLDraweeView) findViewById(R.id.avatar);
		// The cast requires the avatar's parent in the layout to be a LinearLayout. Existing
		// params are reused, a new pair is created only when none exist, and either way the avatar
		// becomes a mAvatarHeight square.
		LinearLayout.LayoutParams mAvatarViewParams = (LinearLayout.LayoutParams) mAvatar
				.getLayoutParams();
		if (mAvatarViewParams == null) {
			mAvatarViewParams = new LayoutParams(mAvatarHeight, mAvatarHeight);
		}

		if (mAvatarViewParams != null) {
			mAvatarViewParams.width = mAvatarHeight;
			mAvatarViewParams.height = mAvatarHeight;
			mAvatar.setLayoutParams(mAvatarViewParams);
		}
		mCheckBox = (CheckBox) findViewById(R.id.checkbox);
		mArrow = (ImageView) findViewById(R.id.arrow);
		mItemCount = (TextView) findViewById(R.id.item_count_tv);
		// Attributes are read only after the child views are in place, because the setters below
		// look them up; the TypedArray is recycled once all values are read.
		TypedArray a = context.obtainStyledAttributes(attr, R.styleable.FriendListSystemItemView);

		// getResourceId returns 0 when the attribute is absent, so only positive ids replace the
		// layout's image.
		int avatarId = a.getResourceId(R.styleable.FriendListSystemItemView_avatarImageSetting, 0);
		if (avatarId > 0) {
			setAvatarResource(avatarId);
		}

		int titleImageId = a.getResourceId(R.styleable.FriendListSystemItemView_titleImage, 0);
		if (titleImageId > 0) {
			setTitleImageResource(titleImageId);
		}

		// Title and both subtitles are always set, with null when an attribute is absent.
		CharSequence title = a.getString(R.styleable.FriendListSystemItemView_title);
		setTitleText(title);

		CharSequence subtitle = a.getString(R.styleable.FriendListSystemItemView_subtitle_text);
		setSubtitleText(subtitle);

		CharSequence subtitle_down = a
				.getString(R.styleable.FriendListSystemItemView_subtitle_down_text);
		setSubtitleDownText(subtitle_down);

		// Each visibility attribute defaults to View.GONE, whose value 8 falls into
		// translateVisibility's default branch and stays GONE.
		int subtitleStatus = a
				.getInteger(R.styleable.FriendListSystemItemView_subtitleVisibility, View.GONE);
		setSubtitleVisibility(translateVisibility(subtitleStatus));

		int subtitleDownStatus = a.getInteger(
				R.styleable.FriendListSystemItemView_subtitle_down_Visibility, View.GONE);
		setSubtitleDownVisibility(translateVisibility(subtitleDownStatus));

		int arrowStatus = a.getInteger(R.styleable.FriendListSystemItemView_arrowVisibility,
				View.GONE);
		setArrowVisibility(translateVisibility(arrowStatus));

		int checkBoxStatus = a
				.getInteger(R.styleable.FriendListSystemItemView_checkboxVisibility, View.GONE);
		setCheckBoxVisibility(translateVisibility(checkBoxStatus));

		int titleImageStatus = a.getInteger(
				R.styleable.FriendListSystemItemView_titleImageVisibility, View.GONE);
		setTitleImageVisibility(translateVisibility(titleImageStatus));
		a.recycle();
	}

	public View getTouchableItem() {
		return mTouchableItem;
	}

	public MLDraweeView getAvatar() {
		return mAvatar;
	}

	public CheckBox getCheckBox() {
		return mCheckBox;
	}

	public ImageView getArrow() {
		return mArrow;
	}

	public TextView getItemCountTv() {
		return mItemCount;
	}

	public void setAvatarResource(int resId) {
		ImageView avatar = (ImageView) findViewById(R.id.avatar);
		avatar.setImageResource(resId);
	}

	public void setTitleImageResource(int resId) {
		ImageView titleImage = (ImageView) findViewById(R.id.title_image);
		titleImage.setImageResource(resId);
	}

	public void setTitleText(CharSequence text) {
		BuddyNameView title = (BuddyNameView) findViewById(R.id.buddy_name_view);
		// The title size, in pixels from TextSizeUtils, is applied before the name is set.
		float firstTextSize = TextSizeUtils.getFirstTextSize(getContext());
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, firstTextSize);
		title.setName(text);
	}

	public void setSubtitleText(CharSequence text) {
		TextView subTitle = (TextView) findViewById(R.id.subtitle);
		float textSize = TextSizeUtils.getSubjectTextSize(getContext());
		subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		subTitle.setText(text);
	}

	public void setSubtitleTextPadding(int left, int top, int right, int bottom) {
		TextView subTitle = (TextView) findViewById(R.id.subtitle);
		subTitle.setPadding(left, top, right, bottom);
	}

	public void setSubtitleTextColor(ColorStateList colors) {
		TextView subTitle = (TextView) findViewById(R.id.subtitle);
		subTitle.setTextColor(colors);
	}

	public void setSubtitleTextColor(int color) {
		TextView subTitle = (TextView) findViewById(R.id.subtitle);
		subTitle.setTextColor(color);
	}

	public void setSubtitleBackground(int resId) {
		Drawable subTitleBackground = getResources().getDrawable(resId);
		setSubtitleBackground(subTitleBackground);
	}

	public void setSubtitleBackground(Drawable subTitleBackground) {
		TextView subTitle = (TextView) findViewById(R.id.subtitle);
		subTitle.setBackgroundDrawable(subTitleBackground);
	}

	public void setSubtitleDownText(CharSequence text) {
		TextView subTitleDown = (TextView) findViewById(R.id.subtitle_down);
		// In the layout editor the text is set plainly. Otherwise null becomes empty and smiley
		// spans are built with the text size in effect before the size change two lines below.
		if (isInEditMode()) {
			subTitleDown.setText(text);
		} else {
			subTitleDown.setText(SmileyParser.getInstance().addSmileySpans(getContext(),
					text != null ? text : "", subTitleDown.getTextSize(), true, false, true));
		}
		float textSize = TextSizeUtils.getSubjectTextSize(getContext());
		subTitleDown.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	public void setSubtitleDownTextColor(int color) {
		TextView subTitleDown = (TextView) findViewById(R.id.subtitle_down);
		subTitleDown.setTextColor(color);
	}

	/**
	 * Sets the string resource directly, without smiley parsing or a text-size change.
	 */
	public void setSubtitleDownText(int resId) {
		TextView subTitleDown = (TextView) findViewById(R.id.subtitle_down);
		subTitleDown.setText(resId);
	}

	public void setSubtitleVisibility(int visibility) {
		TextView subTitle = (TextView) findViewById(R.id.subtitle);
		subTitle.setVisibility(visibility);
	}

	public void setSubtitleDownVisibility(int visibility) {
		TextView subTitleDown = (TextView) findViewById(R.id.subtitle_down);
		subTitleDown.setVisibility(visibility);
	}

	public void setArrowVisibility(int visibility) {
		ImageView arrowImage = (ImageView) findViewById(R.id.arrow);
		arrowImage.setVisibility(visibility);
	}

	public void setCheckBoxVisibility(int visibility) {
		CheckBox mCheckBox = (CheckBox) findViewById(R.id.checkbox);
		mCheckBox.setVisibility(visibility);
	}

	public void setTitleImageVisibility(int visibility) {
		ImageView titleImage = (ImageView) findViewById(R.id.title_image);
		titleImage.setVisibility(visibility);
	}

	public void setBodyVisibility(int visibility) {
		View body = findViewById(R.id.system_item);
		body.setVisibility(visibility);
	}

	/**
	 * Maps 0, 1 and 2 to VISIBLE, INVISIBLE and GONE, and any other value to GONE; passing
	 * View.INVISIBLE (4) or View.GONE (8) therefore yields GONE.
	 */
	private int translateVisibility(int visibility) {
		switch (visibility) {
		case 0:
			return View.VISIBLE;
		case 1:
			return View.INVISIBLE;
		case 2:
			return View.GONE;

		default:
			return View.GONE;

		}
	}

	public void setItemViewBackground(int resid) {
		mTouchableItem.setBackgroundResource(resid);
	}
}
