/*
 * Shows the industry labels from R.array.industries as a list of three-cell rows, each cell
 * pairing a label with the icon at the same index in sImageRes. The launch extra "extra_from"
 * picks the mode. In mode 102 a tap returns the label to the caller at once. In mode 101 a guide
 * title bar and header are shown instead; the tapped label is kept in mCurrentIndustry and
 * uploaded when the done button is pressed. In any other mode a tap only records the selection.
 * IndustresAdapter builds the rows, and bindView gives each filled cell the shared mClickListener.
 */
package com.xiaomi.channel.namecard.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.mucinfo.views.MucTagCategoryGridLayout;
import com.xiaomi.channel.namecard.utils.UserProfileTaskUtils;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.BaseListActivity;
import com.xiaomi.channel.ui.basev6.MonochromaticButton;
import com.xiaomi.channel.ui.view.AlphaAnimatedImageView;
import com.xiaomi.channel.ui.view.SimpleTitleBar;

import java.util.ArrayList;

/**
 * 选择行业
 */
public class IndustryActivity extends BaseListActivity {
    public final static int REQUEST_CODE_PICK_INDUSTRY = Utils.getRequestCode();
    /**
     * Result extra key under which mode 102 returns the picked label, with every "/" already
     * turned into "-".
     */
    public final static String INDUSTRY = "industry";
    public final static int REQUEST_CODE = Utils.getRequestCode();
    private SimpleTitleBar mTitleBar;
    private View backBtn;
    private TextView title;
    private TextView okBtn;
    private ListView mListView;
    private IndustresAdapter mAdapter;
    private ArrayList<String> mDatas = new ArrayList<String>();
    private DisplayMetrics metrics;
    private View layout = null;
    private static final int[] sImageRes = {
            R.drawable.industry_icon_students,
            R.drawable.industry_icon_intenet,
            R.drawable.industry_icon_make,
            R.drawable.industry_icon_medicine,
            R.drawable.industry_icon_business,
            R.drawable.industry_icon_company,
            R.drawable.industry_icon_market,
            R.drawable.industry_icon_education,
            R.drawable.industry_icon_recreation,
            R.drawable.industry_icon_ad,
            R.drawable.industry_icon_finance,
            R.drawable.industry_icon_service,
            R.drawable.industry_icon_freelancer,
            R.drawable.industry_icon_agriculture,
            R.drawable.industry_icon_property,
            R.drawable.industry_icon_logistics,
            R.drawable.industry_icon_other
    };
    /**
     * Boxed copy of sImageRes, filled in onCreate. bindView uses entry i as the icon for label i,
     * so this list must keep the order of R.array.industries and be at least as long.
     */
    private ArrayList<Integer> mImageBindRes = new ArrayList<Integer>();

    /**
     * 当前选中的项
     */
    private String mCurrentIndustry;
    /**
     * 上一个被选中的View,用来重置它的背景
     */
    private View mLastSeletedItem;
    /**
     * Background of mLastSeletedItem, captured when that cell was tapped. It is put back on that
     * cell when another cell is tapped.
     */
    private Drawable mLastSelectedDrawable;
    /**
     * Read from the "extra_from" extra, defaulting to 102. 101 selects the guide layout, and 102
     * makes a tap return immediately. Any other value uses the plain layout, where the OK button
     * is hidden and a tap only tracks the selection.
     */
    private int mCurrentMode;

