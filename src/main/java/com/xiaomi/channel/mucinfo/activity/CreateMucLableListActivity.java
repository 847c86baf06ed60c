/*
 * Shows the tag labels of one group category, loaded from MucManager in pages of 100, with a
 * search box that swaps the list for paged keyword results. The intent's create flag picks the
 * mode. In create mode rows toggle membership in mSelectedLabelList up to a resource limit, and
 * the keyword can be turned into a new label through DomainUtils.newTag. Confirming returns the
 * selection as comma-joined extras. In the other mode tapping a row opens FindMucByLabel. The
 * loading-more footer's visibility acts as the busy flag: a page fetch or label creation starts
 * only while it is hidden. onCreate must run initIntentDatas, initMemberDatas, initViews and then
 * the first page load, in that order.
 */
package com.xiaomi.channel.mucinfo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.ui.basev6.BottomButtonV6;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.domain.DomainUtils;
import com.xiaomi.channel.mucinfo.datas.MucTagCategory;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.GroupHeaderV6;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.MLTextUtils;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CreateMucLableListActivity extends BaseActivity implements View.OnClickListener {
    
    private static final String TAG = "CreateMucLableListActivity";
    
    /**
     * Assigned once, when the class is initialised, from GlobalData.
     */
    public static final int REQUEST_CODE_CHOOSE_TAG = GlobalData.getRequestCode();
    
    /**
     * Value written into the result intent by saveResult, always the same constant string.
     */
    public static final String EXTRA_KEY_CATEGORY = "extra_key_muc_type";
    /**
     * Same string as RESULT_KEY_CATEGORY_ID, so the category id is read and written under one key;
     * a missing extra reads as -1, which makes onCreate finish.
     */
    public static final String EXTRA_KEY_CATEGORY_ID = "key_category_id";
    
    /**
     * The name, type and id extras each carry a comma-separated list; initIntentDatas pairs them
     * by position.
     */
    public static final String EXTRA_KEY_LABEL_NAME = "extra_label_name";
    public static final String EXTRA_KEY_LABEL_TYPE = "extra_label_TYPE";
    public static final String EXTRA_KEY_LABEL_ID = "extra_label_id";
    public static final String EXTRA_KEY_IS_FROM_CREATE = "key_is_from_create";
    public static final String EXTRA_KEY_IS_FROM_MUC = "key_is_from_muc";
    public static final String EXTRA_KEY_GROUP_TAGS = "extra_key_group_tags";

    /**
     * saveResult writes these result keys as comma-joined strings. The row click in browse mode
     * reuses the name and id keys as extras for FindMucByLabel, where the id is a single int.
     */
    public static final String RESULT_KEY_CHOSEN_LABEL_NAME = "key_chosen_label_name";
    public static final String RESULT_KEY_CHOSEN_LABEL_TYPE = "key_chosen_label_TYPE";
    public static final String RESULT_KEY_CATEGORY_ID = "key_category_id";
    public static final String RESULT_KEY_CHOSEN_LABEL_ID = "key_chosen_label_id";
    
    private XMTitleBar2 mTitleBar;
    
    private ListView mListView;
    /**
     * Lives inside the list footer, so it scrolls with the list rather than replacing it.
     */
    private View mEmptyViewZone;
    /**
     * 分页加载
     */
    private View mLoadingMoreZone;
    private EditText mSearchEt;
    

    private LinearLayout mFooterViewZone;
    private LinearLayout mHeaderViewZone;
    private GroupHeaderV6 mSystemHeader;
    private BottomButtonV6 mAddLabelBtn;

    private TagLabelAdapter mTagLabelAdapter;
    
    /**
     * -1 when the extra is absent; any negative value aborts onCreate.
     */
    private int mCategoryIdFromIntent;
    /**
     * May be null; initViews then uses a fixed title string, and FindMucByLabel receives null
     * under "key_tag_category".
     */
    private MucTagCategory.TagCategoryLevel1 mTagCategoryFromIntent;
    /**
     * Local "All" entry with id 0 and count 0. Outside create mode it is prepended to the first
     * page of both the full and the searched list; getView blanks the count of any row whose name
     * equals ALL.
     */
    private MucTagCategory.TagLabel mAllLabel;
    private String ALL;
    /**
     * Set once the loaded list reaches the server total; the scroll listener then stops asking for
     * more pages.
     */
    private boolean mHasLoadAllLabels = false;
    /**
     * Reset to false on every keyword change by the text watcher.
     */
    private boolean mHasLoadAllSearchedLabels = false;
    
    private boolean mIsFromCreateFromIntent = false;
    private boolean mIsFromMucFromIntent = false;
    private String labelIdFromIntent = null;
    private String labelNameFromIntent = null;
    private String labelTypeFromIntent = null;
    /**
     * Labels parsed from the intent; initMemberDatas copies them into the selection so they start
     * checked.
     */
    private List<MucTagCategory.TagLabel> mTagLableListFromIntent = new ArrayList<MucTagCategory.TagLabel>();
    /**
     * Both limits come from integer resources and stay 0 until initMemberDatas runs.
     */
    private int mMaxLableSelectedCount = 0;
    private int mMaxLableNameLength = 0;
    
    private ViewGroup mSearchBox;
    
    /**
     * Totals returned by MucManager, assigned on the background thread of each fetch task and read
     * on the main thread afterwards.
     */
    private int mTotalCnt = 0;
    private int mSearchTotalCnt = 0;
    /**
     * Search text with spaces, tabs, CR and LF removed; null until the first text change.
     */
    private String mKeyword;
    /**
     * Chooses which list the adapter shows: mSearchResult when true, mLabelList when false.
     */
    private boolean mIsSearch = false;
    
    /**
     * contains and remove on these lists go through TagLabel.equals. That method decides whether a
     * fetched label matches one parsed from the intent.
     */
    private List<MucTagCategory.TagLabel> mSelectedLabelList = new ArrayList<MucTagCategory.TagLabel>();
    private List<MucTagCategory.TagLabel> mLabelList = new ArrayList<MucTagCategory.TagLabel>();
    private List<MucTagCategory.TagLabel> mSearchResult = new ArrayList<MucTagCategory.TagLabel>();
    
    private Handler mMainHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_FRESH_ALL_VIEWS:
                handleMsgFreshAllViews();
                break;
            }
        }
    };
    
    private static final int MSG_FRESH_ALL_VIEWS = 444;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_muc_tag_labels);
        initIntentDatas();

        // Guards everything below, which needs a valid category to fetch labels.
        if (mCategoryIdFromIntent < 0) {
            MyLog.e( TAG + " mCategoryId wrong, is : " + mCategoryIdFromIntent);
            ToastUtils.showToast(CreateMucLableListActivity.this, R.string.error_tips);
            KeyBoardUtils.hideSoftInput(this, mSearchEt);
            finish();
            return;
        }

        // Runs after initIntentDatas because it seeds the selection from the parsed intent labels.
        initMemberDatas();
        initViews();
        loadNextPageLabels();
        setFontSize();
    }
    
    /**
     * Reads the mode flags, the category, and three parallel comma-separated label lists. Labels
     * are built only when all three lists are non-empty and split to the same length. An entry
     * whose id or type is not an integer is logged and skipped, and the rest are kept. Example:
     * ids "12,x,7", names "a,b,c", types "1,0,0" yield labels (12,a,1) and (7,c,0). A name
     * containing a comma makes the lengths differ, so no labels are built at all.
     */
    private void initIntentDatas() {
        mIsFromCreateFromIntent = getIntent().getBooleanExtra(EXTRA_KEY_IS_FROM_CREATE, false);
        mIsFromMucFromIntent = getIntent().getBooleanExtra(EXTRA_KEY_IS_FROM_MUC, false);
        mTagCategoryFromIntent =  getIntent().getParcelableExtra("key_tag_category");
        mCategoryIdFromIntent = getIntent().getIntExtra(EXTRA_KEY_CATEGORY_ID, -1);
        
        labelIdFromIntent = getIntent().getStringExtra(EXTRA_KEY_LABEL_ID);
        labelNameFromIntent = getIntent().getStringExtra(EXTRA_KEY_LABEL_NAME);
        labelTypeFromIntent = getIntent().getStringExtra(EXTRA_KEY_LABEL_TYPE);
        MyLog.e(TAG + " initIntentDatas mCategoryIdFromIntent == " + mCategoryIdFromIntent);
        MyLog.e(TAG + " initIntentDatas labelIdFromIntent == " + labelIdFromIntent);

        MyLog.e(TAG + " initIntentDatas labelNameFromIntent == " + labelNameFromIntent);

        MyLog.e(TAG + " initIntentDatas labelTypeFromIntent == " + labelTypeFromIntent);

        
        if (!TextUtils.isEmpty(labelIdFromIntent) &&
                !TextUtils.isEmpty(labelNameFromIntent) &&
                !TextUtils.isEmpty(labelTypeFromIntent)) {
            String[] idArray = labelIdFromIntent.split(",");
            String[] nameArray = labelNameFromIntent.split(",");
            String[] typeArray = labelTypeFromIntent.split(",");
            
            if (idArray.length == nameArray.length &&
                    typeArray.length == nameArray.length) {
                int id ;
                int type ;
                for (int i = 0 ; i < idArray.length ; i++) {
                    try {
                        id = Integer.parseInt(idArray[i]);
                        type = Integer.parseInt(typeArray[i]);
                        
                        MucTagCategory.TagLabel label = new MucTagCategory.TagLabel();
                        label.setId(id);
                        label.setName(nameArray[i]);
                        label.setType(type);
                        
                        mTagLableListFromIntent.add(label);
                        
                    } catch (NumberFormatException e) {
                        MyLog.e(e);
                    }
                    
                }
            }
             
        }
    }
    
    /**
     * Uses 13dp for the search text unless TextSizeUtils.sCurrentFontSize is 0 or 1, in which case
     * it uses 16.67dp. It only has an effect after initViews has assigned mSearchEt.
     */
    private void setFontSize() {
        if (TextSizeUtils.sCurrentFontSize != 0 && TextSizeUtils.sCurrentFontSize != 1) {
            if (mSearchEt != null) {
                mSearchEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.0f));
            }
        } else {
            if (mSearchEt != null) {
                mSearchEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
            }
        }
    }

    /**
     * The "All" entry's name is kept in ALL so getView can recognise it by name.
     */
    private void initMemberDatas() {
        mMaxLableSelectedCount = getResources().getInteger(R.integer.muc_max_lable_selected_count);
        mMaxLableNameLength = getResources().getInteger(R.integer.muc_max_lable_name_length);
        mTagLabelAdapter = new TagLabelAdapter();
        mAllLabel = new MucTagCategory.TagLabel();
        ALL = getString(R.string.find_muc_type_all);
        mAllLabel.setName(ALL);
        mAllLabel.setId(0);
        mAllLabel.setGroupCount(0);
        
        if (mTagLableListFromIntent != null && mTagLableListFromIntent.size() > 0) {
            mSelectedLabelList.addAll(mTagLableListFromIntent);
        }
    }

    /**
     * Builds the title bar, search box, list header and footer, and the list with its scroll
     * paging. The confirm text on the right is visible only in create mode.
     */
    private void initViews() {
        mTitleBar = (XMTitleBar2)findViewById(R.id.title_bar);
        if (mIsFromCreateFromIntent) {
            mTitleBar.setTitle(R.string.chose_muc_label);
            mTitleBar.setRightTextVisibility(View.VISIBLE);
        } else {
            if (mTagCategoryFromIntent == null) {
                mTitleBar.setTitle(getString(R.string.chose_muc_category));
                MucTagCategory.TagCategoryLevel1 tagCategory = new MucTagCategory.TagCategoryLevel1();
                tagCategory.setId(mCategoryIdFromIntent);
                tagCategory.setName(getString(R.string.chose_muc_category));
            } else {
                mTitleBar.setTitle(mTagCategoryFromIntent.getName());
            }
            mTitleBar.setRightTextVisibility(View.GONE);
        }
        mTitleBar.setBackBtnOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {          
                hideSoftInput();
                finish();
            }
            
        });

        mTitleBar.setRightText(R.string.ok);
        mTitleBar.setRightTextType(1);
        mTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                onClickConfirm();
            }
        });
        
        mSearchEt = (SearchEditText)findViewById(R.id.search_edit_text);
        // Each change normalises the text and compares it with mKeyword ignoring case. Only a real
        // change resets the search paging, hides the add button and calls doSearch. Example: after
        // "Ab c" (keyword "Abc"), editing to "abc" starts no new search and mKeyword stays "Abc".
        // Clearing the box gives "", which makes doSearch return to the full list.
        mSearchEt.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyword = TextUtils.isEmpty(s) ? "" : s.toString();
                keyword = keyword.replaceAll(" ", "");
                keyword = keyword.replaceAll("\t", "");
                keyword = keyword.replaceAll("\r", "");
                keyword = keyword.replaceAll("\n", "");  
                
                if (!keyword.equalsIgnoreCase(mKeyword)) {
                    mKeyword = keyword;
                    mHasLoadAllSearchedLabels = false;
                    mSearchResult.clear();
                    mAddLabelBtn.setVisibility(View.GONE);
                    doSearch();
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        
        // The footer holds the empty message, the add-label button inside it, and the loading-more
        // indicator.
        mFooterViewZone = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.tag_list_footer, null);
        mEmptyViewZone = mFooterViewZone.findViewById(R.id.empty_msg);
        mEmptyViewZone.setVisibility(View.GONE);
        
        TextView emptyTssView = (TextView)mEmptyViewZone.findViewById(R.id.empty_tips);
        emptyTssView.setText(R.string.no_tag_msg);
        
        // This button turns the current keyword into a new label. onClick dispatches on its
        // refresh_btn id.
        mAddLabelBtn = (BottomButtonV6)mEmptyViewZone.findViewById(R.id.refresh_btn);
        mAddLabelBtn.setText(R.string.set_keyword_as_tag);
        mAddLabelBtn.setOnClickListener(this);

        if (mIsFromMucFromIntent) {
            mAddLabelBtn.setText(R.string.set_keyword_as_muc_tag);
        }
        
        mAddLabelBtn.setVisibility(View.GONE);
        mLoadingMoreZone = mFooterViewZone.findViewById(R.id.loading_more);
        mLoadingMoreZone.setVisibility(View.GONE);
        
        // The header holds the private-tag section title and three tag slots, which updateHeader
        // fills from the selection, plus the count header.
        mHeaderViewZone = (LinearLayout)LayoutInflater.from(CreateMucLableListActivity.this).inflate(R.layout.tag_list_header, null);
        updateHeader(true);
        mSystemHeader = (GroupHeaderV6)mHeaderViewZone.findViewById(R.id.system_header);
        mSystemHeader.setVisibility(View.GONE);
        
        mListView = (ListView)findViewById(R.id.show_muc_tag_labels_lv);
        // Header and footer are added before setAdapter, which older platform versions require for
        // ListView.
        mListView.addHeaderView(mHeaderViewZone);
        mListView.addFooterView(mFooterViewZone);
        mListView.setAdapter(mTagLabelAdapter);
        // onScroll records whether the last item, counting header and footer, is on screen. On the
        // next scroll state change at the end, the next page of whichever list is shown is
        // requested, unless that list is complete. Requests made while a fetch is running are
        // dropped by the busy check in doSearch and loadNextPageLabels.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean mIsScrollToEnd = false;
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mIsScrollToEnd) {
                    if (mIsSearch) {
                        if (!mHasLoadAllSearchedLabels) {
                            // 到达底部
                            doSearch();
                        }
                    } else {
                        if (!mHasLoadAllLabels) {
                            // 到达底部              
                            loadNextPageLabels();
                        }
                    }
                }
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the header and footer rows, so the end is reached once
                // the footer is visible.
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                    mIsScrollToEnd = true;
                } else {
                    mIsScrollToEnd = false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.refresh_btn:
            doMakeSearchWordsAsLabel();
            break;

        default:
            break;
        }
    }
    
    /**
     * Acts only in create mode. Confirming the dialog passes a fresh intent to saveResult, which
     * fills and returns it.
     */
    private void onClickConfirm() {
        if (mIsFromCreateFromIntent) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mContext);
            builder.setTitle(getResources().getString(R.string.submit_tag_alert_title)).setMessage(
                    getResources().getString(R.string.submit_tag_alert_text));
            DialogInterface.OnClickListener okBtnClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent data = new Intent();
                    saveResult(data);
                }
            };
            builder.setPositiveButton(R.string.confirm, okBtnClickListener);
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        }
    }
    
    /**
     * Checks the raw box text against the name-length limit, then the selection against the count
     * limit. Only then does it start creating a label, and only if no fetch is showing the loading
     * footer. The task itself sends mKeyword, the whitespace-stripped form of the text.
     */
    private void doMakeSearchWordsAsLabel() {
        if (MLTextUtils.getLengthDistinguishChinese(mSearchEt.getText().toString()) > mMaxLableNameLength) {
            ToastUtils.showToast(this, getResources().getString(R.string.edit_tag_length_tips, mMaxLableNameLength));
        } else if (mSelectedLabelList.size() < mMaxLableSelectedCount) {
            if (mLoadingMoreZone.getVisibility() != View.VISIBLE) {
                MiliaoStatistic.recordAction(this, 5114);
                NewLabelListTask task = new NewLabelListTask();
                AsyncTaskUtils.exe(1, task);  
            }
        } else {
            ToastUtils.showToast(this, String.format(getString(R.string.create_muc_chose_label_tips), mMaxLableSelectedCount));
        }
    }
    
    private void handleMsgFreshAllViews() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result from the group-creation request is passed on to saveResult, which adds the
        // chosen-label extras to that same intent before returning it.
        if (MucListActivity.REQUEST_CODE_CREATE_GROUP == requestCode) {
            if (RESULT_OK == resultCode) {
                saveResult(data);
            }
        }
    }
    
    /**
     * In create mode, joins the selection's ids, names and types into comma-separated strings in
     * selection order and finishes with RESULT_OK. Example: selection (12,"a",1),(7,"c",0) gives
     * "12,7", "a,c" and "1,0"; an empty selection gives three empty strings. Outside create mode
     * it does nothing and the activity stays open.
     */
    private void saveResult(Intent data) {
        if (mIsFromCreateFromIntent) {
            MyLog.e(TAG + "saveResult mIsFromCreate");
            List<String> labelIdStrList = new ArrayList<String>();
            List<String> labelNameStrList = new ArrayList<String>();
            List<String> labelTypeStrList = new ArrayList<String>();
            
            for (MucTagCategory.TagLabel label : mSelectedLabelList) {
                labelIdStrList.add(String.valueOf(label.getId()));
                labelNameStrList.add(label.getName());
                labelTypeStrList.add(String.valueOf(label.getType()));
            }
            
            String labelId = TextUtils.join(",", labelIdStrList);
            String labelName = TextUtils.join(",", labelNameStrList);
            String labelType = TextUtils.join(",", labelTypeStrList);
            
            MyLog.e(TAG + " saveResult labelId == " + labelId + " labelName == " + labelName + " labelType == " + labelType);
            data.putExtra(RESULT_KEY_CATEGORY_ID, mCategoryIdFromIntent);
            data.putExtra(RESULT_KEY_CHOSEN_LABEL_ID, labelId);
            data.putExtra(RESULT_KEY_CHOSEN_LABEL_NAME, labelName);
            data.putExtra(RESULT_KEY_CHOSEN_LABEL_TYPE, labelType);
            data.putExtra(EXTRA_KEY_CATEGORY, "3,0,0");
            setResult(RESULT_OK, data);
            KeyBoardUtils.hideSoftInput(this, mSearchEt);
            finish();
        }
    }
        
    /**
     * Backs the list with either the search results or the full list according to mIsSearch. Every
     * item id is 0.
     */
    private class TagLabelAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public TagLabelAdapter() {
            mInflater = LayoutInflater.from(CreateMucLableListActivity.this);
        }

        @Override
        public int getCount() {
            return mIsSearch ? mSearchResult.size() : mLabelList.size();
        }

        @Override
        public Object getItem(int position) {
            return mIsSearch
                    ? mSearchResult.get(position)
                    : mLabelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Standard holder reuse; the text size is applied only when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.muc_tag_label_list_item, null);
                holder = new Holder();
                holder.nameTv = (TextView)convertView.findViewById(R.id.label_item_name);
                holder.groupNumTv = (TextView)convertView.findViewById(R.id.label_item_group_num);
                float textSize = TextSizeUtils.getFirstTextSize(CreateMucLableListActivity.this);
                holder.nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                holder.groupNumTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                holder.checkBox = (CheckBox)convertView.findViewById(R.id.label_item_group_checkbox);
                holder.checkBox.setClickable(false);
                convertView.setTag(holder);
            } else {
                holder = (Holder)convertView.getTag();
            }
            final MucTagCategory.TagLabel label = (MucTagCategory.TagLabel)getItem(position);
            if (label != null) {
                // && binds tighter than ||, so the count is blank for the All entry, or outside
                // create mode when the count is 0. Example: outside create mode a label with count
                // 0 shows "" and one with count 5 shows "5". In create mode the count view is
                // hidden just below anyway.
                String groupCntStr = (label.getName().equals(ALL) || !mIsFromCreateFromIntent && label.getGroupCount() == 0)
                        ? ""
                        : String.valueOf(label.getGroupCount());
                // 0 and label.getName().equals(ALL) dont need show cnt
                holder.groupNumTv.setText(groupCntStr);
                
                holder.nameTv.setText(String.valueOf(label.getName()));
            }
            
            // The checkbox is not clickable, so the row click is what toggles selection. Here it
            // only mirrors membership.
            if (mIsFromCreateFromIntent) {
                holder.checkBox.setVisibility(View.VISIBLE);
                if (mSelectedLabelList.contains(label)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
                holder.groupNumTv.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
                holder.checkBox.setChecked(false);
            }
            
            final CheckBox cb = holder.checkBox;
            // A new listener is attached on each bind, capturing this row's label and checkbox.
            // Toggling updates the checkbox directly instead of refreshing the adapter.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Browse mode opens FindMucByLabel for the tapped label, passing the category
                    // and the label's name and int id.
                    if (!mIsFromCreateFromIntent) {
                        Intent intent = new Intent(mContext, FindMucByLabel.class);
                        intent.putExtra("key_tag_category", mTagCategoryFromIntent);
                        intent.putExtra(RESULT_KEY_CHOSEN_LABEL_NAME, label.getName());
                        intent.putExtra(EXTRA_KEY_CATEGORY_ID, mCategoryIdFromIntent);
                        intent.putExtra(RESULT_KEY_CHOSEN_LABEL_ID, label.getId());
                        startActivity(intent);
                        KeyBoardUtils.forceHideSoftInput(CreateMucLableListActivity.this, getCurrentFocus());
                    } else {
                        // Removes an already selected label, or adds one while below
                        // mMaxLableSelectedCount; otherwise a toast reports the limit.
                        if (mSelectedLabelList.contains(label)) {
                            mSelectedLabelList.remove(label);
                            cb.setChecked(false);
                        } else if (mSelectedLabelList.size() < mMaxLableSelectedCount) {
                            mSelectedLabelList.add(label);
                            cb.setChecked(true);
                        } else {
                            ToastUtils.showToast(CreateMucLableListActivity.this, String.format
                                    (getString(R.string.create_muc_chose_label_tips), mMaxLableSelectedCount));
                        }
                    }
                }
            });
            return convertView;
        }

        class Holder {
            TextView nameTv;
            TextView groupNumTv;
            CheckBox checkBox;
            
        }
    }
    
    /**
     * Hides the section title and all three tag slots, then when showPrivate is set fills slots
     * tag1 onward with the selected labels of type 0. The title is shown only if at least one slot
     * was filled. index starts at 1 because tagIds[0] is the title. Each delete button captures
     * the label's position in mSelectedLabelList, not its slot. Example: selection [A type 1, B
     * type 0, C type 0] puts B in tag1 with p=1 and C in tag2 with p=2. Deleting B removes index 1
     * and the rebuild moves C to tag1 with p=1.
     */
    private void updateHeader(boolean showPrivate) {
        int[] tagIds = { R.id.private_header, R.id.tag1, R.id.tag2, R.id.tag3 };
        for (int i = 0; i < tagIds.length; i++) {
            mHeaderViewZone.findViewById(tagIds[i]).setVisibility(View.GONE);
        }

        if (showPrivate) {
            int index = 1;
            int postion = 0;
            for (final MucTagCategory.TagLabel tag : mSelectedLabelList) {
                if (tag.getType() == 0) {
                    View itemZone = mHeaderViewZone.findViewById(tagIds[index]);
                    TextView name = (TextView) itemZone.findViewById(R.id.tag_name);
                    name.setText(tag.getName());
                    View deleteBtn = itemZone.findViewById(R.id.delete_btn);
                    final int p = postion;
                    deleteBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The rebuild after each removal keeps the captured positions in step
                            // with the list.
                            if (p < mSelectedLabelList.size()) {
                                mSelectedLabelList.remove(p);
                                updateHeader(true);
                            }
                        }
                    });
                    itemZone.setVisibility(View.VISIBLE);
                    index++;
                }
                postion++;
            }

            if (index > 1) {
                GroupHeaderV6 header = (GroupHeaderV6) mHeaderViewZone.findViewById(tagIds[0]);
                header.setVisibility(View.VISIBLE);
                header.setText(R.string.private_tag_title);
            }
        }
    }
    
    /**
     * A non-empty keyword enters search mode and requests the next result page unless a fetch is
     * running. An empty keyword returns to the full list. Private tags are hidden from the header
     * while searching, and the count header shows 0 until results arrive.
     */
    private void doSearch() {
        if (!TextUtils.isEmpty(mKeyword)) {
            mIsSearch = true;
            if (mLoadingMoreZone.getVisibility() != View.VISIBLE) {
                // The offset is the number of results already held, less the "All" entry the first
                // page adds, so each call fetches the next page. After a keyword change the list
                // was cleared, so it restarts at 0.
                SearchLabelListTask task = new SearchLabelListTask(nextPageOffset(mSearchResult));
                AsyncTaskUtils.exe(1, task);
            }
        } else {
            mIsSearch = false;
        }
        updateHeader(!mIsSearch);
        mTagLabelAdapter.notifyDataSetChanged();
        showEmptyView();
        mSystemHeader.setText(getString(R.string.muc_label_list_header, mIsSearch ? 0 : mTotalCnt));
    }
    
    /**
     * Offset of the next page for a list already holding loaded. Outside the create flow the
     * first page of each list starts with the local "All" entry, which the server does not count.
     */
    private int nextPageOffset(List<?> loaded) {
        // Example: outside create mode, with All plus 100 labels loaded (101 items), the offset is
        // 100. In create mode 100 loaded items also give 100, and an empty list gives 0 in either
        // mode.
        return loaded.size() - (mIsFromCreateFromIntent || loaded.isEmpty() ? 0 : 1);
    }

    /**
     * Skipped while the loading footer is visible, so only one page request at a time comes from
     * here.
     */
    private void loadNextPageLabels() {
        if (mLoadingMoreZone.getVisibility() != View.VISIBLE) {
            GetLabelListTask task = new GetLabelListTask(nextPageOffset(mLabelList));
            AsyncTaskUtils.exe(1, task);
        }
    }
    
    /**
     * The empty message sits in the footer; the count header is hidden while the shown list is
     * empty.
     */
    private void showEmptyView() {
        boolean isEmpty = mTagLabelAdapter.getCount() == 0;
        mEmptyViewZone.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mSystemHeader.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
    
    /**
     * Fetches one page of 100 labels at mOffset. The footer is shown in onPreExecute and hidden
     * again when results arrive.
     */
    private class GetLabelListTask extends AsyncTask<Void, Void, List<MucTagCategory.TagLabel>> {
        private static final int COUNT = 100;
        private int mOffset = 0;
        
        public GetLabelListTask(int offset) {
            mOffset = offset;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadingMoreZone.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<MucTagCategory.TagLabel> doInBackground(Void... params) {
            List<MucTagCategory.TagLabel> labelList = new ArrayList<MucTagCategory.TagLabel>();
            // getTagLabelsByCategory fills labelList with the page and returns the server's total
            // for the category.
            mTotalCnt = MucManager.getInstance().getTagLabelsByCategory(mCategoryIdFromIntent, mOffset, COUNT, labelList);
            if (mOffset == 0 && !mIsFromCreateFromIntent) {
                labelList.add(0,mAllLabel);
            }
            return labelList;
            
        }

        @Override
        protected void onPostExecute(List<MucTagCategory.TagLabel> result) {
            // Results are dropped once the activity is finishing.
            if (CreateMucLableListActivity.this.isFinishing()) {
                return;
            }
            mLoadingMoreZone.setVisibility(View.GONE);
            if(result != null && result.size() > 0) {
                mLabelList.addAll(result);
                mTagLabelAdapter.notifyDataSetChanged();
            }
            showEmptyView();
            mSystemHeader.setText(getString(R.string.muc_label_list_header, mTotalCnt));
            // Outside create mode the list holds one extra item for All. Example: a total of 100
            // gives 101 items after the first page and marks the list complete. A total of 150
            // needs a second page at offset 100, which brings 151 items.
            if (mLabelList.size() >= mTotalCnt) {
                mHasLoadAllLabels = true;
            }
            // A search typed while this fetch held the busy flag was skipped by doSearch, so it is
            // started here.
            if (mIsSearch && !mHasLoadAllSearchedLabels) {
                doSearch();
            }
        }
    }
    
    /**
     * Same paging as GetLabelListTask, but for the keyword taken when the task is built. That
     * snapshot lets onPostExecute tell a stale response from a current one.
     */
    private class SearchLabelListTask extends AsyncTask<Void, Void, List<MucTagCategory.TagLabel>> {
        private static final int COUNT = 100;
        private int mOffset = 0;
        private String mSearchKeyword;
        
        public SearchLabelListTask(int offset) {
            mOffset = offset;
            mSearchKeyword = mKeyword;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadingMoreZone.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<MucTagCategory.TagLabel> doInBackground(Void... params) {
            List<MucTagCategory.TagLabel> labelList = new ArrayList<MucTagCategory.TagLabel>();
            mSearchTotalCnt = MucManager.getInstance().searchTagLabelsByCategory(mCategoryIdFromIntent, mOffset, COUNT, mSearchKeyword, labelList);
            if (mOffset == 0 && !mIsFromCreateFromIntent) {
                labelList.add(0,mAllLabel);
            }
            return labelList;
            
        }

        @Override
        protected void onPostExecute(List<MucTagCategory.TagLabel> result) {
            super.onPostExecute(result);
            if (CreateMucLableListActivity.this.isFinishing()) {
                return;
            }
            mLoadingMoreZone.setVisibility(View.GONE);
            // The keyword changed while this request ran; the result is discarded and a search for
            // the current keyword starts from offset 0. The text watcher already cleared
            // mSearchResult.
            if (!mSearchKeyword.equalsIgnoreCase(mKeyword)) {
                doSearch();
                return;
            }
            if(result != null && result.size() > 0) {
                mSearchResult.addAll(result);
                mTagLabelAdapter.notifyDataSetChanged();
            }
            showEmptyView();
            mSystemHeader.setText(getString(R.string.muc_label_list_header, mSearchTotalCnt));
            // Once every result is loaded, the add button is offered only in create mode. It is
            // also withheld if a result or a selected label already has the keyword's name,
            // ignoring case. Example: keyword "Java" with a result named "java" shows no button.
            if (mSearchResult.size() >= mSearchTotalCnt) {
                mHasLoadAllSearchedLabels = true;
                boolean showBtn = true;
                for (MucTagCategory.TagLabel tagLabel : mSearchResult) {
                    if (tagLabel.getName().equalsIgnoreCase(mKeyword)) {
                        showBtn = false;
                        break;
                    }
                }
                for (MucTagCategory.TagLabel tagLabel : mSelectedLabelList) {
                    if (tagLabel.getName().equalsIgnoreCase(mKeyword)) {
                        showBtn = false;
                        break;
                    }
                }
                if (showBtn && mIsFromCreateFromIntent) {
                    mAddLabelBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    
    /**
     * Creates a label named after the keyword, showing a blocking progress dialog meanwhile. desc
     * is handed to DomainUtils.newTag, and its text is shown if the call does not return a
     * positive id.
     */
    private class NewLabelListTask extends AsyncTask<Void, Void, Integer> {
        private MLProgressDialog dlg;
        private StringBuffer desc;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.dlg = MLProgressDialog.show(CreateMucLableListActivity.this, 
                    "", getString(R.string.updating_to_server), true);
            desc = new StringBuffer();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return DomainUtils.newTag(mCategoryIdFromIntent, mKeyword, desc);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (CreateMucLableListActivity.this.isFinishing()) {
                return;
            }
            dlg.dismiss();
            // A positive result is used as the new label's id. The label joins the selection as
            // type 0, which makes updateHeader list it. Clearing the box fires the text watcher,
            // whose empty keyword takes the list out of search mode.
            if (result != null && result > 0) {
                Toast.makeText(CreateMucLableListActivity.this, R.string.set_keyword_as_tag_succeed, Toast.LENGTH_SHORT).show();
                MucTagCategory.TagLabel label = new MucTagCategory.TagLabel();
                label.setId(result);
                label.setName(mKeyword);
                label.setType(0);
                mSelectedLabelList.add(label);
                mSearchEt.setText("");
                updateHeader(true);
            } else {
                if (desc != null && !TextUtils.isEmpty(desc.toString())) {
                    Toast.makeText(CreateMucLableListActivity.this, desc.toString(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CreateMucLableListActivity.this, R.string.namecard_updating_failed, Toast.LENGTH_SHORT).show();
                }
                
            }
        }
    }
    
    /**
     * Used by the back button before finishing.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);
    }
}
