package com.mi.live.data.repository.model;

import com.base.core.ComponentBase;

public abstract class UiTypedModel extends ComponentBase {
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
