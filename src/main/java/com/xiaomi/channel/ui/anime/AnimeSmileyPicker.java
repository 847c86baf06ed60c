/*
 * Extends the smiley picker with downloaded animated-smiley packages. addDynamicAnime reads the
 * packages in use from the status table, builds one tab per distinct package from the GIF files on
 * disk and registers each list with AnimeDescUtil. A background task then checks every package
 * folder for its numbered GIFs and records incomplete ones in mDamagedAnimeVector. Selecting such
 * a package, or the check finishing while it is selected, offers a dialog that re-downloads it,
 * and a finished download removes it from the set. A store button opens the package list, and its
 * red dot follows a "new package" flag that EventDispatcher events update.
 */
package com.xiaomi.channel.ui.anime;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.base.app.GlobalData;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.xiaomi.channel.common.ui.basev6.smiley.SmileyPicker;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.EventDispatcher;
import com.base.log.MyLog;
import com.xiaomi.channel.dao.AnimeDao;
import com.xiaomi.channel.dao.AnimeStatusDao;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class AnimeSmileyPicker extends SmileyPicker implements SmileyPicker.IAnimemojiHandler, EventDispatcher.IEventCaller {

    /**
     * Smiley name: package id padded to two digits, an underscore, then the two-digit sub id;
     * package 5, sub "03" gives "05_03".
     */
    private static final String ANIME_ID_KEY = "%02d_%s";

    private ImageView mStoreImage;
    private View mSplitView;
    private RelativeLayout mBtnStore;
    private HorizontalScrollView mScrollView;
    private ImageView mRedDotView;

    /**
     * Ids of packages found incomplete. Vector's methods are synchronized, so adds from the
     * background task and reads or removals elsewhere each take its lock.
     */
    private Vector<Integer> mDamagedAnimeVector;
    private List<AnimeStatus> mAnimeListInUse;

    private class CheckIntactTask extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on the thread creating the task, so the set is emptied before the background check
         * starts and stale ids do not remain.
         */
        private CheckIntactTask() {
            if (mDamagedAnimeVector == null) {
                mDamagedAnimeVector = new Vector<Integer>();
            } else {
                mDamagedAnimeVector.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Iterates the list loaded by addDynamicAnime, which therefore must run first.
            for (AnimeStatus animeStatus : mAnimeListInUse) {

                if (!checkAnimePackageIntactness(animeStatus.getId())) {
                    mDamagedAnimeVector.add(animeStatus.getId());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the UI thread; any exception from the prompt is logged rather
            // than thrown.
            try {
                if (isCurrentAnimeDamaged()) {
                    popupFixDamagedAnimeWindow();
                }
            } catch (Exception e) {
                MyLog.e(e);
            }
        }
    }

    public AnimeSmileyPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Order matters: the store views must be found before the listener is attached to
        // mBtnStore, and the image worker must exist before the popup receives it.
        setAnimeSmileyView();

        setAnimeSmileyListener();

        setAnimemojiHandler(this);
        mImageWorker = new ImageWorker(GlobalData.app());
        mImageWorker.setImageCache(ImageCacheManager.get(context, "common_image_cache_2"));
        mPopupWindow = new AnimePopupWindowImpl(context, mImageWorker);

        EventDispatcher.addEventCaller(this);
    }

    @Override
    public void addDynamicAnime() {
        mAnimeListInUse = AnimeStatusDao.getInstance().selectAnimeStatusInUse();
        Set<Integer> animeIdSet = new HashSet<Integer>();
        // A package id can appear in several status rows; the set keeps it to one tab, built from
        // the first row seen.
        for (AnimeStatus animeStatus : mAnimeListInUse) {
            if (!animeIdSet.contains(animeStatus.getId())) {
                addRecentUsedAnimeToSmileyTab(animeStatus);
                animeIdSet.add(animeStatus.getId());
            }
        }
        // Receives the whole list, duplicate rows included.
        AnimeDescUtil.prepareAnimemoji(true, mAnimeListInUse);

        CheckIntactTask mCheckIntactTask = new CheckIntactTask();
        // The check lists every package directory, so it runs off the UI thread and reports back
        // in onPostExecute.
        AsyncTaskUtils.exe(2, mCheckIntactTask, new Void[0]);
        showNewAlert(AnimeDescUtil.hasNewAnime());
    }

    private void setAnimeSmileyView() {
        mBtnStore = (RelativeLayout) mRootView.findViewById(R.id.btn_store);
        mBtnStore.setVisibility(View.VISIBLE);

        mSplitView = mRootView.findViewById(R.id.tab_split);
        mSplitView.setVisibility(View.VISIBLE);

        mScrollView = (HorizontalScrollView) mRootView.findViewById(R.id.smiley_tab_scroll);

        mStoreImage = (ImageView) mBtnStore.findViewById(R.id.smiley_icon);
        mStoreImage.setImageDrawable(getResources().getDrawable(R.drawable.smilies_bottom_icon_more));

        mRedDotView = ((ImageView) mBtnStore.findViewById(R.id.red_dot));
    }

    public void showNewAlert(boolean value) {
        if (mRedDotView != null) {
            mRedDotView.setVisibility(value ? View.VISIBLE : View.GONE);
        }
    }

    private void setAnimeSmileyListener() {
        mBtnStore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                setShouldHide(false);
                startAnimeStoreActivity();
            }
        });
    }

    private void startAnimeStoreActivity() {
        Intent i = new Intent();
        i.setClass(this.getContext(), AnimeListActivity.class);
        this.getContext().startActivity(i);
    }

    private void addRecentUsedAnimeToSmileyTab(final AnimeStatus animeStatus) {
        List<Animemoji> animeList = makeAnimeList(animeStatus);

        // The list is registered under the package id so lookups by id or description resolve,
        // then added to the picker with the package's tab icon.
        AnimeDescUtil.putAnimeList(animeStatus.getId(), animeList);
        addAnimemoji(animeList, 4, 2, animeStatus.getTabIcon(), animeStatus.getId());
    }

    /**
     * Walks sub ids 1 to getMax_subid and keeps only those whose GIF exists, so missing files just
     * shorten the list. With base URL "B", sub 3 gets url "Bgif/03.gif" and icon url "Bpng/03.png"
     * unless the Animemoji already has them; a local PNG icon is attached when present. Any
     * exception is logged and the items built so far are returned.
     */
    public static List<Animemoji> makeAnimeList(final AnimeStatus animeStatus) {
        List<Animemoji> animeList = new ArrayList<Animemoji>();
        try {
            if (animeStatus != null) {
                final int id = animeStatus.getId();
                final int maxSubId = animeStatus.getMax_subid();
                final String dirPath = AnimeUtil.getAnimeUnzipDirPath(id);
                if (!TextUtils.isEmpty(dirPath)) {
                    for (int i = 1; i <= maxSubId; i++) {
                        final String pid = String.format("%02d", i);
                        // The directory path is joined directly to the number; no separator is
                        // added here.
                        final String gifPath = String.format("%s%s.gif", dirPath, pid);
                        File file = new File(gifPath);
                        if (file.isFile() && file.exists()) {
                            String name = String.format(ANIME_ID_KEY, id, pid);
                            Animemoji anime = new Animemoji(name, file.getAbsolutePath());
                            if (!TextUtils.isEmpty(animeStatus.getBaseUrl())) {
                                String url = String.format("%s%s/%02d.gif", animeStatus.getBaseUrl(), "gif", i);
                                String iconUrl = String.format("%s%s/%02d.png", animeStatus.getBaseUrl(), "png", i);
                                if (TextUtils.isEmpty(anime.getUrl())) {
                                    anime.setUrl(url);
                                }

                                if (TextUtils.isEmpty(anime.getIconUrl())) {
                                    anime.setIconUrl(iconUrl);
                                }
                            }
                            final String iconPath = String.format("%s%s.png", dirPath, pid);
                            File iconFile = new File(iconPath);
                            if (iconFile.isFile() && iconFile.exists()) {
                                anime.setIconPath(iconPath);
                            }
                            animeList.add(anime);
                        }
                    }
                }
            }
        } catch (Exception e) {
            MyLog.e(e);
        }
        return animeList;
    }

    public void destroy() {
        // Closes the preview and unregisters the event listener, so events stop reaching this
        // picker.
        if (mPopupWindow != null) {
            mPopupWindow.destroyPopupWindow();
        }
        EventDispatcher.removeEventCaller(this);
    }

    @Override
    public void onAnimeSelected(int id) {
        // The selection is stored in the inherited field before the check, so a later fix dialog
        // reads this id.
        mCurrentAnimeId = id;
        if (isCurrentAnimeDamaged()) {
            popupFixDamagedAnimeWindow();
        }
    }

    private boolean isCurrentAnimeDamaged() {
        // Boxing lets contains compare by value; the set exists only once addDynamicAnime has
        // created a CheckIntactTask.
        Integer curId = mCurrentAnimeId;
        return mDamagedAnimeVector.contains(curId);
    }

    private void popupFixDamagedAnimeWindow() {
        CommonApplication.execute(new Runnable() {

            @Override
            public void run() {
                AnimeStatus animeStatus = AnimeStatusDao.getInstance().getAnimeStatusInfoById(mCurrentAnimeId);

                if (animeStatus != null) {
                    // Converts bytes to megabytes for the dialog, e.g. 3145728 bytes gives 3.0.
                    double mbSize = animeStatus.getSize() * 1.0 / 1024 / 1024;

                    String keyMsg = getContext().getResources().getString(R.string.anime_fix_msg_key);
                    String msg = String.format(keyMsg, animeStatus.getName(), mbSize);
                    AnimeUtil.showFixAnimeDialog(getContext(), R.string.anime_fix_title, msg, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reads mCurrentAnimeId when clicked, so the package selected at that
                            // moment is repaired.
                            fixDamagedAnime(mCurrentAnimeId);
                        }
                    });
                }
            }
        }, 1);
    }

    private void fixDamagedAnime(final int animeId) {
        AnimeInfo animeInfo = AnimeDao.getInstance().getAnimeInfoById(animeId);

        if (animeInfo != null) {
            final String key = AnimeUtil.getDownloadKey(animeId);
            final String downloadPath = AnimeUtil.getAnimeDownloadDir(animeId);
            FixAnimeProgress downloadProgressListener = new FixAnimeProgress(animeId, downloadPath);
            // A running download of this package is not restarted; its listener is replaced so
            // completion still runs the repair steps below. Without an AnimeInfo row nothing
            // happens.
            if (!ChannelApplication.getDownloadManager().isResDownloading(key)) {
                ChannelApplication.getDownloadManager().download(key, animeInfo.getUrl(), downloadPath,
                        downloadProgressListener, true, true, true);
            } else {
                ChannelApplication.getDownloadManager().setNewOnProgress(key, downloadProgressListener);
            }
        }
    }

    /**
     * Intact only when the unzip directory exists and holds every file from 01.gif up to the
     * highest sub id; extra files are ignored, and a highest sub id of 0 accepts any existing
     * directory.
     */
    private boolean checkAnimePackageIntactness(int animeid){
        boolean isAnimePackageIntact = false;
        String dirPath = AnimeUtil.getAnimeUnzipDirPath(animeid);
        File animeDir = new File(dirPath);

        if(checkAnimePackageDir(animeDir)) {
            AnimeStatus animeStatus = AnimeStatusDao.getInstance().getAnimeStatusInfoById(animeid);

            isAnimePackageIntact = checkAnimeGifIntactness(animeDir, animeStatus);
        }
       return isAnimePackageIntact;
    }

    private boolean checkAnimePackageDir(File f) {
        return f.isDirectory() && f.exists();
    }

    private boolean checkAnimeGifIntactness(File f, AnimeStatus animeStatus) {
        boolean isAnimeGifIntact = true;
        List<String> fileNameList = getAnimeFileNameList(f);
        int maxId = animeStatus.getMax_subid();

        for (int i = 1; i <= maxId; i++) {
            String animeName = String.format("%02d.gif", i);
            if (!fileNameList.contains(animeName)) {
                isAnimeGifIntact = false;
                break;
            }
        }
        return isAnimeGifIntact;
    }

    private List<String> getAnimeFileNameList(File dir) {
        // listFiles returns null for a missing or unreadable directory; that and an empty folder
        // both give an empty list. Only bare file names are collected.
        File[] files = dir.listFiles();
        List<String> fileNameList = new ArrayList<String>();
        if (files != null &&files.length > 0 ) {
            for (File file : files) {
                fileNameList.add(file.getName());
            }
            return fileNameList;
        }
        return fileNameList;
    }

    @Override
    public void onAnimeScrolled(int offset) {
        int x = getScrollOffset(offset);
        mScrollView.smoothScrollBy(x, 0);
    }

    // Distance to scroll so that the tab at index lies within the five visible tabs
    private int getScrollOffset(int index) {
        int iconWidth = AnimeUtil.dpToPx(60);
        // iconRight holds the tab's left edge and iconLeft its right edge. With a 120 px tab,
        // index 7 spans 840 to 960 and the visible strip is 600 wide; at scrollX 0 it returns 360
        // so the tab's right edge meets the view's right edge, and at scrollX 900 index 2 returns
        // -660 to bring its left edge to the view's left edge. A tab already visible gives 0.
        int iconRight = iconWidth * index;
        int iconLeft = iconWidth * (index + 1);
        int renderWidth = iconWidth * 5;
        int scrollX = mScrollView.getScrollX();
        if (iconRight < scrollX) {
            return iconRight - scrollX;
        }

        if (iconLeft > (scrollX + renderWidth)) {
            return iconLeft - scrollX - renderWidth;
        }
        return 0;
    }

    @Override
    public String getAnimeDesc(int id, int subid) {
        return AnimeDescUtil.getAnimeDesc(id, subid);
    }

    private class FixAnimeProgress implements Utils.OnDownloadProgress {

        private int mAnimeId;
        private String mDownloadPath;

        private FixAnimeProgress(int animeId, String downloadPath) {
            mAnimeId = animeId;
            mDownloadPath = downloadPath;
        }

        @Override
        public void onDownloaded(long downloadSize, long totleSize) {
        }

        @Override
        public void onCompleted(String localPath) {
            // The highest sub id from removeDownloadedAnimePackage is stored with status 2 before
            // the package leaves the damaged set.
            int maxSubId = AnimeUtil.removeDownloadedAnimePackage(mAnimeId, mDownloadPath);
            // Update Anime download status.
            AnimeUtil.updateAnimeStatus(mAnimeId, 2, maxSubId);
            // Integer.valueOf selects Vector.remove(Object), removing the id itself; a plain int
            // would remove by index.
            mDamagedAnimeVector.remove(Integer.valueOf(mAnimeId));

            ToastUtils.showToast(getContext(), R.string.anime_fix_success);
        }

        @Override
        public void onCanceled() {
        }

        @Override
        public void onFailed() {
        }
    }

    @Override
    public void callEvent(String key, Object value) {
        // The value must be a Boolean; true means the new packages were seen, which clears the
        // flag.
        boolean readed = (Boolean) value;

        AnimeDescUtil.setHasNewAnime(!readed);
        // The flag changes at once, while the red dot update is posted to the global handler.
        CommonApplication.getGlobalHandler().post(new Runnable() {
            @Override
            public void run() {
                showNewAlert(AnimeDescUtil.hasNewAnime());
            }
        });
    }

    @Override
    public int getEventKey() {
        return 2;
    }
}
