/*
 * List row built from an inflated layout with an avatar, title, two subtitles, an optional title
 * image, an item count, a checkbox and an arrow. The constructor sizes the row and avatar from
 * font-dependent values. It then reads the FriendListSystemItemView styleable by index and pushes
 * each value through the same public setters that callers use later. Those setters look their
 * views up by id on every call, so the constructor and later callers reach the same children.
 * Visibility attributes are stored as 0, 1 or 2 and mapped to View constants by
 * translateVisibility.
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

public class ContactListSystemItemView extends LinearLayout {
	
	/**
	 * Static, so each new row overwrites these values for all rows; both come from
	 * SizeBaseOnFontUtils for the current font size.
	 */
	private static int mItemViewHeight;
	private static int mAvatarHeight;
	
	protected View mTouchableItem = null;
	protected MLDraweeView mAvatar = null;
	protected CheckBox mCheckBox = null;
	protected ImageView mArrow = null;
	View contentView;
	private TextView mItemCount;

	public ContactListSystemItemView(Context context, AttributeSet attrs){
		super(context, attrs);
		// Inflated without a parent so this class can attach it with its own params: full width
		// and the font-based height.
		contentView = inflate(context, R.layout.contact_list_system_item, null);
		mItemViewHeight = (int) SizeBaseOnFontUtils.getSize("list_height", 2);
		mAvatarHeight = (int) SizeBaseOnFontUtils.getSize("avatar_height", 2);
		LayoutParams contentViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, mItemViewHeight);
		addView(contentView, contentViewParams);
		
		mTouchableItem = findViewById(R.id.system_item);
		mAvatar = (MLDraweeView) findViewById(R.id.avatar);
			// 把 imageview 的大小转为当前字体下应该的大小
		LayoutParams mAvatarViewParams = (LayoutParams) mAvatar.getLayoutParams();
		if(mAvatarViewParams == null) {
			mAvatarViewParams = new LayoutParams(mAvatarHeight, mAvatarHeight);
		}
		if(mAvatarViewParams != null) {
			mAvatarViewParams.width = mAvatarHeight;
			mAvatarViewParams.height = mAvatarHeight;
			mAvatar.setLayoutParams(mAvatarViewParams);
		}
		mCheckBox = (CheckBox) findViewById(R.id.checkbox);
		mArrow = (ImageView) findViewById(R.id.arrow);
		mItemCount = (TextView) findViewById(R.id.item_count_tv);
		// Font sizes 0 and 1 switch the item count to the larger dimension and the
		// list_item_message_count background; other sizes keep the layout's values.
		if (TextSizeUtils.sCurrentFontSize == 0
				|| TextSizeUtils.sCurrentFontSize == 1) {
			int size = getResources().getDimensionPixelSize(R.dimen.conversation_list_new_msg_big);
			mItemCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			mItemCount.setBackgroundResource(R.drawable.list_item_message_count);
		}

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FriendListSystemItemView);
		// icon
		int avatarResId = typedArray.getResourceId(1, 0);
		if (avatarResId > 0) {
			setAvatarResource(avatarResId);
		}
		int titleImageResId = typedArray.getResourceId(8, 0);
		if (titleImageResId > 0) {
			setTitleImageResource(titleImageResId);
		}

		// text
		String titleText = typedArray.getString(10);
		setTitleText(titleText);

		String subTitleText = typedArray.getString(6);
		setSubtitleText(subTitleText);
		
		String subTitleDownText = typedArray.getString(4);
		setSubtitleDownText(subTitleDownText);

		// visibility
		int subtitleVisibility = typedArray.getInteger(7, 8);
		setSubtitleVisibility(translateVisibility(subtitleVisibility));

		int subtitleDownVisibility = typedArray.getInteger(5, 8);
		setSubtitleDownVisibility(translateVisibility(subtitleDownVisibility));


		int arrowVisibility = typedArray.getInteger(0, 8);
		setArrowVisibility(translateVisibility(arrowVisibility));

		int checkboxVisibility = typedArray.getInteger(2, 8);
		setCheckBoxVisibility(translateVisibility(checkboxVisibility));

		int titleImageVisibility = typedArray.getInteger(9, 8);
		setTitleImageVisibility(translateVisibility(titleImageVisibility));

		// Recycled only after every index has been read, because a TypedArray must not be used
		// once it is returned.
		typedArray.recycle();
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
	
	public TextView getItemCountTv(){
		return mItemCount;
	}


	//icon
	public void setAvatarResource(int resId){
		ImageView avatar = (ImageView) findViewById(R.id.avatar);
		avatar.setImageResource(resId);
	}
	
	public void setTitleImageResource(int resId){
		ImageView titleImage = (ImageView) findViewById(R.id.title_image);
		titleImage.setImageResource(resId);
	}
	
	//text
	public void setTitleText(CharSequence text){
		// Text size is applied again on each call so the title follows the current font setting.
		BuddyNameView title = (BuddyNameView) findViewById(R.id.buddy_name_view);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(getContext()));
		title.setName(text);
	}

	public void setSubtitleText(CharSequence text){
		TextView subTitle = (TextView) findViewById(R.id.subtitle);
		subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getSubjectTextSize(getContext()));
		subTitle.setText(text);
	}
	
	public void setSubtitleTextPadding(int left, int top, int right, int bottom){
		TextView subTitle = (TextView) findViewById(R.id.subtitle);
		subTitle.setPadding(left, top, right, bottom);
	}
	
	public void setSubtitleTextColor(ColorStateList c) {
		TextView subTitle = (TextView) findViewById(R.id.subtitle);
		subTitle.setTextColor(c);
	}
	
	public void setSubtitleTextColor(int c) {
		TextView subTitle = (TextView) findViewById(R.id.subtitle);
		subTitle.setTextColor(c);
	}
	
	/**
	 * Resolves the resource to a drawable and delegates to the Drawable overload.
	 */
	public void setSubtitleBackground(int resId) {
		Drawable d = getResources().getDrawable(resId);
		setSubtitleBackground(d);
	}
	
	public void setSubtitleBackground(Drawable d) {
		TextView subTitle = (TextView) findViewById(R.id.subtitle);
		subTitle.setBackgroundDrawable(d);
	}
	
	public void setSubtitleDownText(CharSequence text){
		TextView view = (TextView) findViewById(R.id.subtitle_down);
		// The layout editor preview skips SmileyParser and shows the raw text. At runtime, smiley
		// spans are sized to the view's current text size.
		if(isInEditMode()) {
			view.setText(text);
		}else {
			view.setText(SmileyParser.getInstance().addSmileySpans(getContext(),
					text != null ? text : "", view.getTextSize(), true, false, true));
		}
	}
	
	public void setSubtitleDownTextColor(int color) {
		TextView view = (TextView) findViewById(R.id.subtitle_down);
		view.setTextColor(color);
	}
	
	public void setSubtitleDownText(int resId){
		TextView view = (TextView) findViewById(R.id.subtitle_down);
		view.setText(resId);
	}


	//visibility
	public void setSubtitleVisibility(int visibility){
		TextView subTitle = (TextView) findViewById(R.id.subtitle);
		subTitle.setVisibility(visibility);
	}

	public void setSubtitleDownVisibility(int visibility){
		TextView view = (TextView) findViewById(R.id.subtitle_down);
		view.setVisibility(visibility);
	}


	public void setArrowVisibility(int visibility){
		ImageView arrow = (ImageView) findViewById(R.id.arrow);
		arrow.setVisibility(visibility);
	}
	
	public void setCheckBoxVisibility(int visibility){
		CheckBox checkbox = (CheckBox) findViewById(R.id.checkbox);
		checkbox.setVisibility(visibility);
	}

	public void setTitleImageVisibility(int visibility){
		ImageView titleImage = (ImageView) findViewById(R.id.title_image);
		titleImage.setVisibility(visibility);
	}
	
	public void setBodyVisibility(int visibility){
		// This is the same view as mTouchableItem, so hiding it hides the clickable body of the
		// row.
		View body = findViewById(R.id.system_item);
		body.setVisibility(visibility);
	}
	
	/**
	 * Maps 0 to VISIBLE, 1 to INVISIBLE and 2 to GONE; any other value, such as the attribute
	 * default 8, becomes GONE.
	 */
	private int translateVisibility(int visibility){
		int result;
		switch(visibility){
		case 0:
			result = View.VISIBLE;
			break;
		case 1:
			result = View.INVISIBLE;
			break;
		case 2:
			result = View.GONE;
			break;
		default:
			result = View.GONE;
			break;
		}	
		return result;
	}
	
	public void setItemViewBackground(int resid) {
		mTouchableItem.setBackgroundResource(resid);
	}
}
