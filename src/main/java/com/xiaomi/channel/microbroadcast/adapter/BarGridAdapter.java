/*
 * Deprecated grid adapter for picked pictures. Each path in the list becomes a square thumbnail
 * with rounded corners and a delete button that reports the path through
 * OnDeleteItemClickListener, and one trailing cell shows an add icon. getView inflates a new cell
 * on every call instead of reusing convertView. Each cell is sized to a quarter of the screen's
 * short side after subtracting margin_140.
 */
package com.xiaomi.channel.microbroadcast.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

@Deprecated
public class BarGridAdapter extends BaseAdapter {
    private List<String> mList;
    private Context mContext;
    protected OnDeleteItemClickListener itemClickListener;

    private LayoutInflater inflater;

    /**
     * 最大的行数(横向的图片数量)
     */
    private static final int MAX_PIC_LINE_NUMBER = 4;
    /**
     * The same 3.0 radius for all eight entries passed to setCornerRadii.
     */
    public static final float[] PIC_CORNER = {3.0f, 3.0f, 3.0f, 3.0f, 3.0f, 3.0f, 3.0f, 3.0f};

    public BarGridAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Adds one cell for the add icon, up to 30 cells in all. For example, 29 paths give 30 cells
     * including the add cell, while 30 paths give 31, which is over 30, so only the 30 pictures
     * show. A null list gives just the add cell.
     */
    public int getCount() {
        // 最多30个
        int size = mList != null ? (mList.size() + 1) : 1;
        return size > 30 ? mList.size() : size;
    }

    /**
     * Valid only for positions below mList.size(); the trailing add cell has no item.
     */
    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.grid_item, parent, false);

        SimpleDraweeView imageView = view.findViewById(R.id.pic_iv);
        ImageView deleteBtn = view.findViewById(R.id.delete_btn);

        // The cast applies to the difference before the integer division. For example, a short
        // side of 1080 px and a margin of 420 px give 660 / 4 = 165 px per side.
        int width = (int) (ScreenUtils2.getScreenShortSide() - GlobalData.getApplication().getResources().getDimension(R.dimen.margin_140)) / MAX_PIC_LINE_NUMBER;
        if (position < mList.size()) {
            final String picPath = mList.get(position);
            ImageRequest request = null;
            // An empty path leaves request null, so no image is loaded, but the delete button is
            // still shown for that cell.
            if (!TextUtils.isEmpty(picPath)) {
                request = new FileUri(picPath);
            }
            if (request != null) {
                request.setLocalOnly(false);
                request.setWidth(width);
                request.setHeight(width);
                request.setFailureImage(ClickUtils.getDrawable(R.drawable.user_account_pictures));
                request.setCornerRadii(PIC_CORNER);
                request.setSampleSize(ClickUtils.getResources().getColor(R.color.color_f8f8f8));
                request.setAspectRatio(GlobalData.getApplication().getResources().getDimension(R.dimen.margin_1));
                FrescoImageLoader.load(imageView, request);
            }

            deleteBtn.setVisibility(View.VISIBLE);
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the path string rather than the position, so two equal paths cannot
                    // be told apart.
                    itemClickListener.onDeleteItemClick(picPath);
                }
            });

        } else {
            deleteBtn.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.radio_edit_icon_add_pic);
        }

        // Replaces the image's inflated layout params with a width-by-width square
        // RelativeLayout.LayoutParams.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
        return view;
    }

    public void setItemClickListener(OnDeleteItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
