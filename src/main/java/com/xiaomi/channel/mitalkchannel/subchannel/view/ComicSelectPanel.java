/*
 * Builds a vertical filter panel of horizontal radio-button rows, each row filled from one
 * string-array resource. Row 0 sits in an always-visible header next to an arrow icon, while the
 * remaining rows and a translucent mask below them stay hidden until the arrow is clicked. Every
 * row starts with its first button checked, and each button that becomes checked reports its row
 * index and position to the registered listener. The arrow click handler keeps the expanded flag
 * and the arrow icon in step.
 */
package com.xiaomi.channel.mitalkchannel.subchannel.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.evteria.live.main.R;

public class ComicSelectPanel extends LinearLayout {
    private final static String TAG = "ComicSelectPanel";

    /**
     * These sizes are read once, when the class is first loaded, through the application object,
     * so the application must already be available by then.
     */
    private static final int ITEM_HEIGHT =
            (int) GlobalData.getApplication().getResources().getDimension(R.dimen.sub_channel_comic_select_height);

    private static final int MARGIN_LEFT = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.channel_item_margin_right);

    private static final int MARGIN_RIGHT = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_25);

    private LinearLayout mSelectContainer;

    private View mMaskView;

    /**
     * Expanded state, changed only by the arrow click handler; calling showSelectPanel() or
     * hideSelectPanel() directly leaves this flag and the arrow icon unchanged.
     */
    boolean showSelectPanel;

    /**
     * The index in this array is the row index ("line") passed to the listener: entry 0 becomes
     * the header row, and entries 1 to 4 go into the collapsible container.
     */
    private int[] arrays = new int[]{R.array.select_hot, R.array.select_finish, R.array.select_region, R.array.select_piece, R.array.select_pay};

    private int mLines;

    /**
     * Null until setClickListener is called; check events are only logged while it is null.
     */
    OnItemClickListener mClickListener;

    public ComicSelectPanel(Context context) {
        super(context);
        init(context);
    }

    public ComicSelectPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        mLines = arrays.length;

        RadioGroup hotGroup = generateRadioGroup(GlobalData.getApplication().getResources().getStringArray(arrays[0]), 0);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.addView(hotGroup, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams arrowParms = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowParms.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(generateArrowBtn(context), arrowParms);

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT, ITEM_HEIGHT);
        // The header uses padding, not margins, so its white background spans the full width while
        // its content lines up with the margined split line and container below.
        relativeLayout.setPadding(MARGIN_LEFT, 0, MARGIN_RIGHT, 0);
        relativeLayout.setBackgroundColor(Color.WHITE);
        addView(relativeLayout, layoutParams);

        ViewGroup.MarginLayoutParams splitLineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils2.dpToPx(0.33f));
        splitLineParams.leftMargin = MARGIN_LEFT;
        splitLineParams.rightMargin = MARGIN_RIGHT;
        addView(generateSplitLine(context), splitLineParams);

        mSelectContainer = new LinearLayout(context);
        mSelectContainer.setOrientation(LinearLayout.VERTICAL);

        // The loop starts at 1 because row 0 is already in the header. A split line goes only
        // between rows: with 5 arrays, rows 1 to 4 are added with lines after rows 1, 2 and 3, and
        // none after the last.
        for (int i = 1; i < arrays.length; i++) {
            String[] itemArray = GlobalData.getApplication().getResources().getStringArray(arrays[i]);
            RadioGroup radioGroup = generateRadioGroup(itemArray, i);
            mSelectContainer.addView(radioGroup, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ITEM_HEIGHT));
            if (i < (arrays.length - 1)) {
                mSelectContainer.addView(generateSplitLine(context), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils2.dpToPx(0.33f)));
            }
        }

        LinearLayout.MarginLayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.leftMargin = MARGIN_LEFT;
        layoutParams1.rightMargin = MARGIN_RIGHT;
        mSelectContainer.setBackgroundColor(Color.WHITE);
        addView(mSelectContainer, layoutParams1);

        // The mask is added last with MATCH_PARENT height, so when expanded it fills the space
        // left below the rows with the dim colour.
        mMaskView = new View(context);
        mMaskView.setBackgroundColor(GlobalData.getApplication().getResources().getColor(R.color.color_black_tran_10));
        addView(mMaskView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The panel starts collapsed, which matches the false default of showSelectPanel and the
        // initial down-arrow icon.
        hideSelectPanel();
    }

    private RadioGroup generateRadioGroup(String[] itemArray, final int line) {
        RadioGroup group = new RadioGroup(getContext());
        group.setOrientation(LinearLayout.HORIZONTAL);
        group.setGravity(Gravity.CENTER);

        for (int i = 0; i < itemArray.length; i++) {
            final int itemPosition = i;
            RadioButton button = new RadioButton(getContext());
            button.setText(itemArray[itemPosition]);
            button.setTextColor(GlobalData.getApplication().getResources().getColorStateList(R.color.color_14b9c7_unseleced_black_trans_50));
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, GlobalData.getApplication().getResources().getDimension(R.dimen.text_size_40));
            button.setPadding(ScreenUtils2.dpToPx(8.33f), 0, ScreenUtils2.dpToPx(8.33f), 0);
            button.setButtonDrawable(null);
            // Fires on both check and uncheck, but only a check reports to the listener. The
            // selected state always mirrors the checked state, so anything keyed on the selected
            // state follows the checked button.
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        MyLog.info(TAG, " onCheckedChanged POS: " + itemPosition + " line: " + line);
                        if (mClickListener != null) {
                            mClickListener.onItemClick(line, itemPosition);
                        }
                    }
                    buttonView.setSelected(isChecked);
                }
            });
            // RadioGroup.check and its one-checked-at-a-time behaviour work by view id, so each
            // button needs its own id.
            button.setId(ClickUtils.generateId());

            button.setBackground(null);
            group.addView(button);
            // The default check happens while the constructor runs, before setClickListener can be
            // called, so these initial checks are logged but never reach a listener.
            if (i == 0) {
                group.check(button.getId());
            }

        }
        return group;
    }

    private View generateArrowBtn(final Context context) {
        final ImageView view = new ImageView(context);
        view.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.mitalk_discover_cartoon_icon_classification_down_arrow));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat clicks, as judged by ClickUtils, are dropped so that one tap cannot
                // toggle the panel twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Collapsed to expanded: show the rows and mask, set the flag, and switch to the
                // up arrow. The else branch reverses all three.
                if (!showSelectPanel) {
                    showSelectPanel();
                    showSelectPanel = true;
                    view.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.mitalk_discover_cartoon_icon_classification_up_arrow));
                } else {
                    hideSelectPanel();
                    showSelectPanel = false;
                    view.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.mitalk_discover_cartoon_icon_classification_down_arrow));
                }
            }
        });

        return view;
    }

    private View generateSplitLine(Context context) {
        View view = new View(context);
        view.setBackgroundColor(GlobalData.getApplication().getResources().getColor(R.color.color_black_tran_10));
        return view;
    }

    /**
     * Makes the rows below the header and the dimming mask visible together.
     */
    final void showSelectPanel() {
        MyLog.info(TAG, "showSelectPanel ");
        mSelectContainer.setVisibility(View.VISIBLE);
        mMaskView.setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the collapsed panel measures only as the header and its split
     * line.
     */
    final void hideSelectPanel() {
        mSelectContainer.setVisibility(View.GONE);
        mMaskView.setVisibility(View.GONE);
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int line, int pos);
    }
}
