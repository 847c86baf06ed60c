/*
 * Lays out the views of a GridTableAdapter in a table: item i goes to row i / columns and column i
 * % columns, each inside its own LinearLayout cell. setAdapter clears the table and builds every
 * row. When the adapter reports a change, onDataChanged rebuilds in place, reusing existing rows
 * and passing each cell's current child to the adapter to rebind; if the item count shrank,
 * everything is rebuilt instead. Column count, spacing and stretching come from XML attributes or
 * setters and apply to rows built afterwards.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.xiaomi.channel.R;
import com.xiaomi.channel.data.GridTableAdapter;

public class GridTableLayout extends TableLayout
  implements GridTableAdapter.DataChangeListener
{
  private GridTableAdapter adapter;
  /**
   * Set by onDataChanged so that rebuildRows reuses rows and cell contents; reset at the end of
   * every build.
   */
  private boolean fullRebuild = false;
  private boolean stretchCells = false;
  /**
   * -1 so the first build never counts as a shrink.
   */
  private int previousCount = -1;
  private int columns;
  private int rowSpacing;
  private int columnSpacing;

  public GridTableLayout(Context context)
  {
    super(context);
    this.columns = 1;
  }

  public GridTableLayout(Context ctx, AttributeSet attrs) {
    super(ctx, attrs);
    TypedArray arr = ctx.obtainStyledAttributes(attrs, R.styleable.GridTableLayout);

    // Attributes by index: 0 is the column count (default 1), 1 the column spacing, 2 the row
    // spacing, and 3 whether cells stretch.
    this.columns = arr.getInt(0, 1);
    this.rowSpacing = ((int)arr.getDimension(2, 0.0F));
    this.columnSpacing = ((int)arr.getDimension(1, 0.0F));
    this.stretchCells = arr.getBoolean(3, false);
    arr.recycle();
  }

  private void rebuildRows()
  {
    int count = this.adapter.getCount();

    // A shrinking item count clears the table so that no rows or cells outlive their items, and
    // every row is then built new.
    if (count < this.previousCount)
      removeAllViews();
    this.previousCount = count;
    Context context = getContext();
    int idx = 0; 
    while (idx < count) {
      // Row-major placement: with 3 columns, item 7 goes to row 2, column 1.
      int col = idx % this.columns;
      int row = idx / this.columns;

      int rowCount = getChildCount();

      // After a data change, existing rows and filled cells are reused.
      if ((col == 0) && (!this.fullRebuild) || 
        (col == 0) && (this.fullRebuild) && (row >= rowCount)) {
        // A row and all its empty cells are built at column 0. This happens on every fresh build,
        // but after a data change only when that row does not exist yet.
        TableRow tableRow = new TableRow(context);

        int gap = 0;

        while (gap < this.columns) {
          LinearLayout cell = new LinearLayout(context);

          // Stretched cells get zero width and equal weight, so they share the row width evenly.
          // Otherwise cells wrap their content, with columnSpacing to the right of every cell
          // except the last.
          if (this.stretchCells) {
            TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT);
            params.weight = 1.0F;

            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setLayoutParams(params);
          } else {
            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            if (gap != this.columns - 1) {
              params.setMargins(0, 0, this.columnSpacing, 0);
            }
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setLayoutParams(params);
          }

          tableRow.addView(cell);
          ++gap;
        }

        tableRow.setGravity(Gravity.CENTER_VERTICAL);
        TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        // rowSpacing is a bottom margin under every row, the last one included.
        lp.setMargins(0, 0, 0, this.rowSpacing);
        tableRow.setLayoutParams(lp);
        addView(tableRow);
      }
      TableRow tableRow = (TableRow)getChildAt(row);

      LinearLayout cell = (LinearLayout)tableRow.getChildAt(col);

      // The cell's current child lets the adapter rebind a view. After a data change the result is
      // added only when the cell was empty, since an existing view is already in place; a fresh
      // build always adds it.
      View old = cell.getChildAt(0);
      View v = this.adapter.getView(idx, old, cell);
      if ((v != null) && ((!this.fullRebuild) || ((this.fullRebuild) && (old == null))))
        cell.addView(v);
      ++idx;
    }

    this.fullRebuild = false;
    invalidate();
  }

  @Override
  public void onDataChanged()
  {
    this.fullRebuild = true;
    rebuildRows();
  }

  /**
   * Setters do not rebuild; the new values apply to rows that the next rebuildRows creates.
   */
  public void setColumns(int cols) {
    this.columns = cols;
  }

  public void setAdapter(GridTableAdapter adapter) {
    // Registers for changes, then clears and builds all rows; unregisterAdapter removes the
    // listener again.
    adapter.addDataChangeListener(this);
    this.adapter = adapter;
    removeAllViews();
    rebuildRows();
  }

  public int getColumns() {
    return this.columns;
  }

  public void setRowSpacing(int rowSpacing) {
    this.rowSpacing = rowSpacing;
  }

  public float getRowSpacing() {
    return this.rowSpacing;
  }

  public void setColumnSpacing(int columnSpacing) {
    this.columnSpacing = columnSpacing;
  }

  public float getColumnSpacing() {
    return this.columnSpacing;
  }

  public void unregisterAdapter() {
    this.adapter.removeDataChangeListener(this);
  }
}
