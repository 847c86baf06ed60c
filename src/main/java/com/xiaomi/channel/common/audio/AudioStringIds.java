package com.xiaomi.channel.common.audio;

/**
 * The strings of the audio screens, by the names they use.
 */
public class AudioStringIds {
    public static final int send_direct = R.string.send;
    public static final int desc_hint = R.string.audio_record_text_edit_hint;
    public static final int audio_file_too_small = R.string.audio_too_short;
    public static final int status_recorded = R.string.audio_record_status_recorded;
    public static final int status_idle = R.string.press_to_talk;
}
