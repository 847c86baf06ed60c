/*
 * Shows a grid of industries, three to a list row, and lets the user pick one. onCreate loads the
 * names from a string array and the icons from sImageRes into two lists read by the same index. It
 * then sets up the screen for one of two modes given by the "extra_from" extra. In profile mode a
 * tap returns the chosen name to the caller and closes. In guide mode a tap only records the
 * choice, and the done button uploads it through UserProfileTaskUtils, whose completion runs mTask
 * to close with RESULT_OK; every tap also logs an action code chosen by statistics.
 */
package com.xiaomi.channel.namecard.assit;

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

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.namecard.UserProfileUtils;
import com.xiaomi.channel.namecard.utils.UserProfileGobalData;
import com.xiaomi.channel.namecard.utils.UserProfileTaskUtils;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.base.AlphaAnimatedImageView;
import com.xiaomi.channel.ui.base.BaseListActivity;
import com.xiaomi.channel.ui.base.MonochromaticButton;
import com.xiaomi.channel.ui.base.SimpleTitleBar;
import com.xiaomi.channel.ui.muc.MucTagCategoryGridLayout;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;

import java.util.ArrayList;

public class IndustryActivity extends BaseListActivity {
    public static final String INDUSTRY = "industry";
    /**
     * Both request codes are taken from CommonApplication.getRequestCode when the class is loaded,
     * not written here as fixed numbers.
     */
    public static final int REQUEST_CODE_PICK_INDUSTRY = CommonApplication.getRequestCode();
    public static final int REQUEST_CODE = CommonApplication.getRequestCode();
    private int mCurrentMode;
    private ListView mListView;
    private ArrayList<String> mDatas = new ArrayList<>();
    private IndustresAdapter mAdapter;
    private View layout = null;
    private DisplayMetrics metrics;
    private View backBtn;
    private TextView okBtn;
    private TextView title;
    private SimpleTitleBar mTitleBar;
    /**
     * Drawable ids copied from sImageRes; entry i is the icon for name i in mDatas, so this list
     * needs at least as many entries as mDatas has names.
     */
    private ArrayList<Integer> mImageBindRes = new ArrayList<>();
    /**
     * The cell tapped last in guide mode, paired with mLastSelectedDrawable, the background it had
     * at that tap; the next tap puts that background back on this cell.
     */
    private View mLastSeletedItem;
    /**
     * Industry picked by the last tap, with every "/" turned into "-"; it stays empty until a cell
     * is tapped, and while empty the guide done button skips the upload.
     */
    private String mCurrentIndustry;
    private Drawable mLastSelectedDrawable;

    /**
     * Completion callback passed to the upload task, and called directly when nothing was picked;
     * both paths end the activity with RESULT_OK and no result data.
     */
    private BasicUpdateAsyncTask.Refresh mTask = new BasicUpdateAsyncTask.Refresh() {

        @Override
        public void refresh() {
            IndustryActivity.this.setResult(RESULT_OK);
            IndustryActivity.this.finish();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.industries_layout_activity);
        mTitleBar = (SimpleTitleBar) findViewById(R.id.titlebar);
        backBtn = mTitleBar.getLeftView();
        title = mTitleBar.getTitleView();
        okBtn = mTitleBar.getRightView();
        mListView = this.getListView();
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        String[] datas = this.getResources().getStringArray(R.array.industries);
        for (String data : datas) {
            mDatas.add(data);
        }
        for (Integer item : sImageRes) {
            mImageBindRes.add(item);
        }
        // 101: opened from the new-user guide, 102 (default): picking an industry for the profile
        mCurrentMode = this.getIntent().getIntExtra("extra_from", 102);
        // Guide mode hides the standard title bar; initNewGuideContentView shows a separate title
        // layout with its own back and done buttons instead.
        if (mCurrentMode == 101) {
            mTitleBar.setVisibility(View.GONE);
            initNewGuideContentView();
        } else {
            initNoramlContentView();
        }
        // The adapter is attached only after the mode setup, so in guide mode the header added by
        // initNewGuideContentView is already on the list.
        mAdapter = new IndustresAdapter();
        mListView.setAdapter(mAdapter);

    }

