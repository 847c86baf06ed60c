/*
 * Lays out one row per level-1 child of a MucTagCategory; each row shows an icon and a name and
 * carries the child as its view tag. Row sizes come from a font proposal read from the
 * FontProposal attribute when the view is inflated, and setFontProposalType turns that proposal
 * into pixel sizes for the current font size. bindView clears and rebuilds the rows. It uses local
 * drawables for the category with id -1 and images loaded through the ImageWorker for any other
 * category. A click listener only reaches rows built after setItemClickListener is called.
 */
package com.xiaomi.channel.ui.muc;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.base.utils.display.DisplayUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.muccategory.MucTagCategory;
import com.xiaomi.channel.util.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

import java.util.List;

public class MucCategoryLineLayout extends LinearLayout {
	private static final String TAG = "MucCategoryLineLayout";

	/**
	 * 40dp in pixels, computed once when the class loads; this is the requested size for each
	 * downloaded icon.
	 */
	private static final int ICON_SIZE = DisplayUtils.dip2px(40);
	private String mFontProposalType;
	private int mLevel01TextSize = 0;
	private int mLevel02TextSize = 0;
	private int mAvatarWidth = 0;
	private int mAvatarHeight = 0;
	private int mItemheight = 0;
	private Context mContext;
	private OnClickListener mItemClickListener;
	private Bitmap mLoadingBmp;
	public MucCategoryLineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Index 0 is the first attribute in the FontProposal styleable; the array is recycled once
		// the string is read.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontProposal);
		String fontProposalType = typedArray.getString(0);
		MyLog.v("MucCategoryLineLayout fontProposalType == " + fontProposalType);
		typedArray.recycle();
		setFontProposalType(fontProposalType);

	}	
	
	public void setFontProposalType(String proposalType) {
		// A proposal that is not accepted leaves every size unchanged, so from the constructor
		// they stay 0, and rows get height 0 and text size 0.
		if (SizeBaseOnFontUtils.checkProposallegal(proposalType)) {
			mFontProposalType = proposalType;
			mLevel01TextSize = (int) SizeBaseOnFontUtils.getSize("font_size_level_1", mFontProposalType, TextSizeUtils.sCurrentFontSize);
			mLevel02TextSize = (int) SizeBaseOnFontUtils.getSize("font_size_level_2", mFontProposalType, TextSizeUtils.sCurrentFontSize);
			mAvatarWidth = (int) SizeBaseOnFontUtils.getSize("avatar_width", mFontProposalType, TextSizeUtils.sCurrentFontSize);
			mAvatarHeight = (int) SizeBaseOnFontUtils.getSize("avatar_height", mFontProposalType, TextSizeUtils.sCurrentFontSize);
			mItemheight = (int) SizeBaseOnFontUtils.getSize("list_height", mFontProposalType, TextSizeUtils.sCurrentFontSize);
		}
	}
	
	public void setItemClickListener(View.OnClickListener listener) {
		mItemClickListener = listener;
	}
	
	/**
	 * Sizes the row and avatar from fixed dimensions instead of the font proposal. The local
	 * mAvatarHeight hides the field, so the avatar is a square of avatar_width_big_c.
	 */
	private void updateViewParamsByTextSize(View convertView, ImageView mAvatar) {
		if (convertView == null || mAvatar == null) {
			return;
		}
		
		Resources resources = convertView.getResources();
		// 这里定死了
		int mItemViewHeight = resources.getDimensionPixelSize(R.dimen.list_item_group_height_big);
		int mAvatarHeight = resources.getDimensionPixelSize(R.dimen.avatar_width_big_c);
		LinearLayout.LayoutParams contentViewParams = (LinearLayout.LayoutParams) convertView.getLayoutParams();
		// A view not yet in a layout may have no params, so new ones are made.
		if (contentViewParams == null) {
			contentViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					mItemViewHeight);
		} else {
			contentViewParams.height = mItemViewHeight;
		}
		convertView.setLayoutParams(contentViewParams);

		LinearLayout.LayoutParams mAvatarViewParams = (LinearLayout.LayoutParams) mAvatar.getLayoutParams();
		if (mAvatarViewParams == null) {
			mAvatarViewParams = new LinearLayout.LayoutParams(mAvatarHeight, mAvatarHeight);
		} else {
			mAvatarViewParams.width = mAvatarHeight;
			mAvatarViewParams.height = mAvatarHeight;
		}
		mAvatar.setLayoutParams(mAvatarViewParams);
	}
	
	/**
	 * Called after addView, when the row holds the LinearLayout params this layout gave it; the
	 * row is resized to mItemheight and the icon to mAvatarWidth by mAvatarHeight.
	 */
	private void updateViewParamsByTextSize(View convertView) {
		LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) convertView.getLayoutParams();
		if (layoutParams1 != null) {
			layoutParams1.height = mItemheight;
		} else {
			layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, mItemheight);
		}
		convertView.setLayoutParams(layoutParams1);

		ImageView iv = (ImageView) convertView.findViewById(R.id.muc_category_item_icon);
		LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) iv.getLayoutParams();
		if (layoutParams2 != null) {
			layoutParams2.width = mAvatarWidth;
			layoutParams2.height = mAvatarHeight;
		} else {
			layoutParams2 = new LinearLayout.LayoutParams(mAvatarWidth, mAvatarHeight);
		}
		iv.setLayoutParams(layoutParams2);
		
		TextView tv = (TextView) convertView.findViewById(R.id.muc_category_item_name);
		// Overrides the text size set while the row was built, so the final size is
		// mLevel01TextSize.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel01TextSize);
	}

	public void bindView(MucTagCategory tagCategory, ImageWorker mImageWorker) {
		if (tagCategory == null    || mImageWorker == null
				|| tagCategory.getTagChildrenList() == null) {
			return;
		}
		List<MucTagCategory.TagCategoryLevel1> categoryList =  tagCategory.getTagChildrenList();
		int len = categoryList.size();	
		// Id -1 takes icons from each child's resId and builds a row for every child.
		if (tagCategory.getId() == -1) {
			// Rows are rebuilt from scratch, so calling bindView again replaces the old rows.
			removeAllViews();
			for (int i = 0; i < len; i++) {
				View itemView = LayoutInflater.from(mContext).inflate(R.layout.muc_category_line, null);
				MucTagCategory.TagCategoryLevel1 tagLevel1 = categoryList.get(i);
				ImageView iv = (ImageView) itemView.findViewById(R.id.muc_category_item_icon);
				TextView tv = (TextView) itemView.findViewById(R.id.muc_category_item_name);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(getContext()));				
				if (itemView != null && tagLevel1 != null) {
					iv.setImageResource(tagLevel1.resId);
					tv.setText(tagLevel1.getName());
					itemView.setTag(tagLevel1);
					if (mItemClickListener != null) {
						itemView.setEnabled(true);
						itemView.setClickable(true);
						itemView.setOnClickListener(mItemClickListener);
					}					
				} else if (itemView != null && tagLevel1 == null) {
					iv.setVisibility(View.GONE);
					tv.setVisibility(View.GONE);
					itemView.setOnClickListener(null);
				}
				this.addView(itemView);
				updateViewParamsByTextSize(itemView);
			}
		} else {
			removeAllViews();
			// Stops one short of len, so the last child gets no row: with 5 children 4 rows are
			// built, and with one child none.
			for (int i = 0; i < len - 1; i++) {			
				View itemView = LayoutInflater.from(mContext).inflate(R.layout.muc_category_line, null);
				MucTagCategory.TagCategoryLevel1  tagLevel1 = categoryList.get(i);				
				ImageView iv = (ImageView) itemView.findViewById(R.id.muc_category_item_icon);
				TextView tv = (TextView) itemView.findViewById(R.id.muc_category_item_name);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(getContext()));				
				if (itemView != null && tagLevel1 != null) {
					// A remote icon is requested as an ICON_SIZE square, with the shared loading
					// bitmap shown until it arrives; without an icon URL, the loading bitmap stays
					// as the icon.
					if (!TextUtils.isEmpty(tagLevel1.getIcon()) ) {
						HttpImage hi = new HttpImage(tagLevel1.getIcon());
						hi.height = ICON_SIZE;
						hi.width = ICON_SIZE;
						hi.loadingBitmap = getLoadingBmp(mImageWorker);
						mImageWorker.loadImage(hi, iv);
					} else {
						iv.setImageBitmap(getLoadingBmp(mImageWorker));
					}
					
					tv.setText(tagLevel1.getName());
					itemView.setTag(tagLevel1);
					if (mItemClickListener != null) {
						itemView.setEnabled(true);
						itemView.setClickable(true);
						itemView.setOnClickListener(mItemClickListener);
					}					
				} else if (itemView != null && tagLevel1 == null) {
					iv.setVisibility(View.GONE);
					tv.setVisibility(View.GONE);
					itemView.setOnClickListener(null);
				}
				this.addView(itemView);			
				updateViewParamsByTextSize(itemView);
			}
		}	
	}
	
	/**
	 * Built once from the avatarBmpCache of the first ImageWorker passed, then reused for every
	 * row, including rows bound later with other workers.
	 */
	private Bitmap getLoadingBmp(ImageWorker mImageWorker) {
		if (mLoadingBmp == null) {
			mLoadingBmp = mImageWorker.avatarBmpCache.getRoundBmp(R.drawable.default_bg_icon_150, true);
		}
		return mLoadingBmp;
	}
}
