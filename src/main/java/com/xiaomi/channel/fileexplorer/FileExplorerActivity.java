/*
 * Shows a fixed six-row menu of file sources, launches a picker for the chosen row, then hands any
 * returned data back to its own caller and closes. onCreate builds the rows with initDate, binds
 * them through FileExplorerAdapter, and maps each click position either to a FileCategoryActivity
 * category (rows 0–3) or to a FileChooseActivity root path (rows 4–5). Both pickers share one
 * request code, so onActivityResult treats data from either one the same way. The row array, the
 * adapter and the click switch all depend on the same index order, so reordering items in initDate
 * must be matched in the switch.
 */
package com.xiaomi.channel.fileexplorer;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.view.XMTitleBar2;

public class FileExplorerActivity extends BaseActivity {
    private XMTitleBar2 mTitleBar;

    private MLBaseListView mlistView;
    /**
     * Shared by every picker launch; onActivityResult acts only on results that carry this code.
     */
    private static final int FILE_EXPLORER_REQUEST_CODE = 11;
    /**
     * Filled once in initDate before the adapter is created; getCount reads its length, so it must
     * be set before the list first lays out.
     */
    ExplorerItem[] explorerItem;

    private FileExplorerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_explorer_activity);

        mTitleBar = (XMTitleBar2) findViewById(R.id.file_title_bar);
        mlistView = (MLBaseListView) findViewById(R.id.file_list_view);
        mTitleBar.setTitle(R.string.file_explorer_title);
        // Must run before setAdapter, since the adapter reads explorerItem directly.
        initDate();
        mAdapter = new FileExplorerAdapter();
        mlistView.setCanPullDown(false);
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header rows, so the header count is subtracted to get the
                // array index; a tap on a header gives a negative index, which falls to default
                // and does nothing.
                int i = position - mlistView.getHeaderViewsCount();
                Intent intent = new Intent();
                switch(i) {
                // Cases 0–3 open the category screen and pass the row index as the category
                // number, e.g. the music row at index 2 sends 2.
                case 0:
                    intent.setClass(FileExplorerActivity.this, FileCategoryActivity.class);
                    intent.putExtra("category_file_extra", 0);
                    startActivityForResult(intent, FILE_EXPLORER_REQUEST_CODE);
                    break;

                case 1:
                    intent.setClass(FileExplorerActivity.this, FileCategoryActivity.class);
                    intent.putExtra("category_file_extra", 1);
                    startActivityForResult(intent, FILE_EXPLORER_REQUEST_CODE);
                    break;

                case 2:
                    intent.setClass(FileExplorerActivity.this, FileCategoryActivity.class);
                    intent.putExtra("category_file_extra", 2);
                    startActivityForResult(intent, FILE_EXPLORER_REQUEST_CODE);
                    break;

                case 3:
                    intent.setClass(FileExplorerActivity.this, FileCategoryActivity.class);
                    intent.putExtra("category_file_extra", 3);
                    startActivityForResult(intent, FILE_EXPLORER_REQUEST_CODE);
                    break;

                // Row 4 browses from the filesystem root "/", row 5 from the external storage
                // directory's absolute path.
                case 4:
                    intent.setClass(FileExplorerActivity.this, FileChooseActivity.class);
                    intent.putExtra("root_extra_file_path", "/");
                    startActivityForResult(intent, FILE_EXPLORER_REQUEST_CODE);
                    break;

                case 5:
                    intent.setClass(FileExplorerActivity.this, FileChooseActivity.class);
                    intent.putExtra("root_extra_file_path", Environment.getExternalStorageDirectory().getAbsolutePath());
                    startActivityForResult(intent, FILE_EXPLORER_REQUEST_CODE);
                    break;

                default:
                    break;
                } // end switch
            }
        });
        mlistView.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries data is forwarded as RESULT_OK whatever resultCode the picker
        // set; a result with null data leaves this screen open.
        if (requestCode == FILE_EXPLORER_REQUEST_CODE 
                && data != null) {
            setResultByEventBus(RESULT_OK, data);
            finish();
        }
    }

    /**
     * 数据初始化处理
     * */
    private void initDate() {
        // Size 6 matches the six click cases. Rows 0 and 4 use the three-argument constructor, so
        // they carry a title and show a section header above them; the other rows leave title
        // null.
        explorerItem = new ExplorerItem[6];
        explorerItem[0] = new ExplorerItem(getResources().getString(R.string.file_explorer_item_title0), 
                getResources().getString(R.string.file_explorer_item_itemName0), 
                getResources().getDrawable(R.drawable.list_icon_file_app));
        explorerItem[1] = new ExplorerItem(getResources().getString(R.string.file_explorer_item_itemName1), 
                getResources().getDrawable(R.drawable.list_icon_file_file));
        explorerItem[2] = new ExplorerItem(getResources().getString(R.string.file_explorer_item_itemName2), 
                getResources().getDrawable(R.drawable.list_icon_file_music));
        explorerItem[3] = new ExplorerItem(getResources().getString(R.string.file_explorer_item_itemName3), 
                getResources().getDrawable(R.drawable.list_icon_file_video));
        explorerItem[4] = new ExplorerItem(getResources().getString(R.string.file_explorer_item_title4), 
                getResources().getString(R.string.file_explorer_item_itemName4), 
                getResources().getDrawable(R.drawable.list_icon_file_ram));
        explorerItem[5] = new ExplorerItem(getResources().getString(R.string.file_explorer_item_itemName5), 
                getResources().getDrawable(R.drawable.list_icon_file_sd));
    }
    /**
     * Row model; title stays null when built with the two-argument constructor, which getView
     * treats as having no header.
     */
    private class ExplorerItem {
        public String title;
        public String itemName;
        public Drawable itemIcon;
        public ExplorerItem(String title, String itemName, Drawable itemIcon) {
            this.title = title;
            this.itemName = itemName;
            this.itemIcon = itemIcon;
        }
        public ExplorerItem(String itemName, Drawable itemIcon) {
            this.itemName = itemName;
            this.itemIcon = itemIcon;
        }
    }

    /**
     * Adapter over explorerItem; the item id is simply the position.
     */
    private class FileExplorerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return explorerItem.length;
        }

        @Override
        public Object getItem(int position) {
            return explorerItem[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder hHolder = null;
            // A row view is inflated only when there is none to recycle, and its child views are
            // cached in a ViewHolder tag so reused rows skip the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.file_explorer_item, null);
                hHolder = new ViewHolder();
                hHolder.titleLayout = (LinearLayout) convertView.findViewById(R.id.task_header_area);
                hHolder.titleTv = (TextView) convertView.findViewById(R.id.group_title);
                hHolder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
                hHolder.imageView = (ImageView) convertView.findViewById(R.id.icon);
                convertView.setTag(hHolder);
            } else {
                hHolder = (ViewHolder) convertView.getTag();
            }
            // The header must be hidden explicitly in the else branch, because a recycled view may
            // come from a titled row and would otherwise keep showing that row's header.
            if (!TextUtils.isEmpty(explorerItem[position].title)) {
                hHolder.titleLayout.setVisibility(View.VISIBLE);
                hHolder.titleTv.setText(explorerItem[position].title);
            } else {
                hHolder.titleLayout.setVisibility(View.GONE);
            }
            hHolder.nameTv.setText(explorerItem[position].itemName);
            hHolder.imageView.setImageDrawable(explorerItem[position].itemIcon);

            return convertView;
        }
    }
    /**
     * Cached child views of one list row, stored as the row view's tag.
     */
    private class ViewHolder {
        private LinearLayout titleLayout;
        private TextView titleTv;
        private ImageView imageView;
        private TextView nameTv;
    }
}
