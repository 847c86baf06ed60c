/*
 * Supplies the chooser's rows. Each row shows a name; files also get a formatted size and an icon
 * picked by file type, while directories get a folder icon and an arrow. Rows are recycled through
 * a ViewHolder kept in the view tag and reset before reuse. Picture and video thumbnails load
 * through FrescoImageWorker, and package icons load through an ImageWorker backed by an ImageCache
 * built in the constructor. Data comes from the constructor or bindData, and a null list shows
 * zero rows.
 */
package com.xiaomi.channel.fileexplorer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.utils.Constants;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.image.filter.RectRoundFilter;
import com.xiaomi.channel.image.FileImage;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.image.VideoThumbnailImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.offlinefile.OfflineFileUtils;

import java.io.File;
import java.util.ArrayList;

public class FileChooseAdapter extends BaseAdapter {
    
    private LayoutInflater inflater;
    private ArrayList<File> allFileInfos;        //所有数据
    private Context context;
    ImageWorker mImageWorker;
    ImageCache mImageCache;
    
    public FileChooseAdapter(Context context, ArrayList<File> allFileInfos) {
        this.context = context;
        this.allFileInfos = allFileInfos;
        inflater = LayoutInflater.from(context);
        mImageWorker = new ImageWorker();
        // Disk cache parameters for the ImageCache that backs mImageWorker, which is used only for
        // package icons.
        ImageCache.ImageCacheParams mDiskParams = new ImageCache.ImageCacheParams("common_image_disk_cache",
                3145728, 314572800);
        mImageCache = new ImageCache(GlobalData.app(), mDiskParams, Constants.ML_IMAGE_CACHE_DIR);
        mImageWorker.setImageCache(mImageCache);
    }
    
    /**
     * Already calls notifyDataSetChanged, so callers need not call it again.
     */
    public void bindData(ArrayList<File> allFileInfos){
        this.allFileInfos = allFileInfos;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return allFileInfos != null ? allFileInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return allFileInfos != null ? allFileInfos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id, so ids change whenever the list changes.
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates and builds a holder only when no recycled view is offered; otherwise the stored
        // holder is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.file_choose_item, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.pathTv = (TextView)convertView.findViewById(R.id.name_tv);
            holder.fileIcon = (MLDraweeView)convertView.findViewById(R.id.icon);
            holder.nextIcon = (ImageView)convertView.findViewById(R.id.choose_iv);
            holder.sizeTv = (TextView)convertView.findViewById(R.id.choose_size_tv);
            holder.playBtnView = (ImageView) convertView.findViewById(R.id.play_btn_icon);
            convertView.setTag(holder);
        } 
        ViewHolder holder = (ViewHolder)convertView.getTag();
        // Clears the size text and play badge, which only some branches set, so a recycled video
        // row does not keep its badge on a folder row; the icon and arrow are set on every path.
        resetHolder(holder);
        final File mFile = allFileInfos.get(position);
        holder.pathTv.setText(mFile.getName());
        if (mFile.isDirectory()) {
            holder.fileIcon.setImageResource(R.drawable.list_icon_fileram_folder);
            holder.nextIcon.setVisibility(View.VISIBLE);
        } else {
            String fileName = mFile.getName();
            // The type code from OfflineFileUtils picks the icon; any code not matched below gets
            // the unknown icon.
            int type = OfflineFileUtils.getFileType(fileName);
            switch (type) {//根据文件类型来设置他的显示图标
                case 3:
                    holder.fileIcon.setImageResource(R.drawable.list_icon_fileram_doc);
                    break;
                case 4:
                    holder.fileIcon.setImageResource(R.drawable.list_icon_fileram_music);
                    break;
                case 2:
                    // Passes the icon view's current width and height as the requested size for
                    // the rounded thumbnail.
                    FileImage image = new FileImage(mFile.getAbsolutePath(), holder.fileIcon.getWidth(), holder.fileIcon.getHeight());
                    image.filter = new RectRoundFilter();
                    FrescoImageWorker.loadImage(image, holder.fileIcon, ScalingUtils.ScaleType.CENTER_CROP);
                    break;
                case 5:
                    holder.fileIcon.setImageResource(R.drawable.list_icon_fileram_zip);
                    break;
                case 1:
                    // Shows a bundled loading bitmap until the video thumbnail arrives, and the
                    // play badge marks the row as a video.
                    VideoThumbnailImage thumbnailImage = new VideoThumbnailImage(null, mFile.getAbsolutePath(), "");
                    Resources vr = GlobalData.app().getResources();
                    BitmapDrawable vbd= (BitmapDrawable) vr.getDrawable(R.drawable.list_icon_fileram_video_loading);
                    Bitmap vbitmap = vbd.getBitmap();
                    thumbnailImage.loadingBitmap = vbitmap;    
                    FrescoImageWorker.loadImage(thumbnailImage, holder.fileIcon, ScalingUtils.ScaleType.CENTER_CROP);
                    holder.playBtnView.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    Resources r = GlobalData.app().getResources();
                    BitmapDrawable bd= (BitmapDrawable) r.getDrawable(R.drawable.list_icon_fileram_app_loading);
                    Bitmap bitmap = bd.getBitmap();
                    // Package icons go through the adapter's own mImageWorker and cache rather
                    // than Fresco, with a loading bitmap shown first.
                    ApkIconImage apkIcon = new ApkIconImage(mFile.getAbsolutePath(), holder.fileIcon.getWidth(), holder.fileIcon.getHeight());
                    apkIcon.loadingBitmap = bitmap;
                    mImageWorker.loadImage(apkIcon, holder.fileIcon);
                    break;
                default:
                    holder.fileIcon.setImageResource(R.drawable.list_icon_fileram_unknown);
                    break;
            }
            holder.nextIcon.setVisibility(View.GONE);
            holder.sizeTv.setVisibility(View.VISIBLE);
            // Formats the byte count with FileChooseUtils.fileSizeFormatUtil.
            holder.sizeTv.setText(FileChooseUtils.fileSizeFormatUtil(mFile.length()));
        }
        return convertView;
    }
    
    private class ViewHolder { 
        public MLDraweeView fileIcon;
        public TextView pathTv; 
        public ImageView nextIcon; 
        public TextView sizeTv;
        public ImageView playBtnView;
    }
    
    void resetHolder(ViewHolder mHolder){
        mHolder.pathTv.setText("");
        mHolder.sizeTv.setVisibility(View.GONE);
        mHolder.playBtnView.setVisibility(View.GONE);
    }   
    
    /**
     * Stops the worker and clears the memory cache once; nulling the worker makes later calls do
     * nothing.
     */
    public void onDestroy() {
        if (mImageWorker != null && mImageCache != null) {
            mImageWorker.stop();
            mImageCache.clearMemCache();
            mImageWorker = null;
        }
    }
}
