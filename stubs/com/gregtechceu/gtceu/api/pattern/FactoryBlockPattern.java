// Stand-in for GTCEu's FactoryBlockPattern: collects aisles and symbol bindings and builds a BlockPattern.
package com.gregtechceu.gtceu.api.pattern;

import com.gregtechceu.gtceu.api.pattern.util.RelativeDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class FactoryBlockPattern {
    private final List<String[]> depth = new ArrayList<>();
    private final List<int[]> aisleRepetitions = new ArrayList<>();
    private final Map<Character, TraceabilityPredicate> symbolMap = new HashMap<>();
    private final RelativeDirection[] structureDir;

    private FactoryBlockPattern(RelativeDirection charDir, RelativeDirection stringDir, RelativeDirection aisleDir) {
        structureDir = new RelativeDirection[] { charDir, stringDir, aisleDir };
        symbolMap.put(' ', Predicates.any());
    }

    public static FactoryBlockPattern start() {
        return new FactoryBlockPattern(RelativeDirection.RIGHT, RelativeDirection.UP, RelativeDirection.BACK);
    }

    public FactoryBlockPattern aisle(String... aisle) {
        return aisleRepeatable(1, 1, aisle);
    }

    public FactoryBlockPattern aisleRepeatable(int minRepeat, int maxRepeat, String... aisle) {
        if (aisle == null || aisle.length == 0 || aisle[0].isEmpty()) throw new IllegalArgumentException("Empty pattern for aisle");
        if (minRepeat < 1 || maxRepeat < minRepeat) throw new IllegalArgumentException("Invalid aisle repetition");
        if (!depth.isEmpty() && aisle.length != depth.get(0).length)
            throw new IllegalArgumentException("Expected aisle with height of " + depth.get(0).length + ", but was given one with a height of " + aisle.length);
        for (String row : aisle) {
            if (row.length() != aisle[0].length() || !depth.isEmpty() && row.length() != depth.get(0)[0].length())
                throw new IllegalArgumentException("Not all rows in the given aisle are the correct width");
        }
        depth.add(aisle);
        aisleRepetitions.add(new int[] { minRepeat, maxRepeat });
        return this;
    }

    public FactoryBlockPattern where(char symbol, TraceabilityPredicate blockMatcher) {
        symbolMap.put(symbol, blockMatcher);
        return this;
    }

    public BlockPattern build() {
        var missing = new TreeSet<Character>();
        var matches = new TraceabilityPredicate[depth.size()][][];
        int[] center = null;
        int minZ = 0, maxZ = 0;
        for (int z = 0; z < depth.size(); z++) {
            String[] rows = depth.get(z);
            matches[z] = new TraceabilityPredicate[rows.length][rows[0].length()];
            for (int y = 0; y < rows.length; y++) {
                for (int x = 0; x < rows[y].length(); x++) {
                    TraceabilityPredicate predicate = symbolMap.get(rows[y].charAt(x));
                    if (predicate == null) missing.add(rows[y].charAt(x));
                    else if (predicate.isController && center == null) center = new int[] { x, y, z, minZ, maxZ };
                    matches[z][y][x] = predicate;
                }
            }
            minZ += aisleRepetitions.get(z)[0];
            maxZ += aisleRepetitions.get(z)[1];
        }
        if (!missing.isEmpty()) throw new IllegalStateException("Predicates for character(s) " + missing + " are missing");
        if (center == null) throw new IllegalStateException("Didn't find center predicate");
        return new BlockPattern(matches, structureDir, aisleRepetitions.toArray(new int[0][]), center);
    }
}
