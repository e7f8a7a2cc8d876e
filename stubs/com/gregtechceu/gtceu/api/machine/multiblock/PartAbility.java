// Stand-in for GTCEu's PartAbility: only the members this mod uses.
package com.gregtechceu.gtceu.api.machine.multiblock;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.world.level.block.Block;

public class PartAbility {
    public static final PartAbility IMPORT_ITEMS = new PartAbility("import_items");
    public static final PartAbility EXPORT_ITEMS = new PartAbility("export_items");
    public static final PartAbility IMPORT_FLUIDS = new PartAbility("import_fluids");
    public static final PartAbility EXPORT_FLUIDS = new PartAbility("export_fluids");
    public static final PartAbility MAINTENANCE = new PartAbility("maintenance");
    public static final PartAbility INPUT_ENERGY = new PartAbility("input_energy");
    public static final PartAbility INPUT_LASER = new PartAbility("input_laser");
    public static final PartAbility PARALLEL_HATCH = new PartAbility("parallel_hatch");
    public static final PartAbility COMPUTATION_DATA_RECEPTION = new PartAbility("computation_data_reception");

    private final String name;
    private final Set<Block> blocks = new LinkedHashSet<>();

    public PartAbility(String name) {
        this.name = name;
    }

    /** Host side: registers a part block under this ability. */
    public void register(int tier, Block block) {
        // The tier is ignored here; GTCEu files each block under its tier, so its blocks can be
        // looked up by tier.
        blocks.add(block);
    }

    public Collection<Block> getAllBlocks() {
        return blocks;
    }

    public boolean isApplicable(Block block) {
        return blocks.contains(block);
    }
}
