/*
 * Shows selected photo paths as square grid tiles, followed by one "add" tile while the count is
 * below maxCount. getItemCount decides whether that extra slot exists. bindView treats positions
 * inside the list as photos with a delete button and the extra position as the add icon. Clicks go
 * to itemClickListener with the path, or with null for the add tile. That listener is called
 * without a check, so it must be set before the user can tap. Tile width is fixed when each holder
 * is built, so setColumnNum must come before holders are created.
 */
package com.xiaomi.channel.microbroadcast.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.app.GlobalData;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.base.image.fresco.request.ImageRequest;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evteria.live.main.R;

import java.util.List;

/**
 * 发送新鲜事 图片预览的 recyclerview
 */
public class PhotoRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Eight radii, an x and y pair for each of the four corners, applied to every loaded photo.
     */
    public static final float[] PIC_CORNER = new float[]{3, 3, 3, 3, 3, 3, 3, 3};

    private List<String> mData;
    protected OnDeleteItemClickListener itemClickListener;
    /**
     * Divides the usable width in the holder, so it starts at 1.
     */
    private int mColumnNum = 1;
    private int maxCount;
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false);
        return new SelectPhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SelectPhotoHolder) {
            ((SelectPhotoHolder) (holder)).bindView(position);
        }
    }

    /**
     * One slot is added for the add tile unless that would exceed maxCount. With maxCount 9, three
     * paths give 4 rows and nine paths give 9 rows with no add tile.
     */
    @Override
    public int getItemCount() {
        List<String> imageWorldList = mData;
        int count = 1;
        if (imageWorldList != null) {
            count = imageWorldList.size() + 1;
        }
        if (count > maxCount) {
            return mData.size();
        } else {
            return count;
        }
    }

    //获取URL在集合里的位置
    public int getPositionByUrl(String url) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).equals(url)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Keeps the caller's list by reference and does not notify, so the caller must refresh the
     * adapter.
     */
    public void  setData(List<String> data) {
        mData = data;
    }

    public void  setColumnNum(int columnNum) {
        mColumnNum = columnNum;
    }

    public void  setItemClickListener(OnDeleteItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class SelectPhotoHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView mImg;
        ImageView mDelete;
        int itemWidth;

        public SelectPhotoHolder(View itemView) {
            super(itemView);
            mImg = (SimpleDraweeView) itemView.findViewById(R.id.pic_iv);
            mDelete = (ImageView) itemView.findViewById(R.id.delete_btn);
            // The screen's short side, minus the margin_140 dimension, is split evenly by the
            // column count.
            itemWidth = ((int)(ScreenUtils2.getScreenShortSide() - GlobalData.getApplication().getResources().getDimension(R.dimen.margin_140)) / (mColumnNum)) - 0;
        }

        public void bindView(final int pos) {
            // A position past the last path is the add tile.
            if (pos < mData.size()) {
                final String localFilePath = mData.get(pos);
                ImageRequest imageRequest = null;
                // An empty path builds no request, so no load is started.
                if (!TextUtils.isEmpty(localFilePath)) {
                    imageRequest = new FileUri(localFilePath);
                }
                if (imageRequest != null) {
                    imageRequest.setLocalOnly(false);
                    imageRequest.setWidth(itemWidth);
                    imageRequest.setHeight(itemWidth);
                    imageRequest.setFailureImage(ClickUtils.getDrawable(R.drawable.user_account_pictures));
                    imageRequest.setCornerRadii(PIC_CORNER);
                    imageRequest.setSampleSize(ClickUtils.getResources().getColor(R.color.color_f8f8f8));

                    imageRequest.setAspectRatio(GlobalData.getApplication().getResources().getDimension(R.dimen.margin_1));
                    FrescoImageLoader.loadImage(mImg, imageRequest);
                }
                mDelete.setVisibility(View.VISIBLE);
                mDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The path is captured at bind time, so the callback gets the path this
                        // tile showed.
                        itemClickListener.onDeleteItemClick(localFilePath);
                    }
                });
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(localFilePath, itemView);
                    }
                });
            } else {
                mDelete.setVisibility(View.GONE);
                mImg.setImageResource(R.drawable.radio_edit_icon_add_pic);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null path tells the listener that the add tile was tapped.
                        itemClickListener.onItemClick(null, itemView);
                    }
                });
            }
            // Forces a square tile on every bind, both for photos and for the add tile.
            RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
            mImg.setLayoutParams(ll);
        }
    }
}
