/*
 * Contact row for the user's own entry: it inflates the contact_mine layout into itself, keeps
 * references to its name, subtitle, avatar, separator, extra text and right icon views, and hands
 * them out through getters for callers to fill. Name and subtitle text sizes are set once in the
 * constructor, and the avatar starts as a round default picture.
 */
package com.xiaomi.channel.ui.basev6;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.common.controls.ImageViewer.ImageUtil;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.utils.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

public class ContactMineItem extends LinearLayout {

  private static final String TAG = "ContactMineItem";

  private BuddyNameView mItemNameTv;
  private TextView mItemSubtitleTv;
  private MLDraweeView mItemAvatarIv;
  private TextView mSplitTv;
  private TextView mMidianTv;
  private ImageView mItemRightIv;
  
  public ImageWorker mImageWorker;

  public ContactMineItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Only the FontProposal string is needed, so the array is recycled straight after reading it.
    TypedArray pa = context.obtainStyledAttributes(attrs, R.styleable.FontProposal);
    String fontProposalType = pa.getString(0);
    pa.recycle();

    // The children must exist before the findViewById calls below.
    inflate(context, R.layout.contact_mine, this);
    mItemNameTv = (BuddyNameView) this.findViewById(R.id.name);
    mItemSubtitleTv = (TextView) this.findViewById(R.id.subtitle);
    mItemAvatarIv = (MLDraweeView) this.findViewById(R.id.avatar);
    mSplitTv = (TextView) this.findViewById(R.id.split_tv);
    mMidianTv = (TextView) this.findViewById(R.id.midian_tv);
    mItemRightIv = (ImageView) this.findViewById(R.id.right_iv);
    
    // With a non-empty proposal that checkProposallegal accepts, the name and subtitle take the
    // level 1 and level 2 sizes for the current font size; otherwise they take the TextSizeUtils
    // defaults. Both are in pixels.
    if (!TextUtils.isEmpty(fontProposalType) && SizeBaseOnFontUtils.checkProposallegal(fontProposalType)) {
      float size_level_1 = SizeBaseOnFontUtils.getSize("font_size_level_1", fontProposalType,
                                                           TextSizeUtils.sCurrentFontSize);
      float size_level_2 = SizeBaseOnFontUtils.getSize("font_size_level_2", fontProposalType,
                                                           TextSizeUtils.sCurrentFontSize);
      mItemNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_level_1);
      mItemSubtitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_level_2);
    } else {
      mItemNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(getContext()));
      mItemSubtitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getSubjectTextSize(getContext()));
    }
    // Assumes the resource is a BitmapDrawable. The circle uses the shorter side as its diameter,
    // so a 120 by 100 bitmap gives a 100 px circle.
    Bitmap mDefaultBoyBmp = ((BitmapDrawable) GlobalData.app().getResources().
            getDrawable(R.drawable.all_avatar_user_default)).getBitmap();
    Bitmap mRoundDefaultBoyBmp = ImageUtil.circleBitmap(mDefaultBoyBmp,
            Math.min(mDefaultBoyBmp.getWidth(), mDefaultBoyBmp.getHeight()), 0);
    mItemAvatarIv.setImageBitmap(mRoundDefaultBoyBmp);
  }

  public BuddyNameView getItemNameTv() {
    return mItemNameTv;
  }

  public TextView getItemSubtitleTv() {
    return mItemSubtitleTv;
  }

  public MLDraweeView getItemAvatarIv() {
    return mItemAvatarIv;
  }

  public TextView getMidianTv() {
    return mMidianTv;
  }

  public ImageView getItemRightIv() {
    return mItemRightIv;
  }

  /**
   * One pixel size goes to the subtitle and the two views beside it so the line stays even; the
   * name keeps its size.
   */
  public void setSublineTextSize(float textSize) {
    mItemSubtitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    mSplitTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    mMidianTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
  }
}
