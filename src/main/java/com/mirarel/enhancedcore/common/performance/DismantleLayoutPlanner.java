/*
 * Works out how many times each aisle of a pattern repeats, one small step per advance() call. It
 * asks the caller for slice scores through needed() and supply(). Starting at the center aisle, it
 * goes forward with z rising from 0, then goes backward from center-1 with z falling from -1. For
 * each aisle it counts repetitions and adds up their scores. When flipping is allowed, it runs the
 * whole plan again with flipped slices and keeps the higher-scoring layout.
 */
package com.mirarel.enhancedcore.common.performance;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DismantleLayoutPlanner {
    public record Slice(int aisleIndex, int z, boolean flipped) {}
    public record Layout(int minZ, int[] repetitions, boolean flipped, long score) {
        public boolean hasMatch() { return score > 0; }
    }

    private final int[][] limits;
    private final int center;
    private final boolean allowFlip;
    /**
     * The map is kept in access order and drops the least recently used entry once it holds more
     * than 8192. A score supplied earlier can therefore be asked for again.
     */
    private final Map<Slice, Integer> scores = new LinkedHashMap<>(128, 0.75F, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Slice, Integer> eldest) {
            return size() > 8192;
        }
    };
    private int[] repetitions;
    private boolean flipped;
    private int aisle;
    private int z;
    private int step = 1;
    private int count = -1;
    private int scoreIndex;
    private boolean counting;
    private long score;
    private Layout normal;
    private Layout result;
    private Slice needed;

    public DismantleLayoutPlanner(int[][] limits, int center, boolean allowFlip) {
        this.limits = limits;
        this.center = center;
        this.allowFlip = allowFlip;
        repetitions = new int[limits.length];
        aisle = center;
    }

    // Performs one planning step; returns early whenever a slice score is missing (see needed()).
    public void advance() {
        // needed is cleared on every call, so a non-null value always names the slice that this
        // call lacked.
        needed = null;
        if (result != null) return;
        if (aisle >= 0 && aisle < limits.length) {
            if (count < 0) {
                // When min equals max, the count is fixed and no scores are read to choose it.
                counting = limits[aisle][0] != limits[aisle][1];
                count = counting ? 0 : limits[aisle][0];
                scoreIndex = 0;
            }
            if (counting) {
                // The counting check comes before any scoring, so the count never goes past the
                // maximum.
                if (count >= limits[aisle][1]) {
                    counting = false;
                } else {
                    Integer current = score(aisle, z + count * step);
                    if (current == null) return;
                    int adjacentAisle = aisle + step;
                    Integer adjacent = adjacentAisle < 0 || adjacentAisle >= limits.length ? Integer.valueOf(0) :
                            score(adjacentAisle, z + count * step);
                    if (adjacent == null) return;
                    // Another layer is added while the neighbouring aisle scores no higher at that
                    // z, and while the current score is non-zero or the minimum has not been
                    // reached. With limits {1,3}, a current score of 5 and a neighbour score of 2,
                    // the count grows. A current score of 0 after one layer stops it.
                    if (adjacent <= current && (current != 0 || count < limits[aisle][0])) {
                        count++;
                        return;
                    }
                    counting = false;
                }
            }
            if (scoreIndex < count) {
                Integer sliceScore = score(aisle, z + scoreIndex * step);
                if (sliceScore == null) return;
                score += sliceScore;
                scoreIndex++;
            } else {
                // Commits the count and moves z past this aisle's layers. Going backward, z moves
                // down.
                repetitions[aisle] = count;
                z += count * step;
                aisle += step;
                count = -1;
            }
            return;
        }

        if (step == 1) {
            step = -1;
            // The backward pass starts below layer 0, so aisles before the center end up at
            // negative z.
            aisle = center - 1;
            z = -1;
        } else {
            // z ends one step beyond the lowest layer. Backward counts 2 then 1 take z from -1 to
            // -3 to -4, which gives minZ -3.
            Layout layout = new Layout(z + 1, repetitions, flipped, score);
            if (!flipped && allowFlip) {
                normal = layout;
                flipped = true;
                repetitions = new int[limits.length];
                aisle = center;
                step = 1;
                z = 0;
                score = 0;
            } else {
                // On a tie the unflipped layout wins.
                result = normal != null && normal.score >= layout.score ? normal : layout;
            }
        }
        count = -1;
    }

    private Integer score(int aisle, int z) {
        Slice key = new Slice(aisle, z, flipped);
        Integer value = scores.get(key);
        if (value == null) needed = key;
        return value;
    }

    public Slice needed() { return needed; }
    public Layout result() { return result; }
    /**
     * The caller supplies the value asked for by needed(), then calls advance() again to go on.
     */
    public void supply(Slice slice, int value) { scores.put(slice, value); }
}
