/*
 * Inserts a markup marker into tooltip line text at the editor's selection. With a caret the marker
 * goes in at the caret, which then sits after it. With a range the marker goes in before the range
 * and the formatting in effect at the range's end is written back after it, through
 * TooltipMarkup.Formatting.restore, so the text that follows keeps its look; the same range stays
 * selected. A result longer than the editor's 8192-character limit is refused with LimitExceeded.
 */
package com.mirarel.enhancedcore.common.config;

public final class TooltipTextEditor {
    /** Same figure as the text box's character limit in TipLineScreen. */
    private static final int LIMIT = 8192;

    private TooltipTextEditor() {}

    /** cursor is where the caret sits, anchor the other end of the selection. */
    public record Selection(int cursor, int anchor) {
        public int from() {
            return Math.min(cursor, anchor);
        }
    }

    public record Edit(String text, Selection selection) {}

    /** The edit would leave more text than the editor accepts. */
    public static final class LimitExceeded extends Exception {
        public LimitExceeded(int length) {
            super("Tooltip text would reach " + length + " characters (limit " + LIMIT + ")");
        }
    }

    public static Edit apply(String text, Selection selection, String marker) throws LimitExceeded {
        int from = selection.from();
        int to = Math.max(selection.cursor(), selection.anchor());
        // The closing tags describe the original text at the range's end, before anything moves.
        String close = from == to ? "" : TooltipMarkup.formatAt(text, to).restore();
        String result = text.substring(0, from) + marker + text.substring(from, to) + close + text.substring(to);
        if (result.length() > LIMIT) throw new LimitExceeded(result.length());
        int shift = marker.length();
        Selection moved = from == to ? new Selection(from + shift, from + shift)
                : new Selection(selection.cursor() + shift, selection.anchor() + shift);
        return new Edit(result, moved);
    }
}
