/*
 * Holds the footer row that shows the formatted contact count in one text view, with its height
 * scaled to the screen on creation.
 */
package com.xiaomi.channel.main.contacts;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.utils.display.ScreenUtils;
import com.evteria.live.communication.R;

public class ContactsCountViewHolder extends RecyclerView.ViewHolder {

    private TextView txtCount;

    public ContactsCountViewHolder(View itemView) {
        super(itemView);
        ScreenUtils.scaleViewHeight(itemView);
        txtCount = (TextView)itemView.findViewById(R.id.contact_friend_txtCount);
    }

    public void bindView(String friendNum){
        txtCount.setText(friendNum);
    }
}
