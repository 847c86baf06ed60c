/*
 * Lays out the children of a tag category as a grid of three-cell rows, each row inflated from a
 * layout whose three cells have fixed ids. bindView stores the category, clears the old rows,
 * computes the row count and fills each cell through one of the fillOneItem overloads. Each cell
 * then gets a background that depends on its position, from getBgResByPos (the pressable variants)
 * or getNormalBgResByPos (the plain variants). Cells whose child id is in the buddy list are drawn
 * dimmed and cannot be clicked, and the "hot" badge appears only when bindView was asked to show
 * it. setItemClickListener must be called before bindView, because the listener is attached while
 * cells are filled.
 */
package com.xiaomi.channel.mucinfo.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.image.ResourceImage;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.mucinfo.datas.MucTagCategory;

import java.util.ArrayList;
import java.util.List;

public class MucTagCategoryGridLayout extends LinearLayout {
    /**
     * Must match the three cell ids in bindView and the three column cases in both background
     * helpers; changing it means changing all of them.
     */
    private final int COLUMNS_NUM = 3;
    /**
     * Recomputed on each bind as ceil(len / 3); with 7 children it is (7 + 2) / 3 = 3.
     */
    private int mMaxRowNum = 0;
    private Context mContext;
    private Bitmap mLoadingBmp;
    /**
     * The category from the last bind, returned by getMucTagCategory; it is stored even when that
     * category has no child list.
     */
    private MucTagCategory mCategory;
    private final int ICON_SIZE = DisplayUtils.dip2px(40);
    private final int PADDING_BOTTOM = DisplayUtils.dip2px(5);
    /**
     * Read only by the three-argument fillOneItem; the two-argument overload always hides the
     * badge.
     */
    private boolean mIsShowHot = true;

    private View.OnClickListener mItemClickListener;

    public MucTagCategoryGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public MucTagCategory getMucTagCategory() {
        return mCategory;
    }

