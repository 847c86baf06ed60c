package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.data.BaseMessage;

/**
 * Base for message list rows (chat: MessageListItem, group chat: MucMsgListItem): the row's views,
 * the bubble area whose content is swapped per message kind, and the bind calls the compose
 * screens make on any row.
 */
public abstract class BaseMessageListItem extends LinearLayout
{
  // Views of the row, looked up by the subclasses (onFinishInflate and the bind methods).
  protected TextView mTimeStamp;
  protected LinearLayout mMessageContent;
  protected View mLeftPadding;
  protected ImageView mSenderAvatar;
  protected ImageView mSenderRoleIv;
  protected ImageView mMyAvatar;
  protected TextView mSenderNameTextView;
  protected CheckBox mDeleteCheckBox;
  protected TextView mReceiveAudioLenDescTextView;
  protected View mReceivedAudioLoadingView;
  protected View mSendAudioLoadingView;
  protected TextView mSendAudioTimeTextView;
  /** The bubble's container; its content comes from {@link #addViewToBubble(long, int, int)}. */
  protected ViewGroup mBubbleArea;
  protected ImageView mMsgStatusImageView;
  protected View mMsgStatusSimFailView;
  protected View mResendMsgBtn;
  protected View mAntispamMsgBtn;
  /** The text view of the bubble layout bound last. */
  protected TextView mBodyTextView;

  protected BaseMsgListAdapter mListAdapter;
  protected LayoutInflater mInflater;
  protected Handler mHandler;
  protected View.OnClickListener mResendClickListener;
  /** Run after a resend to refresh the row; none is set by default. */
  protected Runnable mRefreshAction;
  protected boolean mInBatchDeleteMode;
  protected boolean mIsMyAvatarDrawed;
  protected boolean mIsSendAvatarDrawed;

  /** Tag of the bubble content: which message and bubble kind it was inflated for. */
  private long mBubbleMsgId = Long.MIN_VALUE;
  private int mBubbleViewType = Integer.MIN_VALUE;

  public BaseMessageListItem(Context paramContext)
  {
    super(paramContext);
  }

  public BaseMessageListItem(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  /** Set by the adapter; subclasses that need the activity keep it. */
  public void setActivity(Activity activity)
  {
  }

  /**
   * Puts the bubble layout for a message into the bubble area. When the area already holds the
   * layout of the same kind for the same message (a row rebound to its own message), it is kept
   * and true is returned, so the caller may skip binding it again; otherwise the area is emptied,
   * the layout inflated into it, and false returned.
   */
  protected boolean addViewToBubble(long msgId, int viewType, int layoutResId)
  {
    if (mBubbleArea == null) {
      return false;
    }
    if (msgId == mBubbleMsgId && viewType == mBubbleViewType && mBubbleArea.getChildCount() > 0) {
      return true;
    }
    mBubbleArea.removeAllViews();
    LayoutInflater inflater = mInflater != null ? mInflater : LayoutInflater.from(getContext());
    inflater.inflate(layoutResId, mBubbleArea, true);
    // Taps and long presses go to the row and its children, not the container.
    mBubbleArea.setFocusable(false);
    mBubbleMsgId = msgId;
    mBubbleViewType = viewType;
    return false;
  }

  // What the compose screens call on any row (BaseComposeActivity refreshes burn, picture, video
  // and offline-file rows through these), implemented by MessageListItem and MucMsgListItem.

  /** The message the row shows; null before one is bound. */
  public abstract BaseMessage getMessageItem();

  /** The MessageType of the row's message. */
  public abstract int getMessageType();

  public abstract void bindBurnMessage(BaseMessage message);

  public abstract void bindPictureMessage(BaseMessage message);

  public abstract void bindVideoMessage(BaseMessage message);

  public abstract void bindOfflineFileMessage(BaseMessage message);

  public abstract void bindAudioMessage(BaseMessage message);
}
