/*
 * Keyword matching for the pattern generator's name search. keywords splits a query at whitespace
 * into lowercase words, so a blank query gives no words and means no search; containsKeyword is
 * true when a lowercase name contains any of the words.
 */
package com.mirarel.enhancedcore.common.item;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class PatternGeneratorFilter {
    private PatternGeneratorFilter() {}

    public static List<String> keywords(String query) {
        if (query == null) return List.of();
        return Arrays.stream(query.toLowerCase(Locale.ROOT).split("\\s+")).filter(word -> !word.isEmpty()).toList();
    }

    public static boolean containsKeyword(List<String> words, String lowercaseText) {
        return words.stream().anyMatch(lowercaseText::contains);
    }
}
