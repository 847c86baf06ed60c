/*
 * Shows up to eight entrance slots, each inflated from a ViewStub, in a panel whose height follows
 * the keyboard height. insertCustomEntrances inflates one visible slot per item and hides the
 * remaining slots, then refresh binds each item's title, icon, enabled state, new badge and click
 * action to its slot by position. The constructor casts the context, so it must be an Activity.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.KeyBoardUtils;

import java.util.ArrayList;
import java.util.List;

public class TalkPickerBox extends LinearLayout {
    private Activity mActivity;
    /**
     * Matches the eight stub ids mapped in getViewStubId.
     */
    private static final int MAX_ITEM_VIEW_COUNT = 8;
    private List<EntranceItem> mEntranceItemList = new ArrayList<EntranceItem>();
    /**
     * Holds only the visible slots in stub order; refresh reads the item list at the same
     * positions.
     */
    private List<RelativeLayout> mItemViewList;

    public TalkPickerBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (Activity) context;
        mItemViewList = new ArrayList<RelativeLayout>(MAX_ITEM_VIEW_COUNT);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The height is set once inflation finishes so the panel opens at keyboard height;
        // updateHeight can be called again later.
        updateHeight();
    }

    public void refresh() {
        for(int i = 0; i < mItemViewList.size(); i++) {
            setView(mItemViewList.get(i), mEntranceItemList.get(i));
        }
    }

    private void setView(View view, EntranceItem item) {
        if( view == null || item == null )
            return;

        ImageView img = (ImageView)view.findViewById(R.id.item_img);
        ImageView notifyImg = (ImageView)view.findViewById(R.id.item_img_notify);
        TextView title = (TextView)view.findViewById(R.id.item_title);
        title.setText(item.title);
        img.setImageResource(item.iconResId);
        img.setEnabled(item.isEnable);
        // The new badge shows only when the item is also enabled.
        if (item.showNew && item.isEnable) {
            notifyImg.setVisibility(View.VISIBLE);
        } else {
            notifyImg.setVisibility(View.GONE);
        }
        title.setEnabled(item.isEnable);
        view.setEnabled(item.isEnable);
        view.setOnClickListener(item.action);
    }

    public void updateHeight() {
        getLayoutParams().height = KeyBoardUtils.getKeyboardHeight(mActivity);
    }

    /**
     * A ViewStub leaves the layout once inflated, so on a second call findViewById returns null
     * for every stub and no slot is added. A null list leaves everything unchanged.
     */
    public void insertCustomEntrances(List<EntranceItem> items) {
        if(items == null) {
            return;
        }

        mEntranceItemList = items;

        View itemView;
        int i = 0;
        // For example, three items inflate stubs 1 to 3 as visible slots, and the next loop
        // inflates stubs 4 to 8 and hides them.
        for(i = 0; i < mEntranceItemList.size(); i++) {
            ViewStub vs = (ViewStub)findViewById(getViewStubId(i));
            if(null != vs) {
                itemView = vs.inflate();
            } else {
                continue;
            }
            mItemViewList.add((RelativeLayout)itemView);
        }
        // remaining slots are inflated but kept invisible
        for(;i < 8; i++) {
            ViewStub vs = (ViewStub)findViewById(getViewStubId(i));
            if(null != vs) {
                itemView = vs.inflate();
            } else {
                continue;
            }
            itemView.setVisibility(View.INVISIBLE);
        }

        refresh();
    }

    /**
     * Maps positions 0 to 7 to the stub ids; any other position returns -1.
     */
    private int getViewStubId(int number) {
        int id = -1;
        switch(number) {
            case 0:
                id = R.id.item_stub_1;
                break;
            case 1:
                id = R.id.item_stub_2;
                break;
            case 2:
                id = R.id.item_stub_3;
                break;
            case 3:
                id = R.id.item_stub_4;
                break;
            case 4:
                id = R.id.item_stub_5;
                break;
            case 5:
                id = R.id.item_stub_6;
                break;
            case 6:
                id = R.id.item_stub_7;
                break;
            case 7:
                id = R.id.item_stub_8;
                break;
            default:
                break;
        }
        return id;
    }
}
