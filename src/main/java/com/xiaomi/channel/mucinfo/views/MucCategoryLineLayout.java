/*
 * Builds a column of category rows from the first-level children of a tag category, one inflated
 * row per child, each with an icon, a name and the child stored as the row's tag. Either bindView
 * overload clears the layout, inflates the rows, chooses each icon (a local resource when the
 * category id is -1, a remote image otherwise, with one shared placeholder bitmap) and then
 * resizes the row through updateViewParamsByTextSize(View). Those sizes come from
 * setFontProposalType, which the constructor runs with the FontProposal attribute.
 * setItemClickListener has to be called before bindView, because the listener is attached to rows
 * only while they are built.
 */
package com.xiaomi.channel.mucinfo.views;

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

import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.mucinfo.datas.MucTagCategory;
import com.xiaomi.channel.utils.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

import java.util.List;

public class MucCategoryLineLayout extends LinearLayout{
    private static final String TAG = MucCategoryLineLayout.class.getSimpleName();
    /**
     * Requested width and height, in pixels, for every remote icon; 40dp is converted once, when
     * the class is loaded.
     */
    private static final int ICON_SIZE = DisplayUtils.dip2px(40);
    private Context mContext;
    /**
     * Placeholder for icons that are loading or have no URL; getLoadingBmp creates it on first use
     * and then hands the same bitmap to every row.
     */
    private Bitmap mLoadingBmp;
    /**
     * Read only inside bindView, so setting a new listener later does not change rows that are
     * already built.
     */
    private View.OnClickListener mItemClickListener;

    private String mFontProposalType;

