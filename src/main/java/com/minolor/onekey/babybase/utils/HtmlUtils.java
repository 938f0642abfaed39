package com.minolor.onekey.babybase.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtils {

    private static final String INDENT = "\u3000\u3000";
    private static final Pattern LINE_BREAK = Pattern.compile("(?i)</p\\s*>|<br\\s*/?\\s*>|</div\\s*>");
    private static final Pattern SCRIPT_STYLE = Pattern.compile("(?is)<(script|style)[^>]*>.*?</\\1\\s*>");
    private static final Pattern TAG = Pattern.compile("<[^>]*>");
    private static final Pattern NUMERIC_ENTITY = Pattern.compile("&#(x?)([0-9a-fA-F]+);");
    private static final String[][] ENTITIES = {
            {"&nbsp;", " "}, {"&lt;", "<"}, {"&gt;", ">"}, {"&quot;", "\""}, {"&apos;", "'"},
            {"&ldquo;", "\u201C"}, {"&rdquo;", "\u201D"}, {"&lsquo;", "\u2018"}, {"&rsquo;", "\u2019"},
            {"&hellip;", "\u2026"}, {"&mdash;", "\u2014"}, {"&middot;", "\u00B7"}
    };

    /**
     * 去掉 HTML 标签，段落（</p>、<br>、</div>）换行，每段开头缩进两个全角空格
     */
    public static String delHTMLTagForIndent(String html) {
        if (html == null) return "";
        String text = SCRIPT_STYLE.matcher(html).replaceAll("");
        text = LINE_BREAK.matcher(text).replaceAll("\n");
        text = TAG.matcher(text).replaceAll("");
        text = unescape(text);
        StringBuilder sb = new StringBuilder();
        for (String line : text.split("\n")) {
            String paragraph = line.replaceAll("^[\\s\u3000\u00A0]+|[\\s\u3000\u00A0]+$", "");
            if (paragraph.isEmpty()) continue;
            if (sb.length() > 0) sb.append('\n');
            sb.append(INDENT).append(paragraph);
        }
        return sb.toString();
    }

    private static String unescape(String text) {
        for (String[] entity : ENTITIES) {
            text = text.replace(entity[0], entity[1]);
        }
        Matcher m = NUMERIC_ENTITY.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            try {
                int code = Integer.parseInt(m.group(2), m.group(1).isEmpty() ? 10 : 16);
                m.appendReplacement(sb, Matcher.quoteReplacement(new String(Character.toChars(code))));
            } catch (IllegalArgumentException e) {
                m.appendReplacement(sb, Matcher.quoteReplacement(m.group()));
            }
        }
        m.appendTail(sb);
        return sb.toString().replace("&amp;", "&");
    }
}