    /**
     * Finishing callback: sets RESULT_OK with no data and closes. The guide's done button calls it
     * directly when nothing was picked, or hands it to the upload task.
     */
    private BasicUpdateAsyncTask.Refresh mTask = new BasicUpdateAsyncTask.Refresh() {

        @Override
        public void refresh() {
            setResult(RESULT_OK);
            finish();
        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // Reads the label from the tapped cell. Only cells that hold a label get this
            // listener, and the empty check still ignores a blank name.
            TextView name = (TextView) v.findViewById(R.id.name);
            String text = name.getText().toString();
            if(!TextUtils.isEmpty(text)) {
                // statistics gets the raw label before "/" is replaced, because it compares
                // against the unmodified array entries. A label "a/b" is matched as "a/b" but
                // stored as "a-b".
                statistics(text);
                mCurrentIndustry = text.replaceAll("/", "-");
                if (mCurrentMode == 102) {
                    Intent data = new Intent();
                    data.putExtra(INDUSTRY, mCurrentIndustry);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    //当做有点击过，那么就应该把它恢复到正常背景
                    if (mLastSeletedItem != null && mLastSelectedDrawable != null) {
                        mLastSeletedItem.setBackgroundDrawable(mLastSelectedDrawable);
                    }
                    // Remember this cell and its current background so the next tap on another
                    // cell can reapply it here.
                    mLastSeletedItem = v;
                    mLastSelectedDrawable = v.getBackground();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.industries_layout_activity);
        mTitleBar = (SimpleTitleBar) findViewById(R.id.titlebar);
        backBtn = mTitleBar.getLeftView();
        title = mTitleBar.getTitleView();
        okBtn = mTitleBar.getRightView();
        mListView = getListView();
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        String[] datas = getResources().getStringArray(R.array.industries);
        for(String s:datas) {
            mDatas.add(s);
        }

        for (int r : sImageRes) {
            mImageBindRes.add(r);
        }

        // With no extra the mode is 102, so a plain launch behaves as a one-tap picker that
        // returns its result.
        mCurrentMode = getIntent().getIntExtra("extra_from", 102);

        if (mCurrentMode == 101) {
            mTitleBar.setVisibility(View.GONE);
            initNewGuideContentView();
        } else {
            initNoramlContentView();
        }

        // The adapter is set only after the mode setup, so the header added in guide mode is
        // already in the list when the adapter is attached.
        mAdapter = new IndustresAdapter();
        mListView.setAdapter(mAdapter);
    }

    private void initNewGuideContentView() {
        //init title bar
        View titleLayout = findViewById(R.id.new_title_layout);
        // The guide layout replaces SimpleTitleBar, which onCreate hid, with its own back button,
        // title image and done button.
        titleLayout.setVisibility(View.VISIBLE);
        AlphaAnimatedImageView backBtn = (AlphaAnimatedImageView) findViewById(R.id.new_titlebar_left_btn);
        ImageView title = (ImageView) findViewById(R.id.new_titlebar_title);
        final MonochromaticButton nextBtn = (MonochromaticButton) findViewById(R.id.new_titlebar_right_text);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(11055);
                finish();
            }
        });

