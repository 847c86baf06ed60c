/*
 * Runs a two-level linked picker. The first wheel lists entries that XmlCityHelper loads
 * asynchronously, and the second lists what getCities returns for the chosen first-level name.
 * onResult fills both adapters once loading finishes. setSelectedDate stores a requested pair plus
 * a pending flag. onChanged keeps the second list, the stored names and the title in step as
 * either wheel moves. The positive button hands the two stored names to the listener, and the
 * third wheel stays hidden.
 */
package com.base.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.base.common.R;
import com.base.dialog.MyAlertDialog;
import com.base.utils.XmlCityHelper;
import com.base.utils.DateItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 两级联动选择对话框
 */
public class DatePickerDialog extends MyAlertDialog implements DialogInterface.OnClickListener,
        DialogInterface.OnShowListener,XmlCityHelper.ResultCallback,WheelView.OnWheelChangedListener {

    public interface OnDateSetListener {
        void onDateSet(String first, String second);
    }
    /**
     * Fallback pair that setSelectedDate uses when either argument is empty.
     */
    private final String defaultFirstValue = "北京市";
    private final String defaultSecondValue = "东城区";
    private int selectedYearIndex = 0;
    private List<DateItem> years;
    private List<DateItem> months;
    /**
     * Receives each loaded first-level list; years is set to this same list object, so the first
     * adapter reads from it.
     */
    List<DateItem> items2 = new ArrayList<>();
    private String selectedYear;
    private String selectedMonth;
    /**
     * Set by setSelectedDate and cleared by the next wheel change; while set, a first-wheel change
     * tries to keep the stored second name instead of jumping to index 0.
     */
    private boolean pendingSelection;
    WheelView yearWheel;
    WheelView monthWheel;
    private WheelView dayWheel;
    private final OnDateSetListener listener;
    private TextView titleView;
    private XmlCityHelper linkage;

    ArrayWheelAdapter yearAdapter;
    ArrayWheelAdapter monthAdapter;

    public DatePickerDialog(Context context, DatePickerDialog.OnDateSetListener listener) {
        super(context);
        this.listener = listener;

        View body = LayoutInflater.from(context).inflate(R.layout.date_pick_layout, null);
        yearWheel = (WheelView) body.findViewById(R.id.year);
        monthWheel = (WheelView) body.findViewById(R.id.month);
        dayWheel = (WheelView) body.findViewById(R.id.day);
        dayWheel.setVisibility(View.GONE);
        monthWheel.setType(1);

        titleView = (TextView) body.findViewById(R.id.my_title);
        yearWheel.addChangingListener(this);
        monthWheel.addChangingListener(this);
        yearWheel.setCyclic(true);
        monthWheel.setCyclic(true);

        // Loading reports back through onResult; until then years, months and both adapters are
        // null, so findIndex returns -1 for calls made before that.
        linkage = new XmlCityHelper();
        linkage.loadAsync(this);

        setCustomView(body);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), this);
        setOnShowListener(this);
    }

    @Override
    public void onResult(Object result) {
        // Index 0 picks the initial second-level list; with no list (the location resource could
        // not be read) the wheels stay empty instead of the screen crashing.
        if (result == null || ((List<DateItem>) result).isEmpty()) {
            return;
        }
        items2.addAll((List<DateItem>) result);
        // The adapters are created only here, so onChanged depends on onResult having run, because
        // it calls monthAdapter.setItems.
        years = items2;
        months = this.linkage.getCities(items2.get(0).name);
        yearAdapter = new ArrayWheelAdapter(years);
        monthAdapter = new ArrayWheelAdapter(months);
        yearWheel.setAdapter(yearAdapter);
        monthWheel.setAdapter(monthAdapter);
        // Re-applies any names stored by setSelectedDate before loading finished, then puts them
        // in the title.
        yearWheel.setCurrentItem(findIndex(String.valueOf(this.selectedYear), years), true);
        monthWheel.setCurrentItem(findIndex(String.valueOf(this.selectedMonth), months), true);
        this.showDate(this.selectedYear, this.selectedMonth);
    }

    public void setSelectedDate(String first, String second, boolean pending) {
        // Does nothing if either wheel is missing; unless both names are non-empty, the default
        // pair replaces both.
        if (yearWheel != null && monthWheel != null) {
            if (!TextUtils.isEmpty(first) && !TextUtils.isEmpty(second)) {
                this.selectedYear = first;
                this.selectedMonth = second;
            } else {
                this.selectedYear = defaultFirstValue;
                this.selectedMonth = defaultSecondValue;
            }
            this.pendingSelection = pending;
            yearWheel.setCurrentItem(this.findIndex(String.valueOf(this.selectedYear), years), true);
            monthWheel.setCurrentItem(this.findIndex(String.valueOf(this.selectedMonth), months), true);
            this.showDate(this.selectedYear, this.selectedMonth);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Refreshes both wheels on the main thread 300 ms after the dialog appears, through
        // WheelRefreshAction.
        Observable.timer(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new WheelRefreshAction(this));
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Each time the window regains focus, the wheels are moved back to the stored names
            // and their layouts are rebuilt.
            yearWheel.setCurrentItem(this.findIndex(String.valueOf(this.selectedYear), years), true);
            monthWheel.setCurrentItem(this.findIndex(String.valueOf(this.selectedMonth), months), true);
            yearWheel.invalidateLayouts();
            monthWheel.invalidateLayouts();
            yearWheel.invalidate();
            monthWheel.invalidate();
        }

    }

    // Returns the list size when the value is not found
    private int findIndex(String value, List<DateItem> items2) {
        // Matching ignores case and returns the first hit; an empty value or a null list gives -1.
        // Example: "b" in [A, B] gives 1, and "c" gives 2, the list size.
        if (TextUtils.isEmpty(value) || items2 == null) {
            return -1;
        }

        int i = 0;
        Iterator iterator = items2.iterator();

        while (iterator.hasNext()) {
            DateItem item = (DateItem) iterator.next();

            if (value.equalsIgnoreCase(item.name)) {
                return i;
            }

            ++i;
        }

        return i;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A change to the same index is ignored.
        if (oldValue != newValue) {
            // isFirst reads the stored names before this change updates them, so it is true only
            // if the previous pair sat at index 0 of both lists.
            boolean isCurrentYear = this.findIndex(String.valueOf(this.selectedYear), years) == 0;
            boolean isCurrentMonth = this.findIndex(String.valueOf(this.selectedMonth),months) == 0;
            boolean isFirst = isCurrentYear && isCurrentMonth;
            int viewID = wheel.getId();
            if (viewID == R.id.year) {
                this.selectedYearIndex = newValue;
                this.selectedYear = years.get(this.selectedYearIndex).name;
                // A new first-level choice reloads the second list and re-sets the same adapter on
                // the second wheel, which needs at least one entry because of the get(0) calls
                // below.
                months = linkage.getCities(this.selectedYear);
                monthAdapter.setItems(this.months);
                monthWheel.setAdapter(monthAdapter);

                // A pending selection is used once. If the previous pair was first in both lists,
                // the second wheel goes to 0. Otherwise the stored second name is kept when
                // findIndex finds it (result below size) and replaced by the first entry when it
                // does not. With nothing pending, the second wheel always resets to 0.
                if (this.pendingSelection) {
                    this.pendingSelection = false;
                    if (isFirst) {
                        monthWheel.setCurrentItem( 0, true);
                        this.selectedMonth = months.get(0).name;
                    } else {
                        int monthIndex = this.findIndex(String.valueOf(this.selectedMonth), months);
                        if(monthIndex<months.size()) {
                            monthWheel.setCurrentItem(monthIndex, true);
                            this.selectedMonth = this.months.get(monthIndex).name;
                        }else{
                            monthWheel.setCurrentItem(0, true);
                            this.selectedMonth = months.get(0).name;
                        }
                    }
                } else {
                    monthWheel.setCurrentItem(0, true);
                    this.selectedMonth = months.get(0).name;
                }

                this.showDate(this.selectedYear, this.selectedMonth);
            } else if (viewID == R.id.month) {
                // Moving the second wheel clears any pending selection, so the next first-wheel
                // change resets the second wheel to index 0.
                if (this.pendingSelection) {
                    this.pendingSelection = false;
                }

                this.selectedMonth = months.get(newValue).name;
                this.showDate(this.selectedYear, this.selectedMonth);
            }

        }
    }

    public void showDate(String selectedYear, String selectedMonth) {
        // The title joins the two names with no separator, so "A" and "B" show as "AB".
        this.showTitle(selectedYear + selectedMonth);
    }

    public void showTitle(String title) {
        this.titleView.setText(title);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Positive passes the currently stored names to the listener if one was given; negative
        // cancels the dialog.
        switch (i) {
            case DialogInterface.BUTTON_POSITIVE:
                if (this.listener != null) {
                    this.listener.onDateSet(this.selectedYear, this.selectedMonth);
                }
                return;
            case DialogInterface.BUTTON_NEGATIVE:
                cancel();
        }

    }
}
