/*
 * Shows a user's photos as a grid of three cells per row in a ListView, and lets the current
 * account add, replace, reorder or remove its own photos. onCreate reads a BuddyPair and an avatar
 * URL list from the intent, then a background task loads the UserBuddy by uuid or builds one from
 * those extras. onPostExecute either finishes the screen or, for the current account's own card,
 * sets up a PhotoController whose loaded callback uploads the chosen photo, and then builds the
 * adapter. mPhotoUrls is the same list object the adapter reads, so each refresh clears it,
 * refills it from mBuddyEntry and notifies the adapter. The static mSelectedIndex is written by
 * the cell click listeners and read when a photo comes back from the camera or gallery.
 */
package com.xiaomi.channel.namecard.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.namecard.interfaces.OnLoadedListener;
import com.xiaomi.channel.namecard.utils.PhotoController;
import com.xiaomi.channel.namecard.utils.ProfileUtils;
import com.xiaomi.channel.namecard.utils.UserProfileTaskUtils;
import com.xiaomi.channel.namecard.utils.UserProfileUtils;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.BaseListActivity;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.PhotoNameUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *查看他人或者自己的照片墙
 */
public class PhotoWallActivity extends BaseListActivity implements AbsListView.OnScrollListener{
    private XMTitleBar2 mTitleBar;//标题栏

    public static final int REQUEST_CODE_PHTOTO_WALL = Utils.getRequestCode();//请求码
    public static final String EXTRA_IS_SHOW_ADD_BTN="is_show_add_btn";   //是否显示添加按钮
    /**
     * Caps the add cell: once the list holds 8 or more URLs, no add cell is counted or drawn.
     */
    private static final int MAX_PHOTO_LIMIT = 8; //照片能照多少张
    private ListView mListView;  //展示照片的地方
    private PhotoWallAdapter mPhotoAdapter;  //照片展示的adapter
    /**
     * Handed to the adapter as mDataStores by reference, so refilling this list and calling
     * notifyDataSetChanged is enough to redraw the grid.
     */
    private List<String> mPhotoUrls = new ArrayList<String>();//保存照片的路径

    /**
     * Created only when the card belongs to the current account; it stays null otherwise, which is
     * why onActivityResult checks it.
     */
    private PhotoController mPhotoController; //保存照片的状态控制
    /**
     * Static, so it is shared by every instance of this activity. It holds -1 when the add cell
     * was tapped and the photo's index when an existing photo was tapped. The upload callback
     * passes this value on.
     */
    private static int mSelectedIndex ; //选中照片的索引
    /**
     * Filled in onPostExecute before the adapter is built, because the adapter constructor reads
     * its width and density.
     */
    private DisplayMetrics metrics;//屏幕尺寸信息
    private View mFootView;//展示更多照片的尾部
    private boolean mIsShowAddBtn=false; //是否显示添加按钮
    private UserBuddy mBuddyEntry;//用户信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photo_wall_layout);

