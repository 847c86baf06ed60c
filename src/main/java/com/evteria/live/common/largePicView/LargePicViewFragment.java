/*
 * Full-screen picture viewer: a pager over a list of attachments, with an optional delete header
 * and a long-press menu for saving, forwarding and scanning. onCreate reads flags from the
 * arguments; bindView then calls initViews, which builds the adapter, takes the first page from
 * the attachment source and calls initImageLayout. initImageLayout places a temporary image view
 * over the thumbnail's on-screen spot, taken from shareBean, and animates it to full screen.
 * setAttachmentSource, setCurrentAttachment and setShareBean must run before bindView, because
 * initViews and initImageLayout read them. Further pages load on loaderThread and return to the
 * pager through handler; exitPage either pops the fragment or animates back and finishes the
 * activity.
 */
package com.evteria.live.common.largePicView;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.base.activity.RxActivity;
import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.base.image.fresco.request.UriImageRequest;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.router.Router2;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.drawable.ScalingUtils;
import com.live.module.common.R;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.assist.Attachment;
import com.mi.milink.sdk.base.CustomHandlerThread;
import com.evteria.live.common.BaseFragment2;
import com.evteria.live.common.view.ViewPagerWithCircleIndicator;
import com.evteria.live.image.BitmapUtils4;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.image.MediaFiles;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LargePicViewFragment extends BaseFragment2 implements PicDeleteHeaderView.OnDeleteHeaderListener {
    static final String TAG                          = "LargePicViewFragment";
    /**
     * Message codes: 1 and 2 are handled by PageLoaderThread, 3 by ItemInsertHandler.
     */
    static final int    MSG_LOAD_NEXT_PIC            = 1;
    static final int    MSG_LOAD_PRE_PIC             = 2;
    static final int    MSG_INSERT_ITEMS_TO_ADAPTER  = 3;
    /**
     * Milliseconds to wait before the enter and exit animation tasks run.
     */
    private static final int    DELAY_INITVIEW_FOR_TRANSITION = 10;
    /**
     * Enter animation length in milliseconds; the exit animation uses a third of it, 100 ms.
     */
    private static final int    ANIM_DURATION                 = 300;

    ViewGroup rootContainer;
    ViewPagerWithCircleIndicator galleryPager;
    PicDeleteHeaderView deleteHeader;

    LargePicAdapter  adapter;
    AttachmentProvider  attachmentSource;
    private Attachment          currentAttachment;
    private View                contentView;
    protected ImageBrowseShareBean shareBean;

    // for animation
    BaseImageView imageView;
    /**
     * Background thread that fetches earlier and later pages from attachmentSource; destroyed in
     * destroy().
     */
    CustomHandlerThread loaderThread = new PageLoaderThread(this, TAG);
    /**
     * Runs the animation tasks and the insert messages; its queue is cleared in destroy() and
     * cancelPendingCallbacks().
     */
    Handler handler = new ItemInsertHandler(this);
    private boolean isGif;
    private float imageWidth;
    private float imageHeight;
    /**
     * Scale factors from thumbnail size to full-screen size, set in initImageLayout and used by
     * both the enter and exit animations.
     */
    private float fullScaleX;
    private float fullScaleY;
    private float scaledWidth;
    /**
     * Translation that moves the image from its thumbnail spot to the screen centre, computed in
     * prepareEnterAnimation.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Target translation for the exit animation; at 0 the image returns to its layout position
     * over the thumbnail.
     */
    protected float dragOffsetX = 0;
    protected float dragOffsetY = 0;

    /**
     * A Vector, because loaderThread adds items while the main thread reads and removes them.
     */
    List<Attachment> attachments      = new Vector();
    /**
     * Set by PageLoaderThread when the source returns no earlier or later pictures.
     */
    boolean          noPreItems       = false;
    boolean          noNextItems      = false;
    private boolean  forceActivityOrientation   = false;
    private boolean  allowSave        = true;
    private boolean  allowForward        = true;
    private boolean  showPagerIndicator = false;
    private boolean  showOriginalImmediately = false;
    private boolean  finishActivity = false;
    private boolean  showDeleteHeader = false;
    private boolean  snapType = false;
    /**
     * Starting page, compared in exitPage to decide whether the return animation still fits.
     */
    private int      currentPosition = 0;
    /**
     * Set once the exit starts, so a second exitPage call does nothing and showWithoutAnimation
     * becomes a no-op.
     */
    boolean finishing        = false;

    /**
     * The enter animation, kept so exitPage can cancel it if it is still running.
     */
    AnimatorSet animatorSet = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter transition is postponed here; initViews registers a pre-draw listener on the
        // pager for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null) {
            getActivity().supportPostponeEnterTransition();
        }
        // Only a null bundle fails; finishActivity then keeps its default of false, so exitPage
        // pops the fragment.
        if (!readArguments(getArguments())) {
            exitPage();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        contentView = inflater.inflate(R.layout.activity_pic_view, container, false);
        // Without the flag the stub stays uninflated and deleteHeader stays null, which later code
        // checks for.
        if (showDeleteHeader) {
            ViewStub viewStub = (ViewStub)contentView.findViewById(R.id.pic_delete_header);
            deleteHeader = (PicDeleteHeaderView)viewStub.inflate();
            deleteHeader.setOnBtnClickListener(this);
        }
        return contentView;
    }

    @Override
    protected boolean needForceActivityOrientation() {
        return forceActivityOrientation;
    }

    @Override
    protected void bindView() {
        initViews();

        registerForContextMenu(galleryPager);
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    public void fetchData() {

    }

    /**
     * Each missing key falls back to its default; saving and forwarding default to allowed.
     */
    private boolean readArguments(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        forceActivityOrientation = bundle.getBoolean("extra_need_force_activity_orientation", false);
        allowSave = bundle.getBoolean("extra_allow_save", true);
        allowForward = bundle.getBoolean("extra_allow_forward", true);
        showPagerIndicator = bundle.getBoolean("extra_show_pager_indicator", false);
        showOriginalImmediately = bundle.getBoolean("extra_show_original_immediately", false);
        finishActivity = bundle.getBoolean("extra_finish_activity", false);
        showDeleteHeader = bundle.getBoolean("extra_show_deleta_header", false);
        snapType = bundle.getBoolean("extra_snap_type", false);
        return true;
    }

    private void initViews() {
        galleryPager = (ViewPagerWithCircleIndicator) contentView.findViewById(R.id.full_image_gallery);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            galleryPager.setTransitionName("largePic"); // 动画的接收点的transitionName字符串
            startTransitionOnPreDraw(galleryPager);
        }

        rootContainer = (ViewGroup) contentView.findViewById(R.id.root_container);
        if (showPagerIndicator) {
            galleryPager.setIndicatorColors(
                    GlobalData.getApplication().getResources().getColor(R.color.skin_common_primary_color),
                    GlobalData.getApplication().getResources().getColor(R.color.color_white_trans_50)
            );
            galleryPager.setItemHeight(6.67f);
            galleryPager.setItemWidth(6.67f);
            galleryPager.setLimitHeight(40f);
            galleryPager.setItemIntever(ScreenUtils2.dpToPx(6.67f));
        } else {
            galleryPager.setIndicatorColors(
                    GlobalData.getApplication().getResources().getColor(R.color.transparent),
                    GlobalData.getApplication().getResources().getColor(R.color.transparent)
            );
        }
        adapter = new LargePicAdapter(getContext());
        adapter.setShowOriginalImmediately(showOriginalImmediately);
        adapter.setCloseClickListener(new CloseClickListener(this));
        adapter.setOnLongClickListener(this::handleLongClick);

        // With no preloaded attachments, the one given through setCurrentAttachment stays current.
        if (attachments.size() > 0) {
            currentAttachment = attachments.get(0);
        }

        galleryPager.setAdapter(adapter);
        galleryPager.addOnPageChangeListener(new PageChangeListener(this));
        // initImageLayout uses currentAttachment, so it must run before the list is filled from
        // the source.
        initImageLayout();

        // 如果设置了attachmentSource就去获取相关Attachment，否则直接添加本身的Attachment
        List<Attachment> result = null;
        if (attachmentSource != null) {
            result = attachmentSource.getFirstPageAttachmentList();
        }
        // A first page from the source replaces the single current attachment; otherwise only
        // currentAttachment is shown.
        if (result != null) {
            attachments.addAll(result);
        } else {
            attachments.add(currentAttachment);
        }

        galleryPager.setOffscreenPageLimit(1);
        // Without a source the pager opens at 0.
        currentPosition = attachmentSource != null ? attachmentSource.getFirstPosition() : 0;
        adapter.setAttachments(attachments);
        galleryPager.setCurrentItem(currentPosition, false);

        if (deleteHeader != null) {
            deleteHeader.updatePicNum(attachments.size(),currentPosition);
        }
        // With a single picture the next page is requested at once, so there is something to swipe
        // to.
        if (attachments.size() == 1) {
            Message msg = loaderThread.obtainMessage();
            msg.what = MSG_LOAD_NEXT_PIC;
            loaderThread.sendMessage(msg);
        }
    }

    private boolean handleLongClick(View view) {
        // Returns early when saving is off and forwarding is impossible, e.g. allowSave false with
        // an empty URL.
        if (!allowSave && !(allowForward && !TextUtils.isEmpty(adapter.getCurrentAttachment().getUrl()))) { // 友情提示：一旦下次再修改这里，请检查下面 List<String> options 的add逻辑，否则可能会出现空Dialog
            return false;
        }

        if (getActivity() == null || getActivity().isFinishing()) {
            return false;
        }

        Attachment attachment = adapter.getCurrentAttachment();

        List<String> options = new ArrayList<>();
        // Forwarding is offered only for raw URLs starting with "http", and never in snap mode.
        if (!snapType && allowForward && !TextUtils.isEmpty(attachment.getRawUrl()) && attachment.getRawUrl().toLowerCase().startsWith("http")) {
            String forward = GlobalData.getApplication().getString(R.string.forward_picture);
            options.add(forward);
        }
        // The dialog is built whenever at least one option applies. The method always returns
        // false, so the long click is never consumed.
        if (!snapType && allowSave) {
            String download = GlobalData.getApplication().getString(R.string.save_origin_pic);
            options.add(download);
            prepareActionDialog(options, attachment, view);
            return false;
        } else {
            if (!options.isEmpty()) {
                prepareActionDialog(options, attachment, view);
            }
            return false;
        }
    }

    /**
     * Runs the BitmapSubscriber work on the IO scheduler, then hands the options to
     * DialogSubscriber on the main thread.
     */
    private void prepareActionDialog(List<String> options, Attachment attachment, View view) {
        Observable.create(new BitmapSubscriber(this, view))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(this, options, attachment, view));
    }

    /**
     * The dialog is shown only with more than one option; a single option shows nothing.
     */
    final void showOptionsDialog(List<String> options, Attachment attachment, View view) {
        String[] strings = null;
        if (options.size() > 1 && getActivity() != null) {
            strings = new String[options.size()];
            options.toArray(strings);
            // strings is assigned twice, so a final copy is needed for the lambda to capture it.
            final String[] theFinalString = strings;
            MyAlertDialog dialog = new MyAlertDialog.Builder(getActivity())
                    .setItems(strings, (dialog2, which) -> onOptionSelected(theFinalString, attachment, view, dialog2, which))
                    .create();
            dialog.show();
            dialog.setOnDismissListener(new FragmentDismissListener(this));
        }
    }

    private void onOptionSelected(String[] strings, Attachment attachment, View view, DialogInterface dialog, int which) {
        // Options are told apart by comparing their text with localized string resources, so
        // labels act as keys.
        if (strings[which].equals(GlobalData.getApplication().getString(R.string.save_origin_pic))) {
            // Saving runs only after the storage-write permission check passes.
            PermissionUtils.checkPermissionByType(getActivity(), PermissionUtils.PermissionType.WRITE_EXTERNAL_STORAGE, () ->
                    saveAttachment(attachment));
        } else if (strings[which].equals(GlobalData.getApplication().getString(R.string.chat_message_item_scan_qrcode))) {
            decodeQrCode(view);
        } else if (strings[which].equals(GlobalData.getApplication().getString(R.string.cancel))) {
            dialog.dismiss();
        } else if (strings[which].equals(GlobalData.getApplication().getString(R.string.forward_picture))) {
            sharePicture(attachment);
        }
    }

    private void saveAttachment(Attachment attachment) {
        savePicture(attachment);
    }

    private void startTransitionOnPreDraw(final View view) {
        view.getViewTreeObserver().addOnPreDrawListener(new StartTransitionListener(this, view));
    }

    private void decodeQrCode(View view) {
        if (getActivity() == null) {
            return;
        }
        Observable.create(new BarCodeDecodeTask(this, view))
                .compose(((RxActivity) getActivity()).bindUntilEvent())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BarCodeDecodeSubscriber(this));
    }

    private void sharePicture(Attachment attachment) {
        Bundle data = new Bundle();
        // The default MIME type is written into the attachment itself, so later reads see it too.
        if (TextUtils.isEmpty(attachment.mimeType)) {
            attachment.mimeType = "image/jpg";
        }
        data.putString("key_pic_mime_type", attachment.getMimeType());
        data.putString("key_pic_url", attachment.getRawUrl());
        data.putInt("key_pic_width", attachment.getWidth());
        data.putInt("key_pic_height", attachment.getHeight());
        data.putInt("key_pic_size", attachment.getSizeBytes());
        data.putBoolean("key_pic_is_original", true);
        data.putString("key_pic_md5", attachment.getMd5());
        data.putString("key_pic_filename", attachment.getFileName());
        Router2.route(getContext(), "mitalk://communication/share/share_picture", data, null);
    }

    /**
     * A cached local file is copied into the gallery; with none found the raw URL is downloaded
     * and saved.
     */
    public void savePicture(Attachment attachment) {
        String localPath = getLocalPicPath(attachment);
        if (!TextUtils.isEmpty(localPath)) {
            attachment.localPath = localPath;
            if (TextUtils.isEmpty(attachment.mimeType)) {
                attachment.mimeType = "image/jpg";
            }
            MediaFiles.saveToGallery(localPath, attachment.fileName, attachment.mimeType);
        } else {
            MediaFiles.downloadAndSave(attachment.getRawUrl(), false, true);
        }
    }

    /**
     * Lookup order: an existing localPath, then the Fresco cache file for url, then the cache file
     * for url plus a size suffix. Returns "" rather than null when nothing is found, so callers
     * test with isEmpty.
     */
    private String getLocalPicPath(Attachment attachment) {
        String localPath = "";
        if (attachment != null) {
            if (!TextUtils.isEmpty(attachment.localPath) && new File(attachment.localPath).exists()) {
                localPath = attachment.localPath;
            } else if (!TextUtils.isEmpty(attachment.url)) {
                File rawFile = FrescoImageLoader.getCacheFile(attachment.url);
                if (rawFile != null && rawFile.exists()) {
                    localPath = rawFile.getAbsolutePath();
                } else {
                    File thumbnailFile = FrescoImageLoader.getCacheFile(attachment.getUrl() + AvatarLoader.getSizeSuffix(1));
                    if (thumbnailFile != null && thumbnailFile.exists()) {
                        localPath = thumbnailFile.getAbsolutePath();
                    }
                }
            }
        }
        return localPath;
    }

    @Override
    public void destroy() {
        super.destroy();
        loaderThread.destroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The source must be non-null; it is reset before initViews reads its first page and position.
     */
    protected void setAttachmentSource(AttachmentProvider source) {
        this.attachmentSource = source;
        this.attachmentSource.reset();
    }

    protected void setCurrentAttachment(Attachment attachment) {
        this.currentAttachment = attachment;
    }

    protected void setShareBean(ImageBrowseShareBean shareBean) {
        this.shareBean = shareBean;
    }

    /**
     * Three paths: without finishActivity the fragment is popped at once; with it, the first call
     * releases the adapter's views and either animates back or finishes with a zoom-out, and later
     * calls do nothing.
     */
    public void exitPage() {
        MyLog.info(TAG, "LargePicViewTrace finish");
        if (deleteHeader != null) {
            deleteHeader.setVisibility(View.GONE);
        }
        if (finishActivity) {
            if (!finishing) {
                this.adapter.prepareExit();
                finishing = true;
                if (animatorSet != null) {
                    animatorSet.cancel();
                }
                this.adapter.releaseViews();
                // The return animation runs only for a non-GIF still on its starting page, where
                // the image matches the thumbnail; after a swipe the activity finishes with
                // zoom_out instead.
                if (getActivity() == null || (!isGif && currentPosition == adapter.getCurrentPosition())) {
                    postExitAnimation();
                } else {
                    getActivity().finish();
                    getActivity().overridePendingTransition(0, R.anim.zoom_out);
                }
            }
        } else {
            FragmentUtils.popFragmentImmediate(getActivity());
        }
    }

    @Override
    public boolean onBackPressed() {
        exitPage();
        // Back is always consumed here.
        return true;
    }

    /**
     * Needs currentAttachment and, outside the GIF path, shareBean to be non-null.
     */
    protected void initImageLayout() {
        isGif = BitmapUtils4.isGif(currentAttachment.getUrl());
        // A GIF skips the transition image: the pager is shown at once and imageView stays null.
        if (isGif) {
            rootContainer.setBackgroundColor(getResources().getColor(R.color.black));
            showWithoutAnimation();
            if (getActivity() != null) {
                getActivity().overridePendingTransition(R.anim.zoom_in, 0);
            }
            return;
        }
        imageView = new BaseImageView(getContext());
        if (!TextUtils.isEmpty(currentAttachment.getUrl())) {
            if (currentAttachment.getUrl().startsWith("http")) {
                // A remote image loads the small URL with the thumbnail URL as source, then reads
                // its real size from the Fresco cache.
                UriImageRequest imageRequest = new UriImageRequest(currentAttachment.getSmallUrl());
                imageRequest.setSourceUri(Uri.parse(currentAttachment.getThumbnailUrl()));
                if (isGif) {
                    imageRequest.setActualScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                } else {
                    imageRequest.setActualScaleType(ScalingUtils.ScaleType.FIT_XY);
                }
                imageRequest.setLocalOnly(false);
                imageRequest.setFailureImage(GlobalData.getApplication().getResources().getDrawable(R.drawable.image_placeholder_300));
                imageRequest.setPlaceholder(GlobalData.getApplication().getResources().getDrawable(R.drawable.image_placeholder_300));
                FrescoImageLoader.loadImage(imageView, imageRequest);
                // 获取缓存文件的宽高
                if (!TextUtils.isEmpty(currentAttachment.getUrl())) {
                    // The small image's cache file is tried first, then the thumbnail's.
                    File cacheFile = LargePicItemHolder.getCacheFileFromFresco(currentAttachment.getSmallUrl());
                    if (cacheFile == null || !cacheFile.exists()) {
                        cacheFile = LargePicItemHolder.getCacheFileFromFresco(currentAttachment.getThumbnailUrl());
                    }
                    if (cacheFile != null && cacheFile.exists()) {
                        int[] widthAndHeight = LargePicItemHolder.getImageSizeFromUri(Uri.fromFile(cacheFile));
                        currentAttachment.width = widthAndHeight[0];
                        currentAttachment.height = widthAndHeight[1];
                    }
                }
            } else if (currentAttachment.getUrl().startsWith("file")) {
                // A file URL is turned into a File; on a URISyntaxException the error is logged
                // and the size falls back to shareBean's.
                try {
                    URI uri = new URI(currentAttachment.getUrl());
                    File file = new File(uri);
                    if (file.exists()) {
                        currentAttachment.localPath = file.getAbsolutePath();
                        FileUri fileRequest = new FileUri(currentAttachment.localPath);
                        if (isGif) {
                            fileRequest.setActualScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                        } else {
                            fileRequest.setActualScaleType(ScalingUtils.ScaleType.FIT_XY);
                        }
                        fileRequest.setLocalOnly(false);
                        fileRequest.setFailureImage(GlobalData.getApplication().getResources().getDrawable(R.drawable.image_placeholder_300));
                        fileRequest.setPlaceholder(GlobalData.getApplication().getResources().getDrawable(R.drawable.image_placeholder_300));
                        FrescoImageLoader.loadImage(imageView, fileRequest);
                        int[] widthAndHeight = LargePicItemHolder.getImageSizeFromUri(Uri.fromFile(file));
                        currentAttachment.width = widthAndHeight[0];
                        currentAttachment.height = widthAndHeight[1];
                    }
                } catch (URISyntaxException e) {
                    MyLog.error(e);
                }
            }
        }

        imageWidth = shareBean.getWidth() != 0 ? shareBean.getWidth() : 320;
        imageHeight = shareBean.getHeight() != 0 ? shareBean.getHeight() : 320;
        // When no size is known, the thumbnail size is used, with the same 320 px fallback.
        if (currentAttachment.getWidth() == 0) {
            currentAttachment.setWidth((int) imageWidth);
            currentAttachment.setHeight((int) imageHeight);
        }
        // Height over width of the picture, e.g. 1000x500 gives 0.5.
        float scaledHeightRatio = currentAttachment.getHeight() / (currentAttachment.getWidth() * 1f);
        if (isGif) {
            imageHeight = imageWidth * scaledHeightRatio;
        }
        // Example: short side 1080 and thumbnail 270x135 with ratio 0.5 give fullScaleX 4,
        // scaledWidth 540 (the full-screen height) and fullScaleY 540/135 = 4.
        fullScaleX = ScreenUtils2.getScreenShortSide() / imageWidth;
        scaledWidth = scaledHeightRatio * ScreenUtils2.getScreenShortSide();
        fullScaleY = scaledWidth / imageHeight;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) imageWidth, (int) imageHeight);
        imageView.setLayoutParams(layoutParams);
        // Margins put the view exactly over the thumbnail at posX and posY; right and bottom are
        // the space left on screen.
        layoutParams.setMargins((int) shareBean.getPosX(), (int) shareBean.getPosY(), (int) ((ScreenUtils2.getScreenShortSide() - (shareBean.getPosX() + imageWidth))),
                (int) ((ScreenUtils2.getLegacyScreenHeight() - (shareBean.getPosY() + imageHeight))));
        rootContainer.addView(imageView);
        rootContainer.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        handler.postDelayed(new EnterAnimationTask(this), DELAY_INITVIEW_FOR_TRANSITION);
    }

    protected void prepareEnterAnimation() {
        // Moves the image centre to the screen centre, e.g. 1080/2 - (100 + 270/2) = 305.
        offsetX = ScreenUtils2.getScreenShortSide() / 2 - (shareBean.getPosX() + imageWidth / 2f);
        // The larger of scaled height and screen height is used, so an image taller than the
        // screen centres on its own height.
        offsetY = (scaledWidth > ScreenUtils2.getLegacyScreenHeight() ? scaledWidth : ScreenUtils2.getLegacyScreenHeight()) / 2 - (shareBean.getPosY
                () + imageHeight / 2f);
        runEnterAnimation();
    }

    private void runEnterAnimation() {
        galleryPager.setVisibility(View.VISIBLE);
        rootContainer.setBackgroundColor(getResources().getColor(R.color.black));

        animatorSet = new AnimatorSet();
        // Translation and scale run from the layout spot to full size, while pager and background
        // fade to 0.5 over 300 ms.
        animatorSet.playTogether(ObjectAnimator.ofFloat(imageView, "translationX", offsetX).setDuration(ANIM_DURATION),
                ObjectAnimator.ofFloat(imageView, "translationY", offsetY).setDuration(ANIM_DURATION),
                ObjectAnimator.ofFloat(galleryPager, "alpha", 0f, 0.1f, 0.2f, 0.5f).setDuration(ANIM_DURATION),
                ObjectAnimator.ofFloat(rootContainer, "alpha", 0f, 0.1f, 0.2f, 0.5f).setDuration(ANIM_DURATION),
                ObjectAnimator.ofFloat(imageView, "scaleX", 1f, fullScaleX).setDuration(ANIM_DURATION),
                ObjectAnimator.ofFloat(imageView, "scaleY", 1f, fullScaleY).setDuration(ANIM_DURATION)
        );
        animatorSet.addListener(new EnterAnimatorListener(this));
        animatorSet.start();
    }

    /**
     * Delayed through handler so the exit starts after the current frame's work; see
     * runExitAnimation.
     */
    protected void postExitAnimation() {
        handler.postDelayed(new ExitAnimationTask(this), DELAY_INITVIEW_FOR_TRANSITION);
    }

    public void cancelPendingCallbacks() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Reverses the enter animation in 100 ms: scales back to 1, moves to dragOffset and fades out.
     * Without shareBean or imageView, as after the GIF path, it hides and finishes at once.
     */
    final void runExitAnimation() {
        if (getActivity() == null) {
            return;
        }
        if (shareBean != null && imageView != null) {
            rootContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
            galleryPager.setAlpha(0);
            imageView.setVisibility(View.VISIBLE);
            AnimatorSet deSet = new AnimatorSet();
            deSet.playTogether(
                    ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0f).setDuration(ANIM_DURATION/3),
                    ObjectAnimator.ofFloat(imageView, "translationX", dragOffsetX).setDuration(ANIM_DURATION/3),
                    ObjectAnimator.ofFloat(imageView, "translationY", dragOffsetY).setDuration(ANIM_DURATION/3),
                    ObjectAnimator.ofFloat(imageView, "scaleX", fullScaleX, 1f).setDuration(ANIM_DURATION/3),
                    ObjectAnimator.ofFloat(imageView, "scaleY", fullScaleY, 1f).setDuration(ANIM_DURATION/3)
            );
            deSet.addListener(new ExitAnimatorListener(this));
            deSet.start();
        } else {
            hideAndFinish();
        }
    }

    /**
     * Does nothing once finishing, so it cannot reveal the pager during exit.
     */
    protected void showWithoutAnimation() {
        if (!finishing) {
            rootContainer.setVisibility(View.VISIBLE);
            rootContainer.setAlpha(1f);
            galleryPager.setVisibility(View.VISIBLE);
            galleryPager.setAlpha(1f);
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Finishes with no window transition, so nothing animates after the views are hidden.
     */
    protected void hideAndFinish() {
        rootContainer.setVisibility(View.GONE);
        galleryPager.setVisibility(View.GONE);
        if (getActivity() != null) {
            getActivity().finish();
            getActivity().overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onBackClick() {
        exitPage();
    }

    @Override
    public void onDeleteClick(int pos) {
        // Positions past the end of the list are ignored.
        if (pos >= attachments.size()) {
            return;
        }
        showDeleteDialog(pos);
    }

    private void showDeleteDialog(final int position) {
        if (getActivity() == null) {
            return;
        }
        // Not cancelable, so the dialog closes only through one of its two buttons.
        new MyAlertDialog.Builder(getActivity())
                .setMessage(R.string.preview_image_delete_tip)
                .setAutoDismiss(true)
                .setPositiveButton(R.string.ok_button, new DeleteConfirmListener(this, position))
                .setCancelable(false)
                .setNegativeButton(R.string.cancel_button, new DeleteCancelListener(this))
                .show();
    }
}
