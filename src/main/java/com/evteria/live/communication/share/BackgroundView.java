package com.evteria.live.communication.share;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.base.activity.lifecycle.ActivityLifecycleCallback;
import com.base.image.fresco.BaseImageView;
import com.mi.live.data.avatar.AvatarLoader;
import com.evteria.live.communication.R;

public class BackgroundView extends BaseImageView implements ActivityLifecycleCallback {
    private boolean canEdit;
    private String bgUrl = null;
    private boolean isLoaded = false;

    public BackgroundView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.canEdit = true;
        this.setupView();
    }

    public void setBgUrl(String bgUrl) {
        if (TextUtils.isEmpty(bgUrl)) {
            return;
        }
        if (bgUrl.startsWith("http")) {
            AvatarLoader.load(this, bgUrl, false, R.color.background_default_color);
        } else {
            AvatarLoader.load(this, bgUrl, false);
        }
    }

    private void setupView() {
        AvatarLoader.load(this, "", false, R.color.background_default_color);
        this.setOnClickListener(new BackgroundClickListener(this));
    }

    public Activity getActivity() {
        if (this.getContext() instanceof Activity) {
            return (Activity) this.getContext();
        } else if (this.getContext() instanceof ContextWrapper) {
            return (Activity) ((ContextWrapper) this.getContext()).getBaseContext();
        }
        return null;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }
}
