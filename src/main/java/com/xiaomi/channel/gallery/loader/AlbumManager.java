/*
 * Loads the album list through the activity's support LoaderManager and passes each resulting
 * cursor to a LoadAlbumCallback. loadAlbum starts or reuses a loader under a caller-chosen id. The
 * LoaderManager then calls back here to create the loader and report results. onDestroy destroys
 * that loader and drops the callback. A selected index is stored for callers but takes no part in
 * loading.
 */
package com.xiaomi.channel.gallery.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.base.app.GlobalData;

import java.lang.ref.WeakReference;

/**
 * desc : 获取所有相册信息
 */
public class AlbumManager implements LoaderManager.LoaderCallbacks<Cursor> {

  private static final String TAG = "AlbumManager";

  /**
   * Held weakly so this manager does not keep the activity alive; it is read only when a loader is
   * created.
   */
  private WeakReference<Context> mContextReference;

  private LoaderManager mLoaderManager;

  private LoadAlbumCallback mCallback;

  private int mCurSelect = 0;

  /**
   * Remembered so onDestroy destroys the loader from the most recent loadAlbum call.
   */
  private int loadId;

  public AlbumManager(FragmentActivity activity, LoadAlbumCallback loadAlbumCallback) {
    mContextReference = new WeakReference<>(activity);
    mCallback = loadAlbumCallback;
    mLoaderManager = activity.getSupportLoaderManager();
  }

  public void loadAlbum(int id) {
    loadId = id;
    mLoaderManager.initLoader(id, null, this);
  }

  public void setSelection(int select) {
    mCurSelect = select;
  }

  public int getSelection() {
    return mCurSelect;
  }

  @NonNull
  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    Context context = mContextReference.get();
    if (context != null) {
      return AlbumLoader.newInstance(context);
    } else {
      // Falls back to the application context once the activity is gone, so a loader can still be
      // built.
      return AlbumLoader.newInstance(GlobalData.getApplication().getBaseContext());
    }
  }

  @Override
  public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
    if (mCallback != null) {
      mCallback.onAlbumsLoaded(data);
    }
  }

  @Override
  public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    if (mCallback != null) {
      // A null cursor tells the callback that the earlier cursor is no longer valid.
      mCallback.onAlbumsLoaded(null);
    }
  }

  public void onDestroy() {
    mLoaderManager.destroyLoader(loadId);
    mCallback = null;
  }

  public interface LoadAlbumCallback {

    void onAlbumsLoaded(Cursor items);
  }
}
