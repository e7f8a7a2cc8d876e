/*
 * The cross-recipe state one pattern buffer carries: the jobs running on its patterns.
 */
package com.mirarel.enhancedcore.common.recipe.iv;

import java.util.ArrayList;
import java.util.List;

public final class IvBufferState {
    public final List<IvJob> jobs = new ArrayList<>();
}
