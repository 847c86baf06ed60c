/*
 * Maps between positions in a letter-indexed list and the 27 sections, A to Z plus '#', for a
 * fast-scroll bar. Positions are offset by headerCount so that header rows come before the first
 * member, and each member's letter comes from PinyinUtils. Both lookups store their results in
 * maps, keyed by section and by member index, which setMembers clears.
 */
package com.evteria.live.communication.group.modules.groupdetail.members;

import android.widget.SectionIndexer;

import com.base.utils.ClickUtils;
import com.base.utils.PinyinUtils;
import com.evteria.live.communication.group.data.model.GroupMemberModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LetterSectionIndexer implements SectionIndexer {
    private String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private String[] sections;

    private Map<Integer, Integer> positionToSectionCache = new HashMap<>();
    /**
     * Cached positions include the headerCount in effect when they were computed, and
     * setHeaderCount does not clear them.
     */
    private Map<Integer, Integer> sectionToPositionCache = new HashMap<>();

    private List<GroupMemberModel> members = new ArrayList<>();
    private int headerCount = 0;

    public void setMembers(List<GroupMemberModel> members) {
        // Keeps the caller's list itself rather than a copy.
        this.members = members;
        positionToSectionCache.clear();
        sectionToPositionCache.clear();
    }

    @Override
    public Object[] getSections() {
        // Built once on first call; getSectionForPosition reads sections.length, so this must have
        // run before it.
        if (sections == null || sections.length == 0) {
            sections = new String[letters.length()];
            for (int i = 0; i < letters.length(); i++) {
                sections[i] = String.valueOf(letters.charAt(i));
            }
        }
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        if (section == 0) {
            return 0;
        }
        // The section is lowered by one before caching and matching. Section 3 is cached under 2
        // and first seeks a member matching letters.charAt(2), then charAt(1); the loop stops
        // before index 0. Section 1 becomes 0, skips the search and yields headerCount.
        section--;
        if (sectionToPositionCache.containsKey(section)) {
            return sectionToPositionCache.get(section);
        }
        if (members != null && section > 0 && members.size() != 0) {
            for (int sectionForCount = section; sectionForCount > 0; sectionForCount--) {
                for (int positionForCount = 0; positionForCount < members.size(); positionForCount++) {
                    GroupMemberModel model = members.get(positionForCount);
                    // A null member ends the search with position 0.
                    if (model == null) {
                        sectionToPositionCache.put(section, 0);
                        return 0;
                    }

                    char nameFirstLetter = PinyinUtils.getFirstLetterByName(model.getDisplayName());

                    if (sectionForCount == 0) {
                        for (int digitTag = 0; digitTag < 9; digitTag++) {
                            if (ClickUtils.isMatch(String.valueOf(nameFirstLetter), String.valueOf(digitTag))) {
                                sectionToPositionCache.put(section, headerCount + positionForCount);
                                return headerCount + positionForCount;
                            }
                        }
                    } else if (ClickUtils.isMatch(String.valueOf(nameFirstLetter), String.valueOf(letters.charAt(sectionForCount)))) {
                        sectionToPositionCache.put(section, headerCount + positionForCount);
                        return headerCount + positionForCount;
                    }

                }
            }
            // No member matched any letter tried, so the first member row is returned.
            sectionToPositionCache.put(section, headerCount);
            return headerCount;
        }
        sectionToPositionCache.put(section, headerCount);
        return headerCount;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The header rows (the managers and the tips row) come before any member and take section
        // 0, as position 0 does.
        if (position == 0 || position < headerCount) {
            return 0;
        }

        if (positionToSectionCache.containsKey(position - headerCount)) {
            return positionToSectionCache.get(position - headerCount);
        }

        if (members != null && position > 0 && members.size() != 0) {

            // Positions past the last member map to the last section, '#'.
            if (position - headerCount > members.size() - 1) {
                positionToSectionCache.put(position - headerCount, sections.length - 1);
                return sections.length - 1;
            }
            GroupMemberModel model = members.get(position - headerCount);
            if (model == null) {
                positionToSectionCache.put(position - headerCount, 0);
                return 0;
            }
            char nameFirstLetter = PinyinUtils.getFirstLetterByName(model.getDisplayName());

            // indexOf gives -1 for a letter not in the table, and that -1 is cached and returned.
            int letteIndex = letters.indexOf(nameFirstLetter);
            positionToSectionCache.put(position - headerCount, letteIndex);
            return letteIndex;
        }
        positionToSectionCache.put(0, 0);
        return 0;
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }
}
