/*
 * Wraps one MusicManager in asynchronous music-service queries. Each public network method builds
 * a parameter map and starts a new Thread. On that thread it passes an API method name, the map
 * and an a.a_2 handler to mm.queryMusic. Each handler checks isResponseValid, reads one key of the
 * response data (or the whole data object) through a com.selvanix.music.a.b.a instance built for
 * the target class, and passes the result with the error code to the caller's callback, null on
 * failure in most methods. The mm field is set once in the constructor and is shared by every
 * thread. The lyric methods chain a song lookup and a download, while readAPIC and readFileTags
 * run synchronously on local files after an existence check.
 */
package com.selvanix.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvanix.core.api.ApiResponse;
import com.selvanix.core.c.c;
import com.selvanix.core.c.e;
import com.selvanix.core.c.f;
import com.selvanix.music.a.a.a;
import com.selvanix.sdk.callback.OnlineAlbumsCallback;
import com.selvanix.sdk.callback.OnlineArtistCallback;
import com.selvanix.sdk.callback.OnlineArtistsCallback;
import com.selvanix.sdk.callback.OnlineCollectsCallback;
import com.selvanix.sdk.callback.OnlineHotWordsCallback;
import com.selvanix.sdk.callback.OnlineSongCallback;
import com.selvanix.sdk.callback.OnlineSongsCallback;
import com.selvanix.sdk.callback.RadioCategoriesCallback;
import com.selvanix.sdk.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Xiami SDK entry point; requests run on background threads and report through callbacks.
 */
public class XiamiSDK {

    /**
     * Log tag used by the error logs in getLrc, readAPIC and readFileTags.
     */
    private static final String TAG = "XiamiSDK";
    /**
     * Passed to MusicManager as the app version in the constructor, next to VERSION_NAME as the
     * version name, so the two are meant to move together.
     */
    public static final int VERSION_CODE = 6;
    public static final String VERSION_NAME = "v0.0.6";

    /**
     * The single MusicManager every request goes through. It is assigned once in the constructor
     * and then read from each worker thread this class starts, so several queries can be in flight
     * on it at once, and nothing here orders their replies.
     */
    MusicManager mm;

    /**
     * Builds the MusicManager from the app key and secret, then sets the device id from
     * c.getDeviceID(context) and this SDK's version name and code on it. Every public network
     * method reads mm, so it must be fully set up here before any of them is called.
     */
    public XiamiSDK(Context context, String APP_KEY, String APP_SECRET) {
        mm = new MusicManager(context, APP_KEY, APP_SECRET);
        mm.setDeviceId(c.getDeviceID(context));
        mm.setAppVersionName(VERSION_NAME);
        mm.setAppVersion(VERSION_CODE);
    }

