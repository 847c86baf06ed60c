/*
 * Looks up pixel sizes for avatars, list rows and two levels of text, based on a font setting and
 * a proposal slot. Each size family is held as float tables with one entry per proposal, ordered
 * A1, A2, B1, B2, C to match the PROPOSAL_TYPE_*_INDEX constants. Every entry is read from an
 * Android dimension resource once, while the class is being initialised. Callers name the kind of
 * size with a FIELD_* key. One getSize overload reads the font setting from
 * TextSizeUtils.sCurrentFontSize and takes a numeric slot, while the other takes the setting and a
 * proposal key as arguments. Both validate their keys with checkFieldlegal or checkProposallegal
 * and return -2 when no size can be found.
 */
package com.xiaomi.channel.utils;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;

/**
 * 根据不同字号情况, 获取不同的尺寸
 */
public class SizeBaseOnFontUtils {

    private static final String TAG = "SizeBaseOnFontUtils";

    /**
     * Proposal keys accepted by the string-based getSize. checkProposallegal and the lookup chain
     * compare them with equals, so a caller's key must match exactly, including case.
     */
    public static final String PROPOSAL_TYPE_A1 = "font_proposal_type_a1";
    public static final String PROPOSAL_TYPE_A2 = "font_proposal_type_a2";
    public static final String PROPOSAL_TYPE_B1 = "font_proposal_type_b1";
    public static final String PROPOSAL_TYPE_B2 = "font_proposal_type_b2";
    public static final String PROPOSAL_TYPE_C = "font_proposal_type_c";

    /**
     * Slot of each proposal inside every size table. The array initialisers list their resources
     * in this same A1, A2, B1, B2, C order, so reordering either side shifts every lookup to
     * another proposal's value.
     */
    public static final int PROPOSAL_TYPE_A1_INDEX = 0;
    public static final int PROPOSAL_TYPE_A2_INDEX = 1;
    public static final int PROPOSAL_TYPE_B1_INDEX = 2;
    public static final int PROPOSAL_TYPE_B2_INDEX = 3;
    public static final int PROPOSAL_TYPE_C_INDEX = 4;

    /**
     * Keys that choose which family of tables getSize reads. Any other string, and also null or
     * empty, makes both overloads return -2 before a table is chosen.
     */
    public static final String FIELD_AVATAR_WIDTH = "avatar_width";
    public static final String FIELD_AVATAR_HEIGHT = "avatar_height";
    public static final String FIELD_LIST_HEIGHT = "list_height";
    public static final String FIELD_FONT_SIZE_LEVEL_1 = "font_size_level_1";
    public static final String FIELD_FONT_SIZE_LEVEL_2 = "font_size_level_2";

