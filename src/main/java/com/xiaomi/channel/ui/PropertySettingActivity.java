/*
 * Lets the user view and prune the companies, schools and tags on their own name card.
 * loadBuddyData parses companies and schools from the cached buddy entry, starts OrgInfoLoadTask
 * to look up server names for their keys, and starts PropertyLoadTask, which fetches the tags,
 * rebuilds checkedStates and binds PropertyItemAdapter. checkedStates is one flat list indexed
 * like the adapter rows (companies, then schools, then tags), so each check and unchecked-item
 * lookup offsets by the sizes of the lists before it. In edit mode rows can be checked, and saving
 * writes back only the unchecked items; a successful write leaves edit mode and reloads.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.controls.TitleBarCommon;
import com.base.global.AppContext;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.namecard.utils.CardItem;
import com.xiaomi.channel.common.namecard.utils.CardItemSerializer;
import com.xiaomi.channel.common.namecard.utils.CompanyItem;
import com.xiaomi.channel.common.namecard.utils.NameCardUpdater;
import com.xiaomi.channel.common.namecard.utils.SchoolItem;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.ui.muc.MucChooseOrgActivity;
import com.xiaomi.channel.util.MiliaoStatistic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public class PropertySettingActivity extends Activity {
    /**
     * Rows of the card in display order: loadBuddyData refills companies and schools, and
     * PropertyLoadTask refills tags.
     */
    List<CardItem> companyItems = new Vector<CardItem>();
    List<CardItem> schoolItems = new Vector<CardItem>();
    List<TagSettingActivity$TagItemData> tagItems = new Vector<TagSettingActivity$TagItemData>();
    private View emptyView;
    private View headerView;
    /**
     * Server name for each company or school key, written from the background OrgInfoLoadTask,
     * hence a concurrent map; the adapter shows it in place of the item's own text. It is never
     * cleared, so a known key is not looked up again.
     */
    Map<String, String> valueMap = new ConcurrentHashMap<String, String>();
    boolean editing = false;
    /**
     * One flag per row: companies first, then schools, then tags. It is resized only in
     * PropertyLoadTask.onPostExecute, so its size matches the item lists only after that task's
     * result.
     */
    Vector<Boolean> checkedStates = new Vector<Boolean>();
    ImageLoader2 imageLoader;
    ListView listView;
    /**
     * Set when the add dialog opens another screen; onResume then reloads once and clears the
     * flag.
     */
    boolean needsReload = false;
    private View loadingView;
    private View noDataView;
    private TitleBarCommon titleBar = null;
    PropertyItemAdapter itemAdapter;
    /**
     * The signed-in user's own entry, looked up by account name; both save methods build their
     * BuddyEntryDetail from it.
     */
    private BuddyEntry buddyEntry;

    private View.OnClickListener clickListener = new PropertyClickListener(this);

    /**
     * Back while editing with any row checked asks first: OK saves instead of finishing, and
     * cancel only closes the dialog. In every other case the activity finishes, and any edit mode
     * is dropped.
     */
    final void onExitRequested() {
        if (this.editing && this.hasAnyChecked()) {
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
            dialogBuilder.setMessage(R.string.setting_remove_alert);
            dialogBuilder.setNegativeButton(R.string.common_cancel, null);
            dialogBuilder.setPositiveButton(R.string.ok, new RemoveConfirmListener(this));
            dialogBuilder.show();
            return;
        }

        this.finish();
    }

    /**
     * type travels as the chose_type extra; CancelDeleteListener passes CHOSE_COMPANY or
     * CHOSE_SCHOOL.
     */
    private void openOrgChooser(int type) {
        Intent intent = new Intent();
        intent.putExtra("chose_type", type);
        intent.setClass(this, MucChooseOrgActivity.class);
        this.startActivity(intent);
    }

    /**
     * A null or empty key list starts no task; otherwise one OrgInfoLoadTask handles all the keys
     * of one kind.
     */
    private void loadItems(List<String> keys, boolean company) {
        if (keys == null || keys.size() <= 0) {
            return;
        }
        AsyncTaskUtils.execute(2, new OrgInfoLoadTask(this, keys, company), new Void[0]);
    }

    /**
     * Only overwrites the existing flags; the list keeps its size.
     */
    private void setAllChecked(boolean val) {
        if (this.checkedStates != null) {
            int count = this.checkedStates.size();
            for (int i = 0; i < count; i++) {
                this.checkedStates.set(i, val);
            }
        }
    }

    /**
     * Only keys without a name in valueMap are looked up, so names already found are not requested
     * again.
     */
    private void loadUnsavedItems(boolean company, List<CardItem> items) {
        List<String> orglist = new ArrayList<String>();
        for (CardItem cardItem : items) {
            if (!valueMap.containsKey(cardItem.getKey())) {
                orglist.add(cardItem.getKey());
            }
        }

        if (orglist.size() > 0) {
            loadItems(orglist, company);
        }
    }

    final void onSaveClicked() {
        this.saveChanges();
    }

    /**
     * Picks one write per call, in the order companies, schools, tags; with nothing checked it
     * only switches edit mode and reloads. Example: with one company and one school checked,
     * saveCompanies runs, and CompanySaveCallback then sees the checked school and calls
     * saveSchools before leaving edit mode.
     */
    private void saveChanges() {
        MiliaoStatistic.recordAction(this, this.editing ? 2755 : 2754);
        if (this.hasCheckedCompany()) {
            this.saveCompanies();
        } else if (this.hasCheckedSchool()) {
            this.saveSchools();
        } else if (this.hasCheckedTag()) {
            AsyncTaskUtils.execute(2,
                    new TagSaveTask(this), new Void[0]);
        } else {
            this.toggleEditing();
            this.loadBuddyData();
        }
    }

    /**
     * Writes the unchecked companies as a JSON array under both the com property and the company
     * data field, so the checked ones drop off the card; the outcome reaches CompanySaveCallback.
     */
    private void saveCompanies() {
        CompanySaveCallback callback = new CompanySaveCallback(this);
        JSONArray job = CardItemSerializer.toJsonArray(this.getUncheckedCompanies());
        Pair<String, String> prop = new Pair("com", job.toString().trim());
        Pair<String, String> data = new Pair("company", job.toString().trim());
        NameCardUpdater.update(this, new BuddyEntryDetail(buddyEntry), prop, data, callback);
    }

    /**
     * Same as saveCompanies for schools, with school as both the property and the data key; the
     * outcome reaches SchoolSaveCallback.
     */
    final void saveSchools() {
        SchoolSaveCallback callback = new SchoolSaveCallback(this);

        JSONArray sch = CardItemSerializer.toJsonArray(this.getUncheckedSchools());
        Pair<String, String> prop = new Pair<String, String>("school", sch.toString().trim());
        Pair<String, String> data = new Pair<String, String>("school", sch.toString().trim());
        NameCardUpdater.update(this, new BuddyEntryDetail(buddyEntry), prop, data, callback);
    }

    /**
     * Scans company flags 0 to companies-1, skipping any index that checkedStates does not have
     * yet.
     */
    private boolean hasCheckedCompany() {
        int count = this.companyItems.size();
        for (int i = 0; i < count; i++) {
            if (i < this.checkedStates.size() && this.checkedStates.get(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Offset by the company count: for example, 2 companies and 3 schools put the school flags at
     * indices 2 to 4.
     */
    final boolean hasCheckedSchool() {
        int count = this.schoolItems.size();
        int offset = this.companyItems.size();
        for (int i = 0; i < count; i++) {
            if (offset + i < this.checkedStates.size() && this.checkedStates.get(offset + i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tag flags start after companies and schools: index 5 for 2 companies plus 3 schools.
     */
    final boolean hasCheckedTag() {
        int count = this.tagItems.size();
        int offset = this.companyItems.size() +
                this.schoolItems.size();
        for (int i = 0; i < count; i++) {
            if (offset + i < this.checkedStates.size() && this.checkedStates.get(offset + i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows a titled list dialog whose chosen index goes to CancelDeleteListener: 0 opens the
     * company chooser, 1 the school chooser, and anything else the tag screen.
     */
    final void showCancelDialog() {
        MiliaoStatistic.recordAction(this, 2750);
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
        dialogBuilder.setTitle(R.string.alert_cancel_delete);
        dialogBuilder.setItems(2131165252, new CancelDeleteListener(this));
        dialogBuilder.show();
    }

    /**
     * Every switch clears all checks, so checks never carry over from one edit session to the
     * next.
     */
    final void toggleEditing() {
        this.editing = !this.editing;
        this.setAllChecked(false);
        this.refreshView();
    }

    /**
     * Shows the footer only outside edit mode. An empty adapter shows the no-data view and hides
     * the title's right action, and a non-empty one shows the list. Before the adapter exists,
     * only the loading view is hidden. The title's left item, subtitle and emptyView follow
     * editing.
     */
    final void refreshView() {
        this.getFooterView().setVisibility(
                this.editing ? View.GONE : View.VISIBLE);
        if (listView != null) {
            // headerView is the footer from getFooterView; its background switches to the empty
            // variant when listView reports 0 rows.
            headerView.setBackgroundDrawable(AppContext.get().getResources().getDrawable(listView.getCount()==0? R.drawable.card_item_empty_bg:R.drawable.card_item_bg));
        }
        if (itemAdapter != null) {
            if (itemAdapter.getCount() == 0){
                listView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                titleBar.setRightVisibility(View.INVISIBLE);
            }else {
                listView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                titleBar.setRightVisibility(View.VISIBLE);
            }

            itemAdapter.notifyDataSetChanged();
        } else {
            loadingView.setVisibility(View.GONE);
        }

        this.titleBar.setLeftVisibility(
                this.editing ? View.INVISIBLE : View.VISIBLE);
        this.titleBar.setSubtitleResource(
                this.editing ? R.string.common_cancel : R.string.setting_edit);

        this.emptyView
                .setVisibility(this.editing ? View.VISIBLE : View.GONE);

    }

    /**
     * Re-reads the cached entry so that a reload sees the latest card. Companies and schools are
     * parsed at once, while server names and tags arrive later from the two background tasks.
     */
    final void loadBuddyData() {
        buddyEntry = BuddyCache.getBuddyEntryFromAccount(
                XiaoMiJID.getInstance(AppContext.get()).getAccountName(), AppContext.get());

        companyItems.clear();
        companyItems.addAll(CompanyItem.parseFromBuddy(buddyEntry));
        this.loadUnsavedItems(true, companyItems);

        schoolItems.clear();
        schoolItems.addAll(SchoolItem.parseFromBuddy(buddyEntry));
        this.loadUnsavedItems(false, schoolItems);

        this.loadAsync();
    }

    final boolean hasAnyChecked() {
        for (Boolean chk : this.checkedStates) {
            if (chk) return true;
        }
        return false;
    }

    /**
     * Walks the flags after the company and school block, and j maps each back into tagItems: with
     * 2 companies and 1 school, flag 3 is tag 0.
     */
    final ArrayList<String> getUncheckedTags() {
        ArrayList<String> uncheckedTags = new ArrayList<String>();
        for (int i = this.companyItems.size() + this.schoolItems.size(); i < this.checkedStates.size(); i++) {
            int j = i - this.companyItems.size() - this.schoolItems.size();
            if (!this.checkedStates.get(i)) {
                uncheckedTags.add(this.tagItems.get(j).tagName);
            }
        }

        return uncheckedTags;
    }

    /**
     * Reads flags by index without a size check, so checkedStates must already span every company,
     * as it does once PropertyLoadTask has sized it.
     */
    private ArrayList<CardItem> getUncheckedCompanies() {
        ArrayList<CardItem> uncheckedItems = new ArrayList<CardItem>();
        int size = this.companyItems.size();
        for (int i = 0; i < size; i++) {
            if (!this.checkedStates.get(i)) {
                uncheckedItems.add(this.companyItems.get(i));
            }
        }
        return uncheckedItems;
    }

    /**
     * Schools read the flags offset by the company count, with the same sizing precondition as
     * getUncheckedCompanies.
     */
    private ArrayList<CardItem> getUncheckedSchools() {

        ArrayList<CardItem> uncheckedItems = new ArrayList<CardItem>();
        int size = this.schoolItems.size();
        int o = this.companyItems.size();
        for (int i = 0; i < size; i++) {
            if (!this.checkedStates.get(o + i)) {
                uncheckedItems.add(this.schoolItems.get(i));
            }
        }
        return uncheckedItems;
    }

    /**
     * Built once and reused: the same view is added as the list footer in onCreate and recoloured
     * by refreshView, and a tap on it reaches PropertyClickListener, which opens the add dialog.
     */
    private View getFooterView() {
        if (this.headerView == null) {
            this.headerView = LayoutInflater.from(this).inflate(
                    R.layout.property_setting_header, null);
            this.headerView.setOnClickListener(this.clickListener);
        }
        return this.headerView;
    }

    private void loadAsync() {
        AsyncTaskUtils.execute(2,new PropertyLoadTask(this),new Void[0]);
    }

    @Override
    public void onBackPressed() {
        this.onExitRequested();
    }

    /**
     * refreshView runs before any adapter exists, so it only hides the loading view and sets the
     * edit-mode views; the footer is attached after that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.property_setting_activity);
        buddyEntry = BuddyCache.getBuddyEntryFromAccount(
                XiaoMiJID.getInstance(AppContext.get()).getAccountName(), AppContext.get());
        this.listView = (ListView) this.findViewById(R.id.list);
        this.titleBar = (TitleBarCommon) this.findViewById(R.id.title_bar);
        this.loadingView = (TextView) this.findViewById(R.id.card_item_loading_progress);
        this.noDataView = this.findViewById(R.id.no_data_view);
        this.emptyView = this.findViewById(R.id.empty_tab);
        this.emptyView.setOnClickListener(this.clickListener);
        this.titleBar.setRightSectionClickListener(this.clickListener);
        this.imageLoader = new ImageLoader2(AppContext.get());
        this.imageLoader.setImageCache(ImageCacheFactory.getImageCache(
                this, "common_image_cache"));

        this.findViewById(R.id.empty_tag).setOnClickListener(this.clickListener);

        this.loadBuddyData();

        this.refreshView();
        this.listView.addFooterView(this.getFooterView());
    }

    /**
     * Image loading pauses with the activity and resumes in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.imageLoader.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.imageLoader.resume();
        // Reloads after coming back from a screen opened through the add dialog, where a company,
        // school or tag could have been added.
        if (this.needsReload) {
            this.needsReload = false;
            this.loadBuddyData();
        }
    }

    /** "OK" in the remove question on leaving edit mode: the checked items are removed (saved). */
    static class RemoveConfirmListener implements DialogInterface.OnClickListener {
        private final PropertySettingActivity activity;

        RemoveConfirmListener(PropertySettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Saving drops exactly the checked rows, since only the unchecked ones are written
            // back.
            activity.onSaveClicked();
        }
    }

    /** Rows: the companies, then the schools, then the tags; checkable while editing. */
    static class PropertyItemAdapter extends android.widget.BaseAdapter {
        private final PropertySettingActivity activity;

        PropertyItemAdapter(PropertySettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // Tags count only after PropertyLoadTask has filled them.
            return activity.companyItems.size() + activity.schoolItems.size() + activity.tagItems.size();
        }

        /**
         * Positions map onto the three lists in turn: with 2 companies and 3 schools, position 4
         * is school 2 and position 6 is tag 1.
         */
        @Override
        public Object getItem(int position) {
            int companies = activity.companyItems.size();
            int schools = activity.schoolItems.size();
            if (position < companies) {
                return activity.companyItems.get(position);
            } else if (position < companies + schools) {
                return activity.schoolItems.get(position - companies);
            }
            return activity.tagItems.get(position - companies - schools);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, android.view.ViewGroup parent) {
            // Rows reuse the platform's multiple-choice layout.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(
                        android.R.layout.simple_list_item_multiple_choice, parent, false);
            }
            android.widget.CheckedTextView textView = (android.widget.CheckedTextView) convertView
                    .findViewById(android.R.id.text1);
            Object item = getItem(position);
            String text;
            if (item instanceof CardItem) {
                CardItem cardItem = (CardItem) item;
                // A company or school shows its server name from valueMap when one was found, and
                // otherwise its own display text.
                String value = activity.valueMap.get(cardItem.getKey());
                text = TextUtils.isEmpty(value) ? cardItem.getDisplayText(activity) : value;
            } else {
                text = ((TagSettingActivity$TagItemData) item).tagName;
            }
            textView.setText(text);
            // Outside edit mode the check mark is removed (drawable 0); inside it, the mark
            // follows the row's flag when the flag exists.
            textView.setCheckMarkDrawable(activity.editing
                    ? android.R.drawable.checkbox_off_background : 0);
            if (activity.editing && position < activity.checkedStates.size()) {
                textView.setChecked(activity.checkedStates.get(position));
                textView.setCheckMarkDrawable(activity.checkedStates.get(position)
                        ? android.R.drawable.checkbox_on_background
                        : android.R.drawable.checkbox_off_background);
            }
            // A new listener is made on each bind to capture position; taps toggle a flag only
            // while editing and only when that flag exists.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity.editing && position < activity.checkedStates.size()) {
                        activity.checkedStates.set(position, !activity.checkedStates.get(position));
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * The title's right action saves (or enters edit mode), the footer and the empty tag view
     * offer what can be added, and the edit bar cancels editing.
     */
    static class PropertyClickListener implements View.OnClickListener {
        private final PropertySettingActivity activity;

        PropertyClickListener(PropertySettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.empty_tab) {
                activity.toggleEditing();
            } else if (id == R.id.empty_tag || v == activity.headerView) {
                activity.showCancelDialog();
            } else {
                // With nothing checked, saveChanges only toggles edit mode, which is how the
                // title's right action enters edit mode.
                activity.onSaveClicked();
            }
        }
    }

    /**
     * Looks up the organisations named by keys (companies or schools) on the server and keeps the
     * name the server knows each by in valueMap.
     */
    static class OrgInfoLoadTask extends android.os.AsyncTask<Void, Void, Boolean> {
        private final PropertySettingActivity activity;
        private final List<String> keys;
        private final boolean company;

        OrgInfoLoadTask(PropertySettingActivity activity, List<String> keys, boolean company) {
            this.activity = activity;
            this.keys = keys;
            this.company = company;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean found = false;
            String url = company ? com.xiaomi.channel.common.network.XMConstants.GET_COMPANY_WITH_KEY
                    : com.xiaomi.channel.common.network.XMConstants.GET_SCHOOL_OR_DEPARTMENT_WITH_KEY;
            for (String key : keys) {
                if (TextUtils.isEmpty(key) || activity.valueMap.containsKey(key)) {
                    continue;
                }
                List<org.apache.http.NameValuePair> body = new ArrayList<org.apache.http.NameValuePair>();
                body.add(new org.apache.http.message.BasicNameValuePair("query", key));
                body.add(new org.apache.http.message.BasicNameValuePair("offset", "0"));
                String result = com.xiaomi.network.HttpHelper.httpRequest(
                        com.base.app.GlobalData.app(), url, body,
                        new com.xiaomi.channel.network.HttpV2GetProcessorMilink(null));
                if (TextUtils.isEmpty(result)) {
                    continue;
                }
                try {
                    org.json.JSONObject retObj = new org.json.JSONObject(result);
                    if (retObj.has("S") && retObj.getString("S").equalsIgnoreCase("ok")) {
                        org.json.JSONArray names = retObj.getJSONObject("R").optJSONArray("names");
                        if (names != null && names.length() > 0) {
                            activity.valueMap.put(key, names.getString(0));
                            found = true;
                        }
                    }
                } catch (org.json.JSONException e) {
                    com.base.log.MyLog.e(e);
                }
            }
            return found;
        }

        @Override
        protected void onPostExecute(Boolean found) {
            // The list is refreshed only when at least one new name was stored and the activity is
            // not finishing.
            if (found && !activity.isFinishing()) {
                activity.refreshView();
            }
        }
    }

    /** Sends the tags left unchecked (the checked ones are removed), then reloads the card. */
    static class TagSaveTask extends android.os.AsyncTask<Void, Void, com.xiaomi.channel.util.TagsUtil$HttpResult> {
        private final PropertySettingActivity activity;
        private ArrayList<String> tags;

        TagSaveTask(PropertySettingActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            // The unchecked tags are collected on the main thread before the request, so later
            // taps do not change what is sent.
            tags = activity.getUncheckedTags();
        }

        @Override
        protected com.xiaomi.channel.util.TagsUtil$HttpResult doInBackground(Void... params) {
            return com.xiaomi.channel.util.TagsUtil.submitTags(tags);
        }

        @Override
        protected void onPostExecute(com.xiaomi.channel.util.TagsUtil$HttpResult result) {
            if (activity.isFinishing()) {
                return;
            }
            // A result with data counts as success. Otherwise the server's description, or a
            // generic failure text, is shown and edit mode stays on.
            if (result.data != null) {
                activity.toggleEditing();
                activity.loadBuddyData();
            } else {
                android.widget.Toast.makeText(activity, TextUtils.isEmpty(result.description)
                        ? activity.getString(R.string.namecard_updating_failed) : result.description,
                        android.widget.Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** After the companies are written: the checked ones are gone, so edit mode ends and the card reloads. */
    static class CompanySaveCallback implements com.xiaomi.channel.asynctask.BasicUpdateAsyncTask.RefreshExt {
        private final PropertySettingActivity activity;

        CompanySaveCallback(PropertySettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void refresh(boolean success) {
            // A failed write, or an activity that is finishing, leaves edit mode and the checks as
            // they are.
            if (!success || activity.isFinishing()) {
                return;
            }
            // The companies are done; checked schools, if any, are saved next.
            if (activity.hasCheckedSchool()) {
                activity.saveSchools();
            } else {
                activity.toggleEditing();
                activity.loadBuddyData();
            }
        }
    }

    /** After the schools are written: edit mode ends and the card reloads. */
    static class SchoolSaveCallback implements com.xiaomi.channel.asynctask.BasicUpdateAsyncTask.RefreshExt {
        private final PropertySettingActivity activity;

        SchoolSaveCallback(PropertySettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void refresh(boolean success) {
            // Only a successful write on an open activity ends editing and reloads.
            if (!success || activity.isFinishing()) {
                return;
            }
            activity.toggleEditing();
            activity.loadBuddyData();
        }
    }

    /**
     * The items of the add dialog (property_setting_items): a company, a school, or tags; the card
     * is reloaded on coming back.
     */
    static class CancelDeleteListener implements DialogInterface.OnClickListener {
        private final PropertySettingActivity activity;

        CancelDeleteListener(PropertySettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Set before the choice is read, so onResume reloads the card whichever screen was
            // opened.
            activity.needsReload = true;
            if (which == 0) {
                activity.openOrgChooser(MucChooseOrgActivity.CHOSE_COMPANY);
            } else if (which == 1) {
                activity.openOrgChooser(MucChooseOrgActivity.CHOSE_SCHOOL);
            } else {
                activity.startActivity(new Intent(activity, TagSettingActivity.class));
            }
        }
    }

    /** Loads the user's tags, sizes the check flags to companies + schools + tags and shows them. */
    static class PropertyLoadTask extends android.os.AsyncTask<Void, Void, com.xiaomi.channel.util.TagsUtil$HttpResult> {
        private final PropertySettingActivity activity;

        PropertyLoadTask(PropertySettingActivity activity) {
            this.activity = activity;
        }

        @Override
        protected com.xiaomi.channel.util.TagsUtil$HttpResult doInBackground(Void... params) {
            return com.xiaomi.channel.util.TagsUtil.fetchTags();
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(com.xiaomi.channel.util.TagsUtil$HttpResult result) {
            if (activity.isFinishing()) {
                return;
            }
            // Tags are replaced, not merged; a null result or one without data leaves the tag list
            // empty.
            activity.tagItems.clear();
            if (result != null && result.data != null) {
                activity.tagItems.addAll((List<TagSettingActivity$TagItemData>) result.data);
            }
            // Every flag is reset to unchecked and sized to the row count: 2 companies, 1 school
            // and 4 tags give 7 false flags.
            activity.checkedStates.clear();
            int count = activity.companyItems.size() + activity.schoolItems.size()
                    + activity.tagItems.size();
            for (int i = 0; i < count; i++) {
                activity.checkedStates.add(false);
            }
            // The adapter is created and attached on the first result only; later loads just
            // refresh it.
            if (activity.itemAdapter == null) {
                activity.itemAdapter = new PropertyItemAdapter(activity);
                activity.listView.setAdapter(activity.itemAdapter);
            }
            activity.refreshView();
        }
    }
}
