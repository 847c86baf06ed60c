/*
 * Lays out the first-level tags of one category as a grid of rows, three cells per row, each row
 * inflated from a row layout whose cells are looked up by fixed ids. bindView clears the old rows,
 * stores the row count in mMaxRowNum, fills each cell through one of the two fillOneItem overloads
 * and picks its background by row and column. Pressable cells get the "_btn" drawables from
 * getBgResByPos, while blank and already-joined cells get the plain "_bg" drawables from
 * getNormalBgResByPos. The click listener and the ImageWorker passed to bindView are kept in
 * fields and read while cells are filled, so the listener must be set before bindView.
 */
package com.xiaomi.channel.ui.muc;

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

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.imagecache.image.ResourceImage;
import com.xiaomi.channel.common.imagecache.image.SmartHttpImage;
import com.base.utils.display.DisplayUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.muccategory.MucTagCategory;

import java.util.ArrayList;
import java.util.List;

/**
 *	每组标签分类的网格布局
 */
public class MucTagCategoryGridLayout extends LinearLayout {

    /**
     * Cells per row; id_arr in bindView holds exactly this many cell ids and both background
     * tables only have cases for columns 0 to 2.
     */
    private final int COLUMNS_NUM = 3; // 每行显示三个taglabel
    private MucTagCategory mCategory;
    private ImageWorker mImageWorker;

    private Context mContext;
    private View.OnClickListener mItemClickListener;

    /**
     * Row count of the most recent bind, needed to tell top, middle and bottom rows apart when
     * choosing backgrounds.
     */
    private int mMaxRowNum = 0;
    /**
     * Width and height requested for icons loaded from a URL.
     */
    private final int ICON_SIZE = DisplayUtils.dip2px(40);
    private final int PADDING_BOTTOM = DisplayUtils.dip2px(5);
    /**
     * Placeholder bitmap decoded on first use by getLoadingBmp and then reused for every cell.
     */
    private Bitmap mLoadingBmp;
    /**
     * Whether hot badges may be shown; overwritten on each bindView before any cell is filled.
     */
    private boolean mIsShowHot = true; //默認显示hot Bitmap



