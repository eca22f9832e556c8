package com.priviria.ikidanenippon.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes the bare http(s) URLs of a text into HTML links, for Html.fromHtml. Anchors and other tags
 * already in the text are kept as they are.
 */
public class MatcherUrlTool {

    private static final Pattern TAG_OR_URL = Pattern.compile(
            "(<a\\b[^>]*>.*?</a>|<[^>]+>)|(https?://[^\\s<>\"]+)",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    public String getFixedUrl(String text) {
        Matcher matcher = TAG_OR_URL.matcher(text);
        StringBuffer fixed = new StringBuffer();
        while (matcher.find()) {
            String replacement = matcher.group(1) != null ? matcher.group(1)
                    : "<a href=\"" + matcher.group(2) + "\">" + matcher.group(2) + "</a>";
            matcher.appendReplacement(fixed, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(fixed);
        return fixed.toString();
    }
}