    /**
     * Package-private batch lookup. It joins the ids of songs into one comma-separated "ids" value
     * for Songs.getByIds and reads the "songs" element of the data object. A failed validity check
     * gives callback null.
     */
    final void getSongDetail(final List<OnlineSong> songs, final OnlineSongsCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Example: songs with ids 11 and 22 build "11,22,", and the trim below turns that
                // into "11,22". An empty list leaves "", and the length check keeps deleteCharAt
                // from ever getting index -1, which would throw StringIndexOutOfBoundsException.
                StringBuilder sb = new StringBuilder();
                for (OnlineSong os : songs) {
                    sb.append(os.getSongId()).append(",");
                }
                // drop the trailing comma
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("ids", sb.toString());
                // Unlike most methods here, this handler is created inside run(), on the worker
                // thread, rather than before the thread starts. The request it serves is the same
                // either way.
                mm.queryMusic("Songs.getByIds", params, new a.a_2() {
                    @Override
                    public void onResponse(int errorCode, ApiResponse response) {
                        if (isResponseValid(errorCode, response)) {

                            JsonElement jsonElement = response.getData().getAsJsonObject().get("songs");
                            if (jsonElement != null) {
                                com.selvanix.music.a.b.a<OnlineSong> songParser = new com.selvanix.music.a.b.a<OnlineSong>(OnlineSong.class);
                                List<OnlineSong> songList = f.parseList(jsonElement,songParser);
                                callback.onResponse(errorCode, songList);
                            }

                        } else {
                            callback.onResponse(errorCode, null);
                        }

                    }
                });
            }
        }).start();

    }

    /**
     * Single gate used by every API handler. It is true only when errorCode is 0 and both response
     * and its data are non-null, so handlers may call response.getData() afterwards without
     * another null check. It returns a boxed Boolean that the if statements unbox, and it never
     * returns null.
     */
    final Boolean isResponseValid(int errorCode, ApiResponse response) {
        if (errorCode == 0 && response != null && response.getData() != null) {
            return true;
        }
        return false;
    }

    /**
     * 根据songId及音质信息去获取歌曲信息
     * 
     * @param songId
     * @param quality
     * @param callback
     */
    public void findSongById(final long songId, final OnlineSong.Quality quality, final OnlineSongCallback callback) {
        // Reads the "song" member of the data object. Unlike most handlers here, on failure it
        // passes a new, empty OnlineSong instead of null, so a null check alone cannot detect
        // failure; callers must look at errorCode, as getLrcBySongId does.
        final a.a_2 onlineSongApiCallback = new a.a_2() {
            @Override
            public void onResponse(int errorCode, ApiResponse response) {
                if (isResponseValid(errorCode, response)) {
                    JsonObject jsonObject = response.getData().getAsJsonObject();

                    com.selvanix.music.a.b.a<OnlineSong> songParser = new com.selvanix.music.a.b.a<OnlineSong>(OnlineSong.class);
                    OnlineSong song = songParser.parse(jsonObject.get("song"));
                    callback.onResponse(errorCode, song);
                } else {
                    callback.onResponse(errorCode, new OnlineSong());
                }
            }
        };

        // Thread subclass overriding run directly, equivalent to the Runnable form in
        // getSongDetail. The handler above is captured by it, and the request runs entirely on the
        // new thread.
        new Thread() {

            @Override
            public void run() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("id", songId);
                // The enum constant's name is sent as "type", so the two-argument overload sends
                // "L". A null quality throws NullPointerException here on the worker thread,
                // before queryMusic is called, and callback is then never reached.
                params.put("type", quality.name());
                mm.queryMusic("Songs.detailWithEncrypt", params, onlineSongApiCallback);
            }

        }.start();
    }

    /**
     * 不指定音乐品质，默认取 Quality.L品质
     * 
     * @param songId
     * @param callback
     */
    public void findSongById(long songId, OnlineSongCallback callback) {
        findSongById(songId, OnlineSong.Quality.L, callback);
    }

    /**
     * 根据歌曲名和歌手名获取歌曲信息
     * 
     * @param songName
     * @param artistName
     * @param callback
     */
    public void findSongByName(final String songName, final String artistName,
            final OnlineSongCallback callback) {
        // Songs.matchSong returns an array in data rather than an object, so this handler reads it
        // with getAsJsonArray and keeps only the element at index 0. Any further matches are
        // dropped.
        final a.a_2 onlineSongApiCallback = new a.a_2() {
            @Override
            public void onResponse(int errorCode, ApiResponse response) {
                if (isResponseValid(errorCode, response)) {
                    JsonElement jsonElement = response.getData();
                    com.selvanix.music.a.b.a<OnlineSong> songParser = new com.selvanix.music.a.b.a<OnlineSong>(OnlineSong.class);
                    JsonArray matches = jsonElement.getAsJsonArray();
                    // An empty array, with no match, yields a null song.
                    OnlineSong song = matches.size() == 0 ? null : songParser.parse(matches.get(0));
                    callback.onResponse(errorCode, song);
                } else {
                    callback.onResponse(errorCode, null);
                }
            }
        };
        new Thread() {
            // TargetApi(ECLAIR) tells lint that this run() may use APIs of that level;
            // android.util.Pair, used below, was added at that level.
            @TargetApi(Build.VERSION_CODES.ECLAIR)
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<String, Object>();

                List<Pair<String, String>> songNameList = new ArrayList<Pair<String, String>>();
                // Song and artist names are each wrapped in a one-element list holding a Pair with
                // key "0". getLrcByName builds exactly the same parameters, so a change to this
                // format has to be made in both places.
                songNameList.add(new Pair<String, String>("0", songName));
                params.put("s", songNameList);

                // TextUtils.isEmpty is true for both null and "", so the "ar" key is left out
                // entirely when no artist is given rather than being sent empty. "type" is always
                // sent, with the value 2.
                if (!TextUtils.isEmpty(artistName)) {
                    List<Pair<String, String>> artistNameList = new ArrayList<Pair<String, String>>();
                    artistNameList.add(new Pair<String, String>("0", artistName));
                    params.put("ar", artistNameList);
                }

                params.put("type", 2);
                mm.queryMusic("Songs.matchSong", params, onlineSongApiCallback);
            }
        }.start();
    }

    /**
     * 根据精选集id获取精选集中的歌曲
     *
     * @param collectId
     * @param callback
     */
    public void getCollectDetail(final long collectId,
                                  final OnlineSongsCallback callback) {
        // Queries Collects.detail with the collect id as "id". It hands the "songs" element of the
        // data object, with an OnlineSong parser, to f.parseList and passes the resulting list to
        // callback; a failed check gives null.
        final a.a_2 collectDetailApiCallback = new a.a_2() {
            @Override
            public void onResponse(int errorCode, ApiResponse response) {
                if (isResponseValid(errorCode, response)) {
                    JsonObject jsonObject = response.getData().getAsJsonObject();
                    com.selvanix.music.a.b.a<OnlineSong> parser = new com.selvanix.music.a.b.a<OnlineSong>(OnlineSong.class);
                    List<OnlineSong> songlist = f.parseList(jsonObject.get("songs"),
                            parser);
                    callback.onResponse(errorCode, songlist);
                } else {
                    callback.onResponse(errorCode, null);
                }
            }
        };
        new Thread() {

            @Override
            public void run() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("id", collectId);
                mm.queryMusic("Collects.detail", params, collectDetailApiCallback);
            }

        }.start();
    }

    /**
     * pageSize goes out as "limit" and pageIndex as "page". The list comes from the "collects" key
     * of the data object, with OnlineCollect as the element class, the same shape searchCollects
     * reads.
     */
    public void getCollectsRecommend(final int pageSize, final int pageIndex,
                                    final OnlineCollectsCallback callback) {
        final a.a_2 collectDetailApiCallback = new a.a_2() {
            @Override
            public void onResponse(int errorCode, ApiResponse response) {
                if (isResponseValid(errorCode, response)) {
                    JsonObject jsonObject = response.getData().getAsJsonObject();
                    com.selvanix.music.a.b.a<OnlineCollect> parser = new com.selvanix.music.a.b.a<OnlineCollect>(OnlineCollect.class);
                    List<OnlineCollect> collectlist = f.parseList(jsonObject.get("collects"),
                            parser);
                    callback.onResponse(errorCode, collectlist);
                } else {
                    callback.onResponse(errorCode, null);
                }
            }
        };
        new Thread() {

            @Override
            public void run() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("limit", pageSize);
                params.put("page", pageIndex);
                mm.queryMusic("Collects.recommend", params, collectDetailApiCallback);
            }

        }.start();
    }

    /**
     * 根据专辑id获取专辑信息
     * 
     * @param albumId
     * @param callback
     */
    public void getAlbumsDetail(final long albumId,
            final OnlineSongsCallback callback) {
        // Despite the plural name, this fetches one album by id and returns its songs. The handler
        // reads the "songs" key of the Albums.detail data into OnlineSong objects, and callback is
        // an OnlineSongsCallback, not an album callback.
        final a.a_2 onlineSongApiCallback = new a.a_2() {
            @Override
            public void onResponse(int errorCode, ApiResponse response) {
                if (isResponseValid(errorCode, response)) {
                    JsonObject jsonObject = response.getData().getAsJsonObject();
                    com.selvanix.music.a.b.a<OnlineSong> parser = new com.selvanix.music.a.b.a<OnlineSong>(OnlineSong.class);
                    List<OnlineSong> songlist = f.parseList(jsonObject.get("songs"),
                            parser);
                    callback.onResponse(errorCode, songlist);
                } else {
                    callback.onResponse(errorCode, null);
                }
            }
        };
        new Thread() {

            @Override
            public void run() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("id", albumId);
                mm.queryMusic("Albums.detail", params, onlineSongApiCallback);
            }

        }.start();
    }


    /**
     * region.name() is sent as "type" to Artists.list, so renaming an ArtistRegion constant
     * changes the value sent. A null region throws NullPointerException on the worker thread, and
     * callback is never reached.
     */
    public void getArtists(final ArtistRegion region,
            final OnlineArtistsCallback callback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("type", region.name());
                mm.queryMusic("Artists.list", params, new a.a_2() {
                    @Override
                    public void onResponse(int errorCode, ApiResponse response) {
                        if (isResponseValid(errorCode, response)) {
                            JsonObject jsonObject = response.getData().getAsJsonObject();
                            com.selvanix.music.a.b.a<OnlineArtist> parser = new com.selvanix.music.a.b.a<OnlineArtist>(OnlineArtist.class);
                            List<OnlineArtist> recs = f.parseList(jsonObject.get("artists"),
                                    parser);
                            callback.onResponse(errorCode, recs);
                        } else {
                            callback.onResponse(errorCode, null);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Same handler logic as getArtists, reading "artists" into OnlineArtist objects, but it sends
     * paging as "limit" and "page" to Artists.hotlist instead of a region.
     */
    public void getHotArtists(final int pageSize, final int pageIndex,
            final OnlineArtistsCallback callback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("limit", pageSize);
                params.put("page", pageIndex);
                mm.queryMusic("Artists.hotlist", params, new a.a_2() {
                    @Override
                    public void onResponse(int errorCode, ApiResponse response) {
                        if (isResponseValid(errorCode, response)) {
                            JsonObject jsonObject = response.getData().getAsJsonObject();
                            com.selvanix.music.a.b.a<OnlineArtist> parser = new com.selvanix.music.a.b.a<OnlineArtist>(OnlineArtist.class);
                            List<OnlineArtist> recs = f.parseList(jsonObject.get("artists"),
                                    parser);
                            callback.onResponse(errorCode, recs);
                        } else {
                            callback.onResponse(errorCode, null);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 获取推荐歌曲
     * 
     * @param callback
     */
    public void getRecommendSongs(final OnlineSongsCallback callback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The map is empty: Songs.recommend gets no arguments from this method. It is
                // still passed rather than null, matching every other queryMusic call here.
                Map<String, Object> params = new HashMap<String, Object>();
                mm.queryMusic("Songs.recommend", params, new a.a_2() {
                    @Override
                    public void onResponse(int errorCode, ApiResponse response) {
                        if (isResponseValid(errorCode, response)) {
                            JsonObject jsonObject = response.getData().getAsJsonObject();
                            com.selvanix.music.a.b.a<OnlineSong> parser = new com.selvanix.music.a.b.a<OnlineSong>(OnlineSong.class);
                            List<OnlineSong> songlist = f.parseList(jsonObject.get("songs"),
                                    parser);
                            callback.onResponse(errorCode, songlist);
                        } else {
                            callback.onResponse(errorCode, null);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 根据歌曲id获取歌词
     * 
     * @param songId
     * @param callback
     */
    public void getLrcBySongId(final long songId, final StringCallback callback) {
        // Runs in two asynchronous stages. This outer thread only calls findSongById, which starts
        // a second thread for the Songs.detailWithEncrypt query at the default quality L. The
        // lyric download then happens inside that query's handler, not on this outer thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                findSongById(songId, new OnlineSongCallback() {
                    @Override
                    public void onResponse(int errorCode, OnlineSong onlineSong) {
                        // errorCode is checked as well as null because findSongById passes a
                        // non-null, empty OnlineSong on failure. Only with errorCode 0 is the
                        // lyric path read; every other case ends in callback with null and the
                        // original errorCode.
                        if (errorCode == 0 && onlineSong != null) {
                            String path = onlineSong.getLyricFile();
                            // Null is kept null before trimming so a song without a lyric path
                            // skips the download. A path of only spaces trims to "", and isEmpty
                            // skips that too.
                            path = path == null ? null : path.trim();
                            if (!TextUtils.isEmpty(path)) {
                                try {
                                    // new URL throws MalformedURLException, a subclass of
                                    // IOException, so a malformed lyric path reaches the same
                                    // catch as a failed e.doGet. Either way callback then gets
                                    // null with errorCode 0, since only 0 gets this far.
                                    String lrc = e.doGet(new URL(path));
                                    callback.onResponse(errorCode, lrc);
                                } catch (IOException e) {
                                    // Within this catch, e names the caught exception and obscures
                                    // the imported class e. Calling the class here would need its
                                    // fully qualified name.
                                    e.printStackTrace();
                                    callback.onResponse(errorCode, null);
                                }
                            } else {
                                callback.onResponse(errorCode, null);
                            }
                        } else {
                            callback.onResponse(errorCode, null);
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * 返回匹配的第一条在线歌词信息
     *
     * @param songName
     * @param artistName
     * @param callback
     */
    public void getLrcByName(final String songName, final String artistName, final StringCallback callback) {
        // Sends the same Songs.matchSong request as findSongByName, but hands the matched song to
        // getLrc instead of returning it, so the download runs on yet another thread. When the
        // match exists but has no usable lyric path, callback gets null with errorCode 0.
        final a.a_2 onlineSongApiCallback = new a.a_2() {
            @Override
            public void onResponse(int errorCode, ApiResponse response) {
                if(!isResponseValid(errorCode, response)) {
                    callback.onResponse(errorCode, null);
                }
                else {
                    JsonElement jsonElement = response.getData();
                    com.selvanix.music.a.b.a<OnlineSong> songParser = new com.selvanix.music.a.b.a<OnlineSong>(OnlineSong.class);
                    JsonArray matches = jsonElement.getAsJsonArray();
                    // As in findSongByName, only the first array element is used; an empty array
                    // yields a null song.
                    OnlineSong song = matches.size() == 0 ? null : songParser.parse(matches.get(0));
                    // These checks mirror getLrc's own entry test, so getLrc's early return, which
                    // never calls callback, cannot be hit from here. Once getLrc takes over, the
                    // codes callback sees are getLrc's 0 or 1, not this query's errorCode.
                    if(song != null && song.getLyricFile() != null && !TextUtils.isEmpty(song.getLyricFile().trim())) {
                        getLrc(song, callback);
                    } else {
                        callback.onResponse(errorCode, null);
                    }
                }
            }
        };
        new Thread() {
            @TargetApi(Build.VERSION_CODES.ECLAIR)
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<String, Object>();

                List<Pair<String, String>> songNameList = new ArrayList<Pair<String, String>>();
                songNameList.add(new Pair<String, String>("0", songName));
                params.put("s", songNameList);

                if (!TextUtils.isEmpty(artistName)) {
                    List<Pair<String, String>> artistNameList = new ArrayList<Pair<String, String>>();
                    artistNameList.add(new Pair<String, String>("0", artistName));
                    params.put("ar", artistNameList);
                }

                params.put("type", 2);
                mm.queryMusic("Songs.matchSong", params, onlineSongApiCallback);
            }

        }.start();
    }




    /**
     * 根据OnlineSong实例获取相关的歌词
     * 
     * @param song
     * @param callback
     */
    public void getLrc(final OnlineSong song, final StringCallback callback) {
        // The entry test runs on the caller's thread. A null song or a blank lyric path logs an
        // error and returns without starting a thread or calling callback, so callers that need a
        // reply must check these first, as getLrcByName does.
        if (song == null || TextUtils.isEmpty(song.getLyricFile().trim())) {
            Log.e(TAG, "getLrc: empty song or empty lyric file path.");
            return;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                // lrc starts as "" but is never delivered in that state. The only ways out are the
                // success return with the fetched text or the fallback below with null.
                String lrc = "";
                String path = song.getLyricFile().trim();
                if (!TextUtils.isEmpty(path)) {
                    try {
                        lrc = e.doGet(new URL(path));
                        // On success the code is fixed at 0, not taken from any API response. The
                        // return skips the failure report below, so callback fires once per run.
                        callback.onResponse(0, lrc);
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Reached after an IOException, including a malformed URL. The code 1 is chosen by
                // this method, so callers of getLrc see only 0 or 1 rather than service error
                // codes.
                callback.onResponse(1, null);
            }
        }).start();


    }

    /**
     * rankType.name() becomes "type" for Rank.getsongs, so renaming a RankType constant changes
     * the value sent. The list comes from "songs" as OnlineSong objects.
     */
    public void getRankSongs(final RankType rankType, final OnlineSongsCallback callback) {
        final a.a_2 onlineSongListApiCallback = new a.a_2() {
            @Override
            public void onResponse(int errorCode, ApiResponse response) {
                if (isResponseValid(errorCode, response)) {
                    JsonObject jsonObject = response.getData().getAsJsonObject();
                    com.selvanix.music.a.b.a<OnlineSong> parser = new com.selvanix.music.a.b.a<OnlineSong>(OnlineSong.class);
                    List<OnlineSong> recs = f.parseList(jsonObject.get("songs"),
                            parser);
                    callback.onResponse(errorCode, recs);
                } else {
                    callback.onResponse(errorCode, null);
                }
            }
        };
        new Thread() {

            @Override
            public void run() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("type", rankType.name());
                mm.queryMusic("Rank.getsongs", params, onlineSongListApiCallback);
            }

        }.start();
    }

  

    /**
     * 获取本周热门的专辑列表
     * 
     * @param pageSize
     * @param pageIndex
     * @param callback
     */
    public void getWeekHotAlbums(final int pageSize, final int pageIndex,
            final OnlineAlbumsCallback callback) {
        // Reads "albums" into OnlineAlbum objects for Albums.weekhot. No search key is sent, only
        // "page" and "limit"; their order of insertion has no effect because HashMap keeps none.
        final a.a_2 onlineAlbumsApiCallback = new a.a_2() {
            @Override
            public void onResponse(int errorCode, ApiResponse response) {
                if (isResponseValid(errorCode, response)) {
                    JsonObject jsonObject = response.getData().getAsJsonObject();
                    com.selvanix.music.a.b.a<OnlineAlbum> parser = new com.selvanix.music.a.b.a<OnlineAlbum>(OnlineAlbum.class);
                    List<OnlineAlbum> albumlist = f.parseList(jsonObject.get("albums"),
                            parser);
                    callback.onResponse(errorCode, albumlist);
                } else {
                    callback.onResponse(errorCode, null);
                }
            }
        };
        new Thread() {

            @Override
            public void run() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("page", pageIndex);
                params.put("limit", pageSize);
                mm.queryMusic("Albums.weekhot", params, onlineAlbumsApiCallback);
            }

        }.start();
    }

    /**
     * 根据关键字搜索专辑
     * 
     * @param albumName
     * @param pageSize
     * @param pageIndex
     * @param callback
     */
    public void searchAlbums(final String albumName, final int pageSize,
            final int pageIndex, final OnlineAlbumsCallback callback) {

        // albumName goes out as "key" unchanged, with no empty or null check here. The handler
        // reads OnlineAlbum objects from "albums", the same shape getWeekHotAlbums and
        // fetchAlbumsByArtistId read.
        final a.a_2 albumsListCallback = new a.a_2() {
            @Override
            public void onResponse(int errorCode, ApiResponse response) {

                if (isResponseValid(errorCode, response)) {
                    JsonObject jsonObject = response.getData().getAsJsonObject();
                    com.selvanix.music.a.b.a<OnlineAlbum> parser = new com.selvanix.music.a.b.a<OnlineAlbum>(OnlineAlbum.class);
                    List<OnlineAlbum> albumlist = f.parseList(jsonObject.get("albums"),
                            parser);
                    callback.onResponse(errorCode, albumlist);

                } else {
                    callback.onResponse(errorCode, null);
                }
            }
        };

        new Thread() {

            @Override
            public void run() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("key", albumName);
                params.put("page", pageIndex);
                params.put("limit", pageSize);
                mm.queryMusic("Search.albums", params, albumsListCallback);
            }

        }.start();
    }

    /**
     * 根据关键字搜索精选集
     *
     * @param collectName
     * @param pageSize
     * @param pageIndex
     * @param callback
     */
    public void searchCollects(final String collectName, final int pageSize,
                               final int pageIndex, final OnlineCollectsCallback callback) {

        // Collect search reads "collects" into OnlineCollect objects, the same element class
        // getCollectsRecommend uses. Key and paging are sent as in searchAlbums.
        final a.a_2 collectsCallback = new a.a_2() {
            @Override
            public void onResponse(int errorCode, ApiResponse response) {
                if (isResponseValid(errorCode, response)) {
                    JsonObject jsonObject = response.getData().getAsJsonObject();
                    com.selvanix.music.a.b.a<OnlineCollect> parser = new com.selvanix.music.a.b.a<OnlineCollect>(OnlineCollect.class);
                    List<OnlineCollect> collectlist = f.parseList(jsonObject.get("collects"),
                            parser);
                    callback.onResponse(errorCode, collectlist);

                } else {
                    callback.onResponse(errorCode, null);
                }
            }
        };

        new Thread() {

            @Override
            public void run() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("key", collectName);
                params.put("page", pageIndex);
                params.put("limit", pageSize);
                mm.queryMusic("Search.collects", params, collectsCallback);
            }

        }.start();
    }



    /**
     * 根据关键字搜索艺术家
     * 
     * @param artistName
     * @param pageSize
     * @param pageIndex
     * @param callback
     */
    public void searchArtists(final String artistName, final int pageSize,
            final int pageIndex, final OnlineArtistsCallback callback) {

        // Artist search sends "key", "page" and "limit" like the other searches and reads
        // "artists" into OnlineArtist objects. That is the same key and class getArtists and
        // getHotArtists use, so all three feed an OnlineArtistsCallback.
        final a.a_2 searchArtistsCallback = new a.a_2() {
            @Override
            public void onResponse(int errorCode, ApiResponse response) {
                if (isResponseValid(errorCode, response)) {
                    JsonObject jsonObject = response.getData().getAsJsonObject();
                    com.selvanix.music.a.b.a<OnlineArtist> parser = new com.selvanix.music.a.b.a<OnlineArtist>(OnlineArtist.class);
                    List<OnlineArtist> recs = f.parseList(jsonObject.get("artists"),
                            parser);
                    callback.onResponse(errorCode, recs);
                } else {
                    callback.onResponse(errorCode, null);
                }
            }
        };

        new Thread() {

            @Override
            public void run() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("key", artistName);
                params.put("page", pageIndex);
                params.put("limit", pageSize);
                mm.queryMusic("Search.artists", params, searchArtistsCallback);
            }

        }.start();
    }



    /**
     * Search.hotWords is sent an empty map. The reply list is under "words", and each element
     * becomes an OnlineHotWord.
     */
    public void searchHotWords(final OnlineHotWordsCallback callback) {
        final a.a_2 hotWordsApiCallback = new a.a_2() {
            @Override
            public void onResponse(int errorCode, ApiResponse response) {
                if (isResponseValid(errorCode, response)) {
                    JsonObject jsonObject = response.getData().getAsJsonObject();
                    com.selvanix.music.a.b.a<OnlineHotWord> parser = new com.selvanix.music.a.b.a<OnlineHotWord>(OnlineHotWord.class);
                    List<OnlineHotWord> recs = f.parseList(jsonObject.get("words"),
                            parser);
                    callback.onResponse(errorCode, recs);
                } else {
                    callback.onResponse(errorCode, null);
                }
            }
        };
        new Thread() {

            @Override
            public void run() {
                Map<String, Object> params = new HashMap<String, Object>();
                mm.queryMusic("Search.hotWords", params, hotWordsApiCallback);
            }

        }.start();
    }

    /**
     * 根据关键字搜索歌曲
     * 
     * @param songName
     * @param pageSize
     * @param pageIndex
     * @param callback
     */
    public void searchSong(final String songName, final int pageSize,
            final int pageIndex, final OnlineSongsCallback callback) {

        // Parameter order pageSize, pageIndex maps to "limit" and "page". The result is the
        // "songs" element as OnlineSong objects.
        final a.a_2 songsListCallback = new a.a_2() {
            @Override
            public void onResponse(int errorCode, ApiResponse response) {
                if (isResponseValid(errorCode, response)) {
                    JsonObject jsonObject = response.getData().getAsJsonObject();

                    com.selvanix.music.a.b.a<OnlineSong> parser = new com.selvanix.music.a.b.a<OnlineSong>(OnlineSong.class);
                    List<OnlineSong> songlist = f.parseList(jsonObject.get("songs"),
                            parser);
                    callback.onResponse(errorCode, songlist);
                } else {
                    callback.onResponse(errorCode, null);
                }
            }
        };

        new Thread() {

            @Override
            public void run() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("key", songName);
                params.put("limit", pageSize);
                params.put("page", pageIndex);
                mm.queryMusic("Search.songs", params, songsListCallback);
            }

        }.start();
    }

    /**
     * Here the whole data object is parsed as RadioCategories instead of reading a single key
     * under it. This handler checks isResponseValid before reading response data.
     */
    public void fetchRadioLists(final RadioCategoriesCallback cb){
        // cb receives one RadioCategories value built from the whole data object, not a list.
        // Radios.getRecommendCollects is called with an empty parameter map.
        final a.a_2 onlineRadioCateApiCallback = new a.a_2(){
            @Override
            public void onResponse(int errorCode, ApiResponse response){
                if (!isResponseValid(errorCode, response)) {
                    cb.onResponse(errorCode, null);
                    return;
                }
                JsonObject jsonObject=response.getData().getAsJsonObject();
                com.selvanix.music.a.b.a<RadioCategories> parser=new com.selvanix.music.a.b.a<RadioCategories>(RadioCategories.class);
                RadioCategories recs = parser.parse(jsonObject);
                cb.onResponse(errorCode, recs);


            }

        };
        new Thread(){

            @Override
            public void run(){
                Map<String,Object> params=new HashMap<String, Object>();
                mm.queryMusic("Radios.getRecommendCollects",params,onlineRadioCateApiCallback);
            }

        }.start();

    }

    /**
     * radioId is sent as "radioId" to Radios.getRadioPlayLog. cb gets the "songs" element as
     * OnlineSong objects, or null after a failed check.
     */
    public void fetchRadioDetail(int radioTypeId,final long radioId,final OnlineSongsCallback cb){
        final a.a_2 onlineRadioApiCallback = new a.a_2(){
            @Override
            public void onResponse(int errorCode, ApiResponse response){
                // This handler checks isResponseValid before reading the "songs" array.
                if (!isResponseValid(errorCode, response)) {
                    cb.onResponse(errorCode, null);
                    return;
                }
                JsonObject jsonObject=response.getData().getAsJsonObject();
                com.selvanix.music.a.b.a<OnlineSong> parser=new com.selvanix.music.a.b.a<OnlineSong>(OnlineSong.class);
                List<OnlineSong> songlist = f.parseList(jsonObject.get("songs"), parser);
                cb.onResponse(errorCode, songlist);

            }

        };
        new Thread(){
            @Override
            public void run(){
                Map<String,Object> params=new HashMap<String, Object>();
                params.put("radioId",radioId);
                mm.queryMusic("Radios.getRadioPlayLog", params, onlineRadioApiCallback);
            }

        }.start();

    }

    /**
     * 根据艺术家id获取其歌曲
     * 
     * @param artistId
     * @param callback
     */
    public void fetchSongsByArtistId(final long artistId, final OnlineSongsCallback callback) {
        // Songs come from Artists.songs with the artist id as "id" and no paging parameters,
        // unlike fetchAlbumsByArtistId, which sends "page" and "limit".
        final a.a_2 fetchSongsByArtistIdApiCallback = new a.a_2() {
            @Override
            public void onResponse(int errorCode, ApiResponse response) {
                if (isResponseValid(errorCode, response)) {
                    JsonObject jsonObject = response.getData().getAsJsonObject();
                    com.selvanix.music.a.b.a<OnlineSong> parser = new com.selvanix.music.a.b.a<OnlineSong>(OnlineSong.class);
                    List<OnlineSong> songlist = f.parseList(jsonObject.get("songs"),
                            parser);
                    callback.onResponse(errorCode, songlist);
                } else {
                    callback.onResponse(errorCode, null);
                }
            }
        };
        new Thread() {

            @Override
            public void run() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("id", artistId);
                mm.queryMusic("Artists.songs", params, fetchSongsByArtistIdApiCallback);
            }

        }.start();
    }

    /**
     * Single-object result: it reads the "artist" member, as findSongById reads "song", but on
     * failure it passes null rather than an empty object.
     */
    public void fetchArtistDetail(final long artistId, final OnlineArtistCallback callback) {
        final a.a_2 fetchArtistDetailApiCallback = new a.a_2() {
            @Override
            public void onResponse(int errorCode, ApiResponse response) {
                if (isResponseValid(errorCode, response)) {
                    JsonObject jsonObject = response.getData().getAsJsonObject();
                    com.selvanix.music.a.b.a<OnlineArtist> parser = new com.selvanix.music.a.b.a<OnlineArtist>(OnlineArtist.class);
                    OnlineArtist oa= parser.parse(jsonObject.get("artist"));
                    callback.onResponse(errorCode, oa);
                } else {
                    callback.onResponse(errorCode, null);
                }
            }
        };
        new Thread() {

            @Override
            public void run() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("id", artistId);
                mm.queryMusic("Artists.detail", params, fetchArtistDetailApiCallback);
            }

        }.start();
    }

    /**
     * Argument order here is page before limit, the reverse of the search methods, which take
     * pageSize first. A caller passing (id, 20, 1) asks for page 20 with a limit of 1.
     */
    public void fetchAlbumsByArtistId(final long artistId, final int page, final int limit, final OnlineAlbumsCallback callback) {
        final a.a_2 fetchAlbumsByArtistIdApiCallback = new a.a_2() {
            @Override
            public void onResponse(int errorCode, ApiResponse response) {
                if (isResponseValid(errorCode, response)) {
                    JsonObject jsonObject = response.getData().getAsJsonObject();
                    com.selvanix.music.a.b.a<OnlineAlbum> parser = new com.selvanix.music.a.b.a<OnlineAlbum>(OnlineAlbum.class);
                    List<OnlineAlbum> albumlist = f.parseList(jsonObject.get("albums"),
                                                             parser);
                    callback.onResponse(errorCode, albumlist);
                } else {
                    callback.onResponse(errorCode, null);
                }
            }
        };
        new Thread() {

            @Override
            public void run() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("id", artistId);
                params.put("limit", limit);
                params.put("page", page);
                mm.queryMusic("Artists.albums", params, fetchAlbumsByArtistIdApiCallback);
            }

        }.start();
    }

    /**
     * 读取文件内嵌的专辑图片
     * 
     * @param filePath
     * @param options
     *            电子设备性能较差的时候可以设置{@link BitmapFactory.Options#inSampleSize},以便加速
     * @return 文件不存在时返回null
     */
    public Bitmap readAPIC(String filePath, BitmapFactory.Options options) {
        // The existence check only guards against a missing file. Other read errors are left to
        // com.selvanix.audio.c.
        if (!new File(filePath).exists()) {
            Log.e(TAG, "readAPIC, file not exists");
            return null;
        }
        // options is passed through unchanged. For an existing file, whatever
        // com.selvanix.audio.c.readAPIC returns is handed back as is. A null filePath makes the
        // File constructor above throw NullPointerException before this point.
        Bitmap bitmap = com.selvanix.audio.c.readAPIC(filePath, options);
        return bitmap;
    }

    /**
     * 读取文件内嵌的专辑信息
     * 
     * @param filePath
     * @return 文件不存在时返回null
     */
    public Map<String, String> readFileTags(String filePath) {
        // Same existence gate as readAPIC: a missing file yields null rather than an empty map, so
        // callers must null-check. Like readAPIC, it runs on the caller's thread, unlike the
        // network methods.
        if (!new File(filePath).exists()) {
            Log.e(TAG, "readFileTags, file not exists");
            return null;
        }
        return com.selvanix.audio.c.readFileTags(filePath);
    }

    /**
     * Each call returns a new MusicPlayer. This class keeps no reference to the instances it
     * creates.
     */
    public MusicPlayer createMusicPlayer() {
        return new MusicPlayer();
    }




}
