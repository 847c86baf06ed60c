package com.xiaomi.channel.namecard.assit;

import android.app.Activity;
import android.content.Intent;

import com.base.app.GlobalData;

/**
 * The profile guide over the discovery list (RecommendFragment): shown and hidden on request,
 * and handed back the results of the guide screens it starts under its request codes.
 */
public class GuideHelper {
    public static final int REQUEST_PRIMARY = GlobalData.getRequestCode();
    public static final int REQUEST_SECONDARY = GlobalData.getRequestCode();
    public static final int REQUEST_TERTIARY = GlobalData.getRequestCode();
    public static final int REQUEST_QUATERNARY = GlobalData.getRequestCode();

    public interface Listener {
        void onGuideShown(boolean shown);

        void onGuideResult(int requestCode, Intent data);
    }

    private final Activity activity;
    private Listener listener;
    private boolean shown;

    public GuideHelper(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isShown() {
        return shown;
    }

    public void show() {
        shown = true;
        if (listener != null) {
            listener.onGuideShown(true);
        }
    }

    public void hide() {
        shown = false;
        if (listener != null) {
            listener.onGuideShown(false);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && listener != null) {
            listener.onGuideResult(requestCode, data);
        }
    }
}
