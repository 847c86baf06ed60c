/*
 * Wraps an inflated tip view with a title and an icon; clicks on the whole view go to the listener
 * given at construction. setMode picks the icon and text. Modes 0 and 2 share the ear icon but
 * differ in text: 0 shows the current earphone mode and 2 a switch to earphone. Mode 1 shows the
 * speaker icon with a switch-to-speaker text. Visibility is set directly on the root through
 * setVisibilityState.
 */
package com.evteria.live.communication.chat.common.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evteria.live.communication.R;

public class EarphoneTipsView {
    private Context context;

    private View rootView;
    private View.OnClickListener listener;
    private TextView txtTitle;
    private ImageView imgIcon;

    private int mode;

    public EarphoneTipsView(Context context, View.OnClickListener listener) {
        this.context = context;
        this.listener = listener;
        // initViews attaches listener to the root, so listener must be assigned before this call.
        initViews();
    }

    /**
     * state is a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setVisibilityState(int state) {
        rootView.setVisibility(state);
    }

    public View getView() {
        return rootView;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Any other value is stored in mode but leaves the previous icon and text in place.
        switch (mode) {
            case 0:
                // The null checks guard against a layout that lacks these ids, since findViewById
                // returns null for a missing id.
                if (imgIcon != null) {
                    imgIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.chat_toast_icon_ear));
                }
                if (txtTitle != null) {
                    txtTitle.setText(R.string.current_earphone_mode);
                }
                break;
            case 1:
                if (imgIcon != null) {
                    imgIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.chat_toast_icon_speaker));
                }
                if (txtTitle != null) {
                    txtTitle.setText(R.string.switch_to_speaker);
                }
                break;
            case 2:
                if (imgIcon != null) {
                    imgIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.chat_toast_icon_ear));
                }
                if (txtTitle != null) {
                    txtTitle.setText(R.string.switch_to_earphone);
                }
                break;
        }
    }

    private void initViews() {
        // Inflated without a parent, so the caller must add getView() to a container, and the
        // root's layout_ attributes from the XML are not applied until then.
        View v = LayoutInflater.from(context).inflate(R.layout.earphone_tips_view, null, false);
        rootView = v;
        txtTitle = (TextView) v.findViewById(R.id.txt_title);
        imgIcon = (ImageView) v.findViewById(R.id.img_icon);
        v.setOnClickListener(listener);
    }
}
