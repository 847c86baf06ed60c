/*
 * Shows a modal list popup of text items at a chosen point over a parent view's window. show()
 * builds the adapter and width, inserts a 1x1 anchor view into the parent's root view at the
 * stored offset, and posts the real display so the anchor is laid out first. Picking an item
 * forwards it to the caller's listener, dismisses the popup and hides the anchor. setItems and
 * setParentView must be called before show, since both items and parentView are read there.
 */
package com.base.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.ListPopupWindow;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.base.common.R;
import com.base.utils.display.ScreenUtils2;

public class ListItemPopup extends ListPopupWindow
{
    private CharSequence[] items;
    private AdapterView.OnItemClickListener itemClickListener;
    private Context context;
    private int offsetX;
    private int offsetY;
    private View anchorView;
    private View parentView;

    public ListItemPopup(@NonNull Context context)
    {
        super(context);
        this.context = context;
    }

    /**
     * 菜单项
     */
    public void setItems(CharSequence[] items, AdapterView.OnItemClickListener itemClickListener)
    {
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置锚点偏移
     */
    public void setOffset(float x, float y) {
        offsetX = (int) x;
        offsetY = (int) y;
    }

    public void setParentView(View parent) {
        parentView = parent;
    }

    /**
     * 显示菜单
     */
    @Override
    public void show()
    {
        ArrayAdapter adapter = new ArrayAdapter(this.context, R.layout.msg_long_click_dialog_layout, R.id.msg_long_click_item, items);

        //取最长的字符串，以字符串长度，计算弹出框大小
        int length = 0;
        for(CharSequence s : items) {
            if (s.length() > length)
                length = s.length();
        }
        // Width is 45 dp per character of the longest item plus 50 dp on each side, with a floor
        // of 360 dp. For example, 4 characters give 180 + 100 = 280, raised to 360, while 8
        // characters give 460.
        int width = ScreenUtils2.dpToPxScaled(45.0F) * length + ScreenUtils2.dpToPxScaled(50.0F) * 2;
        int minWidth = ScreenUtils2.dpToPxScaled(360.0F);
        width = width < minWidth ? minWidth : width;
        setAdapter(adapter);
        setWidth(width);
        setHeight(ListPopupWindow.WRAP_CONTENT);
        setModal(true);
        setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
        setVerticalOffset(ScreenUtils2.dpToPxScaled(15.0F));
        setOnItemClickListener((parent, view, position, id) -> onItemClicked(parent, view, position, id));

        // The anchor is created once and reused; it is detached from any former parent before
        // being added again, because a view can have only one parent.
        if (anchorView == null) {
            anchorView = new View(context);
        }

        if (anchorView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) anchorView.getParent();
            parent.removeView(anchorView);
        }

        if (parentView.getRootView() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) parentView.getRootView();
            parent.addView(anchorView);
        }

        // The cast requires the root view to give the anchor FrameLayout params; the margins then
        // place the 1x1 anchor at the offset.
        FrameLayout.LayoutParams mlp = (FrameLayout.LayoutParams) anchorView.getLayoutParams();
        int smax = ScreenUtils2.getScreenShortSide() / 2;

        // An x offset beyond half the shorter screen side aligns the list to the anchor's right so
        // it opens leftward; with a 1080-pixel short side, x = 700 exceeds 540.
        if (offsetX > smax)
            setDropDownGravity(Gravity.RIGHT);
        else
            setDropDownGravity(Gravity.LEFT);

        mlp.setMargins(offsetX, offsetY, 0, 0);
        mlp.width = 1;
        mlp.height = 1;

        anchorView.setLayoutParams(mlp);
        anchorView.setVisibility(View.VISIBLE);
        // Posting delays the display until the anchor has been laid out at its new margins.
        anchorView.post(()-> showAtAnchor());
    }

    private void onItemClicked(AdapterView parent, View view, int position, long id) {
        // A click requires that setItems supplied a non-null listener.
        itemClickListener.onItemClick(parent, view, position ,id);
        dismiss();
        anchorView.setVisibility(View.GONE);
    }

    private void showAtAnchor() {
        setAnchorView(anchorView);
        super.show();
    }
}
