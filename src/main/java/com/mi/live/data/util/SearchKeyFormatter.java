package com.mi.live.data.util;

/**
 * 把用户输入整理成全文检索（MATCH）可用的关键字：转小写，去掉检索语法用到的符号，合并空白
 */
public class SearchKeyFormatter {

    public static String format(String key) {
        if (key == null) {
            return "";
        }
        return key.toLowerCase().replaceAll("[\"'*^:()\\-]", " ").replaceAll("\\s+", " ").trim();
    }
}
