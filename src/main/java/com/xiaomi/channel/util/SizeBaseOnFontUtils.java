/*
 * Looks up pixel sizes for avatars, list rows and two text levels from a font-size setting and a
 * layout proposal name. Fifteen static float tables, one per measure and setting (small, normal,
 * big), are filled from Android dimension resources when the class is first loaded. Their entries
 * are ordered a1, a2, b1, b2, c, matching the position getSize derives from the proposal. getSize
 * checks both names through checkFieldlegal and checkProposallegal, then picks a table from the
 * field and level and an entry from the proposal. Unrecognised input yields -2 instead of an
 * exception, so callers must test for that value before using the result.
 */
package com.xiaomi.channel.util;

import android.text.TextUtils;

import com.xiaomi.channel.R;
import com.base.app.GlobalData;

/**
 * Every member is static and the tables are only read after loading, so the class is used without
 * creating instances.
 */
public class SizeBaseOnFontUtils {

	/*
	 * Supported param
	 */
	public static final String FIELD_AVATAR_WIDTH = "avatar_width";
	/**
	 * Accepted field names; getSize and checkFieldlegal compare them with exact, case-sensitive
	 * String.equals.
	 */
	public static final String FIELD_AVATAR_HEIGHT = "avatar_height";
	public static final String FIELD_LIST_HEIGHT = "list_height";
	public static final String FIELD_FONT_SIZE_LEVEL_1 = "font_size_level_1";
	public static final String FIELD_FONT_SIZE_LEVEL_2 = "font_size_level_2";

	/*
	 * proposal type 
	 */
	public static final String PROPOSAL_TYPE_A1 = "font_proposal_type_a1";
	/**
	 * Each proposal name selects one position in a table, 0 for A1 through 4 for C, in the order
	 * declared here.
	 */
	public static final String PROPOSAL_TYPE_A2 = "font_proposal_type_a2";
	public static final String PROPOSAL_TYPE_B1 = "font_proposal_type_b1";
	public static final String PROPOSAL_TYPE_B2 = "font_proposal_type_b2";
	public static final String PROPOSAL_TYPE_C = "font_proposal_type_c";
	  
	/*
	 * private param
	 */
	private static final String TAG = "SizeBaseOnFontUtils";
	/**
	 * These positions are the same ones getSize assigns as literal numbers when it maps a proposal
	 * name.
	 */
	private static final int PROPOSAL_TYPE_A1_INDEX = 0;
	private static final int PROPOSAL_TYPE_A2_INDEX = 1;
	private static final int PROPOSAL_TYPE_B1_INDEX = 2;
	private static final int PROPOSAL_TYPE_B2_INDEX = 3;
	private static final int PROPOSAL_TYPE_C_INDEX = 4;
	
