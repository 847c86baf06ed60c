/*
 * Typed key-value settings store for the engine and its channels, backed by one map of boxed
 * values. The constructor seeds defaults for environment, connection, ASR, TTS and auth keys, and
 * callers overwrite them with the put methods before passing the config to AivsEngine.init. Each
 * typed getter reads the raw object and unboxes it with a cast. A missing key returns the caller's
 * default, and so does a value stored under a different boxed type. Values are never converted, so
 * the put method used for a key decides which getter can read it.
 */
package com.xiaomi.ai.core;

import java.util.HashMap;
import java.util.Map;

/**
 * AivsConfig
 *
 * <p>AivsConfig类主要是AivsEngine一些配置参数的数据结构 <br> 入参应该是一个Map类型，所以目前使用HashMap类型容器 <br> HashMap value使用Object类型，如果有其他类型数据，可以直接增加
 * <br> HashMap未处理并发，如果需要，此处需要关注HashMap的一些操作同步
 *
 */
public class AivsConfig {
    public static final String KEY_CLIENT_ID = "clientId";
    /**
     * Holds one of the VAL_ENV_* codes; Channel.getUrl maps 1 to the preview endpoint, 2 to
     * staging and any other value to production.
     */
    public static final String KEY_ENV = "aivs.env";
    public static final int VAL_ENV_PRODUCTION = 0;
    public static final int VAL_ENV_PREVIEW = 1;
    public static final int VAL_ENV_STAGING = 2;

    public static final String KEY_CONNECT_MAX_INTERVAL = "connect.max.interval";
    public static final String KEY_CONNECT_PING_INTERVAL = "connect.ping.interval";
    /**
     * Read in seconds: Channel multiplies it by 1000 for the WebSocket connect timeout, so the
     * default 5 becomes 5000 ms.
     */
    public static final String KEY_CONNECT_TIMEOUT = "connect.timeout";
    public static final int VAL_OPUS_BITRATE_32K = 32000;
    public static final int VAL_OPUS_BITRATE_64K = 64000;
    public static final String KEY_ASR_FORMAT_CODEC = "asr.format.codec";
    public static final String VAL_ASR_FORMAT_CODEC_PCM = "PCM";
    public static final String VAL_ASR_FORMAT_CODEC_PCM_SOUNDAI = "PCM_SOUNDAI";
    public static final String VAL_ASR_FORMAT_CODEC_OPUS = "OPUS";
    public static final String VAL_ASR_FORMAT_CODEC_SPEEX = "SPEEX";
    public static final String VAL_ASR_FORMAT_CODEC_BV32_FIXED = "BV32_FIXED";
    public static final String VAL_ASR_FORMAT_CODEC_BV32_FLOAT = "BV32_FLOAT";
    public static final String KEY_ASR_FORMAT_BITS = "asr.format.bits";
    public static final String KEY_ASR_FORMAT_BITRATE = "asr.format.bitrate";
    public static final String KEY_ASR_FORMAT_CHANNEL = "asr.format.channel";
    public static final String KEY_ASR_REMOVE_END_PUNCTUATION = "asr.remove_end_punctuation";
    public static final String KEY_ASR_ENCODE_OPUS_BITRATE = "asr.encode.opus.bitrate";
    /**
     * Takes one of the VAL_ASR_VAD_* codes below; the constructor default is VAL_ASR_VAD_LOCAL.
     */
    public static final String KEY_ASR_VAD_TYPE = "asr.vad";
    public static final int VAL_ASR_VAD_CLOUD = 0;
    public static final int VAL_ASR_VAD_LOCAL = 1;
    public static final int VAL_ASR_VAD_NONE = 2;
    public static final String KEY_ASR_TIMEOUT = "asr.timeout";
    public static final String KEY_ASR_LANG = "asr.lang";
    public static final String VAL_ASR_LANG_zh_CN = "zh-CN";
    public static final String KEY_ASR_PARTIAL_RESULT = "asr.partial_result";
    public static final String KEY_ASR_ENABLE_TIMEOUT = "asr.tuning_params.enable_timeout";
    public static final String KEY_ASR_VENDOR = "asr.tuning_params.vendor";
    public static final String KEY_ASR_MAX_AUDIO_SECONDS = "asr.tuning_params.max_audio_seconds";

