/*
 * Inflates the follow tips layout and wires its follow button, close button and root to
 * package-level listeners that read this object's fields. setData stores the thread details that
 * the follow click posts, and setListener supplies the receiver of close clicks.
 */
package com.evteria.live.communication.chat.common.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evteria.live.communication.R;

public class FollowTipsView {
    View rootView;
    ImageView closeButton;
    TextView followButton;

    /**
     * Null until setListener is called; close clicks then do nothing.
     */
    FollowTipsListener listener;

    /**
     * These five fields are shared with FollowButtonClickListener and are only ever set together
     * through setData.
     */
    long uid;
    int type;
    String name;
    long time;
    String content;


    public FollowTipsView(Context context) {
        initViews(context);
    }

    public View getView() {
        return rootView;
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.chat_message_follow_tips_view, null, false);
        closeButton = (ImageView) rootView.findViewById(R.id.close_iv);
        followButton = (TextView) rootView.findViewById(R.id.follow_btn);

        followButton.setOnClickListener(new FollowButtonClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
        // The root gets a no-op listener so taps on the tip's background are consumed there.
        rootView.setOnClickListener(new EmptyClickListener(this));
    }

    public void setListener(FollowTipsListener listener) {
        this.listener = listener;
    }

    public void setData(long uid, int type, String name, long time, String content) {
        this.uid = uid;
        this.type = type;
        this.name = name;
        this.time = time;
        this.content = content;
    }

    public interface FollowTipsListener {
        /**
         * The close button always reports -1 as the reason.
         */
        void onClose(int reason);
    }
}
