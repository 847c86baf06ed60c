/*
 * Extracts zip archives into a directory, taken from a file path, an open ZipFile or an app asset.
 * Each non-directory entry name is joined onto the base path and checked by checkInside against
 * the canonical base. writeTo then creates parent directories and copies the bytes. unzipAll logs
 * a failing entry and goes on to the next, while unzipAsset stops and returns false.
 */
package com.xiaomi.channel.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.InputStreamEntity;

public class ZipUtils {

	private static final String TAG = ZipUtils.class.getSimpleName()
			+ "-zipdev";

	/**
	 * Errors opening or reading the archive are logged, not thrown, so the caller cannot tell
	 * success from failure.
	 */
	public static void unzipAll(String zipFilePath, String path) {
		try {
			ZipFile zipfile = new ZipFile(zipFilePath);
			unzipAll(zipfile, path);
			zipfile.close();
		} catch (Exception e) {
			Log.e(TAG, "zipFile exception ", e);
		}

	}
	
	/**
	 * Returns true only when every file entry is written and the stream closes without error.
	 */
	public static boolean unzipAsset(Context context, String assetsName, String path) {
		ZipInputStream zis = null;
		try {
			zis = new ZipInputStream(context.getAssets().open(assetsName));
			ZipEntry entry = null;        
			// Entries are read in sequence; writeTo reads the current entry's bytes straight from
			// zis.
			while ((entry = zis.getNextEntry()) != null) {
				if (!entry.isDirectory()) {
					String name = entry.getName();
					try {
						String target = String.format("%s/%s", path, name);
						checkInside(path, target);
						writeTo(zis, target);
					} catch (Exception e) {
						Log.e(TAG, "unzipAsset writeTo exception ", e);
						return false;
					}
				}
			}
			return true;
		} catch (IOException e) {
			Log.e(TAG, "unzipAsset exception ", e);
			return false;
		} finally {
			if (zis != null) {
				try {
					zis.close();
				} catch (Exception e) {
					Log.e(TAG,"close zipinputstream exception",e);
					// a failed close reports failure, overriding any result or exception
					return false;
				}
			}
		}
	}

	/**
	 * Directory entries are skipped; their folders are created by writeTo as parents of files.
	 */
	public static void unzipAll(ZipFile zipfile,
			String pathSystemIndependent) {
		Enumeration<ZipEntry> entries = (Enumeration<ZipEntry>) zipfile
				.entries();
		while (entries.hasMoreElements()) {
			ZipEntry entry = entries.nextElement();
			if (!entry.isDirectory()) {
				String name = entry.getName();
				try {
					String target = String.format("%s/%s", pathSystemIndependent, name);
					checkInside(pathSystemIndependent, target);
					writeTo(zipfile.getInputStream(entry), target);
				} catch (IOException e) {
					Log.e(TAG, "writeTo exception ", e);
				}
			}
		}

	}

	/**
	 * Canonical paths resolve ".." and symlinks: with base "/data/app", the entry "../etc/x"
	 * resolves to "/data/etc/x", which lacks the "/data/app/" prefix and throws.
	 */
	private static void checkInside(String baseDir, String filename)
			throws IOException {
		String base = new File(String.format("%s/", baseDir)).getCanonicalPath();
		// The trailing separator stops a sibling such as "/data/application" from passing the
		// prefix test for "/data/app".
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		String target = new File(filename).getCanonicalPath();
		if (!target.startsWith(base)) {
			throw new IOException("zip entry outside target directory: " + filename);
		}
	}

	public static void writeTo(InputStream instream, String filename)
			throws IOException {
		// 509 == 0775 (rwxrwxr-x)
		MiuiFileUtils.mkdirs(new File(filename).getParentFile(),
				509, -1, -1);
		// A length of -1 marks the size as unknown, so the entity copies until the stream ends.
		HttpEntity entity = new InputStreamEntity(new BufferedInputStream(instream), -1);
		OutputStream output = new BufferedOutputStream(new FileOutputStream(
				filename));
		try {
			entity.writeTo(output);
		} finally {
			// The output stream is closed even if writeTo throws.
			output.close();
		}
		// The file gets the extraction time, not the time stored in the zip entry.
		new File(filename).setLastModified(System.currentTimeMillis());
	}

}
