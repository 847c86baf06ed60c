/*
 * Serializable type with no fields or methods, carrying no data.
 */
package com.xiaomi.channel.ui.anime;

import java.io.Serializable;

public class AnimeListResult implements Serializable {
}
