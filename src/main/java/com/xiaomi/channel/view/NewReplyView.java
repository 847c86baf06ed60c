package com.xiaomi.channel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.micommunity.view.ReplyView;

import java.util.ArrayList;

/**
 * The reply bar of a feed's detail page: the community reply bar, whose host only sends, @s
 * people and likes.
 */
public class NewReplyView extends ReplyView {

    public interface JumpListener {
        void sendReplyEvent();

        void clickAtPeople();

        void clickLike();
    }

    public NewReplyView(Context context) {
        super(context);
    }

    public NewReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setJumpListener(final JumpListener listener) {
        setJumpListener(new OnBtnClickListener() {
            @Override
            public void sendReplyEvent() {
                listener.sendReplyEvent();
            }

            @Override
            public void clickAtPeople() {
                listener.clickAtPeople();
            }

            @Override
            public void clickLike() {
                listener.clickLike();
            }

            @Override
            public void clickComment() {
            }

            @Override
            public void clickAddToFavorite() {
            }

            @Override
            public void onAddPic() {
            }

            @Override
            public void onRemove(String path) {
            }

            @Override
            public void onPreview(View view, int positon, ArrayList<MediaItem> array) {
            }
        });
    }

    /**
     * Hides the keyboard and the panels when the page goes away.
     */
    public void destory() {
        clearEditTextFocus();
        hideExtraPanel();
    }
}
