/*
 * Runs a slideshow over a list of ImageInfo entries on an AnimatedImageSwitcherView. Entries are
 * added and removed by source kind, and an add made while nothing is shown tries to display an
 * image at once. scheduleNextSwitch preloads the policy's next entry on a shared background
 * executor and posts a SwitchTask after the policy's delay; that task switches images and
 * schedules its successor. Drawables that are not ready are decoded on the executor and shown
 * through a post back to the handler. Remote entries are first downloaded to a local path, and the
 * callback then decodes the file and shows it if the entry is still current. paused starts true,
 * so images cycle only after resume.
 */
package com.xiaomi.channel.common.controls.ImageViewer;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;

import com.xiaomi.channel.common.network.RequestListener;
import com.xiaomi.channel.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AnimatedImageViewSwitcher {

    private Drawable placeholderDrawable;

    /**
     * Entries in display order. currentIndex and the policy's indexes point into this list, and
     * getImageInfos hands out this same list.
     */
    ArrayList<AnimatedImageViewSwitcher$ImageInfo> imageInfos = new ArrayList<AnimatedImageViewSwitcher$ImageInfo>();
    private int resourceId;
    AnimatedImageSwitcherView switcherView;
    /**
     * -1 means no entry is on screen and the placeholder covers the view; scheduling and adding
     * treat -1 as a call to show something as soon as possible.
     */
    private int currentIndex = -1;

    private AnimatedImageViewSwitcher$IImageDownloader imageDownloader;
    /**
     * Optional and keyed by local file path; when it is null, every prepareDrawable decodes from
     * disk.
     */
    private android.support.v4.util.LruCache<String, Bitmap> bitmapCache;

    /**
     * setSwitcherPolicy replaces null with a new default, so this field is never null.
     */
    private AnimatedImageViewSwitcher$IImageSwitcherPolicy switcherPolicy = new AnimatedImageViewSwitcher$DefaultImageSwitcherPolicy();
    /**
     * Remote entries start downloading only when both this and the downloader are set.
     */
    AnimatedImageViewSwitcher$IRemoteImageCachePolicy remoteCachePolicy;

    /**
     * Bound to the looper of the thread that builds the switcher. View updates, SwitchTask and
     * startDownload all run through it.
     */
    Handler handler = new Handler();

    /**
     * Static, so every switcher shares it. A ThreadPoolExecutor with an unbounded queue never
     * grows past its core size, so decode, preload and download-start tasks run one at a time in
     * the order they are submitted.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 2, 120L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    /**
     * Starts true, so images cycle only after resume; while paused, a switch still happens when
     * nothing is shown.
     */
    boolean paused = true;
    /**
     * Keeps at most one SwitchTask posted. scheduleNextSwitch sets it, and the task clears it when
     * it runs.
     */
    boolean switchScheduled = false;

    // remote urls whose download is in progress
    HashMap<String, Boolean> downloadingUrls = new HashMap<String, Boolean>();

    public AnimatedImageViewSwitcher(AnimatedImageSwitcherView switcherView) {
        this.switcherView = switcherView;
    }

    private void addImage(AnimatedImageViewSwitcher$ImageInfo imageInfo) {
        addImage(imageInfo, false);
    }

    public void setBitmapCache(android.support.v4.util.LruCache<String, Bitmap> bitmapCache) {
        this.bitmapCache = bitmapCache;
    }

    public void setImageDownloader(AnimatedImageViewSwitcher$IImageDownloader downloader) {
        imageDownloader = downloader;
    }

    /**
     * Runs on the executor and decodes the entry's drawable. With loadBeforeShow set, it then
     * posts the display and the next scheduling back to the handler; without it, the task only
     * prepares the entry for a later switch.
     */
    class LossDistribution implements Runnable {

        AnimatedImageViewSwitcher$ImageInfo imageInfo;
        boolean loadBeforeShow;
        SwitcherAnimation$AnimationPattern animationPattern;

        public LossDistribution(AnimatedImageViewSwitcher$ImageInfo imageInfo, boolean loadBeforeShow, SwitcherAnimation$AnimationPattern animationPattern) {
            this.imageInfo = imageInfo;
            this.loadBeforeShow = loadBeforeShow;
            this.animationPattern = animationPattern;
        }

        @Override
        public void run() {
            if (loadBeforeShow) {
                prepareDrawable(imageInfo);
                // The view and the scheduling flags are handled on the handler's thread, so the
                // worker hands the result back there instead of showing it itself.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        switcherView.showDrawable(imageInfo.getDrawable(), animationPattern);
                        scheduleNextSwitch();
                    }
                });
            } else {
                prepareDrawable(imageInfo);
            }
        }
    }

    private void loadAndShow(final AnimatedImageViewSwitcher$ImageInfo imageInfo, final boolean loadBeforeShow, final SwitcherAnimation$AnimationPattern animationPattern) {
        executor.execute(new LossDistribution(imageInfo, loadBeforeShow, animationPattern));
    }

    /**
     * Passes through the executor and straight back to the handler, so startDownload and its
     * downloadingUrls bookkeeping run on the handler's thread.
     */
    class RemoteDownloadTask implements Runnable {
        AnimatedImageViewSwitcher$ImageInfo imageInfo;

        RemoteDownloadTask(AnimatedImageViewSwitcher$ImageInfo imageInfo) {
            this.imageInfo = imageInfo;
        }

        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    startDownload(imageInfo);
                }
            });
        }
    }

    private void downloadRemoteImage(AnimatedImageViewSwitcher$ImageInfo imageInfo) {
        executor.execute(new RemoteDownloadTask(imageInfo));
    }

    public void setSwitcherPolicy(AnimatedImageViewSwitcher$IImageSwitcherPolicy switcherPolicy) {
        if (switcherPolicy == null)
            this.switcherPolicy = new AnimatedImageViewSwitcher$DefaultImageSwitcherPolicy();
        else
            this.switcherPolicy = switcherPolicy;
    }

    public AnimatedImageViewSwitcher$IImageSwitcherPolicy getSwitcherPolicy() {
        return switcherPolicy;
    }

    public void setRemoteCachePolicy(AnimatedImageViewSwitcher$IRemoteImageCachePolicy remoteCachePolicy) {
        this.remoteCachePolicy = remoteCachePolicy;
    }

    /**
     * When it fires, it switches if the slideshow is playing or nothing is shown, then clears
     * switchScheduled so that scheduleNextSwitch may post the next task. If paused with an image
     * on screen, no new task is posted and the cycle stops until resume. If paused with nothing
     * shown, it keeps retrying every delay.
     */
    class SwitchTask implements Runnable {
        AnimatedImageViewSwitcher sender;

        SwitchTask(AnimatedImageViewSwitcher sender) {
            this.sender = sender;
        }

        @Override
        public void run() {
            if (!paused || getCurrentIndex() == -1)
                showNextImage();
            switchScheduled = false;
            sender.scheduleNextSwitch();
        }
    }

    /**
     * Returns without changes when the policy offers the current index; this is also how an empty
     * or sourceless list leaves the placeholder in place.
     */
    final void showNextImage() {
        int index = switcherPolicy.getNextIndex(this);
        SwitcherAnimation$AnimationPattern animationPattern = switcherPolicy.getAnimationPattern(this);

        if (index == getCurrentIndex())
            return;

        // release the decoded image of the one being left, unless it was given as a drawable
        if (getCurrentIndex() != -1) {
            AnimatedImageViewSwitcher$ImageInfo ci = getImageInfos().get(getCurrentIndex());
            // For a Drawable entry the drawable is its only source, so clearing it would make
            // hasSource false and drop the entry from rotation.
            if (ci.getCategory() != AnimatedImageViewSwitcher$ImageCategory.Drawable)
                ci.drawable = null;

        }
        currentIndex = index;
        // A ready drawable is shown at once. Otherwise it is decoded on the executor, then shown
        // and rescheduled from the handler when done.
        if (getCurrentIndex() != -1) {
            AnimatedImageViewSwitcher$ImageInfo imageInfo = getImageInfos().get(getCurrentIndex());
            if (imageInfo.getDrawable() != null) {
                switcherView.showDrawable(imageInfo.getDrawable(), animationPattern);
                scheduleNextSwitch();
            } else {
                loadAndShow(imageInfo, true, animationPattern);
            }
        }
    }

    /**
     * Acts only while playing or with nothing shown, and only if no task is pending. The next
     * entry is decoded in advance with loadBeforeShow false so the later switch can find its
     * drawable ready; the pattern passed here is not used for a preload. The delay comes from the
     * policy and is 3000 ms by default.
     */
    final void scheduleNextSwitch() {
        if ((!paused || getCurrentIndex() == -1) && !switchScheduled) {
            switchScheduled = true;

            int index = switcherPolicy.getNextIndex(this);

            // preload the next image in the background
            if (index != -1 && index != getCurrentIndex())
                loadAndShow(getImageInfos().get(index), false, SwitcherAnimation$AnimationPattern.NoAnimation);

            handler.postDelayed(new SwitchTask(this), switcherPolicy.getDelay(this));
        }
    }

    public AnimatedImageSwitcherView getSwitcherView() {
        return switcherView;
    }

    /**
     * Holds the local path the file was written to, as key, together with the entry it belongs to.
     */
    class DownloadCallback extends RequestListener<String> {
        String key;
        AnimatedImageViewSwitcher$ImageInfo imageInfo;

        public DownloadCallback(String key, AnimatedImageViewSwitcher$ImageInfo imageInfo) {
            this.key = key;
            this.imageInfo = imageInfo;
        }

        @Override
        public void onComplete(boolean succ, String parsedContent, String errorMsg) {
            // On success the path becomes the entry's source and is decoded. The image is shown
            // without animation only if that same entry is still current, because the slideshow
            // may have moved on or the entry may have been removed. The in-progress mark is
            // cleared whether or not the download succeeded, so a later call can start it again.
            if (succ) {
                // key is the local file path, matching how startDownload builds the callback.
                imageInfo.localPath = key;

                prepareDrawable(imageInfo);

                if (getCurrentIndex() != -1 && getImageInfos().get(getCurrentIndex()) == imageInfo) {
                    switcherView.showDrawable(imageInfo.getDrawable(), SwitcherAnimation$AnimationPattern.NoAnimation);
                    scheduleNextSwitch();
                }
            }

            // Removes by the url, which is the key put in startDownload.
            downloadingUrls.remove(imageInfo.getUrl());
        }
    }

    /**
     * Skips a url that is already being fetched. The file path is the cache policy's key plus a
     * fixed suffix: for example, key abc gives abc_AnimatedImageViewSwitcher. The callback records
     * that same path.
     */
    private void startDownload(AnimatedImageViewSwitcher$ImageInfo imageInfo) {
        if (downloadingUrls.containsKey(imageInfo.getUrl()))
            return;
        String cacheKey = remoteCachePolicy.getCacheKey(this, imageInfo.getUrl());
        String localPath = cacheKey + "_AnimatedImageViewSwitcher";
        imageDownloader.download(imageInfo.getUrl(), localPath, new DownloadCallback(localPath, imageInfo));
        downloadingUrls.put(imageInfo.url, true);
    }

    /**
     * Null is ignored, and the entry is appended so existing indexes stay valid. A remote entry is
     * fetched now only if toFill is set or the slideshow is playing; otherwise resume fetches it.
     * With nothing shown it calls showNextImage at once, and a remote entry without a downloaded
     * file can't be chosen there, so the placeholder stays.
     */
    private void addImage(AnimatedImageViewSwitcher$ImageInfo imageInfo, boolean toFill) {
        if (imageInfo == null)
            return;

        imageInfos.add(imageInfo);

        if (imageInfo.getCategory() == AnimatedImageViewSwitcher$ImageCategory.RemoteUrl && remoteCachePolicy != null && imageDownloader != null) {
            if (toFill || !paused)
                downloadRemoteImage(imageInfo);
        }

        if (getCurrentIndex() == -1) {
            showNextImage();
        }
    }

    /**
     * Loads the placeholder straight away. It goes on screen now only when no entry is current;
     * clear and removeImage show it later.
     */
    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
        placeholderDrawable = switcherView.getContext().getResources().getDrawable(this.resourceId);
        if (getCurrentIndex() == -1)
            switcherView.showDrawable(placeholderDrawable, SwitcherAnimation$AnimationPattern.NoAnimation);
    }

    /**
     * Duplicates are found by reference against every entry's current drawable.
     */
    public void addDrawable(Drawable drawable) {
        for (int i = 0; i < imageInfos.size(); i++) {
            if (imageInfos.get(i).getDrawable() == drawable)
                return;
        }

        addImage(new AnimatedImageViewSwitcher$ImageInfo(drawable));
    }

    /**
     * Only another LocalFile entry with an equal path counts as a duplicate; a downloaded remote
     * entry with the same path does not.
     */
    public void addLocalFile(String path) {
        for (int i = 0; i < imageInfos.size(); i++) {
            if (imageInfos.get(i).getCategory() == AnimatedImageViewSwitcher$ImageCategory.LocalFile && !TextUtils.isEmpty(imageInfos.get(i).getLocalPath()) && imageInfos.get(i).getLocalPath().equals(path))
                return;
        }

        addImage(new AnimatedImageViewSwitcher$ImageInfo(path, true));
    }

    /**
     * Any entry with an equal url is a duplicate. toFillNow starts the download even while the
     * slideshow is paused.
     */
    public void addRemoteImage(String url, boolean toFillNow) {
        for (int i = 0; i < imageInfos.size(); i++) {
            if (TextUtils.isEmpty(imageInfos.get(i).getUrl()))
                continue;
            if (imageInfos.get(i).getUrl().equals(url))
                return;
        }

        addImage(new AnimatedImageViewSwitcher$ImageInfo(url, false), toFillNow);
    }

    /**
     * Only a Resource entry with the same id counts as a duplicate.
     */
    public void addResource(int id) {
        for (int i = 0; i < imageInfos.size(); i++) {
            if (imageInfos.get(i).getCategory() == AnimatedImageViewSwitcher$ImageCategory.Resource && imageInfos.get(i).getResourceId() == id)
                return;
        }

        addImage(new AnimatedImageViewSwitcher$ImageInfo(id));
    }

    /**
     * If the entry is on screen, the slideshow moves on first, and when nothing else can be shown
     * the placeholder appears and currentIndex goes to -1. Example: with entries A, B, C and B
     * current at 1, removing B switches to C at 2; the removal then shifts C to 1 and currentIndex
     * follows it.
     */
    private void removeImage(AnimatedImageViewSwitcher$ImageInfo imageInfo) {
        if (imageInfo == null)
            return;

        if (getCurrentIndex() != -1 && getImageInfos().get(getCurrentIndex()) == imageInfo) {
            showNextImage();
            // Falls back to the placeholder when no other image can be shown.
            if (getCurrentIndex() == -1 || getImageInfos().get(getCurrentIndex()) == imageInfo) {
                switcherView.showDrawable(placeholderDrawable, SwitcherAnimation$AnimationPattern.NoAnimation);
                currentIndex = -1;
            }
        }
        if (!TextUtils.isEmpty(imageInfo.getUrl()) && downloadingUrls.containsKey(imageInfo.getUrl())) {
            imageDownloader.cancel(imageInfo.getUrl());
            downloadingUrls.remove(imageInfo.getUrl());
        }

        // Indexes after the removed entry shift down by one, so currentIndex follows them.
        int removedIndex = imageInfos.indexOf(imageInfo);
        imageInfos.remove(imageInfo);
        if (removedIndex != -1 && removedIndex < currentIndex)
            currentIndex--;
    }

    /**
     * Removes the first entry whose current drawable is that object; with no match, removeImage
     * gets null and does nothing.
     */
    public void removeDrawable(Drawable drawable) {
        AnimatedImageViewSwitcher$ImageInfo r = null;

        for (int i = 0; i < imageInfos.size(); i++) {
            if (imageInfos.get(i).getDrawable() == drawable) {
                r = imageInfos.get(i);
                break;
            }
        }

        removeImage(r);
    }

    public void removeLocalFile(String path) {
        AnimatedImageViewSwitcher$ImageInfo r = null;

        for (int i = 0; i < imageInfos.size(); i++) {
            if (imageInfos.get(i).getCategory() == AnimatedImageViewSwitcher$ImageCategory.LocalFile && !TextUtils.isEmpty(imageInfos.get(i).getLocalPath()) && imageInfos.get(i).getLocalPath().equals(path)) {
                r = imageInfos.get(i);
                break;
            }
        }

        removeImage(r);
    }

    public AnimatedImageViewSwitcher$IRemoteImageCachePolicy getRemoteCachePolicy() {
        return remoteCachePolicy;
    }

    /**
     * Removes the first entry with an equal url; with no match, nothing changes.
     */
    public void removeRemoteImage(String url) {
        AnimatedImageViewSwitcher$ImageInfo r = null;

        for (int i = 0; i < imageInfos.size(); i++) {
            if (!TextUtils.isEmpty(imageInfos.get(i).getUrl()) && imageInfos.get(i).getUrl().equals(url)) {
                r = imageInfos.get(i);
                break;
            }
        }

        removeImage(r);
    }

    public void removeResource(int id) {
        AnimatedImageViewSwitcher$ImageInfo r = null;

        for (int i = 0; i < imageInfos.size(); i++) {
            if (imageInfos.get(i).getCategory() == AnimatedImageViewSwitcher$ImageCategory.Resource && imageInfos.get(i).getResourceId() == id) {
                r = imageInfos.get(i);
                break;
            }
        }

        removeImage(r);

    }

    public AnimatedImageViewSwitcher$IImageDownloader getImageDownloader() {
        return imageDownloader;
    }

    /**
     * This is the live list, not a copy. Policies read it, and changing it directly bypasses the
     * currentIndex bookkeeping done by removeImage.
     */
    public ArrayList<AnimatedImageViewSwitcher$ImageInfo> getImageInfos() {
        return imageInfos;
    }

    /**
     * Cancels downloads still in progress, empties the list and shows the placeholder. The paused
     * state and any posted SwitchTask are left as they are, so a pending task keeps checking for
     * new entries every delay.
     */
    public void clear() {
        for (AnimatedImageViewSwitcher$ImageInfo imageInfo : imageInfos) {
            if (!TextUtils.isEmpty(imageInfo.getUrl()) && downloadingUrls.containsKey(imageInfo.getUrl())) {
                imageDownloader.cancel(imageInfo.getUrl());
                downloadingUrls.remove(imageInfo.getUrl());
            }
        }

        imageInfos.clear();
        currentIndex = -1;
        switcherView.showDrawable(placeholderDrawable, SwitcherAnimation$AnimationPattern.NoAnimation);

    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Does nothing when the slideshow is already playing. Otherwise it starts downloads for the
     * remote entries and schedules a switch; a SwitchTask that is already posted keeps
     * scheduleNextSwitch from posting another.
     */
    public void resume() {
        if (!paused)
            return;

        paused = false;
        downloadAllRemote();
        scheduleNextSwitch();
    }

    /**
     * Only sets the flag. A SwitchTask that is already posted still runs, but it switches nothing
     * while an image is shown and posts no successor.
     */
    public void pause() {
        paused = true;
    }

    /**
     * Covers every remote entry, including ones that already have a file; startDownload skips only
     * urls still in progress.
     */
    private void downloadAllRemote() {
        for (AnimatedImageViewSwitcher$ImageInfo imageInfo : imageInfos) {
            if (imageInfo.getCategory() == AnimatedImageViewSwitcher$ImageCategory.RemoteUrl && remoteCachePolicy != null && imageDownloader != null) {
                downloadRemoteImage(imageInfo);
            }
        }
    }

    /**
     * Returns true when the entry has a drawable or now gets one. Resources load directly.
     * File-based kinds need a localPath, so a remote entry returns false before its download. The
     * bitmap cache is checked first by path, and a fresh decode is stored there. A Drawable entry
     * without a drawable and a failed decode both return false.
     */
    final boolean prepareDrawable(AnimatedImageViewSwitcher$ImageInfo imageInfo) {
        if (imageInfo.getDrawable() != null)
            return true;
        if (imageInfo.getCategory() == AnimatedImageViewSwitcher$ImageCategory.Resource) {
            imageInfo.drawable = switcherView.getContext().getResources().getDrawable(imageInfo.getResourceId());
            return true;
        } else if ((imageInfo.getCategory() == AnimatedImageViewSwitcher$ImageCategory.LocalFile || imageInfo.getCategory() == AnimatedImageViewSwitcher$ImageCategory.RemoteUrl) && !TextUtils.isEmpty(imageInfo.getLocalPath())) {
            Bitmap drawImage = null;

            if (bitmapCache != null)
                drawImage = bitmapCache.get(imageInfo.getLocalPath());

            if (drawImage == null)
                drawImage = CommonUtils.decodeBitmap(imageInfo.getLocalPath(), 0x10000, 0x10000);

            if (drawImage != null) {
                if (bitmapCache != null)
                    bitmapCache.put(imageInfo.getLocalPath(), drawImage);

                imageInfo.drawable =  new BitmapDrawable(drawImage);
                return true;
            }
        }
        return false;
    }
}
