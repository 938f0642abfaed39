/*
 * Turns an HTML fragment into indented plain text. Closing p and div tags and br tags become
 * newlines, other tags are dropped and five common entities are decoded. Each non-blank line is
 * then trimmed and prefixed with two full-width spaces.
 */
package com.minolor.onekey.babybase.utils;

import java.util.regex.Pattern;

public class HtmlUtils {

    private static final String INDENT = "\u3000\u3000";
    private static final Pattern LINE_BREAK = Pattern.compile("(?i)</p\\s*>|<br\\s*/?\\s*>|</div\\s*>");
    private static final Pattern TAG = Pattern.compile("<[^>]*>");

    /**
     * 去掉 HTML 标签，段落（</p>、<br>、</div>）换行，每段开头缩进两个全角空格
     */
    public static String delHTMLTagForIndent(String html) {
        if (html == null) return "";
        String text = LINE_BREAK.matcher(html).replaceAll("\n");
        text = TAG.matcher(text).replaceAll("");
        // &amp; is decoded last so that text such as &amp;lt; ends as the literal &lt; rather than
        // <.
        text = text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&amp;", "&");
        StringBuilder sb = new StringBuilder();
        for (String line : text.split("\n")) {
            String paragraph = line.replaceAll("^[\\s\u3000\u00A0]+|[\\s\u3000\u00A0]+$", "");
            if (paragraph.isEmpty()) continue;
            if (sb.length() > 0) sb.append('\n');
            sb.append(INDENT).append(paragraph);
        }
        return sb.toString();
    }
}
