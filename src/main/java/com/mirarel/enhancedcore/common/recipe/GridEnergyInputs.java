/*
 * Collects a multiblock's EU input containers, flattening grouped containers into their parts, and
 * picks the connected grid input with the most available energy. The other helpers read stored
 * energy and power limits, and take or return energy. They use that grid when one was found and
 * the ordinary container otherwise.
 */
package com.mirarel.enhancedcore.common.recipe;

import com.gregtechceu.gtceu.api.capability.IEnergyContainer;
import com.gregtechceu.gtceu.api.capability.recipe.EURecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.capability.recipe.IRecipeHandler;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.misc.EnergyContainerList;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public final class GridEnergyInputs {

    private GridEnergyInputs() {}

    public static GridEnergyRecipeInput find(final WorkableElectricMultiblockMachine machine) {
        return findIn(energyInputs(machine));
    }

    public static List<IEnergyContainer> energyInputs(final WorkableElectricMultiblockMachine machine) {
        final List<IEnergyContainer> handlers = new ArrayList<>();
        // An identity set visits each container object once, even when two objects compare equal,
        // and ends cycles among nested lists.
        final Set<Object> visited = Collections.newSetFromMap(new IdentityHashMap<>());
        // Both the IN and BOTH sides are scanned; a handler present on both is added only once.
        for (final IO side : List.of(IO.IN, IO.BOTH)) {
            final List<IRecipeHandler<?>> capabilities = machine.getCapabilitiesProxy().get(side, EURecipeCapability.CAP);
            if (capabilities == null) {
                continue;
            }
            for (final IRecipeHandler<?> handler : capabilities) {
                collect(handler, handlers, visited);
            }
        }
        // The returned list is an unmodifiable copy.
        return List.copyOf(handlers);
    }

    /** Flattens container lists into their individual containers, visiting each object once. */
    private static void collect(
            final Object candidate,
            final List<IEnergyContainer> handlers,
            final Set<Object> visited) {
        // Null and already seen candidates are skipped, and a candidate that is neither a list
        // view nor a container is ignored.
        if (candidate == null || !visited.add(candidate)) {
            return;
        }
        if (candidate instanceof EnergyContainerListView containerList) {
            for (final IEnergyContainer child : containerList.enhancedcore$energyContainers()) {
                collect(child, handlers, visited);
            }
        } else if (candidate instanceof IEnergyContainer container) {
            handlers.add(container);
        }
    }

    public static GridEnergyRecipeInput findIn(final Iterable<?> handlers) {
        GridEnergyRecipeInput best = null;
        BigInteger bestAvailable = BigInteger.ZERO;
        final List<IEnergyContainer> containers = new ArrayList<>();
        final Set<Object> visited = Collections.newSetFromMap(new IdentityHashMap<>());
        for (final Object handler : handlers) {
            collect(handler, containers, visited);
        }
        for (final IEnergyContainer handler : containers) {
            // Only connected grid inputs count; on a tie the first one found is kept, because the
            // comparison is strict.
            if (!(handler instanceof GridEnergyRecipeInput grid) || !grid.gridEnergyConnected()) {
                continue;
            }
            final BigInteger available = grid.gridEnergyAvailable();
            if (best == null || available.compareTo(bestAvailable) > 0) {
                best = grid;
                bestAvailable = available;
            }
        }
        // Null when there is no connected grid input.
        return best;
    }

    public static long stored(final WorkableElectricMultiblockMachine machine) {
        final GridEnergyRecipeInput grid = find(machine);
        if (grid != null) {
            // Grid energy is converted to a long by GridRecipePayment. Without a grid, the machine
            // container's stored energy is used, clamped at zero, or zero when there is no
            // container.
            return GridRecipePayment.availableAsLong(grid.gridEnergyAvailable());
        }
        final EnergyContainerList energy = machine.getEnergyContainer();
        return energy == null ? 0L : Math.max(0L, energy.getEnergyStored());
    }

    public static long power(final IEnergyContainer container) {
        if (container instanceof GridEnergyRecipeInput grid && grid.gridEnergyConnected()) {
            // A connected grid imposes no power cap.
            return Long.MAX_VALUE;
        }
        return RecipePowerBudget.power(container.getInputVoltage(), container.getInputAmperage());
    }

    public static long remove(
            final IEnergyContainer sink,
            final GridEnergyRecipeInput grid,
            final long amount) {
        // A zero request returns at once without touching the sink or the grid.
        if (amount == 0) {
            return 0;
        }
        if (grid == null) {
            // Without a grid, the sink's own removeEnergy result is returned; a grid payment is
            // all or nothing.
            return sink.removeEnergy(amount);
        }
        return grid.gridEnergyPay(amount) ? amount : 0;
    }

    public static long refund(
            final IEnergyContainer sink,
            final GridEnergyRecipeInput grid,
            final long amount) {
        // Unlike remove, a zero amount is still passed on; a grid transfer returns either the full
        // amount or zero.
        if (grid == null) {
            return sink.addEnergy(amount);
        }
        return grid.gridEnergyTransfer(BigInteger.valueOf(amount)) ? amount : 0;
    }
}