    /**
     * 一级字号在不同提案下的大小
     */
    public static final float[] FONT_SIZE_LEVEL_1_SMALL = {
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.font_size_small_level_1_a1),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.font_size_small_level_1_a2),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.font_size_small_level_1_b1),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.font_size_small_level_1_b2),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.font_size_small_level_1_c)
    };
    /**
     * All tables are built in static initialisers that call GlobalData.app().getResources(), so
     * that call must work when the class is first touched. If a listed dimension id cannot be
     * resolved, Resources throws NotFoundException and class initialisation fails with
     * ExceptionInInitializerError. getDimensionPixelSize returns whole pixels for the current
     * display density, so each entry is an integer widened to float.
     */
    public static final float[] FONT_SIZE_LEVEL_1_NORMAL = {
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_normal_level_1_a1),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_normal_level_1_a2),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_normal_level_1_b1),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_normal_level_1_b2),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_normal_level_1_c)
    };
    /**
     * Chosen by both getSize overloads when the font setting is 2, for the first text level.
     */
    public static final float[] FONT_SIZE_LEVEL_1_BIG = {
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_big_level_1_a1),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_big_level_1_a2),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_big_level_1_b1),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_big_level_1_b2),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_big_level_1_c)
    };
    /**
     * Chosen for font setting 1 for the first text level.
     */
    public static final float[] FONT_SIZE_LEVEL_1_HUGE = {
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_huge_level_1_a1),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_huge_level_1_a2),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_huge_level_1_b1),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_huge_level_1_b2),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_huge_level_1_c)
    };
    /**
     * Chosen for font setting 0 for the first text level; both overloads treat 0 as the GODZILLA
     * step.
     */
    public static final float[] FONT_SIZE_LEVEL_1_GODZILLA = {
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_godzilla_level_1_a1),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_godzilla_level_1_a2),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_godzilla_level_1_b1),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_godzilla_level_1_b2),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_godzilla_level_1_c)
    };
    /**
     * 二级字号在不同提案下的大小
     */
    public static final float[] FONT_SIZE_LEVEL_2_SMALL = {
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.font_size_small_level_2_a1),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.font_size_small_level_2_a2),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.font_size_small_level_2_b1),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.font_size_small_level_2_b2),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.font_size_small_level_2_c)
    };
    /**
     * Second-level text size for font setting 3, and also the fallback for any setting outside 0
     * to 4.
     */
    public static final float[] FONT_SIZE_LEVEL_2_NORMAL = {
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_normal_level_2_a1),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_normal_level_2_a2),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_normal_level_2_b1),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_normal_level_2_b2),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_normal_level_2_c),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_normal_level_2_c),
    };
    /**
     * Chosen for font setting 2 for the second text level.
     */
    public static final float[] FONT_SIZE_LEVEL_2_BIG = {
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_big_level_2_a1),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_big_level_2_a2),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_big_level_2_b1),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_big_level_2_b2),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_big_level_2_c)
    };
    public static final float[] FONT_SIZE_LEVEL_2_HUGE = {
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_huge_level_2_a1),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_huge_level_2_a2),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_huge_level_2_b1),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_huge_level_2_b2),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_huge_level_2_c)
    };
    /**
     * Chosen for font setting 0 for the second text level.
     */
    public static final float[] FONT_SIZE_LEVEL_2_GODZILLA = {
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_godzilla_level_2_a1),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_godzilla_level_2_a2),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_godzilla_level_2_b1),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_godzilla_level_2_b2),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.font_size_godzilla_level_2_c)
    };
    /**
     * 头像控件在不同提案下的宽度
     */
    public static final float[] AVATAR_WIDTH_SMALL = {
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.avatar_width_small_a1),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.avatar_width_small_a2),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.avatar_width_small_b1),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.avatar_width_small_b2),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.avatar_width_small_c)
    };
    /**
     * Avatar width for font setting 3, and the fallback for settings outside 0 to 4. For example,
     * a setting of 7 still reads this table.
     */
    public static final float[] AVATAR_WIDTH_NORMAL = {
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.avatar_width_normal_a1),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.avatar_width_normal_a2),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.avatar_width_normal_b1),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.avatar_width_normal_b2),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.avatar_width_normal_c)
    };
    /**
     * Avatar width for font setting 2.
     */
    public static final float[] AVATAR_WIDTH_BIG = {
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.avatar_width_big_a1),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.avatar_width_big_a2),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.avatar_width_big_b1),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.avatar_width_big_b2),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.avatar_width_big_c)
    };
    public static final float[] AVATAR_WIDTH_HUGE = {
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.avatar_width_huge_a1),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.avatar_width_huge_a2),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.avatar_width_huge_b1),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.avatar_width_huge_b2),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.avatar_width_huge_c)
    };
    public static final float[] AVATAR_WIDTH_GODZILLA = {
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.avatar_width_godzilla_a1),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.avatar_width_godzilla_a2),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.avatar_width_godzilla_b1),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.avatar_width_godzilla_b2),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.avatar_width_godzilla_c)
    };

    /**
     * 头像控件在不同提案下的高度
     */
    public static final float[] AVATAR_HEIGHT_SMALL = {
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.avatar_height_small_a1),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.avatar_height_small_a2),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.avatar_height_small_b1),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.avatar_height_small_b2),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.avatar_height_small_c)
    };
    /**
     * Avatar height for font setting 3, and the fallback for settings outside 0 to 4.
     */
    public static final float[] AVATAR_HEIGHT_NORMAL = {
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.avatar_height_normal_a1),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.avatar_height_normal_a2),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.avatar_height_normal_b1),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.avatar_height_normal_b2),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.avatar_height_normal_c)
    };
    public static final float[] AVATAR_HEIGHT_BIG = {
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.avatar_height_big_a1),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.avatar_height_big_a2),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.avatar_height_big_b1),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.avatar_height_big_b2),
            GlobalData.app().getResources().getDimensionPixelSize(R.dimen.avatar_height_big_c)
    };

    /**
     * list条目在不同提案下的高度
     */
    public static final float[] LIST_ITEM_HEIGHT_SMALL = {
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.list_item_height_small_a1),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.list_item_height_small_a2),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.list_item_height_small_b1),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.list_item_height_small_b2),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.list_item_height_small_c)
    };
    /**
     * List row height for font setting 3, and the value the switch default picks for any unlisted
     * setting.
     */
    public static final float[] LIST_ITEM_HEIGHT_NORMAL = {
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.list_item_height_normal_a1),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.list_item_height_normal_a2),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.list_item_height_normal_b1),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.list_item_height_normal_b2),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.list_item_height_normal_c)
    };
    /**
     * List row height for font setting 2.
     */
    public static final float[] LIST_ITEM_HEIGHT_BIG = {
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.list_item_height_big_a1),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.list_item_height_big_a2),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.list_item_height_big_b1),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.list_item_height_big_b2),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.list_item_height_big_c)
    };
    /**
     * List row height for font setting 1.
     */
    public static final float[] LIST_ITEM_HEIGHT_HUGE = {
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.list_item_height_huge_a1),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.list_item_height_huge_a2),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.list_item_height_huge_b1),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.list_item_height_huge_b2),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.list_item_height_huge_c)
    };
    /**
     * List row height for font setting 0.
     */
    public static final float[] LIST_ITEM_HEIGHT_GODZILLA = {
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.list_item_height_godzilla_a1),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.list_item_height_godzilla_a2),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.list_item_height_godzilla_b1),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.list_item_height_godzilla_b2),
            GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.list_item_height_godzilla_c)
    };

    /**
     * Returns the size for a field at a numeric proposal slot, using the font setting read from
     * TextSizeUtils.sCurrentFontSize on every call, so results follow that value as soon as it
     * changes. Example: with the setting at 2, getSize(FIELD_AVATAR_WIDTH, PROPOSAL_TYPE_A2_INDEX)
     * picks AVATAR_WIDTH_BIG and returns entry 1, the pixel size of avatar_width_big_a2. Unknown
     * fields, negative slots and slots past the end of the chosen table all return -2, which
     * callers must test before treating the result as a size.
     */
    public static final float getSize(String field, int proposalTypeIndex) {
        // Only the lower bound of the slot is checked here. The upper bound depends on which table
        // is chosen, so it is tested after the branches below.
        if (!checkFieldlegal(field) || proposalTypeIndex < 0) {
            return -2;
        }

        // This stays null only if no field branch matches, which checkFieldlegal already rules
        // out. The null test at the end still keeps a lookup from running on null.
        float[] size_array = null;
        // 字号档位: 0 GODZILLA, 1 HUGE, 2 BIG, 3 NORMAL, 4 SMALL
        int fontSizeType = TextSizeUtils.sCurrentFontSize;

        // Each field branch maps font settings 0 to 4 to that field's tables and falls back to
        // NORMAL for any other value instead of failing.
        if (field.equals(FIELD_AVATAR_WIDTH)) {
            if (fontSizeType == 2) {
                size_array = AVATAR_WIDTH_BIG;
            } else if (fontSizeType == 3) {
                size_array = AVATAR_WIDTH_NORMAL;
            } else if (fontSizeType == 4) {
                size_array = AVATAR_WIDTH_SMALL;
            } else if (fontSizeType == 1) {
                size_array = AVATAR_WIDTH_HUGE;
            } else if (fontSizeType == 0) {
                size_array = AVATAR_WIDTH_GODZILLA;
            } else {
                size_array = AVATAR_WIDTH_NORMAL;
            }
        } else if (field.equals(FIELD_AVATAR_HEIGHT)) {
            if (fontSizeType == 2) {
                size_array = AVATAR_HEIGHT_BIG;
            } else if (fontSizeType == 3) {
                size_array = AVATAR_HEIGHT_NORMAL;
            } else if (fontSizeType == 4) {
                size_array = AVATAR_HEIGHT_SMALL;
            } else if (fontSizeType == 1) {
                size_array = AVATAR_WIDTH_HUGE;
            } else if (fontSizeType == 0) {
                size_array = AVATAR_WIDTH_GODZILLA;
            } else {
                size_array = AVATAR_HEIGHT_NORMAL;
            }
        } else if (field.equals(FIELD_LIST_HEIGHT)) {
            // Same mapping for list rows, written as a switch. The default case picks NORMAL for
            // values outside 0 to 4, such as -1 or 5.
            switch (fontSizeType) {
            case 2:
                size_array = LIST_ITEM_HEIGHT_BIG;
                break;
            case 1:
                size_array = LIST_ITEM_HEIGHT_HUGE;
                break;
            case 3:
                size_array = LIST_ITEM_HEIGHT_NORMAL;
                break;
            case 4:
                size_array = LIST_ITEM_HEIGHT_SMALL;
                break;
            case 0:
                size_array = LIST_ITEM_HEIGHT_GODZILLA;
                break;
            default:
                size_array = LIST_ITEM_HEIGHT_NORMAL;
                break;
            }
        } else if (field.equals(FIELD_FONT_SIZE_LEVEL_1)) {
            if (fontSizeType == 2) {
                size_array = FONT_SIZE_LEVEL_1_BIG;
            } else if (fontSizeType == 3) {
                size_array = FONT_SIZE_LEVEL_1_NORMAL;
            } else if (fontSizeType == 4) {
                size_array = FONT_SIZE_LEVEL_1_SMALL;
            } else if (fontSizeType == 1) {
                size_array = FONT_SIZE_LEVEL_1_HUGE;
            } else if (fontSizeType == 0) {
                size_array = FONT_SIZE_LEVEL_1_GODZILLA;
            } else {
                size_array = FONT_SIZE_LEVEL_1_NORMAL;
            }
        } else if (field.equals(FIELD_FONT_SIZE_LEVEL_2)) {
            if (fontSizeType == 2) {
                size_array = FONT_SIZE_LEVEL_2_BIG;
            } else if (fontSizeType == 3) {
                size_array = FONT_SIZE_LEVEL_2_NORMAL;
            } else if (fontSizeType == 4) {
                size_array = FONT_SIZE_LEVEL_2_SMALL;
            } else if (fontSizeType == 1) {
                size_array = FONT_SIZE_LEVEL_2_HUGE;
            } else if (fontSizeType == 0) {
                size_array = FONT_SIZE_LEVEL_2_GODZILLA;
            } else {
                size_array = FONT_SIZE_LEVEL_2_NORMAL;
            }
        }
        // Upper-bound check on the slot. For a five-entry table, slot 5 or more ends here and
        // returns -2 instead of throwing ArrayIndexOutOfBoundsException.
        if (size_array != null && proposalTypeIndex < size_array.length) {
            return size_array[proposalTypeIndex];
        }
        // -2 is the failure value shared by both overloads.
        return -2;
    }

    /**
     * Takes the font setting as an argument instead of reading the global one, and names the
     * proposal by key rather than by slot. This gives sizes for any setting without changing
     * TextSizeUtils.sCurrentFontSize. Example: getSize(FIELD_LIST_HEIGHT, PROPOSAL_TYPE_B1, 4)
     * picks LIST_ITEM_HEIGHT_SMALL and returns entry 2, the list_item_height_small_b1 pixel size.
     * The font setting uses the same 0 to 4 scale and the same NORMAL fallback as the other
     * overload.
     */
    public static final float getSize(String field, String proposalType, int fontSettingType) {
        // Both keys must be among the known constants. Once this check passes, the proposal chain
        // below always finds a slot from 0 to 4.
        if (!checkFieldlegal(field) || !checkProposallegal(proposalType)) {
            return -2;
        }

        float[] size_array = null;
        // Table choice is repeated branch for branch from the other overload, keyed on
        // fontSettingType. A change to one mapping must be made in both methods, or the two
        // overloads will return different sizes for the same setting.
        if (field.equals(FIELD_AVATAR_WIDTH)) {
            if (fontSettingType == 2) {
                size_array = AVATAR_WIDTH_BIG;
            } else if (fontSettingType == 3) {
                size_array = AVATAR_WIDTH_NORMAL;
            } else if (fontSettingType == 4) {
                size_array = AVATAR_WIDTH_SMALL;
            } else if (fontSettingType == 1) {
                size_array = AVATAR_WIDTH_HUGE;
            } else if (fontSettingType == 0) {
                size_array = AVATAR_WIDTH_GODZILLA;
            } else {
                size_array = AVATAR_WIDTH_NORMAL;
            }
        } else if (field.equals(FIELD_AVATAR_HEIGHT)) {
            if (fontSettingType == 2) {
                size_array = AVATAR_HEIGHT_BIG;
            } else if (fontSettingType == 3) {
                size_array = AVATAR_HEIGHT_NORMAL;
            } else if (fontSettingType == 4) {
                size_array = AVATAR_HEIGHT_SMALL;
            } else if (fontSettingType == 1) {
                size_array = AVATAR_WIDTH_HUGE;
            } else if (fontSettingType == 0) {
                size_array = AVATAR_WIDTH_GODZILLA;
            } else {
                size_array = AVATAR_HEIGHT_NORMAL;
            }
        } else if (field.equals(FIELD_LIST_HEIGHT)) {
            // The switch default again picks NORMAL for any setting outside 0 to 4.
            switch (fontSettingType) {
            case 2:
                size_array = LIST_ITEM_HEIGHT_BIG;
                break;
            case 1:
                size_array = LIST_ITEM_HEIGHT_HUGE;
                break;
            case 3:
                size_array = LIST_ITEM_HEIGHT_NORMAL;
                break;
            case 4:
                size_array = LIST_ITEM_HEIGHT_SMALL;
                break;
            case 0:
                size_array = LIST_ITEM_HEIGHT_GODZILLA;
                break;
            default:
                size_array = LIST_ITEM_HEIGHT_NORMAL;
                break;
            }
        } else if (field.equals(FIELD_FONT_SIZE_LEVEL_1)) {
            if (fontSettingType == 2) {
                size_array = FONT_SIZE_LEVEL_1_BIG;
            } else if (fontSettingType == 3) {
                size_array = FONT_SIZE_LEVEL_1_NORMAL;
            } else if (fontSettingType == 4) {
                size_array = FONT_SIZE_LEVEL_1_SMALL;
            } else if (fontSettingType == 1) {
                size_array = FONT_SIZE_LEVEL_1_HUGE;
            } else if (fontSettingType == 0) {
                size_array = FONT_SIZE_LEVEL_1_GODZILLA;
            } else {
                size_array = FONT_SIZE_LEVEL_1_NORMAL;
            }
        } else if (field.equals(FIELD_FONT_SIZE_LEVEL_2)) {
            if (fontSettingType == 2) {
                size_array = FONT_SIZE_LEVEL_2_BIG;
            } else if (fontSettingType == 3) {
                size_array = FONT_SIZE_LEVEL_2_NORMAL;
            } else if (fontSettingType == 4) {
                size_array = FONT_SIZE_LEVEL_2_SMALL;
            } else if (fontSettingType == 1) {
                size_array = FONT_SIZE_LEVEL_2_HUGE;
            } else if (fontSettingType == 0) {
                size_array = FONT_SIZE_LEVEL_2_GODZILLA;
            } else {
                size_array = FONT_SIZE_LEVEL_2_NORMAL;
            }
        }
        // Turns the proposal key into its slot. Every table holds at least five entries, so slots
        // 0 to 4 are always in range and no length check is needed here.
        if (size_array != null) {
            // -1 means no key matched. It can only stay -1 if checkProposallegal and this chain
            // stop listing the same keys.
            int index = -1;
            if (proposalType.equals(PROPOSAL_TYPE_A1)) {
                index = PROPOSAL_TYPE_A1_INDEX;
            } else if (proposalType.equals(PROPOSAL_TYPE_A2)) {
                index = PROPOSAL_TYPE_A2_INDEX;
            } else if (proposalType.equals(PROPOSAL_TYPE_B1)) {
                index = PROPOSAL_TYPE_B1_INDEX;
            } else if (proposalType.equals(PROPOSAL_TYPE_B2)) {
                index = PROPOSAL_TYPE_B2_INDEX;
            } else if (proposalType.equals(PROPOSAL_TYPE_C)) {
                index = PROPOSAL_TYPE_C_INDEX;
            }
            // Guards the array read so an unmatched key yields -2 rather than an index exception.
            if (index >= 0) {
                return size_array[index];
            }
        }
        // Reached when no table was chosen or no slot was found.
        return -2;
    }

    /**
     * Returns true only for one of the five FIELD_* keys. TextUtils.isEmpty treats null and the
     * empty string alike, so a null field returns false instead of failing on equals.
     */
    public static final boolean checkFieldlegal(String field) {
        if (TextUtils.isEmpty(field)
                || !(field.equals(FIELD_AVATAR_WIDTH) || field.equals(FIELD_AVATAR_HEIGHT)
                        || field.equals(FIELD_LIST_HEIGHT)
                        || field.equals(FIELD_FONT_SIZE_LEVEL_1) || field
                            .equals(FIELD_FONT_SIZE_LEVEL_2))) {
            return false;
        }
        return true;
    }

    /**
     * Same test for the five PROPOSAL_TYPE_* keys. The string-based getSize calls it before
     * resolving a slot, and a null or empty key returns false.
     */
    public static final boolean checkProposallegal(String proposalType) {
        if (TextUtils.isEmpty(proposalType)
                || !(proposalType.equals(PROPOSAL_TYPE_A1)
                        || proposalType.equals(PROPOSAL_TYPE_A2)
                        || proposalType.equals(PROPOSAL_TYPE_B1)
                        || proposalType.equals(PROPOSAL_TYPE_B2)
                        || proposalType.equals(PROPOSAL_TYPE_C))) {
            return false;
        }
        return true;
    }
}
