package com.xiaomi.channel.main.contacts;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.utils.display.ScreenUtils;
import com.evteria.live.communication.PhoneContacts.PhoneContactsActivity;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.modules.grouplist.GroupListActivity;
import com.evteria.live.communication.group.modules.grouptype.SelectGroupTypeActivity;
import com.xiaomi.channel.label.MyLabelActivity;

/**
 * One of the function rows above the friend list: 0 creates a group, 1 lists the groups,
 * 2 opens the friend labels, 3 the phone contacts.
 */
public class FunctionViewHolder extends RecyclerView.ViewHolder {

    private static final int[] NAMES = new int[]{
            R.string.create_group_chat,
            R.string.group_chat,
            R.string.label_list_title,
            R.string.from_phone_contact
    };

    private TextView txtName;

    public FunctionViewHolder(View itemView) {
        super(itemView);
        ScreenUtils.scaleViewHeight(itemView);
        txtName = (TextView) itemView.findViewById(R.id.tv_name);
    }

    public void bindData(final Activity activity, final int position) {
        txtName.setText(NAMES[position]);
        itemView.setOnClickListener(v -> {
            switch (position) {
                case 0:
                    Bundle bundle = new Bundle();
                    bundle.putInt("group_use", 0);
                    SelectGroupTypeActivity.start3((FragmentActivity) activity, bundle);
                    break;
                case 1:
                    GroupListActivity.launch((FragmentActivity) activity);
                    break;
                case 2:
                    MyLabelActivity.openActivity(activity);
                    break;
                default:
                    PhoneContactsActivity.start(activity);
                    break;
            }
        });
    }
}
