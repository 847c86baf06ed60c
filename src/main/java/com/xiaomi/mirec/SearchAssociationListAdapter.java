/*
 * Shows search suggestions as single-line text rows built in code, with the typed keyword colored
 * in each row. setEntities replaces the list and rebinds every row, and setKeyWord sets the text
 * that later binds highlight. A row tap passes its string to the OnItemClickListener and then logs
 * a suggestion click with the row's 1-based rank and the whole list, plus a hot-word click flag.
 * Both dotSug variants fill one shared map and clear it first.
 */
package com.xiaomi.mirec;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.mirec.manager.SuggestionManager;
import com.xiaomi.mirec.statis.O2OStatHelper;
import com.xiaomi.mirec.utils.DisplayUtil;
import com.xiaomi.mirec.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SearchAssociationListAdapter extends RecyclerView.Adapter<SearchAssociationListAdapter.ViewHolder> {
    /**
     * The adapter's own list; setEntities copies into it rather than keeping the caller's list.
     */
    ArrayList<String> mEntities = new ArrayList<String>();
    OnItemClickListener mOnItemClickListener;
    private String mKeyWord; //搜索关键字用于在item中高亮显示


    /**
     * Reused by every report; each dotSug call clears it first, so keys from an earlier report,
     * such as sug, don't carry into the next.
     */
    private Map<String, String> dotMap = new HashMap<>(4);


    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setKeyWord(String keyword) {
        mKeyWord = keyword;
    }

    public void setEntities(List<String> entities) {
        // Copying means later changes to the caller's list don't reach the adapter;
        // notifyDataSetChanged then rebinds all rows, so a keyword set beforehand takes effect.
        mEntities.clear();
        mEntities.addAll(entities);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows need no XML layout; each SearchItem styles itself in its constructor.
        SearchItem textView = new SearchItem(parent.getContext());
        return new ViewHolder(textView);
    }

    @SuppressLint("AppCompatCustomView")
    class SearchItem extends TextView {

        public SearchItem(Context context) {
            super(context);
            init();
        }

        private void init() {
            Drawable searchIcon = getContext().getResources().getDrawable(R.drawable.icon_search);
            // Bounds are needed because setCompoundDrawables draws with the drawable's current
            // bounds, unlike the intrinsic-bounds variant.
            searchIcon.setBounds(0, 0, searchIcon.getIntrinsicWidth(), searchIcon.getIntrinsicHeight());
            setCompoundDrawables(searchIcon, null, null, null);
            setBackground(getResources().getDrawable(R.drawable.bottom_tab_background));
            setCompoundDrawablePadding(DisplayUtil.dip2px(17));
            setSingleLine(true);
            setPadding(DisplayUtil.dip2px(15), 0, DisplayUtil.dip2px(15), 0);
            setEllipsize(TextUtils.TruncateAt.END);
            setTextColor(Color.BLACK);
            setGravity(Gravity.CENTER_VERTICAL);
            // Full-width rows 50dp tall.
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(50)));
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is 0-based here, while dotSug gets position + 1, so the first
                    // suggestion is reported with status 1.
                    int position = getLayoutPosition();
                    // All reporting sits inside this check, so with no listener set a tap does
                    // nothing.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mEntities.get(position));
                        // 搜索sug点击上报
                        dotSug(position + 1, mEntities.get(position));
                        //关键词点击上报
                        SuggestionManager.getInstance().dotHotWordClick(mEntities.get(position)
                                .equals(SuggestionManager.getInstance().getNextSuggestionItem(false)));
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        setKeyHighlight(holder.mTextView, mEntities.get(position));
    }

    private void setKeyHighlight(TextView textView, String value) {
        // Matching ignores case under the default locale: keyword "ab" and value "xAbc" both
        // upper-case, giving startIndex 1, and the span covers 1 to 3, coloring "Ab" in the
        // original text. Only the first match is colored, and a null keyword gives plain text.
        if (mKeyWord != null && value.toUpperCase(Locale.getDefault()).contains(mKeyWord.toUpperCase(Locale.getDefault()))) {
            int startIndex = value.toUpperCase(Locale.getDefault()).indexOf(mKeyWord.toUpperCase(Locale.getDefault()));
            SpannableStringBuilder builder = new SpannableStringBuilder(value);
            ForegroundColorSpan keyWordSpan = new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.search_association_key_word_color));
            builder.setSpan(keyWordSpan, startIndex, startIndex + mKeyWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
        } else {
            textView.setText(value);
        }
    }

    @Override
    public int getItemCount() {
        return mEntities.size();
    }

    /**
     * Reports a suggestion tap: keyword is the tapped text, sug the whole list as JSON, count its
     * size and status the given rank.
     */
    public void dotSug(int position, String id) {
        dotMap.clear();
        dotMap.put("keyword", id);
        dotMap.put("sug", GsonUtil.toJson(mEntities));
        dotMap.put("count", String.valueOf(mEntities.size()));
        dotMap.put("status", String.valueOf(position));
        O2OStatHelper.eventTrack("搜索", "点击", "搜索sug", GsonUtil.toJson(dotMap));
    }

    /**
     * Variant without the list: count comes from the caller's results value instead of the list
     * size.
     */
    public void dotSug(int position, String id, int results) {
        dotMap.clear();
        dotMap.put("keyword", id);
        dotMap.put("count", String.valueOf(results));
        dotMap.put("status", String.valueOf(position));
        O2OStatHelper.eventTrack("搜索", "点击", "搜索sug", GsonUtil.toJson(dotMap));
    }
}
