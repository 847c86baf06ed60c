/*
 * Uploads a local file to a server and records the resource id and links the server returns. A
 * public uploadFullFile or uploadAvatarFullFile call can first send the file's SHA-1 digest, so
 * the server can answer without receiving bytes. Otherwise uploadFullFileImp either sends the
 * whole file in one request, or sends a first block (which returns a temporary id and hosting
 * server) followed by offset blocks. The last request of either path carries the CRC32, MIME type
 * and file name. A static map keeps the resume point per absolute path across instances, and a
 * static set stops two uploads of the same path from running at once; pause() and cancel() only
 * set flags that the loops check between requests.
 */
package com.xiaomi.channel.network;

import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;

import com.xiaomi.channel.commonutils.network.Network;

import com.xiaomi.channel.common.network.XMConstants;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.IOUtils;
import com.xiaomi.network.HttpHelper;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * this class is responsible for: uploading files supporting chunking.
 */
public class FileUploader {

	/**
	 * Avatar kinds; the selected value is sent as the "slave" parameter by checkAvatarDigest.
	 */
	public static final int MAIN_AVATAR = 0;
	public static final int NEXT_AVATAR = 1;
    private static final int MAX_RETRY_TIMES = 3;
    /**
     * Files above this size whose topic is not TO_TOPIC are sent with "to" switched to "raw" by
     * the 7-argument uploadFullFile.
     */
    public static final long LARGE_FILE_THREASHOLD = 1024 * 1024 * 2; // 文件大于2M，认为是大文件
    /**
     * Slice sizes in bytes: 131072 when Wi-Fi is connected at construction, 20480 otherwise.
     */
    public static final long MAX_SIZE_PER_SLICE_WIFI = 1024 * 128;
    public static final long MAX_SIZE_PER_SLICE_NON_WIFI = 1024 * 20;
    /**
     * Slice length used for both the first block and every later block; the resume offsets stored
     * in sFileUploadProgress are multiples of it.
     */
    private long MAX_SIZE_PER_SLICE = 1024 * 20;

    public static final String TO_TOPIC = "mib";
    
    public static final String UPLOAD_AVATAR_IMAGE = "ico";
    /**
     * Resume state keyed by absolute file path and shared by all instances; an entry survives a
     * pause or a retry-limit failure, and is removed on cancel, on a 404/CRC restart, or when a
     * sliced upload completes.
     */
    private static ConcurrentHashMap<String, DDXCData> sFileUploadProgress = new ConcurrentHashMap<String, DDXCData>();

    /**
     * Everything needed to continue a sliced upload: the server's temporary id, bytes already
     * accepted, and the hosting server and download URL returned by the first block.
     */
    private static class DDXCData {
    	String tempResId;
    	long uploadedLength;
    	String hostingServer;
    	String downloadUrl;
    }

    /**
     * Path of the file for which the first-block request already got an "err" answer during the
     * current uploadFullFileImp run, so the error toast is shown once and later attempts stop
     * early.
     */
    private String mFailFilePath;
	private int mAvatarType = NEXT_AVATAR;
	
	/**
	 * Set by setThumbInfo; only then does addLastBlockParameters request thumbnail sizes for image
	 * uploads.
	 */
	private boolean mIsOpenAppUpload = false;
    private final Context mContext;
    /**
     * Absolute paths with an upload in progress in any instance; add() returning false is how a
     * duplicate request is detected and ignored.
     */
    private static Set<String> sUploadingFiles = Collections.synchronizedSet(new HashSet<String>());
    private String mRealLink;
    private String hostingServer;
    private String downloadUrl;
    private String mResId;
    private String tempResId;
    private String mLink;
    private String mThubmLink;
    private String mThumbSmall1Link;
    private String mThumbSmall1;
    private String mThumbSmall2Link;
    private String mThumbSmall2;
    private String mMp3Link;
    private String mExtension;

    /**
     * Caller's listener, saved by uploadFullFileImp so the block methods can forward byte counts
     * to it.
     */
    private Utils.OnUploadProgress mUploadProgress;
    private String mTo;

    /**
     * Neither flag is ever cleared after being set, so a paused or canceled instance refuses every
     * further upload call.
     */
    private boolean mCanceled;
    private boolean mPaused;