    public static final String KEY_TTS_LANG = "tts.lang";
    public static final String KEY_TTS_CODEC = "tts.codec";
    public static final String VAL_TTS_CODEC_MP3 = "MP3";
    public static final String VAL_TTS_LANG_zh_CN = "zh-CN";
    public static final String KEY_TTS_AUDIO_TYPE = "tts.audio_type";
    public static final String VAL_TTS_AUDIO_TYPE_STREAM = "stream";
    public static final String VAL_TTS_AUDIO_TYPE_URL = "url";
    public static final String KEY_TTS_ENABLE_INTERNAL_PLAYER = "tts.enable_internal_player";
    public static final String KEY_TTS_VOLUME = "tts.volume";
    public static final String KEY_TTS_TIMEOUT = "tts.timeout";
    public static final String KEY_TTS_VENDOR = "tts.tuning_params.vendor";
    public static final String KEY_TTS_TONE = "tts.tuning_params.tone";
    public static final String KEY_TTS_SPEED = "tts.tuning_params.speed";
    public static final String KEY_TTS_RATE = "tts.tuning_params.rate";
    //CLIENT INFO
    public static final String KEY_CLIENT_TIME_ZONE = "client_info.time_zone";
    public static final String KEY_CLIENT_DEVICE_ID = "client_info.device_id";
    public static final String KEY_CLIENT_LONGITUDE = "client_info.longitude";
    public static final String KEY_CLIENT_LATITUDE = "client_info.latitude";
    //AUTH
    public static final String KEY_OAUTH_CLIENT_SECRET = "auth.oauth_client_secret";
    public static final String KEY_OAUTH_REDIRECT_URL = "auth.oauth_redirect_url";
    public static final String KEY_ANONYMOUS_API_KEY = "auth.anonymous_api_key";
    public static final String KEY_ANONYMOUS_SIGN_SECRET = "auth.anonymous_sign_secret";
    public static final String KEY_MIOT_SESSION_ID = "auth.miot_session_id";
    public static final String KEY_MIOT_TOKEN = "auth.miot_token";
    public static final String KEY_DEVICE_TOKEN_SIGN = "auth.device_token_sign";
    public static final String KEY_OBTAIN_TOKEN_IN_SDK = "auth.obtain_token_in_sdk";

    /**
     * Values are Integer, Long, Float, Double, Boolean or String, depending on which put method
     * stored them, and a getter only succeeds on the exactly matching boxed type.
     */
    private Map<String, Object> mMap;

    /**
     * Keys left unset here, such as KEY_CLIENT_ID or the auth secrets, read back as the getter's
     * default until the caller puts them; for example, getString(KEY_CLIENT_ID) returns null.
     */
    public AivsConfig() {
        mMap = new HashMap<>();
        // Stored as Integer, so these numeric defaults must be read with getInt; getLong or
        // getFloat on them falls back to the default.
        putInt(KEY_ENV, VAL_ENV_PRODUCTION);
        putInt(KEY_CONNECT_TIMEOUT, 5);
        putInt(KEY_CONNECT_PING_INTERVAL, 10);
        putInt(KEY_CONNECT_MAX_INTERVAL, 60);

        putString(KEY_ASR_FORMAT_CODEC, VAL_ASR_FORMAT_CODEC_PCM);
        putInt(KEY_ASR_FORMAT_BITS, 16);
        putInt(KEY_ASR_FORMAT_BITRATE, 16000);
        putInt(KEY_ASR_FORMAT_CHANNEL, 1);
        putInt(KEY_ASR_VAD_TYPE, VAL_ASR_VAD_LOCAL);
        putInt(KEY_ASR_TIMEOUT, 5);
        putString(KEY_ASR_LANG, VAL_ASR_LANG_zh_CN);
        putBoolean(KEY_ASR_PARTIAL_RESULT, true);
        putBoolean(KEY_ASR_REMOVE_END_PUNCTUATION, true);

        putString(KEY_TTS_CODEC, VAL_TTS_CODEC_MP3);
        putString(KEY_TTS_LANG, VAL_TTS_LANG_zh_CN);
        putString(KEY_TTS_AUDIO_TYPE, VAL_TTS_AUDIO_TYPE_STREAM);
        putBoolean(KEY_TTS_ENABLE_INTERNAL_PLAYER, true);

        putBoolean(KEY_OBTAIN_TOKEN_IN_SDK, true);
    }

