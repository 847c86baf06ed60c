/*
 * Binds a list of Music entries to reusable list rows, one layout per row. getView takes the
 * holder stored as a tag on a recycled row and clears its indicators with reset. It then fills the
 * text and indicators through bindMusicView, and finally sizes the row and its text from the
 * current font setting in setFontSize. The display flags are fixed in the constructor, while the
 * category marker is decided per position from the statuses of neighbouring songs, and the list
 * itself can be swapped with setList.
 */
package com.xiaomi.channel.music.datas;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.music.utils.MusicEngine;
import com.xiaomi.channel.utils.MLTextUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

import java.util.List;

public class MusicAdapter extends BaseAdapter {
    private static final String TAG = "MusicAdapter";
    /**
     * Held by reference and replaced by setList; getCount and getView read it directly, so callers
     * must notify the adapter after any change.
     */
    private List<Music> mMusicList;
    private Context mContext;
    private LayoutInflater mInflater;
    private boolean mShowFrom = true;
    private String mOwnerId;
    private boolean mShowCatgory = false;
    private boolean mShowNum = true;
    private boolean mShowListen = false;
    private boolean mShowPost = false;
    
    /**
     * The show flags chosen here apply to every row; uuid is passed to the player check that marks
     * the song currently playing.
     */
    public MusicAdapter(Context context, List<Music> postList, LayoutInflater inflater, boolean showFrom, String uuid, boolean showCatgory, boolean showNum, boolean showListen, boolean showPost) {
        mContext = context;
        mMusicList = postList;
        mInflater = inflater;
        mShowFrom = showFrom;
        mOwnerId = uuid;
        mShowCatgory = showCatgory;
        mShowNum = showNum;
        mShowListen = showListen;
        mShowPost = showPost;
    }

    /**
     * Only swaps the reference; rows change after notifyDataSetChanged, which the caller issues.
     */
    public void setList(List<Music> postList) {
        mMusicList = postList;
    }
    
    private LayoutInflater getLayoutInflater() {
        return mInflater;
    }

    @Override
    public int getCount() {
        return mMusicList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    /**
     * Caches the row's child views so a recycled row skips repeated findViewById lookups.
     */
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
            catgory  = convertView.findViewById(R.id.catgory);
        }
        