        nextBtn.setText(R.string.done);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(11056);
                // The guide preference is set to true whether or not an industry was picked.
                MLPreferenceUtils.setSettingBoolean(IndustryActivity.this, "pref_profile_guide_industry", true);
                UserBuddy buddy = UserBuddyBiz.getMeBuddy();
                // A non-empty mCurrentIndustry means a cell was tapped in this screen. Only then
                // is the "industry" field uploaded, with mTask as the callback. Otherwise
                // mTask.refresh() finishes with RESULT_OK straight away.
                if (!TextUtils.isEmpty(mCurrentIndustry)) {
                    MiliaoStatistic.recordAction(IndustryActivity.this, 2811);
                    Pair<String, String> pair = new Pair<String, String>("industry", mCurrentIndustry);
                    UserProfileTaskUtils.exeUploadFieldTask(IndustryActivity.this, buddy, 40, pair, pair, mTask);
                } else {
                    MiliaoStatistic.recordAction(IndustryActivity.this, 2810);
                    mTask.refresh();
                }

            }
        });

        //init content view
        View headerView = LayoutInflater.from(this).inflate(R.layout.industry_header, null);
        mListView.addHeaderView(headerView);
        // The header's recommend part is not used in guide mode.
        headerView.findViewById(R.id.industry_recommend).setVisibility(View.GONE);

        TextView text = (TextView) headerView.findViewById(R.id.industry_info);
        String strInfoFirst = getString(R.string.industry_info_1);
        String strInfoRen = String.valueOf(5);
        String strInfoLast = getString(R.string.industry_info_2);
        String strInfoMid = String.valueOf(2);
        String strInfoAppend = getString(R.string.mili_counts);
        StringBuilder appendMidi = new StringBuilder();
        appendMidi.append(strInfoMid).append(strInfoAppend);

        // The text is first + "5" + last + "2" + count suffix. The first span colours the
        // "2"+suffix tail and the second colours the "5". For example, with first length 4 and
        // last length 6, the "5" is [4,5) and the tail starts at 4+1+6 = 11.
        SpannableStringBuilder styledText = new SpannableStringBuilder(strInfoFirst + strInfoRen + strInfoLast + appendMidi.toString());
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.class_F)),
                strInfoFirst.length() + strInfoRen.length() + strInfoLast.length(),
                strInfoFirst.length() + strInfoRen.length() + strInfoLast.length() + appendMidi.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.class_F)),
                strInfoFirst.length(),
                strInfoFirst.length() + strInfoRen.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        text.setText(styledText);

        mListView.setAdapter(mAdapter);
    }


    private void initNoramlContentView() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(IndustryActivity.this, 2859);
                finish();
            }
        });
        // The plain layout has no confirm step, so the right button is both hidden and disabled.
        okBtn.setVisibility(View.INVISIBLE);
        okBtn.setEnabled(false);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.industry);
    }


    private void statistics(String text) {
        String[] datas = this.getResources().getStringArray(R.array.industries);
        // Only the first 13 array entries (indices 0–12) have their own action code. Any other
        // label, including entries from index 13 on, is recorded as 2817.
        if (TextUtils.equals(text, datas[0])) {
            MiliaoStatistic.recordAction(this, 2812);
        } else if (TextUtils.equals(text, datas[1])) {
            MiliaoStatistic.recordAction(this, 2822);
        } else if (TextUtils.equals(text, datas[2])) {
            MiliaoStatistic.recordAction(this, 2816);
        } else if (TextUtils.equals(text, datas[3])) {
            MiliaoStatistic.recordAction(this, 2815);
        } else if (TextUtils.equals(text, datas[4])) {
            MiliaoStatistic.recordAction(this, 2814);
        } else if (TextUtils.equals(text, datas[5])) {
            MiliaoStatistic.recordAction(this, 2818);
        } else if (TextUtils.equals(text, datas[6])) {
            MiliaoStatistic.recordAction(this, 2819);
        } else if (TextUtils.equals(text, datas[7])) {
            MiliaoStatistic.recordAction(this, 2823);
        } else if (TextUtils.equals(text, datas[8])) {
            MiliaoStatistic.recordAction(this, 2821);
        } else if (TextUtils.equals(text, datas[9])) {
            MiliaoStatistic.recordAction(this, 2813);
        } else if (TextUtils.equals(text, datas[10])) {
            MiliaoStatistic.recordAction(this, 2825);
        } else if (TextUtils.equals(text, datas[11])) {
            MiliaoStatistic.recordAction(this, 2820);
        } else if (TextUtils.equals(text, datas[12])) {
            MiliaoStatistic.recordAction(this, 2824);
        } else {
            MiliaoStatistic.recordAction(this, 2817);
        }
    }


    /**
     * 明信片样式，间隔不变，有大小背景
     */
    private class IndustresAdapter extends BaseAdapter {
        /**
         * Number of cells in each list row. getCount and the index arithmetic in getView both
         * depend on it.
         */
        private static final int ITEM_CONUT = 3;

        @Override
        public int getCount() {
            // Rows needed for all labels, rounded up. For example, 17 labels give 17/3 = 5 rows
            // with remainder 2, so 6 rows.
            return (mDatas.size() % ITEM_CONUT == 0) ? mDatas.size() / ITEM_CONUT : (mDatas.size() / ITEM_CONUT + 1);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder viewHolder = null;
            // A new row gets its three cells looked up once. The holder is stored as the tag
            // further down, so reused rows skip the lookups.
            if (convertView == null) {
                viewHolder = new ItemViewHolder();
                convertView = newView();
                viewHolder.firstUserItem = (RelativeLayout) convertView.findViewById(R.id.user1_item);
                viewHolder.secondUserItem = (RelativeLayout) convertView.findViewById(R.id.user2_item);
                viewHolder.thirdUserItem = (RelativeLayout) convertView.findViewById(R.id.user3_item);
            } else {
                viewHolder = (ItemViewHolder) convertView.getTag();
            }
            int totalPostion = getCount();
            int totaDatalCount = mDatas.size();
            if (position < totalPostion) {
                // 第一行的左边
                int realIndexA = (position + 1) * ITEM_CONUT - ITEM_CONUT;
                // 第一行的中间
                int realIndexB = realIndexA + 1;
                // 第一行的右边
                int realIndexC = realIndexB + 1;

                int resId = 0;
                // A filled cell and an empty cell get different backgrounds, each chosen by row,
                // column and total row count. Backgrounds are set on every bind, so a reused row
                // does not keep the previous row's background.
                if (realIndexA < totaDatalCount) {
                    resId = MucTagCategoryGridLayout.getBgResByPos(position, 0, totalPostion);
                } else {
                    resId = MucTagCategoryGridLayout.getNormalBgResByPos(position, 0, totalPostion);
                }
                viewHolder.firstUserItem.setBackgroundDrawable(getResources().getDrawable(resId));
                bindView(realIndexA, viewHolder.firstUserItem, convertView,resId);

                if (realIndexB < totaDatalCount) {
                    resId = MucTagCategoryGridLayout.getBgResByPos(position, 1, totalPostion);
                } else {
                    resId = MucTagCategoryGridLayout.getNormalBgResByPos(position, 1, totalPostion);
                }
                viewHolder.secondUserItem.setBackgroundDrawable(getResources().getDrawable(resId));
                bindView(realIndexB, viewHolder.secondUserItem, convertView,resId);

                if (realIndexC < totaDatalCount) {
                    resId = MucTagCategoryGridLayout.getBgResByPos(position, 2, totalPostion);
                } else {
                    resId = MucTagCategoryGridLayout.getNormalBgResByPos(position, 2, totalPostion);
                }
                viewHolder.thirdUserItem.setBackgroundDrawable(getResources().getDrawable(resId));
                bindView(realIndexC, viewHolder.thirdUserItem, convertView,resId);

            }

            convertView.setTag(viewHolder);
            return convertView;
        }

        private View newView() {
            return LayoutInflater.from(IndustryActivity.this).inflate(R.layout.industry_item_line, null);
        }

        private void bindView(int position, RelativeLayout holder, View convertView, int bgResId) {
            if (holder != null) {
                // The listener is cleared first so that a reused cell that is now empty cannot
                // still be tapped. It is set again only for a real label.
                holder.setOnClickListener(null);
                if (position < mDatas.size()) {
                    holder.setOnClickListener(mClickListener);
                    ImageView userIcon = (ImageView) holder.findViewById(R.id.icon);
                    TextView userName = (TextView) holder.findViewById(R.id.name);
                    // An empty slot is not hidden; its icon and text are cleared below, and the
                    // listener reset above keeps it from being picked.
                    holder.setVisibility(View.VISIBLE);
                    // The cast requires every icon in sImageRes to load as a BitmapDrawable; any
                    // other drawable type would throw here.
                    Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(mImageBindRes.get(position))).getBitmap();

                    userIcon.setImageBitmap(bitmap);
                    userName.setText(mDatas.get(position));
                } else {
                    ((ImageView) holder.findViewById(R.id.icon)).setImageDrawable(null);
                    ((TextView) holder.findViewById(R.id.name)).setText("");
                }
            }
        }



    }

    /**
     * Holds the three cells of one row and is kept as the row view's tag so getView can reuse
     * them.
     */
    static public class ItemViewHolder {
        RelativeLayout firstUserItem;
        RelativeLayout secondUserItem;
        RelativeLayout thirdUserItem;
    }
}
