package com.loopj.android.image;

/**
 * Stand-in for the image loader of a modified SmartImageView fork (shortened name as the code
 * writes it). Its one caller only creates it; the loading itself is in SmartImageView and q.
 */
public class i {
}
