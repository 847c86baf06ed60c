/*
 * Lets the user pick a reminder date within the next 30 days, an hour and a five-minute step, plus
 * an optional repeat. It shows the text or recorded audio handed over by RemindActivity, then asks
 * for recipients. When the recipients come back, the selections are parsed into remindTime and the
 * reminder is stored through WifiMessage.Remind. An alarm broadcast is sent when alarmEnabled is
 * true, and a reminder message is stored and sent to each recipient. Text reminders are handled
 * right away, while voice reminders first upload the audio in RemindSendTask. The activity then
 * finishes and, by default, returns to MiTalkMainActivity.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.base.log.MyLog;
import com.xiaomi.channel.webservice.AttachmentManager;
import com.evteria.live.common.player.AudioPlayerManager;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.controls.wheel.ArrayWheelAdapter;
import com.xiaomi.channel.common.controls.wheel.NumericWheelAdapter;
import com.xiaomi.channel.common.controls.wheel.OnWheelChangedListener;
import com.base.view.WheelView;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.xiaomi.channel.common.network.AttachmentUtils.AttachmentRemoteInfo;
import com.xiaomi.channel.common.network.StoragePaths;
import com.xiaomi.channel.common.smiley.SmileyTextUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.control.SoundPlayLayout;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.MessageData;
import com.xiaomi.channel.data.MucMessage;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.service.receiver.RemindManagerReceiver;
import com.xiaomi.channel.ui.muc.MucMessageCache;
import com.xiaomi.channel.ui.muc.MucMessageProcessor;
import com.xiaomi.channel.utils.DateTimeUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;

/**
 * 设置提醒的具体时间
 * 
 */
@SuppressWarnings("deprecation")
public class RemindSetTimeActivity extends Activity {

    private TextView textView;
    private FrameLayout audioContainer;
    SoundPlayLayout soundPlayLayout;
    private TextView durationView;
    private TextView dateView;
    private TextView timeView;
    TextView textContentView;
    ImageView soundIcon;

    WheelView hourWheel;
    WheelView minuteWheel;
    WheelView dayWheel;

    /**
     * Holds the 30 labels shown by hourWheel; fillDateOptions fills it in onCreate.
     */
    private String[] dateLabels = new String[30]; // 日期选择的标签

    /**
     * Twelve values in five-minute steps, shown by dayWheel and used as selectedMinute.
     */
    static final String[] MINUTE_OPTIONS = {
            "00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"
    };

    private String[] weekNames;

    // 以下为提醒的标准数据格式
    String selectedDate; // 设置提醒的日期
    String selectedMinute; // 设置提醒的分钟
    String selectedHour; // 设置提醒的小时
    /**
     * Set from the selected date, hour and minute when recipients are chosen.
     */
    long remindTime;  //设置提醒的绝对时间

    /**
     * Holds the yyyy-MM-dd value that matches each entry of dateLabels at the same index;
     * selectedDate is taken from here.
     */
    String[] dateValues = new String[30];

    // 点击以后，设置的重复时长
    WifiMessage.Remind.DaysOfWeek repeatDays = new WifiMessage.Remind.DaysOfWeek(0);

    //文字or语音
    private int contentType;

    // 文字消息的正文
    String content;
    // 语音消息的附件
    Attachment attachment;

    // 是否有响铃提醒
    boolean alarmEnabled = true;

    private int audioLengthMillis = 0;

    /**
     * Follows every recipient in the joined list that is stored with the reminder, so two
     * recipients give "X::Y::".
     */
    public static final String RECIPIENT_SEPARATOR = "::";

    public static final String DATE_FORMAT_SHORT = "MM-dd HH:mm";

    /**
     * Used to parse the picked date and time in computeRemindTime, and for the full time shown in
     * the text reminder message.
     */
    public static final String DATE_FORMAT_FULL = "yyyy-MM-dd HH:mm";

    private static final int MAX_DAYS = 30;

    //yyyy-MM-dd
    private static final String DATE_FORMAT_DAY = "yyyy-MM-dd";

    //MM-dd
    private static final String DATE_FORMAT_MONTH_DAY = "MM-dd";

