package com.xiaomi.mirec.view.common_recycler_layout;

import android.view.View;
import android.view.ViewStub;

/**
 * Switches a page between its states: 0 loading, 1 normal (content), 2 error, 3 empty. Each
 * state has a view, or a ViewStub inflated the first time the state is shown; any of them may be
 * null.
 */
public class LoadingStateDelegate {
    public static final int STATE_LOADING = 0;
    public static final int STATE_NORMAL = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_EMPTY = 3;

    private final View[] views = new View[4];
    private final ViewStub[] stubs = new ViewStub[4];
    private int viewState = -1;

    public LoadingStateDelegate(View normalView, ViewStub normalStub, View loadingView, ViewStub loadingStub,
                                View errorView, ViewStub errorStub, View emptyView, ViewStub emptyStub) {
        views[STATE_NORMAL] = normalView;
        stubs[STATE_NORMAL] = normalStub;
        views[STATE_LOADING] = loadingView;
        stubs[STATE_LOADING] = loadingStub;
        views[STATE_ERROR] = errorView;
        stubs[STATE_ERROR] = errorStub;
        views[STATE_EMPTY] = emptyView;
        stubs[STATE_EMPTY] = emptyStub;
    }

    /**
     * Shows the state's view and hides the others.
     *
     * @return the view of the state, or null when it has none (or the state is unknown)
     */
    public View setViewState(int state) {
        viewState = state;
        View shown = null;
        for (int i = 0; i < views.length; i++) {
            if (i == state) {
                shown = getView(i);
                if (shown != null) {
                    shown.setVisibility(View.VISIBLE);
                }
            } else if (views[i] != null) {
                views[i].setVisibility(View.GONE);
            }
        }
        return shown;
    }

    public int getViewState() {
        return viewState;
    }

    public void hideLoading() {
        if (views[STATE_LOADING] != null) {
            views[STATE_LOADING].setVisibility(View.GONE);
        }
    }

    /**
     * Shows the content again over whatever state was shown.
     */
    public void setNormalViewInVisible() {
        setViewState(STATE_NORMAL);
    }

    private View getView(int state) {
        if (views[state] == null && stubs[state] != null) {
            views[state] = stubs[state].inflate();
            stubs[state] = null;
        }
        return views[state];
    }
}
