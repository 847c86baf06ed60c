/*
 * Shows a flat list of search result models in a RecyclerView and picks a holder class from each
 * model's type constant. setBaseViewModelArrayList copies the given list and swaps it in on the
 * main thread before a full refresh. While binding, each row looks at the type of the row after
 * it, so two row kinds can hide their bottom line when a space row follows. Taps on "more" rows go
 * to the listener set through setOnClickListener.
 */
package com.xiaomi.channel.fts_local_search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.app.GlobalData;
import com.evteria.live.communication.R;
import com.xiaomi.channel.fts_local_search.holder.BaseHolder;
import com.xiaomi.channel.fts_local_search.holder.FTSDividerHolder;
import com.xiaomi.channel.fts_local_search.holder.FTSMessageContentHolder;
import com.xiaomi.channel.fts_local_search.holder.FTSMessageForOneHolder;
import com.xiaomi.channel.fts_local_search.holder.FTSMoreHolder;
import com.xiaomi.channel.fts_local_search.holder.FTSOneIconOneTitleHolder;
import com.xiaomi.channel.fts_local_search.holder.FTSOneIconOneTitleOneSubText;
import com.xiaomi.channel.fts_local_search.holder.FTSOneIconTwoTitleHolder;
import com.xiaomi.channel.fts_local_search.holder.FTSSpaceHolder;
import com.xiaomi.channel.fts_local_search.holder.FTSTitleHolder;
import com.xiaomi.channel.fts_local_search.models.BaseFTSModel;

import java.util.ArrayList;
import java.util.List;

import static com.xiaomi.channel.fts_local_search.HolderTypeConstants.TYPE_DIVIDER;
import static com.xiaomi.channel.fts_local_search.HolderTypeConstants.TYPE_MESSAGE_CONTENT;
import static com.xiaomi.channel.fts_local_search.HolderTypeConstants.TYPE_MESSAGE_FOT_ONE;
import static com.xiaomi.channel.fts_local_search.HolderTypeConstants.TYPE_MORE;
import static com.xiaomi.channel.fts_local_search.HolderTypeConstants.TYPE_ONE_ICON_ONE_TITLE;
import static com.xiaomi.channel.fts_local_search.HolderTypeConstants.TYPE_ONE_ICON_ONE_TITLE_ONE_SUBTEXT;
import static com.xiaomi.channel.fts_local_search.HolderTypeConstants.TYPE_ONE_ICON_TWO_TITLE;
import static com.xiaomi.channel.fts_local_search.HolderTypeConstants.TYPE_SPACE;
import static com.xiaomi.channel.fts_local_search.HolderTypeConstants.TYPE_TITLE;

public class FTSSearchResultAdapter extends RecyclerView.Adapter<BaseHolder> {

    /**
     * Changed only inside the posted Runnable. getItemViewType and onBindViewHolder index into it
     * directly, so positions must match what RecyclerView was last told.
     */
    private ArrayList<BaseFTSModel> baseViewModelArrayList = new ArrayList<>();
    /**
     * Holds the type of the row after the one being bound. It is overwritten at the start of every
     * bind, so nothing carries over between rows.
     */
    private int nextViewType = 0;//0表示结尾

    public FTSSearchResultAdapter() {
        super();
    }

    /**
     * Read when a more holder is created, so holders made before setOnClickListener keep whatever
     * listener they received then.
     */
    private FTSMoreHolder.OnClickMoreItem onMoreClickListener;

    /**
     * Called with the category of a tapped "more" row.
     */
    public void setOnClickListener(FTSMoreHolder.OnClickMoreItem listener) {
        // Set this before results are shown, because rows that already exist don't pick up a new
        // listener.
        onMoreClickListener = listener;
    }

    public void setBaseViewModelArrayList(List<BaseFTSModel> baseViewModelArrayList) {
        // The copy is taken at once on the caller's thread, so later changes to the passed list
        // don't reach the adapter. A null argument throws here.
        final List<BaseFTSModel> newList = new ArrayList<>(baseViewModelArrayList);
        // The list swap and refresh are posted to the main handler so the call is safe from any
        // thread; the list is replaced together with the refresh.
        GlobalData.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                FTSSearchResultAdapter.this.baseViewModelArrayList.clear();
                FTSSearchResultAdapter.this.baseViewModelArrayList.addAll(newList);
                // A full refresh rebinds every row, which also redoes each row's line decision
                // based on its new neighbour.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder baseHolder = null;

        // Each type constant maps to one layout and holder class. A type added to
        // HolderTypeConstants needs its own case here to get its own layout.
        switch (viewType) {
            case TYPE_TITLE:
                baseHolder = new FTSTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fts_title, null));
                break;
            case TYPE_ONE_ICON_ONE_TITLE:
                baseHolder = new FTSOneIconOneTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fts_one_icon_one_title, null));
                break;
            case TYPE_ONE_ICON_ONE_TITLE_ONE_SUBTEXT:
                baseHolder = new FTSOneIconOneTitleOneSubText(LayoutInflater.from(parent.getContext()).inflate(R.layout.fts_one_icon_one_title_sub_text, null));
                break;
            case TYPE_DIVIDER:
                baseHolder = new FTSDividerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fts_divider, null));
                break;
            case TYPE_SPACE:
                baseHolder = new FTSSpaceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fts_space, null));
                break;
            case TYPE_MESSAGE_CONTENT:
                baseHolder = new FTSMessageContentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fts_message_content, null));
                break;
            case TYPE_MORE:
                // The listener may still be null if none was set yet; it is passed on as is.
                FTSMoreHolder moreHolder = new FTSMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fts_more, null));
                moreHolder.setOnClickListener(onMoreClickListener);
                baseHolder = moreHolder;
                break;
            case TYPE_ONE_ICON_TWO_TITLE:
                baseHolder = new FTSOneIconTwoTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fts_one_icon_two_title, null));
                break;
            case TYPE_MESSAGE_FOT_ONE:
                baseHolder = new FTSMessageForOneHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fts_message_for_one, null));
                break;
            // Unknown types fall back to a divider holder.
            default:
                baseHolder = new FTSDividerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fts_divider, null));
                break;
        }
        return baseHolder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // Example: for rows [title, item, space, item], binding position 1 finds the space at
        // position 2 and hides its line. Position 3 is last, so nextViewType becomes 0 and its
        // line stays.
        if(position +1 < getItemCount()){
            nextViewType = getItemViewType(position + 1);
        }else{
            nextViewType = 0;
        }
        // Only these two holder kinds react to a following space row; the others ignore
        // nextViewType.
        if(holder instanceof FTSOneIconOneTitleHolder){
            ((FTSOneIconOneTitleHolder)holder).setIsDeleteLine(nextViewType == TYPE_SPACE);
        }
        if(holder instanceof FTSOneIconOneTitleOneSubText){
            ((FTSOneIconOneTitleOneSubText)holder).setIsDeleteLine(nextViewType == TYPE_SPACE);
        }
        holder.bindModel(baseViewModelArrayList.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the model's own type constant, which onCreateViewHolder then switches on.
        return baseViewModelArrayList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return baseViewModelArrayList.size();
    }
}
