package com.xiaomi.channel.common.audio;

/**
 * The view ids of the audio screens, by the names they use.
 */
public class AudioResIds {
    public static final int play_layout = R.id.play_layout;
    public static final int root_container = R.id.root_container;
    public static final int panel = R.id.panel;
    public static final int panel_container = R.id.panel_container;
    public static final int percent = R.id.percent;
    public static final int percent_container = R.id.percent_container;
    public static final int recorder_ring = R.id.recorder_ring;
    /** The ring's front and back layers, the ids AudioRecorderRing.init() uses. */
    public static final int ring_primary = R.id.foreground_image;
    public static final int ring_secondary = R.id.background_image;
    public static final int send_status_container = R.id.send_status_container;
    public static final int status_text = R.id.status_text;
    public static final int send_record_button = R.id.send_record_button;
    public static final int cancel_button = R.id.cancel_button;
    public static final int desc_edit = R.id.desc_edit;
    public static final int container_desc = R.id.container_desc;
    public static final int desc_container = R.id.desc_container;
    public static final int char_count = R.id.char_count;
    public static final int send_button = R.id.send_button;
    public static final int clear_desc = R.id.clear_desc;
    public static final int tip_container = R.id.tip_container;
    public static final int duration_text = R.id.duration_text;
}
