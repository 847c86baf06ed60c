package com.xiaomi.channel.releasepost.view;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * A RelativeLayout that is also an {@link IRxView}: streams bound with bindUntilEvent end when the
 * view is destroyed or leaves the window.
 */
public class RxRelativeLayout extends RelativeLayout implements IRxView {

    private final PublishSubject<Object> mDestroySubject = PublishSubject.create();

    public RxRelativeLayout(Context context) {
        super(context);
    }

    public RxRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RxRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V $(@IdRes int id) {
        return (V) findViewById(id);
    }

    @Override
    public <T> Observable.Transformer<T, T> bindUntilEvent() {
        return observable -> observable.takeUntil(mDestroySubject);
    }

    /**
     * Ends every stream bound to this view.
     */
    public void destroy() {
        mDestroySubject.onNext(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroy();
    }
}
