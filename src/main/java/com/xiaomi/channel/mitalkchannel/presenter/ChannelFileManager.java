/*
 * Caches protobuf replies in the app cache directory, one file per locale plus key. Each file
 * holds one length-prefixed record: writeByteToFile writes a varint32 length and then the bytes,
 * replacing any earlier content, and readByteFromFile reads records until it finds a non-empty
 * one. The channel helpers build paths with getFilePath, parse the bytes into GetHomepageListRsp
 * or GetChannelsRsp, and wrap them in model objects. I/O and parse errors are logged and turn into
 * null or a skipped write rather than thrown exceptions.
 */
package com.xiaomi.channel.mitalkchannel.presenter;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.locale.LocaleUtils;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.xiaomi.channel.mitalkchannel.HPTemplateFactory;
import com.xiaomi.channel.mitalkchannel.model.ChannelListRsp;
import com.xiaomi.channel.mitalkchannel.model.HomePageRsp;
import com.xiaomi.channel.proto.MiTalkChannel.GetChannelsRsp;
import com.xiaomi.channel.proto.MiTalkChannel.GetHomepageListRsp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ChannelFileManager {
    private static final String TAG = "ChannelFileManager";

    // 频道内文件，频道id拼接
    public static final String CHANNEL_CONTENT_FILE = "channel_content_file_v4_%s_%s.dat";
    // 频道列表文件
    public static final String CHANNEL_LOCALE_FILE = "channel_locale_file_v4_%s.dat";
    /**
     * The second specifier here is %d, so the value passed after the locale must be an integer
     * type, or String.format throws.
     */
    public static final String DISCOVER_PPL_PAGE_0_FILE = "discover_fast_chat_page0_file_%s_%d.dat";
    public static final String CHANNEL_CATEGORY_VIDEO_FILE = "channel_category_video_file_%s.dat";
    public static final String CHANNEL_CATEGORY_VIDEO_RANK = "channel_category_video_rank_%s.dat";

    public static final String CHANNEL_CATEGORY_COMIC_FILE = "channel_category_comic_file_%s.dat";
    public static final String CHANNEL_CATEGORY_COMIC_RANK = "channel_category_comic_rank_%s.dat";


    /**
     * 获取缓存文件地址
     *
     * @param noLanguageParam 仅用来拼接fileName的参数，不用语言地区
     */
    public static String getFilePath(String fileName, Object... noLanguageParam) {
        // A null varargs array counts as no values, so only the locale is formatted in.
        int size = noLanguageParam == null ? 0 : noLanguageParam.length;
        Object[] locales = new Object[size + 1];
        locales[0] = LocaleUtils.getLocale().toString();
        for (int i = 0; i < size; i++) {
            locales[i + 1] = noLanguageParam[i];
        }
        return GlobalData.getApplication().getCacheDir() + "/"
                + String.format(fileName, locales);
    }

    @WorkerThread
    public static byte[] readByteFromFile(String path) {
        MyLog.debugWithTag(TAG, "readByteFromFile   filePath:" + path);
        File file = TextUtils.isEmpty(path) ? null : new File(path);
        if (file != null && file.exists()) {
            FileInputStream input = null;
            byte[] result=null;
            try {
                input = new FileInputStream(file);
                CodedInputStream coded = CodedInputStream.newInstance(input);
                while (!coded.isAtEnd()) {
                    int size = coded.readRawVarint32();
                    MyLog.verbose("getChannelShowListFromFile size=" + size);
                    // Each record is a varint32 length followed by that many bytes, the same
                    // layout writeByteToFile produces.
                    result = coded.readRawBytes(size);
                    if (result != null && result.length > 0) {
                        break;
                    }
                }
                return result;
            } catch (Exception e) {
                MyLog.logThrowable(e);
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception e) {
                        MyLog.logThrowable(e);
                    }
                }
            }
            // Reached only after an exception, so this returns whatever had been read before the
            // failure, possibly null.
            return result;
        }
        return null;
    }

    @WorkerThread
    public static void writeByteToFile(String path, byte[] b) {
        // Null or empty data returns early without touching the file, so an existing cache stays
        // in place.
        if (b == null || b.length == 0) {
            MyLog.debugWithTag(TAG, "bytes empty");
            return;
        }
        MyLog.debugWithTag(TAG, "writeByteToFile  filePath:" + path);
        FileOutputStream stream = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
            // Append is false, so each write replaces the whole file with one new record.
            stream = new FileOutputStream(file, false);
            CodedOutputStream output = CodedOutputStream.newInstance(stream);
            output.writeRawVarint32(b.length);
            output.writeRawBytes(b);
            // CodedOutputStream buffers internally, so without this flush the bytes might never
            // reach the file stream before it is closed.
            output.flush();
            MyLog.debugWithTag(TAG, "writeCacheChannelFile write success!");
        } catch (Exception e) {
            MyLog.logThrowable(e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    MyLog.logThrowable(e);
                }
            }
        }
    }

    /**
     * Like the list methods below, this write is synchronized on the class;
     * readChannelModelRspFromFile is not.
     */
    public static synchronized void writeChannelModelRspToFile(long channelId, byte[] bytes) {
        writeByteToFile(getFilePath(CHANNEL_CONTENT_FILE, String.valueOf(channelId)), bytes);
    }

    /**
     * Returns null when there is no cache file or when parsing or processing throws.
     */
    public static HomePageRsp readChannelModelRspFromFile(long channelId) {
        try {
            byte[] bytes = readByteFromFile(getFilePath(CHANNEL_CONTENT_FILE, String.valueOf(channelId)));
            if (bytes == null) {
                return null;
            }
            GetHomepageListRsp rsp = GetHomepageListRsp.parseFrom(bytes);
            return rsp == null ? null : HPTemplateFactory.processRsp(rsp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Any exception, including a failed parse of the cached bytes, makes this return null.
     */
    public static synchronized ChannelListRsp getChannelShowListFromFile() {
        try {
            byte[] bytes = readByteFromFile(getFilePath(CHANNEL_LOCALE_FILE));
            GetChannelsRsp rsp = GetChannelsRsp.parseFrom(bytes);
            return rsp == null ? null : new ChannelListRsp(rsp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static synchronized void writeCacheChannelFile(GetChannelsRsp rsp) {
        // rsp must be non-null, because encode() is called before any check.
        writeByteToFile(getFilePath(CHANNEL_LOCALE_FILE), rsp.encode());
    }
}
