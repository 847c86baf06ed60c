package com.xiaomi.channel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * Sends list touches to the ConversationListItem under the pointer, located by the position of the
 * last down event.
 */
public class ConvListItemTouchListener
  implements View.OnTouchListener
{
  private float lastX;
  private float lastY;

  private ConversationListItem findTouchedItem(View paramView)
  {
    if ((paramView != null) && ((paramView instanceof ListView)))
    {
      ListView localListView = (ListView)paramView;
      if (localListView != null)
      {
        // Subtracting the first visible position turns the adapter position into a child index; a
        // miss gives a null child.
        View localView = localListView.getChildAt(localListView.pointToPosition((int)this.lastX, (int)this.lastY) - localListView.getFirstVisiblePosition());
        if ((localView instanceof ConversationListItem))
          return (ConversationListItem)localView;
      }
    }
    return null;
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Action 0 is down, 1 up, 3 cancel and 2 move; only down updates the stored point.
    switch (paramMotionEvent.getAction())
    {
    case 0:
    {
      this.lastX = paramMotionEvent.getX();
      this.lastY = paramMotionEvent.getY();
      ConversationListItem localConversationListItem = findTouchedItem(paramView);
      if (localConversationListItem != null)
        return localConversationListItem.handleTouchDown(paramMotionEvent);
      break;
    }
    case 1:
    case 3:
    {
      ConversationListItem localConversationListItem = findTouchedItem(paramView);
      if (localConversationListItem != null)
        return localConversationListItem.handleTouchUp(paramMotionEvent);
      break;
    }
    case 2:
    {
      ConversationListItem localConversationListItem = findTouchedItem(paramView);
      if (localConversationListItem != null)
        return localConversationListItem.handleTouchMove(paramMotionEvent);
      break;
    }
    default:
      break;
    }
    // Touches that land on no conversation item return false so the list still handles them.
    return false;
  }
}