    /**
     * Also true for a key stored through putString with a null value, even though getString then
     * returns null for it.
     */
    public boolean containsKey(String key) {
        return mMap.containsKey(key);
    }

    public void putBoolean(String key, boolean value) {
        mMap.put(key, value);
    }

    /**
     * A missing or non-Boolean value reads as false.
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * A null lookup covers both an absent key and a stored null; the cast unboxes a Boolean, and
     * any other type throws ClassCastException, which is turned into the default.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        Object object = mMap.get(key);
        if (null == object) {
            return defaultValue;
        }
        try {
            return (boolean) object;
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public void putInt(String key, int value) {
        mMap.put(key, value);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * The cast needs an Integer, with no widening or narrowing: after putLong(KEY_ASR_TIMEOUT,
     * 5L), getInt(KEY_ASR_TIMEOUT, 3) returns 3, not 5.
     */
    public int getInt(String key, int defaultValue) {
        Object object = mMap.get(key);
        if (null == object) {
            return defaultValue;
        }
        try {
            return (int) object;
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public void putLong(String key, long value) {
        mMap.put(key, value);
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    /**
     * Integers stored by putInt are not widened: with the constructor defaults,
     * getLong(KEY_CONNECT_TIMEOUT) returns 0 although the stored value is 5.
     */
    public long getLong(String key, long defaultValue) {
        Object object = mMap.get(key);
        if (null == object) {
            return defaultValue;
        }
        try {
            return (long) object;
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public void putFloat(String key, float value) {
        mMap.put(key, value);
    }

    @SuppressWarnings("SameParameterValue")
    float getFloat(String key) {
        return getFloat(key, 0);
    }

    /**
     * Only a Float unboxes here; a value stored with putDouble or putInt returns the default.
     */
    public float getFloat(String key, float defaultValue) {
        Object object = mMap.get(key);
        if (null == object) {
            return defaultValue;
        }
        try {
            return (float) object;
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public void putDouble(String key, double value) {
        mMap.put(key, value);
    }

    public double getDouble(String key) {
        return getDouble(key, 0);
    }

    /**
     * Only a Double unboxes here; a value stored with putFloat returns the default instead of
     * being widened.
     */
    public double getDouble(String key, double defaultValue) {
        Object object = mMap.get(key);
        if (null == object) {
            return defaultValue;
        }
        try {
            return (double) object;
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /**
     * A null value is stored as a null entry, so containsKey turns true while getString still
     * returns null.
     */
    public void putString(String key, String value) {
        mMap.put(key, value);
    }

    /**
     * Has no default: it returns null for an absent key, a stored null, or a non-String value,
     * because casting null to String succeeds and any other type throws.
     */
    public String getString(String key) {
        final Object object = mMap.get(key);
        try {
            //noinspection RedundantCast
            return (String) object;
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * Every null from getString counts as missing: after putInt(KEY_ASR_LANG, 1),
     * getString(KEY_ASR_LANG, "zh-CN") returns "zh-CN".
     */
    public String getString(String key, String defaultValue) {
        String string = getString(key);
        return null == string ? defaultValue : string;
    }
}
