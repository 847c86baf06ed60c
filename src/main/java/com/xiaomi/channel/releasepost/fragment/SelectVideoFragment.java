/*
 * Lists local videos in LocalVideoView and, when one is picked, checks its file size on an io
 * thread before opening PlayVideoFragment with the path and duration. Files of 2 GiB or more get a
 * toast instead. The fragment also switches the activity window out of fullscreen when it is on
 * top of the fragment stack and back into fullscreen when covered. The re-select flag from its
 * arguments is passed on to PlayVideoFragment.
 */
package com.xiaomi.channel.releasepost.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.trello.rxlifecycle.FragmentEvent;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.fragment.BaseFragment;
import com.xiaomi.channel.base.fragment.MyRxFragment;
import com.xiaomi.channel.postdetail.fragment.IComponentFragment;
import com.xiaomi.channel.releasepost.listener.SelectVideoListener;
import com.xiaomi.channel.releasepost.view.LocalVideoView;
import com.xiaomi.channel.utils.FragmentNaviUtils;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SelectVideoFragment extends MyRxFragment implements IComponentFragment {

    /**
     * Argument key read in bindView and written back into the bundle handed to PlayVideoFragment.
     */
    public final static String IS_JUMP_FROM_RESELECT_VIDEO_FRAGMENT = "is_from_reselect_video_fragment";
    public final static int REQUEST_CODE_RESELECT_VIDEO = GlobalData.nextSequence();

    private LocalVideoView mLocalView;
    private BackTitleBar mTitleBar;

    private boolean mIsReSelect;//当前是从重选视频fragment跳过来的

    @Override
    public int getRequestCode() {
        // Returns the code set through initDataResult, which openFragment sets to
        // REQUEST_CODE_RESELECT_VIDEO.
        return mRequestCode;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.select_video_fragment, container, false);
    }

    @Override
    protected void bindView() {
        // Requires arguments to be set before the view is bound; a missing key reads as false.
        mIsReSelect = getArguments().getBoolean(IS_JUMP_FROM_RESELECT_VIDEO_FRAGMENT);

        mTitleBar = $(R.id.title_bar);
        mTitleBar.getCenterTitleTv().setText(R.string.select_video_center_title);
        mTitleBar.getCenterTitleTv().setVisibility(View.VISIBLE);

        mTitleBar.getBackBtn().setVisibility(View.GONE);
        mTitleBar.getRightTextBtn().setText(R.string.select_video_cancel_title);
        mTitleBar.getRightTextBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mLocalView = $(R.id.local_view);
        mLocalView.setSelectListener(new SelectVideoListener() {
            @Override
            public void selectVideo(String path, long duration) {
                tryToSelectVideo(path, duration);
            }
        });
        // Loading starts after the listener is set, so every pick goes through tryToSelectVideo.
        mLocalView.loadVideo();

    }



    /**
     * The trailing l makes the product long; in int arithmetic 2^31 would overflow to a negative
     * number. The limit is 2,147,483,648 bytes. An empty path or a missing file returns false and
     * is let through.
     */
    protected boolean judgeBigFile(String filePath){
        if(!TextUtils.isEmpty(filePath)){
            File file = new File(filePath);
            if(file.exists()){
                return file.length() >= 2 * 1024 * 1024 * 1024l;
            }
        }

        return false;
    }

    /**
     *  点击使用，判断是否可用
     */
    public void tryToSelectVideo(final String path, final long duration){
        // Emits one Boolean from an io thread and handles it on the main thread; the subscription
        // is dropped at DESTROY so no toast or navigation follows a destroyed fragment. An error
        // produces neither.
        Observable.create(new Observable.OnSubscribe<Boolean>(){

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(judgeBigFile(path));
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Boolean>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean bigFile) {
                        if(bigFile){
                            ToastHelper2.showTextLegacy(GlobalData.getApplication(),
                                    getResources().getString(R.string.video_file_too_big_tips));
                        }else {
                            jumpToPlayVideoFragment(path, duration);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Reuses this fragment's own arguments bundle when present, so the keys added here also appear
     * in its arguments; a new bundle is made only when there are none.
     */
    final void jumpToPlayVideoFragment(String path, long duration) {
        Bundle bundle = getArguments();
        if(bundle == null){
            bundle = new Bundle();
        }

        bundle.putString("local_url", path);
        bundle.putLong("video_duration", duration);
        bundle.putBoolean(IS_JUMP_FROM_RESELECT_VIDEO_FRAGMENT, mIsReSelect);
        PlayVideoFragment.openFragment((BaseActivity) getActivity(), R.id.main_act_container, mDataListener, bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the video view along with the fragment's view.
        mLocalView.destroy();
    }

    final void finish() {
        getActivity().finish();
    }

    @Override
    public void onTopInStack() {
        MyLog.infoWithTag(this.TAG , "onTopInStack");
        // On top of the stack the window leaves fullscreen, so the title bar and status bar show.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onBackInStack() {
        MyLog.infoWithTag(this.TAG , "onBackInStack");
        // When another fragment covers this one, the window goes fullscreen.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void openFragment(BaseActivity baseAct, int containerId, FragmentResultListener listener, Bundle bundle) {
        BaseFragment fragment = FragmentNaviUtils.addFragment(baseAct,
                containerId,
                SelectVideoFragment.class,
                bundle,
                true,
                false,
                null,
                true);
        // Registers the listener under REQUEST_CODE_RESELECT_VIDEO, then sets the same bundle as
        // the fragment's arguments.
        fragment.initDataResult(REQUEST_CODE_RESELECT_VIDEO, listener);
        fragment.setArguments(bundle);
    }

}