    /**
     * Consecutive failures of the current block; MAX_RETRY_TIMES failures (3) end the upload.
     */
    private int mCurRetry = 0;
    /**
     * Set by uploadOtherBlock when the server rejects the temporary upload (a "404" result or a
     * CRC32 error); it makes uploadFullFile discard resume data and start once more from byte 0.
     */
    private boolean mPrivInvalidate = false;
   
    /**
     * @param topicType : 上传时作为 "to" 参数传给服务器
     */
    public FileUploader(Context contex, String topicType) {
        this.mContext = contex;
        this.mTo = topicType;
        this.mCanceled = false;
        this.mPaused = false;
        // The slice size is fixed from the connection type at construction and does not follow
        // later network changes.
        if (Network.isWIFIConnected(contex)) {
        	MAX_SIZE_PER_SLICE = MAX_SIZE_PER_SLICE_WIFI;
		}
    }

    /**
     * 上传头像
     * 
     * @param context
     * @param avatarType
     *            头像类型：主头像 还是 侧头像
     */
    public FileUploader(Context context, int avatarType) {
		// Avatar uploads use the "ico" topic, which tryAddToParam sends as "to".
		this(context, UPLOAD_AVATAR_IMAGE);
		this.mAvatarType = avatarType;
	}

    /**
     * 返回当前分片大小
     */
    public long getSliceSize(){
    	return MAX_SIZE_PER_SLICE;
    }
    
    /**
     * 设置分片大小
     */
    public void setSliceSize(long sliceSize){
    	// A new size also changes how resume offsets are rounded in uploadFullFile, because those
    	// offsets are counted in slices.
    	this.MAX_SIZE_PER_SLICE = sliceSize;
    }
    
    public String getHostingServer() {
        return hostingServer;
    }

    public String getRedId() {
        return mResId;
    }

    public String getTempResId() {
        return tempResId;
    }

