/*
 * Declares an empty class with no fields or methods.
 */
package com.mi.live.data.model;

public class Placeholder {
}
