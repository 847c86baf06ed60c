/*
 * An ArrayAdapter that also keeps its own list of DataChangeListener callbacks, separate from the
 * adapter's built-in observers. Callers register and unregister listeners, then call
 * notifyDataChanged to run each one's onDataChanged in registration order. The constructors only
 * pass their arguments on to ArrayAdapter.
 */
package com.xiaomi.channel.data;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GridTableAdapter<E> extends ArrayAdapter {
   /**
    * A plain ArrayList, so a listener added twice is kept twice and called twice per notification.
    */
   private List<GridTableAdapter.DataChangeListener> listeners = new ArrayList();

   public GridTableAdapter(Context context, int resource) {
      super(context, resource);
   }

   public GridTableAdapter(Context context, int resource, int textViewResourceId) {
      super(context, resource, textViewResourceId);
   }

   public GridTableAdapter(Context context, int resource, int textViewResourceId, List objects) {
      super(context, resource, textViewResourceId, objects);
   }

   public GridTableAdapter(Context context, int resource, int textViewResourceId, Object[] objects) {
      super(context, resource, textViewResourceId, objects);
   }

   public GridTableAdapter(Context context, int resource, List objects) {
      super(context, resource, objects);
   }

   public GridTableAdapter(Context context, int resource, Object[] objects) {
      super(context, resource, objects);
   }

   /**
    * Walks the list with an iterator, so listeners should not add or remove listeners from inside
    * onDataChanged. It does not call ArrayAdapter's notifyDataSetChanged.
    */
   public void notifyDataChanged() {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         GridTableAdapter.DataChangeListener l = (GridTableAdapter.DataChangeListener)iterator.next();
         l.onDataChanged();
      }

   }

   public void addDataChangeListener(GridTableAdapter.DataChangeListener listener) {
      this.listeners.add(listener);
   }

   public void removeDataChangeListener(GridTableAdapter.DataChangeListener listener) {
      // Removes only the first matching occurrence; a listener that was never added is ignored.
      if(this.listeners.contains(listener)) {
         this.listeners.remove(listener);
      }

   }

   public interface DataChangeListener {
      void onDataChanged();
   }
}