    public String getExtension() {
        return mExtension;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getLink() {
        return mLink;
    }

    public String getRealLink() {
        return mRealLink;
    }

    public String getThumbLink() {
        return mThubmLink;
    }

    public String getThumbSmall1Link() {
        return mThumbSmall1Link;
    }

    public String getThumbSmall2Link() {
        return mThumbSmall2Link;
    }

    /**
     * 设置小图参数.
     * 
     * @param thumbSmall1
     *            , thumbSmall2, 分别为小图1和小图2
     */
    public void setThumbInfo(String thumbSmall1, String thumbSmall2) {
        // Calling this opts into thumbnail generation; the two values are both sent in "thumbsize"
        // and used as the "thumb_<value>" keys read from the server reply.
        this.mIsOpenAppUpload = true;
        mThumbSmall1 = thumbSmall1;
        mThumbSmall2 = thumbSmall2;
    }

    public boolean checkResult(String R) {
        // The server reports failure inside "R" as text starting with these codes; an R that is a
        // JSON object does not match, so it passes.
        boolean ret = !R.startsWith("404") && !R.startsWith("401");
        return ret;
    }

    public boolean checkDigest(File file, Utils.OnUploadProgress progress) {
        String filePath = file.getAbsolutePath();
        try {
            // Hashes the whole file; null or an empty hex string means there is nothing to ask the
            // server about, so the method reports false.
            byte[] digest = IOUtils.getFileSha1Digest(filePath);
            if (null == digest) {
                return false;
            }
            String hexDigest = XMStringUtils.getHexString(digest);
            if (TextUtils.isEmpty(hexDigest)) {
                return false;
            }

            List<NameValuePair> pair = new ArrayList<NameValuePair>();
            pair.add(new BasicNameValuePair("uuid", MLAccount.getInstance().getUUID()));
            pair.add(new BasicNameValuePair("d", hexDigest));
            // The account UUID is placed both in the URL template and in the "uuid" form field.
            String url = String.format(XMConstants.CHECK_FILE_DIGEST, MLAccount.getInstance().getUUID());
            String result = HttpHelper.httpRequest(GlobalData.app(), url, pair, new HttpV3PostProcessorMilink(),
                    true);

            if (TextUtils.isEmpty(result)) {
                return false;
            }

            JSONObject resultJson = new JSONObject(result);
            // Any status other than "ok" means the server does not already hold this content, and
            // the caller then uploads normally.
            if (!"ok".equalsIgnoreCase(resultJson.getString("S"))) {
                return false;
            }

            // getString returns the text of R even when R is an object, which lets checkResult
            // reject plain error codes before R is read as an object.
            String R = resultJson.getString("R");
            if (!checkResult(R)) {
                return false;
            }

            // A match fills the same result fields a completed upload would; the thumbnail keys
            // depend on the sizes given to setThumbInfo.
            JSONObject value = resultJson.getJSONObject("R");
            mResId = value.getString("resid");
            mLink = value.optString("link");
            mRealLink = value.optString("reallink");
            mThubmLink = value.optString("thumblink");
            mThumbSmall1Link = value.optString("thumb_" + mThumbSmall1);
            mThumbSmall2Link = value.optString("thumb_" + mThumbSmall2);
            mMp3Link = value.optString("link_mp3");
            // The raw response is kept; isUploaded() treats any non-empty value as success.
            mExtension = result;
            if (progress != null) {
                progress.onCompleted();
            }

            // Removes the path from the in-flight set, because a digest hit ends the upload
            // without going through uploadFullFile's own cleanup.
            sUploadingFiles.remove(filePath);
            return true;
        } catch (NoSuchAlgorithmException e) {
            MyLog.e(e);
        } catch (IOException e) {
            MyLog.e(e);
        } catch (JSONException e) {
            MyLog.e(e);
        }

        return false;
    }
    
    public boolean checkAvatarDigest(File file, Utils.OnUploadProgress progress) {
        String filePath = file.getAbsolutePath();
        try {
            byte[] digest = IOUtils.getFileSha1Digest(filePath);
            if (null == digest) {
                return false;
            }
            String hexDigest = XMStringUtils.getHexString(digest);
            if (TextUtils.isEmpty(hexDigest)) {
                return false;
            }

            List<NameValuePair> pair = new ArrayList<NameValuePair>();
            pair.add(new BasicNameValuePair("uuid", MLAccount.getInstance().getUUID()));
            pair.add(new BasicNameValuePair("d", hexDigest));
            // Unlike checkDigest, the avatar check says which avatar slot is meant.
            pair.add(new BasicNameValuePair("slave", String.valueOf(mAvatarType)));
            String url = String.format(XMConstants.CHECK_AVTAR_FILE_DIGEST, MLAccount.getInstance().getUUID());
            String result = HttpHelper.httpRequest(GlobalData.app(), url, pair, new HttpV3PostProcessorMilink(),
                    true);

            if (TextUtils.isEmpty(result)) {
                return false;
            }

            JSONObject resultJson = new JSONObject(result);
            if (!"ok".equalsIgnoreCase(resultJson.getString("S"))) {
                return false;
            }

            // For avatars R is plain text rather than an object; after the 404/401 check, it
            // becomes the real link and no other result field is set.
            String R = resultJson.getString("R");
            if (!checkResult(R)) {
                return false;
            }

            mRealLink = resultJson.getString("R");
            if (progress != null) {
                progress.onCompleted();
            }

            sUploadingFiles.remove(filePath);
            return true;
        } catch (NoSuchAlgorithmException e) {
            MyLog.e(e);
        } catch (IOException e) {
            MyLog.e(e);
        } catch (JSONException e) {
            MyLog.e(e);
        }

        return false;
    }

    public boolean uploadAvatarFullFile(String urlTail, String oldUrlTail, File file, String mimeType,
    		List<NameValuePair> params, Utils.OnUploadProgress progress, boolean checkSha1) {
    	// Digest first: if the server already knows the file, nothing is sent.
    	if (mCanceled) {
    		return false;
    	} else if (mPaused) {
            return false;
        } else if (checkSha1 && checkAvatarDigest(file, progress)) {
        	return true;
        } else if (!uploadFullFile(urlTail, oldUrlTail, file, mimeType, params, progress, checkSha1, null, 0, null, null)) {
            // 上传失败
            return false;
        }
    	// After the bytes are accepted, a second digest request produces the avatar link, so the
    	// return value depends on that lookup rather than on the upload response.
    	return checkAvatarDigest(file, progress);
    }
    
    public boolean uploadFullFile(String urlTail, String oldUrlTail, File file, String mimeType,
            List<NameValuePair> params, Utils.OnUploadProgress progress, boolean checkSha1) {
    	if (mCanceled) {
    		return false;
    	} else if (mPaused) {
            return false;
        } else if (checkSha1 && checkDigest(file, progress)) {
        	return true;
        } else {
            // Example: a 3 MB file under any topic except "mib" goes out with "to" set to "raw";
            // the change sticks to this instance for later calls.
            if (!TO_TOPIC.equals(this.mTo)) {
                if (file.length() > LARGE_FILE_THREASHOLD) {
                    this.mTo = "raw";
                }
            }
            // Passing null resume data means any entry already in sFileUploadProgress for this
            // path is reused as it is.
            if (!uploadFullFile(urlTail, oldUrlTail, file, mimeType, params, progress, checkSha1, null, 0, null, null)) {
                // 上传失败
                return false;
            }
        }

        return true;
    }

    public boolean uploadFullFile(String urlTail, String oldUrlTail, File file, String mimeType,
            List<NameValuePair> params, Utils.OnUploadProgress progress, boolean checkSha1, String tempResId,
            long uploadedLength, String hostingServer, String downloadUrl) {
        // Paths are compared in absolute form so that two File objects for the same file share
        // both static structures.
        String filePath = file.getAbsolutePath();
        boolean ret = false;
        if (mCanceled) {
            // Cancel forgets the resume point; pause below keeps it, so a later upload of the same
            // path can continue.
            sUploadingFiles.remove(filePath);
            sFileUploadProgress.remove(filePath);
        } else if (mPaused) {
            sUploadingFiles.remove(filePath);
        } else {
            // Caller-supplied resume data, for example from a persisted earlier attempt, overrides
            // any entry in the map.
            if (tempResId != null) {
            	DDXCData data;
            	if (!sFileUploadProgress.containsKey(filePath)) {
            		data = new DDXCData();
            		sFileUploadProgress.put(filePath, data);
            	} else {
            		data = sFileUploadProgress.get(filePath);
            	}
            	
            	// Backs off by one slice in case the last reported slice was incomplete. Example
            	// with 131072-byte slices: 300000 gives (2 - 1) × 131072 = 131072. Any value under
            	// one slice gives −131072, and the clamp below turns that into 0, which restarts
            	// from the first block.
            	data.uploadedLength = (uploadedLength / MAX_SIZE_PER_SLICE - 1) * MAX_SIZE_PER_SLICE;
            	if (data.uploadedLength < 0) {
            		data.uploadedLength = 0;
            	}
            	data.hostingServer = hostingServer;
            	data.tempResId = tempResId;
            	data.downloadUrl = downloadUrl;
            }
            
            // A second concurrent request for the same path returns false without touching the
            // upload already running.
            if (!sUploadingFiles.add(filePath)) {
                MyLog.w("uploading the file, ignore this request!");
            } else {
                ret = uploadFullFileImp(urlTail, oldUrlTail, file, mimeType, params, progress);
                // Only the server-side invalidation case gets a second full attempt. The resume
                // entry is dropped so uploadFullFileImp starts at offset 0, and the retry counter
                // and flag are reset so the new attempt has its full three tries.
                if (!ret && mPrivInvalidate) {
                    // 中间失败了，第一次请求就要从0开始
                    sFileUploadProgress.remove(filePath);
                    
                    if (mCanceled) {
                        sUploadingFiles.remove(filePath);
                        sFileUploadProgress.remove(filePath);
                        return false;
                    } else if (mPaused) {
                        sUploadingFiles.remove(filePath);
                        return false;
                    }

                    // mCurRetry carries over between uploadFullFileImp calls unless reset here or
                    // after a block succeeds.
                    mCurRetry = 0;
                    mPrivInvalidate = false;
                    
                    ret = uploadFullFileImp(urlTail, oldUrlTail, file, mimeType, params, progress);
                }
                
                // Whatever the outcome, the in-flight mark is released; a cancel that arrived
                // during the upload also drops the resume entry and forces a false result.
                if (mCanceled) {
                    sUploadingFiles.remove(filePath);
                    sFileUploadProgress.remove(filePath);
                    ret = false;
                } else {
                    sUploadingFiles.remove(filePath);
                }
            }
        }

        return ret;
    }

    private boolean uploadFullFileImp(String urlTail, String oldUrlTail, File file, String mimeType,
            List<NameValuePair> params, Utils.OnUploadProgress progress) {
    	// 开始新的上传则取消错误重置
        mFailFilePath = null;
    	
        // Saving the listener here lets the block methods, which do not take it as a parameter,
        // report progress.
        String filePath = file.getAbsolutePath();
        mUploadProgress = progress;
        // Files up to one slice in length take the single-request branch at the bottom.
        if (file.length() > MAX_SIZE_PER_SLICE) {
        	long uploadedSize = 0;

            MyLog.w("begin to upload file by silces, size=" + file.length());

            // A stored entry restores the server's temporary id and hosting server, which
            // uploadOtherBlock requires, plus the offset to continue from.
            if (sFileUploadProgress.containsKey(filePath)) {
            	DDXCData data = sFileUploadProgress.get(filePath);
                uploadedSize = data.uploadedLength;
                tempResId = data.tempResId;
                hostingServer = data.hostingServer;
                downloadUrl = data.downloadUrl;
            }

            // step 1: upload first block
            while (uploadedSize == 0) {
                // The first block covers bytes [0, slice) and returns the temporary id used by
                // every later block.
                boolean success = uploadFileFirstBlock(urlTail, file, mimeType, MAX_SIZE_PER_SLICE, false, params);
                if (!success) {
                	mCurRetry++;
                	MyLog.v("上传失败，开始第" + mCurRetry + "次重试");
                    // The third consecutive failure reports onFailed and stops; no resume entry is
                    // written at this stage, since nothing has been accepted yet.
                    if ((mCurRetry) >= MAX_RETRY_TIMES) {
                        MyLog.e("reach max retry times while trying uploading the first block");
                        if (null != mUploadProgress) {
                            mUploadProgress.onFailed();
                        }

                        return false;
                    } else if (mCanceled || mPaused) {
                    	return false;
                    }
                } else {
                	break;
                }
            }

            // Only a fresh first block advances the offset here; a resumed offset is already past
            // it.
            if (uploadedSize == 0) {
                uploadedSize += MAX_SIZE_PER_SLICE;
            }

            if (mCanceled || mPaused) {
                return false;
            }
            
            // step 2: upload others
            mCurRetry = 0;
            // The offset grows by whole slices and overshoots the file length after the last
            // block. Example: 307200 bytes with 131072-byte slices gives blocks [0,131072),
            // [131072,262144), [262144,307200), and then the offset is 393216, so a != test would
            // never end the loop.
            while (uploadedSize < file.length()) { // 判断条件不能用不等于号
                // The last block is cut at the file length and is the only one that carries st=2
                // and the final parameters.
                boolean isLastBlock = ((uploadedSize + MAX_SIZE_PER_SLICE) >= file.length());
                long end = !isLastBlock ? (uploadedSize + MAX_SIZE_PER_SLICE) : file.length();

                MyLog.v("开始尝试上传第" + uploadedSize / MAX_SIZE_PER_SLICE + "块");
                // 如果上传失败则重新循环上传
                while (!uploadOtherBlock(oldUrlTail, file, mimeType, uploadedSize, end, isLastBlock, params)) {
                    // check if we need to start from beginning.
                    if (mPrivInvalidate) {
                        // The server discarded the temporary upload, so retrying this block cannot
                        // work; control returns to uploadFullFile, which restarts from zero.
                        return false;
                    }
                    // retry. return up to reach max retry times
                    mCurRetry++;
                    MyLog.v("上传失败，开始第" + mCurRetry + "次重试");
                    // On the third failure the current offset is saved as the resume point, so a
                    // later call continues with this block instead of the whole file.
                    if ((mCurRetry) >= MAX_RETRY_TIMES) {
                        MyLog.e("reach max retry times while trying uploading the block "
                                + (uploadedSize / MAX_SIZE_PER_SLICE));
                        DDXCData data;
                        if (!sFileUploadProgress.containsKey(file.getAbsolutePath())) {
                    		data = new DDXCData();
                    		sFileUploadProgress.put(file.getAbsolutePath(), data);
                    	} else {
                    		data = sFileUploadProgress.get(file.getAbsolutePath());
                    	}
                    	
                    	// The stored value is the start of the failed block; uploadFullFile's
                    	// rounding only applies to offsets that callers pass in.
                    	data.uploadedLength = uploadedSize;
                    	data.hostingServer = hostingServer;
                    	data.tempResId = tempResId;
                    	data.downloadUrl = downloadUrl;

                        if (null != mUploadProgress) {
                            mUploadProgress.onFailed();
                        }

                        return false;
                    } else if (mCanceled || mPaused) {
                    	return false;
                    }
                }

                mCurRetry = 0;
                // The retry count is reset per block, so each block gets its own three attempts.
                uploadedSize += MAX_SIZE_PER_SLICE;
                if (mCanceled || mPaused) {
                    return false;
                }
            }

            // Removing the entry on success keeps a later upload of the same path from resuming
            // into a finished temporary id.
            sFileUploadProgress.remove(file.getAbsolutePath());

            if (null != mUploadProgress) {
                mUploadProgress.onCompleted();
            }

            return true;
        } else {
            MyLog.v("文件大小小于20k，不作分片");
            // When the caller supplied a list, that list itself gets the added "to", crc32, mt, fn
            // and thumbsize parameters.
            if (params == null) {
                params = new ArrayList<NameValuePair>();
            }
            // The CRC32 can only fail to compute on an I/O error; that counts as a failed upload
            // and onFailed is reported.
            if (!addLastBlockParameters(file, mimeType, params)) {
                if (null != mUploadProgress) {
                    mUploadProgress.onFailed();
                }

                return false;
            }

            // One request with end equal to the file length and st=2 sends the whole file and
            // receives the final resource fields.
            boolean ret = uploadFileFirstBlock(urlTail, file, mimeType, file.length(), true, params);
            if (null != mUploadProgress) {
                if (ret) {
                    mUploadProgress.onCompleted();
                } else {
                    mUploadProgress.onFailed();
                }
            }

            return ret;
        }
    }

    public boolean uploadFileFirstBlock(String urlTail, File file, String mimeType, long end, boolean isLastBlock,
            List<NameValuePair> params) {
        // The caller's list is copied so the first-block parameters do not leak into the list
        // reused for later blocks.
        List<NameValuePair> curParams = new ArrayList<NameValuePair>();
        if (params != null) {
            for (NameValuePair onePair : params) {
                curParams.add(new BasicNameValuePair(onePair.getName(), onePair.getValue()));
            }
        }

        // tryAddToParam does not add a second "to" if one is already present, such as after
        // addLastBlockParameters.
        tryAddToParam(curParams);
        // "st" marks the request stage: 2 when this request completes the file, 1 when more blocks
        // will follow.
        curParams.add(new BasicNameValuePair("st", isLastBlock ? "2" : "1"));
        curParams.add(new BasicNameValuePair("uuid", MLAccount.getInstance().getUUID()));
        // The total file size is sent even though this request carries only bytes [0, end).
        curParams.add(new BasicNameValuePair("fs", String.valueOf(file.length())));
        // Utils.prepareParameters can refuse to continue; that counts as a failed attempt for the
        // retry loop.
        if (!Utils.prepareParameters(mContext, curParams)) {
            MyLog.w("cancel uploadFileFirstBlock while prepareParameter failed");
            return false;
        }

        Uri uri = Uri.parse(urlTail);
        Uri.Builder builder = uri.buildUpon();
        for (NameValuePair p : curParams) {
            builder.appendQueryParameter(p.getName(), p.getValue());
        }

        String result = null;
        Utils.OnUploadProgress prog = null;
        try {
            if (null != mUploadProgress) {
                // The wrapper forwards only start and byte counts; completion and failure are
                // reported by uploadFullFileImp, which knows whether more blocks remain.
                prog = new Utils.OnUploadProgress() {
                    @Override
                    public void onUploaded(long uploadedLength) {
                        mUploadProgress.onUploaded(uploadedLength);
                    }

                    @Override
                    public void onStart() {
                        mUploadProgress.onStart();
                    }

                    @Override
                    public void onFailed() {
                    }

                    @Override
                    public void onCompleted() {
                    }
                };
            }
            // An IOException leaves result null, which falls through to the false return and a
            // retry.
            result = Utils.uploadMediaFile(mContext, builder.toString(), file, 0, end, "uploadfile0", prog);
        } catch (IOException e) {
        }

        MyLog.v("上传文件结果： " + end + "," + result);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                if ("ok".equalsIgnoreCase(obj.getString("S"))) {
                    JSONObject jobj = obj.getJSONObject("R");
                    // An intermediate block returns the temporary id, download URL and hosting
                    // server that uploadOtherBlock must send back; a single-request upload returns
                    // the final resource fields instead.
                    if (!isLastBlock) {
                        tempResId = jobj.getString("tmpid");
                        downloadUrl = jobj.getString("down.url");
                        hostingServer = jobj.getString("_hostingserver");
                    } else {
                        mResId = jobj.optString("resid");
                        mLink = jobj.optString("link");
                        mRealLink = jobj.optString("reallink");
                        mThubmLink = jobj.optString("thumblink");
                        mThumbSmall1Link = jobj.optString("thumb_" + mThumbSmall1);
                        mThumbSmall2Link = jobj.optString("thumb_" + mThumbSmall2);
                        mMp3Link = jobj.optString("link_mp3");
                        mExtension = result;
                    }

                    return true;
                } else if ("err".equalsIgnoreCase(obj.getString("S"))) {
                    //判断当前文件是否已经上传过错误，如果没有再重新尝试一次
                    if (!TextUtils.isEmpty(mFailFilePath) && file.getAbsolutePath().equals(mFailFilePath)) {
                        MyLog.w("cancel uploadFileFirstBlock while server result err");
                        return false;
                    }
                    // The first "err" reply for this file in a run is remembered, and a toast is
                    // shown for the codes below. The retry loop then tries again, and a second
                    // "err" returns at once without another toast.
                    mFailFilePath = file.getAbsolutePath();
                    // Only these three R values map to a user message; other errors are only
                    // logged.
                    String error = obj.optString("R");
                    if ("507".equalsIgnoreCase(error)) {
                    	CommonUtils.showGlobalToast(mContext.getString(R.string.upload_error_507), 0);
                    } else if ("501".equalsIgnoreCase(error)) {
                    	CommonUtils.showGlobalToast(mContext.getString(R.string.upload_error_501), 0);
                    } else if ("400: E_OVER_LIMIT_SIZE".equalsIgnoreCase(error)) {
                    	CommonUtils.showGlobalToast(mContext.getString(R.string.upload_error_400_oversize), 0);
                    }
                    MyLog.w("cancel uploadFileFirstBlock while server result err and R :" + error);
                }
            } catch (JSONException e) {
                MyLog.e("upload json error", e);
            } catch (Exception e) {
                MyLog.e("upload json error", e);
            }
        }

