/*
 * Decides which multiblocks the cross-recipe ("IV") engine drives through their own recipe logic
 * and how wide it runs them. Native targets are the machine ids listed in the native structure
 * manifest, and only while the startup switch enhanceOriginalMachines is on, so nothing is a
 * target when enhancement is off. Cross-recipe mode is on for a formed native target that holds at
 * least one compatible pattern buffer. Parallel and threads follow the machine's own limits, and
 * galaxy links (GalaxyLinks) lift them, up to unlimited.
 */
package com.mirarel.enhancedcore.common.recipe.iv;

import com.google.common.primitives.Ints;
import com.google.gson.JsonParser;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gtladd.gtladditions.api.machine.IThreadModifierMachine;
import com.mirarel.enhancedcore.common.config.MachineOverrideConfig;
import com.mirarel.enhancedcore.common.machine.galaxy.GalaxyLinks;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

import org.gtlcore.gtlcore.api.machine.multiblock.ParallelMachine;

public final class IvMachineScope {
    private static final String MANIFEST = "/data/gtl_enhancedcore/structures/hollow/native.json";
    /** Threads of a cross-recipe run before extra thread hatches, as for this mod's own machines. */
    private static final int BASE_THREADS = 128;

    private IvMachineScope() {}

    /** Read on first use, since the id check already runs while definitions are built. */
    private static final class Targets {
        private static final Set<String> IDS = read();

        private static Set<String> read() {
            try (InputStream input = IvMachineScope.class.getResourceAsStream(MANIFEST)) {
                if (input == null) throw new IOException("Missing native hollow manifest");
                return Set.copyOf(JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonObject("machines").keySet());
            } catch (IOException error) {
                throw new UncheckedIOException(error);
            }
        }
    }

    public static boolean nativeTarget(ResourceLocation id) {
        return id != null && Targets.IDS.contains(id.toString())
                && MachineOverrideConfig.current().enhanceOriginalMachines();
    }

    public static boolean nativeTarget(WorkableElectricMultiblockMachine machine) {
        return machine != null && machine.getDefinition() != null && nativeTarget(machine.getDefinition().getId());
    }

    public static boolean crossRecipeEnabled(MetaMachine machine) {
        return machine instanceof WorkableElectricMultiblockMachine multiblock && multiblock.isFormed()
                && nativeTarget(multiblock) && IvBuffers.collect(multiblock).iterator().hasNext();
    }

    /** Unlimited while a galaxy link to a station that unlocks paradoxical is active. */
    public static boolean unlimited(WorkableElectricMultiblockMachine machine) {
        return GalaxyLinks.unlimited(machine);
    }

    /** The machine's parallel limit, at least 1. */
    public static int parallel(WorkableElectricMultiblockMachine machine) {
        if (unlimited(machine)) return Integer.MAX_VALUE;
        return machine instanceof ParallelMachine parallel ? Math.max(1, parallel.getMaxParallel()) : 1;
    }

    /** The base threads plus any extra threads, saturating, then lifted by an active galaxy link. */
    public static int threads(WorkableElectricMultiblockMachine machine) {
        int extra = machine instanceof IThreadModifierMachine modifier ? Math.max(0, modifier.getAdditionalThread()) : 0;
        return GalaxyLinks.threads(machine, Ints.saturatedCast((long) BASE_THREADS + extra));
    }
}
