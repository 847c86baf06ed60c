/*
 * Builds a dialog-based popup menu whose content is a vertical LinearLayout with a fixed
 * background, cancelable by back or by touching outside. Each add call inflates one row, sizes its
 * text for the current font level and appends it. Showing is skipped until a row exists. A chosen
 * row reports its id and the caller's data to the OnItemClickListener, either before or after
 * dismissing depending on the add overload.
 */
package com.xiaomi.channel.ui.basev6;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

/**
 * 自定义气泡菜单
 */
public class MLPopupMenu extends MyAlertDialog {

    private Context mContext;
    private OnItemClickListener mListener;
    private LinearLayout contentView;

    public MLPopupMenu(Context context) {
        super(context);
        this.mContext = context;
        contentView = new LinearLayout(mContext);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.service_bottom_menu_button_normal_light));
        contentView.setOrientation(LinearLayout.VERTICAL);
        setView(contentView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Rows appear in the order add is called; itemId and data are not checked for duplicates and
     * are passed back exactly as given.
     */
    public void add(final int itemId, int resId, final Object data) {
        View item = LayoutInflater.from(mContext).inflate(R.layout.ml_select_dialog_item_v6, null);
        TextView view = (TextView) item.findViewById(R.id.text1);
        // 字号设置为 0 或 1 时使用大号文字
        if (TextSizeUtils.sCurrentFontSize == 0
                ||  TextSizeUtils.sCurrentFontSize == 1) {
            // 19 dp is converted to pixels first, which is why COMPLEX_UNIT_PX is used.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(19.0f));
        }
        view.setText(resId);
        item.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // This overload calls the listener first and then dismisses; the String overload
                // dismisses first.
                if (mListener != null) {
                    mListener.onItemClick(itemId,data);
                }
                dismiss();
            }
            
        });
        contentView.addView(view);
    }

    @Override
    public void show() {
        // With no rows added, the dialog is not shown at all.
        if (contentView.getChildCount() > 0) {
            super.show();
        }
    }
    
    public int getMenuCount() {
        // contentView is set in the constructor; the null check only matters if that ever changes.
        return contentView != null ? contentView.getChildCount() : 0;
    }

    public void add(final int itemId, String txt, final Object data) {
        View item = LayoutInflater.from(mContext).inflate(R.layout.ml_select_dialog_item_v6, null);
        TextView view = (TextView) item.findViewById(R.id.text1);
        if (TextSizeUtils.sCurrentFontSize == 0
                ||  TextSizeUtils.sCurrentFontSize == 1) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(19.0f));
        }
        view.setText(txt);
        item.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onItemClick(itemId, data);
                }
            }
            
        });
        contentView.addView(view);

    }

    /**
     * The listener is read at click time, so it can be set after rows are added.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
    
    public interface OnItemClickListener {
        public void onItemClick(int itemId, Object data);
    }
}
