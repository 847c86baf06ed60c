/*
 * A tip dialog with a title, a content text, a close button and a confirm button, built on
 * BaseDialog. The constructor inflates the layout and wires both buttons. Callers chain the
 * setters to fill in the texts, then call show(Callback). Each button click notifies that callback
 * and then dismisses the dialog.
 */
package com.xiaomi.mirec.view.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.utils.ScreenUtils;
import com.xiaomi.mirec.utils.ViewUtils;

/**
 * 通用提示弹窗
 */
public class CommonTipDialog extends BaseDialog {

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvConfirm;

    /**
     * Read at click time, so only the callback from the latest show(Callback) is notified; a plain
     * show() leaves it unchanged.
     */
    private Callback callback;

    public CommonTipDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_common_tip);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);

        // Backgrounds are generated in code from a color and a dp2px size: 7dp for the whole card
        // and 18dp for the confirm button.
        mRootView.setBackground(ViewUtils.generateGradientDrawable(0xffffffff, ScreenUtils.dp2px(7)));
        tvConfirm.setBackground(ViewUtils.generateGradientDrawable(0xffd60001, ScreenUtils.dp2px(18)));

        final CommonTipDialog dialog = this;

        findViewById(R.id.btn_close).setOnClickListener(v -> {
            if (callback != null) {
                callback.onClose();
            }
            dialog.dismiss();
        });

        // Confirm and close follow the same order: the callback runs first, then the dialog is
        // dismissed.
        tvConfirm.setOnClickListener(v -> {
            if (callback != null) {
                callback.onConfirm();
            }
            dialog.dismiss();
        });
    }

    public CommonTipDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public CommonTipDialog setContent(String content) {
        tvContent.setText(content);
        return this;
    }

    public CommonTipDialog setContentWidth(int width) {
        // Sets the width on the existing layout params object and skips the change when the view
        // has none.
        ViewGroup.LayoutParams lp = tvContent.getLayoutParams();
        if (lp != null) {
            lp.width = width;
        }
        return this;
    }

    public CommonTipDialog setButtonText(String text) {
        tvConfirm.setText(text);
        return this;
    }

    public void show(Callback callback) {
        this.callback = callback;
        super.show();
    }

    public interface Callback {
        void onClose();
        void onConfirm();
    }

}
