/*
 * Screen that lists group chats held in MucRecommendList objects under one of several sort modes,
 * and can switch to a keyword search. onCreate runs initData (lists, image loader, adapter,
 * starting mode) and then initViews (widgets and listeners), then starts the first load. Each sort
 * mode keeps its own list. refreshList copies the list for the current mode, or the search
 * results, into displayList, which backs the adapter, and then toggles the list, footer and empty
 * view. The title-bar popup changes sortMode through changeSortMode. Returning from the
 * organization chooser reloads when the user's work or school entry has changed.
 */
package com.xiaomi.channel.ui.muc;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.controls.CommonPopWindow;
import com.xiaomi.channel.common.controls.PopAdapter$OnListItemClick;
import com.xiaomi.channel.common.controls.PopAdapter;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.xiaomi.channel.common.controls.TitleBarCommon;
import com.xiaomi.channel.data.BuddyEntry;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.image.ImageCacheParams;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.xiaomi.channel.mucinfo.activity.MucChooseOrgActivity;

public class FindMucActivity extends Activity {
   private static final int TIMEOUT_MS = 1000;
   public static final String EXTRA_SORT_BY_TIME = "sort_by_time";
   public static final int PAGE_SIZE = 20;
   private final int SORT_TYPE_ZERO = 0;
   private final int SORT_TYPE_ONE = 1;
   private final int SORT_TYPE_TWO = 2;
   private final int SORT_TYPE_THREE = 3;
   private final int SORT_TYPE_FOUR = 4;
   /**
    * Set by openChooseOrg and cleared in onResume. While it is set, the next onResume compares the
    * user's work and school entries with the values saved before the chooser opened.
    */
   boolean awaitingChooserResult = false;
   private RecommendMucAdapter adapter;
   private PopAdapter popAdapter;
   private CommonPopWindow popWindow;
   private View tabFirstView;
   private View tabSecondView;
   private boolean sortByTime = false;
   private TitleBarCommon titleBar;
   private ListView listView;
   private View footerView;
   private View headerView;
   private View emptyView;
   private TextView summaryText;
   private RecommendMucLoadTask loadTask;
   private MucSearchTask searchTask;

   String headerTitle;
   ImageLoader2 imageLoader;
   ProgressBar progressBar;
   /**
    * The list the adapter shows. initData builds the adapter from displayList.getList(), and
    * refreshList clears and refills this same object instead of assigning a new one, then calls
    * notifyDataSetChanged.
    */
   MucRecommendList displayList;
   private List<String> sortOptions;
   private boolean loadStarted = false;
   MucRecommendList typeTwoList;
   MucRecommendList searchResultList;
   MucRecommendList cachedList;
   boolean searchMode = false;
   MucRecommendList typeZeroList;
   MucRecommendList typeOneList;
   /**
    * Current sort mode. refreshList and updateSortTitle act on 0, 1, 2 and 4, and showEmptyState
    * on 1 and 2. togglePopWindow uses the value directly as the highlighted popup row.
    */
   int sortMode = 0;
   boolean refreshPending = false;
   /**
    * Snapshot of the user's school entry taken by openChooseOrg, which onResume compares with the
    * current entry. savedWorkInfo holds the company entry in the same way.
    */
   String savedEducationInfo = "";
   MucRecommendList typeFourList;
   String savedWorkInfo = "";
   View searchBar;
   SearchEditText searchEdit;
   /**
    * When set, the next onResume starts a load even if the work and school entries are unchanged.
    * onResume clears it in either case.
    */
   boolean forceReload = false;
   private DisplayMetrics displayMetrics = new DisplayMetrics();
   /**
    * Request code used by startCreateMuc. onActivityResult routes only this code to
    * handleCreateResult.
    */
   private final int REQUEST_CREATE_MUC = 110;
   private View.OnClickListener clickListener = new FindMucClickListener(this);
   private PopAdapter$OnListItemClick popItemClickListener = new SortItemClickListener(this);
   private AbsListView.OnScrollListener scrollListener = new RecommendListScrollListener(this);
   private String SORT_KEY_PREF = "pref_has_show_tags_muc";

   // Static accessors used by the listener classes of this package.
   static void changeSortModeOf(FindMucActivity activity, int mode) {
      activity.changeSortMode(mode);
   }

   static void openChooseOrgOf(FindMucActivity activity, int choseType) {
      activity.openChooseOrg(choseType);
   }

