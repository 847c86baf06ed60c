package com.xiaomi.channel.namecard.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.xiaomi.channel.R;

/** The long-press menu of the profile rows: copy the row's text. */
public class ProfileContextMenuHelper implements View.OnCreateContextMenuListener {
    private static final int MENU_COPY = 0;
    private final ProfileFragment fragment;
    private int selected = -1;

    ProfileContextMenuHelper(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    void attach(ListView listView) {
        listView.setOnCreateContextMenuListener(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (!(menuInfo instanceof AdapterView.AdapterContextMenuInfo)) {
            return;
        }
        selected = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        menu.add(0, MENU_COPY, 0, R.string.copy);
    }

    public boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() != MENU_COPY || fragment.getAdapter() == null || fragment.getActivity() == null
                || selected < 0 || selected >= fragment.getAdapter().getCount()) {
            return false;
        }
        ClipboardManager cm = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, fragment.getAdapter().getItem(selected)));
        return true;
    }
}
