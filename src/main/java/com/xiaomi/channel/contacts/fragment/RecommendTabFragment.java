package com.xiaomi.channel.contacts.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The recommendation tab of the add-friend screen: the people RecommendManager recommends. A
 * bound SNS account or an enabled phone can bring new people, so both reload the list.
 */
public class RecommendTabFragment extends Fragment implements AddFriendPage {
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

    /** The page shown in this tab; null until its view exists. */
    public AddFriendPage getCurrentPage() {
        return listHelper != null ? this : null;
    }

    @Override
    public void onSnsBound() {
        if (listHelper != null) {
            listHelper.reload();
        }
    }

    @Override
    public void onPhoneEnabled() {
        if (listHelper != null) {
            listHelper.reload();
        }
    }
}
