/*
 * Routes touches on a ListView to the ConversationListItem under the finger. Down stores the point
 * and passes the event to that row's handleTouchDown. Move, up and cancel look up the row at the
 * stored down point, so they reach the row first touched at its list position. The row's handler
 * result is returned; with no such row, false.
 */
package com.xiaomi.channel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class ConvListItemTouchListener
  implements View.OnTouchListener
{
  /**
   * Point of the last ACTION_DOWN, in the list's own coordinates as pointToPosition expects.
   */
  private float lastX;
  private float lastY;

  private ConversationListItem findTouchedItem(View view)
  {
    // A view that is not a ListView yields no row, so onTouch returns false.
    if ((view != null) && ((view instanceof ListView)))
    {
      ListView listView = (ListView)view;
      if (listView != null)
      {
        // pointToPosition gives an adapter position, and subtracting the first visible position
        // gives the child index. For example, position 12 with 10 first visible gives child 2. A
        // point off every row gives -1, so the index falls out of range and getChildAt's null
        // fails the instanceof.
        View child = listView.getChildAt(listView.pointToPosition((int)this.lastX, (int)this.lastY) - listView.getFirstVisiblePosition());
        if ((child instanceof ConversationListItem))
          return (ConversationListItem)child;
      }
    }
    return null;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    // Only down updates the stored point.
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
    {
      this.lastX = event.getX();
      this.lastY = event.getY();
      ConversationListItem item = findTouchedItem(view);
      if (item != null)
        return item.handleTouchDown(event);
      break;
    }
    // Up and cancel both end the row's gesture through handleTouchUp.
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
    {
      ConversationListItem item = findTouchedItem(view);
      if (item != null)
        return item.handleTouchUp(event);
      break;
    }
    case MotionEvent.ACTION_MOVE:
    {
      ConversationListItem item = findTouchedItem(view);
      if (item != null)
        return item.handleTouchMove(event);
      break;
    }
    // getAction() is compared unmasked, so pointer down and up actions of a second finger land
    // here and return false.
    default:
      break;
    }
    return false;
  }
}
