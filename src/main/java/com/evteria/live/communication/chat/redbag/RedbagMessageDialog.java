/*
 * Shows a bottom-anchored dialog with a text field and cancel and send views for leaving a message
 * on a red packet. A MaxLengthTextWatcher on the field caps the input. Send hands the text to the
 * listener given by setSendListener, and cancel only dismisses. When the window is detached, the
 * text is cleared, the watcher is removed and the dismiss callback runs.
 */
package com.evteria.live.communication.chat.redbag;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.base.utils.display.ScreenUtils2;
import com.evteria.live.communication.R;

public class RedbagMessageDialog extends Dialog {
    EditText contentEdit;
    View.OnClickListener sendListener;
    private Context context;
    private DismissCallback dismissCallback;
    private TextView cancelView;
    private TextView sendView;
    /**
     * One watcher instance is created per dialog, so the same object can be added and removed
     * across attach and detach.
     */
    private TextWatcher textWatcher = new MaxLengthTextWatcher(this);

    public RedbagMessageDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated with the constructor's context and no parent.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_message, null, false);
        setContentView(view);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The width is the screen's short side minus 16dp, so the dialog keeps the same width in
        // either orientation.
        layoutParams.width = ScreenUtils2.getScreenShortSide() - ScreenUtils2.dpToPx(16.0f);
        window.setAttributes(layoutParams);

        contentEdit = (EditText) view.findViewById(R.id.message_content);
        // contentEdit is set here, so the other methods that use it depend on onCreate having run.
        contentEdit.addTextChangedListener(textWatcher);

        cancelView = (TextView) view.findViewById(R.id.cancel);
        sendView = (TextView) view.findViewById(R.id.send);

        cancelView.setOnClickListener(new CancelClickListener(this));
        sendView.setOnClickListener(new SendClickListener(this));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (contentEdit != null) {
            // Adds the watcher back after an earlier detach removed it, so a dialog shown again
            // still caps its length.
            contentEdit.addTextChangedListener(textWatcher);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clearing happens while the watcher is still attached, so the next show starts with an
        // empty field.
        contentEdit.getText().clear();
        removeTextWatcher();
        contentEdit.clearFocus();

        // This runs on detach, not through Dialog's own dismiss listener, so it fires whenever the
        // window goes away.
        if (dismissCallback != null) dismissCallback.onDismiss();
    }

    private void removeTextWatcher() {
        if (contentEdit != null) contentEdit.removeTextChangedListener(textWatcher);
    }

    public void setSendListener(View.OnClickListener clickListener) {
        sendListener = clickListener;
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * Implemented by RedbagDialogDismissListener, which hides the keyboard.
     */
    public interface DismissCallback {
        void onDismiss();
    }
}
