/*
 * Shows a grid of picture paths in square cells, followed by a trailing add cell until nine
 * pictures are reached. Each picture cell loads its path through Fresco with fixed size, corner
 * radii and a failure image, and its delete button passes the path to OnDeleteItemClickListener.
 * The last cell shows the add icon and has no delete button.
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

/**
 * GridViewAdapter
 * 已废弃
 */
@Deprecated
public class GridViewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    private List<String> mList;

    protected OnDeleteItemClickListener itemClickListener;
    public static final float[] PIC_CORNER = new float[]{3, 3, 3, 3, 3, 3, 3, 3};

    public GridViewAdapter(Context context, List<String> list){
        mContext = context;
        mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives a single add cell. Three paths give 4 cells, and nine paths give count
        // 10, which exceeds 9, so 9 cells are shown with no add cell.
        int count= 1;
        if (mList!= null) {
            count += mList.size();
        }
        if (count > 9){
            return mList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so no state is carried
        // over between positions.
        View view = inflater.inflate(R.layout.grid_item, parent, false);
        SimpleDraweeView imageView = (SimpleDraweeView) view
                .findViewById(R.id.pic_iv);
        ImageView deleteBtn = (ImageView) view.findViewById(R.id.delete_btn);

        // The cell's side length: the short screen side minus a margin, split across three
        // columns. This one value sets both the requested image size and the view's layout size.
        int screenWidth = (int) (ScreenUtils2.getScreenShortSide()- GlobalData.getApplication().getResources()
                .getDimension(R.dimen.margin_140))/3;
        // Positions inside the list are picture cells; the one position after the list is the add
        // cell.
        if (position < mList.size()) {
            ImageRequest fileUri = null;
            final String picUrl= mList.get(position);
            if (!TextUtils.isEmpty(picUrl)) {
                fileUri = new FileUri(picUrl);
            }
            if (null != fileUri) {
                fileUri.setLocalOnly(false);
                fileUri.setWidth(screenWidth);
                fileUri.setHeight(screenWidth);
                fileUri.setFailureImage(ClickUtils.getDrawable(R.drawable.user_account_pictures));
                fileUri.setCornerRadii(PIC_CORNER);
                fileUri.setSampleSize(ClickUtils.getResources().getColor(R.color.color_f8f8f8));
                fileUri.setAspectRatio(GlobalData.getApplication().getResources().getDimension(R.dimen.margin_1));

                FrescoImageLoader.load(imageView, fileUri);
            }
            deleteBtn.setVisibility(View.VISIBLE);
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener receives the path instead of the position, so it has to find
                    // the entry itself.
                    itemClickListener.onDeleteItemClick(picUrl);
                }
            });
        } else {
            deleteBtn.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.radio_edit_icon_add_pic);
        }

        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        imageView.setLayoutParams(linearParams);

        return view;
    }

    public void setItemClickListener(OnDeleteItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
