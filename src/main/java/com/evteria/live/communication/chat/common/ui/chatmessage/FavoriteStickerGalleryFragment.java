/*
 * Manages the grid of favorite stickers. StickerListPresenter loads them into a four-column
 * StickerGalleryAdapter, and ChatStickerPresenter uploads, moves and deletes them. Its callbacks
 * dismiss the progress dialog, update the grid and rewrite the count in the title. Adding starts
 * at the adapter's add tile, which opens the image picker; a picked path is added directly in
 * onFragmentResult. onPhotoPicked instead opens the detail screen, and the PhotoItem confirmed
 * there comes back through onFragmentResult and is uploaded. Small listener classes share this
 * fragment's fields to toggle manage mode, track the selection, and show, animate and dismiss the
 * preview.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.dialog.ProgressDialog2;
import com.base.event.Events;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evteria.live.common.BaseFragment3;
import com.evteria.live.common.CommonModels;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.common.photopicker.model.PhotoItem;
import com.evteria.live.common.smiley.sticker.StickerManager;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.callback.ChatCallback;
import com.evteria.live.communication.chat.common.callback.ChatListCallback;
import com.evteria.live.communication.chat.common.dbload.ChatStickerPresenter;
import com.evteria.live.communication.chat.common.dbload.StickerListPresenter;
import com.evteria.live.communication.chat.common.ui.activity.FavoriteStickerDetailActivity;
import com.evteria.live.communication.chat.common.ui.adapter.StickerGalleryAdapter;
import com.evteria.live.communication.chat.common.ui.decoration.GridDividerDecoration;
import com.evteria.live.communication.clipboard.ImageSizeUtils;
import com.evteria.live.dao.FavoriteSticker;
import com.evteria.live.image.FragmentUtils;
import com.xiaomi.channel.gallery.Gallery;
import com.xiaomi.channel.gallery.GalleryFragment;
import com.xiaomi.channel.gallery.model.MediaItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoriteStickerGalleryFragment extends BaseFragment3 implements View.OnClickListener,
        FragmentResultListener, ChatListCallback, ChatCallback {
    /**
     * Registered in start as the result code for whoever opened this gallery.
     */
    private final static int requestCode = GlobalData.nextSequence();

    private View rootView;
    BackTitleBar titleBar;
    private RecyclerView stickerList;
    RelativeLayout manageLayout;
    TextView topButton;
    TextView deleteButton;
    LinearLayout previewBackground;
    SimpleDraweeView previewImage;

    StickerGalleryAdapter adapter;
    private ChatStickerPresenter stickerPresenter;
    private StickerListPresenter galleryPresenter;
    private ProgressDialog2 progressDialog;
    /**
     * The preview image's starting top margin in pixels, read once from margin_200 when the class
     * loads. The preview animation brings it down to 0.
     */
    static final int animMargin = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.margin_200);
    private ValueAnimator previewAnimator;

    /**
     * ManageClickListener flips manageMode. SelectionListener sets selectionActive, which gates
     * the top and delete buttons. previewShowing runs from showPreview to hidePreview and is read
     * by PreviewTouchListener.
     */
    boolean manageMode = false;
    boolean selectionActive = false;
    boolean previewShowing = false;

    @Override
    public void destroy() {
        super.destroy();
        if (stickerPresenter != null) {
            stickerPresenter.destroy();
        }
        if (galleryPresenter != null) {
            galleryPresenter.destroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cancelling a running preview animation stops PreviewAnimatorListener from touching views
        // after teardown.
        if (previewAnimator != null && previewAnimator.isRunning()) {
            previewAnimator.cancel();
        }
    }

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // Without write-storage permission the fragment pops itself and skips EventBus
        // registration.
        if (!PermissionUtils.checkWriteStorage(getContext())) {
            finishActivity();
            return;
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // bindView must run first because initViews uses the views it finds. The presenters start
        // last because the load result fills the adapter and title that initViews sets up.
        rootView = inflater.inflate(R.layout.fragment_favorite_sticker_gallery, container, false);
        bindView();
        initViews();
        initPresenters();
        return rootView;
    }

    private void initPresenters() {
        stickerPresenter = new ChatStickerPresenter(this);
        galleryPresenter = new StickerListPresenter(this);
        galleryPresenter.loadStickers();
    }

    private void initViews() {
        titleBar.getBackBtn().setOnClickListener(new BackClickListener(this));

        titleBar.getRightTextBtn().setText(R.string.sticker_manage);
        titleBar.getRightTextBtn().setVisibility(View.VISIBLE);
        titleBar.getRightTextBtn().setOnClickListener(new ManageClickListener(this));

        // Four columns, matching the four passed to GridDividerDecoration.
        stickerList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter = new StickerGalleryAdapter(stickerList);
        adapter.setSelectionModeListener(new SelectionListener(this));
        adapter.setStickerListener(new AdapterListener(this));
        stickerList.setAdapter(adapter);

        stickerList.addItemDecoration(new GridDividerDecoration(4));

        topButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Touches on the grid pass through PreviewTouchListener, which swallows them while a
        // preview is up.
        stickerList.setOnTouchListener(new PreviewTouchListener(this));
    }

    final void finishActivity() {
        // Pops this fragment immediately rather than finishing the activity; onCreate also uses it
        // when storage permission is missing.
        FragmentUtils.popFragmentImmediate(getActivity());
    }

    @Override
    protected void bindView() {
        titleBar = (BackTitleBar) rootView.findViewById(R.id.title_bar);
        stickerList = (RecyclerView) rootView.findViewById(R.id.rv_sticker_gallery);
        manageLayout = (RelativeLayout) rootView.findViewById(R.id.ll_sticker_manage);
        topButton = (TextView) rootView.findViewById(R.id.sticker_on_top);
        deleteButton = (TextView) rootView.findViewById(R.id.sticker_delete);
        previewBackground = (LinearLayout) rootView.findViewById(R.id.preview_bg);
        previewImage = (SimpleDraweeView) rootView.findViewById(R.id.preview_image);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sticker_on_top) {
            // Both buttons do nothing until the adapter reports a selection.
            if (!selectionActive) {
                return;
            }
            moveSelected();
        } else if (view.getId() == R.id.sticker_delete) {
            if (!selectionActive) {
                return;
            }
            deleteSelected();
        }
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    public void openGallery() {
        // Opens a single-image picker without camera, shown in main_act_container. Its result
        // arrives in onFragmentResult under GalleryFragment.REQUEST_CODE.
        Gallery.from(getActivity())
                .setMaxImageNum(1)
                .setSelectType(1)
                .showOriginal(false)
                .enableCamera(false)
                .openInView(R.id.main_act_container)
                .setSingleMode(true)
                .setOwnPreviewMode(true)
                .select(GalleryFragment.REQUEST_CODE, this);
    }


    private void addSticker(PhotoItem photoItem) {
        // Each request stores its progress dialog in progressDialog. A presenter callback or a
        // Spacer event dismisses it.
        progressDialog = ProgressDialog2.createProgressDialog(getContext(),
                null,
                GlobalData.getApplication().getResources().getString(R.string.sticker_add_request), false, true);
        stickerPresenter.uploadSticker(photoItem);
    }

    private void deleteSelected() {
        progressDialog = ProgressDialog2.createProgressDialog(getContext(),
                null,
                GlobalData.getApplication().getResources().getString(R.string.sticker_delete_request), false, true);
        stickerPresenter.deleteStickers(adapter.getSelectedItems());
    }

    private void moveSelected() {
        progressDialog = ProgressDialog2.createProgressDialog(getContext(),
                null,
                GlobalData.getApplication().getResources().getString(R.string.sticker_move_request), false, true);
        // The on-top action goes through addStickers. onStateChanged, which shows the move toasts,
        // reloads the whole list rather than reordering it in place.
        stickerPresenter.addStickers(adapter.getSelectedItems());
    }


    private void openDetail(PhotoItem photoItem) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("image_resource_key", photoItem);
        // Marked fromAlbum so the detail screen treats the item as a PhotoItem source; this
        // fragment receives the confirmation.
        bundle.putInt("from_key", FavoriteStickerDetailFragment.fromAlbum);
        FavoriteStickerDetailActivity.start(getActivity(), bundle, this);
    }

    void showPreview(FavoriteSticker stickers) {
        // The call is ignored while an animation runs, or when the sticker's local file is not
        // ready, because the image is loaded local-only from getThumbUrl.
        if (previewAnimator != null && previewAnimator.isRunning()) {
            return;
        }
        if (!StickerManager.isStickerReady(stickers)) {
            return;
        }
        previewBackground.setVisibility(View.VISIBLE);

        int[] newSize = ImageSizeUtils.computeSize(stickers.getWidth(), stickers.getHeight(), 1);
        int width = newSize[0];
        int height = newSize[1];
        ViewGroup.LayoutParams layoutParams = previewImage.getLayoutParams();
        // The cast expects the parent to supply margin params. PreviewAnimatorListener animates
        // this same object through its top margin.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;

        layoutParams.width = width;
        layoutParams.height = height;
        previewImage.setLayoutParams(layoutParams);
        FileUri request = new FileUri(stickers.getThumbUrl());
        request.setWidth(width);
        request.setHeight(height);
        request.setLocalOnly(true);
        FrescoImageLoader.display(previewImage, request);

        // fades in the background while the image shrinks and moves up into place
        previewAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        // Runs 500 ms from value 1 to 0. previewShowing is set at once, so lifting a finger during
        // the animation already hides the preview.
        previewAnimator.setDuration(500);
        previewAnimator.addUpdateListener(new PreviewAnimatorListener(this, params));
        previewAnimator.start();
        previewShowing = true;
    }

    final void hidePreview() {
        // A running animation is cancelled before the background is hidden. Calls made while no
        // preview is showing do nothing.
        if (previewShowing) {
            if (previewAnimator != null && previewAnimator.isRunning()) {
                previewAnimator.cancel();
            }
            previewBackground.setVisibility(View.GONE);
            previewShowing = false;
        }
    }

    public static void start(BaseActivity activity, int requestCode,
                             FragmentResultListener fragmentResultListener, Bundle bundle) {
        // The result listener is registered under this class's requestCode, not under the
        // argument.
        FragmentUtils.showFragment(activity, requestCode,
                FavoriteStickerGalleryFragment.class, bundle, true, true,
                new int[]{R.anim.slide_right_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_right_out},
                true).initDataResult(FavoriteStickerGalleryFragment.requestCode, fragmentResultListener);
    }


    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        // Picker result: only the first item is used, matching the single-image picker, and its
        // path is added directly.
        if (requestCode == GalleryFragment.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (bundle == null) {
                MyLog.warnWithTag(TAG, "onFragmentResult resultCode=" + requestCode + "  bundle is null");
                return;
            }
            ArrayList<MediaItem> mediaItems = bundle.getParcelableArrayList("select_list");
            if (mediaItems == null || mediaItems.isEmpty()) {
                MyLog.warnWithTag(TAG, "onFragmentResult receive null mediaItems");
                return;
            }
            stickerPresenter.addStickerByUrl(mediaItems.get(0).getPath());
        } else if (requestCode == FavoriteStickerDetailFragment.requestCode) {
            EventBus.getDefault().post(new Events.ExitEvent());
            if (bundle == null) {
                return;
            }
            PhotoItem photoItem = (PhotoItem) bundle.getSerializable("image_resource_key");
            if (photoItem != null) {
                addSticker(photoItem);
            }
        } else {
            // Any other case pops this fragment, including a picker result that is not RESULT_OK.
            // For example, backing out of the picker also leaves the gallery.
            FragmentUtils.popFragmentImmediate(getActivity());
        }
    }

    @Override
    public void onPhotoPicked(PhotoItem photoItem) {
        openDetail(photoItem);
    }

    @Override
    public void onMessageChanged(FavoriteSticker stickers, boolean ret) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (ret && stickers != null) {
            adapter.addItem(stickers);
            titleBar.setTitle(GlobalData.getApplication().getString(R.string.favorite_sticker_title, adapter.getDataCount()));
            ToastHelper2.showResId(R.string.sticker_add_success);
        } else {
            ToastHelper2.showResId(R.string.sticker_add_failed);
        }
    }

    @Override
    public void onMessagesChanged(HashMap<Integer, FavoriteSticker> datas, boolean ret) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (ret && datas != null) {
            adapter.removeSelected(datas);
            titleBar.setTitle(GlobalData.getApplication().getString(R.string.favorite_sticker_title, adapter.getDataCount()));
            ToastHelper2.showResId(R.string.sticker_delete_success);
        } else {
            ToastHelper2.showResId(R.string.sticker_delete_failed);
        }

    }

    @Override
    public void onStateChanged(boolean ret) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (ret) {
            galleryPresenter.loadStickers();
            ToastHelper2.showResId(R.string.sticker_move_success);
        } else {
            ToastHelper2.showResId(R.string.sticker_move_failed);
        }
    }

    @Override
    public void onListLoaded(List<FavoriteSticker> list) {
        if (list != null) {
            adapter.setItems(list, true);
            titleBar.setTitle(GlobalData.getApplication().getString(R.string.favorite_sticker_title, adapter.getDataCount()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonModels.Spacer spacer) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(CommonModels.Reserved spacer) {
        hidePreview();
    }


}
