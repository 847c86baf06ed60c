/*
 * Holds two fixed, in-memory sets of Animemoji entries made from bundled drawable resources. The
 * static initializer fills them once, when the class is first loaded. Both lists are public,
 * mutable and shared by every caller, so any code that adds to or removes from them changes what
 * all other readers see.
 */
package com.xiaomi.channel.smileypick;

import com.xiaomi.channel.R;

import java.util.ArrayList;
import java.util.List;

public class LocalSmiley {
    /**
     * Holds eight entries in insertion order. In every entry, the first constructor argument
     * repeats the numeric suffix of the two drawables passed; for example, "26_03" pairs with
     * smilies_26_03_t and smilies_26_03.
     */
    public static List<Animemoji> sRabbitAnimemojis = new ArrayList<Animemoji>();

    /**
     * Holds sixteen entries that follow the same pattern with the s_325_ drawable names, kept in
     * insertion order from 325_01 through 325_16.
     */
    public static List<Animemoji> sOctopusAnimemojis = new ArrayList<Animemoji>();

    static {
        // Runs once at class load. Every entry in both lists passes null as the second argument
        // and passes the _t drawable before the plain one.
        sRabbitAnimemojis.add(new Animemoji("26_01", null, R.drawable.smilies_26_01_t, R.drawable.smilies_26_01));
        sRabbitAnimemojis.add(new Animemoji("26_02", null, R.drawable.smilies_26_02_t, R.drawable.smilies_26_02));
        sRabbitAnimemojis.add(new Animemoji("26_03", null, R.drawable.smilies_26_03_t, R.drawable.smilies_26_03));
        sRabbitAnimemojis.add(new Animemoji("26_04", null, R.drawable.smilies_26_04_t, R.drawable.smilies_26_04));
        sRabbitAnimemojis.add(new Animemoji("26_05", null, R.drawable.smilies_26_05_t, R.drawable.smilies_26_05));
        sRabbitAnimemojis.add(new Animemoji("26_06", null, R.drawable.smilies_26_06_t, R.drawable.smilies_26_06));
        sRabbitAnimemojis.add(new Animemoji("26_07", null, R.drawable.smilies_26_07_t, R.drawable.smilies_26_07));
        sRabbitAnimemojis.add(new Animemoji("26_08", null, R.drawable.smilies_26_08_t, R.drawable.smilies_26_08));

        sOctopusAnimemojis.add(new Animemoji("325_01", null, R.drawable.s_325_01_t, R.drawable.s_325_01));
        sOctopusAnimemojis.add(new Animemoji("325_02", null, R.drawable.s_325_02_t, R.drawable.s_325_02));
        sOctopusAnimemojis.add(new Animemoji("325_03", null, R.drawable.s_325_03_t, R.drawable.s_325_03));
        sOctopusAnimemojis.add(new Animemoji("325_04", null, R.drawable.s_325_04_t, R.drawable.s_325_04));
        sOctopusAnimemojis.add(new Animemoji("325_05", null, R.drawable.s_325_05_t, R.drawable.s_325_05));
        sOctopusAnimemojis.add(new Animemoji("325_06", null, R.drawable.s_325_06_t, R.drawable.s_325_06));
        sOctopusAnimemojis.add(new Animemoji("325_07", null, R.drawable.s_325_07_t, R.drawable.s_325_07));
        sOctopusAnimemojis.add(new Animemoji("325_08", null, R.drawable.s_325_08_t, R.drawable.s_325_08));
        sOctopusAnimemojis.add(new Animemoji("325_09", null, R.drawable.s_325_09_t, R.drawable.s_325_09));
        sOctopusAnimemojis.add(new Animemoji("325_10", null, R.drawable.s_325_10_t, R.drawable.s_325_10));
        sOctopusAnimemojis.add(new Animemoji("325_11", null, R.drawable.s_325_11_t, R.drawable.s_325_11));
        sOctopusAnimemojis.add(new Animemoji("325_12", null, R.drawable.s_325_12_t, R.drawable.s_325_12));
        sOctopusAnimemojis.add(new Animemoji("325_13", null, R.drawable.s_325_13_t, R.drawable.s_325_13));
        sOctopusAnimemojis.add(new Animemoji("325_14", null, R.drawable.s_325_14_t, R.drawable.s_325_14));
        sOctopusAnimemojis.add(new Animemoji("325_15", null, R.drawable.s_325_15_t, R.drawable.s_325_15));
        sOctopusAnimemojis.add(new Animemoji("325_16", null, R.drawable.s_325_16_t, R.drawable.s_325_16));
    }
}
