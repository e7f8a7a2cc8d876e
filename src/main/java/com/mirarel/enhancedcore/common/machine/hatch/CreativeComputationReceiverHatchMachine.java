/*
 * Provides a creative computation hatch whose container acts as a computation node with no links
 * and a single local CreativeComputationSource. The source reads the current tick from
 * ComputationNetwork and its capacity from CreativeComputationPolicy. It counts as online only
 * while this hatch is a formed multiblock part whose connections are loaded. Requests are passed
 * to ComputationNetwork.request with this container as the node, while the maximum capacity and
 * bridging answers come straight from the source.
 */
package com.mirarel.enhancedcore.common.machine.hatch;

import com.gregtechceu.gtceu.api.capability.IOpticalComputationProvider;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.feature.multiblock.IMultiPart;
import com.gregtechceu.gtceu.api.machine.trait.NotifiableComputationContainer;
import com.gregtechceu.gtceu.common.machine.multiblock.part.OpticalComputationHatchMachine;

import java.util.Collection;
import java.util.List;

import org.gtlcore.gtlcore.api.machine.computation.ComputationConnections;
import org.gtlcore.gtlcore.api.machine.computation.ComputationMath;
import org.gtlcore.gtlcore.api.machine.computation.ComputationNetwork;
import org.gtlcore.gtlcore.api.machine.computation.ComputationNode;
import org.gtlcore.gtlcore.api.machine.computation.ComputationSource;
import org.jetbrains.annotations.NotNull;

/**
 * Computation hatch that exposes a creative computation source.
 */
public class CreativeComputationReceiverHatchMachine extends OpticalComputationHatchMachine {
    public static final int MAX_CWU_PER_TICK = CreativeComputationPolicy.MAX_CWU_PER_TICK;

    public CreativeComputationReceiverHatchMachine(IMachineBlockEntity holder) {
        super(holder, false);
    }

    @Override
    protected NotifiableComputationContainer createComputationContainer(Object... args) {
        // Replaces the default container so every computation query goes through the creative node
        // below.
        return new CreativeComputationContainer(this);
    }

    private static final class CreativeComputationContainer extends NotifiableComputationContainer implements ComputationNode {
        private final ComputationSource source;

        private CreativeComputationContainer(CreativeComputationReceiverHatchMachine machine) {
            super(machine, IO.IN, false);
            source = new CreativeComputationSource(
                    () -> ComputationNetwork.tick(machine.getLevel()),
                    CreativeComputationPolicy::maxCwuPerTick,
                    this::gtlcore$computationOnline);
        }

        @Override
        public List<IOpticalComputationProvider> gtlcore$computationLinks() {
            // No links, so capacity comes only from the local source.
            return List.of();
        }

        @Override
        public List<ComputationSource> gtlcore$localComputationSources() {
            return List.of(source);
        }

        @Override
        public boolean gtlcore$computationOnline() {
            // Capacity drops to zero whenever the hatch is not part of a formed structure or its
            // connections are not loaded.
            return machine instanceof IMultiPart part &&
                    part.isFormed() &&
                    ComputationConnections.loaded(machine);
        }

        @Override
        public int requestCWUt(int cwut, boolean simulate, @NotNull Collection<IOpticalComputationProvider> seen) {
            // Each provider method adds this container to seen before it answers.
            seen.add(this);
            return ComputationNetwork.request(this, cwut, simulate);
        }

        @Override
        public int getMaxCWUt(@NotNull Collection<IOpticalComputationProvider> seen) {
            seen.add(this);
            // The long capacity is narrowed with ComputationMath.toInt; the policy value of
            // 2100000000 already fits in an int.
            return ComputationMath.toInt(source.gtlcore$computationCapacity());
        }

        @Override
        public boolean canBridge(@NotNull Collection<IOpticalComputationProvider> seen) {
            seen.add(this);
            return source.gtlcore$canBridgeComputation();
        }

        @Override
        public IOpticalComputationProvider getComputationProvider() {
            return this;
        }
    }
}