    /**
     * A null category leaves the grid unchanged, and a null child list clears the grid. In both of
     * those cases the category is stored and the bottom padding is applied before the list is
     * checked.
     */
    public void bindView(MucTagCategory tagCategory, boolean isShowHot, ArrayList<Integer> buddyDomainIds) {
        if(tagCategory == null) {
            MyLog.e("MucTagCategoryGridLayout::bind tagCategory or imageWorker is null!");
            return;
        }
        mIsShowHot = isShowHot;
        this.setPadding(0,0,0, PADDING_BOTTOM);
        mCategory = tagCategory;
        if(tagCategory.getTagChildrenList() == null) {
            this.removeAllViews();
            return;
        }

        List<MucTagCategory.TagCategoryLevel1> categoryList = tagCategory.getTagChildrenList();
        final int len = categoryList.size();
        // Indexed by column: cell j of a row is the view with ids[j].
        int[] ids = new int[]{R.id.muc_tag_category_item_0, R.id.muc_tag_category_item_1, R.id.muc_tag_category_item_2};

        // This branch uses the two-argument fill: resource icons, no hot badge and no buddy check.
        if(tagCategory.getId() == -1){ //最外层的行间距排列
            this.removeAllViews();
            mMaxRowNum = (len + COLUMNS_NUM - 1) / COLUMNS_NUM;
            for (int i = 0; i < len; i += COLUMNS_NUM) { //一行最多COLUMNS_NUM个
                View row = LayoutInflater.from(mContext).inflate(R.layout.muc_tag_category_row, null);
                int rowNum = i / COLUMNS_NUM;
                int j;
                // Stops at the end of the list or after three cells. With 7 children, the last row
                // (i = 6) fills only column 0, and the loop below blanks columns 1 and 2.
                for (j = 0; j + i < len && j < COLUMNS_NUM; j++) {
                    View itemView = row.findViewById(ids[j]);
                    MucTagCategory.TagCategoryLevel1 tagLevel1 = categoryList.get(j + i);
                    fillOneItem(itemView, tagLevel1);
                    // Real cells get the pressable background for their position and stop copying
                    // the row's state, so each cell shows its own pressed state.
                    int bgResId = getBgResByPos(rowNum, j, mMaxRowNum);
                    if (bgResId != 0) {
                        itemView.setBackgroundDrawable(mContext.getResources().getDrawable(bgResId));
                        itemView.setDuplicateParentStateEnabled(false);
                    }
                }

                // 空位补齐到整行
                for (; j < COLUMNS_NUM; j++) {
                    View itemView = row.findViewById(ids[j]);
                    // A padding cell is filled with a null child, which hides its icon and name
                    // and removes its listener. It gets the plain background, so it does not look
                    // pressable.
                    fillOneItem(itemView, null, false);
                    int bgResId = getNormalBgResByPos(rowNum, j, mMaxRowNum);

                    if (bgResId != 0) {
                        itemView.setBackgroundDrawable(mContext.getResources().getDrawable(bgResId));
                    }
                }
                this.addView(row);
            }
        } else {
            this.removeAllViews();
            mMaxRowNum = (len + COLUMNS_NUM - 1) / COLUMNS_NUM;
            for (int i = 0; i < len; i += COLUMNS_NUM) { //一行最多COLUMNS_NUM个
                View row = LayoutInflater.from(mContext).inflate(R.layout.muc_tag_category_row, null);
                int rowNum = i / COLUMNS_NUM;
                int j;
                for (j = 0; j + i < len && j < COLUMNS_NUM; j++) {
                    View itemView = row.findViewById(ids[j]);
                    MucTagCategory.TagCategoryLevel1 tagLevel1 = categoryList.get(j + i);
                    // A child whose id is in buddyDomainIds is filled as selected; a null list
                    // means no child is selected.
                    boolean isBuddy = buddyDomainIds != null && buddyDomainIds.contains(tagLevel1.getId());
                    fillOneItem(itemView, tagLevel1, isBuddy);
                    int bgResId = getBgResByPos(rowNum, j, mMaxRowNum);
                    // Selected cells cannot be clicked, so they get the plain background instead
                    // of the pressable one.
                    if (isBuddy) {
                        bgResId = getNormalBgResByPos(rowNum, j, mMaxRowNum);
                    }
                    if (bgResId != 0) {
                        itemView.setBackgroundDrawable(mContext.getResources().getDrawable(bgResId));
                        itemView.setDuplicateParentStateEnabled(false);
                    }
                }

                // 空位补齐到整行
                for (; j < COLUMNS_NUM; j++) {
                    View itemView = row.findViewById(ids[j]);
                    fillOneItem(itemView, null, false);
                    int bgResId = getNormalBgResByPos(rowNum, j, mMaxRowNum);

                    if (bgResId != 0) {
                        itemView.setBackgroundDrawable(mContext.getResources().getDrawable(bgResId));
                    }
                }
                this.addView(row);
            }
        }
    }

    /**
     * Picks a pressable background from the row and column. When there is more than one row, the
     * first row uses the top set, the last row the down set and every row between them the center
     * set. A single row uses the "only" set. Example: in a 3-row grid, row 1 column 2 gives
     * center_right. The method returns 0 for a column outside 0–2 or a row count below 1, and
     * callers then leave the inflated background as it is.
     */
    static public int getBgResByPos(int rowNum, int column, int maxRowNum) {
        if(maxRowNum > 1) {
            if (rowNum == 0) {
                switch (column) {
                    case 0:
                        return R.drawable.all_sudoku_top_left_btn;
                    case 1:
                        return R.drawable.all_sudoku_top_center_btn;
                    case 2:
                        return R.drawable.all_sudoku_top_right_btn;
                }
            } else if (rowNum == maxRowNum - 1) {
                switch (column) {
                    case 0:
                        return R.drawable.all_sudoku_down_left_btn;
                    case 1:
                        return R.drawable.all_sudoku_down_center_btn;
                    case 2:
                        return R.drawable.all_sudoku_down_right_btn;
                }
            } else if (maxRowNum >= 3){
                switch (column) {
                    case 0:
                        return R.drawable.all_sudoku_center_left_btn;
                    case 1:
                        return R.drawable.all_sudoku_center_center_btn;
                    case 2:
                        return R.drawable.all_sudoku_center_right_btn;
                }
            }
        } else if(maxRowNum == 1) {
            switch (column) {
                case 0:
                    return R.drawable.all_sudoku_only_left_btn;
                case 1:
                    return R.drawable.all_sudoku_only_center_btn;
                case 2:
                    return R.drawable.all_sudoku_only_right_btn;
            }
        }
        return 0;
    }
    
