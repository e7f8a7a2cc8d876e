/*
 * Walks the cells of a layout made of repeated aisles, moving through x, then y, then z. Each
 * aisle index takes as many z layers as its repetition count, and z keeps rising across aisles
 * from minZ. Callers read x(), y(), z() and aisleIndex() until done(), and move on with advance()
 * or skipX().
 */
package com.mirarel.enhancedcore.common.performance;

public final class DismantleCursor {
    private final int width;
    private final int height;
    private final int[] repetitions;
    private int aisle;
    private int repetition;
    private int x;
    private int y;
    private int z;

    public DismantleCursor(int width, int height, int[] repetitions, int minZ) {
        this.width = width;
        this.height = height;
        this.repetitions = repetitions.clone();
        this.z = minZ;
        skipEmpty();
    }

    public boolean done() { return aisle == repetitions.length; }
    public int aisleIndex() { return aisle; }
    public int x() { return x; }
    public int y() { return y; }
    public int z() { return z; }

    public void advance() {
        skipX(1);
    }

    public int skipX(int count) {
        if (count < 1) throw new IllegalArgumentException("Positive skip required");
        if (done()) return 0;

        // Never moves past the end of the row. With width 5, x 3 and count 10, it moves 2, wraps x
        // to 0 and returns 2.
        int skipped = Math.min(count, width - x);
        x += skipped;
        if (x < width) return skipped;
        x = 0;
        if (++y < height) return skipped;
        y = 0;
        z++;
        if (++repetition < repetitions[aisle]) return skipped;
        repetition = 0;
        aisle++;
        skipEmpty();
        return skipped;
    }

    /**
     * An aisle whose repetition count is zero or negative takes no layers. The constructor runs
     * this too, so the cursor never starts on such an aisle.
     */
    private void skipEmpty() {
        while (aisle < repetitions.length && repetitions[aisle] <= 0) aisle++;
    }
}
