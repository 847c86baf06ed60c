/*
 * A fixed set of lowercase file extensions, filled by an instance initializer, for membership
 * checks against document types.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import java.util.HashSet;

final class DocumentExtensionSet extends HashSet<String> {
    {
        // Entries have no leading dot, so lookups must pass "pdf", not ".pdf".
        add("txt");
        add("html");
        add("pdf");
        add("chm");
        add("doc");
        add("dot");
        add("xls");
        add("ppt");
        add("wps");
        add("docx");
        add("pptx");
        add("xlsx");
        add("hlp");
        add("rtf");
        add("log");
        add("ini");
        add("inf");
    }
}
