// Stand-in for GTLCore's PatternPreviewWidget: the multiblock preview, with the shared preview
// level and the per-definition pattern cache.
package org.gtlcore.gtlcore.api.gui;

import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.feature.multiblock.IMultiController;
import com.gregtechceu.gtceu.api.pattern.TraceabilityPredicate;
import com.lowdragmc.lowdraglib.gui.widget.SceneWidget;
import com.lowdragmc.lowdraglib.gui.widget.WidgetGroup;
import com.lowdragmc.lowdraglib.utils.BlockInfo;
import com.lowdragmc.lowdraglib.utils.TrackedDummyWorld;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

public class PatternPreviewWidget extends WidgetGroup {
    private static TrackedDummyWorld LEVEL;
    private static final Map<MultiblockMachineDefinition, Object[]> CACHE = new HashMap<>();

    /**
     * This stub ignores the definition and adds only an empty scene widget. GTLCore builds the
     * multiblock's preview from the definition.
     */
    protected PatternPreviewWidget(MultiblockMachineDefinition definition) {
        super(0, 0, 160, 160);
        addWidget(new SceneWidget(3, 3, 150, 150));
    }

    public static PatternPreviewWidget getPatternWidget(MultiblockMachineDefinition definition) {
        return new PatternPreviewWidget(definition);
    }

    /**
     * This method has an empty body in this stub, so the shared LEVEL and CACHE are never reset.
     */
    public static void clearSharedPreviewState() {}

    public static class MBPattern {
        final List<List<ItemStack>> parts;
        final Map<BlockPos, TraceabilityPredicate> predicateMap;
        final Map<BlockPos, BlockInfo> blockMap;
        final Set<BlockPos> moduleOnlyBlocks;
        final IMultiController controllerBase;

        public MBPattern(List<List<ItemStack>> parts, Map<BlockPos, TraceabilityPredicate> predicateMap,
                         Map<BlockPos, BlockInfo> blockMap, Set<BlockPos> moduleOnlyBlocks, IMultiController controllerBase) {
            this.parts = parts;
            this.predicateMap = predicateMap;
            this.blockMap = blockMap;
            this.moduleOnlyBlocks = moduleOnlyBlocks;
            this.controllerBase = controllerBase;
        }
    }
}
