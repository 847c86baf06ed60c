/*
 * Empty package-private class with no fields or methods.
 */
package com.xiaomi.mirec.videoplayer.core;

class PlayParam$1 {

}
