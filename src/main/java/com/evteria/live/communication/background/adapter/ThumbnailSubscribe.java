/*
 * Builds a cell-sized thumbnail from an item's downloaded file for an ItemViewHolder. It crops the
 * file to the adapter's itemWidth by 142.67dp and corrects for the EXIF rotation. The result goes
 * into the adapter's cache under localPath and is emitted once before completing. The adapter
 * subscribes to it on the io scheduler and observes it on the main thread.
 */
package com.evteria.live.communication.background.adapter;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;

import com.base.app.GlobalData;
import com.base.image.fresco.request.ImageUtils2;
import com.base.utils.display.ScreenUtils2;
import com.evteria.live.common.crop.CropUtils;
import com.evteria.live.communication.background.BackgroundImageItem2;

import rx.Observable;
import rx.Subscriber;

class ThumbnailSubscribe implements Observable.OnSubscribe {

    final BackgroundSelectAdapter.ItemViewHolder holder;
    final BackgroundImageItem2 item;

    ThumbnailSubscribe(BackgroundSelectAdapter.ItemViewHolder holder, BackgroundImageItem2 item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void call(Object intent) {
        subscribeThumbnail((Subscriber) intent);
    }

    public void subscribeThumbnail(Subscriber<? super Bitmap> subscriber) {
        CropUtils.CropResult cropResult = CropUtils.crop(GlobalData.getApplication().getBaseContext(),
                Uri.parse("file://" + item.localPath),
                holder.getAdapter().itemWidth, ScreenUtils2.dpToPx(142.67f));
        Bitmap bitmap2;
        // Rotation read from the file's EXIF data; it chooses between the two branches below.
        int angle = ImageUtils2.getExifRotation(item.localPath);
        // For 90, 180 or 270 degree EXIF rotation the crop is rotated instead of resized (at 90 and 270
        // width and height swap). Other angles are fitted to the cell and the crop bitmap is recycled.
        if (angle == 90 || angle == 180 || angle == 270) {
            Bitmap bitmap = cropResult.bitmap;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix m = new Matrix();
            m.postRotate(angle);
            // The final true enables filtering while the matrix rotates the bitmap.
            bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
        } else {
            bitmap2 = ThumbnailUtils.extractThumbnail(cropResult.bitmap, holder.getAdapter().itemWidth, ScreenUtils2.dpToPx(142.67f),
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        // Caching before onNext means the next bind of the same item reads the cache instead of
        // cropping again.
        holder.getAdapter().putBitmap(item.localPath, bitmap2);
        subscriber.onNext(bitmap2);
        subscriber.onCompleted();
    }

}
