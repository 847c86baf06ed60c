package com.xiaomi.channel.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.clipboard.ChatTimeFormatter;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.util.MLAvatarUtils;

/**
 * One row of the conversation lists (ConversationListAdapter): avatar, name, the latest message,
 * time and unread badge of a thread, shown in the chats tab's row layout. The row can be dragged
 * sideways (ConvListItemTouchListener passes the list's touches in); the container hears of the
 * drag through its ConversationDragStateListener.
 */
public class ConversationListItem extends FrameLayout {

    /** Told of a sideways drag of a row, from its start until the row is back in place. */
    public interface ConversationDragStateListener {
        void onDragStart(ConversationListItem item);

        /** The row was let go after a drag; it moves back, then onDragAnimEnded. */
        void onDragEnded(ConversationListItem item);

        /** The touch ended or was taken before the row was dragged far; the row is back at once. */
        void onDragCanceled(ConversationListItem item);

        void onDragAnimEnded(ConversationListItem item);
    }

    private final int unreadLimit = 99;

    private ImageView mAvatarView;
    private TextView mFromView;
    private TextView mContentView;
    private TextView mDateView;
    private TextView mNewMsgNumView;

    private ConversationListItemData mConversationHeader;
    private ConversationListAdapter.OnCommunicationWithParentContainer mParent;
    private boolean mChecked = false;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mIsDragging = false;

    public ConversationListItem(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater.from(context).inflate(R.layout.normal_chat_thread_of_all_type, this, true);
        mAvatarView = (ImageView) findViewById(R.id.avatar);
        mFromView = (TextView) findViewById(R.id.from);
        mContentView = (TextView) findViewById(R.id.content);
        mDateView = (TextView) findViewById(R.id.date);
        mNewMsgNumView = (TextView) findViewById(R.id.new_msg_num);
    }

    /** Shows data; checked only counts in batch mode. */
    public void bind(ConversationListItemData data, boolean checked, ImageWorker imageWorker,
            ConversationListAdapter.OnCommunicationWithParentContainer parent) {
        mConversationHeader = data;
        mParent = parent;
        setTranslationX(0);
        mIsDragging = false;

        BuddyEntry buddyEntry = BuddyCache.getBuddyEntryFromAccount(data.getBuddyAccount());
        if (buddyEntry != null) {
            MLAvatarUtils.setAvatarView(buddyEntry, mAvatarView, imageWorker);
            String name = buddyEntry.getLocalDisplayName();
            mFromView.setText(TextUtils.isEmpty(name) ? data.getBuddyAccount() : name);
        } else {
            mFromView.setText(data.getBuddyAccount());
        }

        SmileyParser.setSmileyText(mContentView, TextUtils.isEmpty(data.getSubject()) ? "" : data.getSubject());

        if (data.getDateTime() <= 0) {
            mDateView.setVisibility(View.GONE);
        } else {
            mDateView.setVisibility(View.VISIBLE);
            mDateView.setText(ChatTimeFormatter.format(getContext(), data.getDateTime()));
        }

        if (data.getUnreadMessageCount() > 0) {
            mNewMsgNumView.setVisibility(View.VISIBLE);
            if (data.getUnreadMessageCount() > unreadLimit) {
                mNewMsgNumView.setText(getContext().getString(R.string.unread_count_plus, unreadLimit));
            } else {
                mNewMsgNumView.setText(String.valueOf(data.getUnreadMessageCount()));
            }
        } else {
            mNewMsgNumView.setVisibility(View.GONE);
        }

        setChecked(parent != null && parent.isBatchMode() && checked);
    }

    /** The thread this row shows. */
    public ConversationListItemData getConversationHeader() {
        return mConversationHeader;
    }

    /** Marks the row as selected in batch mode. */
    public void setChecked(boolean checked) {
        mChecked = checked;
        setActivated(checked);
    }

    public boolean handleTouchDown(MotionEvent event) {
        mDownX = event.getX();
        mDownY = event.getY();
        mIsDragging = false;
        return false;
    }

    /** A sideways move past the touch slop starts a drag (not in batch mode); the row follows it. */
    public boolean handleTouchMove(MotionEvent event) {
        float dx = event.getX() - mDownX;
        if (!mIsDragging) {
            if (mParent == null || mParent.isBatchMode()) {
                return false;
            }
            float dy = event.getY() - mDownY;
            if (Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(dy)) {
                return false;
            }
            mIsDragging = true;
            ConversationDragStateListener listener = mParent.getConversationDragStateListener();
            if (listener != null) {
                listener.onDragStart(this);
            }
        }
        setTranslationX(dx);
        return true;
    }

    /** Lets go of a drag: a row dragged past the touch slop moves back with an animation. */
    public boolean handleTouchUp(MotionEvent event) {
        if (!mIsDragging) {
            return false;
        }
        mIsDragging = false;
        final ConversationDragStateListener listener = mParent == null ? null : mParent.getConversationDragStateListener();
        if (Math.abs(getTranslationX()) <= mTouchSlop) {
            setTranslationX(0);
            if (listener != null) {
                listener.onDragCanceled(this);
            }
            return true;
        }
        if (listener != null) {
            listener.onDragEnded(this);
        }
        animate().translationX(0).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDragAnimEnded(ConversationListItem.this);
                }
            }
        }).start();
        return true;
    }
}
