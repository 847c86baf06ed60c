/*
 * A pop-up dialog of chat-creation choices, placed near the top right of the window by showAt.
 * onCreate inflates the layout and binds every option, and handleClick maps each tap to a numeric
 * type code passed to the listener. A tap elsewhere on the root dismisses the dialog. The listener
 * must be set before any option is tapped.
 */
package com.evteria.live.communication.chatthread.common.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.base.utils.display.ScreenUtils2;
import com.evteria.live.communication.R;

public class CreateChatDialog extends AlertDialog {
    private ItemClickListener listener;

    public interface ItemClickListener {
        void itemClick(int type);
    }

    public CreateChatDialog(Context context) {
        super(context, R.style.MyAlertDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_window_layout);
        bindClickListeners();
    }

    private void bindClickListeners() {
        // The root view shares the handler, but its id matches no option, so a tap on it falls
        // through to the dismiss branch.
        findViewById(R.id.dialog_root_view).setOnClickListener((v) -> {
            handleClick(v);
        });

        ((TextView) findViewById(R.id.create_group_chat)).setOnClickListener((v) -> {
            handleClick(v);
        });

        ((TextView) findViewById(R.id.create_snap_chat)).setOnClickListener((v) -> {
            handleClick(v);
        });

        ((TextView) findViewById(R.id.make_friends)).setOnClickListener((v) -> {
            handleClick(v);
        });

        ((TextView) findViewById(R.id.scan)).setOnClickListener((v) -> {
            handleClick(v);
        });

        setCanceledOnTouchOutside(true);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Codes are group chat 1, make friends 2, scan 3 and snap chat 6; the dialog stays open after
     * an option tap, since only the fallback branch dismisses.
     */
    private void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.create_group_chat) {
            listener.itemClick(1);
        } else if (id == R.id.make_friends) {
            listener.itemClick(2);
        } else if (id == R.id.scan) {
            listener.itemClick(3);
        } else if (id == R.id.create_snap_chat) {
            listener.itemClick(6);
        } else {
            dismiss();
        }
    }

    /**
     * Offsets the window 3 dp in from the right edge and down by titleBarBaseline pixels, because
     * TOP|RIGHT gravity makes x count from the right edge.
     */
    public void showAt(int titleBarBaseline) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = ScreenUtils2.dpToPx(3.0F);
        params.y = titleBarBaseline;
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        window.setAttributes(params); // 设置属性
    }
}
