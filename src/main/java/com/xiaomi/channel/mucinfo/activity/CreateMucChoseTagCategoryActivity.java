/*
 * Shows the level-1 group categories through MucTagCategoryPageView, which can be narrowed by
 * buddy domain ids from the launching intent. It then sends the user to domain setting or the
 * label list and turns the reply into flat result extras. The listener stores the selection in
 * mChoseTagCategory, and onActivityResult reads it to build the result, so a result arriving with
 * no selection finishes nothing. Only a RESULT_OK reply to one of the two request codes it started
 * ends the page.
 */
package com.xiaomi.channel.mucinfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.domain.DomainSettingActivity;
import com.xiaomi.channel.domain.DomainUtils;
import com.xiaomi.channel.mucinfo.datas.MucTagCategory;
import com.xiaomi.channel.mucinfo.views.MucTagCategoryPageView;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.SimpleTitleBar;

import java.util.ArrayList;

public class CreateMucChoseTagCategoryActivity extends BaseActivity {
    private static final String TAG = "CreateMucChoseTagCategoryActivity";
    public static final String EXTRA_EDIT_DOMAIN = "extra_edit_domain";
    public static final String EXTRA_BUDDY_DOMAIN_IDS = "extra_buddy_domain_ids";
    public static final String EXTRA_FROM_WHICH_ACTIVITY = "extra_from_which_activity";

    public static final int EXTRA_FROM_DEFAULT = 0;// default: from creategroup
    public static final int EXTRA_FROM_PUBLIC_TYPE = 1;// 1:PUBLIC_TYPE


    public static final String KEY_RESULT_CHOSEN_CATEGORY_ID = "result_chosen_category_id";
    public static final String KEY_RESULT_CHOSEN_CATEGORY_NAME = "result_chosen_category_name";
    public static final String KEY_RESULT_CHOSEN_LABEL_ID = "result_chosen_label_id";
    public static final String KEY_RESULT_CHOSEN_LABEL_NAME = "result_chosen_label_name";
    public static final String KEY_RESULT_DOMAIN_FLAG = "result_domain_flag";

    public static final int REQUEST_CODE_CHOOSE_DOMAIN = GlobalData.getRequestCode();

    public final int REQUEST_FOR_CHOSE_LABEL = 1001;

    private ListView mListView;
    private MucTagCategoryPageView mCategoryPageView;
    private MucTagCategory.TagCategoryLevel1 mChoseTagCategory = null;
    private SimpleTitleBar mTitleBarCommon = null;
    private boolean mIsUser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.muc_category_page);

        mTitleBarCommon = (SimpleTitleBar) findViewById(R.id.titlebar);
        // A public-type entry both retitles the page and is passed to the page view as mIsUser.
        mIsUser = getIntent().getIntExtra(EXTRA_FROM_WHICH_ACTIVITY, EXTRA_FROM_DEFAULT) != EXTRA_FROM_PUBLIC_TYPE;
        if (!mIsUser) {
            mTitleBarCommon.setTitle(R.string.group_setting_category_key);
        } 
        // Null when the extra is absent; it is passed unchanged to the page view.
        ArrayList<Integer> ids = getIntent().getIntegerArrayListExtra(EXTRA_BUDDY_DOMAIN_IDS);
        mListView = (ListView) findViewById(R.id.muc_category_page_lv);
        mCategoryPageView = new MucTagCategoryPageView(this, mListView, ids, true, mIsUser);
        // The listener is attached before loadTags, and mListener is already set by field
        // initialisation, which runs before onCreate.
        mCategoryPageView.setOnCategorySelectedListener(mListener);
        mCategoryPageView.loadTags();
    }

    private MucTagCategoryPageView.OnCategorySelectedListener mListener = new MucTagCategoryPageView.OnCategorySelectedListener() {
        
        @Override
        public void onCategorySeleted(MucTagCategory.TagCategoryLevel1 category) {
            mChoseTagCategory = category;
            // Same comma-joined parent and id format as the result extras, for example "5,12" for
            // parent 5 and id 12.
            if (getIntent().getBooleanExtra(EXTRA_EDIT_DOMAIN, false)) {
                DomainUtils.newDomainSetting(CreateMucChoseTagCategoryActivity.this, DomainSettingActivity.REQUEST_CODE_NEW_SETTING, category.getParentId()+"," +
                category.getId(),category.getParentName()+","+category.getName(),"","");        
            } else {
                Intent intent = new Intent();
                // Built with the application context, but launched from this activity, so the
                // label list's reply still comes back here under REQUEST_FOR_CHOSE_LABEL.
                intent.setClass(GlobalData.app(), CreateMucLableListActivity.class);
                intent.putExtra("key_is_from_create", true);
                intent.putExtra("key_is_from_muc", true);
                intent.putExtra("key_category_id", category.getId());
                startActivityForResult(intent, REQUEST_FOR_CHOSE_LABEL);                
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // mCategoryPageView is assigned in onCreate, so these lifecycle calls use it without a
        // null check.
        mCategoryPageView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCategoryPageView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCategoryPageView.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.e(TAG+" requestCode == " + requestCode);
        MyLog.e(TAG+" resultCode == " + resultCode);
        // Non-OK replies are ignored for both request codes, and the user stays on the category
        // list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_FOR_CHOSE_LABEL) {
                if (mChoseTagCategory != null) {
                    Intent intent = new Intent();            
                    // Unlike the bundle-based sibling page, the result is flat extras holding the
                    // "parentId,id" and "parentName,name" strings.
                    intent.putExtra(KEY_RESULT_CHOSEN_CATEGORY_ID, mChoseTagCategory.getParentId()+","+mChoseTagCategory.getId());
                    intent.putExtra(KEY_RESULT_CHOSEN_CATEGORY_NAME, mChoseTagCategory.getParentName()+","+mChoseTagCategory.getName());
                    if (data != null) {
                        // The label page's "key_chosen_label_id" and "key_chosen_label_name" are
                        // renamed to this class's KEY_RESULT_ keys for the caller.
                        String labelId = data.getStringExtra("key_chosen_label_id");
                        intent.putExtra(KEY_RESULT_CHOSEN_LABEL_ID, labelId);
                        String labelName = data.getStringExtra("key_chosen_label_name");
                        intent.putExtra(KEY_RESULT_CHOSEN_LABEL_NAME, labelName);
                    }
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            } else if (requestCode == DomainSettingActivity.REQUEST_CODE_NEW_SETTING) {
                if (mChoseTagCategory != null) {
                    Intent intent = new Intent(); 
                    intent.putExtra(KEY_RESULT_CHOSEN_CATEGORY_ID, mChoseTagCategory.getParentId()+","+mChoseTagCategory.getId());
                    intent.putExtra(KEY_RESULT_CHOSEN_CATEGORY_NAME, mChoseTagCategory.getParentName()+","+mChoseTagCategory.getName());
                    if (data != null) {
                        // The domain setting reply already uses KEY_RESULT_CHOSEN_LABEL_ID, and
                        // the flag defaults to 0 when the reply omits it.
                        String labelId = data.getStringExtra(KEY_RESULT_CHOSEN_LABEL_ID);
                        intent.putExtra(KEY_RESULT_CHOSEN_LABEL_ID, labelId);
                        int flag = data.getIntExtra(KEY_RESULT_DOMAIN_FLAG, 0);
                        intent.putExtra(KEY_RESULT_DOMAIN_FLAG, flag);
                    }
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }          
            }            
        }
    }
}
