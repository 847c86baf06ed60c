/*
 * Builds a settings-style list row by inflating a fixed layout into a vertical LinearLayout, then
 * sizing and filling it from XML attributes in the constructor. A font proposal string from the
 * FontProposal styleable picks the row height, icon size and name text size through
 * SizeBaseOnFontUtils, keyed by the global TextSizeUtils.sCurrentFontSize. Without a legal
 * proposal, the fixed big-size tables at index 4 are used instead. After construction, callers
 * drive the row through getters that hand out the inner views and through small setters for
 * visibility, height and click handling.
 */
package com.xiaomi.channel.ui.basev6;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.utils.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

/**
 * 通用的列表项View，支持左边图标、名称、右边数值与数字等。
 * <p/>
 * 这个一个自定义的一体式View，采用XML的方式引入属性，具体属性的含义见attr。
 */

public class ListItemV6 extends LinearLayout {
    private static final String TAG = "ListItemV6";
    private TextView mItemNameTv;
    private MLDraweeView mItemIconIv;
    private MLDraweeView mItemIconIv1;
    private MLDraweeView mItemIconIv2;
    private TextView mItemValueTv;
    private TextView mItemCountTv;
    private ImageView mAlertIv;

    private ViewGroup mIconContainer1;
    private ViewGroup mIconContainer2;

    // left top title -> group area
    private TextView mItemTitleTv;
    private ViewGroup mItemTitleArea;

    private View mItemView;

    private ImageView mItemClickableRightIv;

    private LinearLayout mExpandContainer;

    private ViewGroup mMainArea;

    /**
     * A plain flag kept for callers; nothing in this class reads it to change what is drawn.
     */
    private boolean mRedDotted = false;

    public boolean isRedDotted() {
        return mRedDotted;
    }

    public void setRedDotted(boolean isRedDotted) {
        mRedDotted = isRedDotted;
    }

    /**
     * visibility takes a View constant such as View.VISIBLE or View.GONE, so a count can be set
     * and hidden in one call.
     */
    public void setItemCount(String count, int visibility) {
        mItemCountTv.setText(count);
        mItemCountTv.setVisibility(visibility);
    }

    public ListItemV6(Context context,
                      AttributeSet attrs) {
        super(context, attrs);

        // Only index 0 of FontProposal is read; a missing attribute gives null, which later
        // selects the fallback sizes.
        final TypedArray fontArray = context.obtainStyledAttributes(attrs, R.styleable.FontProposal);
        String fontProposalType = fontArray.getString(0);
        MyLog.v(TAG + " fontProposalType == " + fontProposalType);
        fontArray.recycle();

        setOrientation(LinearLayout.VERTICAL);

        // With a root passed, View.inflate attaches the layout to this view and returns the root,
        // so mItemView is this row itself, not the inflated child.
        mItemView = inflate(context, R.layout.list_item_v6, this);

        mItemTitleArea = (ViewGroup) findViewById(R.id.group_area);
        mItemTitleTv = (TextView) findViewById(R.id.group_title);

        mItemNameTv = (TextView) findViewById(R.id.item_name_tv);
        mItemIconIv = (MLDraweeView) findViewById(R.id.item_icon);
        mItemIconIv1 = (MLDraweeView) findViewById(R.id.item_icon_1);
        mItemIconIv2 = (MLDraweeView) findViewById(R.id.item_icon_2);
        mItemValueTv = (TextView) findViewById(R.id.item_value_tv);
        mItemCountTv = (TextView) findViewById(R.id.item_count_tv);
        mAlertIv = (ImageView) findViewById(R.id.alert_image);
        mIconContainer1 = (ViewGroup) findViewById(R.id.contact_tab_icon_container_1);
        mIconContainer2 = (ViewGroup) findViewById(R.id.contact_tab_icon_container_2);
        mItemClickableRightIv = (ImageView) findViewById(R.id.item_clickable_right_iv);
        mExpandContainer = (LinearLayout) findViewById(R.id.expand_container);
        mMainArea = (ViewGroup) findViewById(R.id.item_main_area);

        int mainItemHeight;
        // An empty or illegal proposal falls back to LIST_ITEM_HEIGHT_BIG[4]; the cast truncates
        // the float size to whole pixels.
        if (!TextUtils.isEmpty(fontProposalType) && SizeBaseOnFontUtils.checkProposallegal(fontProposalType)) {
            mainItemHeight = (int) SizeBaseOnFontUtils.getSize("list_height", fontProposalType, TextSizeUtils.sCurrentFontSize);
        } else {
            mainItemHeight = (int) SizeBaseOnFontUtils.LIST_ITEM_HEIGHT_BIG[4];
        }
        // Existing params keep their other fields and only get the new height; when none exist
        // yet, new params with full width and the computed height are created.
        LinearLayout.LayoutParams mainlayoutParam = (LinearLayout.LayoutParams) mMainArea.getLayoutParams();

        if (mainlayoutParam == null) {
            mainlayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    mainItemHeight);
        } else {
            mainlayoutParam.height = mainItemHeight;
        }
        mMainArea.setLayoutParams(mainlayoutParam);



