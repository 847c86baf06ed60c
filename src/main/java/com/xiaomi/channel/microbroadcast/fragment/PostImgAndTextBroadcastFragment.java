/*
 * Builds the picture-and-text broadcast composer. It gathers up to nine pictures or a single video
 * into mMultiDataList, shows them in a three-column draggable grid, and hands the list to the
 * release data when posting. Initial media come from the fragment arguments in onCreate: some are
 * added directly, others go to BroadcastPostPresenter, whose onImageInfoget and onVideoInfoGet
 * callbacks append the decoded items. Later picks arrive from the gallery through
 * onFragmentResult, and grid events (add, delete, drag swap, preview) come back through the inner
 * OnPicPostOptionEventListener. mPicNumChooseLeft is kept alongside the list, passed to
 * checkPublicStatus after each change, and also caps how many pictures the gallery may return.
 */
package com.xiaomi.channel.microbroadcast.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.activity.BaseActivity;
import com.base.dialog.MyAlertDialog;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.common.largePicView.LargePicViewActivity;
import com.evteria.live.common.video.MessageVideoFragment;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.gallery.Gallery;
import com.xiaomi.channel.gallery.GalleryFragment;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.microbroadcast.adapter.BroadcastImgAdapter;
import com.xiaomi.channel.microbroadcast.presenter.BroadcastPostPresenter;
import com.xiaomi.channel.releasepost.image.ReleasePicLoader;
import com.xiaomi.channel.releasepost.model.BaseMultiItemData;
import com.xiaomi.channel.releasepost.model.MicroBroadcastReleaseData;
import com.xiaomi.channel.releasepost.model.PictureItemData;
import com.xiaomi.channel.releasepost.model.VideoItemData;
import com.xiaomi.channel.releasepost.view.DragRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostImgAndTextBroadcastFragment extends BasePostBroadcastFragment implements FragmentResultListener,
        BroadcastPostPresenter.ProcessListener {

    public static final String EXTRA_MULTI_TYPE = "extra_multi_type";
    public static final String EXTRA_MULTI_PATH = "extra_multi_path";
    //微博分享进来
    public static final String EXTRA_SHARE_TEXT = "extra_share_text";
    public static final String EXTRA_SHARE_IMG_PATH = "extra_share_img_path";//只有一张图
    public static final String EXTRA_SHARE_LINK_PATH = "extra_share_link_path";
    public static final String EXTRA_SHARE_LINK_TITLE = "extra_share_link_tile";
    public static final String EXTRA_SHARE_LINK_IMG = "extra_share_link_img";
    public static final String EXTRA_MEDIA_LIST = "extra_media_list";

    /**
     * Limits for the grid: nine pictures, or one video. onVideoInfoGet switches the adapter to the
     * video limit, and onFragmentResult switches it back to the picture limit.
     */
    public static final int MAX_CHOOSE_PIC_NUM = 9;
    public static final int MAX_CHOOSE_VIDEO_NUM = 1;
    private DragRecyclerView mRecyclerView;
    private BroadcastImgAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private ReleasePicLoader mReleasePicLoader;

    private BroadcastPostPresenter mPresenter;
    /**
     * Pictures and videos in grid order; the same list is given to the adapter, reordered on drag
     * and attached to the release data.
     */
    private List<BaseMultiItemData> mMultiDataList = new ArrayList<>();

    /**
     * Free slots out of MAX_CHOOSE_PIC_NUM. It drops by one for a video as well as for a picture,
     * so with one video shown it reads 8.
     */
    public int mPicNumChooseLeft = MAX_CHOOSE_PIC_NUM;//还能够选择图片数量


    /**
     * Opens the composer with a bundle built by the caller, for example one holding
     * EXTRA_SHARE_IMG_PATH or EXTRA_MEDIA_LIST; recCode is passed straight to
     * FragmentUtils.showFragment.
     */
    public static void openFragment(BaseActivity activity,Bundle bundle,int recCode) {
        FragmentUtils.showFragment(activity, recCode, PostImgAndTextBroadcastFragment.class,
                bundle ,true,true, null,true);
    }

    /**
     * Opens with a single item: type 1 is an image and type 2 a video, matching the branches in
     * initData.
     */
    public static void openFragment(BaseActivity activity, int type, String path,int recCode) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_MULTI_TYPE,type);
        bundle.putString(EXTRA_MULTI_PATH, path);

        FragmentUtils.showFragment(activity, recCode, PostImgAndTextBroadcastFragment.class,
                bundle,true,true, null,true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before initData runs, because initData may hand paths to it.
        initPresenter();
        initData();
    }

    private void initPresenter() {
        mPresenter = new BroadcastPostPresenter(this);
    }

    private void initData() {
        // Arguments are read in priority order and the first non-empty source wins: the typed
        // EXTRA_MULTI_PATH, then EXTRA_SHARE_IMG_PATH, then EXTRA_MEDIA_LIST.
        if (getArguments() != null) {
            int type = getArguments().getInt(EXTRA_MULTI_TYPE, -1);
            String path = null;
            // Without a type (the -1 default), path stays null and the typed branch is skipped
            // even if a path was supplied.
            if (type != -1) {
                path = getArguments().getString(EXTRA_MULTI_PATH);
            }

            // An unknown type that comes with a path still returns here, so the share and
            // media-list extras are ignored.
            if(!TextUtils.isEmpty(path)){
                // 1: image, 2: video
                if (type == 1) {
                    mPresenter.processImage(path);
                } else if (type == 2) {
                    mPresenter.decodeVideoInfo(path);
                }
                return;
            }

            path = getArguments().getString(EXTRA_SHARE_IMG_PATH,"");
            if (!TextUtils.isEmpty(path)) {
                mPresenter.processImage(path);
                return;
            }

            // Images become PictureItemData with their size right away. Videos go through
            // decodeVideoInfo and are added later by onVideoInfoGet. Null items and empty paths
            // are skipped.
            ArrayList<MediaItem> medianList = getArguments().getParcelableArrayList(EXTRA_MEDIA_LIST);
            if (medianList != null) {
                for (MediaItem item : medianList) {
                    if (item != null && !TextUtils.isEmpty(item.getPath())) {
                        if (item.isImage()) {
                            PictureItemData data = new PictureItemData(item.getPath());
                            data.setWidth(item.getWidth());
                            data.setHeight(item.getHeight());
                            mMultiDataList.add(data);
                        } else if (item.isVideo()) {
                            mPresenter.decodeVideoInfo(item.getPath());
                        }
                    }
                }
            }
        }
    }


    //图片信息，获取成功之后回调
    @Override
    public void onImageInfoget(PictureItemData picItemData) {
        // Relies on bindOwnView having created mAdapter. The whole list is handed to the adapter
        // again, not just the new item.
        mMultiDataList.add(picItemData);
        mAdapter.setData(mMultiDataList);
        mPicNumChooseLeft--;
        checkPublicStatus(mPicNumChooseLeft);
    }

    //视频信息，获取成功后
    @Override
    public void onVideoInfoGet(VideoItemData videoItemData) {
        // Limiting the adapter to one item marks video mode, which onFragmentResult later checks
        // through getMaxPicCount.
        mAdapter.setMaxMultiCount(MAX_CHOOSE_VIDEO_NUM);//允许的最大视频数量
        mMultiDataList.add(videoItemData);
        mAdapter.setData(mMultiDataList);
        mPicNumChooseLeft--;
        checkPublicStatus(mPicNumChooseLeft);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus throws when the same subscriber registers twice, so the check keeps repeated
        // view creation harmless; onDestroyView undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void bindOwnReleaseData(MicroBroadcastReleaseData data) {
        // Hands over the list itself, in its current and possibly dragged order.
        data.setDataList(mMultiDataList);
    }

    @Override
    protected void bindOwnView() {
        mRecyclerView = ($(R.id.img_recycler_view));
        mRecyclerView.setVisibility(View.VISIBLE);

        mAdapter = new BroadcastImgAdapter(mRecyclerView.getRecyclerView());
        mLayoutManager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(mAdapter.getItemDecoration());
        mRecyclerView.setAdapter(mAdapter, BroadcastImgAdapter.PIC_WIDTH_HEIGHT);

        mAdapter.setOnOptionEventListener(new OnPicPostOptionEventListener());
        mAdapter.setData(mMultiDataList);
        // Items added in initData are counted here. For example, three media-list pictures leave 9
        // - 3 = 6.
        mPicNumChooseLeft = MAX_CHOOSE_PIC_NUM - mMultiDataList.size();
        checkPublicStatus(mPicNumChooseLeft);
    }

    private void choosePic() {
        KeyboardUtils.hideKeyboardDelayed(getActivity());
        selectFromAlbum();
    }

    private void selectFromAlbum() {
        // 3: images and video, 1: images only
        int st = 3;
        // Once anything is in the grid, only more pictures may be picked, so a video cannot be
        // added to pictures from here; an empty grid allows either.
        if (!mMultiDataList.isEmpty()) {
            st = 1;
        }

        // The gallery cap follows the free slots, so with 4 pictures already shown at most 5 more
        // can be picked.
        Gallery.from(getActivity()).setMaxImageNum(mPicNumChooseLeft).setMaxVideoNum(MAX_CHOOSE_VIDEO_NUM).
                setSelectType(st).
                showOriginal(false).
                enableCamera(false).
                setLimitDuration(true).
                setMaxDuration(600999L).
                openInView(android.R.id.content).select(GalleryFragment.REQUEST_CODE, this);
    }

    private void deletePic(int pos) {
        // pos is used directly as an index into mMultiDataList, so it must match the grid order.
        mMultiDataList.remove(pos);
        mPicNumChooseLeft++;
        checkPublicStatus(mPicNumChooseLeft);
    }

    /**
     * Resets to the empty state before pictures replace a video.
     */
    private void clearPicaAndVideo() {
        mMultiDataList.clear();
        mPicNumChooseLeft = MAX_CHOOSE_PIC_NUM;
        checkPublicStatus(mPicNumChooseLeft);
    }


    //选择图片，选择一张视频回调
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        //选择照片的界面
        if (requestCode == GalleryFragment.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                MyLog.warnWithTag(TAG, "onFragmentResult resultCode=" + requestCode + "  bundle is null");
                return;
            }

            // The gallery returns its picks under the select_list key.
            List<MediaItem> mediaItems = data.getParcelableArrayList("select_list");
            if (mediaItems == null) {
                MyLog.warnWithTag(TAG, "onFragmentResult receive null mediaItems");
                return;
            }

            // The first item decides the mode. A video there is treated as the single video pick;
            // otherwise the list is read as pictures.
            if (!mediaItems.isEmpty() && mediaItems.get(0).isVideo()) {
                MediaItem video = mediaItems.get(0);
                if (video == null || TextUtils.isEmpty(video.getPath())) {
                    return;
                }

                //从图片切换到了视频，需要删除图片
                if (mMultiDataList.size() >= 1) {
                    // Only the item at index 0 is removed and one slot given back, then the
                    // adapter is refreshed with what remains.
                    mMultiDataList.remove(0);
                    mPicNumChooseLeft++;
                    checkPublicStatus(mPicNumChooseLeft);
                    mAdapter.addPhotoList(mMultiDataList, true);
                }

                // The video itself is added later, when onVideoInfoGet receives the decoded info.
                mPresenter.decodeVideoInfo(video.getPath());

            } else {
                // A max count of one means a video is shown, so it is cleared before pictures are
                // added. For example, a video plus 3 picked pictures ends with just the 3
                // pictures.
                if (mAdapter.getMaxPicCount() == MAX_CHOOSE_VIDEO_NUM) {
                    clearPicaAndVideo();
                }

                // Only image items with a path are kept, and new pictures are appended after the
                // ones already in the list.
                for (MediaItem item : mediaItems) {
                    if (item != null && !TextUtils.isEmpty(item.getPath()) && item.isImage()) {
                        PictureItemData pictureItemData = new PictureItemData(item.getPath());
                        pictureItemData.setWidth(item.getWidth());
                        pictureItemData.setHeight(item.getHeight());
                        mMultiDataList.add(pictureItemData);
                    }
                }

                mAdapter.setMaxMultiCount(MAX_CHOOSE_PIC_NUM);
                mAdapter.addPhotoList(mMultiDataList, true);
                // Recounted from the list size rather than adjusted. For example, 2 existing plus
                // 3 new pictures leave 9 - 5 = 4.
                mPicNumChooseLeft = MAX_CHOOSE_PIC_NUM - mMultiDataList.size();
                checkPublicStatus(mPicNumChooseLeft);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.ActivityResultEvent event) {
    }

    @Override
    public boolean onBackPressed() {
        // The back press is always consumed here and goes through showFinishDialog instead of
        // leaving directly.
        showFinishDialog();
        return true;
    }

    protected void showFinishDialog() {
        KeyboardUtils.hideKeyboardImmediately(getActivity());
        // Leaves at once only when both the text and the media list are empty. Otherwise the user
        // must confirm in a bottom dialog, and the negative button just closes it.
        if (TextUtils.isEmpty(mEtContent.getText()) && (mMultiDataList == null || mMultiDataList.isEmpty())) {
            finish();
        } else {
            new MyAlertDialog.Builder(getActivity())
                    .setTitleRes(R.string.edit_cancel_tip)
                    .setShowTitleLine(true)
                    .setPositiveButtonRes(R.string.edit_cancel_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setCancelable(true)
                    .setNegativeButtonRes(R.string.edit_cancel_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .showBottom();
        }
    }

    /**
     * Turns grid events into changes to mMultiDataList and opens previews; the positions it
     * receives index that list.
     */
    private class OnPicPostOptionEventListener implements BroadcastImgAdapter.OnOptionEventListener,
            FragmentResultListener {

        @Override
        public void onPicAdd() {
            choosePic();
        }

        @Override
        public void onPicDelete(int adapterPosition) {
            deletePic(adapterPosition);
        }

        @Override
        public void onPicSwap(int adapterPositionPre, int adapterPositionLast) {
            // Keeps the list order in step with a drag, so the posted order matches the grid.
            Collections.swap(mMultiDataList, adapterPositionPre, adapterPositionLast);
        }

        @Override
        public void onPicClick(int position, View v) {
            if (mReleasePicLoader == null) {
                mReleasePicLoader = new ReleasePicLoader();
            }

            //取出图数据
            List<PictureItemData> pictureItemDataList = new ArrayList<>();
            for (BaseMultiItemData data : mMultiDataList) {
                if (data instanceof PictureItemData) {
                    pictureItemDataList.add((PictureItemData) data);
                }
            }

            mReleasePicLoader.setData(pictureItemDataList, position);
            LargePicViewActivity.start(getActivity(), v, mReleasePicLoader.getFirstAttachment(), mReleasePicLoader, false, false, false);
        }

        @Override
        public void onVideoClick(int position, View v) {
            // position indexes mMultiDataList directly; items that are not videos are ignored.
            BaseMultiItemData baseMultiItemData = mMultiDataList.get(position);
            if (baseMultiItemData == null) {
                return;
            }

            if (baseMultiItemData instanceof VideoItemData) {
                VideoItemData videoItemData = (VideoItemData) baseMultiItemData;
                Bundle bundle = new Bundle();
                bundle.putString("local_url", videoItemData.getmPath());
                bundle.putInt("key_video_width", videoItemData.getWidth());
                bundle.putInt("key_video_height", videoItemData.getHeight());
                // This listener is passed as the result target, and its onFragmentResult below
                // does nothing.
                MessageVideoFragment.launch((BaseActivity) getActivity(), R.id.root_view, this, bundle);
            }
        }

        @Override
        public void onFragmentResult(int requestCode, int resultCode, Bundle data) {

        }

    }

}
