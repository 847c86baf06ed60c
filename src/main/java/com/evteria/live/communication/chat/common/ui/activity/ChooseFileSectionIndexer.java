/*
 * Supplies fast-scroll sections for the file chooser list: a fixed alphabet of a star, A to Z and
 * '#'. Positions in the activity's files list are mapped to and from these sections by the first
 * letter of each file name. The list is expected to be sorted already, because
 * getPositionForSection returns the first file that matches.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.widget.SectionIndexer;

import com.base.log.MyLog;
import com.base.utils.text.StringUtils;

import java.io.File;

//字母索引生成器 根据排好序的数据生成按照字母索引的tip
class ChooseFileSectionIndexer implements SectionIndexer {
    final ChooseFileActivity activity;
    private String sectionLetters;

    ChooseFileSectionIndexer(ChooseFileActivity activityNew) {
        activity = activityNew;
        sectionLetters = "★ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    }

    @Override
    public Object[] getSections() {
        // Each character of sectionLetters becomes a one-character string section, 28 in all.
        String[] sections = new String[sectionLetters.length()];
        for (int i = 0; i < sectionLetters.length(); i++) {
            sections[i] = String.valueOf(sectionLetters.charAt(i));
        }
        return sections;
    }

    @Override
    public int getSectionForPosition(int position) {
        // A null or empty list maps every position to section 0; an out-of-range position or any
        // other failure is logged and also gives 0.
        if (activity.files != null && activity.files.size() > 0) {
            try {
                char c = StringUtils.getFirstLetter(activity.files.get(position).getName());
                // indexOf gives -1 when the first letter is not one of the section letters.
                return sectionLetters.indexOf(c);
            } catch (Exception e) {
                MyLog.logThrowable(e);
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (activity.files != null) {
            // Walks back from the requested section until some file starts with that letter. For
            // example, asking for 'C' with no C files but some B files returns the index of the
            // first B file. Reaching section 0 returns 0.
            for (int i = sectionIndex; i >= 0; i--) {
                if (i == 0) {
                    // 第一个分区固定对应位置0
                    return i;
                } else {
                    for (int j = 0; j < activity.files.size(); j++) {
                        char c = StringUtils.getFirstLetter(activity.files.get(j).getName());
                        // equalsIgnoreCase lets lower-case first letters match the upper-case
                        // section letters.
                        if (String.valueOf(sectionLetters.charAt(i)).equalsIgnoreCase(String.valueOf(c))) {
                            return j;
                        }
                    }
                }
            }
        }
        return 0;
    }

}
