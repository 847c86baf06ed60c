/*
 * A compound view whose trigger label toggles a drop-down PopupWindow holding two single-choice
 * groups: a gender filter (all, boy, girl) and a distance range. Each choice is kept twice: the
 * committed values in state and distanceType, and the pending pick stored as each option
 * TextView's selected flag. Clicking an option changes only the pending flags; confirm copies them
 * into the fields, notifies the listener and dismisses the popup. Every dismissal runs reset,
 * which repaints the options from the committed fields, so closing without confirm discards the
 * pending picks.
 */
package com.xiaomi.channel.nearby;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.live.main.R;

public class TypeSelectButton extends RelativeLayout implements View.OnClickListener {
    /**
     * Popup content, inflated on its own with no parent and held by the popup, not attached to
     * this view.
     */
    View contentView;
    TextView viewAll;
    TextView viewBoy;
    TextView viewGirl;

    TextView distance10;
    TextView distance50;
    TextView distance50Plus;

    TextView confirm;

    /**
     * The trigger label inside this view's own layout; clicking it opens or closes the popup.
     */
    TextView mSwitchCloseIv;
    PopupWindow popupWindow;
    /**
     * Committed gender filter, changed only by confirm; it starts as FEEDS_ALL.
     */
    private int state = NearbyFeedApi.FEEDS_ALL;
    /**
     * Committed distance range, changed only by confirm; it starts as DISTANCE_50.
     */
    private int distanceType = NearbyFeedApi.DISTANCE_50;

    /**
     * Optional listener; while it is null, confirm still stores the choice and closes the popup
     * but notifies no one.
     */
    private OnFeedsTypeSelectButtonChangeListener mListener;

    public TypeSelectButton(Context context) {
        super(context);
        init(context);
    }

