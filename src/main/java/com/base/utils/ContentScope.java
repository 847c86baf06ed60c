/*
 * Twelve fixed scope constants; their declaration order sets each ordinal() value.
 */
package com.base.utils;

public enum ContentScope {
    MAIN, USER_A_GROUP_UF, USER_A_GROUP_GF, COLLEAGUE, USER, BROADCAST,
    MESSAGE, GROUP, TOPIC, ALL, BOARD, COMICS
}