    /**
     * Same position mapping as getBgResByPos, but it returns the plain, non-pressable background
     * variants.
     */
    static public int getNormalBgResByPos(int rowNum, int column, int maxRowNum) {
        if(maxRowNum > 1) {
            if (rowNum == 0) {
                switch (column) {
                    case 0:
                        return R.drawable.all_sudoku_top_left_bg;
                    case 1:
                        return R.drawable.all_sudoku_top_center_bg;
                    case 2:
                        return R.drawable.all_sudoku_top_right_bg;
                }
            } else if (rowNum == maxRowNum - 1) {
                switch (column) {
                    case 0:
                        return R.drawable.all_sudoku_down_left_bg;
                    case 1:
                        return R.drawable.all_sudoku_down_center_bg;
                    case 2:
                        return R.drawable.all_sudoku_down_right_bg;
                }
            } else if (maxRowNum >= 3){
                switch (column) {
                    case 0:
                        return R.drawable.all_sudoku_center_left_bg;
                    case 1:
                        return R.drawable.all_sudoku_center_center_bg;
                    case 2:
                        return R.drawable.all_sudoku_center_right_bg;
                }
            }
        } else if(maxRowNum == 1) {
            switch (column) {
                case 0:
                    return R.drawable.all_sudoku_only_left_bg;
                case 1:
                    return R.drawable.all_sudoku_only_center_bg;
                case 2:
                    return R.drawable.all_sudoku_only_right_bg;
            }
        }
        return 0;
    }
    
    /**
     * Taken from the default icon drawable on first use; the cast requires that resource to decode
     * to a BitmapDrawable.
     */
    private Bitmap getLoadingBmp(){
        if(mLoadingBmp == null ){
            mLoadingBmp = ((BitmapDrawable)getResources().getDrawable(R.drawable.default_bg_icon_150)).getBitmap();
        }
        return mLoadingBmp;
    }

    /**
     * Used for the built-in category: when resId is positive the icon is loaded from that local
     * resource through Fresco; otherwise the icon view is left as inflated but made visible. The
     * hot badge is always hidden here.
     */
    private void fillOneItem(View itemView, MucTagCategory.TagCategoryLevel1 tagLevel) {
        MLDraweeView siv = (MLDraweeView) itemView.findViewById(R.id.muc_tag_category_item_icon);
        TextView tv = (TextView) itemView.findViewById(R.id.muc_tag_category_item_name);
        ImageView hotIv = (ImageView) itemView.findViewById(R.id.muc_tag_category_hot_icon);
        hotIv.setVisibility(View.GONE);
        if (itemView != null && tagLevel != null) {
            if(tagLevel.resId > 0) {
                ResourceImage ri = new ResourceImage(tagLevel.resId);
                FrescoImageWorker.loadImage(ri, siv, ScalingUtils.ScaleType.CENTER_CROP);
            }
            siv.setVisibility(View.VISIBLE);
            tv.setText(tagLevel.getName());
            tv.setVisibility(View.VISIBLE);
            itemView.setTag(tagLevel);
            if(mItemClickListener != null) {
                itemView.setEnabled(true);
                itemView.setClickable(true);
                itemView.setOnClickListener(mItemClickListener);
            }
        } else if(itemView != null && tagLevel == null) {
            siv.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
            itemView.setOnClickListener(null);
        }
    }

