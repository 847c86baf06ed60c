/*
 * Lists files and folders in a RecyclerView, one row per File, showing the name, a type-dependent
 * icon and, for files, the formatted size. Each bind wires the row's clicks through a 300 ms
 * throttle into a FileItemClickAction, which reports the tapped File to the listener set on this
 * adapter. The file list is held by reference and replaced wholesale through setFiles, which
 * redraws every row.
 */
package com.evteria.live.communication.chat.common.ui.adapter;

import android.content.Context;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.helper.FileMessageHelper;
import com.evteria.live.communication.chat.common.utils.FileTypeDetector;
import com.evteria.live.communication.chat.common.ui.activity.FileExplorerActivity;
import com.evteria.live.communication.clipboard.FileSizeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class FileChooserAdapter extends RecyclerView.Adapter{
    private Context context;
    private ArrayList<File> files;

    /**
     * Package-visible so FileItemClickAction can read it at click time; it may be null, or set
     * after rows are already bound.
     */
    FileExplorerActivity.FileChooseListener listener;

    public void setOnFileClickListener(FileExplorerActivity.FileChooseListener listener) {
        this.listener = listener;
    }

    public FileChooserAdapter(Context context, ArrayList<File> files) {
        this.context = context;
        this.files = files;
    }

    /**
     * The caller's list itself becomes the backing list rather than being copied in;
     * notifyDataSetChanged then rebinds all rows.
     */
    public void setFiles(ArrayList<File> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Every view type inflates the same row layout and the same FileViewHolder kind.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_choose_item, parent, false);
        return new FileViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FileViewHolder fileViewHolder = (FileViewHolder) viewHolder;
        // Relies on files being non-null here; getItemCount reports 0 for a null list, so no row
        // is bound then.
        fileViewHolder.bind(files.get(position));
    }

    @Override
    public int getItemCount() {
        if (files != null) {
            return files.size();
        } else {
            return 0;
        }
    }

    class FileViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        public TextView nameText;
        public SimpleDraweeView iconView;
        public ImageView chooseIcon;
        public TextView sizeText;
        public ImageView playIcon;

        public FileViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.icon);
            chooseIcon = (ImageView) itemView.findViewById(R.id.choose_iv);
            sizeText = (TextView) itemView.findViewById(R.id.choose_size_tv);
            playIcon = (ImageView) itemView.findViewById(R.id.play_btn_icon);
        }

        /**
         * Gives FileItemClickAction, which holds only the holder, a path back to the adapter and
         * its listener.
         */
        FileChooserAdapter getAdapter() {
            return FileChooserAdapter.this;
        }

        public void bind(File file) {
            nameText.setText(file.getName());
            // Directories show the folder icon and the choose mark but no size and no play icon.
            if (file.isDirectory()) {
                iconView.setImageResource(R.drawable.list_icon_fileram_folder);
                playIcon.setVisibility(View.GONE);
                chooseIcon.setVisibility(View.VISIBLE);
                sizeText.setVisibility(View.GONE);
            } else {
                // The detector's result picks how the icon is made: case 0 uses
                // FileMessageHelper.loadApkIcon on the path, case 1 builds a video thumbnail and
                // is the only case that shows the play icon, case 2 loads the file itself through
                // Fresco, and the others use fixed drawables.
                switch (FileTypeDetector.detectFileType(file.getName())) {
                    case 0:
                        iconView.setImageBitmap(FileMessageHelper.loadApkIcon(file.getAbsolutePath()));
                        playIcon.setVisibility(View.GONE);
                        break;
                    case 1:
                        iconView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(),
                                MediaStore.Video.Thumbnails.MINI_KIND));
                        playIcon.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        FileUri uri = new FileUri(file.getAbsolutePath());
                        FrescoImageLoader.loadImage(iconView, uri);
                        playIcon.setVisibility(View.GONE);
                        break;
                    case 3:
                        iconView.setImageResource(R.drawable.list_icon_fileram_doc);
                        playIcon.setVisibility(View.GONE);
                        break;
                    case 4:
                        iconView.setImageResource(R.drawable.list_icon_fileram_music);
                        playIcon.setVisibility(View.GONE);
                        break;
                    case 5:
                        iconView.setImageResource(R.drawable.list_icon_fileram_zip);
                        playIcon.setVisibility(View.GONE);
                        break;
                    default:
                        iconView.setImageResource(R.drawable.list_icon_fileram_unknown);
                        playIcon.setVisibility(View.GONE);
                        break;
                }
                // Every non-directory branch ends here, so the size text and choose mark are set
                // once for all file types instead of in each case.
                chooseIcon.setVisibility(View.GONE);
                sizeText.setVisibility(View.VISIBLE);
                sizeText.setText(FileSizeFormatter.format(file.length()));
            }

            // throttleFirst passes the first click and drops any further clicks in the next 300
            // ms, so a quick double tap reports the file once; the File captured here is the one
            // bound at this moment.
            RxView.clicks(rootView)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new FileItemClickAction(this, file));
        }
    }
}