    /**
     * Only the XML-inflation constructor exists; the context is kept for inflating rows and
     * reading resources.
     */
    public MucTagCategoryGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * The listener is attached only while cells are being filled, so cells bound before this call
     * keep no listener.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        mItemClickListener = listener;
    }

    /** 获取当前布局绑定的category */
    public MucTagCategory getMucTagCategory() {
        return mCategory;
    }

    /**
     * 设置数据并显示, TagCategory
     */
    public void bindView(MucTagCategory tagCategory, ImageWorker imageWorker, boolean isShowHot, ArrayList<Integer> buddyDomainIds) {
        // On null input the grid keeps its previous rows and previous category.
        if (tagCategory == null || imageWorker == null) {
            MyLog.e("MucTagCategoryGridLayout::bind tagCategory or imageWorker is null!");
            return;
        }
        this.mIsShowHot = isShowHot;
        // Bottom padding is re-applied on every bind.
        setPadding(0,0,0,PADDING_BOTTOM);
        mCategory = tagCategory;
        mImageWorker = imageWorker;
        // A category without children still becomes the bound category but shows an empty grid.
        if (tagCategory.getTagChildrenList() == null) {
            removeAllViews();
            return;
        }

        List<MucTagCategory.TagCategoryLevel1> categoryList = tagCategory.getTagChildrenList();
        final int len = categoryList.size();

        // Cell ids indexed by column, so id_arr[j] is the cell for column j.
        int[] id_arr = new int[] {R.id.muc_tag_category_item_0,
                R.id.muc_tag_category_item_1,
                R.id.muc_tag_category_item_2};

        // id为-1的分类，所有标签都按可点击显示
        if (tagCategory.getId() == -1) {
            // In this branch buddyDomainIds is ignored and the two-argument fillOneItem loads
            // icons from resource ids, so every cell stays clickable.
            removeAllViews();
            // Ceiling division: 7 tags give (7 + 2) / 3 = 3 rows, 6 tags give 2, and 0 tags give
            // 0, in which case the loop adds no rows.
            mMaxRowNum = (len + COLUMNS_NUM - 1) / COLUMNS_NUM;
            for(int i = 0; i < len; i+=COLUMNS_NUM){
                // Each row is a fresh inflation, so no cell state carries over from an earlier
                // bind.
                View tagRow = LayoutInflater.from(mContext).inflate(R.layout.muc_tag_category_row, null);
                int rowNum = i / COLUMNS_NUM;
                int j = 0;
                // j is declared outside the loop so the blank-cell loop below resumes at the first
                // unused column; with 7 tags the last row (i = 6) fills column 0 and blanks
                // columns 1 and 2.
                for (; j < COLUMNS_NUM && i + j < len; j++) {
                    View view = tagRow.findViewById(id_arr[j]);
                    MucTagCategory.TagCategoryLevel1 tagLevel1 = categoryList.get(i + j);
                    fillOneItem(view, tagLevel1);
                    int bgId = getBgResByPos(rowNum, j, mMaxRowNum);
                    if (bgId != 0) {
                        view.setBackgroundDrawable(mContext.getResources().getDrawable(bgId));
                        // Turning off duplicate-parent state lets each cell show its own pressed
                        // state instead of the row's.
                        view.setDuplicateParentStateEnabled(false);
                    }
                }
                // Blank cells after the last tag get the plain background so they show no pressed
                // effect.
                for (; j < COLUMNS_NUM; j++) {
                    View view = tagRow.findViewById(id_arr[j]);
                    // Passing null to the three-argument overload hides the icon and name and
                    // removes any listener.
                    fillOneItem(view, null, false);
                    int bgId = getNormalBgResByPos(rowNum, j, mMaxRowNum);
                    if (bgId != 0) {
                        view.setBackgroundDrawable(mContext.getResources().getDrawable(bgId));
                    }

                }
                addView(tagRow);
            }
        } else {
            // 已在其中的domain显示为不可点击
            removeAllViews();
            // Same ceiling division as above, recomputed for this branch.
            mMaxRowNum = (len + COLUMNS_NUM - 1) /COLUMNS_NUM;
            for(int i = 0; i < len; i+=COLUMNS_NUM){
                View tagRow = LayoutInflater.from(mContext).inflate(R.layout.muc_tag_category_row, null);
                int rowNum = i / COLUMNS_NUM;
                int j = 0;
                for (; j < COLUMNS_NUM && i + j < len; j++) {
                    View view = tagRow.findViewById(id_arr[j]);
                    MucTagCategory.TagCategoryLevel1 tagLevel1 = categoryList.get(i + j);
                    // A tag counts as joined when its id is in buddyDomainIds; a null list means
                    // none are joined.
                    boolean isHighlight = ((buddyDomainIds != null) && (buddyDomainIds.contains(tagLevel1.getId())));
                    fillOneItem(view, tagLevel1, isHighlight);
                    int bgId = getBgResByPos(rowNum, j, mMaxRowNum);
                    // Joined cells are disabled, so they take the plain background instead of the
                    // pressable one.
                    if (isHighlight) {
                        bgId = getNormalBgResByPos(rowNum, j, mMaxRowNum);
                    }
                    if (bgId != 0) {
                        view.setBackgroundDrawable(mContext.getResources().getDrawable(bgId));
                        view.setDuplicateParentStateEnabled(false);
                    }
                }
                // 增加空的tag显示
                for (; j < COLUMNS_NUM; j++) {
                    View view = tagRow.findViewById(id_arr[j]);
                    // Same blanking as in the id -1 branch.
                    fillOneItem(view, null, false);
                    int bgId = getNormalBgResByPos(rowNum, j, mMaxRowNum);
                    if (bgId != 0) {
                        view.setBackgroundDrawable(mContext.getResources().getDrawable(bgId));
                    }

                }

                addView(tagRow);
            }
        }
    }

    /*
    * 背景获取，处理按下时的背景效果
    * */
    public static int getBgResByPos(int rowNum, int column, int maxRowNum) {
        // With a single row the "only" set is used; with more rows, row 0 uses "top", the last row
        // uses "down" and other rows use "center". For example, maxRowNum 3, rowNum 1, column 2
        // gives all_sudoku_center_right_btn. A column outside 0 to 2 or a maxRowNum of 0 or less
        // returns 0, and bindView then leaves the background unchanged.
        if (maxRowNum > 1) {
            if (rowNum == 0) {
                switch (column) {
                    case 0: return R.drawable.all_sudoku_top_left_btn;

                    case 1: return R.drawable.all_sudoku_top_center_btn;

                    case 2: return R.drawable.all_sudoku_top_right_btn;

                    default:
                        break;
                }
            } else if (rowNum == maxRowNum - 1) {
                switch (column) {
                    case 0: return R.drawable.all_sudoku_down_left_btn;

                    case 1: return R.drawable.all_sudoku_down_center_btn;

                    case 2: return R.drawable.all_sudoku_down_right_btn;

                    default:
                        break;
                }
            } else if (maxRowNum >= 3) {
                switch (column) {
                    case 0: return R.drawable.all_sudoku_center_left_btn;

                    case 1: return R.drawable.all_sudoku_center_center_btn;

                    case 2: return R.drawable.all_sudoku_center_right_btn;

                    default:
                        break;
                }
            }

        } else if (maxRowNum == 1) {
            switch (column) {
                case 0: return R.drawable.all_sudoku_only_left_btn;

                case 1: return R.drawable.all_sudoku_only_center_btn;

                case 2: return R.drawable.all_sudoku_only_right_btn;

                default:
                    break;
            }
        }
        return 0;
    }

    /**
     * Uses the same position rules as getBgResByPos but returns the non-pressable "_bg" drawables,
     * which bindView uses for blank cells and joined domains.
     */
    public static int getNormalBgResByPos(int rowNum, int column, int maxRowNum) {
        if (maxRowNum > 1) {
            if (rowNum == 0) {
                switch (column) {
                    case 0: return R.drawable.all_sudoku_top_left_bg;

                    case 1: return R.drawable.all_sudoku_top_center_bg;

                    case 2: return R.drawable.all_sudoku_top_right_bg;

                    default:
                        break;
                }
            } else if (rowNum == maxRowNum - 1) {
                switch (column) {
                    case 0: return R.drawable.all_sudoku_down_left_bg;

                    case 1: return R.drawable.all_sudoku_down_center_bg;

                    case 2: return R.drawable.all_sudoku_down_right_bg;

                    default:
                        break;
                }
            } else if (maxRowNum >= 3) {
                switch (column) {
                    case 0: return R.drawable.all_sudoku_center_left_bg;

                    case 1: return R.drawable.all_sudoku_center_center_bg;

                    case 2: return R.drawable.all_sudoku_center_right_bg;

                    default:
                        break;
                }
            }

        } else if (maxRowNum == 1) {
            switch (column) {
                case 0: return R.drawable.all_sudoku_only_left_bg;

                case 1: return R.drawable.all_sudoku_only_center_bg;

                case 2: return R.drawable.all_sudoku_only_right_bg;

                default:
                    break;
            }
        }
        return 0;
    }

    private Bitmap getLoadingBmp() {
        if (mLoadingBmp == null) {
            // Casts the drawable to BitmapDrawable, so this only works while default_bg_icon_150
            // is a bitmap resource.
            mLoadingBmp = ((BitmapDrawable)getResources().getDrawable(R.drawable.default_bg_icon_150)).getBitmap();
        }
        return mLoadingBmp;
    }

    /**
     * 填充一个标签项，图标取自资源id
     */
    private void fillOneItem(View view, MucTagCategory.TagCategoryLevel1 tagLevel) {
        // Fills a cell for the id -1 category; the icon comes from the tag's resId and is loaded
        // only when resId is positive, and the hot badge is always hidden here.
        ImageView siv = (ImageView) view.findViewById(R.id.muc_tag_category_item_icon);
        TextView tv = (TextView) view.findViewById(R.id.muc_tag_category_item_name);
        ImageView hotIv = (ImageView) view.findViewById(R.id.muc_tag_category_hot_icon);
        hotIv.setVisibility(View.GONE);

        mImageWorker.setImageChangeColorPressed(true);
        if (view != null && tagLevel != null) {
            if (tagLevel.resId > 0) {
                ResourceImage ri=new ResourceImage(tagLevel.resId );
                mImageWorker.loadImage(ri, siv);
            }
                siv.setVisibility(View.VISIBLE);
            tv.setText(tagLevel.getName());
            tv.setVisibility(View.VISIBLE);
            // The tag item is stored on the cell so the shared click listener can tell which item
            // was clicked.
            view.setTag(tagLevel);

            // Without a listener the cell's enabled and clickable state is left as the inflated
            // layout set it.
            if (mItemClickListener != null) {
                view.setEnabled(true);
                view.setClickable(true);
                view.setOnClickListener(mItemClickListener);
            }

        } else if (view != null && tagLevel == null) {
            // A null tag makes a blank cell: icon and name are hidden and clicks are cleared.
            siv.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
            view.setOnClickListener(null);

        }
    }

    /**
     * 根据domain数据设置标签分类，设置为已存在的不能再次点击，显示hot标签
     */
    private void fillOneItem(View view, MucTagCategory.TagCategoryLevel1 tagLevel, boolean isSelected) {
    	 // Fills a cell for a regular category; a selected (already joined) tag is shown disabled
    	 // and dimmed, otherwise the cell is clickable, and in both cases the hot badge appears
    	 // only when the tag is hot and mIsShowHot is set.
    	 ImageView siv = (ImageView) view.findViewById(R.id.muc_tag_category_item_icon);
         TextView tv = (TextView) view.findViewById(R.id.muc_tag_category_item_name);
         ImageView hotIv = (ImageView) view.findViewById(R.id.muc_tag_category_hot_icon);
         hotIv.setVisibility(View.GONE);

         mImageWorker.setImageChangeColorPressed(true);
         if (view != null && tagLevel != null) {
        	if (isSelected) {// 用户已经在domain里面了
        		view.setOnClickListener(null);
        		view.setClickable(false);
        		view.setEnabled(false);
        		// Without an icon URL the placeholder is set directly instead of starting a load.
        		if (TextUtils.isEmpty(tagLevel.getIcon())) {
                    siv.setImageBitmap(getLoadingBmp());
                } else {
                    SmartHttpImage shi = new SmartHttpImage(tagLevel.getIcon());
                    shi.height = ICON_SIZE;
                    shi.width = ICON_SIZE;
                    // The placeholder shows while the remote icon is loading.
                    shi.loadingBitmap = getLoadingBmp();
                    mImageWorker.setImageFadeIn(false);
                    mImageWorker.loadImage(shi, siv);
                    // Alpha 46 of 255 leaves the icon at about 18% opacity to mark it as joined;
                    // it is applied only on the URL branch.
                    siv.setAlpha(46);
                }
                siv.setVisibility(View.VISIBLE);
        		tv.setText(tagLevel.getName());
        		// Gray translucent text marks a domain the user is already in.
        		tv.setTextColor(mContext.getResources().getColor(R.color.class_O_20_trans));
        		tv.setVisibility(View.VISIBLE);
        		view.setTag(tagLevel);
        		//set hot lable
                if (tagLevel.isHot() && mIsShowHot) {
                    hotIv.setVisibility(View.VISIBLE);
                    ResourceImage ri=new ResourceImage(R.drawable.group_lab_hot );
                    mImageWorker.loadImage(ri, hotIv);
                }
        	} else {
        		// Not-yet-joined tag: the same icon choice as above, at full opacity.
        		if (TextUtils.isEmpty(tagLevel.getIcon())) {
                    siv.setImageBitmap(getLoadingBmp());
                } else {
                    SmartHttpImage shi = new SmartHttpImage(tagLevel.getIcon());
                    shi.height = ICON_SIZE;
                    shi.width = ICON_SIZE;
                    shi.loadingBitmap = getLoadingBmp();
                    mImageWorker.loadImage(shi, siv);
                }
                siv.setVisibility(View.VISIBLE);
                tv.setText(tagLevel.getName());
                tv.setVisibility(View.VISIBLE);
                view.setTag(tagLevel);

                // As in the two-argument overload, a missing listener leaves the clickable state
                // as inflated.
                if (mItemClickListener != null) {
                    view.setEnabled(true);
                    view.setClickable(true);
                    view.setOnClickListener(mItemClickListener);
                }

                //set hot lable
                if (tagLevel.isHot() && mIsShowHot) {
                    hotIv.setVisibility(View.VISIBLE);
                    ResourceImage ri=new ResourceImage(R.drawable.group_lab_hot );
                    mImageWorker.loadImage(ri, hotIv);
                }
             }
         } else if (view != null && tagLevel == null) {
            // Blank cell, same as the null case of the other overload.
            siv.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
            view.setOnClickListener(null);

         }
    }

}
