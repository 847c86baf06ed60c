package com.xiaomi.channel.common.audio;

/**
 * The dimensions of the audio screens, by the names they use.
 */
public class AudioDimenIds {
    public static final int desc_edit_bottom_padding = R.dimen.audio_record_text_padding_bottom;
}
