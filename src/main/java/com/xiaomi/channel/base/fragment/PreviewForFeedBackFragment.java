/*
 * Shows one image, read from a file path given in the fragment arguments, in a zoomable view, with
 * an optional delete bar. bindView reads the arguments, sets up the delete bar, and starts a
 * background load. The loaded bitmap is kept in bigImage until destroy cancels the load and
 * recycles it. Pressing delete sends EXTRA_DELETE=true to the registered listener and then pops
 * the fragment, while tapping the image just removes it. openFragment is the entry point: it adds
 * the fragment and registers the listener.
 */
package com.xiaomi.channel.base.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.app.GlobalData;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.image.BitmapUtils4;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.utils.FragmentNaviUtils;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 功能：查看大图
 */
public class PreviewForFeedBackFragment extends MyRxFragment implements View.OnClickListener {
    private static final String TAG = "PreviewFragment";
    /**
     * These argument keys are read in bindView. If a key is absent, the delete bar is shown and
     * big mode is true.
     */
    public static final String PREVIEW_PATH = "image_preview_path";//大图路径
    public static final String EXTRA_DELETE_VISIABLE = "delete_visiable";// 删除是否可见
    public static final String IMAGE_TYPE = "image_type";// 大图还是缩略图
    /**
     * This is the request code that openFragment passes to initDataResult together with the
     * listener.
     */
    public static final int REQUEST_VIEW_BIG_PHOTO = 100;// 查看大图

    public static final String EXTRA_DELETE = "delete_image";

    SubsamplingScaleImageView touchView;
    LinearLayout deleteContainer;
    RelativeLayout rootLayout;
    /**
     * Assigned once, when the class loads, from GlobalData.nextSequence(), and returned by
     * getRequestCode.
     */
    public static final int REQUEST_CODE = GlobalData.nextSequence();
    private ImageView mBackButton;
    /**
     * Holds the bitmap delivered by the load. The fragment keeps it in a field so that destroy can
     * recycle it.
     */
    Bitmap bigImage;
    private Subscription mLoadSubscription;

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.big_image_preview, container, false);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The subscription is cancelled before the bitmap is recycled, so a load still running
        // cannot deliver a new bitmap on the main thread afterwards.
        if (mLoadSubscription != null) {
            mLoadSubscription.unsubscribe();
            mLoadSubscription = null;
        }
        if (bigImage != null) {
            bigImage.recycle();
            bigImage = null;
        }
    }

    @Override
    protected void bindView() {
        touchView = (SubsamplingScaleImageView) mRootView
                .findViewById(R.id.big_image);
        rootLayout = (RelativeLayout) mRootView
                .findViewById(R.id.preview_container);
        deleteContainer = (LinearLayout) mRootView
                .findViewById(R.id.delete_container);
        String path = null;
        boolean deleteAble = true;
        // Only logged below; it does not change how the image is loaded or shown.
        boolean isBigMode = true;

        Bundle bundle = getArguments();
        if (bundle != null) {
            path = bundle.getString(PREVIEW_PATH);
            deleteAble = bundle.getBoolean(EXTRA_DELETE_VISIABLE, true);
            isBigMode = bundle.getBoolean(IMAGE_TYPE, true);
        }
        MyLog.a(TAG + " bindView path : " + path);
        MyLog.a(TAG + " bindView deleteAble : " + deleteAble);
        MyLog.a(TAG + " bindView isBigMode : " + isBigMode);
        ImageView deleteButton = (ImageView) mRootView
                .findViewById(R.id.btn_delete);
        if (!deleteAble) {
            deleteContainer.setVisibility(View.GONE);
        } else {
            // When delete is allowed, the image is moved down 20dp and the background is set to
            // black.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) touchView
                    .getLayoutParams();
            params.topMargin = ScreenUtils2.dpToPx(20.0F);
            touchView.setLayoutParams(params);
            deleteContainer.setVisibility(View.VISIBLE);
            rootLayout.setBackgroundColor(getResources().getColor(
                    R.color.color_black));
            deleteButton.setOnClickListener(this);
        }

        // Copied into a final local so the anonymous OnSubscribe can capture it.
        final String finalPath = path;
        mLoadSubscription = Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                // loadBitmap runs on a computation thread. A null result is dropped by the filter,
                // so onNext only sees real bitmaps, and a missing image leaves the view empty.
                subscriber.onNext(BitmapUtils4.loadBitmap(finalPath));
                subscriber.onCompleted();
            }
        })
                .filter((t) -> {
                    return t != null;
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // Runs on the main thread because of observeOn. The field takes ownership
                        // so that destroy can recycle the bitmap.
                        bigImage = bitmap;
                        touchView.setImage(ImageSource.bitmap(bitmap));
                    }
                });

        // Tapping the image closes the preview the same way as the back key.
        touchView.setOnClickListener((v) -> {
            onBackPressed();
        });
    }

    @Override
    public boolean onBackPressed() {
        FragmentNaviUtils.removeFragment(this);
        // Returning true marks the back press as handled.
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_delete) {
            // The result carries only the EXTRA_DELETE flag; the listener decides what to remove.
            Bundle data = new Bundle();
            data.putBoolean(EXTRA_DELETE, true);
            if (mDataListener != null) {
                mDataListener.onFragmentResult(mRequestCode,
                        BaseAppActivity.RESULT_OK, data);
            }
            // The listener is notified first, then the fragment leaves the stack.
            FragmentNaviUtils.popFragmentFromStack(getActivity());
        }
    }

    /**
     * 一个启动本Fragment的通用方法。
     *
     * @param activity 一个BaseAppActivity的实例
     * @param listener 监听返回的参数
     */
    public static void openFragment(BaseAppActivity activity, FragmentResultListener listener, Bundle bundle) {
        // Hides the keyboard, then adds this fragment to main_act_container with the given bundle
        // as its arguments.
        KeyboardUtils.hideKeyboardDelayed(activity);
        BaseFragment fragment = FragmentNaviUtils.addFragment(activity,
                R.id.main_act_container, PreviewForFeedBackFragment.class, bundle,
                true, true, true);
        // The listener is attached only if addFragment returned an instance of this class; a null
        // or a different result is skipped.
        if (listener != null && fragment instanceof PreviewForFeedBackFragment) {
            ((PreviewForFeedBackFragment) fragment)
                    .initDataResult(REQUEST_VIEW_BIG_PHOTO, listener);
        }
    }
}
