/*
 * Loads one album's media at a time through the activity's support LoaderManager, converts each
 * cursor into a MediaItem list, and caches the lists by album id. Each album's loader id is the
 * hashCode of its album id. The album travels in the args bundle so onCreateLoader can build the
 * matching loader. mCurAlbum decides which finished load is accepted. onDestroy destroys the
 * loaders of the cached albums and empties the cache.
 */
package com.xiaomi.channel.gallery.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.base.log.MyLog;
import com.xiaomi.channel.gallery.model.Album;
import com.xiaomi.channel.gallery.model.MediaItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaManager implements LoaderManager.LoaderCallbacks<Cursor> {
  private static final String TAG = "MediaManager";

  public static final String ARGS_ALBUM = "args_album";

  private WeakReference<Context> mContextReference;

  private LoaderManager mLoaderManager;

  private LoadMediaCallback mCallback;

  private Album mCurAlbum;

  /**
   * Maps album id to its converted items; a hit lets loadMedia answer without the LoaderManager.
   */
  private Map<String, List<MediaItem>> mCursorMap = new HashMap<>();

  public MediaManager(FragmentActivity activity, LoadMediaCallback loadAlbumCallback) {
    mContextReference = new WeakReference<>(activity);
    mCallback = loadAlbumCallback;
    mLoaderManager = activity.getSupportLoaderManager();
  }

  public void loadMedia(Album album) {
    if (album == null) {
      MyLog.d(TAG, "loadMedia but album is null");
      return;
    }
    mCurAlbum = album;
    // A cached album is delivered immediately, inside this call, as the same list instance stored
    // earlier.
    if (mCursorMap.containsKey(mCurAlbum.getId())) {
      if (mCallback != null) {
        mCallback.onMediaLoaded(mCursorMap.get(mCurAlbum.getId()));
      }
    } else {
      Bundle bundle = new Bundle();
      bundle.putParcelable(MediaManager.ARGS_ALBUM, mCurAlbum);
      // initLoader reuses a loader already registered under this id instead of starting a new one.
      mLoaderManager.initLoader(mCurAlbum.getId().hashCode(), bundle, this);
    }
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    Context context = mContextReference.get();
    if (context == null) {
      // Returning null here means no loader is created for this id.
      return null;
    }
    Album album = args.getParcelable(MediaManager.ARGS_ALBUM);
    if (album == null) {
      return null;
    }
    return MediaLoader.newInstance(context, album);
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    List<MediaItem> mediaItems = MediaItem.cursorToList(data);
    // Results are filed under the current album; a finish from an earlier album's loader is skipped
    // here and is delivered again when that album is requested.
    if (loader.getId() != mCurAlbum.getId().hashCode()) {
      return;
    }
    mCursorMap.put(mCurAlbum.getId(), mediaItems);
    if (mCallback != null) {
      mCallback.onMediaLoaded(mediaItems);
    }
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
    if (mCallback != null) {
      // Receivers get an empty list rather than null on reset.
      mCallback.onMediaLoaded(new ArrayList<MediaItem>());
    }
  }

  public void onDestroy() {
    // Loader ids are rebuilt from album ids with the same hashCode rule used in loadMedia.
    for (String id : mCursorMap.keySet()) {
      mLoaderManager.destroyLoader(id.hashCode());
    }
    mCursorMap.clear();
    mCallback = null;
  }

  public interface LoadMediaCallback {

    void onMediaLoaded(List<MediaItem> items);
  }
}