   /**
    * Joins the name values of a JSON array of objects with "; ", so [{"name":"A"},{"name":"B"}]
    * gives "A; B". A separator is added only once the builder is non-empty, so an empty first name
    * adds none: [{"name":""},{"name":"B"}] gives "B". On a parse error the raw text is appended
    * after any names already collected. Empty or null input, or an empty result, falls back to a
    * string resource.
    */
   private String joinNames(String json) {
     StringBuilder builder = new StringBuilder();
     if(!TextUtils.isEmpty(json)) {
        try {
           JSONArray array = new JSONArray(json);
           int length = array.length();

           for(int index = 0; index < length; ++index) {
              JSONObject item = array.getJSONObject(index);
              if(!TextUtils.isEmpty(builder)) {
                 builder.append("; ");
              }

              builder.append(item.optString("name", ""));
           }
        } catch (JSONException e) {
           builder.append(json);
        }
     }

     if(TextUtils.isEmpty(builder)) {
        builder.append(this.getString(2131233545));
     }

     return builder.toString();
  }

   /**
    * Opens the create screen for a result, which returns through onActivityResult with
    * REQUEST_CREATE_MUC. SINGLE_TOP stops a second launch from stacking another copy when that
    * screen is already on top.
    */
   final void startCreateMuc() {
      Intent intent = new Intent(this, CreateMucAddInfoActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      this.startActivityForResult(intent, REQUEST_CREATE_MUC);
   }

   /**
    * Records the work and school entries, then opens the chooser with startActivity rather than
    * for a result. On return, onResume detects a change by comparing these snapshots.
    */
   private void openChooseOrg(int choseType) {
      this.awaitingChooserResult = true;
      BuddyEntry entry = BuddyCache.getMyBuddyEntry(this);
      this.savedWorkInfo = entry.company;
      this.savedEducationInfo = entry.school;
      Intent intent = new Intent();
      intent.putExtra("chose_type", choseType);
      intent.setClass(this, MucChooseOrgActivity.class);
      this.startActivity(intent);
   }

   /**
    * Opens the new group's chat only on RESULT_OK with a non-empty created_group_id, which is
    * first turned into a group JID. Any other outcome does nothing.
    */
   private void handleCreateResult(int requestCode, int resultCode, Intent data) {
      if(resultCode == Activity.RESULT_OK && data != null) {
         String groupId = data.getStringExtra("created_group_id");
         if(!TextUtils.isEmpty(groupId)) {
            this.startActivity(MucComposeMessageActivity.createIntent(this, JIDUtils.toMucJid(groupId)));
         }
      }

   }

   /**
    * Reads an array of groups, each with a type and a list of objects that have a name. Names in
    * "u" groups are joined with "; ", names in "h" groups with one space, and groups of any other
    * type are skipped. The separator comes from the group being read, so a "u" group with A and B
    * followed by an "h" group with C gives "A; B C". A group missing its type or list throws, and
    * the raw text is then appended.
    */
   private String joinTypedNames(String json) {
      StringBuilder builder = new StringBuilder();
      if(!TextUtils.isEmpty(json)) {
         try {
            JSONArray array = new JSONArray(json);
            int length = array.length();

            for(int index = 0; index < length; ++index) {
               JSONObject group = array.getJSONObject(index);
               JSONArray list;
               int listLength;
               int itemIndex;
               JSONObject item;
               if(group.getString("type").equals("u")) {
                  list = group.getJSONArray("list");
                  listLength = list.length();

                  for(itemIndex = 0; itemIndex < listLength; ++itemIndex) {
                     item = list.getJSONObject(itemIndex);
                     if(!TextUtils.isEmpty(builder)) {
                        builder.append("; ");
                     }

                     builder.append(item.optString("name", ""));
                  }
               } else if(group.getString("type").equals("h")) {
                  list = group.getJSONArray("list");
                  listLength = list.length();

                  for(itemIndex = 0; itemIndex < listLength; ++itemIndex) {
                     item = list.getJSONObject(itemIndex);
                     if(!TextUtils.isEmpty(builder)) {
                        builder.append(" ");
                     }

                     builder.append(item.optString("name", ""));
                  }
               }
            }
         } catch (JSONException e) {
            builder.append(json);
         }
      }

      if(TextUtils.isEmpty(builder)) {
         builder.append(this.getString(2131233545));
      }

      return builder.toString();
   }

   private void initViews() {
      this.titleBar = (TitleBarCommon)this.findViewById(2131165321);
      this.titleBar.setLeftClickListener(this.clickListener);
      this.titleBar.setTitleClickListener(this.clickListener);
      this.titleBar.setTitleDrawables(null, null, null, this.getResources().getDrawable(2130837851));
      this.listView = (ListView)this.findViewById(2131165325);
      this.footerView = LayoutInflater.from(this).inflate(2130903177, null);
      this.headerView = LayoutInflater.from(this).inflate(2130903404, null);
      this.headerView.setOnClickListener(this.clickListener);
      // Footer and header are added before setAdapter, which older Android versions require for a
      // ListView.
      this.listView.addFooterView(this.footerView);
      this.listView.addHeaderView(this.headerView);
      this.listView.setAdapter(this.adapter);
      this.listView.setOnScrollListener(this.scrollListener);
      this.emptyView = this.findViewById(2131165326);
      this.emptyView.setOnClickListener(this.clickListener);
      this.summaryText = (TextView)this.findViewById(2131165329);
      this.findViewById(2131165320).setOnClickListener(this.clickListener);
      TextView actionText = (TextView)this.findViewById(2131165330);
      SummaryActionClickListener actionListener = new SummaryActionClickListener(this);
      this.titleBar.setRightSectionClickListener(new TitleBarActionListener(this));
      actionText.setOnClickListener(actionListener);
      BuddyEntry entry = BuddyCache.getMyBuddyEntry(this.getBaseContext());
      // A null company becomes an empty string, so joinNames shows its fallback text. The school
      // value is passed as it is, and joinTypedNames treats null the same way.
      String workInfo = TextUtils.isEmpty(entry.company)?"":entry.company;
      this.summaryText.setText(this.getBaseContext().getString(2131233536, this.joinNames(workInfo), this.joinTypedNames(entry.school)));
      this.searchEdit = (SearchEditText)this.findViewById(2131165322);
      this.searchEdit.setOnClickListener(new SearchEditClickListener(this));
      this.searchEdit.addTextChangedListener(new SearchTextWatcher(this));
      this.searchBar = this.findViewById(2131165323);
      this.progressBar = (ProgressBar)this.findViewById(2131165324);
      this.searchBar.setOnClickListener(this.clickListener);
      this.tabFirstView = this.findViewById(2131165327);
      this.tabFirstView.setOnClickListener(this.clickListener);
      this.tabSecondView = this.findViewById(2131165328);
      this.tabSecondView.setOnClickListener(this.clickListener);
   }

   /**
    * Leaves search mode before reloading, so refreshList and reloadList pick the new mode's list
    * rather than the search results. The popup is closed last.
    */
   private void changeSortMode(int mode) {
      this.sortMode = mode;
      this.searchMode = false;
      this.updateSortTitle();
      this.reloadList();
      this.dismissPopWindow();
   }

   private void initData() {
      this.getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
      this.sortOptions = Arrays.asList(this.getResources().getStringArray(2131492933));
      this.imageLoader = new ImageLoader2(this);
      this.imageLoader.setImageCache(ImageCacheParams.create(this, "common_image_cache"));
      this.displayList = new MucRecommendList();
      this.typeZeroList = new MucRecommendList();
      this.typeOneList = new MucRecommendList();
      this.typeTwoList = new MucRecommendList();
      this.cachedList = new MucRecommendList();
      this.typeFourList = new MucRecommendList();
      this.searchResultList = new MucRecommendList();
      this.adapter = new RecommendMucAdapter(this, this.displayList.getList(), this.imageLoader);
      this.headerTitle = this.getString(2131233413);
      // Uses the same key as EXTRA_SORT_BY_TIME. True starts the screen in mode 4; otherwise
      // sortMode keeps its default of 0.
      this.sortByTime = this.getIntent().getBooleanExtra("sort_by_time", false);
      if(this.sortByTime) {
         this.sortMode = 4;
      }

   }

   final void showFooter() {
      this.footerView.setVisibility(View.VISIBLE);
   }

   final void hideFooter() {
      this.footerView.setVisibility(View.GONE);
   }

   final void dismissPopWindow() {
      if(this.popWindow != null && this.popWindow.isShowing()) {
         this.popWindow.dismiss();
      }

   }

   /**
    * Changes the title only after togglePopWindow has created the popup; before that it does
    * nothing. Modes 0, 1, 2 and 4 each have their own title string, and any other value leaves the
    * title as it is.
    */
   private void updateSortTitle() {
      if(this.popWindow != null) {
         switch(this.sortMode) {
         case 0:
            this.titleBar.setTitle(getString(2131233754));
            break;
         case 1:
            this.titleBar.setTitle(getString(2131233756));
            break;
         case 2:
            this.titleBar.setTitle(getString(2131233755));
            break;
         case 4:
            this.titleBar.setTitle(getString(2131233758));
         }

      }
   }

   /**
    * Builds the popup on first use, sized from displayMetrics and listing sortOptions, then opens
    * or closes it. Opening swaps the title arrow drawable and highlights row sortMode, so a screen
    * started with sort_by_time highlights row 4. Closing restores the drawable set in initViews.
    */
   final void togglePopWindow() {
      if(this.popWindow == null) {
         this.popWindow = new CommonPopWindow(CommonPopWindow.createContentView(this), this.displayMetrics.widthPixels, this.displayMetrics.heightPixels);
         this.popAdapter = new PopAdapter(this, this.sortOptions, this.popItemClickListener);
         this.popWindow.setAdapter(this.popAdapter);
      }

      if(!this.popWindow.isShowing()) {
         this.titleBar.setTitleDrawables(null, null, null, this.getResources().getDrawable(2130837853));
         this.popAdapter.setSelectedPosition(this.sortMode);
         this.popAdapter.notifyDataSetChanged();
         this.popWindow.showAsDropDown(this.titleBar.findViewById(2131166756), 0, 0);
      } else {
         this.titleBar.setTitleDrawables(null, null, null, this.getResources().getDrawable(2130837851));
         this.popWindow.dismiss();
      }

   }

   /**
    * loadStarted ensures only the first call starts a load; onCreate makes that call.
    */
   private void loadOnce() {
      if(!this.loadStarted) {
         this.loadStarted = true;
         this.startLoadTask();
      }

   }

   /**
    * Starts a load from offset 0 in the current mode unless an earlier task is still pending or
    * running, so calls made during a load are dropped.
    */
   private void startLoadTask() {
      if(this.loadTask == null || this.loadTask.getStatus() == AsyncTask.Status.FINISHED) {
         this.loadTask = new RecommendMucLoadTask(this, 0, this.sortMode);
         AsyncTaskUtils.exe(this.loadTask, new Void[0]);
      }

   }

   final void startSearch() {
      // An invisible progress bar means no search is running. Empty queries are ignored.
      if(this.progressBar.getVisibility() == View.INVISIBLE && !TextUtils.isEmpty(this.searchEdit.getEditableText().toString())) {
         if(!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showToast(this.getString(2131231889), this);
         } else {
            AsyncTaskUtils.exe(new MucSearchTask(this), new Void[0]);
         }
      }

   }

   /**
    * With nothing to show, the footer appears while a load or search reports that it is running;
    * otherwise the list and footer are hidden and the empty state is shown. A non-empty result
    * makes the list visible again only if it was hidden, so the footer is left alone while the
    * list is already showing.
    */
   final void refreshList() {
      this.displayList.clearAll();
      if(this.searchMode) {
         if(this.searchResultList != null) {
            this.displayList.addMucRecommendList(this.searchResultList);
         }
      } else {
         switch(this.sortMode) {
         case 0:
            this.displayList.addMucRecommendList(this.typeZeroList);
            break;
         case 1:
            this.displayList.addMucRecommendList(this.typeOneList);
            break;
         case 2:
            this.displayList.addMucRecommendList(this.typeTwoList);
            break;
         case 4:
            this.displayList.addMucRecommendList(this.typeFourList);
         }
      }

      this.adapter.notifyDataSetChanged();
      if(this.displayList.getList().isEmpty()) {
         if(this.loadTask != null && this.loadTask.isLoading || this.searchTask != null && this.searchTask.isSearching) {
            this.showFooter();
         } else {
            this.hideFooter();
            this.listView.setVisibility(View.GONE);
            this.showEmptyState();
         }
      } else if(this.listView.getVisibility() != View.VISIBLE) {
         this.hideFooter();
         this.listView.setVisibility(View.VISIBLE);
         this.emptyView.setVisibility(View.GONE);
      }

   }

   /**
    * Starts with both tabs visible and on their default backgrounds. Mode 1 hides the first tab
    * and restyles the second, mode 2 does the reverse, and other modes keep both tabs.
    */
   private void showEmptyState() {
      this.emptyView.setVisibility(View.VISIBLE);
      this.showTabs();
      switch(this.sortMode) {
      case 1:
         this.tabFirstView.setVisibility(View.GONE);
         this.tabSecondView.setBackgroundDrawable(GlobalData.getAppContext().getResources().getDrawable(2130838720));
         break;
      case 2:
         this.tabSecondView.setVisibility(View.GONE);
         this.tabFirstView.setBackgroundDrawable(GlobalData.getAppContext().getResources().getDrawable(2130838720));
      }

      // Padding is set after the backgrounds because setting a background drawable can replace a
      // view's padding with the drawable's own. Both tabs get 10 dp on each side.
      this.tabFirstView.setPadding(DisplayUtils.dpToPx(10.0F), DisplayUtils.dpToPx(10.0F), DisplayUtils.dpToPx(10.0F), DisplayUtils.dpToPx(10.0F));
      this.tabSecondView.setPadding(DisplayUtils.dpToPx(10.0F), DisplayUtils.dpToPx(10.0F), DisplayUtils.dpToPx(10.0F), DisplayUtils.dpToPx(10.0F));
   }

   private void showTabs() {
      this.tabFirstView.setVisibility(View.VISIBLE);
      this.tabSecondView.setVisibility(View.VISIBLE);
      this.tabFirstView.setBackgroundDrawable(GlobalData.getAppContext().getResources().getDrawable(2130838721));
      this.tabSecondView.setBackgroundDrawable(GlobalData.getAppContext().getResources().getDrawable(2130838713));
   }

   /**
    * Cancels a still-running task of the current kind, shows what is already held for the mode,
    * then starts a new task. The load task takes the number of items now displayed as its offset,
    * so 20 held items give offset 20 and an empty list gives 0.
    */
   final void reloadList() {
      if(this.searchMode) {
         if(this.searchTask != null && this.searchTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.searchTask.cancel(true);
         }

         this.refreshList();
         this.searchTask = new MucSearchTask(this, true);
         AsyncTaskUtils.exe(this.searchTask, new Void[0]);
      } else {
         if(this.loadTask != null && this.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.loadTask.cancel(true);
         }

         this.refreshList();
         this.loadTask = new RecommendMucLoadTask(this, this.displayList.getList().size(), this.sortMode);
         AsyncTaskUtils.exe(this.loadTask, new Void[0]);
      }

   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if(requestCode == REQUEST_CREATE_MUC) {
         this.handleCreateResult(requestCode, resultCode, data);
      }

   }

   @Override
   public void onBackPressed() {
      // searchMode is cleared before refreshList so that the current sort mode's list is shown
      // instead of the search results.
      if(this.searchMode) {
         this.searchMode = false;
         this.refreshList();
         this.searchEdit.setText("");
      } else {
         this.finish();
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // initData must come before initViews, which attaches the adapter built in initData.
      this.setContentView(2130903065);
      this.initData();
      this.initViews();
      this.loadOnce();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Pending tasks are cancelled and the popup closed so that neither outlives the destroyed
      // activity. cancel(true) also interrupts a background thread that is already running.
      if(this.loadTask != null && this.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
         this.loadTask.cancel(true);
      }

      if(this.searchTask != null && this.searchTask.getStatus() != AsyncTask.Status.FINISHED) {
         this.searchTask.cancel(true);
      }

      if(this.popWindow != null && this.popWindow.isShowing()) {
         this.popWindow.dismiss();
      }

   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean handled;
      // When the popup is open, back closes the popup instead of leaving the page.
      if(keyCode == KeyEvent.KEYCODE_BACK && this.popWindow != null && this.popWindow.isShowing()) {
         this.popWindow.dismiss();
         handled = true;
      } else {
         handled = super.onKeyDown(keyCode, event);
      }

      return handled;
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Reloads after the chooser only if forceReload is set, or if a saved work or education
      // value differs from the current entry.
      if(this.awaitingChooserResult || this.forceReload) {
         BuddyEntry entry = BuddyCache.getMyBuddyEntry(this);
         if(!this.forceReload && TextUtils.equals(this.savedWorkInfo, entry.company) && TextUtils.equals(this.savedEducationInfo, entry.school)) {
            this.forceReload = false;
         } else {
            // Does nothing if an earlier load is still running.
            this.startLoadTask();
         }

         this.awaitingChooserResult = false;
         this.forceReload = false;
      }

   }

   @Override
   protected void onStart() {
      super.onStart();
   }
}
