/*
 * Lists, in ascending order, the slots below size whose predicate is true; for example, size 4
 * with slots 1 and 3 occupied gives [1, 3].
 */
package com.mirarel.enhancedcore.client.pattern;

import java.util.Arrays;
import java.util.function.IntPredicate;

public final class PatternTerminalSlotProjection {
  private PatternTerminalSlotProjection() {}

  public static int[] occupiedSlots(int size, IntPredicate occupied) {
    int[] indices = new int[size];
    int count = 0;
    for (int slot = 0; slot < size; slot++) {
      if (occupied.test(slot)) {
        indices[count++] = slot;
      }
    }
    return Arrays.copyOf(indices, count);
  }
}