        /** init views: listview **/
        mTitleBar = (XMTitleBar2)findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.user_info_avatar_wall);
        // Defaults to true when the caller omits the extra, so the field's initial false is always
        // overwritten here.
        mIsShowAddBtn=getIntent().getBooleanExtra(EXTRA_IS_SHOW_ADD_BTN,true);
        mListView = getListView();

        Intent intent=getIntent();
        final BuddyPair buddyPair = intent.getParcelableExtra("extra_userbuddy");
        final ArrayList<String> avatars = intent.getStringArrayListExtra("extra_avatar_url");

        // The buddy lookup runs off the main thread. mBuddyEntry is written in doInBackground and
        // read only after it, in onPostExecute.
        AsyncTaskUtils.exeIOTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // With no BuddyPair extra, mBuddyEntry stays null and onPostExecute closes the
                // screen.
                if (buddyPair != null)
                    mBuddyEntry = UserBuddyBiz.getUserBuddyByUUID(buddyPair.getUuid());
                // Fallback when the lookup finds nothing: the entry is built from the extras. The
                // first URL becomes the main avatar and the rest are appended in order, e.g. [a,
                // b, c] gives avatar a plus more URLs b and c.
                if (mBuddyEntry == null && buddyPair != null) {
                    mBuddyEntry = new UserBuddy();
                    mBuddyEntry.setUuid(buddyPair.getUuid());
                    mBuddyEntry.setBuddyType(buddyPair.getBuddyType());
                    if (avatars != null && avatars.size() > 0) {
                        mBuddyEntry.setAvatarUrl(avatars.get(0));
                        if (avatars.size() > 1) {
                            for (int i = 1; i < avatars.size(); i++) {
                                mBuddyEntry.addMoreAvatarUrls(avatars.get(i));
                            }
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                //当前用户card为空则直接回退
                if (mBuddyEntry == null) {
                    finish();
                } else {
                    // init photo viewer model
                    if (mBuddyEntry.getUuid() == MLAccount.getInstance().getUUIDAsLong()) {
                        mPhotoController = new PhotoController(PhotoWallActivity.this);
                        //当拍完照或者选完本地照片之后，选定好后，更新照片墙，并将信息进行存储
                        mPhotoController.setLoadedListener(new OnLoadedListener<String>() {
                            @Override
                            public void loaded(String data) {
                                // Uses mSelectedIndex as it stands when the photo arrives: -1 from
                                // the add cell, or the index of the photo being replaced.
                                UserProfileTaskUtils.exeCompressAndUploadAvatarAsyncTask(
                                        PhotoWallActivity.this, mBuddyEntry, data, mSelectedIndex, new BasicUpdateAsyncTask.Refresh() {
                                            @Override
                                            public void refresh() {
                                                // The list is rebuilt from the entry rather than
                                                // patched, so its order matches getAllAvatarUrlList
                                                // after the upload.
                                                mPhotoUrls.clear();
                                                mPhotoUrls.addAll(mBuddyEntry.getAllAvatarUrlList());
                                                mPhotoAdapter.notifyDataSetChanged();
                                            }
                                        }, null);
                            }
                        });
                    }

                    // init photo list
                    metrics = new DisplayMetrics();
                    // Must run before the PhotoWallAdapter constructor below, which divides the
                    // screen width into cell sizes.
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    if (mBuddyEntry != null) {
                        mPhotoUrls.addAll(mBuddyEntry.getAllAvatarUrlList());
                    }
                    mPhotoAdapter = new PhotoWallAdapter(PhotoWallActivity.this, mPhotoUrls);
                    // The footer is added before setAdapter; getFooterView returns one cached
                    // view.
                    mListView.addFooterView(getFooterView());
                    //listview添加adapter
                    mListView.setAdapter(mPhotoAdapter);
                }
            }
        }, new Void[0]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Goes through the overridden finish so the result intent is set on back as well.
        finish();
    }
    //返回mBuddyEntry结果
    private void performReturnActivity() {
        // The result is RESULT_OK on every exit. The BuddyPair extra is present only when an entry
        // was loaded or built, so an early finish returns an intent without it.
        Intent intent = new Intent();
        if (mBuddyEntry != null) {
            intent.putExtra("extra_userbuddy", new BuddyPair(mBuddyEntry.getBuddyType(), mBuddyEntry.getUuid()));
        }
        setResult(RESULT_OK, intent);
    }

    @Override
    public void finish() {
        // setResult has to happen before super.finish, or the caller would not receive this
        // result.
        performReturnActivity();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The controller is null for another user's card and before the background task completes;
        // in those cases results are only passed to super.
        if(mPhotoController != null) {
            mPhotoController.acceptActivityResult(requestCode, resultCode, data);
        }
    }

    private View getFooterView(){
        // Inflated once and reused on later calls.
        if(null == mFootView){
            mFootView = LayoutInflater.from(this).inflate(R.layout.more_view, null);
        }
        return mFootView;
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Forwards to the adapter, whose scroll handlers are empty.
        mPhotoAdapter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mPhotoAdapter.onScrollStateChanged(view, scrollState);
    }

    /**
     * 展示照片墙
     */
    private class PhotoWallAdapter extends BaseAdapter implements AbsListView.OnScrollListener{

        /**
         * Cells per row. The bindView offsets in getView (-3, -2, -1) are written for exactly
         * three.
         */
        private static final int ITEM_CONUT = 3;
        private final Activity activity;
        private final List<String> mDataStores;
        private final int mSide;
       public PhotoWallAdapter(Activity activity, List<String> dataStore) {
            this.activity = activity;
            mDataStores = dataStore;
            // Cell side length, computed as screen width minus 20 dp, split into three. For
            // example, 1080 px wide at density 3 gives (1080 - 60) / 3 = 340 px.
            mSide =((int)(metrics.widthPixels - 20*metrics.density))/3;
        }

        @Override
        public int getCount() {
            // Row count is the cell count rounded up to whole rows. With 8 or more photos, only
            // photos count: 9 gives 3 rows. Below 8, the own card with the add button counts one
            // extra cell: 5 photos + 1 = 6 gives 2 rows, and 6 + 1 = 7 gives 3 rows.
            int len = 0;
            if (mDataStores.size() >= MAX_PHOTO_LIMIT) {
                len = mDataStores.size() % ITEM_CONUT == 0 ? mDataStores.size()/ITEM_CONUT : (mDataStores.size()/ITEM_CONUT + 1);
            } else {
                int count = mDataStores.size();
                if(mIsShowAddBtn && ProfileUtils.isMeCard(PhotoWallActivity.this,mBuddyEntry)){
                    count++;
                }
                len = count % ITEM_CONUT == 0 ? count/ITEM_CONUT : (count/ITEM_CONUT + 1);
            }
            return len;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // A new row inflates the three-cell layout and caches its cells in the holder. A
            // recycled row reuses them from the tag.
            if(convertView == null) {
                holder = new ItemViewHolder();
                convertView = newView();

                holder.firstUserItem = (FrameLayout) convertView.findViewById(R.id.user1_item);
                holder.secondUserItem = (FrameLayout) convertView.findViewById(R.id.user2_item);
                holder.thirdUserItem = (FrameLayout) convertView.findViewById(R.id.user3_item);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder)convertView.getTag();
            }

            // All three cells are hidden first so a recycled row shows no stale photos. bindView
            // makes visible only the cells that get a photo or the add button.
            holder.firstUserItem.setVisibility(View.INVISIBLE);
            holder.secondUserItem.setVisibility(View.INVISIBLE);
            holder.thirdUserItem.setVisibility(View.INVISIBLE);
            if (position < getCount()) {
                // Row p covers data indices 3p, 3p+1 and 3p+2, e.g. row 2 binds indices 6, 7 and
                // 8.
                bindView((position + 1) * ITEM_CONUT - 3, holder.firstUserItem, convertView);
                bindView((position + 1) * ITEM_CONUT - 2, holder.secondUserItem, convertView);
                bindView((position + 1) * ITEM_CONUT - 1, holder.thirdUserItem, convertView);
            }

            return convertView;
        }

        private View newView() {
            return LayoutInflater.from(this.activity).inflate(R.layout.photo_wall_item_line, null);
        }

        private void resizeView(FrameLayout userLayout) {
            ImageView userIcon = (ImageView) userLayout.findViewById(R.id.user_icon);
            ViewGroup.LayoutParams layoutParams = userIcon.getLayoutParams();
            layoutParams.height = mSide;
            layoutParams.width = mSide;
            userIcon.setLayoutParams(layoutParams);
            TextView userName=(TextView)userLayout.findViewById(R.id.avatar_text);
            ViewGroup.LayoutParams userParmas=userName.getLayoutParams();
            userParmas.width=mSide;
            userName.setLayoutParams(userParmas);
        }

        private void bindView(int position, FrameLayout userLayout, View convertView) {
            // The size is reapplied on every bind because the row may be recycled.
            resizeView(userLayout);
            TextView mainAvatar = (TextView) userLayout.findViewById(R.id.avatar_text);
            MLDraweeView userIcon = (MLDraweeView) userLayout.findViewById(R.id.user_icon);
            // The avatar_text label is hidden by default and shown only on index 0, marking the
            // main avatar.
            mainAvatar.setVisibility(View.GONE);

                // Cell with an existing photo.
                if (position < mDataStores.size()) {
                    if(position == 0) {
                        mainAvatar.setVisibility(View.VISIBLE);
                    }
                userLayout.setVisibility(View.VISIBLE);

                String url = mDataStores.get(position);

                // Loads the middle-size variant derived from the URL, with the original URL passed
                // alongside. A rectangular loading bitmap is shown until the image arrives.
                HttpImage httpImage=new HttpImage(PhotoNameUtil.getMiddleAvatarUrl(url), url);

                httpImage.width=mSide;
                httpImage.height=mSide;
                httpImage.loadingBitmap=AvatarBmpCache.getInstance().getRectBmp(R.drawable.all_avatar_user_loading);
                FrescoImageWorker.loadImage(httpImage,userIcon, ScalingUtils.ScaleType.CENTER_CROP);
                // On another user's card a tap opens the image viewer. On one's own card a tap
                // opens the operations dialog.
                if(!ProfileUtils.isMeCard(activity, mBuddyEntry)){
                    userLayout.setOnClickListener(new UserProfileUtils.ImageClickListener(position,
                            mBuddyEntry, activity));
                }else{
                    userLayout.setOnClickListener(new AvatarOperationListener(activity, mBuddyEntry, position));
                }
            }else if(position >= mDataStores.size() && mDataStores.size() < MAX_PHOTO_LIMIT) {
                //照片墙能添加
                if(position == mDataStores.size() && mIsShowAddBtn
                        && ProfileUtils.isMeCard(PhotoWallActivity.this,mBuddyEntry)) {
                        // Only the first free slot becomes the add cell, and only on one's own
                        // card with the add button enabled. Every other empty slot is made
                        // invisible.
                        userLayout.setVisibility(View.VISIBLE);
                        userIcon.setImageDrawable(getResources().getDrawable(R.drawable.image_add_btn));
                        userLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // -1 tells the upload callback that a new photo is being added
                                // rather than one replaced.
                                mSelectedIndex = -1;
                                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
                                builder.setItems(R.array.pickture_choices, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Item 0 starts the camera and item 1 picks a local photo.
                                        // The result comes back through onActivityResult to the
                                        // controller.
                                        switch (which) {
                                            case 0:
                                                mPhotoController.takeCameraPhoto();
                                                break;
                                            case 1:
                                                mPhotoController.pickLocalPhoto();
                                                break;
                                        }
                                    }
                                });
                                builder.show();
                            }
                        });
                } else {
                    userLayout.setVisibility(View.INVISIBLE);
                }
            }

        }

        /**
         * Left empty; scrolling needs no handling in the adapter.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }

    /**
     * 我自己的照片展示item点击事件
     */
    private class AvatarOperationListener implements View.OnClickListener {
        /**
         * One listener per photo cell, holding the cell's data index.
         */
        public Activity mActivity;
        public UserBuddy buddy;
        public int imageIndex;

        public AvatarOperationListener(Activity activity, UserBuddy buddy, int index) {
            this.mActivity = activity;
            this.buddy = buddy;
            this.imageIndex = index;
        }

        @Override
        public void onClick(View v) {
            // The index is stored before the dialog opens, so a photo taken or picked afterwards
            // is uploaded for this slot.
            mSelectedIndex = imageIndex;
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mActivity);
            // Index 0, the main avatar, gets the shorter menu with no set-default or remove
            // entries. Its items map to view, camera and gallery.
            builder.setItems(imageIndex == 0 ? R.array.namecard_remain_one_photo_choices : R.array.namecard_photo_choices,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (imageIndex == 0) {
                                mainAvatarClickListener(which);
                            } else {
                                otherAvatarClickListener(which);
                            }
                        }

                        // Menu handler for the main avatar: view large picture, take photo or pick
                        // a local photo, each logged with its statistic action id.
                        private void mainAvatarClickListener(int which) {
                            switch (which) {
                                case 0:
                                    MiliaoStatistic.recordAction(mActivity, 2843);
                                    UserProfileUtils.checkBigPicture(mActivity, imageIndex, buddy);
                                    break;
                                case 1:
                                    MiliaoStatistic.recordAction(mActivity, 2842);
                                    mPhotoController.takeCameraPhoto();
                                    break;
                                case 2:
                                    MiliaoStatistic.recordAction(mActivity, 2841);
                                    mPhotoController.pickLocalPhoto();
                                    break;
                            }
                        }

                        // Menu handler for other photos. Besides view, camera and gallery, it can
                        // make the photo the default or remove it. Both of those reload mPhotoUrls
                        // from mBuddyEntry when their task refreshes.
                        private void otherAvatarClickListener(int which) {
                            switch (which) {
                                case 0:
                                    MiliaoStatistic.recordAction(mActivity, 2843);
                                    UserProfileUtils.checkBigPicture(mActivity, imageIndex, buddy);
                                    break;
                                case 1:
                                    MiliaoStatistic.recordAction(mActivity, 2878);
                                    // buddy is the same mBuddyEntry object that bindView passed
                                    // in. The refresh below rereads its URL list after the task
                                    // runs.
                                    UserProfileTaskUtils.exeSetDefaultPhoto(mActivity, buddy, imageIndex, new BasicUpdateAsyncTask.Refresh() {
                                        @Override
                                        public void refresh() {
                                            mPhotoUrls.clear();
                                            mPhotoUrls.addAll(mBuddyEntry.getAllAvatarUrlList());
                                            mPhotoAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    break;
                                case 2:
                                    MiliaoStatistic.recordAction(mActivity, 2842);
                                    mPhotoController.takeCameraPhoto();
                                    break;
                                case 3:
                                    MiliaoStatistic.recordAction(mActivity, 2841);
                                    mPhotoController.pickLocalPhoto();
                                    break;
                                case 4:
                                    MiliaoStatistic.recordAction(mActivity, 2877);
                                    // After removal, the refresh rebuilds the list, so getCount
                                    // may gain an add cell again once fewer than 8 photos remain.
                                    UserProfileTaskUtils.exeRemovePhotoTask(mActivity, buddy, imageIndex, new BasicUpdateAsyncTask.Refresh() {
                                        @Override
                                        public void refresh() {
                                            mPhotoUrls.clear();
                                            mPhotoUrls.addAll(mBuddyEntry.getAllAvatarUrlList());
                                            mPhotoAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    break;
                            }
                        }
                    });
            builder.show();
        }
    }

    /**
     * 照片展示item数据结构
     */
    public static class ItemViewHolder{
        FrameLayout firstUserItem;
        FrameLayout secondUserItem;
        FrameLayout thirdUserItem;
    }
}
