/*
 * A tabbed discovery screen. createView builds a FragmentTabHost with recommend, nearby and more
 * tabs, plus a title bar and a tab strip that slides with list scrolling through onScrollUp and
 * onScrollDown. The title bar's plus button opens a filter menu made of two popups: a dimming
 * backdrop and a full-width menu, both rebuilt on every opening. The menu's three option groups
 * keep the chosen indices in fields. On confirm, QueryUpdateAsyncTask copies those indices into
 * the static DiscoveryConfig and saves the hide-from-nearby preference, behind a blocking progress
 * dialog. When hiding is on, the nearby tab's title becomes a shortcut that turns it off.
 */
package com.xiaomi.channel.ui.fragments;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.discovery.DiscoveryConfig;
import com.xiaomi.channel.ui.XMMainTabActivity;
import com.xiaomi.channel.ui.view.XMTitleBar;
import com.xiaomi.channel.ui.fragment.BaseTabHostFragment;
import com.xiaomi.channel.ui.base.SensablePullDownRefreshListView;
import com.xiaomi.channel.nearby.utils.DiscoveryUtils;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;

public class DiscoveryFragment extends BaseTabHostFragment implements SensablePullDownRefreshListView.ListScrollListener {
    public static final String TAG = "DiscoveryFragment";

    FragmentTabHost tabHost;
    private XMTitleBar titleBar;
    View tabContainer;

    PopupWindow menuPopup;
    private PopupWindow backdropPopup;

    private ValueAnimator animator;
    /**
     * Whether the tab strip counts as shown. It is static so isDiscoveryVisible can answer without
     * an instance, and it is reset to false each time the view is created.
     */
    static boolean discoveryVisible = false;

    public static boolean isDiscoveryVisible() {
        return discoveryVisible;
    }