    public TypeSelectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TypeSelectButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.nearby_see_type, this);
        mSwitchCloseIv = findViewById(R.id.nearby_see_txtType);
        contentView = LayoutInflater.from(context).inflate(R.layout.type_select_item, null);
        viewAll = (TextView) contentView.findViewById(R.id.view_all);
        viewAll.setOnClickListener(this);
        viewBoy = (TextView)contentView.findViewById(R.id.view_boy);
        viewBoy.setOnClickListener(this);
        viewGirl = (TextView)contentView.findViewById(R.id.view_girl);
        viewGirl.setOnClickListener(this);


        distance10 = (TextView)contentView.findViewById(R.id.distance_10);
        distance10.setOnClickListener(this);
        distance50 = (TextView)contentView.findViewById(R.id.distance_50);
        distance50.setOnClickListener(this);
        distance50Plus = (TextView)contentView.findViewById(R.id.distance_50_plus);
        distance50Plus.setOnClickListener(this);

        confirm = (TextView) contentView.findViewById(R.id.confirm);
        confirm.setOnClickListener(this);

        if (popupWindow == null) {
            popupWindow = new PopupWindow(context);
        }

        // 设置Popupwindow的宽度和高度
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);// 按实际内容设置宽度
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 按内容设置高度

        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(false);

        popupWindow.setBackgroundDrawable(null);
        popupWindow.setFocusable(true);

        // Runs on every dismissal, including the one confirm makes; confirm stores the fields
        // first, so this repaint shows the newly confirmed choice.
        popupWindow.setOnDismissListener(() -> reset());
        // The popup is anchored to the whole button, not just the label.
        mSwitchCloseIv.setOnClickListener(v -> showPopupMenu(TypeSelectButton.this));
        // Paints the starting highlight from the field defaults: "all" plus the 50 km option.
        reset();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public void setFeedsTypeSelectButtonChangeListener(OnFeedsTypeSelectButtonChangeListener listener) {
        mListener = listener;
    }

    /**
     * Works as a toggle, so a second click while the popup is shown closes it, and that close also
     * runs reset.
     */
    private void showPopupMenu(View mView) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // The offsets are in pixels, 30 to the left of and 15 below the anchor's bottom-left
            // corner.
            popupWindow.showAsDropDown(mView, -30, 15);
        }
    }
    /**
     * Values that match no case, such as FEEDS_MYSELF, leave that group's flags as they were.
     */
    private void reset() {
        switch (this.state) {
            case NearbyFeedApi.FEEDS_ALL:
                setSelected(viewAll, true);
                setSelected(viewBoy, false);
                setSelected(viewGirl, false);
                break;
            case NearbyFeedApi.FEEDS_BOY:
                setSelected(viewAll, false);
                setSelected(viewBoy, true);
                setSelected(viewGirl, false);
                break;
            case NearbyFeedApi.FEEDS_GIRL:
                setSelected(viewAll, false);
                setSelected(viewBoy, false);
                setSelected(viewGirl, true);
                break;
        }

        switch (this.distanceType) {
            case NearbyFeedApi.DISTANCE_10:
                setSelected(distance10, true);
                setSelected(distance50, false);
                setSelected(distance50Plus, false);
                break;
            case NearbyFeedApi.DISTANCE_50:
                setSelected(distance10, false);
                setSelected(distance50, true);
                setSelected(distance50Plus, false);
                break;
            case NearbyFeedApi.DISTANCE_50_PLUS:
                setSelected(distance10, false);
                setSelected(distance50, false);
                setSelected(distance50Plus, true);
                break;
        }
    }

    /**
     * The selected flag is the pending-choice store that getState and getDistanceType read back;
     * the text colour just mirrors it.
     */
    private void setSelected(TextView select, boolean isSelect) {
        if (isSelect) {
            select.setSelected(true);
            select.setTextColor(getContext().getResources().getColor(R.color.color_14B9C7));
        } else {
            select.setSelected(false);
            select.setTextColor(getContext().getResources().getColor(R.color.black_50_transparent));
        }
    }

    /**
     * When neither of the first two options is selected this returns DISTANCE_50_PLUS; because
     * reset and onClick keep exactly one option per group selected, that case means the third
     * option is picked.
     */
    private int getDistanceType() {
        if (distance10.isSelected()) {
            return NearbyFeedApi.DISTANCE_10;
        } else if (distance50.isSelected()) {
            return NearbyFeedApi.DISTANCE_50;
        } else {
            return NearbyFeedApi.DISTANCE_50_PLUS;
        }
    }

    /**
     * Same fallback as getDistanceType: when neither "all" nor "boy" is selected, "girl" must be.
     */
    private int getState() {
        if (viewAll.isSelected()) {
            return NearbyFeedApi.FEEDS_ALL;
        } else if (viewBoy.isSelected()){
            return NearbyFeedApi.FEEDS_BOY;
        } else {
            return NearbyFeedApi.FEEDS_GIRL;
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed below are ignored.
        int id = v.getId();
        if (id == R.id.view_all){
            setSelected(viewAll, true);
            setSelected(viewBoy, false);
            setSelected(viewGirl, false);
        } else if (id == R.id.view_boy){
            setSelected(viewAll, false);
            setSelected(viewBoy, true);
            setSelected(viewGirl, false);
        } else if (id == R.id.view_girl){
            setSelected(viewAll, false);
            setSelected(viewBoy, false);
            setSelected(viewGirl, true);
        } else if (id == R.id.distance_10){
            setSelected(distance10, true);
            setSelected(distance50, false);
            setSelected(distance50Plus, false);
        } else if (id == R.id.distance_50){
            setSelected(distance10, false);
            setSelected(distance50, true);
            setSelected(distance50Plus, false);
        } else if (id == R.id.distance_50_plus){
            setSelected(distance10, false);
            setSelected(distance50, false);
            setSelected(distance50Plus, true);
        } else if (id == R.id.confirm){
            // The order matters: the fields are set first, then the listener is told, then dismiss
            // runs reset, which reads these fields.
            this.state = getState();
            this.distanceType = getDistanceType();
            if (mListener != null) {
                mListener.onChange(this.state, this.distanceType);
            }
            popupWindow.dismiss();
        }
    }

    /**
     * This dismissal also triggers reset, so picks that were not confirmed are thrown away.
     */
    public void dissmissDialog() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * type receives FEEDS_ALL, FEEDS_BOY or FEEDS_GIRL, and distance receives one of the
     * DISTANCE_* values.
     */
    public interface OnFeedsTypeSelectButtonChangeListener {
        void onChange(int type, int distance);
    }
}
