/*
 * Lets the user pick a level-1 tag category and returns that choice, plus details from a follow-up
 * screen, to the caller. onCreate reads the launching intent to set the title and builds a
 * MucTagCategoryPageView fed with buddy domain ids, and the page view's pause, resume and destroy
 * are forwarded from the activity. When a category is picked, mListener stores it in
 * mChoseTagCategory and starts either the domain-setting screen or the label list for a result.
 * onActivityResult then joins the stored category's parent and own values with commas, adds what
 * the child screen returned, and finishes with RESULT_OK.
 */
package com.xiaomi.channel.ui.muc;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.base.log.MyLog;
import com.xiaomi.channel.data.muccategory.MucTagCategory;
import com.xiaomi.channel.domain.DomainSettingActivity;
import com.xiaomi.channel.domain.DomainUtils;
import com.xiaomi.channel.ui.base.SimpleTitleBar;

import java.util.ArrayList;
import com.xiaomi.channel.mucinfo.activity.CreateMucLableListActivity;

public class CreateMucChoseTagCategoryActivity extends BaseActivity {
    /**
     * Intent extra naming the flow that opened this screen; only EXTRA_FROM_PUBLIC_TYPE changes
     * behaviour here.
     */
    public static final String EXTRA_FROM_WHICH_ACTIVITY = "extra_from_which_activity";
    public static final int EXTRA_FROM_DEFAULT = 0;
    public static final int EXTRA_FROM_PUBLIC_TYPE = 1;

    public static final String EXTRA_BUDDY_DOMAIN_IDS = "extra_buddy_domain_ids";
    public static final String EXTRA_EDIT_DOMAIN = "extra_edit_domain";
    /**
     * Category id and name results are "parent,child" pairs joined with a comma.
     */
    public static final String KEY_RESULT_CHOSEN_CATEGORY_ID = "result_chosen_category_id";
    public static final String KEY_RESULT_CHOSEN_CATEGORY_NAME = "result_chosen_category_name";
    public static final String KEY_RESULT_CHOSEN_LABEL_ID = "result_chosen_label_id";
    public static final String KEY_RESULT_CHOSEN_LABEL_NAME = "result_chosen_label_name";
    public static final String KEY_RESULT_DOMAIN_FLAG = "result_domain_flag";
    private ListView mListView;

    private static final String TAG = CreateMucChoseTagCategoryActivity.class.getSimpleName();
    public static final int REQUEST_CODE_CHOOSE_DOMAIN = CommonApplication.getRequestCode(); // 选择领域
    /**
     * Request code for the label list, matched again in onActivityResult.
     */
    public final int REQUEST_FOR_CHOSE_LABEL = 1001;
    private MucTagCategoryPageView mCategoryPageView;
    /**
     * Set by mListener before any child screen starts; while it is null, onActivityResult sets no
     * result and does not finish.
     */
    private MucTagCategory.TagCategoryLevel1 mChoseTagCategory = null;

    private SimpleTitleBar mTitleBarCommon = null;
    private boolean mIsUser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.muc_category_page);

        mTitleBarCommon = (SimpleTitleBar) findViewById(R.id.titlebar);

        // A missing extra reads as EXTRA_FROM_DEFAULT, so mIsUser is true unless the caller passed
        // EXTRA_FROM_PUBLIC_TYPE.
        mIsUser = getIntent().getIntExtra(EXTRA_FROM_WHICH_ACTIVITY, EXTRA_FROM_DEFAULT) != EXTRA_FROM_PUBLIC_TYPE;

        if (!mIsUser) {
            mTitleBarCommon.setTitle(R.string.group_setting_category_key);
        }

        // getIntegerArrayListExtra gives null when the extra is absent, and that null is passed on
        // to the page view.
        ArrayList<Integer> ids = getIntent().getIntegerArrayListExtra(
                EXTRA_BUDDY_DOMAIN_IDS);

        mListView = (ListView) findViewById(R.id.muc_category_page_lv);
        mCategoryPageView = new MucTagCategoryPageView(this, mListView, ids, true, mIsUser);
        mCategoryPageView.setOnCategorySelectedListener(mListener);
        mCategoryPageView.loadTags();

    }

    private MucTagCategoryPageView.OnCategorySelectedListener mListener =
            new MucTagCategoryPageView.OnCategorySelectedListener() {
                @Override
                public void onCategorySeleted(MucTagCategory.TagCategoryLevel1 category) {
                    // Stored first because both result paths in onActivityResult rebuild their
                    // extras from this field.
                    mChoseTagCategory = category;
                    if (getIntent().getBooleanExtra(EXTRA_EDIT_DOMAIN, false)) {

                        // Edit-domain flow: for parent id 3 and id 12, the domain screen receives
                        // "3,12" and the matching "parentName,name" text.
                        DomainUtils.newDomainSetting(
                                CreateMucChoseTagCategoryActivity.this,
                                DomainSettingActivity.REQUEST_CODE_NEW_SETTING,
                                category.getParentId() + "," + category.getId(),
                                category.getParentName() + "," + category.getName(),
                                "",
                                "");
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(CreateMucChoseTagCategoryActivity.this, CreateMucLableListActivity.class);
                        // The label list gets only the child category id; parent id and name stay
                        // here and are added to the result later.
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
        MyLog.e(TAG + " requestCode == " + requestCode + "");
        MyLog.e(TAG + " resultCode == " + resultCode + "");
        // Cancelled child results are ignored, so the user stays on this list and can pick again.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_FOR_CHOSE_LABEL) {
                if (mChoseTagCategory != null) {
                    Intent intent = new Intent();
                    // Category with parent id 3 and id 12 gives "3,12" under
                    // KEY_RESULT_CHOSEN_CATEGORY_ID.
                    intent.putExtra(KEY_RESULT_CHOSEN_CATEGORY_ID, mChoseTagCategory.getParentId() + "," + mChoseTagCategory.getId());
                    intent.putExtra(KEY_RESULT_CHOSEN_CATEGORY_NAME, mChoseTagCategory.getParentName() + "," + mChoseTagCategory.getName());
                    if (data != null) {
                        // The label list returns under its own key names, which are copied to this
                        // screen's result keys; with null data only the category extras are sent.
                        String tagids = data.getStringExtra("key_chosen_label_id");
                        intent.putExtra(KEY_RESULT_CHOSEN_LABEL_ID, tagids);
                        String tagnames = data.getStringExtra("key_chosen_label_name");
                        intent.putExtra(KEY_RESULT_CHOSEN_LABEL_NAME, tagnames);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else if (requestCode == DomainSettingActivity.REQUEST_CODE_NEW_SETTING) {
                if (mChoseTagCategory != null) {
                    Intent intent = new Intent();
                    intent.putExtra(KEY_RESULT_CHOSEN_CATEGORY_ID, mChoseTagCategory.getParentId() + "," + mChoseTagCategory.getId());
                    intent.putExtra(KEY_RESULT_CHOSEN_CATEGORY_NAME, mChoseTagCategory.getParentName() + "," + mChoseTagCategory.getName());
                    if (data != null) {
                        // The domain screen returns under key strings equal to this class's own
                        // result constants; a missing domain flag becomes 0.
                        String tagids = data.getStringExtra("result_chosen_label_id");
                        intent.putExtra(KEY_RESULT_CHOSEN_LABEL_ID, tagids);
                        int mDomainFlag = data.getIntExtra("result_domain_flag", 0);
                        intent.putExtra(KEY_RESULT_DOMAIN_FLAG, mDomainFlag);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }
}
