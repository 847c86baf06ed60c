/*
 * Friend row that adds an index-letter label on top of the base selectable row; the letter comes
 * from PinyinUtils applied to the contact name, after the base class has bound avatar, name, check
 * state and listeners.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.base.utils.PinyinUtils;
import com.base.utils.display.ScreenUtils2;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.adapter.CheckableAdapter;

import java.util.LinkedList;

public class FriendsIndexViewHolder extends FriendsSelectViewHolder {

    //用于显示索引字母
    public TextView indexView;
    public View selectLine;

    public FriendsIndexViewHolder(View itemView, CheckableAdapter adapter) {
        super(itemView, adapter);
        // Scales the inner item_container height as well; the base constructor scales only
        // itemView.
        ScreenUtils2.scaleViewHeight(itemView.findViewById(R.id.item_container));
        indexView = (TextView) itemView.findViewById(R.id.index);
        selectLine = itemView.findViewById(R.id.select_line);
    }

    @Override
    public void bindView(Object object, int position, boolean cantClick,
                         LinkedList<FriendsContactItem> selectedList, boolean isFromShare) {
        // Base binding runs first; it returns silently for non-contact objects, hence the repeated
        // type check.
        super.bindView(object, position, cantClick, selectedList, isFromShare);
        if (!(object instanceof FriendsContactItem)) {
            return;
        }
        FriendsContactItem item = (FriendsContactItem) object;
        // String.valueOf turns whatever getFirstLetterByName returns into the label text.
        indexView.setText(String.valueOf(PinyinUtils.getFirstLetterByName(item.getName())));
    }
}
