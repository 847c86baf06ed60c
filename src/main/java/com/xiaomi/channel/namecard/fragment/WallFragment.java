package com.xiaomi.channel.namecard.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The wall tab of the new profile screen: the latest posts of the buddy; a post opens the
 * buddy's wall (ui/PersonalWallListActivity).
 */
@SuppressLint("NewApi")
public class WallFragment extends Fragment {
    private WallPresenter presenter;
    private String account;
    private ArrayAdapter<String> adapter;

    /** Null until the fragment's view is made. */
    public WallPresenter getPresenter() {
        return presenter;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    String getAccount() {
        return account;
    }

    ArrayAdapter<String> getAdapter() {
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                new ArrayList<String>());
        listView.setAdapter(adapter);
        presenter = new WallPresenter(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.photoHelper.openWall();
            }
        });
        presenter.load();
        return listView;
    }
}
