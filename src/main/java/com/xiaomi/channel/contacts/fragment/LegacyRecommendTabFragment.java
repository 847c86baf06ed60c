package com.xiaomi.channel.contacts.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The recommendation tab of the add-friend screen for older systems (support fragments). */
public class LegacyRecommendTabFragment extends Fragment {
    private RecommendListHelper listHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listHelper = new RecommendListHelper(getActivity());
        listHelper.start();
        return listHelper.getView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listHelper != null) {
            listHelper.stop();
            listHelper = null;
        }
    }
}