    /**
     * 更改hour，minute和day的选择，需要更新选中的时间
     */
    private OnWheelChangedListener wheelChangeListener = new OnWheelChangedListener() {

        // Each wheel writes one part of the time. hourWheel picks selectedDate from dateValues,
        // minuteWheel gives selectedHour as its index from 0 to 23, and dayWheel picks
        // selectedMinute from MINUTE_OPTIONS; for example, dayWheel at item 3 sets "15".
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (wheel == hourWheel) {
                selectedDate = dateValues[hourWheel.getCurrentItem()];
            } else if (wheel == minuteWheel) {
                selectedHour = "" + minuteWheel.getCurrentItem();
            } else {
                selectedMinute = MINUTE_OPTIONS[dayWheel.getCurrentItem()];
            }
        }
    };

    /**
     * 获得日期相关的格式化字符串
     * 
     * @param timeInMillis 绝对时间
     * @param daysOfWeek 重复时长
     * @param context 上下文参数
     * @return 格式化以后的时间字符串
     */
    public static String formatRemindTime(long timeInMillis, WifiMessage.Remind.DaysOfWeek daysOfWeek, Context context) {
        // One-time reminders show "MM-dd HH:mm", or add the year when it is not the current year.
        // Repeating reminders show a today or tomorrow label with the time, and later days show
        // the date with the weekday or year and a 24-hour time.
        Calendar remindCalendar = Calendar.getInstance();
        remindCalendar.setTime(new Date(timeInMillis));

        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date());

        String time = "";
        if (daysOfWeek.isOneTime()) { // 重复时长选择的是一次
            if (remindCalendar.get(Calendar.YEAR) != nowCalendar.get(Calendar.YEAR)) {
                time = new SimpleDateFormat(DATE_FORMAT_FULL).format(new Date(timeInMillis));
            } else {
                time = new SimpleDateFormat(DATE_FORMAT_SHORT).format(new Date(timeInMillis));
            }
        } else { // 周期性时间
            if (DateTimeUtils.isSameDay(remindCalendar, nowCalendar)) { // 判断选择的时间是否是今天
                // The hour is not padded but the minute is, so 9 hours and 5 minutes read as
                // "9:05" after the today label.
                time = context.getString(R.string.today) + " " + remindCalendar.get(Calendar.HOUR_OF_DAY) + ":"
                        + (remindCalendar.get(Calendar.MINUTE) < 10 ? ("0" + remindCalendar.get(Calendar.MINUTE))
                                : remindCalendar.get(Calendar.MINUTE));
            } else { // 选择的是明天吗
                // Moving nowCalendar forward one day makes it tomorrow; the year check below uses
                // the current year.
                nowCalendar.add(Calendar.DAY_OF_YEAR, 1);
                if (DateTimeUtils.isSameDay(remindCalendar, nowCalendar)) {
                    time = context.getString(R.string.tomorrow) + " " + remindCalendar.get(Calendar.HOUR_OF_DAY) + ":"
                            + (remindCalendar.get(Calendar.MINUTE) < 10 ? ("0" + remindCalendar.get(Calendar.MINUTE))
                                    : remindCalendar.get(Calendar.MINUTE));
                } else { //否，则是更远的一天
                    // The year is checked against a fresh Calendar, because nowCalendar was moved
                    // forward one day.
                    if (remindCalendar.get(Calendar.YEAR) != Calendar.getInstance().get(Calendar.YEAR)) {
                        time = new SimpleDateFormat(DATE_FORMAT_DAY).format(timeInMillis) + " "
                                + DateUtils.formatDateTime(context, timeInMillis,
                                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR);
                    } else {
                        // DAY_OF_WEEK starts at 1 for Sunday, so subtracting 1 gives the index
                        // into days_of_week_single.
                        time = new SimpleDateFormat(DATE_FORMAT_MONTH_DAY).format(timeInMillis) + " "
                                + context.getResources().getStringArray(R.array.days_of_week_single)[remindCalendar.get(Calendar.DAY_OF_WEEK) - 1]
                                + " " + DateUtils.formatDateTime(context, timeInMillis,
                                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR);
                    }
                }
            }
        }
        return time;
    }

    /**
    * 填充日期选择的30天的标签，封装了相关的星期，日期信息，可以直接显示在例如07-05 周四这么一个文本框里面
    *（今天和明天替换为“今天”、“明天”标签），并供日期轮子选择用
    */
    private void fillDateOptions(String[] resultLables, String[] days) {
        // Index 0 is today and index 1 is tomorrow. Indexes 2 to 29 each move the calendar one
        // more day and get an "MM-dd" label plus a weekday from weekNames, so weekNames must be
        // loaded before this runs.
        SimpleDateFormat dateLabelFormatter = new SimpleDateFormat(DATE_FORMAT_MONTH_DAY);
        SimpleDateFormat fullDateFormatter = new SimpleDateFormat(DATE_FORMAT_DAY);

        Calendar nowCalendar = Calendar.getInstance();
        resultLables[0] = getString(R.string.today);
        days[0] = fullDateFormatter.format(nowCalendar.getTime());

        resultLables[1] = getString(R.string.tomorrow);
        nowCalendar.add(Calendar.DAY_OF_YEAR, 1);
        days[1] = fullDateFormatter.format(nowCalendar.getTime());

        for (int index = 2; index < MAX_DAYS; index++) {
            nowCalendar.add(Calendar.DAY_OF_YEAR, 1);
            resultLables[index] = dateLabelFormatter.format(nowCalendar.getTime()) + " "
                    + weekNames[nowCalendar.get(Calendar.DAY_OF_WEEK) - 1];
            days[index] = fullDateFormatter.format(nowCalendar.getTime());
        }
    }

    // 显示重复的单选框
    final void showRepeatDialog() {
        // A one-element array lets the anonymous listener change the choice. The dialog opens with
        // the current repeat index already selected.
        final int[] chosen = {repeatDays.getRepeatIndex()};
        new AlertDialogBuilder(this).setTitle(R.string.repeat_dialog_title)
                .setSingleChoiceItems(getResources().getStringArray(R.array.remind_repeat_copies), repeatDays.getRepeatIndex(),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // The choice is applied on OK; only the first three choices take
                                // effect, and cancel just closes the dialog.
                                chosen[0] = which;
                            }
                        }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (chosen[0] <= 2) { // 前三个，最后一个为自定义
                            repeatDays.setRepeatIndex(chosen[0]);
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();

    }

    // 选择接收者的来源
    final void showSourceDialog() {
        // Both items start the same RecipientsSelectActivity with the same request code; the
        // result is handled in onActivityResult.
        final String[] items = {
                getString(R.string.tab_bar_contacts),
                getString(R.string.tab_bar_chats)
        };
        new AlertDialogBuilder(this)
                .setTitle(R.string.select_phone_number_dialog_title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int item) {
                        // 从通讯录或会话中选择接收者
                        Intent intent = new Intent(RemindSetTimeActivity.this, RecipientsSelectActivity.class);
                        RemindSetTimeActivity.this.startActivityForResult(intent,
                                RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
                    }
                })
                .show();
    }

    /**
     * Joins the three selections in DATE_FORMAT_FULL, for example a dateValues entry followed by "
     * 9:05". The unpadded hour still parses, and a parse failure returns 0.
     */
    private long computeRemindTime() {
        try {
            return new SimpleDateFormat(DATE_FORMAT_FULL).parse(
                    selectedDate + " " + selectedHour + ":" + selectedMinute).getTime();
        } catch (ParseException e) {
            MyLog.e(e);
            return 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
            int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS) {
                // now is taken once and used as the time of every stored message.
                long now = System.currentTimeMillis();
                remindTime = computeRemindTime();
                String[] jids = data.getStringArrayExtra("ext_sel_recips");
                // With no recipients selected, nothing is stored or sent, but the activity still
                // finishes below.
                if (jids != null && jids.length > 0) {
                    StringBuilder separatorJoinedString = new StringBuilder();
                    long alert = alarmEnabled ? 0 : 1; // 如果是不闹铃的提醒，alertFlag为1，表示是normal的
                    // Jids that contain "@" are kept as they are, those containing "muc" become
                    // MUC jids, and the rest become full jids; each one is followed by
                    // RECIPIENT_SEPARATOR.
                    for (String jid : jids) {
                        if (jid.contains("@")) {
                            separatorJoinedString.append(jid + RECIPIENT_SEPARATOR);
                        } else if (jid.contains("muc")) {
                            separatorJoinedString.append(JIDUtils.toMucJid(jid) + RECIPIENT_SEPARATOR);
                        } else {
                            separatorJoinedString.append(JIDUtils.toFullJid(jid) + RECIPIENT_SEPARATOR);
                        }
                    }
                    if (contentType == RemindActivity.CONTENT_TYPE_TEXT) { // 文本类型的消息
                        String remindMessage = getString(R.string.wifi_remind_success,
                                WifiMessage.Buddy.getDisplayName(XiaoMiJID.getInstance(this).getSmtpID(), this),
                                new SimpleDateFormat(DATE_FORMAT_FULL).format(new Date(remindTime)),
                                content);
                        // The id returned for the stored reminder is used both in the alarm
                        // broadcast's content URI and in every message below.
                        long remindId = WifiMessage.Remind.insert(ChannelApplication.generateNewId(this),
                                remindTime, content, XiaoMiJID.getInstance(this).getSmtpID(), alert, repeatDays.getCoded(),
                                separatorJoinedString.toString(), this);
                        // 把提醒添加到系统闹钟
                        if (alarmEnabled) {
                            Intent remindServiceIntent = new Intent(this, RemindManagerReceiver.class);
                            remindServiceIntent.setAction("com.xiaomi.channel.add_remind_alarm");
                            remindServiceIntent.setData(ContentUris.withAppendedId(WifiMessage.Remind.CONTENT_URI,
                                    remindId));
                            sendBroadcast(remindServiceIntent);
                        }
                        for (String jid : jids) {
                            int contentSessionType = WifiMessage.Buddy.queryBuddyId(jid, this);
                            //获得好友类型
                            int friendType = WifiMessage.Buddy.tryGetBuddyTypeFromId(contentSessionType, this);
                            // Group type 18 goes out as a MUC message through the processor, and
                            // is cached and sent in that order. Other groups and single buddies
                            // are stored as type-18 messages and sent with
                            // MLServiceClient.sendRemind.
                            if (BuddyEntry.isGroup(friendType)) {
                                if (friendType == 18) {// 如果是多人会话
                                    MucMessage message = new MucMessage(jid);
                                    message.setBody(remindMessage);
                                    message.setFromId(XiaoMiJID.getInstance(this)
                                            .getUUID());
                                    message.setSendTime(System.currentTimeMillis());
                                    message.setToId(jid);
                                    message.setMessageType(18);
                                    message.setInbound(false);
                                    message.setRemindId(remindId);
                                    message.setGroupId(jid);
                                    MucMessageCache.getInstance().addOutMucMsg(message, this);
                                    MucMessageProcessor.getInstance(this).sendRemindMuc(remindMessage, JIDUtils.toMucJid(jid),
                                            String.valueOf(message.getMsgId()),
                                            String.valueOf(remindTime), content,
                                            null, String.valueOf(repeatDays.getCoded()), true);
                                    MucMessageProcessor.getInstance(this).sendMucMsg(message, true);
                                } else {
                                    // For non-MUC groups, the seventh argument is 0 and the
                                    // session id is the ninth, and the reminder goes to the
                                    // group's full jid. Buddies use the reverse placement and the
                                    // jid as picked.
                                    MessageData messageData = new MessageData(remindMessage, false, true,
                                            1, now, now, 0, null,
                                            contentSessionType, 18, null,
                                            0, remindId, null, null, null);
                                    long messageId = WifiMessage.Sms.getInstance().insert(messageData, this);
                                    MLServiceClient.sendRemind(remindMessage,
                                            JIDUtils.toFullJid(jid), String.valueOf(messageId),
                                            String.valueOf(remindTime), content,
                                            null, String.valueOf(repeatDays.getCoded()), true, true);
                                }
                            } else {
                                MessageData messageData = new MessageData(remindMessage, false, true,
                                        1, now, now, contentSessionType, null,
                                        0, 18, null,
                                        0, remindId, null, null, null);
                                long messageId = WifiMessage.Sms.getInstance().insert(messageData, this);
                                MLServiceClient.sendRemind(remindMessage, jid, String.valueOf(messageId),
                                        String.valueOf(remindTime),
                                        content, null, String.valueOf(repeatDays.getCoded()), false, true);
                            }
                        }
                    } else { // 传送语音的话
                        String remindMessage = getString(R.string.audio_remind_success,
                                WifiMessage.Buddy.getDisplayName(XiaoMiJID.getInstance(this).getSmtpID(), this));
                        // The upload gets the recipients without their domain, while messages are
                        // still addressed using the original jids.
                        String[] fullJids = new String[jids.length];
                        for (int i = 0; i < jids.length; ++i) {
                            if (jids[i].contains("@")) {
                                fullJids[i] = JIDUtils.stripDomain(jids[i]);
                            } else {
                                fullJids[i] = jids[i];
                            }
                        }
                        // The task reads remindTime, repeatDays and attachment from this activity,
                        // so they must be set before execute.
                        RemindSendTask task = new RemindSendTask(this, fullJids, alert, separatorJoinedString, jids,
                                remindMessage, now);
                        task.execute();
                    }
                }
            }
            // Every RESULT_OK finishes the screen, even one with no recipients. A voice reminder's
            // task keeps running after the finish.
            finish();
            // EXTRA_SHOW_RECIPIENT defaults to true, so the main activity is brought back with
            // CLEAR_TOP unless the caller set the extra to false.
            if (getIntent().getBooleanExtra(RemindActivity.EXTRA_SHOW_RECIPIENT, true)) {
                Intent intent = new Intent(this, MiTalkMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_message_remind_set_time_activity);
        weekNames = getResources().getStringArray(R.array.days_of_week_single);
        // weekNames must be loaded first, because fillDateOptions reads it for labels from index 2
        // onward.
        fillDateOptions(dateLabels, dateValues);

        textView = (TextView) findViewById(R.id.remind_content_text);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());

        audioContainer = (FrameLayout) findViewById(R.id.remind_content_audio);

        soundPlayLayout = (SoundPlayLayout) findViewById(R.id.audio_controller);
        durationView = (TextView) findViewById(R.id.audio_playing_time);
        dateView = (TextView) findViewById(R.id.remind_date);
        timeView = (TextView) findViewById(R.id.remind_time);
        soundIcon = (ImageView) findViewById(R.id.audio_mode_icon);
        soundIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                RemindSetTimeActivity.this.showSourceDialog();
            }
        });
        dateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showRepeatDialog();
            }
        });
        timeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showRepeatDialog();
            }
        });
        hourWheel = (WheelView) findViewById(R.id.remind_set_date);
        minuteWheel = (WheelView) findViewById(R.id.remind_set_hour);
        dayWheel = (WheelView) findViewById(R.id.remind_set_minute);
        hourWheel.setAdapter(new ArrayWheelAdapter<String>(dateLabels, dateLabels.length)); // 设置日期数据
        hourWheel.addChangingListener(wheelChangeListener);
        // The initial selections are read straight from the wheels, because the change listener
        // fires only when a wheel moves.
        selectedDate = dateValues[hourWheel.getCurrentItem()];

        minuteWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d")); // 设置小时数据
        minuteWheel.setCyclic(true);
        minuteWheel.addChangingListener(wheelChangeListener);
        // Defaults to the next hour, wrapping 23 to 0. At 23:xx the date moves to tomorrow.
        int nextHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1;
        minuteWheel.setCurrentItem(nextHour % 24);
        if (nextHour == 24) {
            hourWheel.setCurrentItem(1);
            selectedDate = dateValues[1];
        }
        // selectedHour is the wheel index without padding; for example, item 9 gives "9".
        selectedHour = "" + minuteWheel.getCurrentItem();

        dayWheel.setAdapter(new ArrayWheelAdapter<String>(MINUTE_OPTIONS, MINUTE_OPTIONS.length)); // 设置分钟数据,加入循环滚动
        dayWheel.setCyclic(true);
        dayWheel.addChangingListener(wheelChangeListener);
        // selectedMinute starts at the option dayWheel shows first, so the time can be used
        // without touching the wheels.
        selectedMinute = MINUTE_OPTIONS[dayWheel.getCurrentItem()];
        textContentView = (TextView) findViewById(R.id.webview_text_content);

        findViewById(R.id.cancel_button).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                RemindSetTimeActivity.this.finish();
            }
        });
        soundPlayLayout.setDrawables(R.drawable.mini_play_selector, R.drawable.mini_pause_selector);

        soundPlayLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 等录音播放完要更换播放图标，因此使用了该布局，这里绑定触发整个布局的点击事件
                soundPlayLayout.findViewById(R.id.progress_play).performClick();
            }
        });

        // A missing content type is treated as text; any other value takes the audio branch.
        contentType = getIntent().getIntExtra(RemindActivity.EXTRA_CONTENT_TYPE, RemindActivity.CONTENT_TYPE_TEXT);
        if (contentType == RemindActivity.CONTENT_TYPE_TEXT) {
            textView.setVisibility(View.VISIBLE);
            audioContainer.setVisibility(View.GONE);
            content = getIntent().getStringExtra(RemindActivity.EXTRA_TEXT_CONTENT);
            SmileyTextUtils.setSmileyText(textView, content);
        } else {
            textView.setVisibility(View.GONE);
            audioContainer.setVisibility(View.VISIBLE);
            audioLengthMillis = getIntent().getIntExtra(RemindActivity.EXTRA_AUDIO_LENGTH, 0);
            // The length is shown in whole seconds, so 60500 ms reads as 60".
            durationView.setText(String.format("%d\"", audioLengthMillis / 1000));

            // The recording is moved from RemindActivity's path to a new name in
            // StoragePaths.getDir(3).
            File audioTemp = new File(getIntent().getStringExtra(RemindActivity.EXTRA_AUDIO_PATH));
            // The file name uses the date and the current time in milliseconds.
            String audioPath = CommonUtils.joinPath(StoragePaths.getDir(3),
                    DateFormat.format("yyyyMMdd", System.currentTimeMillis())
                            .toString() + "_" + System.currentTimeMillis() + ".spx");
            File audioFile = new File(audioPath);
            audioTemp.renameTo(audioFile);

            // The size is read after the move, and the duration is stored in whole seconds.
            attachment = new Attachment(AttachmentManager.getMimeType(10, audioPath),
                    audioFile.getName(), "", audioPath, audioFile.length(), 0,
                    audioLengthMillis / 1000);
            soundPlayLayout.setAttachment(attachment);
            soundPlayLayout.setStyle(SoundPlayLayout.DEFAULT_STYLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback of the audio preview stops whenever the screen is hidden.
        AudioPlayerManager.getInstance(this).stop();
    }

    /**
     * 语音提醒：上传录音以后，和文字提醒一样保存提醒、添加闹钟，并发给每个接收者（消息类型为19）
     */
    static class RemindSendTask extends AsyncTask<Void, Void, Void> {
        private final RemindSetTimeActivity activity;
        // 上传附件用的接收者（去掉了域名）
        private final String[] fullJids;
        private final long alert;
        private final StringBuilder separatorJoinedString;
        private final String[] jids;
        private final String remindMessage;
        private final long now;

        RemindSendTask(RemindSetTimeActivity activity, String[] fullJids, long alert,
                StringBuilder separatorJoinedString, String[] jids, String remindMessage, long now) {
            this.activity = activity;
            this.fullJids = fullJids;
            this.alert = alert;
            this.separatorJoinedString = separatorJoinedString;
            this.jids = jids;
            this.remindMessage = remindMessage;
            this.now = now;
        }

        @Override
        protected Void doInBackground(Void... params) {
            Context context = activity.getApplicationContext();
            Attachment attachment = activity.attachment;
            try {
                // 上传录音
                AttachmentRemoteInfo result = AttachmentManager.uploadWifiSmsAttachment(context, fullJids, attachment);
                if (result == null) {
                    return null;
                }
                // The remote id, extension and link are written into the activity's attachment,
                // and the stored record and the messages below carry them.
                attachment.resourceId = result.resId;
                attachment.extension = result.extension;
                attachment.realLink = result.remoteUrl;
            } catch (MalformedURLException e) {
                MyLog.e(e);
                return null;
            } catch (IOException e) {
                MyLog.e(e);
                return null;
            } catch (JSONException e) {
                MyLog.e(e);
                return null;
            }
            // The attachment is stored first, and the reminder is saved with null text and the new
            // attachment id.
            long attachmentId = WifiMessage.Att.addAttachment(attachment, context);
            long remindId = WifiMessage.Remind.insert(ChannelApplication.generateNewId(context),
                    activity.remindTime, null, attachmentId, XiaoMiJID.getInstance(context).getSmtpID(), alert,
                    activity.repeatDays.getCoded(), separatorJoinedString.toString(), context);
            // 把提醒添加到系统闹钟
            if (activity.alarmEnabled) {
                Intent remindServiceIntent = new Intent(context, RemindManagerReceiver.class);
                remindServiceIntent.setAction("com.xiaomi.channel.add_remind_alarm");
                remindServiceIntent.setData(ContentUris.withAppendedId(WifiMessage.Remind.CONTENT_URI,
                        remindId));
                context.sendBroadcast(remindServiceIntent);
            }
            for (String jid : jids) {
                int contentSessionType = WifiMessage.Buddy.queryBuddyId(jid, context);
                //获得好友类型
                int friendType = WifiMessage.Buddy.tryGetBuddyTypeFromId(contentSessionType, context);
                if (BuddyEntry.isGroup(friendType)) {
                    // The routing and argument placement match the text path in onActivityResult,
                    // with message type 19 and the attachment in place of the text.
                    if (friendType == 18) {// 如果是多人会话
                        MucMessage message = new MucMessage(jid);
                        message.setBody(remindMessage);
                        message.setFromId(XiaoMiJID.getInstance(context)
                                .getUUID());
                        message.setSendTime(System.currentTimeMillis());
                        message.setToId(jid);
                        message.setMessageType(19);
                        message.setInbound(false);
                        message.setRemindId(remindId);
                        message.setGroupId(jid);
                        message.setAttachment(attachment);
                        MucMessageCache.getInstance().addOutMucMsg(message, context);
                        MucMessageProcessor.getInstance(context).sendRemindMuc(remindMessage, JIDUtils.toMucJid(jid),
                                String.valueOf(message.getMsgId()),
                                String.valueOf(activity.remindTime), null,
                                attachment, String.valueOf(activity.repeatDays.getCoded()), true);
                        MucMessageProcessor.getInstance(context).sendMucMsg(message, true);
                    } else {
                        MessageData messageData = new MessageData(remindMessage, false, true,
                                1, now, now, 0, null,
                                contentSessionType, 19, attachment,
                                0, remindId, null, null, null);
                        long messageId = WifiMessage.Sms.getInstance().insert(messageData, context);
                        MLServiceClient.sendRemind(remindMessage,
                                JIDUtils.toFullJid(jid), String.valueOf(messageId),
                                String.valueOf(activity.remindTime), null,
                                attachment, String.valueOf(activity.repeatDays.getCoded()), true, true);
                    }
                } else {
                    MessageData messageData = new MessageData(remindMessage, false, true,
                            1, now, now, contentSessionType, null,
                            0, 19, attachment,
                            0, remindId, null, null, null);
                    long messageId = WifiMessage.Sms.getInstance().insert(messageData, context);
                    MLServiceClient.sendRemind(remindMessage, jid, String.valueOf(messageId),
                            String.valueOf(activity.remindTime),
                            null, attachment, String.valueOf(activity.repeatDays.getCoded()), false, true);
                }
            }
            return null;
        }
    }
}
