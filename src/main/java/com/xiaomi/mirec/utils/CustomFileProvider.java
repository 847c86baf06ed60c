/*
 * Subclasses the support-library FileProvider without adding any behaviour of its own.
 */
package com.xiaomi.mirec.utils;

import android.support.v4.content.FileProvider;

public class CustomFileProvider extends FileProvider {
}