    /**
     * isSelected marks a buddy-domain child: its listener is removed, the cell is disabled, the
     * icon is dimmed and the name is recolored. Otherwise the cell shows a normal icon and becomes
     * clickable only if a listener was set. A null child hides the icon and name.
     */
    private void fillOneItem(View itemView, MucTagCategory.TagCategoryLevel1 tagLevel, boolean isSelected) {
        MLDraweeView siv = (MLDraweeView) itemView.findViewById(R.id.muc_tag_category_item_icon);
        TextView tv = (TextView) itemView.findViewById(R.id.muc_tag_category_item_name);
        ImageView hotIv = (ImageView) itemView.findViewById(R.id.muc_tag_category_hot_icon);
        hotIv.setVisibility(View.GONE);
        if (itemView != null && tagLevel != null) {
            if (isSelected) {
                itemView.setOnClickListener(null);
                itemView.setClickable(false);
                itemView.setEnabled(false);
                
                if(!TextUtils.isEmpty(tagLevel.getIcon())) {
                    HttpImage shi = new HttpImage(tagLevel.getIcon());
                    shi.height = ICON_SIZE;
                    shi.width = ICON_SIZE;
                    shi.loadingBitmap = getLoadingBmp();
                    FrescoImageWorker.loadImage(shi, siv, ScalingUtils.ScaleType.CENTER_CROP);
                    
                    // Only a remote icon is dimmed; when there is no URL, the placeholder is shown
                    // at full opacity.
                    siv.setAlpha(46);
                } else {
                    siv.setImageBitmap(getLoadingBmp());
                }
                siv.setVisibility(View.VISIBLE);
                tv.setText(tagLevel.getName());
                // The name gets the class_O_20_trans color so that selected cells look inactive
                // next to normal ones.
                tv.setTextColor(mContext.getResources().getColor(R.color.class_O_20_trans));
                tv.setVisibility(View.VISIBLE);
                itemView.setTag(tagLevel);

                // Selected cells can still show the hot badge when showing it was requested.
                if(tagLevel.isHot() && mIsShowHot){
                    hotIv.setVisibility(View.VISIBLE);
                    hotIv.setImageDrawable(getResources().getDrawable(R.drawable.group_lab_hot));
                }
                
            } else {

                if (!TextUtils.isEmpty(tagLevel.getIcon())) {
                    HttpImage shi = new HttpImage(tagLevel.getIcon());
                    shi.height = ICON_SIZE;
                    shi.width = ICON_SIZE;
                    shi.loadingBitmap = getLoadingBmp();
                    FrescoImageWorker.loadImage(shi, siv, ScalingUtils.ScaleType.CENTER_CROP);
                } else {
                    siv.setImageBitmap(getLoadingBmp());
                }
                siv.setVisibility(View.VISIBLE);
                tv.setText(tagLevel.getName());
                tv.setVisibility(View.VISIBLE);
                itemView.setTag(tagLevel);
                // With no listener set, a normal cell keeps the clickable and enabled state that
                // the inflated layout gave it.
                if (mItemClickListener != null) {
                    itemView.setEnabled(true);
                    itemView.setClickable(true);
                    itemView.setOnClickListener(mItemClickListener);
                }

                // The badge appears only when the child is marked hot and bindView was called with
                // isShowHot true.
                if(tagLevel.isHot() && mIsShowHot){
                    hotIv.setVisibility(View.VISIBLE);
                    hotIv.setImageDrawable(getResources().getDrawable(R.drawable.group_lab_hot));
                }
            }
        } else if(itemView != null && tagLevel == null) {
            siv.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
            itemView.setOnClickListener(null);
        }
    }
}
