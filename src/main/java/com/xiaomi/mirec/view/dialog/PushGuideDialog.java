/*
 * A guide dialog that ignores touches outside it; its acknowledge text and its close icon both
 * only dismiss it.
 */
package com.xiaomi.mirec.view.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mirec.R;

public class PushGuideDialog extends BaseDialog {

    public PushGuideDialog(Context context) {
        super(context);
        initUI();
    }

    private void initUI() {
        setContentView(R.layout.dialog_push_guide);
        final PushGuideDialog dialog = this;
        // A null background replaces the base background that BaseDialog set.
        setBackgroundDrawable(null);
        setCanceledOnTouchOutside(false);
        TextView tvHasKnown = (TextView) mRootView.findViewById(R.id.tv_has_known);
        ImageView ivClose = (ImageView) mRootView.findViewById(R.id.iv_close);
        tvHasKnown.setOnClickListener(v -> dialog.dismiss() );
        ivClose.setOnClickListener(v -> dialog.dismiss());
    }

}
