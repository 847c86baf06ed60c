/*
 * Binds Channel objects to channel_list_item rows and reuses row views through a ViewHolder stored
 * as a tag. Each row loads a rounded icon through the shared ImageWorker, shows the name and owner
 * text with smiley spans, picks a type badge from the channel's type, and opens
 * ChannelContentActivity with the channel when its content view is tapped. When built with
 * fromMain true it adds section titles where the list turns from the user's own channels to other
 * channels. The list reference is held as given and swapped by setList.
 */
package com.xiaomi.channel.ui.channel;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.RoundAvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.pojo.Channel;

import java.util.List;

public class ChannelAdapter extends BaseAdapter{

    /**
     * Turns on the section titles and, when false, adds the unknown-favorite-status extra to the
     * content intent.
     */
    private boolean mFromMain = true;
    public ChannelAdapter(Context context, List<Channel> channelList, 
                            LayoutInflater inflater, ImageWorker worker,
                            boolean fromMain) {
        mContext = context;
        mChannelList = channelList;
        mInflater = inflater;
        mImageWorker = worker;
        mFromMain = fromMain;
    }
    
    /**
     * The caller must call notifyDataSetChanged afterwards, as QueryTask does.
     */
    public void setList(List<Channel> channelList) {
        mChannelList = channelList;
    }
    
    @Override
    public int getCount() {
        // Requires a non-null list.
        return mChannelList.size();
    }

    @Override
    public Object getItem(int position) {
        // Neither getItem nor getItemId identifies a row; only getView uses the position to reach
        // a channel.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.channel_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView)convertView.findViewById(R.id.icon);
            viewHolder.name = (TextView)convertView.findViewById(R.id.name);
            viewHolder.description = (TextView)convertView.findViewById(R.id.description);
            viewHolder.type = (ImageView)convertView.findViewById(R.id.type);
            viewHolder.title = (TextView)convertView.findViewById(R.id.title);
            viewHolder.line = convertView.findViewById(R.id.line);
            viewHolder.content = convertView.findViewById(R.id.content);
            // The tag is keyed by the layout id, so it cannot clash with other keyed tags on the
            // same view.
            convertView.setTag(R.layout.channel_list_item, viewHolder);
        }
        else {
            viewHolder = (ViewHolder)convertView.getTag(R.layout.channel_list_item);
        }
        
        // Recycled rows may still show a title from an earlier position, so both views are hidden
        // before the checks.
        viewHolder.title.setVisibility(View.GONE);
        viewHolder.line.setVisibility(View.GONE);
        final Channel channel = mChannelList.get(position);
        // Example for [own A, own B, other C, other D]: row 0 gets "my channel", row 2 gets "my
        // favorite channel" because B before it is own, rows 1 and 3 get none. A list with no own
        // channels gets "my favorite channel" on row 0.
        if (mFromMain && position == 0 && channel.isMyChannel()) {
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.line.setVisibility(View.VISIBLE);
            viewHolder.title.setText(R.string.my_channel);
        }
        else if (mFromMain && !channel.isMyChannel()
                && (position == 0 || mChannelList.get(position-1).isMyChannel())) {
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.line.setVisibility(View.VISIBLE);
            viewHolder.title.setText(R.string.my_favorite_channel);
        }
        HttpImage shi = new HttpImage(channel.mIcon);
        shi.filter = new RoundAvatarFilter();
        mImageWorker.loadImage(shi, viewHolder.icon);
        viewHolder.name.setText(SmileyParser.getInstance().addSmileySpans(mContext, channel.mName,
                                                viewHolder.name.getTextSize(), true, false,
                                                true));
        viewHolder.description.setText(SmileyParser.getInstance().addSmileySpans(mContext, 
                                            mContext.getString(R.string.channel_owner, channel.mUserName),
                                            viewHolder.description.getTextSize(), true, false,
                                            true));
        // Set again on every bind so a recycled row opens the channel now at its position, not an
        // earlier one.
        viewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChannelContentActivity.class);
                intent.putExtra("channel", channel);
                if (!mFromMain) {
                    intent.putExtra("channel_unknow_favorite_status", true);
                }
                mContext.startActivity(intent);
            }
        });
        
        // Starts as the text badge, so any type outside 1 to 7 shows that badge.
        int drawable = R.drawable.action_button_text_disable_light;
        switch (channel.mType) {
        case 1:
            drawable = R.drawable.action_button_images_disable_light;
            break ;
        case 2:
            drawable = R.drawable.action_button_music_disable_light;
            break;
        case 3:
            drawable = R.drawable.action_button_movie_disable_light;
            break;
        case 4:
            drawable = R.drawable.action_button_vote_disable_light;
            break;
        case 5:
            drawable = R.drawable.action_button_photo_disable_light;
            break;
        case 6:
            drawable = R.drawable.action_button_text_disable_light;
            break;
        case 7:
            drawable = R.drawable.action_button_book_disable_light;
            break;
        }
        viewHolder.type.setImageDrawable(mContext.getResources().getDrawable(drawable));
        return convertView;
    }
    
    private List<Channel> mChannelList;
    
    private LayoutInflater mInflater;
    private ImageWorker mImageWorker;
    private Context mContext;
    
    private class ViewHolder{
        public ImageView type;
        public ImageView icon;
        public TextView name;
        public TextView description;
        public TextView title;
        public View line;
        public View content;
    }
    
}
