/*
 * Declares an empty package-private class with no members.
 */
package com.xiaomi.mirec.view.news_detail;

class NewsDetailViewGroup$1 {
}
