/*
 * Builds per-game folder, file and zip paths under one external-storage cache root, checks files
 * already on disk against expected MD5 hashes, and starts, cancels or queries downloads through
 * the application's shared download manager. checkResPackage walks every version of a package and,
 * through checkResFileAndMd5, getFileMD5String and toHexString, collects the versions that still
 * need fetching. Each path built from a local name is tested with isInsideFolder before it is read
 * or handed to the downloader. Downloads are identified by keys formatted from the local name, so
 * starting, cancelling, polling and swapping the listener for one version must all use the same
 * name.
 */
package com.xiaomi.channel.manager;

import android.content.Context;
import android.os.Environment;

import com.base.app.GlobalData;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.common.network.Utils;
import com.base.log.MyLog;
import com.xiaomi.channel.gift.datas.GiftGameResPackage;
import com.xiaomi.channel.gift.datas.GiftGameResPackage.GiftGameResData;
import com.xiaomi.channel.gift.datas.GiftGameResPackage.GiftGameResVersion;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class GiftGameResManager {
	
	private static final String GIFT_GAME_RES_DOWNLOAD_KEY = "gift_game_res_%s";
	private static final String GIFT_GAME_RES_VER_DOWNLOAD_KEY = "gift_game_res_ver_%s";
	
	/**
	 * Resolved once when the class loads; for game 12 the game folder is this root plus "12/", and
	 * a version named v1 is zipped to this root plus "v1.zip".
	 */
	private static final String GIFT_GAME_CACHE_PATH = Environment.getExternalStorageDirectory() + "/miliao/game/res/";
	private static final String GIFT_GAME_PATH = GIFT_GAME_CACHE_PATH + "%d/";
	private static final String GIFT_GAME_ZIP_PATH = GIFT_GAME_CACHE_PATH + "%s.zip";
	
	private static GiftGameResManager sInstance = new GiftGameResManager();
	
	public static GiftGameResManager getInstance() {
		return sInstance;
	}
	
	public static String getGameResPath(int gameID) {
		return String.format(GIFT_GAME_PATH, gameID);
	}
	
	public static String getGameResFilePath(int gameID, GiftGameResData resData) {
		return getGameResPath(gameID) + resData.localName();
	}
	
	/**
	 * Resource keys and version keys use different prefixes, so a resource and a version sharing a
	 * local name never share a download entry.
	 */
	private static String getGameResDownloadKey(String localName) {
		return String.format(GIFT_GAME_RES_DOWNLOAD_KEY, localName);
	}
	
	private static String getGameResVersionDownloadKey(String localName) {
		return String.format(GIFT_GAME_RES_VER_DOWNLOAD_KEY, localName);
	}
	
	private static String getGamePackageZipPath(String localName) {
		return String.format(GIFT_GAME_ZIP_PATH, localName);
	}
	
	/**
	 * Both sides are canonicalised, which resolves ".." and symbolic links, and the folder gets a
	 * trailing separator so ".../res/123/x" is not taken as inside ".../res/12/". For example
	 * ".../res/12/../13/a" becomes ".../res/13/a" and fails the prefix test; any IOException also
	 * gives false.
	 */
	private static boolean isInsideFolder(String path, String folder) {
		try {
			String base = new File(folder).getCanonicalPath() + File.separator;
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			MyLog.e(e);
			return false;
		}
	}
	
	/**
	 * True only when the file lies inside the game folder, exists, and its lowercase hex MD5
	 * equals resData.md5 exactly; a null hash from getFileMD5String throws inside the try and also
	 * ends as false.
	 */
	public static boolean checkResFileAndMd5(int gameID, GiftGameResData resData) {
		boolean bResult = false;
		String resPath = getGameResPath(gameID) + resData.localName();
		try {
			File f = new File(resPath);
			if(isInsideFolder(resPath, getGameResPath(gameID)) && f.exists()) {
				String fileMd5 = getFileMD5String(f);
				if (fileMd5.equals(resData.md5)) {
					bResult = true;
				}
			}
		} catch(Exception e) {
			MyLog.e(e);
		}
		
		return bResult;
	}
	
	/**
	 * Hashes the file in 1024-byte chunks; despite the throws clause, errors from opening, reading
	 * or digesting are logged and null is returned instead.
	 */
	public static String getFileMD5String(File file) throws IOException {
		String md5 = null;
		byte[] buffer = new byte[1024];
		int numRead = 0;
		InputStream fis = null;
		try {
			fis = new FileInputStream(file);
			MessageDigest md5Digest = MessageDigest.getInstance("MD5");
			while ((numRead = fis.read(buffer)) > 0) {
				md5Digest.update(buffer, 0, numRead);
			}
			md5 = toHexString(md5Digest.digest());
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
		return md5;
	}
	
	private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Writes two lowercase hex digits per byte, high nibble first; masking with 0xf0 before the
	 * unsigned shift keeps negative bytes in range, so (byte) 0xF0 gives indexes 15 and 0, that is
	 * "f0".
	 */
	public static String toHexString(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[b[i] & 0x0f]);
		}
		return sb.toString();
	}
	
	/**
	 * Versions come back in package order, each added at most once because the inner loop breaks
	 * at its first failing file; a version with an empty file list is never added, and a null
	 * package yields an empty list.
	 */
	public static List<GiftGameResVersion> checkResPackage(GiftGameResPackage gameResPackage) {
		List<GiftGameResVersion> needDownloadVers = new ArrayList<GiftGameResVersion>();
		if (gameResPackage != null) {
			List<GiftGameResVersion> verList = gameResPackage.gameVersionList;
			for (int k=0; k<verList.size(); ++k) {
				List<GiftGameResData> list = verList.get(k).gameResList;
				for (int i=0; i<list.size(); ++i) {
					if (!checkResFileAndMd5(gameResPackage.gameId, list.get(i))) {
						needDownloadVers.add(verList.get(k));
						break;
					}
				}
			}
		}
		return needDownloadVers;
	}
	
	/**
	 * Deletes only the direct children of the game folder and then the folder itself; the results
	 * of delete are not checked and exceptions are only logged.
	 */
	public static void clearResPackage(GiftGameResPackage gameResPackage) {
		String path = GiftGameResManager.getGameResPath(gameResPackage.gameId);
		try {
			File file = new File(path);
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] childFiles = file.listFiles();
				if (childFiles == null || childFiles.length == 0) {
					file.delete();
				} else {
					for (int i = 0; i < childFiles.length; i++) {
						childFiles[i].delete();
					}
					file.delete();
				}
			}
		} catch (Exception e) {
			MyLog.e(e);
		}
	}
	
	/**
	 * A local name resolving outside the game folder makes onFailed run synchronously and queues
	 * nothing; otherwise the file downloads straight to its final path.
	 */
	public static void downloadGameResData(Context context, int gameId, GiftGameResData gameResData, Utils.OnDownloadProgress downloadListener) {
		String filePath = getGameResFilePath(gameId, gameResData);
		if (!isInsideFolder(filePath, getGameResPath(gameId))) {
			if (downloadListener != null) {
				downloadListener.onFailed();
			}
			return;
		}
		ChannelApplication.getDownloadManager().download(getGameResDownloadKey(gameResData.localName()), gameResData.url, filePath, downloadListener, true, true, true);
	}
	
	/**
	 * The zip goes to the cache root rather than the game folder, and unpacking is left to the
	 * listener; an exception here is only logged, with no listener callback.
	 */
	public static void downloadGameResPackage(Context context, GiftGameResVersion gameResVersion, Utils.OnDownloadProgress downloadListener) {
		try {
			String zipPath = getGamePackageZipPath(gameResVersion.localName());
			if (!isInsideFolder(zipPath, GIFT_GAME_CACHE_PATH)) {
				if (downloadListener != null) {
					downloadListener.onFailed();
				}
				return;
			}
			ChannelApplication.getDownloadManager().download(getGameResVersionDownloadKey(gameResVersion.localName()), gameResVersion.downloadUrl, zipPath , downloadListener, true, true, true);
		} catch(Exception e) {
            MyLog.e(e);
        }
	}
	
	/**
	 * Uses the version key, so this acts on the version's zip download and not on single resource
	 * downloads.
	 */
	public static boolean cancelDownloadGameResPackage(Context context, GiftGameResVersion gameResVersion) {
		return ChannelApplication.getDownloadManager().removeDownload(getGameResVersionDownloadKey(gameResVersion.localName()));
	}
	
	public static boolean isGameResPackageDownloading(Context context, GiftGameResVersion gameResVersion) {
		return ChannelApplication.getDownloadManager().isResDownloading(getGameResVersionDownloadKey(gameResVersion.localName()));
	}
	
	public static void setDownloadListener(Context context, GiftGameResVersion gameResVersion, Utils.OnDownloadProgress onDownloadProgress) {
		ChannelApplication.getDownloadManager().setNewOnProgress(getGameResVersionDownloadKey(gameResVersion.localName()), onDownloadProgress);
	}
}
