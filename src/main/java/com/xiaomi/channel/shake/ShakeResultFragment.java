/*
 * Screen that lists shake results with a back title bar. bindView builds the list and creates the
 * adapter from the serialized ArrayList stored under KEY_INIT_DATA, and openFragment creates those
 * arguments and shows the fragment with slide-right animations. Later results go through
 * updateResult to the adapter, which adds only users it has not seen. If the arguments hold no
 * list, no adapter exists and updateResult does nothing.
 */
package com.xiaomi.channel.shake;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.activity.BaseActivity;
import com.base.view.BackTitleBar;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.fragment.BaseFragment;
import com.xiaomi.newmiliao.proto.ShakeFriend;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShakeResultFragment extends BaseFragment {

    public final static String KEY_INIT_DATA = "key_init_data";

    public final static String TAG = ShakeResultFragment.class.getSimpleName();

    private ShakeResultAdapter adapter;

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    public boolean isOverrideStatusBar() {
        return true;
    }

    @Override
    public boolean isStatusBarDark() {
        return true;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.shake_result_fragment, container, false);
    }

    @Override
    protected void bindView() {
        BackTitleBar backTitleBar = (BackTitleBar) mRootView.findViewById(R.id.titleBar);
        backTitleBar.setTitle(R.string.face_to_face);
        backTitleBar.getBackBtn().setOnClickListener((v) -> onBackPressed());

        RecyclerView shakeResultContainer = (RecyclerView) mRootView.findViewById(R.id.shakeResultContainer);
        shakeResultContainer.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        shakeResultContainer.setLayoutManager(layoutManager);
        // The cast checks only that the value is an ArrayList; any other type is caught, leaving
        // the list with no adapter.
        if (getArguments() != null) {
            Serializable list = getArguments().getSerializable(KEY_INIT_DATA);
            if (list != null) {
                try {
                    ArrayList<ShakeFriend> initData = (ArrayList<ShakeFriend>) list;
                    adapter = new ShakeResultAdapter(initData);
                    shakeResultContainer.setAdapter(adapter);
                } catch (ClassCastException e) {
                }
            }

        }
    }

    public void updateResult(List<ShakeFriend> data) {
        // Null or empty results are ignored, as are calls made before an adapter exists.
        if (data == null || data.isEmpty()) {
            return;
        }
        if (adapter != null) {
            adapter.updateData(data);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Finishes the host only when it is a ShakeActivity, yet returns true in every case, so
        // the back press is consumed either way.
        if (getActivity() instanceof ShakeActivity) {
            getActivity().finish();
        }
        return true;
    }

    public static ShakeResultFragment openFragment(BaseActivity activity, ArrayList<ShakeFriend> data) {
        // The slide-right in and out pair is listed twice, giving four animations for
        // FragmentUtils.showFragment.
        int[] enterAndExitAnims = {com.evteria.live.communication.R.anim.slide_right_in,
                com.evteria.live.communication.R.anim.slide_right_out, com.evteria.live.communication.R.anim.slide_right_in,
                com.evteria.live.communication.R.anim.slide_right_out};
        Bundle bundle = new Bundle();
        // The list is put in the arguments, where bindView later reads it to build the adapter.
        bundle.putSerializable(KEY_INIT_DATA, data);
        ShakeResultFragment fragment = (ShakeResultFragment) FragmentUtils.showFragment(activity,
                R.id.activity_main, ShakeResultFragment.class, bundle, false, true, enterAndExitAnims, true);
        return fragment;
    }

}