    public MucCategoryLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Index 0 is the first attribute declared in the FontProposal styleable; its string value
        // goes to setFontProposalType, which keeps it only if the proposal check accepts it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontProposal);
        String fontProposalType = a.getString(0);
        MyLog.v(TAG + " fontProposalType == " + fontProposalType);
        // The value has already been copied into a String, so the TypedArray can go back to the
        // pool before the sizes are computed.
        a.recycle();
        setFontProposalType(fontProposalType);
    }

    /**
     * These sizes stay 0 until a legal proposal is set; in that case
     * updateViewParamsByTextSize(View) gives rows a height of 0 and icons a size of 0×0.
     */
    private int mLevel01TextSize = 0;
    private int mLevel02TextSize = 0;

    private int mAvatarWidth = 0;
    private int mAvatarHeight = 0;
    private int mItemheight = 0;

    /**
     * Each size is looked up by key for this proposal at the current global font size, and the
     * (int) cast drops the fraction, so 40.7 becomes 40. If the proposal fails the check, the
     * earlier type and sizes stay unchanged.
     */
    public void setFontProposalType(String mFontProposalType) {
        if (SizeBaseOnFontUtils.checkProposallegal(mFontProposalType)) {
            this.mFontProposalType = mFontProposalType;
            mLevel01TextSize = (int) SizeBaseOnFontUtils.getSize("font_size_level_1", mFontProposalType, TextSizeUtils.sCurrentFontSize);
            mLevel02TextSize = (int) SizeBaseOnFontUtils.getSize("font_size_level_2", mFontProposalType, TextSizeUtils.sCurrentFontSize);

            mAvatarWidth = (int) SizeBaseOnFontUtils.getSize("avatar_width", mFontProposalType, TextSizeUtils.sCurrentFontSize);
            mAvatarHeight = (int) SizeBaseOnFontUtils.getSize("avatar_height", mFontProposalType, TextSizeUtils.sCurrentFontSize);
            mItemheight = (int) SizeBaseOnFontUtils.getSize("list_height", mFontProposalType, TextSizeUtils.sCurrentFontSize);
        }
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Sizes a row and its avatar from fixed dimension resources instead of the font-proposal
     * fields. It uses the avatar_width_big_c dimension for both width and height, so the avatar is
     * square.
     */
    private void updateViewParamsByTextSize(View convertView, ImageView mAvatar) {
        if(convertView == null || mAvatar == null) return;

        Resources resources = convertView.getResources();
        int mItemViewHeight = resources.getDimensionPixelSize(R.dimen.list_item_group_height_big);
        int mAvatarHeight = resources.getDimensionPixelSize(R.dimen.avatar_width_big_c);

        // The cast requires that any params the view already has are LinearLayout.LayoutParams; a
        // view without params gets full width and the resource height.
        LinearLayout.LayoutParams contentViewParams = (LinearLayout.LayoutParams) convertView.getLayoutParams();
        if(contentViewParams == null)
            contentViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemViewHeight);
        else contentViewParams.height = mItemViewHeight;

        convertView.setLayoutParams(contentViewParams);

        LinearLayout.LayoutParams mAvatarViewParams = (LinearLayout.LayoutParams) mAvatar.getLayoutParams();
        if(mAvatarViewParams == null)
            mAvatarViewParams =  new LinearLayout.LayoutParams(mAvatarHeight, mAvatarHeight);
        else {
            mAvatarViewParams.width = mAvatarHeight;
            mAvatarViewParams.height = mAvatarHeight;
        }
        mAvatar.setLayoutParams(mAvatarViewParams);
    }

    // 根据字体设置修改控件的大小
    private void updateViewParamsByTextSize(View convertView) {
        // bindView calls this right after addView, and LinearLayout supplies its own LayoutParams
        // there, so the first branch is the usual one; the else branch covers a view that has not
        // been added yet.
        LayoutParams layoutParams1 = (LinearLayout.LayoutParams) convertView.getLayoutParams();
        if(layoutParams1 != null) {
            layoutParams1.height = mItemheight;
        } else {
            layoutParams1 = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemheight);
        }
        convertView.setLayoutParams(layoutParams1);


        ImageView iv = (ImageView) convertView.findViewById(R.id.muc_category_item_icon);
        LayoutParams layoutParams2 = (LinearLayout.LayoutParams) iv.getLayoutParams();
        if(layoutParams2 != null) {
            layoutParams2.width = mAvatarWidth;
            layoutParams2.height = mAvatarHeight;
        } else {
            layoutParams2 = new LayoutParams(mAvatarWidth, mAvatarHeight);
        }
        iv.setLayoutParams(layoutParams2);


        TextView tv = (TextView) convertView.findViewById(R.id.muc_category_item_name);
        // Overrides the getFirstTextSize value that bindView set just before, so the final name
        // size is the level-1 size for the font proposal.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel01TextSize);
    }

    /**
     * If the category or its child list is null, the method returns before removeAllViews, so the
     * rows from the previous bind stay. For id -1, every child gets a row with its local resource
     * icon. For any other id, icons are loaded through Fresco and the loop stops one short: with 5
     * children, rows are built for indexes 0 to 3, and an empty list builds no rows.
     */
    public void bindView(MucTagCategory tagCategory) {
        if (tagCategory == null || tagCategory.getTagChildrenList() == null){
            return;
        }

        List<MucTagCategory.TagCategoryLevel1> categoryList = tagCategory.getTagChildrenList();
        final int len = categoryList.size();

        if(tagCategory.getId() == -1){
            this.removeAllViews();
            
            for (int i = 0; i < len; i++) {

                // Inflated with no parent, so the row has no LayoutParams until addView; its final
                // size is set after it has been added.
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.muc_category_line, null);
                MucTagCategory.TagCategoryLevel1 tagLevel1 = categoryList.get(i);
                ImageView iv = (ImageView) itemView.findViewById(R.id.muc_category_item_icon);
                TextView tv = (TextView) itemView.findViewById(R.id.muc_category_item_name);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(getContext()));
                // A null child still yields a row, with icon and name hidden and no listener, so
                // the number of rows still equals the number of children.
                if (itemView != null && tagLevel1 != null) {
                    iv.setImageResource(tagLevel1.resId);
                    tv.setText(tagLevel1.getName());
                    // The shared listener recovers the clicked category from the view's tag.
                    itemView.setTag(tagLevel1);
                    if(mItemClickListener != null) {
                        itemView.setEnabled(true);
                        itemView.setClickable(true);
                        itemView.setOnClickListener(mItemClickListener);
                    }
                } else if(itemView != null && tagLevel1 == null) {
                    iv.setVisibility(View.GONE);
                    tv.setVisibility(View.GONE);
                    itemView.setOnClickListener(null);
                }

                this.addView(itemView);
                updateViewParamsByTextSize(itemView);
            }
        } else {
            this.removeAllViews();

            // Bound is len - 1: the last child in the list never gets a row on this path.
            for (int i = 0; i < len - 1; i++) {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.muc_category_line, null);
                MucTagCategory.TagCategoryLevel1 tagLevel1 = categoryList.get(i);
                MLDraweeView iv = (MLDraweeView) itemView.findViewById(R.id.muc_category_item_icon);
                TextView tv = (TextView) itemView.findViewById(R.id.muc_category_item_name);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(getContext()));
                if (itemView != null && tagLevel1 != null) {                    
                    if(!TextUtils.isEmpty(tagLevel1.getIcon())) {
                        // A remote icon is requested at ICON_SIZE square, shows the shared
                        // placeholder while it loads and is center-cropped into the view.
                        HttpImage hi = new HttpImage(tagLevel1.getIcon());
                        hi.height = ICON_SIZE;
                        hi.width = ICON_SIZE;
                        hi.loadingBitmap = getLoadingBmp();
                        FrescoImageWorker.loadImage(hi, iv, ScalingUtils.ScaleType.CENTER_CROP);
                    } else {
                        // A child with no icon URL shows the placeholder permanently.
                        iv.setImageBitmap(getLoadingBmp());
                    }
                    tv.setText(tagLevel1.getName());
                    itemView.setTag(tagLevel1);
                    if(mItemClickListener != null) {
                        itemView.setEnabled(true);
                        itemView.setClickable(true);
                        itemView.setOnClickListener(mItemClickListener);
                    }
                } else if(itemView != null && tagLevel1 == null) {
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
     * The group tab's categories (ui/muc/ComposeTabMucCategoryView), in the model the group web service
     * answers with, their remote icons loaded by the tab's ImageWorker; rows as bindView(MucTagCategory)
     * builds them, each tagged with its child category for the click listener.
     */
    public void bindView(com.xiaomi.channel.data.muccategory.MucTagCategory tagCategory, ImageWorker imageWorker) {
        // Unlike the other overload, a missing ImageWorker also stops the bind, and the earlier
        // rows stay on screen.
        if (tagCategory == null || imageWorker == null || tagCategory.getTagChildrenList() == null) {
            return;
        }
        List<com.xiaomi.channel.data.muccategory.MucTagCategory.TagCategoryLevel1> categoryList =
                tagCategory.getTagChildrenList();
        int len = categoryList.size();
        // Id -1 marks the built-in set: every child is shown with its local resource icon; otherwise the
        // last child is not shown.
        int count = tagCategory.getId() == -1 ? len : len - 1;
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.muc_category_line, null);
            com.xiaomi.channel.data.muccategory.MucTagCategory.TagCategoryLevel1 tagLevel1 = categoryList.get(i);
            ImageView iv = (ImageView) itemView.findViewById(R.id.muc_category_item_icon);
            TextView tv = (TextView) itemView.findViewById(R.id.muc_category_item_name);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(getContext()));
            if (tagLevel1 != null) {
                // Category id -1 takes precedence over any icon URL, so a built-in child always
                // shows its resource icon.
                if (tagCategory.getId() == -1) {
                    iv.setImageResource(tagLevel1.resId);
                } else if (!TextUtils.isEmpty(tagLevel1.getIcon())) {
                    HttpImage hi = new HttpImage(tagLevel1.getIcon());
                    hi.height = ICON_SIZE;
                    hi.width = ICON_SIZE;
                    hi.loadingBitmap = getLoadingBmp();
                    // The load goes through the caller's worker with no scale type given, unlike
                    // the Fresco call in the other overload.
                    imageWorker.loadImage(hi, iv);
                } else {
                    iv.setImageBitmap(getLoadingBmp());
                }
                tv.setText(tagLevel1.getName());
                itemView.setTag(tagLevel1);
                if (mItemClickListener != null) {
                    itemView.setEnabled(true);
                    itemView.setClickable(true);
                    itemView.setOnClickListener(mItemClickListener);
                }
            } else {
                iv.setVisibility(View.GONE);
                tv.setVisibility(View.GONE);
                itemView.setOnClickListener(null);
            }
            this.addView(itemView);
            updateViewParamsByTextSize(itemView);
        }
    }

    /**
     * Built once from the avatar cache's round bitmap for the default icon and then shared by
     * every row of this layout.
     */
    private Bitmap getLoadingBmp() {
        if (mLoadingBmp == null) {
            mLoadingBmp = AvatarBmpCache.getInstance().getRoundBmp(R.drawable.default_bg_icon_150, true);
        }
        return mLoadingBmp;
    }
}