        return false;
    }

    public boolean uploadOtherBlock(String urlTail, File file, String mimeType, final long start, final long end,
            boolean isLastBlock, List<NameValuePair> params) {
        // Offset 0 always belongs to uploadFileFirstBlock, since only that request creates the
        // temporary upload.
        if (start == 0) {
            throw new UnsupportedOperationException("the " + start + " should not be zero.");
        }

        // These fields come from a successful first block or from a restored resume entry; without
        // them the server cannot attach the bytes.
        if (TextUtils.isEmpty(tempResId) || TextUtils.isEmpty(hostingServer)) {
            throw new IllegalStateException("the first block is not uploaded yet. blockStart: " + start);
        }

        List<NameValuePair> curParams = new ArrayList<NameValuePair>();
        if (params != null) {
            for (NameValuePair onePair : params) {
                curParams.add(new BasicNameValuePair(onePair.getName(), onePair.getValue()));
            }
        }

        curParams.add(new BasicNameValuePair("uuid", MLAccount.getInstance().getUUID()));
        curParams.add(new BasicNameValuePair("tmpid", tempResId));
        curParams.add(new BasicNameValuePair("_hostingserver", hostingServer));
        // The server places this block at the given byte offset within the temporary upload.
        curParams.add(new BasicNameValuePair("offset", String.valueOf(start)));
        curParams.add(new BasicNameValuePair("st", isLastBlock ? "2" : "1"));

        // Only the final block carries the checksum and file metadata, so the server can verify
        // the assembled file.
        if (isLastBlock) {
            if (!addLastBlockParameters(file, mimeType, curParams)) {
                return false;
            }
        }

        if (!Utils.prepareParameters(mContext, curParams)) {
            return false;
        }

        Uri uri = Uri.parse(urlTail);
        Uri.Builder builder = uri.buildUpon();
        for (NameValuePair p : curParams) {
            builder.appendQueryParameter(p.getName(), p.getValue());
        }

        String result = null;
        Utils.OnUploadProgress prog = null;
        try {
            if (null != mUploadProgress) {
                prog = new Utils.OnUploadProgress() {
                    @Override
                    public void onUploaded(long uploadedLength) {
                        // Counts are shifted by the block start, so the listener sees progress
                        // across the whole file rather than within this block.
                        mUploadProgress.onUploaded(start + uploadedLength);
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFailed() {
                    }

                    @Override
                    public void onCompleted() {
                    }
                };
            }
            result = Utils.uploadMediaFile(mContext, builder.toString(), file, start, end, "uploadfile0", prog);
        } catch (IOException e) {
        }
        // An empty or missing response, including one caused by an IOException, is a plain failure
        // that the caller may retry.
        if (TextUtils.isEmpty(result)) {
            return false;
        }

        try {
            JSONObject obj = new JSONObject(result);
            if ("ok".equalsIgnoreCase(obj.getString("S"))) {
                // Intermediate blocks need nothing from the reply; only the last one returns the
                // resource fields.
                if (!isLastBlock) {
                    return true;
                } else {
                    JSONObject jobj = obj.getJSONObject("R");
                    mResId = jobj.optString("resid");
                    mLink = jobj.getString("link");
                    mRealLink = jobj.optString("reallink");
                    mThubmLink = jobj.optString("thumblink");
                    mThumbSmall1Link = jobj.optString("thumb_" + mThumbSmall1);
                    mThumbSmall2Link = jobj.optString("thumb_" + mThumbSmall2);
                    mMp3Link = jobj.optString("link_mp3");
                    mExtension = result;
                    return true;
                }
            } else if ("Err".equalsIgnoreCase(obj.getString("S"))) {
                // These two errors mean the temporary upload cannot be continued. They set
                // mPrivInvalidate, and the retry loop returns without further attempts; all other
                // errors are retried.
                String R = obj.getString("R");
                if ("404".equals(R)) {
                    mPrivInvalidate = true;
                    MyLog.e("uploadOtherBlock 404, need reupload");
                } else if (!TextUtils.isEmpty(R) && R.contains("E_INVALID_CRC32")) {
                    mPrivInvalidate = true;
                    MyLog.e("uploadOtherBlock E_INVALID_CRC32, need reupload");
                }
            }
        } catch (JSONException e) {
        }

        return false;
    }

    private boolean addLastBlockParameters(File file, String mimeType, List<NameValuePair> params) {
        tryAddToParam(params);
        try {
            // The checksum covers the whole file, not just the last block.
            int crc32 = CommonUtils.getCheckSumCRC32(file);
            params.add(new BasicNameValuePair("crc32", String.valueOf(crc32)));
        } catch (IOException e) {
            return false;
        }

        params.add(new BasicNameValuePair("mt", mimeType));
        params.add(new BasicNameValuePair("fn", file.getName()));
        // Thumbnail sizes are only requested for image MIME types after setThumbInfo. Example:
        // sizes "120" and "240" are sent as "120,240"; if only one is set, it is sent alone.
        if (mIsOpenAppUpload && mimeType.contains("image")) {
            String thumbSize = null;
            if (!TextUtils.isEmpty(mThumbSmall1)) {
                thumbSize = mThumbSmall1;
            }
            if (!TextUtils.isEmpty(mThumbSmall2)) {
                thumbSize = TextUtils.isEmpty(thumbSize) ? mThumbSmall2 : thumbSize + "," + mThumbSmall2;
            }
            if (!TextUtils.isEmpty(thumbSize)) {
                params.add(new BasicNameValuePair("thumbsize", thumbSize));
            }
        }

        return true;
    }

    private void tryAddToParam(List<NameValuePair> params) {
        // don't forget to append the 'to' parameter.
        boolean needTo = false;
        // An empty topic adds nothing; otherwise "to" is added only when the list does not already
        // contain one.
        if (!TextUtils.isEmpty(this.mTo)) {
            needTo = true;
            for (NameValuePair pair : params) {
                if ("to".equals(pair.getName())) {
                    needTo = false;
                    break;
                }
            }
        }

        if (needTo) {
            params.add(new BasicNameValuePair("to", mTo));
        }
    }

    public String getmMp3Link() {
        return mMp3Link;
    }

    public boolean isUploaded() {
        // Set by digest matches and by the final upload response; avatar digest matches do not set
        // it.
        return !TextUtils.isEmpty(mExtension);
    }

    public void pause() {
        // Takes effect at the next flag check between requests; a request already sending is not
        // interrupted.
        this.mPaused = true;
    }

    public void cancel() {
        // Unlike pause, a cancel also removes the stored resume point when uploadFullFile sees it.
        this.mCanceled = true;
    }
}
