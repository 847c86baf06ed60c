/*
 * Followed-user row with a letter header: it reuses the parent's views and click handling, and
 * adds an index view filled with the first letter of the display name. The adapter uses it as view
 * type 4 for the first item of each letter group.
 */
package com.evteria.live.communication.PhoneContacts.holder;

import android.view.View;
import android.widget.TextView;

import com.base.utils.PinyinUtils;
import com.base.utils.display.ScreenUtils2;
import com.evteria.live.communication.R;

/**
 * 有字母索引的关注的联系人的ViewHolder
 */

public class FocusContactWithTitleViewHolder extends FocusContactViewHolder {

    public TextView indexView;

    public FocusContactWithTitleViewHolder(View view) {
        super(view);
        // Scales the inner root_container in addition to the whole view already scaled by the
        // parent constructor.
        ScreenUtils2.scaleViewHeight(view.findViewById(R.id.root_container));
    }

    @Override
    protected void initView() {
        super.initView();
        indexView = (TextView) itemView.findViewById(R.id.index);
    }

    @Override
    protected void bindView() {
        super.bindView();

        indexView.setText(String.valueOf(PinyinUtils.getFirstLetterByName(mViewModel.getDisplayName())));
    }

}
