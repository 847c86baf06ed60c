/*
 * Shows the total reply count in a header row by substituting the count, as text, into a string
 * resource pattern. For example, bindItem(5) fills the pattern with "5", and each call replaces
 * the previous text.
 */
package com.xiaomi.channel.postdetail.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.evteria.live.main.R;

public class SingleCommentHeaderItemHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "SingleCommentHeaderItemHolder";
    private final TextView mTotalCommentNum;

    public SingleCommentHeaderItemHolder(View view) {
        super(view);
        mTotalCommentNum = (TextView) view.findViewById(R.id.total_comment_num_tv);
    }

    public void bindItem(int parentCommentCnt) {
        mTotalCommentNum.setText(String.format(GlobalData.app().getResources().getString(R.string.single_sub_total_comment_num), String.valueOf(parentCommentCnt)));
    }
}