        /**
         * bindMusicView only ever makes indicators visible, so a recycled row must have them
         * hidden here first or it would keep the previous song's markers.
         */
        public void reset(Context context) {
            playing.setVisibility(View.GONE);
            failed.setVisibility(View.GONE);
            catgory.setVisibility(View.GONE);
            number.setVisibility(View.GONE);
        }
    }
    
    /**
     * Needs convertView to carry layout params, which getView ensures by inflating with the
     * parent; it reads category visibility, so it must run after binding.
     */
    private void setFontSize(View convertView) {
        if (convertView == null) {
            MyLog.w("MusicAdapter setFontSize convertView == null");
            return;
        }
        
        // Reloads the font setting on every call, so a changed setting takes effect on the next
        // bind.
        TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());
        // Font sizes 0 and 1, the two largest, get the large layout: 86.67dp, plus 20dp when the
        // category shows, and larger text. Every other size gets the compact layout: 53.33dp,
        // plus 13.33dp when the category shows.
        if (TextSizeUtils.sCurrentFontSize != 0 && TextSizeUtils.sCurrentFontSize != 1) {
            View v = null;
            v = convertView.findViewById(R.id.catgory);
            // Example at compact size: a row showing the category gets dip2px(53.33) +
            // dip2px(13.33), about 66.66dp, each part converted separately and then summed.
            int h = DisplayUtils.dip2px(53.33f);
            if (v != null && v.getVisibility() == View.VISIBLE) {
                h += DisplayUtils.dip2px(13.33f);
            }
            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            params.height = h;
            v = convertView.findViewById(R.id.number);
            if (v != null && v instanceof TextView) {
                ((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(11.33f));
            }
            
            v = convertView.findViewById(R.id.title);
            if (v != null && v instanceof TextView) {
                ((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(14));
            }
            v = convertView.findViewById(R.id.des);
            if (v != null && v instanceof TextView) {
                ((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13));
            }
            v = convertView.findViewById(R.id.catgory);
            if (v != null && v instanceof TextView) {
                ((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13));
            }
        } else {
            View v = null;
            v = convertView.findViewById(R.id.catgory);
            // Example at large size: with the category shown the row is dip2px(86.67) +
            // dip2px(20), about 106.67dp.
            int h = DisplayUtils.dip2px(86.67f);
            if (v != null && v.getVisibility() == View.VISIBLE) {
                h += DisplayUtils.dip2px(20);
            }
            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            params.height = h;
            v = convertView.findViewById(R.id.number);
            if (v != null && v instanceof TextView) {
                ((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
            }
            
            v = convertView.findViewById(R.id.title);
            if (v != null && v instanceof TextView) {
                ((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
            }
            v = convertView.findViewById(R.id.des);
            if (v != null && v instanceof TextView) {
                ((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(14.67f));
            }
            v = convertView.findViewById(R.id.catgory);
            if (v != null && v instanceof TextView) {
                ((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(14.67f));
            }
        }
        
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Music data = mMusicList.get(position);
        MusicViewHolder musicHolder = null;
        if (convertView != null) {
            // The holder is stored with the layout id as tag key, so a recycled view without that
            // tag is treated like no view and a fresh row is inflated.
            musicHolder = (MusicViewHolder) convertView.getTag(R.layout.music_list_item);
        }
        
        if (convertView == null || musicHolder == null) {
            convertView = getLayoutInflater().inflate(R.layout.music_list_item, parent, false);
            musicHolder = new MusicViewHolder();
            musicHolder.build(convertView);
            convertView.setTag(R.layout.music_list_item, musicHolder);
        }

        musicHolder.reset(mContext);
        boolean needShowCatgory = false;
        // Example: statuses [0, 4] give the marker at position 1 because position is 1; statuses
        // [3, 0, 2] give it at position 2 because item 0 is non-zero; statuses [0, 0, 2] give it
        // at position 1 only.
        if (mShowCatgory 
                && position > 0
                && mMusicList.get(position - 1).status == 0
                && (position == 1 || mMusicList.get(position - 2).status !=0 )) {
                //前一项状态为0且它之前没有状态为0的项时显示分类
            needShowCatgory = true;
        }
        bindMusicView(mContext, data, musicHolder, position, mShowFrom, mOwnerId, needShowCatgory, mShowNum, mShowListen, mShowPost);
        // Runs after binding because the row height depends on whether the category was just made
        // visible.
        setFontSize(convertView);
        return convertView;
    }
    
    /**
     * 根据数据来bind view
     * @param musicHolder
     * @param showFrom
     */
    public void bindMusicView(Context context, Music data, MusicViewHolder musicHolder, int position, boolean showFrom, String uuId, boolean needShowCatgory, boolean showNum, boolean showListen, boolean showPost) {
        musicHolder.title.setText(data.name);
        // The description starts as the artist; showPost replaces any showFrom text with the
        // artist plus the formatted broadcast count, and showListen then appends the formatted
        // like count.
        String des = data.artist;
        if (showFrom) {
            des = context.getString(R.string.channel_publish_music_artist, data.artist);
        }
        if (showPost) {
            des = context.getString(R.string.music_rank_des, data.artist, MLTextUtils.formatPlayCount(data.broadcastCount));
        }
        if (showListen) {
            des += context.getString(R.string.music_listen_des, MLTextUtils.formatPlayCount(data.likeCount));
        }
        SmileyParser.setText(musicHolder.des, des);
        if (showNum) {
            musicHolder.number.setVisibility(View.VISIBLE);
            // Numbers are one-based and zero-padded to two digits: position 0 shows 01, position 9
            // shows 10, position 99 shows 100.
            musicHolder.number.setText(String.format("%02d", (position+1)));
        }
        // The playing marker appears when the player reports this actId as current for the given
        // owner id.
        if (MusicEngine.getInstance().checkIsCurrentMusic(uuId, data.actId)) {
            musicHolder.playing.setVisibility(View.VISIBLE);
        }
        if (data.isFailed()) {
            musicHolder.failed.setVisibility(View.VISIBLE);
        }
        if (needShowCatgory) {
            musicHolder.catgory.setVisibility(View.VISIBLE);
        }

    }

}