        // 字号设置为 0 或 1 时使用大号的新消息数字样式
        if (TextSizeUtils.sCurrentFontSize == 0
                || TextSizeUtils.sCurrentFontSize == 1) {
            // The dimension is already in pixels, so it is applied with COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            int a = getResources()
                    .getDimensionPixelSize(R.dimen.conversation_list_new_msg_big);
            mItemCountTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, a);
            mItemCountTv.setBackgroundResource(R.drawable.list_item_message_count);
        }

        // ContactTabItem indices used here: 0 main icon, 1 and 2 the two extra icons, 4 name text,
        // 5 title-area visibility string, 6 title text.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ContactTabItem);
        int iconId = a.getResourceId(0, 0);

        String text = a.getString(4);
        // A resource id of 0 means no icon, and the main icon is then GONE so it takes no layout
        // space.
        if (iconId > 0) {

            int iconSize;
            // Uses the same legality test as the row height; the square icon side comes from the
            // avatar_width entry or from AVATAR_WIDTH_BIG[4].
            if (!TextUtils.isEmpty(fontProposalType) && SizeBaseOnFontUtils.checkProposallegal(fontProposalType)) {
                iconSize = (int) SizeBaseOnFontUtils.getSize("avatar_width", fontProposalType, TextSizeUtils.sCurrentFontSize);
            } else {
                iconSize = (int) SizeBaseOnFontUtils.AVATAR_WIDTH_BIG[4];
            }

            int iconWidth = iconSize;
            int iconHeight = iconSize;

            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) mItemIconIv.getLayoutParams();
            if (layoutParam != null) {

                layoutParam.width = iconWidth;
                layoutParam.height = iconHeight;
            } else {

                layoutParam = new LinearLayout.LayoutParams(
                        iconWidth,
                        iconHeight);
            }
            mItemIconIv.setLayoutParams(layoutParam);
            mItemIconIv.setImageResource(iconId);
            mItemIconIv.setVisibility(View.VISIBLE);
        } else {
            mItemIconIv.setVisibility(View.GONE);
        }

        // A missing text attribute gives null, which TextView shows as empty text.
        mItemNameTv.setText(text);
        // Unlike the height and icon checks, only null is tested here, so an empty proposal or one
        // failing checkProposallegal still goes to getSize with font_size_level_1.
        mItemNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                fontProposalType == null ? TextSizeUtils.getFirstTextSize(getContext()) : SizeBaseOnFontUtils.getSize("font_size_level_1", fontProposalType, TextSizeUtils.sCurrentFontSize));

        // The extra icons are only filled in here; their visibility is left to the layout and to
        // setIconContainer1Visible and setIconContainer2Visible.
        int icon1Id = a.getResourceId(1, 0);
        if (icon1Id > 0) {
            mItemIconIv1.setImageDrawable(getResources().getDrawable(icon1Id));
        }

        int icon2Id = a.getResourceId(2, 0);
        if (icon2Id > 0) {
            mItemIconIv2.setImageDrawable(getResources().getDrawable(icon2Id));
        }

        // Only the exact string visible shows the title area; any other value, or none, leaves the
        // layout's own visibility, so this attribute cannot hide it.
        String isVisiableStr = a.getString(5);
        if (!TextUtils.isEmpty(isVisiableStr) && isVisiableStr.equals("visible")) {
            mItemTitleArea.setVisibility(View.VISIBLE);
        }

        String title = a.getString(6);
        if (!TextUtils.isEmpty(title)) {
            mItemTitleTv.setText(title);
        }

        // Recycled after the last read, since the TypedArray must not be used once recycled.
        a.recycle();
    }

    public TextView getItemNameTv() {
        return mItemNameTv;
    }

    public MLDraweeView getIconIv() {
        return mItemIconIv;
    }

    public MLDraweeView getIconIv1() {
        return mItemIconIv1;
    }

    public MLDraweeView getIconIv2() {
        return mItemIconIv2;
    }

    public TextView getItemValueTv() {
        return mItemValueTv;
    }

    public TextView getNotiValueTv() {
        return mItemCountTv;
    }

    /**
     * Returns this row itself, because the inflate call in the constructor returns its root.
     */
    public View getItemView() {
        return mItemView;
    }

    public void setIconContainer1Visible(boolean visible) {

        mIconContainer1.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public View getIconContainer1() {
        return mIconContainer1;
    }

    public View getIconContainer2() {
        return mIconContainer2;
    }

    public void setIconContainer2Visible(boolean visible) {

        mIconContainer2.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public ViewGroup getItemTitleArea() {
        return mItemTitleArea;
    }

    public ImageView getClickableRightIv() {
        return mItemClickableRightIv;
    }

    public LinearLayout getExpandContainer() {
        return mExpandContainer;
    }

    public ViewGroup getMainArea() {
        return mMainArea;
    }

    /**
     * Looks the line up by id on each call instead of caching it; the argument is a View
     * visibility constant.
     */
    public void setBottomLineVisibility(int isVisibility){
        View bottomLineView=findViewById(R.id.list_item_bottom_line);
        bottomLineView.setVisibility(isVisibility);
    }

    public void setFakeBoldText() {
        mItemNameTv.getPaint().setFakeBoldText(true);
    }

    public void setAlertImage(boolean show) {
        mAlertIv.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Both INVISIBLE and GONE count as not visible.
     */
    public boolean isAlertVisible() {
        return mAlertIv.getVisibility() == View.VISIBLE;
    }

    /**
     *  动态修改 main area 的 height
     *  仅在其 LayoutParams 为 LinearLayout.LayoutParams 时生效
     */
    public void setMainAreaHeight(int height){
        //兼容父组件不同的情况

        if(mMainArea.getLayoutParams() instanceof LinearLayout.LayoutParams){
            // Params of any other type are left untouched, so the call does nothing when the main
            // area's parent is not a LinearLayout; setting the params again makes the new height
            // take effect on the next layout.
            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) mMainArea.getLayoutParams();
            if(layoutParams!=null){
                layoutParams.height=height;
                mMainArea.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 为 main area 设置点击监听
     * @param l
     */
    public void setMainAreaOnclickListener(View.OnClickListener l){
        if(mMainArea!=null){
            mMainArea.setOnClickListener(l);
        }
    }
}