    private void initNewGuideContentView() {
        View titleLayout = findViewById(R.id.new_title_layout);
        titleLayout.setVisibility(View.VISIBLE);
        final AlphaAnimatedImageView backBtn = (AlphaAnimatedImageView) findViewById(R.id
                .new_titlebar_left_btn);
        ImageView title = (ImageView) findViewById(R.id.new_titlebar_title);
        final MonochromaticButton nextBtn = (MonochromaticButton) findViewById(R.id
                .new_titlebar_right_text);
        // Back logs an action and finishes without calling setResult, so the caller gets the
        // default RESULT_CANCELED.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(11055);
                IndustryActivity.this.finish();
            }
        });
        nextBtn.setText(R.string.done);
        // Done first marks the guide step in preferences, so that flag is set whether or not an
        // industry was chosen.
        nextBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(11056);
                MLPreferenceUtils.setSettingBoolean(IndustryActivity.this,
                        "pref_profile_guide_industry", true);
                // Looks up the current user's own buddy entry from its UUID, then uploads the
                // industry as an (INDUSTRY, value) pair, passing the same pair twice, with mTask
                // run when the task finishes.
                String uuid = XiaoMiJID.getInstance(IndustryActivity.this).getUUID();
                String account = JIDUtils.getFullSmtpName(uuid);
                BuddyEntryDetail buddy = WifiMessage.Buddy.getBuddyEntryDetailFromAccount(account,
                        IndustryActivity.this);
                // With no pick, a different action is logged and mTask.refresh is called directly,
                // so the screen still closes with RESULT_OK.
                if (!TextUtils.isEmpty(mCurrentIndustry)) {
                    MiliaoStatistic.recordAction(IndustryActivity.this, 2811);
                    Pair<String, String> pair = new Pair<String, String>(INDUSTRY, mCurrentIndustry);
                    UserProfileTaskUtils.exeUploadFieldTask(IndustryActivity.this, UserProfileUtils.toUserBuddy(buddy),
                            UserProfileGobalData.NAMECARD_ITEM_INDUSTRY, pair, pair, mTask);
                } else {
                    MiliaoStatistic.recordAction(IndustryActivity.this, 2810);
                    mTask.refresh();
                }
            }

        });
        // Header row above the grid: its recommend section is hidden and its info text is built
        // from string resources and two fixed digits.
        View view = LayoutInflater.from(this).inflate(R.layout.industry_header, null);
        mListView.addHeaderView(view);
        view.findViewById(R.id.industry_recommend).setVisibility(View.GONE);
        TextView text = (TextView) view.findViewById(R.id.industry_info);
        String strInfoFirst = getString(R.string.industry_info_1);
        String strInfoRen = String.valueOf(5);
        String strInfoLast = getString(R.string.industry_info_2);
        String strInfoMid = String.valueOf(2);
        String strInfoAppend = getString(R.string.mili_counts);
        StringBuilder appendMidi = new StringBuilder();
        appendMidi.append(strInfoMid).append(strInfoAppend);
        // The text is strInfoFirst, "5", strInfoLast, "2", then the counts string; one span
        // colours the "5" and the other the trailing "2" plus counts. Example: with strInfoFirst
        // at 6 chars and strInfoLast at 4, the "5" covers [6, 7) and the tail starts at 11.
        SpannableStringBuilder styledText = new SpannableStringBuilder(strInfoFirst + strInfoRen
                + strInfoLast + appendMidi.toString());
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.class_F)),
                strInfoFirst.length() + strInfoRen.length() + strInfoLast.length(), strInfoFirst
                .length() + strInfoRen.length() + strInfoLast.length() + appendMidi.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.class_F)),
                strInfoFirst.length(), strInfoFirst.length() + strInfoRen.length(), Spannable
                        .SPAN_EXCLUSIVE_INCLUSIVE);
        text.setText(styledText);
        mListView.setAdapter(mAdapter);
    }

    private void initNoramlContentView() {
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(IndustryActivity.this, 2859);
                IndustryActivity.this.finish();
            }

        });
        // Profile mode has no confirm step: the right view is hidden and disabled because tapping
        // a cell returns the result at once.
        okBtn.setVisibility(View.INVISIBLE);
        okBtn.setEnabled(false);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.industry);
    }

    /**
     * Each list row holds three cells; getItem and getItemId return fixed values because rows are
     * bound by index arithmetic on mDatas, not by item objects.
     */
    private class IndustresAdapter extends BaseAdapter {
        private static final int ITEM_CONUT = 3;

        @Override
        public int getCount() {
            // Row count is mDatas.size() divided by 3, rounded up: 17 names give 5 remainder 2, so
            // 6 rows, the last holding two real cells.
            return mDatas.size() % ITEM_CONUT == 0 ? (mDatas.size() / ITEM_CONUT) : (mDatas.size()
                    / ITEM_CONUT + 1);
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
            ItemViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ItemViewHolder();
                convertView = newView();
                viewHolder.firstUserItem = (RelativeLayout) convertView.findViewById(R.id
                        .user1_item);
                viewHolder.secondUserItem = (RelativeLayout) convertView.findViewById(R.id
                        .user2_item);
                viewHolder.thirdUserItem = (RelativeLayout) convertView.findViewById(R.id.user3_item);
            } else {
                viewHolder = (ItemViewHolder) convertView.getTag();
            }
            int count = getCount();
            int size = mDatas.size();
            if (position < count) {
                // Index of the row's first cell; (position + 1) * 3 - 3 equals position * 3, so
                // row 5 starts at 15.
                int pos = (position + 1) * ITEM_CONUT - ITEM_CONUT;
                int tag = 0;
                int bgResId;
                // Each cell compares its index against size before pos++ advances, so bindView
                // gets pos - 1, the index just tested. In-range cells take getBgResByPos, and
                // cells past the end take getNormalBgResByPos, with tag as column 0, 1 or 2.
                // Example: 17 names, row 5: indices 15 and 16 are in range, but 17 in the third
                // cell is not.
                if (pos++ < size) {
                    tag = 0;
                    bgResId = MucTagCategoryGridLayout.getBgResByPos(position, tag, count);
                } else {
                    bgResId = MucTagCategoryGridLayout.getNormalBgResByPos(position, tag, count);
                }
                tag++;
                viewHolder.firstUserItem.setBackgroundDrawable(getResources().getDrawable(bgResId));
                bindView(pos - 1, viewHolder.firstUserItem, convertView, bgResId);
                if (pos++ < size) {
                    bgResId = MucTagCategoryGridLayout.getBgResByPos(position, tag, count);
                } else {
                    bgResId = MucTagCategoryGridLayout.getNormalBgResByPos(position, tag, count);
                }
                viewHolder.secondUserItem.setBackgroundDrawable(getResources().getDrawable(bgResId));
                bindView(pos - 1, viewHolder.secondUserItem, convertView, bgResId);
                tag++;
                // The third cell tests pos without incrementing it, so bindView receives pos
                // itself.
                if (pos < size) {
                    bgResId = MucTagCategoryGridLayout.getBgResByPos(position, tag, count);
                } else {
                    bgResId = MucTagCategoryGridLayout.getNormalBgResByPos(position, tag, count);
                }
                viewHolder.thirdUserItem.setBackgroundDrawable(getResources().getDrawable(bgResId));
                bindView(pos, viewHolder.thirdUserItem, convertView, bgResId);
            }
            // The holder is stored on every bind, which also covers a freshly inflated row whose
            // tag was not set above.
            convertView.setTag(viewHolder);
            return convertView;
        }

        private View newView() {
            View layout = LayoutInflater.from(IndustryActivity.this).inflate(R.layout.industry_item_line, null);
            return layout;
        }

        /**
         * Cells whose index is past mDatas are left with no click listener, and their icon and
         * text are cleared so a recycled row does not keep what it showed before.
         */
        private void bindView(int position, RelativeLayout holder, View convertView, int bgResId) {
            if(holder != null) {
                holder.setOnClickListener(null);
                if (position < mDatas.size()) {
                    holder.setOnClickListener(mClickListener);
                    ImageView userIcon = (ImageView) holder.findViewById(R.id.icon);
                    TextView userName = (TextView) holder.findViewById(R.id.name);
                    holder.setVisibility(View.VISIBLE);
                    // The drawable is cast to BitmapDrawable, so every id in sImageRes must be a
                    // bitmap resource.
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
     * Shared by all in-range cells; the label is read back from the cell's name view, so cleared
     * cells with empty text do nothing.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            TextView name = (TextView) v.findViewById(R.id.name);
            String text = name.getText().toString();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // statistics gets the raw label before "/" is replaced, so it can match the string
            // array entries exactly; "A/B" is logged as is but stored and returned as "A-B".
            statistics(text);
            String subStr = text.replaceAll("/", "-");
            mCurrentIndustry = subStr;
            // Profile mode returns the name in the INDUSTRY extra and closes at once.
            if (mCurrentMode == 102) {
                Intent data = new Intent();
                data.putExtra(INDUSTRY, subStr);
                IndustryActivity.this.setResult(RESULT_OK, data);
                finish();
            } else {
                // Guide mode: the previous cell gets back the drawable saved at its tap, then this
                // cell and its current background are remembered; this cell's own background is
                // not changed here.
                if(mLastSeletedItem != null && mLastSelectedDrawable != null) {
                   mLastSeletedItem.setBackgroundDrawable(mLastSelectedDrawable);  
                }
                mLastSeletedItem = v;
                mLastSelectedDrawable = v.getBackground();
            }
        }

    };

    /**
     * Maps a label to an action code by its position in the same string array. Each of the first
     * thirteen entries has its own code, and any other label, including later entries, gets one
     * shared code. The array must have at least thirteen entries, since datas[12] is read when no
     * earlier entry matches.
     */
    private void statistics(String text) {
        String[] datas = this.getResources().getStringArray(R.array.industries);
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
     * The three cells of one list row, stored as the row view's tag.
     */
    public static class ItemViewHolder {
        RelativeLayout firstUserItem;
        RelativeLayout secondUserItem;
        RelativeLayout thirdUserItem;
    }

    /**
     * One icon per industry, in the same order as the industries string array; onCreate copies it
     * into mImageBindRes.
     */
    private static final int[] sImageRes = {R.drawable.industry_icon_students,
        R.drawable.industry_icon_intenet, R.drawable.industry_icon_make,
        R.drawable.industry_icon_medicine, R.drawable.industry_icon_business,
        R.drawable.industry_icon_company, R.drawable.industry_icon_market,
        R.drawable.industry_icon_education, R.drawable.industry_icon_recreation,
        R.drawable.industry_icon_ad, R.drawable.industry_icon_finance,
        R.drawable.industry_icon_service, R.drawable.industry_icon_freelancer,
        R.drawable.industry_icon_agriculture, R.drawable.industry_icon_property,
        R.drawable.industry_icon_logistics, R.drawable.industry_icon_other,
        };
}
