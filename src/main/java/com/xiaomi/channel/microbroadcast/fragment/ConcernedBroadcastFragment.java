/*
 * Shows the followed-broadcast screen: a title bar whose back button finishes the activity, a
 * ConcernedView list, and a release button that starts a new post. The release button opens a
 * bottom dialog. Its first item opens PostBroadCastActivity with the camera, and its second opens
 * the Gallery picker in the activity's content view with this fragment as the result listener. The
 * picker's selection comes back through onFragmentResult, which hands the chosen media list to
 * PostBroadCastActivity. destroy also tears down the ConcernedView that bindView stored.
 */
package com.xiaomi.channel.microbroadcast.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.log.MyLog;
import com.base.view.BackTitleBar;
import com.zalleria.app.proxy.CallStateManagerProxy;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.fragment.BaseFragment;
import com.xiaomi.channel.gallery.Gallery;
import com.xiaomi.channel.gallery.GalleryFragment;
import com.xiaomi.channel.microbroadcast.PostBroadCastActivity;
import com.xiaomi.channel.microbroadcast.moments.ConcernedView;

import java.util.ArrayList;

public class ConcernedBroadcastFragment extends BaseFragment implements View.OnClickListener, FragmentResultListener {
    /**
     * Taken once, when the class loads, from the app-wide sequence, and reported by getRequestCode
     * as this fragment's request code.
     */
    public static final int REQUEST_FOR_RECOMMEND = GlobalData.nextSequence();

    private BackTitleBar mTitleBar;
    private ImageView mReleasBtn;
    private ConcernedView mRecommendView;

    @Override
    public int getRequestCode() {
        return REQUEST_FOR_RECOMMEND;
    }


    @Override
    public void destroy() {
        super.destroy();
        // mRecommendView is set only in bindView, so this check covers a destroy that comes before
        // the view was bound.
        if (mRecommendView != null) {
            mRecommendView.destroy();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_concerned_broadcast, container, false);
    }

    @Override
    protected void bindView() {
        mTitleBar = (BackTitleBar) mRootView.findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.broadcast_concerned_title);
        mTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mRecommendView = (ConcernedView) mRootView.findViewById(R.id.concerned_view);
        mReleasBtn = (ImageView) mRootView.findViewById(R.id.release_btn);
        mReleasBtn.setOnClickListener(this);
    }

    public static void openFragment(BaseActivity baseActivity, int containerId) {
        FragmentUtils.showFragment(baseActivity, containerId, ConcernedBroadcastFragment.class, null, false, true, null, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.release_btn) {

            showChoosePicOrPhotoDialog();
        }
    }

    /**
     * The order of the item array fixes the which index: 0 is the capture entry and 1 is the album
     * entry.
     */
    public void showChoosePicOrPhotoDialog() {
        String photo = GlobalData.getApplication().getResources().getString(R.string.photo_and_shot);
        String picoption = GlobalData.getApplication().getResources().getString(R.string.select_photo_from_phone);

        new MyAlertDialog.Builder(getActivity()).setItems(new String[]{photo, picoption
        }, (dialog, which) -> {
            switch (which) {
                case 0:
                    // When the camera may not be opened, the listener returns before dismiss, so
                    // the dialog stays on screen.
                    if (!CallStateManagerProxy.getInstance().canOpenCamera()) {
                        return;
                    }
                    PostBroadCastActivity.openActivityAndCamera(((BaseActivity) getActivity()), null);
                    break;
                case 1:
                    selectFromAlbum();
                    break;
                default:
                    break;
            }
            dialog.dismiss();
        }).setCancelable(true).showBottom();

    }

    /**
     * Allows up to 9 images and 1 video in one pick. The result is sent to this fragment under
     * GalleryFragment.REQUEST_CODE, which onFragmentResult matches.
     */
    private void selectFromAlbum() {
        Gallery.from(getActivity())
                .setMaxImageNum(9)
                .setMaxVideoNum(1)
                .setSelectType(3)
                .showOriginal(false)
                .enableCamera(true)
                .setLimitDuration(true)
                .setMaxDuration(600999L)
                .openInView(android.R.id.content)
                .select(GalleryFragment.REQUEST_CODE, this);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        // Only an OK result from the gallery request is handled; a cancel or any other request
        // code does nothing.
        if (requestCode == GalleryFragment.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (bundle == null) {
                    MyLog.warnWithTag(TAG, "onFragmentResult resultCode=" + requestCode + "  bundle is null");
                    return;
                }
                // The picker's list is read under the key select_list. A missing bundle or list is
                // logged and dropped, so PostBroadCastActivity only opens with a non-null list.
                ArrayList mediaItems = bundle.getParcelableArrayList("select_list");
                if (mediaItems == null) {
                    MyLog.warnWithTag(TAG, "onFragmentResult receive null mediaItems");
                    return;
                }

                PostBroadCastActivity.openActivity(((BaseActivity) getActivity()), mediaItems, null);
            }
        }

    }

}
