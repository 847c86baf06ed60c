package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

/**
 * checkedStates is one flat list, laid out as companies, then schools, then tags. For example,
 * with 2 companies and 3 schools, the tags start at index 5.
 */
public class PropertySettingActivity extends Activity {
    List<CardItem> companyItems = new Vector<CardItem>();
    List<CardItem> schoolItems = new Vector<CardItem>();
    List<TagSettingActivity$TagItemData> tagItems = new Vector<TagSettingActivity$TagItemData>();
    private View emptyView;
    private View headerView;
    Map<String, String> valueMap = new ConcurrentHashMap<String, String>();
    boolean editing = false;
    Vector<Boolean> checkedStates = new Vector<Boolean>();
    ImageLoader2 imageLoader;
    ListView listView;
    boolean needsReload = false;
    private View loadingView;
    private View noDataView;
    private TitleBarCommon titleBar = null;
    PropertyItemAdapter itemAdapter;
    private BuddyEntry buddyEntry;

    private View.OnClickListener clickListener = new PropertyClickListener(this);

    /**
     * Back is intercepted only while editing with something checked. It then asks before removing;
     * otherwise it finishes at once.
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

    private void openOrgChooser(int type) {
        Intent intent = new Intent();
        intent.putExtra("chose_type", type);
        intent.setClass(this, MucChooseOrgActivity.class);
        this.startActivity(intent);
    }

    /**
     * An empty or null key list starts no task.
     */
    private void loadItems(List<String> keys, boolean company) {
        if (keys == null || keys.size() <= 0) {
            return;
        }
        AsyncTaskUtils.execute(2, new OrgInfoLoadTask(this, keys, company), new Void[0]);
    }

    private void setAllChecked(boolean val) {
        if (this.checkedStates != null) {
            int count = this.checkedStates.size();
            for (int i = 0; i < count; i++) {
                this.checkedStates.set(i, val);
            }
        }
    }

    /**
     * Only keys with no cached entry in valueMap are fetched, so reloads do not fetch the same org
     * twice.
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
     * Only one group is saved per call, checked in priority order: companies first, then schools,
     * then tags. With nothing checked, it just leaves edit mode and reloads.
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
     * The unchecked companies are kept, so the checked ones are removed when this list is written.
     * The same JSON goes in under the keys "com" and "company".
     */
    private void saveCompanies() {
        CompanySaveCallback callback = new CompanySaveCallback(this);
        JSONArray job = CardItemSerializer.toJsonArray(this.getUncheckedCompanies());
        Pair<String, String> prop = new Pair("com", job.toString().trim());
        Pair<String, String> data = new Pair("company", job.toString().trim());
        NameCardUpdater.update(this, new BuddyEntryDetail(buddyEntry), prop, data, callback);
    }

    final void saveSchools() {
        SchoolSaveCallback callback = new SchoolSaveCallback(this);

        JSONArray sch = CardItemSerializer.toJsonArray(this.getUncheckedSchools());
        Pair<String, String> prop = new Pair<String, String>("school", sch.toString().trim());
        Pair<String, String> data = new Pair<String, String>("school", sch.toString().trim());
        NameCardUpdater.update(this, new BuddyEntryDetail(buddyEntry), prop, data, callback);
    }

    /**
     * Indexes 0 through the company count minus 1 of checkedStates belong to companies.
     */
    private boolean hasCheckedCompany() {
        int count = this.companyItems.size();
        for (int i = 0; i < count; i++) {
            if (this.checkedStates.get(i)) {
                return true;
            }
        }
        return false;
    }

    final boolean hasCheckedSchool() {
        int count = this.schoolItems.size();
        int offset = this.companyItems.size();
        for (int i = 0; i < count; i++) {
            if (this.checkedStates.get(offset + i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tag flags start after all company and school flags.
     */
    final boolean hasCheckedTag() {
        int count = this.tagItems.size();
        int offset = this.companyItems.size() +
                this.schoolItems.size();
        for (int i = 0; i < count; i++) {
            if (this.checkedStates.get(offset + i)) {
                return true;
            }
        }
        return false;
    }

    final void showCancelDialog() {
        MiliaoStatistic.recordAction(this, 2750);
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
        dialogBuilder.setTitle(R.string.alert_cancel_delete);
        dialogBuilder.setItems(2131165252, new CancelDeleteListener(this));
        dialogBuilder.show();
    }

    /**
     * Every check is cleared on each toggle, so a selection never carries across editing sessions.
     */
    final void toggleEditing() {
        this.editing = !this.editing;
        this.setAllChecked(false);
        this.refreshView();
    }

    /**
     * headerView is the footer added below the list, and it is hidden while editing. When the
     * adapter is empty, the right title action is hidden as well.
     */
    final void refreshView() {
        this.getFooterView().setVisibility(
                this.editing ? View.GONE : View.VISIBLE);
        if (listView != null) {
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
                loadingView.setVisibility(View.VISIBLE);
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
     * The buddy is fetched from the cache again, so the lists show the latest saved name card.
     * Both lists are cleared before refilling, which avoids duplicates.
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

    final ArrayList<String> getUncheckedTags() {
        ArrayList<String> uncheckedTags = new ArrayList<String>();
        // j maps the flat index back into tagItems. For example, with 2 companies, 1 school and i
        // = 4, j is 1.
        for (int i = this.companyItems.size() + this.schoolItems.size(); i < this.checkedStates.size(); i++) {
            int j = i - this.companyItems.size() - this.schoolItems.size();
            if (!this.checkedStates.get(i)) {
                uncheckedTags.add(this.tagItems.get(j).tagName);
            }
        }

        return uncheckedTags;
    }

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
     * The view is inflated once and then reused. onCreate adds it to the list as the footer.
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

        // refreshView runs here before the footer is attached, and getFooterView creates it on
        // first use.
        this.refreshView();
        this.listView.addFooterView(this.getFooterView());
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.imageLoader.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.imageLoader.resume();
        // The flag is reset before reloading, so the buddy data loads only once per request.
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
            activity.onSaveClicked();
        }
    }
}
