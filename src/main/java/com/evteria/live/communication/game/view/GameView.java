package com.evteria.live.communication.game.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The result view shown over the game when a round ends: the score of this round, the score
 * played before, and one action button (wait for / accept the next invite) whose text the game
 * screen counts down.
 */
public class GameView {
    /**
     * Told when the action button is clicked, with the view's current type (0 waiting for the
     * opponent, 1 the opponent's invite can be accepted).
     */
    public interface Listener {
        void onActionClick(int type);
    }

    private final LinearLayout root;
    private final TextView scoreView;
    private final TextView infoView;
    private final Button actionButton;
    private Listener listener;
    private int type = 0;

    public GameView(Context context) {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xcc000000);
        root.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        root.setClickable(true);

        scoreView = new TextView(context);
        scoreView.setTextColor(Color.WHITE);
        scoreView.setTextSize(36);
        scoreView.setGravity(Gravity.CENTER);
        root.addView(scoreView);

        infoView = new TextView(context);
        infoView.setTextColor(Color.WHITE);
        infoView.setGravity(Gravity.CENTER);
        root.addView(infoView);

        actionButton = new Button(context);
        actionButton.setOnClickListener(this::onActionClick);
        root.addView(actionButton);
    }

    private void onActionClick(View v) {
        if (listener != null) {
            listener.onActionClick(type);
        }
    }

    public View getView() {
        return root;
    }

    public Button getActionButton() {
        return actionButton;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * @param uuid     the opponent
     * @param avatarTs the opponent's avatar time stamp
     * @param curScore the score played before this round
     * @param score    the score of this round
     * @param fromPk   whether the game was started from a PK
     */
    public void setData(long uuid, long avatarTs, long curScore, long score, boolean fromPk) {
        scoreView.setText(String.valueOf(score));
        infoView.setText(curScore > 0 ? String.valueOf(curScore) : "");
    }
}
