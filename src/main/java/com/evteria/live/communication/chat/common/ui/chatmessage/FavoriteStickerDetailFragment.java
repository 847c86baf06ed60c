/*
 * Shows one sticker candidate at display size and lets the user confirm adding it. Arguments pick
 * the source: a PhotoItem for fromAlbum or fromPreview, or an emoticon key for fromResource. That
 * path or key, together with extra_seq, identifies the chat message being viewed. A sticky
 * ChatEventMessage with a matching key and seq, whether EventBus delivers it or onResume finds it,
 * shows a recall or countdown toast and finishes the host activity. The add button finishes the
 * activity and then reports the PhotoItem to the registered data listener under the static
 * requestCode.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ResourceUri;
import com.base.image.fresco.request.UriImageRequest;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evteria.live.common.BaseFragment3;
import com.evteria.live.common.event.ChatEventMessage;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.common.photopicker.model.PhotoItem;
import com.evteria.live.common.smiley.animation.AnimeEmoticonManager;
import com.evteria.live.common.smiley.animation.AnimeItem2;
import com.evteria.live.common.smiley.sticker.StickerManager;
import com.evteria.live.communication.R;
import com.evteria.live.communication.clipboard.ImageSizeUtils;
import com.evteria.live.image.FragmentUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoriteStickerDetailFragment extends BaseFragment3 implements View.OnClickListener,FragmentResultListener {

    /**
     * Static and shared by every instance: it is set true on view creation and on each resume, and
     * false on each pause. Nothing in this class reads it.
     */
    public static boolean isVisible = false;
    /**
     * These from_key values are compared in loadArguments and bindView. Any other value finishes
     * the activity.
     */
    public static int fromAlbum = 0;
    public static int fromPreview = 1;
    public static int fromResource = 2;
    /**
     * Drawn once from GlobalData.nextSequence when the class loads, and shared by all instances.
     */
    public static final int requestCode = GlobalData.nextSequence();
    private View rootView;
    private RelativeLayout titleBar;
    private SimpleDraweeView stickerImage;
    private ImageView backButton;
    private TextView addButton;
    private RelativeLayout addLayout;
    private PhotoItem localItem;
    private String resourceKey;
    private int fromType;
    private Handler handler;
    /**
     * Holds the photo path or the emoticon key. Together with seq it must match a ChatEventMessage
     * for that event to close this screen.
     */
    private String currentKey;
    private long seq;

    public static void start(BaseActivity activity, int requestCode,
                             FragmentResultListener fragmentResultListener, Bundle bundle) {
        // The requestCode argument goes only to showFragment. The listener is always registered
        // under the static requestCode, which onClick later reports under.
        FragmentUtils.showFragment(activity, requestCode,
                FavoriteStickerDetailFragment.class, bundle, true, false,
                new int[]{R.anim.slide_right_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_right_out},
                true).initDataResult(FavoriteStickerDetailFragment.requestCode, fragmentResultListener);
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_favorite_sticker_detail, container, false);
        // Registration runs before loadArguments, so a sticky event delivered during register sees
        // currentKey null and seq 0 and is rejected. onResume therefore checks the sticky event
        // again once the arguments are set.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        FavoriteStickerDetailFragment.isVisible = true;
        loadArguments();
        bindView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This recheck runs with currentKey and seq already loaded. Removing the event afterwards
        // keeps it from closing this screen or a later one again.
        ChatEventMessage chatEventMessage = EventBus.getDefault().getStickyEvent(ChatEventMessage.class);
        if (chatEventMessage != null && chatEventMessage.isValid() && chatEventMessage.getKey().equals(currentKey) && chatEventMessage.getSeq() == seq) {
            handleCountdownEvent(chatEventMessage);
            EventBus.getDefault().removeStickyEvent(chatEventMessage);
        }
        FavoriteStickerDetailFragment.isVisible = true;
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        // A missing from_key reads as -1, which matches no source and finishes the activity. A
        // missing extra_seq reads as 0, so only events whose seq is 0 match.
        fromType = bundle.getInt("from_key",-1);
        seq = bundle.getLong("extra_seq",0L);
        if (fromType == fromAlbum || fromType == fromPreview){
            localItem = (PhotoItem) bundle.getSerializable("image_resource_key");
            currentKey = localItem.getPath();
        }else if(fromType == fromResource){
            resourceKey = bundle.getString("image_resource_key");
            currentKey = resourceKey;
        }else {
            finishSafely();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(ChatEventMessage chatEventMessage) {
        if (chatEventMessage == null) {
            return;
        }
        // Events that are invalid, or that belong to another key or sequence, stay sticky for the
        // screen they belong to.
        if (!chatEventMessage.isValid() || !chatEventMessage.getKey().equals(currentKey) || chatEventMessage.getSeq() != seq) {
            return;
        }
        handleCountdownEvent(chatEventMessage);
        EventBus.getDefault().removeStickyEvent(chatEventMessage);
    }

    public void handleCountdownEvent(ChatEventMessage chatEventMessage) {
        if (chatEventMessage == null) {
            return;
        }
        // The toast text depends on isRecall, and the toast appears after a 2000 ms delay.
        ToastHelper2.showResIdDelayed(chatEventMessage.isRecall() ? com.live.module.common.R.string.message_recall
                : com.live.module.common.R.string.message_count_down_over, 2000L);

        // With no activity attached, finishSafely only cancels handler work and unregisters.
        if (getActivity() != null) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            getActivity().finish();
        } else {
            finishSafely();
        }
    }



    private void showPhoto(PhotoItem photoItem) {

        int[] newSize = ImageSizeUtils.computeSize(photoItem.getWidth(), photoItem.getHeight(), 1);

        // Nothing is loaded for an empty path or a zero width or height, and the view keeps its
        // layout size.
        if (TextUtils.isEmpty(photoItem.getPath()) || photoItem.getWidth() == 0 || photoItem.getHeight() == 0) {
            return;
        }
        ImageRequest imageRequest;
        // Paths starting with http are remote stickers. The add bar is hidden for them, and the
        // downloaded sticker file is used instead of the URL when StickerManager reports it ready.
        if (photoItem.getPath().startsWith("http")) {
            addLayout.setVisibility(View.GONE);
            String path = StickerManager.getStickerPath(photoItem.getPath());
            if (StickerManager.isLocalFileReady(path)) {
                imageRequest = new FileUri(path);
            } else {
                imageRequest = new UriImageRequest(photoItem.getPath());
            }
        } else {
            imageRequest = new FileUri(photoItem.getPath());
        }

        ViewGroup.LayoutParams layoutParams = stickerImage.getLayoutParams();
        // The view and the decode request get the same computed size, so the image is decoded at
        // display size.
        layoutParams.width = newSize[0];
        layoutParams.height = newSize[1];
        stickerImage.setLayoutParams(layoutParams);
        imageRequest.setWidth(layoutParams.width);
        imageRequest.setHeight(layoutParams.height);

        // Local-only applies to every branch here, including the URL request.
        imageRequest.setLocalOnly(true);
        imageRequest.setFailureImage(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures));

        FrescoImageLoader.display(stickerImage, imageRequest);
    }

    /**
     * Shows an animated emoticon in a fixed square. It uses the bundled resource when cached, then
     * a downloaded file, and otherwise the URL, the only source that may use the network.
     */
    private void showSticker(String url) {
        // Emoticons ignore their own dimensions and fill a square whose side comes from
        // message_animemoji_size.
        int defaultWidth = (int) getResources().getDimension(R.dimen.message_animemoji_size);

        ViewGroup.LayoutParams layoutParams = stickerImage.getLayoutParams();
        layoutParams.width = defaultWidth;
        layoutParams.height = defaultWidth;
        stickerImage.setLayoutParams(layoutParams);
        addLayout.setVisibility(View.GONE);
        ImageRequest request;
        boolean remote = false;

        AnimeItem2 emoticon = AnimeEmoticonManager.getCachedEmoticon(url);
        if (emoticon != null) {
            request = new ResourceUri(emoticon.getResId());
        } else {
            emoticon = AnimeEmoticonManager.getOrCreateEmoticon(url);
            if (emoticon.isFileExists()) {
                request = new FileUri(emoticon.getFilePath());
            } else {
                request = new UriImageRequest(emoticon.getUrl());
                remote = true;
            }
        }
        request.setWidth(defaultWidth);
        request.setHeight(defaultWidth);
        request.setLocalOnly(!remote);
        request.setFailureImage(getResources().getDrawable(R.drawable.user_account_pictures));
        request.setPlaceholder(getResources().getDrawable(R.drawable.user_account_pictures));
        FrescoImageLoader.display(stickerImage, request);
    }


    @Override
    protected void bindView() {
        // createView calls this after loadArguments, so fromType and the chosen source are already
        // set when the image loads.
        titleBar = (RelativeLayout) rootView.findViewById(R.id.title_bar);
        backButton = (ImageView) rootView.findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        addButton = (TextView) rootView.findViewById(R.id.add_btn);
        addButton.setOnClickListener(this);

        addLayout = (RelativeLayout)rootView.findViewById(R.id.add_layout);
        stickerImage = (SimpleDraweeView)rootView.findViewById(R.id.sdv_sticker_detail);

        if (fromType == fromAlbum || fromType == fromPreview){
            showPhoto(localItem);
        }else if(fromType == fromResource){
            showSticker(resourceKey);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FavoriteStickerDetailFragment.isVisible = false;
    }

    /**
     * Every step is guarded, so a second call only logs again. Without an attached activity
     * nothing is finished.
     */
    private void finishSafely() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        MyLog.info("FragmentNaviUtils2", "finish()");
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        // This covers exits where neither finishSafely nor handleCountdownEvent ran, so the bus
        // keeps no reference to a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.back_btn){
            finishSafely();
        }else if(view.getId() == R.id.add_btn){
            // The activity is finished before the result is sent. The bundle key
            // image_resource_key is the one the gallery fragment reads back.
            finishSafely();
            if(mDataListener != null){
                Bundle bundle = new Bundle();
                bundle.putSerializable("image_resource_key",localItem);
                mDataListener.onFragmentResult(requestCode,0,bundle);
            }

        }
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {

    }
}
