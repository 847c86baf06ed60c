package com.xiaomi.channel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.xiaomi.channel.data.BaseMessage;

/**
 * Base for message list rows. Subclasses report a row type, bind a BaseMessage, and refresh
 * avatar, status or content separately.
 */
public abstract class BaseMessageListItem extends LinearLayout
{
  public BaseMessageListItem(Context paramContext)
  {
    super(paramContext);
  }

  public BaseMessageListItem(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  /**
   * Row type ids distinguish the item kinds that subclasses render.
   */
  public abstract int getItemType();

  public abstract void bindMessage(BaseMessage paramBaseMessage);

  public abstract BaseMessage getMessage();

  public abstract void setMessage(BaseMessage paramBaseMessage);

  public abstract void showAvatar(BaseMessage paramBaseMessage);

  public abstract void showStatus(BaseMessage paramBaseMessage);

  public abstract void updateContent(BaseMessage paramBaseMessage);
}
