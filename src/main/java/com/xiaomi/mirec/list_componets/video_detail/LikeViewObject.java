/*
 * Shared like-button behaviour for list rows. Subclasses point likeTv, likeIv and optionally
 * likeLayout at their views, then seed liked and likeCount from their data. On a tap, toggleLike
 * flips the state and the count and hands the new values to toggleModel for the subclass to store.
 * It then redraws through handle, which plays a scale animation on likeIv only when a like is
 * added.
 */
package com.xiaomi.mirec.list_componets.video_detail;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.utils.AnimateUtils;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

public abstract class LikeViewObject<V extends RecyclerView.ViewHolder> extends ViewObject<V> {

    public TextView likeTv;
    public ImageView likeIv;
    public LinearLayout likeLayout;
    /**
     * Created lazily by startAnim and reused for every later like animation.
     */
    public ObjectAnimator animator;
    public boolean liked;
    public int likeCount;

    public LikeViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void toggleLike(boolean showAnimation) {
        toggleLike(showAnimation, "");
    }

    /**
     * Example: liked false with count 5 becomes liked true with count 6, and a second tap returns
     * to false and 5. toggleModel runs before handle, so the subclass stores the new values before
     * the views are redrawn.
     */
    public void toggleLike(boolean showAnimation, String likeZeroDefaultText) {
        liked = !liked;
        if (liked) {
            likeCount++;
        } else {
            likeCount--;
        }
        toggleModel();
        handle(showAnimation, likeZeroDefaultText);
    }

    public abstract void toggleModel();

    public void handle(boolean showAnimation, String likeZeroDefaultText) {
        int selectedColor = getContext().getResources().getColor(R.color.news_feedback_tag_selected);
        int unSelectedColor = getContext().getResources().getColor(R.color.news_feedback_tag_unselected);
        // A count of zero or below shows likeZeroDefaultText instead of a number.
        likeTv.setText(likeCount > 0 ? String.valueOf(likeCount) : likeZeroDefaultText);
        likeTv.setTextColor(liked ? selectedColor : unSelectedColor);
        likeIv.setImageResource(liked ? R.drawable.like_red :  R.drawable.like_stroke_black);
        // Subclasses that never assign likeLayout skip the background change.
        if (likeLayout != null) {
            likeLayout.setBackgroundResource(liked ? R.drawable.item_news_feedback_selected : R.drawable.item_news_feedback);
        }
        // Removing a like only redraws and never animates.
        if (liked && showAnimation) {
            startAnim();
        }
    }

    public void setSupportEnable(boolean enable) {
        likeIv.setEnabled(enable);
    }

    public void startAnim() {
        if (animator == null) {
            animator = ObjectAnimator.ofPropertyValuesHolder(likeIv, AnimateUtils.getScaleX(), AnimateUtils.getScaleY());
            animator.setDuration(400);
        }
        // Cancelling first restarts the scale from the beginning on quick repeated likes.
        // setTarget keeps the animation on the current likeIv if that field was reassigned by a
        // later bind.
        if (animator.isRunning()) {
            animator.cancel();
        }
        animator.setTarget(likeIv);
        animator.start();
    }
}
