package com.mi.live.data.repository.model;

import com.base.core.ComponentBase;

import java.io.Serializable;

/**
 * A list item model with the ui type its row is drawn with. Serializable, as the feed models'
 * fields are, so a feed list keeps its items and their ui types in a file (the feed list's first
 * page cache in GetBroadcastPresenter).
 */
public abstract class UiTypedModel extends ComponentBase implements Serializable {
    /**
     * Tag is the runtime subclass's simple name, not this class's.
     */
    protected final String TAG = getClass().getSimpleName();

    protected int mUiType;

    public int getUiType() {
        return mUiType;
    }

    public void setUiType(int uiType) {
        mUiType = uiType;
    }
}
