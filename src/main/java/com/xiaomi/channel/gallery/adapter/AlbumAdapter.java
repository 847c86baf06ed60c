/*
 * Fills an album list from a cursor, one row per album. newView inflates the row layout, and
 * bindView turns the current cursor row into an Album. It then shows the album's name, its item
 * count, a cover image resized to MediaItem.RESIZE in both dimensions, and a marker that is
 * visible only for the album held as selected in the MediaCollections singleton.
 */
package com.xiaomi.channel.gallery.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.live.module.common.R;
import com.xiaomi.channel.gallery.MediaCollections;
import com.xiaomi.channel.gallery.model.Album;
import com.xiaomi.channel.gallery.model.MediaItem;

public class AlbumAdapter extends CursorAdapter {

    public AlbumAdapter(Context context, Cursor c) {
        super(context, c);
    }

    public AlbumAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    public AlbumAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.album_layout, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Album.valueOf reads the row the cursor is on, which CursorAdapter positions before each
        // bindView call.
        Album album = Album.valueOf(cursor);
        ((TextView) view.findViewById(R.id.name_tv)).setText(album.getName());
        ((TextView) view.findViewById(R.id.num_tv)).setText(GlobalData.getApplication().getString(R.string.photo_num,
                String.valueOf(album.getCount())));

        FrescoImageLoader.display((BaseImageView) view.findViewById(R.id.cover_iv),
                ImageRequestBuilder.fromUrl(album.getCoverPath())
                        .resizeWidth(MediaItem.RESIZE)
                        .resizeHeight(MediaItem.RESIZE)
                        .build());
        // The marker is decided at bind time, so after setSelectedAlbum the list must be rebound,
        // for example through notifyDataSetChanged, before the marker moves.
        view.findViewById(R.id.selected_iv).setVisibility(album.equals(MediaCollections.INSTANCE().getSelectedAlbum()) ? View.VISIBLE : View.GONE);
    }
}
