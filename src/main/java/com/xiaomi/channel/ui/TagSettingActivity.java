/*
 * Lets the user pick tags from a server list and save the checked set. LoadTagStatesTask fetches
 * the tags a page at a time, first from onCreate and then whenever the list is scrolled to its
 * footer. It appends them to tagItems and copies each item's checked state into the parallel
 * initialCheckedStates. The adapter reports toggles through callBack, and updateSaveBar shows the
 * unsaved-changes bar whenever an item differs from its initial state. SaveTagsTask sends the
 * checked names and, on success, makes the current states the new baseline.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.xiaomi.channel.common.controls.TitleBarCommon;
import com.base.global.AppContext;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.ui.muc.ICallBack;
import com.xiaomi.channel.util.TagsUtil;
import com.xiaomi.channel.util.TagsUtil$HttpResult;

import java.util.ArrayList;
import java.util.Iterator;

public class TagSettingActivity extends Activity implements View.OnClickListener {
    static int MAX_TAG_COUNT = 30;
    TagsListAdapter adapter;
    /**
     * Given to the adapter; each call reruns the unsaved-changes check.
     */
    final ICallBack callBack = new TagCallBack(this);
    private View footerView;
    boolean loadOnStart = true;
    boolean loading = false;
    private LoadTagStatesTask refreshTask;
    private SaveTagsTask saveTask;
    private View saveButton;
    private TitleBarCommon titleBar;
    /**
     * tagItems and initialCheckedStates keep the same length and order: entry i of the second is
     * the saved state of item i of the first.
     */
    ArrayList<TagSettingActivity$TagItemData> tagItems = new ArrayList<>();
    ArrayList<Boolean> initialCheckedStates = new ArrayList<>();
    private ListView tagListView;
    private View unsavedChangesBar;
    ImageLoader2 imageLoader;

    /**
     * Inflated once and reused; showFooter and hideFooter need it to exist, and onCreate calls
     * this before the first load.
     */
    private View getFooterView() {
        if (this.footerView == null) {
            this.footerView = LayoutInflater.from(this).inflate(2130903321, null);
        }
        return this.footerView;
    }

    final void showFooter() {
        this.footerView.setVisibility(View.VISIBLE);
    }

    final void hideFooter() {
        this.footerView.setVisibility(View.GONE);
    }

    /**
     * With changes, a dialog asks first and only the positive button leaves; the negative button
     * just closes the dialog. With no changes, the screen finishes at once.
     */
    private void confirmExit() {
        if (hasChanges()) {
            AlertDialogBuilder dialog = new AlertDialogBuilder(this);
            dialog.setMessage(2131495472);
            dialog.setNegativeButton(2131493397, null);
            dialog.setPositiveButton(2131493569, new ExitDiscardListener(this));
            dialog.show();
            return;
        }
        finish();
    }

    /**
     * Stops at the first differing index. Example: initial [true, false] and current [true, true]
     * differ at index 1, so the result is true; an empty list has no changes.
     */
    private boolean hasChanges() {
        boolean hasChanges = false;
        for (int i = 0; i < this.tagItems.size(); i++) {
            if (this.tagItems.get(i).checked != this.initialCheckedStates.get(i).booleanValue()) {
                hasChanges = true;
                break;
            }
        }
        return hasChanges;
    }

    final void updateSaveBar() {
        this.unsavedChangesBar.setVisibility(hasChanges() ? View.VISIBLE : View.GONE);
    }

    private void saveTags() {
        // A save is skipped while the previous one is still in flight; running is set in the
        // task's onPreExecute and cleared in its onPostExecute.
        if (this.saveTask == null || !this.saveTask.running) {
            ArrayList<String> checkedTags = new ArrayList<>();
            Iterator<TagSettingActivity$TagItemData> iterator = this.tagItems.iterator();
            while (iterator.hasNext()) {
                TagSettingActivity$TagItemData item = iterator.next();
                if (item.checked) {
                    // Tag names, not ids, are sent; unchecked tags are left out, so the list is
                    // the full chosen set and may be empty.
                    checkedTags.add(item.tagName);
                }
            }
            this.saveTask = new SaveTagsTask(this, checkedTags);
            AsyncTaskUtils.execute(2, this.saveTask, new Void[0]);
        }
    }

    final void loadTags() {
        if (refreshTask == null || !refreshTask.running) {
            // The offset is the number of tags already loaded: with 20 loaded, the next page
            // starts at 20.
            refreshTask = new LoadTagStatesTask(this, this.tagItems.size());
            AsyncTaskUtils.execute(2, refreshTask, new Void[0]);
        }
    }

    public void onBackPressed() {
        confirmExit();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case 2131230747:
                confirmExit();
                return;
            case 2131231108:
                // Saving only sends the data; the screen stays open afterwards.
                saveTags();
                return;
            case 2131232540:
                // Same check as confirmExit, but with a different dialog message and
                // BackDiscardListener.
                if (hasChanges()) {
                    AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                    dialog.setMessage(2131494116);
                    dialog.setNegativeButton(2131493397, null);
                    dialog.setPositiveButton(2131493569, new BackDiscardListener(this));
                    dialog.show();
                    return;
                }
                finish();
                return;
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903588);
        this.tagListView = (ListView) findViewById(2131232504);
        this.tagListView.setOnScrollListener(new TagScrollListener(this));
        this.saveButton = findViewById(2131231108);
        this.unsavedChangesBar = findViewById(2131232505);
        this.saveButton.setOnClickListener(this);
        this.titleBar = (TitleBarCommon) findViewById(2131230876);
        // The activity is the click listener for the title bar's icon, its right section and the
        // save button; onClick routes them by id.
        this.titleBar.setRightSectionClickListener(this);
        this.titleBar.setIconClickListener(this);
        this.imageLoader = new ImageLoader2(AppContext.get());
        this.imageLoader.setImageCache(ImageCacheFactory.getImageCache(this, "common_image_cache"));
        this.imageLoader.setLoadingImage(2130838150);
        // The adapter is built on tagItems itself; the load task appends to that list and then
        // notifies the adapter.
        this.adapter = new TagsListAdapter(this.tagItems, this.imageLoader, this.callBack);
        // The footer is added before setAdapter, which older platform versions require, and before
        // loadTags, whose showFooter uses it.
        this.tagListView.addFooterView(getFooterView());
        this.tagListView.setAdapter(this.adapter);
        loadTags();
    }

    protected void onPause() {
        super.onPause();
        // Image loading is paused while the screen is in the background and resumed when it
        // returns.
        this.imageLoader.pause();
    }

    protected void onResume() {
        super.onResume();
        this.imageLoader.resume();
    }

    /** Scrolling to the end of the list loads the next tags (loadTags skips while a load runs). */
    static class TagScrollListener implements AbsListView.OnScrollListener {
        private final TagSettingActivity activity;

        TagScrollListener(TagSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // getCount includes the footer row: with 20 tags the count is 21, so a load starts
            // once position 20, the footer, is visible when scrolling stops.
            if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
                activity.loadTags();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    /** Told by the adapter after a tag was checked or unchecked: shows or hides the unsaved-changes bar. */
    static class TagCallBack implements ICallBack {
        private final TagSettingActivity activity;

        TagCallBack(TagSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPostExecute(Object object) {
            // The toggle has already changed the item; this only recomputes whether the bar shows.
            activity.updateSaveBar();
        }
    }

    /** "Discard" in the unsaved-changes dialog of the back key / back button: leave without saving. */
    static class ExitDiscardListener implements DialogInterface.OnClickListener {
        private final TagSettingActivity activity;

        ExitDiscardListener(TagSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.finish();
        }
    }

    /** "Discard" in the unsaved-changes dialog of the title icon: leave without saving. */
    static class BackDiscardListener implements DialogInterface.OnClickListener {
        private final TagSettingActivity activity;

        BackDiscardListener(TagSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.finish();
        }
    }

    /**
     * Loads the page of tags that starts at offset (TagsUtil.fetchTagPage) and appends it to the
     * list, keeping each tag's checked state as its initial state. The footer shows while loading.
     */
    static class LoadTagStatesTask extends AsyncTask<Void, Void, TagsUtil$HttpResult> {
        private final TagSettingActivity activity;
        private final int offset;
        /**
         * Read by loadTags so it skips a new load while this one is in flight.
         */
        boolean running;

        LoadTagStatesTask(TagSettingActivity activity, int offset) {
            this.activity = activity;
            this.offset = offset;
        }

        @Override
        protected void onPreExecute() {
            running = true;
            activity.loading = true;
            // The footer serves as the loading indicator.
            activity.showFooter();
        }

        @Override
        protected TagsUtil$HttpResult doInBackground(Void... params) {
            return TagsUtil.fetchTagPage(offset);
        }

        @Override
        protected void onPostExecute(TagsUtil$HttpResult result) {
            // State is reset before the result is checked, so a failed page can be retried by
            // scrolling to the end again.
            running = false;
            activity.loading = false;
            activity.hideFooter();
            // Non-null data is the page of tags; null means failure, with an optional description
            // to show.
            if (result.data != null) {
                @SuppressWarnings("unchecked")
                ArrayList<TagSettingActivity$TagItemData> page =
                        (ArrayList<TagSettingActivity$TagItemData>) result.data;
                for (TagSettingActivity$TagItemData item : page) {
                    activity.tagItems.add(item);
                    // The baseline grows along with tagItems, keeping the two lists the same
                    // length.
                    activity.initialCheckedStates.add(Boolean.valueOf(item.checked));
                }
                activity.adapter.notifyDataSetChanged();
                // Newly loaded items match their own baseline, so only earlier toggles can keep
                // the bar visible.
                activity.updateSaveBar();
            } else if (!TextUtils.isEmpty(result.description)) {
                Toast.makeText(activity, result.description, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the checked tag names (TagsUtil.submitTags). When the server accepts them, the
     * current states become the initial ones, which hides the unsaved-changes bar; otherwise the server's
     * description is shown.
     */
    static class SaveTagsTask extends AsyncTask<Void, Void, TagsUtil$HttpResult> {
        private final TagSettingActivity activity;
        private final ArrayList<String> tags;
        boolean running;

        SaveTagsTask(TagSettingActivity activity, ArrayList<String> tags) {
            this.activity = activity;
            this.tags = tags;
        }

        @Override
        protected void onPreExecute() {
            running = true;
        }

        @Override
        protected TagsUtil$HttpResult doInBackground(Void... params) {
            return TagsUtil.submitTags(tags);
        }

        @Override
        protected void onPostExecute(TagsUtil$HttpResult result) {
            running = false;
            if (result.data != null) {
                // The baseline is rewritten from the current states, so hasChanges is false until
                // the next toggle; a toggle made while the save was in flight is folded in as
                // well.
                for (int i = 0; i < activity.tagItems.size(); i++) {
                    activity.initialCheckedStates.set(i, Boolean.valueOf(activity.tagItems.get(i).checked));
                }
                activity.updateSaveBar();
            } else if (!TextUtils.isEmpty(result.description)) {
                // A failed save leaves the baseline alone, so the unsaved-changes bar stays
                // visible.
                Toast.makeText(activity, result.description, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
