/*
 * Shows a ranking-list screen by inflating its layout in createView; bindView then runs initView,
 * and newInstance is the factory that creates the fragment and attaches an argument Bundle to it.
 */
package com.xiaomi.channel.comic.comicsubchannel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evteria.live.main.R;
import com.xiaomi.channel.base.fragment.BaseFragment;

/**
 * 排行榜
 */
public class CartoonRankingListFragment extends BaseFragment {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflates without attaching to the container, because the base fragment owns the returned
        // root view.
        return inflater.inflate(R.layout.fragment_cartoon_ranking_list, container, false);
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    protected void bindView() {
        initView();
    }

    private void initView(){

    }

    public static Fragment newInstance(int tabPos, long albumId) {
        Bundle bundle = new Bundle();

        CartoonRankingListFragment localFragment = new CartoonRankingListFragment();
        localFragment.setArguments(bundle);
        return localFragment;
    }

}
