/*
 * One page of the background preview pager, showing either a single image or an empty label that
 * retries. The pager builds it with the owning PreviewBackgroundActivity and its page index.
 * updateItem chooses how to show an item: the default resource, a local file, a placeholder, or a
 * download. Local files go through BitmapOnSubscribe, BitmapLoadAction and ErrorIgnoreAction on an
 * IO thread. Whenever this page is the pager's current item, it also tells the activity whether to
 * show the operation bar.
 */
package com.evteria.live.communication.background;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evteria.live.communication.R;
import com.evteria.live.communication.background.download.BackgroundDownloader;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PreviewBackgroundView extends RelativeLayout {
    /**
     * Set only by the four-argument constructor, and the other constructors also leave the child
     * views null.
     */
    PreviewBackgroundActivity activity;
    SimpleDraweeView imageView;
    /**
     * Page index, compared with the pager's current item so that only the visible page drives the
     * activity's operation bar.
     */
    int position;
    private TextView emptyView;

    /**
     * One downloader per view, created in the four-argument constructor and used for remote items.
     */
    private BackgroundDownloader backgroundLoader;

    /**
     * The last item passed to updateItem while this page was current, which the empty label
     * downloads again on retry.
     */
    BackgroundImageItem2 selectedItem;

    public PreviewBackgroundView(Context context) {
        super(context);
    }

    public PreviewBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * initView inflates the layout and finds the child views before activity and position are
     * assigned.
     */
    public PreviewBackgroundView(Context context, BaseActivity activity, int position) {
        super(context);
        initView(context);
        this.activity = (PreviewBackgroundActivity) activity;
        this.position = position;

        backgroundLoader = new BackgroundDownloader();
    }

    private void initView(Context context) {
        inflate(context, R.layout.preview_background_gallery_item, this);
        imageView = (SimpleDraweeView) findViewById(R.id.image_view);
        emptyView = (TextView) findViewById(R.id.empty_tv);
        // Tapping the empty label retries the download of selectedItem, but only when this page is
        // current.
        emptyView.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * A downloaded item is shown at screen size through Fresco with the empty label hidden.
     * Otherwise the empty label replaces the image. On the current page this also sets the
     * operation bar and passes the item to the activity.
     */
    public void showItem(BackgroundImageItem2 item) {
        if (item.isDownloaded) {
            FrescoImageLoader.display(imageView, ImageRequestBuilder
                    .fromUrl(item.getDisplayPath())
                    .setWidth(activity.getWindowManager().getDefaultDisplay().getWidth())
                    .setHeight(activity.getWindowManager().getDefaultDisplay().getHeight())
                    .setPlaceholderScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP)
                    .build());
            imageView.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);

            if (this.position == activity.viewPager.getCurrentItem()) {
                activity.setOperationBarVisible(true);
                activity.showItem(item);
            }
        } else {
            emptyView.setVisibility(VISIBLE);
            imageView.setVisibility(GONE);

            if (this.position == activity.viewPager.getCurrentItem()) {
                activity.setOperationBarVisible(false);
            }
        }
    }

    /**
     * Loads a local file off the main thread: the cache lookup or decode runs on Schedulers.io(),
     * the result is shown on the main thread and errors are dropped.
     */
    private void loadLocalBitmap(String path) {
        /**
         * 从缓存获取Bitmap
         */
        getContext();
        Observable.create(new BitmapOnSubscribe(this, path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BitmapLoadAction(this, path), new ErrorIgnoreAction(this));
    }


    /**
     * Records item.url in the activity's selectedPaths, shows the image view and hides the bar on
     * the current page. It then starts the download through backgroundLoader with this view as the
     * second argument.
     */
    public void onItemDownloaded(BackgroundImageItem2 item) {
        activity.selectedPaths.add(item.url);
        imageView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);

        if (this.position == activity.viewPager.getCurrentItem()) {
            activity.setOperationBarVisible(false);
        }
        backgroundLoader.download(item, this);
    }

    /**
     * Checks four cases in order. The default local item shows the built-in default drawable. An
     * existing file at the display path loads through loadLocalBitmap. A missing local file shows
     * a placeholder and hides the bar. A missing remote file shows the same placeholder and starts
     * a download.
     */
    public void updateItem(BackgroundImageItem2 item) {
        // For a remote item that is not downloaded this is the url, so the exists check below
        // tests the url as a file path.
        String localPath = item.getDisplayPath();
        String remoteUrl = item.url;
        if (this.position == activity.viewPager.getCurrentItem()) {
            // selectedItem changes only while this page is current, so a retry uses the item last
            // shown here.
            selectedItem = item;
            activity.setOperationBarVisible(true);
        }
        if (item.flag == BackgroundImageItem2.FLAG_LOCAL && item.isDefault) {
            ImageRequest displayRequest = ImageRequestBuilder.fromResourceId(R.drawable.system_bg_default).build();
            FrescoImageLoader.display(imageView, displayRequest);
        } else if (new File(localPath).exists()) {
            loadLocalBitmap(localPath);
        } else if (item.flag == BackgroundImageItem2.FLAG_LOCAL) {
            // The placeholder is half the screen's short side by half its height and centred, not
            // cropped. For example, a 1080 by 1920 screen gives 540 by 960.
            FrescoImageLoader.display(imageView, ImageRequestBuilder
                    .fromResourceId(R.drawable.preview_default_pictures)
                    .setWidth(ScreenUtils2.getScreenShortSide() / 2)
                    .setHeight(ScreenUtils2.getScreenHeight() / 2)
                    .setPlaceholderScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER)
                    .build());
            if (this.position == activity.viewPager.getCurrentItem()) {
                activity.setOperationBarVisible(false);
            }
        } else {
            FrescoImageLoader.display(imageView, ImageRequestBuilder
                    .fromResourceId(R.drawable.preview_default_pictures)
                    .setWidth(ScreenUtils2.getScreenShortSide() / 2)
                    .setHeight(ScreenUtils2.getScreenHeight() / 2)
                    .setPlaceholderScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER)
                    .build());
            onItemDownloaded(item);
        }
    }

}
