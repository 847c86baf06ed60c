/*
 * Backs a grid of topic tags, where each cell shows a rounded icon, the tag name and, depending on
 * the mode, an update count. setmList swaps in the list and the display mode together. The mode
 * then decides how many cells getCount reports and whether the count text appears. Every cell
 * inflates a new layout, sizes its icon as a square one third of the usable screen width, and
 * opens the tag broadcast list when its icon is tapped.
 */
package com.xiaomi.channel.releasepost.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evteria.live.main.R;
import com.xiaomi.channel.microbroadcast.activity.TagBroadcastListActivity;
import com.xiaomi.channel.mitalkchannel.UrlAppendUtils;
import com.xiaomi.channel.releasepost.model.MixTagInfo;

import java.util.List;

public class TopicGridViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * All eight radii are set to 21 and passed to every icon request.
     */
    public static final float PIC_CORNER[] = new float[8];
    static {
        PIC_CORNER[0] = 21.0f;
        PIC_CORNER[1] = 21.0f;
        PIC_CORNER[2] = 21.0f;
        PIC_CORNER[3] = 21.0f;
        PIC_CORNER[4] = 21.0f;
        PIC_CORNER[5] = 21.0f;
        PIC_CORNER[6] = 21.0f;
        PIC_CORNER[7] = 21.0f;
    }

    /**
     * Stays at 0 until setmList is called.
     */
    private int viewType;//0 显示全部条目，其他只显示3个；1 不显示更新数
    public TopicGridViewAdapter(Context context, List<MixTagInfo> list) {
        this.mList = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if(viewType == 0){
            return mList.size();
        }else{
            // In any mode but 0 the grid shows at most three cells: 5 tags give 3 cells, 2 tags
            // give 2.
            return Math.min(3, mList.size());
        }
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The recycled convertView is not reused; each call builds a new cell.
        convertView = inflater.inflate(R.layout.item_topic_grid_layout, parent, false);
        SimpleDraweeView picIv = (SimpleDraweeView) convertView.findViewById(R.id.pic_iv);
        TextView labelTitle = (TextView) convertView.findViewById(R.id.label_title);
        TextView labelNum = (TextView) convertView.findViewById(R.id.label_num);

        FrescoImageLoader.display(picIv, ImageRequestBuilder
                .fromFilePath(UrlAppendUtils.getUrlBySizeType(mList.get(position).getIconUrl(), 6))
                        .setWidth(picIv.getWidth()).setHeight(picIv.getHeight())
                        .setPlaceholder(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
                        .setFailureImage(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
                        .setCornerRadii(PIC_CORNER)
                        .build());


        // The cast applies to the difference before the integer division: a short side of 1080
        // minus a 420 margin gives 660, and 660 / 3 gives 220 for both width and height.
        int picWidth = (int)(ScreenUtils2.getScreenShortSide() - GlobalData.getApplication().getResources().getDimension(R.dimen.margin_140))/3;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(picWidth, picWidth);
        picIv.setLayoutParams(layoutParams);

        // Mode 1 hides the update count; every other mode fills it through the topic_unread_num
        // format.
        if(viewType == 1){
            labelNum.setVisibility(View.GONE);
        }else{
            labelNum.setVisibility(View.VISIBLE);
            labelNum.setText(String.format(GlobalData.getApplication().getResources().getString(R.string.topic_unread_num),
                    mList.get(position).getUpdateCount()));
        }
        labelTitle.setText(mList.get(position).getTagName());
        picIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view's context must be an Activity, or the cast throws.
                TagBroadcastListActivity.openActivity((Activity)view.getContext(), 16, "今天不开心");
            }
        });

        return convertView;
    }


    private List<MixTagInfo> mList;
    /**
     * Replaces the list and the mode at once, so getCount and getView agree on the next redraw.
     */
    public void setmList(List<MixTagInfo> list, int viewType){
        this.mList = list;
        this.viewType = viewType;
        notifyDataSetChanged();
    }

}