    @Override
    @TargetApi(11)
    protected View createView(final LayoutInflater inflater, ViewGroup container) {
        discoveryVisible = false;
        View view = inflater.inflate(R.layout.xmdiscovery_main, container, false);
        hideNearby = MLPreferenceUtils.getSettingBoolean(getActivity(), "pref_hide_for_nearby", false);
        tabHost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
        tabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
        tabHost.getTabWidget().setBackgroundResource(2131296432);
        // The title text and its click action depend on the current tab, so every tab switch
        // refreshes them.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                updateTitleBar(hideNearby);
            }
        });
        tabContainer = view.findViewById(R.id.tabs_container);

        titleBar = (XMTitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.main_tab_discovery);

        // Slot 1 of the title bar opens the filter menu; the inflater is captured so buildPopup
        // can inflate the menu layout.
        titleBar.setButton(1, R.drawable.xm_nav_plus, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopup(v, inflater);
            }
        });
        // Default title click action: it reapplies the current tab's title. updateTitleBar
        // installs it whenever the hidden-nearby case does not apply.
        titleClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateTitleBar(hideNearby);
            }

        };
        // Tab order matters: index 1 is the nearby tab that buildPopup and updateTitleBar test
        // for, and tabTitleIds follows the same order.
        addTab(inflater, R.drawable.tab_recommended_bg, R.string.discovery_recommend, RecommendFragment.class, null);
        addTab(inflater, R.drawable.tab_near_bg, R.string.discovery_nearby, NearbyFragment.class, null);
        addTab(inflater, R.drawable.tab_more_bg, R.string.discovery_more, MoreFragment.class, null);

        // Stored statically; buildPopup reads it for the initial menu selection and
        // QueryUpdateAsyncTask writes the confirmed choices into it.
        config = DiscoveryUtils.getDiscoveryConfig();
        return view;
    }

    /**
     * Each tab uses a custom indicator view with icon and label. Its tag is the label's localized
     * string, which FragmentTabHost also uses as the child fragment's tag and onActivityResult
     * uses to find it.
     */
    private void addTab(LayoutInflater inflater, int drawableId, int labelId, Class<?> cls, Bundle args) {
        View indicator = inflater.inflate(R.layout.discovery_tab_layout, null);

        ImageView drawable = (ImageView) indicator.findViewById(R.id.tab_drawable);
        drawable.setBackgroundResource(drawableId);

        TextView label = (TextView) indicator.findViewById(R.id.tab_label);
        label.setText(labelId);

        String title = getResources().getString(labelId);
        TabHost.TabSpec spec = tabHost.newTabSpec(title).setIndicator(indicator);

        tabHost.addTab(spec, cls, args);
    }

    /**
     * Acts only while hidden, so repeated scroll-up callbacks start a single animation. It moves
     * translationY from 0 to the strip height plus one pixel, e.g. 0 → 49 for a 48 px height;
     * hideTabs runs the reverse.
     */
    public void showTabs() {
        if (!discoveryVisible) {
            discoveryVisible = !discoveryVisible;
            animateTabs(0, getResources().getDimensionPixelSize(R.dimen.discovery_tabs_height) + 1);
        }
    }

    private void hideTabs() {
        if (discoveryVisible) {
            discoveryVisible = !discoveryVisible;
            animateTabs(getResources().getDimensionPixelSize(R.dimen.discovery_tabs_height) + 1, 0);
        }
    }

    /**
     * Any running animation is cancelled first, so two animators never move the strip together.
     * The flag is flipped before this call, so onAnimationEnd, including that of a cancelled
     * animator, applies the new state: GONE after a hide, VISIBLE after a show. Below API 11 only
     * the visibility is set.
     */
    @TargetApi(11)
    private void animateTabs(float from, float to) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            cancelAnimation();
            animator = ValueAnimator.ofFloat(from, to);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    tabContainer.setTranslationY(value);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // The strip is made visible at the start, so a hide animation can be seen
                    // before onAnimationEnd sets GONE.
                    tabContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!DiscoveryFragment.discoveryVisible) {
                        tabContainer.setVisibility(View.GONE);
                    } else {
                        tabContainer.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(150);
            animator.start();
        } else {
            if (DiscoveryFragment.discoveryVisible) {
                tabContainer.setVisibility(View.VISIBLE);
            } else {
                tabContainer.setVisibility(View.GONE);
            }
        }
    }

    @TargetApi(11)
    private void cancelAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Each option group is an id array in display order plus the index picked in it; the picked
     * option is shown by disabling its view and enabling the others.
     */
    int[] firstGroupIds = new int[] { R.id.discovery_sort_hot, R.id.discovery_sort_new, R.id.discovery_sort_suggest };
    int firstGroupIndex;

    int[] secondGroupIds = new int[] { R.id.discovery_sort_type_all, R.id.discovery_sort_type_female, R.id.discovery_sort_type_male };
    int secondGroupIndex;

    int[] rangeIds = new int[] { R.id.discovery_range_1, R.id.discovery_range_2, R.id.discovery_range_3, R.id.discovery_range_4 };
    int rangeIndex;

    private int[] tabTitleIds = new int[] { R.string.discovery_recommend, R.string.discovery_nearby, R.string.discovery_more };
    int[] tabStatIds = new int[] { 11122, 11004, 11005 };

    /**
     * Mirrors the "pref_hide_for_nearby" setting. It is reloaded in createView and onResume and
     * changed by QueryUpdateAsyncTask.
     */
    SwitchButton nearbySwitch;
    boolean hideNearby;

    public static DiscoveryConfig config;

    /**
     * An index outside the array is ignored, leaving the field and the views unchanged. Example:
     * index 1 disables discovery_sort_new and enables hot and suggest.
     */
    private void selectFirstGroup(int index, View container) {
        if (index >= 0 && index < firstGroupIds.length) {
            firstGroupIndex = index;
            for (int i = 0; i < firstGroupIds.length; ++i) {
                container.findViewById(firstGroupIds[i]).setEnabled(i != index);
            }
        }
    }

    private void selectSecondGroup(int index, View container) {
        if (index >= 0 && index < secondGroupIds.length) {
            secondGroupIndex = index;
            for (int i = 0; i < secondGroupIds.length; ++i) {
                container.findViewById(secondGroupIds[i]).setEnabled(i != index);
            }
        }
    }

    /**
     * Same rule as the two group selectors, over the four range ids.
     */
    final void selectRange(int index, View container) {
        if (index >= 0 && index < rangeIds.length) {
            rangeIndex = index;
            for (int i = 0; i < rangeIds.length; ++i) {
                container.findViewById(rangeIds[i]).setEnabled(i != index);
            }
        }
    }

    /**
     * Builds new popups on each opening. The backdrop is a full-window dark window whose touch
     * interceptor closes both popups for any touch outside the menu.
     */
    private void buildPopup(LayoutInflater inflater) {
        // The backdrop fills the window and the menu is full width.
        backdropPopup = new PopupWindow(new View(getActivity()), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backdropPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.xm_dark_backdrop));
        backdropPopup.setTouchable(true);

        backdropPopup.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no menu showing, the touch is left to the backdrop's normal handling.
                if (!menuPopup.isShowing()) {
                    return false;
                }
                View menuView = menuPopup.getContentView();
                int[] location = new int[2];
                menuView.getLocationOnScreen(location);
                // Compared in screen coordinates with raw event positions, because the backdrop
                // and the menu are separate windows; returns true for touches inside the menu and
                // false after closing both otherwise.
                Rect bounds = new Rect(location[0], location[1], location[0] + menuView.getWidth(), location[1] + menuView.getHeight());
                boolean inside = bounds.contains((int) event.getRawX(), (int) event.getRawY());
                if (!inside) {
                    dismissPopups();
                }

                return inside;
            }
        });

        final View menuContainer = inflater.inflate(R.layout.discovery_menu_popup, null);

        menuPopup = new PopupWindow(menuContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopup.setTouchable(true);
        menuPopup.setOutsideTouchable(false);
        // An empty bitmap drawable gives the menu a background that draws nothing.
        menuPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        menuPopup.setAnimationStyle(R.style.DiscoveryPopupAnim);

        for (int i = 0; i < firstGroupIds.length; ++i) {
            menuContainer.findViewById(firstGroupIds[i]).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    int index = 0;
                    // The index comes from searching the id array for the clicked view's id; an id
                    // that is not found falls back to 0.
                    for (int i = 0; i < firstGroupIds.length; ++i) {
                        if (id == firstGroupIds[i]) {
                            index = i;
                            break;
                        }
                    }
                    firstGroupIndex = index;
                    selectFirstGroup(index, menuContainer);
                }
            });
        }

        for (int i = 0; i < secondGroupIds.length; ++i) {
            menuContainer.findViewById(secondGroupIds[i]).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    int index = 0;
                    for (int i = 0; i < secondGroupIds.length; ++i) {
                        if (id == secondGroupIds[i]) {
                            index = i;
                            break;
                        }
                    }
                    secondGroupIndex = index;
                    selectSecondGroup(index, menuContainer);
                }
            });
        }

        // Label 0 uses fixed text, the last label one bound RANGES[i-1], and the middle ones a
        // span from RANGES[i-1]+1 to RANGES[i]. Example: i = 2 formats RANGES[1]+1 and RANGES[2].
        // With four ids, RANGES needs at least three entries.
        for (int i = 0; i < rangeIds.length; ++i) {
            TextView rangeLabel = (TextView) menuContainer.findViewById(rangeIds[i]);
            if (i == 0) {
                rangeLabel.setText(R.string.discovery_menu_range_0);
            } else if (i == rangeIds.length - 1) {
                rangeLabel.setText(getResources().getString(R.string.discovery_menu_range_n, DiscoveryConfig.RANGES[i - 1]));
            } else {
                rangeLabel.setText(getResources().getString(R.string.discovery_menu_range_mn, DiscoveryConfig.RANGES[i - 1] + 1, DiscoveryConfig.RANGES[i]));
            }

            rangeLabel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    int id = v.getId();
                    int index = 0;
                    for (int i = 0; i < rangeIds.length; ++i) {
                        if (id == rangeIds[i]) {
                            index = i;
                            break;
                        }
                    }
                    rangeIndex = index;
                    selectRange(index, menuContainer);
                }
            });

        }

        View nearbyOption = menuContainer.findViewById(R.id.discovery_menu_nearby_option);
        // Because the menu is rebuilt on each opening, the hide-from-nearby option appears only if
        // the nearby tab (index 1) is current then.
        nearbyOption.setVisibility(tabHost.getCurrentTab() != 1 ? View.GONE : View.VISIBLE);

        nearbySwitch = (SwitchButton) nearbyOption.findViewById(R.id.discovery_menu_nearby_option_switch);
        // Starts at the stored preference; its state is read only when confirm is pressed.
        nearbySwitch.setChecked(hideNearby);

        View confirm = menuContainer.findViewById(R.id.discovery_menu_confirm);
        View cancel = menuContainer.findViewById(R.id.discovery_menu_cancel);

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm closes the menu before applying the choices. Cancel writes nothing to
                // the config; the group fields keep the clicked values until the next opening
                // resets them.
                dismissPopups();
                refreshWithProgress(nearbySwitch.isChecked());
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopups();
            }
        });

        // Selects the stored choices and resets the index fields to them, so choices from a
        // cancelled opening are discarded.
        selectFirstGroup(config.getFirstGroupIndex(), menuContainer);
        selectSecondGroup(config.getSecondGroupIndex(), menuContainer);
        selectRange(config.getRangeIndex(), menuContainer);

    }

    /**
     * The menu is shown after the backdrop so it is stacked above it, 10 dp up from the anchor's
     * bottom edge.
     */
    private void showPopup(View anchor, LayoutInflater inflater) {
        buildPopup(inflater);

        backdropPopup.showAsDropDown(anchor, 0, 0);
        menuPopup.showAsDropDown(anchor, 0, DisplayUtils.dipToPx(-10F));
    }

    /**
     * A non-cancelable indeterminate dialog blocks the screen until QueryUpdateAsyncTask's
     * onPostExecute dismisses it.
     */
    private void refreshWithProgress(final boolean nearby) {
        final ProgressDialog dialog = ProgressDialog.show(getActivity(), "", getString(R.string.processing), true);
        dialog.setCancelable(false);

        AsyncTaskUtils.execute(2, new QueryUpdateAsyncTask(nearby, dialog), new Void[0]);
    }

    /**
     * Acts only when both popups exist, and nulls them so onBackPressed and onPause treat the menu
     * as closed.
     */
    final void dismissPopups() {
        if (backdropPopup != null && menuPopup != null) {
            backdropPopup.dismiss();
            menuPopup.dismiss();
            backdropPopup = null;
            menuPopup = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back closes an open menu and consumes the key, recording event 11003; otherwise the
        // default handling applies.
        if (menuPopup != null && menuPopup.isShowing()) {
            MiliaoStatistic.recordEvent(getActivity(), 11003);
            dismissPopups();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the discovery tab as the one to restore.
        MLPreferenceUtils.setSettingInt(getActivity(), "pref_resotred_tab_index_new", XMMainTabActivity.TAB_INDEX_DISCOVERY);
        // The preference may have changed while paused, so it is reloaded before the title is
        // refreshed.
        hideNearby = MLPreferenceUtils.getSettingBoolean(getActivity(), "pref_hide_for_nearby", false);
        updateTitleBar(hideNearby);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (menuPopup != null && menuPopup.isShowing()) {
            dismissPopups();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes on to the current tab's child fragment, looked up by its tab tag.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    private void updateTitleBar(boolean hideNearby) {
        // Nearby tab with hiding on: the title gets the hidden suffix, and a click runs
        // refreshWithProgress(false), which clears the setting and restores the plain title. It
        // tests the parameter, not the field, so onPostExecute can pass the new value.
        if (hideNearby && tabHost.getCurrentTab() == 1) {
            titleBar.setTitle(getResources().getString(tabTitleIds[tabHost.getCurrentTab()]) + getResources().getString(R.string.discovery_hidden));
            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    refreshWithProgress(false);
                }
            };
            titleBar.setTitleClickListener(listener);
        } else {
            titleBar.setTitleClickListener(titleClickListener);
            titleBar.setTitle(tabTitleIds[tabHost.getCurrentTab()]);
        }
    }

    private View.OnClickListener titleClickListener;

    @Override
    public void onScrollUp() {
        showTabs();
    }

    @Override
    public void onScrollDown() {
        hideTabs();
    }

    public void setIndicatorVisible(boolean success) {
        titleBar.setIndicatorVisibility(success ? View.VISIBLE : View.GONE);
    }

    /**
     * doInBackground stores the flag in the field and the preference, then copies the three
     * selected indices into the static config. onPostExecute then refreshes the title with the new
     * flag and closes the dialog.
     */
    class QueryUpdateAsyncTask extends AsyncTask<Void, Void, Void> {
        private final boolean nearby;
        private final ProgressDialog dialog;

        public QueryUpdateAsyncTask(boolean nearby, ProgressDialog dialog) {
            this.nearby = nearby;
            this.dialog = dialog;
        }

        @Override
        protected Void doInBackground(Void... params) {

            DiscoveryFragment.this.hideNearby = nearby;
            MLPreferenceUtils.setSettingBoolean(getActivity(), "pref_hide_for_nearby", nearby);

            // 更新config

            final DiscoveryConfig config = DiscoveryFragment.config;
            // These indices were set by menu clicks, or reset from the config when the menu was
            // last built.
            int index = firstGroupIndex;
            config.setFirstGroupIndex(index);

            index = secondGroupIndex;
            config.setSecondGroupIndex(index);

            index = rangeIndex;
            config.setRangeIndex(index);

            return null;
        }

        // 在后台线程执行完异步任务之后, 会调用这个方法
        protected void onPostExecute(Void result) {

            // The title reflects the new hiding state before the dialog closes.
            updateTitleBar(nearby);

            dialog.dismiss();
        }

    };

}
