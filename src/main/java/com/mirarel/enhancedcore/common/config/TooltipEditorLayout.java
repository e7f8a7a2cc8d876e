/*
 * Computes pixel positions for the tooltip editor. Toolbar slots flow in rows from y 32, the hint
 * and text area sit below them, and the controls, preview and save rows are anchored to the bottom
 * edge.
 */
package com.mirarel.enhancedcore.common.config;

import java.util.ArrayList;
import java.util.List;

public record TooltipEditorLayout(List<Rect> toolbar, int hintY,
                                  int textY, int textHeight, int controlsY,
                                  int previewY, int saveY) {
    /** Defensive immutable copy of the toolbar slots. */
    public TooltipEditorLayout {
        toolbar = List.copyOf(toolbar);
    }

    public record Rect(int x, int y, int width, int height) {
    }

    public static TooltipEditorLayout create(int bodyWidth, int height) {
        // Toolbar slots wrap to a new row when the next one would exceed the body width.
        int[] widths = {96, 22, 22, 22, 22, 22, 104, 52, 22};
        ArrayList<Rect> slots = new ArrayList<>();
        int x = 0, y = 32;
        for (int w : widths) {
            // The first slot of a row never wraps. Example with bodyWidth 200: slots sit at x 0,
            // 99, 124, 149 and 174; the sixth would end at 221, so it starts a new row 24 lower.
            if (x != 0 && x + w > bodyWidth) {
                x = 0;
                y += 24;
            }
            slots.add(new Rect(x, y, w, 20));
            x += w + 3;
        }
        int hintY = y + 24;
        int textY = hintY + 14;
        return new TooltipEditorLayout(slots, hintY, textY,
                Math.max(32, height - textY - 109), height - 91, height - 67,
                height - 27);
    }
}
