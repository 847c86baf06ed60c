package com.xiaomi.channel.ui.conversation;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.avatar.AvatarLoader;
import com.xiaomi.channel.R;
import com.xiaomi.channel.dao.Conversation;
import com.xiaomi.channel.data.Buddy;

/**
 * One row of the conversation lists (ConversationListAdapter): avatar, name, the latest message,
 * time and unread badge of a conversation, shown in the chats tab's row layout. The row follows a
 * sideways drag that its ConversationBouncingListView passes in, and moves back when let go; the
 * container hears of the drag through its ConversationDragStateListener.
 */
public class ConversationListItem extends FrameLayout implements ConversationBouncingListView.DragableListItemInterface {

    /** Told of a sideways drag of a row, from its start until the row is back in place. */
    public interface ConversationDragStateListener {
        void onDragStart(ConversationListItem conversationListItem);

        /** The row was let go after a drag; it moves back, then onDragAnimEnded. */
        void onDragEnded(ConversationListItem conversationListItem);

        /** The row was let go where it started; it is back at once. */
        void onDragCanceled(ConversationListItem conversationListItem);

        void onDragAnimEnded(ConversationListItem conversationListItem);
    }

    private final int unreadLimit = 99;

    private View mScrollPart;
    private SimpleDraweeView mAvatarView;
    private TextView mFromView;
    private TextView mContentView;
    private TextView mDateView;
    private TextView mNewMsgNumView;

    private Conversation mConversationHeader;
    private ConversationListAdapter.OnCommunicationWithParentContainer mParent;
    private boolean mIsDragging = false;

    public ConversationListItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.normal_chat_thread_of_all_type, this, true);
        mScrollPart = findViewById(R.id.scroll_part);
        mAvatarView = (SimpleDraweeView) findViewById(R.id.avatar);
        mFromView = (TextView) findViewById(R.id.from);
        mContentView = (TextView) findViewById(R.id.content);
        mDateView = (TextView) findViewById(R.id.date);
        mNewMsgNumView = (TextView) findViewById(R.id.new_msg_num);
    }

    /** Shows data; checked only counts in batch mode. */
    public void bind(Conversation data, boolean checked,
            ConversationListAdapter.OnCommunicationWithParentContainer parent) {
        mConversationHeader = data;
        mParent = parent;
        if (!mIsDragging) {
            setTranslationX(0);
        }

        if (mScrollPart != null) {
            mScrollPart.setBackgroundColor(getResources().getColor(
                    data.isSetTop() ? R.color.color_fafafa : R.color.white));
        }

        // avatar: by its url, people without one by their uuid
        Buddy buddy = data.getBuddy();
        if (buddy != null) {
            if (buddy.isUserBuddy() && TextUtils.isEmpty(buddy.getAvatarUrl())) {
                AvatarLoader.loadAvatar(mAvatarView, buddy.getUuid(), true);
            } else {
                AvatarLoader.loadAvatar(mAvatarView, buddy.getAvatarUrl(), true);
            }
        }

        // from
        CharSequence name = data.geSpannableName();
        mFromView.setText(TextUtils.isEmpty(name) ? String.valueOf(data.getTarget()) : name);

        // content: the latest message (or the draft), already spanned by the conversation
        CharSequence subject = data.getSpannableSubject();
        mContentView.setText(subject == null ? "" : subject);

        // date
        if (data.getSendTime() == null || data.getSendTime() <= 0) {
            mDateView.setVisibility(View.GONE);
        } else {
            mDateView.setVisibility(View.VISIBLE);
            mDateView.setText(data.getSentTimeDateStr());
        }

        // unread
        int unreadCount = data.getUnreadCount() == null ? 0 : data.getUnreadCount();
        if (unreadCount > 0) {
            mNewMsgNumView.setVisibility(View.VISIBLE);
            if (unreadCount > unreadLimit) {
                mNewMsgNumView.setText(getContext().getString(R.string.unread_count_plus, unreadLimit));
            } else {
                mNewMsgNumView.setText(String.valueOf(unreadCount));
            }
        } else {
            mNewMsgNumView.setVisibility(View.GONE);
        }

        setChecked(parent != null && parent.isBatchMode() && checked);
    }

    /** The conversation this row shows. */
    public Conversation getConversationHeader() {
        return mConversationHeader;
    }

    /** Marks the row as selected in batch mode. */
    public void setChecked(boolean checked) {
        setActivated(checked);
    }

    private ConversationDragStateListener getDragStateListener() {
        return mParent == null ? null : mParent.getConversationDragStateListener();
    }

    /** The row follows a rightward drag (not in batch mode). */
    @Override
    public void onDragableListItemMove(int offset) {
        if (mParent == null || mParent.isBatchMode()) {
            return;
        }
        if (!mIsDragging) {
            mIsDragging = true;
            ConversationDragStateListener listener = getDragStateListener();
            if (listener != null) {
                listener.onDragStart(this);
            }
        }
        setTranslationX(Math.max(0, offset));
    }

    /** Lets go of a drag: the row moves back. */
    @Override
    public void onDragableListItemRelease(int offset) {
        if (!mIsDragging) {
            return;
        }
        mIsDragging = false;
        ConversationDragStateListener listener = getDragStateListener();
        if (getTranslationX() <= 0) {
            if (listener != null) {
                listener.onDragCanceled(this);
            }
            return;
        }
        if (listener != null) {
            listener.onDragEnded(this);
        }
        back(getResources().getInteger(android.R.integer.config_shortAnimTime));
    }

    /**
     * Moves the row back to its place in duration milliseconds (0: at once), then tells the drag
     * listener onDragAnimEnded.
     */
    public void back(int duration) {
        mIsDragging = false;
        animate().cancel();
        final ConversationDragStateListener listener = getDragStateListener();
        if (duration <= 0) {
            boolean moved = getTranslationX() != 0;
            setTranslationX(0);
            if (moved && listener != null) {
                listener.onDragAnimEnded(this);
            }
            return;
        }
        animate().translationX(0).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDragAnimEnded(ConversationListItem.this);
                }
            }
        }).start();
    }
}
