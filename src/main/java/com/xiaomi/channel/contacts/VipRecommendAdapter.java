package com.xiaomi.channel.contacts;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.image.source.AvatarImage;
import com.xiaomi.channel.common.utils.PhotoNameUtil;

import java.util.List;

/**
 * Rows of VIPRecommendActivity: avatar, nickname and the "already friend" mark. The list is the
 * activity's own, so it is read as the activity changes it.
 */
public class VipRecommendAdapter extends BaseAdapter {
    private final Context context;
    private final List<VipRecommendItem> items;
    private final ImageLoader2 imageLoader;

    public VipRecommendAdapter(Context context, List<VipRecommendItem> items, ImageLoader2 imageLoader) {
        this.context = context;
        this.items = items;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vip_recommend_item, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.friendMark = (TextView) convertView.findViewById(R.id.already_friend);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VipRecommendItem item = items.get(position);
        holder.name.setText(item.nickName);
        holder.friendMark.setVisibility(item.isFriend ? View.VISIBLE : View.GONE);
        String avatar = PhotoNameUtil.getThumbnailAvatarUrl(item.avatarUrl);
        if (!TextUtils.isEmpty(avatar)) {
            imageLoader.loadImage(new AvatarImage(avatar), holder.avatar);
        } else {
            holder.avatar.setImageBitmap(imageLoader.avatarBmpCache.getDefaultBoyBmp(true));
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView friendMark;
    }
}