	/**
	 * Built during class initialisation, so GlobalData.app() must already return the application
	 * when any member of this class is first touched. getDimensionPixelSize turns each dimension
	 * resource into a whole pixel count for the current display, which is then stored as a float.
	 */
	public static final float[] FONT_SIZE_LEVEL_1_SMALL = new float[] {
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.font_size_small_level_1_a1),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.font_size_small_level_1_a2),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.font_size_small_level_1_b1),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.font_size_small_level_1_b2),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.font_size_small_level_1_c), };
	/**
	 * Values are computed once per process; a later change in resources or display density does
	 * not refresh these final arrays.
	 */
	public static final float[] FONT_SIZE_LEVEL_1_NORMAL = new float[] {
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.font_size_normal_level_1_a1),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.font_size_normal_level_1_a2),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.font_size_normal_level_1_b1),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.font_size_normal_level_1_b2),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.font_size_normal_level_1_c), };
	/**
	 * Big tables are the ones getSize picks when fontSizeLevel is 0.
	 */
	public static final float[] FONT_SIZE_LEVEL_1_BIG = new float[] {
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.font_size_big_level_1_a1),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.font_size_big_level_1_a2),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.font_size_big_level_1_b1),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.font_size_big_level_1_b2),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.font_size_big_level_1_c), };
 
	/**
	 * Second text level tables, chosen by FIELD_FONT_SIZE_LEVEL_2.
	 */
	public static final float[] FONT_SIZE_LEVEL_2_SMALL = new float[] {
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.font_size_small_level_2_a1),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.font_size_small_level_2_a2),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.font_size_small_level_2_b1),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.font_size_small_level_2_b2),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.font_size_small_level_2_c), };
	public static final float[] FONT_SIZE_LEVEL_2_NORMAL = new float[] {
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
			.getDimensionPixelSize(R.dimen.font_size_normal_level_2_c), };
	/**
	 * Positions 0 to 4 here line up with the proposal order A1, A2, B1, B2, C.
	 */
	public static final float[] FONT_SIZE_LEVEL_2_BIG = new float[] {
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.font_size_big_level_2_a1),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.font_size_big_level_2_a2),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.font_size_big_level_2_b1),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.font_size_big_level_2_b2),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.font_size_big_level_2_c), };

	/**
	 * Avatar widths per proposal; the matching heights follow in separate tables so width and
	 * height can differ.
	 */
	public static final float[] AVATAR_WIDTH_SMALL = new float[] {
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.avatar_width_small_a1),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.avatar_width_small_a2),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.avatar_width_small_b1),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.avatar_width_small_b2),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.avatar_width_small_c), };
	public static final float[] AVATAR_WIDTH_NORMAL = new float[] {
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.avatar_width_normal_a1),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.avatar_width_normal_a2),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.avatar_width_normal_b1),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.avatar_width_normal_b2),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.avatar_width_normal_c), };
	public static final float[] AVATAR_WIDTH_BIG = new float[] {
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.avatar_width_big_a1),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.avatar_width_big_a2),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.avatar_width_big_b1),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.avatar_width_big_b2),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.avatar_width_big_c), };
	/**
	 * Chosen by FIELD_AVATAR_HEIGHT, with the same level-to-table mapping as the width tables.
	 */
	public static final float[] AVATAR_HEIGHT_SMALL = new float[] {
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.avatar_height_small_a1),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.avatar_height_small_a2),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.avatar_height_small_b1),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.avatar_height_small_b2),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.avatar_height_small_c), };
	public static final float[] AVATAR_HEIGHT_NORMAL = new float[] {
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.avatar_height_normal_a1),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.avatar_height_normal_a2),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.avatar_height_normal_b1),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.avatar_height_normal_b2),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.avatar_height_normal_c), };
	public static final float[] AVATAR_HEIGHT_BIG = new float[] {
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.avatar_height_big_a1),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.avatar_height_big_a2),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.avatar_height_big_b1),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.avatar_height_big_b2),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.avatar_height_big_c), };

	/**
	 * Row heights for lists, chosen by FIELD_LIST_HEIGHT.
	 */
	public static final float[] LIST_ITEM_HEIGHT_SMALL = new float[] {
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.list_item_height_small_a1),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.list_item_height_small_a2),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.list_item_height_small_b1),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.list_item_height_small_b2),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.list_item_height_small_c), };
	public static final float[] LIST_ITEM_HEIGHT_NORMAL = new float[] {
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.list_item_height_normal_a1),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.list_item_height_normal_a2),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.list_item_height_normal_b1),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.list_item_height_normal_b2),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.list_item_height_normal_c), };
	public static final float[] LIST_ITEM_HEIGHT_BIG = new float[] {
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.list_item_height_big_a1),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.list_item_height_big_a2),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.list_item_height_big_b1),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.list_item_height_big_b2),
			GlobalData.app().getResources()
			.getDimensionPixelSize(R.dimen.list_item_height_big_c), };

	/*
	 * fontSizeLevel: 0 = big, 1 = normal, 2 = small; returns -2 when nothing matches
	 */
	public static final float getSize(String field, String proposal,
			int fontSizeLevel) {
		// Both names are checked before any equals call on them, so a null or empty field or
		// proposal returns -2 instead of throwing NullPointerException.
		if (!checkFieldlegal(field) || !checkProposallegal(proposal)) {
			return -2;
		}
		// Stays null when fontSizeLevel is outside 0 to 2, for example 3 or -1, because none of
		// the inner branches match.
		float[] size = null;
		// Example: getSize(FIELD_LIST_HEIGHT, PROPOSAL_TYPE_B1, 1) passes both checks, skips the
		// avatar branches, and sets size to LIST_ITEM_HEIGHT_NORMAL. B1 then gives index 2, so the
		// result is the pixel value loaded from list_item_height_normal_b1.
		if (field.equals(SizeBaseOnFontUtils.FIELD_AVATAR_WIDTH)) {
			if (fontSizeLevel == 0) {
				size = AVATAR_WIDTH_BIG;
			} else if (fontSizeLevel == 1) {
				size = AVATAR_WIDTH_NORMAL;
			} else if (fontSizeLevel == 2) {
				size = AVATAR_WIDTH_SMALL;
			}
		} else if (field.equals(SizeBaseOnFontUtils.FIELD_AVATAR_HEIGHT)) {
			if (fontSizeLevel == 0) {
				size = AVATAR_HEIGHT_BIG;
			} else if (fontSizeLevel == 1) {
				size = AVATAR_HEIGHT_NORMAL;
			} else if (fontSizeLevel == 2) {
				size = AVATAR_HEIGHT_SMALL;
			}
		} else if (field.equals(SizeBaseOnFontUtils.FIELD_LIST_HEIGHT)) {
			if (fontSizeLevel == 0) {
				size = LIST_ITEM_HEIGHT_BIG;
			} else if (fontSizeLevel == 1) {
				size = LIST_ITEM_HEIGHT_NORMAL;
			} else if (fontSizeLevel == 2) {
				size = LIST_ITEM_HEIGHT_SMALL;
			}
		} else if (field.equals(SizeBaseOnFontUtils.FIELD_FONT_SIZE_LEVEL_1)) {
			if (fontSizeLevel == 0) {
				size = FONT_SIZE_LEVEL_1_BIG;
			} else if (fontSizeLevel == 1) {
				size = FONT_SIZE_LEVEL_1_NORMAL;
			} else if (fontSizeLevel == 2) {
				size = FONT_SIZE_LEVEL_1_SMALL;
			}
		} else if (field.equals(SizeBaseOnFontUtils.FIELD_FONT_SIZE_LEVEL_2)) {
			if (fontSizeLevel == 0) {
				size = FONT_SIZE_LEVEL_2_BIG;
			} else if (fontSizeLevel == 1) {
				size = FONT_SIZE_LEVEL_2_NORMAL;
			} else if (fontSizeLevel == 2) {
				size = FONT_SIZE_LEVEL_2_SMALL;
			}
		}

		// Reached only with a valid field but an out-of-range level, since every valid field sets
		// size for levels 0, 1 and 2.
		if (size == null) {
			return -2;
		} else {
			// -1 marks "no proposal matched" so the read below never runs with an unset position.
			int index = -1;
			// The order of this chain must match the order of entries in every table; reordering
			// either one silently returns another proposal's size.
			if (proposal.equals(SizeBaseOnFontUtils.PROPOSAL_TYPE_A1)) {
				index = 0;
			} else if (proposal.equals(SizeBaseOnFontUtils.PROPOSAL_TYPE_A2)) {
				index = 1;
			} else if (proposal.equals(SizeBaseOnFontUtils.PROPOSAL_TYPE_B1)) {
				index = 2;
			} else if (proposal.equals(SizeBaseOnFontUtils.PROPOSAL_TYPE_B2)) {
				index = 3;
			} else if (proposal.equals(SizeBaseOnFontUtils.PROPOSAL_TYPE_C)) {
				index = 4;
			}
			// Keeps -2 as the result for any proposal this chain does not map, so size is never
			// read with a negative index.
			if (index < 0) {
				return -2;
			}
			// index is 0 to 4 here and each table has at least five entries, so the read stays in
			// bounds.
			return size[index];
		}
	}

	/**
	 * Returns true only for the five FIELD_ names; TextUtils.isEmpty treats both null and "" as
	 * empty, so neither reaches equals.
	 */
	public static final boolean checkFieldlegal(String field) {
		if (TextUtils.isEmpty(field)) {
			return false;
		}

		// Matching is exact, so values that differ only in case or carry extra spaces are
		// rejected.
		if (field.equals(SizeBaseOnFontUtils.FIELD_AVATAR_WIDTH)
				|| field.equals(SizeBaseOnFontUtils.FIELD_AVATAR_HEIGHT)
				|| field.equals(SizeBaseOnFontUtils.FIELD_LIST_HEIGHT)
				|| field.equals(SizeBaseOnFontUtils.FIELD_FONT_SIZE_LEVEL_1)
				|| field.equals(SizeBaseOnFontUtils.FIELD_FONT_SIZE_LEVEL_2)) {
			return true;
		}

		return false;
	}

	/**
	 * Same rule for proposals: true only for the five PROPOSAL_TYPE_ names, false for null, empty
	 * or any other string.
	 */
	public static final boolean checkProposallegal(String proposal) {
		if (TextUtils.isEmpty(proposal)) {
			return false;
		}

		if (proposal.equals(SizeBaseOnFontUtils.PROPOSAL_TYPE_A1)
				|| proposal.equals(SizeBaseOnFontUtils.PROPOSAL_TYPE_A2)
				|| proposal.equals(SizeBaseOnFontUtils.PROPOSAL_TYPE_B1)
				|| proposal.equals(SizeBaseOnFontUtils.PROPOSAL_TYPE_B2)
				|| proposal.equals(SizeBaseOnFontUtils.PROPOSAL_TYPE_C)) {
			return true;
		}

		return false;
	}

}
