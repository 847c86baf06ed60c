/*
 * Shows a fixed menu of six file categories, where each row has an icon, a name and an optional
 * section hint. The three parallel static arrays are indexed by row position. A tap is throttled,
 * checks write-storage permission, and then starts either FileExplorerActivity or
 * ChooseFileActivity for a result with request code 11. The context given to the constructor is
 * cast to Activity and BaseActivity on click, so it must be a BaseActivity.
 */
package com.evteria.live.communication.chat.common.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.permission.PermissionUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.activity.ChooseFileActivity;
import com.evteria.live.communication.chat.common.ui.activity.FileExplorerActivity;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 浏览不同分类下的文件
 */

public class FileCategoryAdapter extends RecyclerView.Adapter {

    /**
     * Row order is fixed, and the three arrays must stay the same length and aligned by index.
     * Rows 4 and 5 open the directory explorer instead of a category list.
     */
    private static final int[] categoryNames = new int[]{
            R.string.file_category_apk,
            R.string.file_category_document,
            R.string.file_category_music,
            R.string.file_category_video,
            R.string.file_category_inner_storage,
            R.string.file_category_external_storage,
    };

    private static final int[] categoryIcons = new int[]{
            R.drawable.message_chat_file_icon_application,
            R.drawable.message_chat_file_icon_file,
            R.drawable.message_chat_file_icon_music,
            R.drawable.message_chat_file_icon_video,
            R.drawable.message_chat_file_icon_memory,
            R.drawable.message_chat_file_icon_sd,
    };

    Context context;

    /**
     * Only slots 0 and 4 get text, so rows 0 and 4 show a section hint and the other slots stay
     * null, which hides the hint.
     */
    private static final String[] categoryLabels = new String[6];

    static {
        // Filled in a static block from the application context, so the labels are resolved once,
        // when the class loads.
        categoryLabels[0] = GlobalData.getApplication().getString(R.string.search_by_category);
        categoryLabels[4] = GlobalData.getApplication().getString(R.string.search_by_directory);
    }

    public FileCategoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_category_item_layout, parent, false);
        return new FileCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FileCategoryViewHolder) holder).bind(categoryLabels[position], categoryNames[position], categoryIcons[position], position);
    }

    @Override
    public int getItemCount() {
        // The count comes from the icon array, so there are six rows.
        return categoryIcons.length;
    }

    class FileCategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView hintText;
        TextView nameText;
        RelativeLayout clickArea;
        View divider;

        public FileCategoryViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.category_iv);
            hintText = (TextView) itemView.findViewById(R.id.hint_tv);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            clickArea = (RelativeLayout) itemView.findViewById(R.id.click_area);
            divider = itemView.findViewById(R.id.divider_view);
        }

        public void bind(final String label, @StringRes final int nameRes, final int iconRes, final int category) {
            // The hint is shown only when a label is given and hidden otherwise.
            if (!TextUtils.isEmpty(label)) {
                hintText.setText(label);
                hintText.setVisibility(View.VISIBLE);
            } else {
                hintText.setVisibility(View.GONE);
            }
            nameText.setText(GlobalData.getApplication().getString(nameRes));
            iconView.setImageResource(iconRes);
            // Rows 3 and 5 end a section and have no divider; the other rows show it.
            if (category == 3 || category == getItemCount() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            // Clicks on the row's click area are throttled so that only the first tap in each 300
            // ms window is handled.
            RxView.clicks(clickArea).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // The activity is started only from the callback that runs after write-storage
                    // permission is checked.
                    PermissionUtils.checkPermissionByType((Activity) context, PermissionUtils.PermissionType.WRITE_EXTERNAL_STORAGE, () -> {
                        // Category 4 browses from the filesystem root, and category 5 browses from
                        // the external storage directory.
                        if (category == 4) {
                            Intent intent = new Intent(context, FileExplorerActivity.class);
                            intent.putExtra("root_extra_file_path", "/");
                            ((BaseActivity) context).startActivityForResult(intent, 11);
                        } else if (category == 5) {
                            Intent intent = new Intent(context, FileExplorerActivity.class);
                            intent.putExtra("root_extra_file_path", Environment.getExternalStorageDirectory().getAbsolutePath());
                            ((BaseActivity) context).startActivityForResult(intent, 11);
                        } else {
                            // Categories 0 to 3 open ChooseFileActivity, which receives the
                            // category number as an extra.
                            Intent intent = new Intent(context, ChooseFileActivity.class);
                            intent.putExtra("category_file_extra", category);
                            ((BaseActivity) context).startActivityForResult(intent, 11);
                        }
                    });
                }
            });
        }
    }
}
