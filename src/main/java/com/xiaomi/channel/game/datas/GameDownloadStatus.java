/*
 * Holds one game's download record: download id, target path and progress, where -1 means failed.
 * The two checks combine a positive id, the completion test on that id and whether the local file
 * exists.
 */
package com.xiaomi.channel.game.datas;

import com.xiaomi.channel.util.GameUtils;

import java.io.File;

public class GameDownloadStatus {

	public long gameId;			// AppId
	public long downloadId;		// 下载ID
	public String apkHash;		// APK Md5
	public String localPath;	// 本地存储路径
	public String packageName;	// 包名
	public double downloadProgress; 	// 下载进度 -1 表示下载失败
	
	public GameDownloadStatus() {
		gameId = 0;
		downloadId = 0;
		downloadProgress = -1;
	}

	public boolean isDownloadCompleted() {
		return (downloadId > 0 && GameUtils.isDownloadCompleted(downloadId) && (new File(this.localPath)).exists());
	}
	
	public boolean isDownloading() {
		return (downloadId > 0 && !GameUtils.isDownloadCompleted(downloadId) && (new File(this.localPath)).exists());
	}
}
