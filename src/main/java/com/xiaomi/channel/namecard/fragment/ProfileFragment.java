package com.xiaomi.channel.namecard.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.xiaomi.channel.common.data.BuddyEntryDetail;

import java.util.ArrayList;

/**
 * The profile tab of the new profile screen: the buddy's card fields as a list. The screen hands it
 * the account and detail (setData); every detail shown is passed on to the detail callback.
 */
@SuppressLint("NewApi")
public class ProfileFragment extends Fragment {
    private final ProfilePresenter presenter = new ProfilePresenter(this);
    private DetailCallback<BuddyEntryDetail> detailCallback;
    private String account;
    private BuddyEntryDetail detail;
    private ListView listView;
    private ArrayAdapter<String> adapter;

    public ProfilePresenter getPresenter() {
        return presenter;
    }

    public BuddyEntryDetail getDetail() {
        return detail;
    }

    public String getAccount() {
        return account;
    }

    public void setDetailCallback(DetailCallback<BuddyEntryDetail> callback) {
        this.detailCallback = callback;
    }

    public void setData(String account, BuddyEntryDetail detail) {
        this.account = account;
        this.detail = detail;
        bindDetail();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                new ArrayList<String>());
        listView.setAdapter(adapter);
        presenter.getContextMenuHelper().attach(listView);
        bindDetail();
        return listView;
    }

    /** Shows the detail's non-empty card fields and tells the callback. */
    void bindDetail() {
        if (detail == null || adapter == null) {
            return;
        }
        adapter.clear();
        addRow(detail.intro);
        if (detail.entry != null) {
            addRow(detail.entry.location);
            addRow(detail.entry.birthday);
            addRow(detail.entry.education);
            addRow(detail.entry.corporation);
            addRow(detail.entry.email);
            addRow(detail.entry.phone);
        }
        addRow(detail.remark);
        adapter.notifyDataSetChanged();
        if (detailCallback != null) {
            detailCallback.onDetailLoaded(detail);
        }
    }

    private void addRow(String value) {
        if (!TextUtils.isEmpty(value)) {
            adapter.add(value);
        }
    }

    ArrayAdapter<String> getAdapter() {
        return adapter;
    }
}
