/*
 * Binds a list of Music into rows of music_list_item through a view holder cached on each row
 * view. Options fixed at construction choose the description text, the row numbers and the
 * category marker. getView works out the category marker and hands the rest of the binding to the
 * static bindMusicView. getItem returns null and getItemId returns 0, so callers index into their
 * own list, as FriendCollectionFragment does.
 */
package com.xiaomi.channel.ui.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.utils.MLTextUtils;
import com.xiaomi.channel.music.datas.Music;

import java.util.List;

public class MusicAdapter extends BaseAdapter {

    private List<Music> mMusicList;
    private Context mContext;
    private LayoutInflater mInflater;

    private boolean mShowFrom = true;
    private String mOwnerId;
    private boolean mShowCatgory = false;
    private boolean mShowNum = true;
    private boolean mShowListen = false;
    private boolean mShowPost = false;

    public MusicAdapter(Context context, List<Music> postList, LayoutInflater inflater,
            boolean showFrom, String ownerId, boolean showCatgory, boolean showNum,
            boolean showListen, boolean showPost) {
        mContext = context;
        mMusicList = postList;
        mInflater = inflater;
        mShowFrom = showFrom;
        mOwnerId = ownerId;
        mShowCatgory = showCatgory;
        mShowNum = showNum;
        mShowListen = showListen;
        mShowPost = showPost;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged afterwards.
     */
    public void setList(List<Music> postList) {
        mMusicList = postList;
    }

    private LayoutInflater getLayoutInflater() {
        return mInflater;

    }

    @Override
    public int getCount() {
        // The list must not be null, because its size is read directly.
        return mMusicList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Music data = mMusicList.get(position);
        MusicViewHolder musicHolder = null;
        if (convertView != null) {
            // The holder is stored under the layout id as the tag key; a recycled view without
            // that tag is dropped and a new row is inflated.
            musicHolder = (MusicViewHolder) convertView.getTag(R.layout.music_list_item);
        }

        if (convertView == null || musicHolder == null) {
            convertView = getLayoutInflater().inflate(R.layout.music_list_item, parent, false);
            musicHolder = new MusicViewHolder();
            musicHolder.build(convertView);
            convertView.setTag(R.layout.music_list_item, musicHolder);
        }
        // Needed because bindMusicView only ever makes its indicators visible, so a recycled row
        // would otherwise keep markers from an earlier item.
        musicHolder.reset(mContext);

        boolean showCatgory = false;

        // show the category marker on the first item after a run of status 0 items
        if (mShowCatgory && position > 0) {
            // The marker goes on a row whose previous row has status 0, when that previous row is
            // first or follows a non-zero status. For example, with statuses [0, 5, 0, 0],
            // positions 1 and 3 get the marker and position 2 does not.
            if (mMusicList.get(position - 1).status == 0) {
                if (position == 1) {
                    showCatgory = true;
                } else if (mMusicList.get(position - 2).status != 0) {
                    showCatgory = true;
                }
            }
        }
        bindMusicView(mContext, data, musicHolder, position, mShowFrom, mOwnerId, showCatgory, mShowNum, mShowListen, mShowPost);
        return convertView;
    }


    /**
     * Static and driven only by its arguments; the holder must be reset first, because this method
     * only ever sets views to VISIBLE.
     */
    public static void bindMusicView(Context context, Music data, MusicViewHolder holder, int position,
            boolean showFrom, String ownerId, boolean showCatgory, boolean showNum, boolean showListen,
            boolean showPost) {
        holder.title.setText(data.name);
        String des = data.artist;
        // showPost overrides the poster text built for showFrom, and showListen appends to
        // whichever text was chosen; with all three off the text is just the artist.
        if (showFrom) {
            des = context.getString(R.string.channel_publish_music_artist, data.artist, data.posterNick);
        }
        if (showPost) {
            des = context.getString(R.string.music_rank_des, data.artist, MLTextUtils.formatPlayCount(data.broadcastCount));
        }
        if (showListen) {
            des += context.getString(R.string.music_listen_des, MLTextUtils.formatPlayCount(data.likeCount));
        }
        SmileyParser.setText(holder.des, des);

        if (showNum) {
            holder.number.setVisibility(View.VISIBLE);
            // Position 0 shows "01" and position 9 shows "10"; from position 99 onward the number
            // grows to three digits.
            holder.number.setText(String.format("%02d", position + 1));
        }

        // The playing marker shows when MusicEngine reports this owner id and actId as the current
        // song.
        if (MusicEngine.getInstance().checkIsCurrentMusic(ownerId, data.actId)) {
            holder.playing.setVisibility(View.VISIBLE);
        }

        if (data.isFailed()) {
            holder.failed.setVisibility(View.VISIBLE);
        }

        if (showCatgory) {
            holder.catgory.setVisibility(View.VISIBLE);
        }

    }

    public static class MusicViewHolder {

        TextView title;
        TextView des;
        TextView number;
        View playing;
        ImageView failed;
        View catgory;

        public void build(View convertView) {
            title = (TextView) convertView.findViewById(R.id.title);
            des = (TextView) convertView.findViewById(R.id.des);
            number = (TextView) convertView.findViewById(R.id.number);
            playing = convertView.findViewById(R.id.playing);
            failed = (ImageView) convertView.findViewById(R.id.failed);
            catgory = convertView.findViewById(R.id.catgory);
        }

        /**
         * Hides the four optional views so that bindMusicView starts from a clean row.
         */
        public void reset(Context context) {
            playing.setVisibility(View.GONE);
            failed.setVisibility(View.GONE);
            catgory.setVisibility(View.GONE);
            number.setVisibility(View.GONE);
        }
    }

}
