/*
 * Maps a game id and resource names onto paths under one external-storage directory, and uses them
 * to find which resource versions of a game package are missing or corrupt by comparing each
 * file's MD5 hex digest with the expected one. Versions that fail the check are returned so they
 * can be downloaded. Downloads go through the application's shared download manager, keyed by
 * strings built from each item's local name. The same key is rebuilt later to cancel a running
 * package download, query it or rebind its listener. Loose resource files land directly in the
 * per-game directory, while a whole version is saved as a zip in the shared root.
 */
package com.xiaomi.channel.gift.utils;

import android.content.Context;
import android.os.Environment;

import com.base.log.MyLog;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.gift.datas.GiftGameResPackage;
import com.xiaomi.channel.gift.datas.GiftGameResPackage.GiftGameResData;
import com.xiaomi.channel.gift.datas.GiftGameResPackage.GiftGameResVersion;
import com.xiaomi.channel.network.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class GiftGameResManager {
    /**
     * Evaluated once at class initialisation, so the storage root is fixed for the life of the
     * process.
     */
    private static final String GIFT_GAME_CACHE_PATH = Environment.getExternalStorageDirectory() + "/miliao/game/res/";
    /**
     * Per-game directory: game id 7 gives ".../miliao/game/res/7/", and resource files are stored
     * flat inside it.
     */
    private static final String GIFT_GAME_PATH = GIFT_GAME_CACHE_PATH + "%d/";
    /**
     * Package zips sit in the shared root, not in the per-game directory, so a version whose local
     * name is "v2" downloads to ".../res/v2.zip".
     */
    private static final String GIFT_GAME_ZIP_PATH = GIFT_GAME_CACHE_PATH + "%s.zip";
    /**
     * Resources and versions use distinct key prefixes, so a resource and a version with the same
     * local name get separate download-manager entries.
     */
    private static final String GIFT_GAME_RES_DOWNLOAD_KEY = "gift_game_res_%s";
    private static final String GIFT_GAME_RES_VER_DOWNLOAD_KEY = "gift_game_res_ver_%s";
    
    /**
     * Created eagerly; every method here is static, so the instance holds no state.
     */
    private static GiftGameResManager sInstance = new GiftGameResManager();
    
    public static GiftGameResManager getInstance() {
        return sInstance;
    }

    public static String getGameResPath(int gameId) {
        String path = String.format(GIFT_GAME_PATH, gameId);
        return path;
    }

    public static String getGameResFilePath(int gameId,
            GiftGameResData res) {
        String path = getGameResPath(gameId) + res.localName();
        return path;
    }
    
    private static String getGameResDownloadKey(String localName) {
        String key = String.format(GIFT_GAME_RES_DOWNLOAD_KEY, localName);
        return key;
    }
    
    private static String getGameResVersionDownloadKey(String localName) {
        String key = String.format(GIFT_GAME_RES_VER_DOWNLOAD_KEY, localName);
        return key;
    }

    private static String getGamePackageZipPath(String localName) {
        String path = String.format(GIFT_GAME_ZIP_PATH, localName);
        return path;
    }

    public static boolean checkResFileAndMd5(int gameId,
            GiftGameResData resData) {
        boolean isValid = false;
        // Same path that getGameResFilePath builds and that downloadGameResData writes to.
        String file = getGameResPath(gameId) + resData.localName();
        try {
            File f = new File(file);
            // A missing file counts as invalid without being hashed.
            if (f.exists()) {
                String fileMg5 = getFileMD5String(f);
                // Case-sensitive comparison against the lowercase digest from toHexString, so the
                // expected md5 must be lowercase hex; a null digest throws here and the catch
                // leaves the result false.
                if (fileMg5.equals(resData.md5)) {
                    isValid = true;
                }
            }
        } catch (Exception ex) {
            MyLog.e(ex);
        }
        return isValid;
    }
    
    // 返回32位长的MD5字串
    public static String getFileMD5String(File file) throws IOException {
        // Closed in the finally block on both the success path and the error path.
        InputStream fis = null;
        try {
            fis = new FileInputStream(file);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int numRead = 0;
            // read returns -1 at end of stream, which ends the loop; each chunk of up to 1024
            // bytes is fed to the digest.
            while ((numRead = fis.read(buffer)) > 0) {
                md5.update(buffer, 0, numRead);
            }
            // The 16 digest bytes become 32 hex characters.
            return toHexString(md5.digest());
        } catch (Exception e) {
            MyLog.e(e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    MyLog.e(e);
                }
            }
        }
        return null;
    }
    
    private static final char[] HEX_DIGITS =
        {'0', '1', '2', '3', '4', '5', '6', '7',  
         '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'}; 

    /**
     * Each byte becomes two lowercase hex characters, high nibble first.
     */
    public static String toHexString(byte[] b) {  
        StringBuilder sb = new StringBuilder(b.length * 2);  
        for (int i = 0; i < b.length; i++) {  
            // Masking before the shift matters because Java bytes are signed: for 0xAB (-85), (b &
            // 0xf0) >>> 4 is 10 and b & 0x0f is 11, giving "ab", whereas shifting the raw negative
            // byte would give a negative index.
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);  
            sb.append(HEX_DIGITS[b[i] & 0x0f]);  
        }  
        return sb.toString();  
    }  

    /**
     * Returns versions in package order, and a null package gives an empty list. A version is
     * added once as soon as one of its files is missing or mismatched, because the inner loop
     * stops at the first bad file. A version with an empty resource list is never added.
     */
    public static List<GiftGameResVersion> checkResPackage(
            GiftGameResPackage gameResPackage) {
        List<GiftGameResVersion> needDownloadVers = new ArrayList<GiftGameResVersion>();
        if (gameResPackage != null) {
            List<GiftGameResVersion> verList = gameResPackage.gameVersionList;
            for (int k = 0; k < verList.size(); ++ k) {
                List<GiftGameResData> list = verList.get(k).gameResList;
                boolean needDownload = false;
                for (int i = 0; i < list.size(); ++ i) {
                    if (!checkResFileAndMd5(gameResPackage.gameId, list
                            .get(i))) {
                        needDownload = true;
                        break;
                    }
                }
                if (needDownload) {
                    needDownloadVers.add(verList.get(k));
                }
            }
        }
        return needDownloadVers;
    }

    /**
     * A plain file at the game path is deleted on its own. For a directory, its direct children
     * are deleted and then the directory itself; the results of delete are not checked.
     */
    public static void clearResPackage(GiftGameResPackage gameResPackage) {
        String path = getGameResPath(gameResPackage.gameId);
        try {
            File file = new File(path);  
            if (file.isFile()) {  
               file.delete();  
              return;  
            } 
            if (file.isDirectory()){  
                // listFiles returns null on an I/O error, which is handled the same way as an
                // empty directory.
                File[] childFiles = file.listFiles();  
                if (childFiles == null || childFiles.length == 0) {  
                    file.delete();  
                    return;  
                }
                for (int i = 0; i < childFiles.length; i++) {  
                    childFiles[i].delete();  
                }
                file.delete();
            }  
        } catch (Exception ex) {
            MyLog.e(ex);
        }
    }

    public static void downloadGameResData(Context context, int gameId,
            GiftGameResData gameResData,
            Utils.OnDownloadProgress downloadListener) {
        ChannelApplication.getDownloadManager().download(
                getGameResDownloadKey(gameResData.localName()), gameResData.url,
                getGameResFilePath(gameId, gameResData),
                downloadListener, true, true, true);
    }

    /**
     * Unlike downloadGameResData, exceptions raised while starting the download are logged and
     * swallowed here.
     */
    public static void downloadGameResPackage(Context context,
            GiftGameResVersion gameResVersion,
            Utils.OnDownloadProgress downloadListener) {
        try {
            ChannelApplication.getDownloadManager().download(
                    getGameResVersionDownloadKey(gameResVersion.localName()), gameResVersion.downloadUrl,
                    getGamePackageZipPath(gameResVersion.localName()),
                    downloadListener, true, true, true);
        } catch (Exception ex) {
            MyLog.e(ex);
        }
    }

    /**
     * Cancel, query and listener rebinding rebuild the key from the version's local name, so they
     * only reach a download that downloadGameResPackage started for that same version.
     */
    public static boolean cancelDownloadGameResPackage(Context context,
            GiftGameResVersion gameResVersion) {
        return ChannelApplication.getDownloadManager().removeDownload(
                getGameResVersionDownloadKey(gameResVersion.localName()));
    }

    public static boolean isGameResPackageDownloading(Context context,
            GiftGameResVersion gameResVersion) {
        return ChannelApplication.getDownloadManager().isResDownloading(
                getGameResVersionDownloadKey(gameResVersion.localName()));
    }

    public static void setDownloadListener(Context context, GiftGameResVersion gameResVersion,
            Utils.OnDownloadProgress onDownloadProgress) {
        ChannelApplication.getDownloadManager().setNewOnProgress(
                getGameResVersionDownloadKey(gameResVersion.localName()), onDownloadProgress);
    }
    
}
