// Stand-in for GTCEu's MetaMachine: only the members this mod uses.
package com.gregtechceu.gtceu.api.machine;

import com.gregtechceu.gtceu.api.machine.trait.MachineTrait;
import com.lowdragmc.lowdraglib.syncdata.field.ManagedFieldHolder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class MetaMachine {
    public final IMachineBlockEntity holder;
    /** Host side: the definition the machine was built from. */
    public MachineDefinition definition;

    public MetaMachine(IMachineBlockEntity holder) {
        this.holder = holder;
    }

    public MachineDefinition getDefinition() {
        return definition;
    }

    public static final ManagedFieldHolder MANAGED_FIELD_HOLDER = new ManagedFieldHolder(MetaMachine.class);
    private final List<MachineTrait> traits = new ArrayList<>();
    private final List<TickableSubscription> serverTicks = new ArrayList<>();

    public ManagedFieldHolder getFieldHolder() { return MANAGED_FIELD_HOLDER; }

    public MetaMachine self() { return this; }


    /**
     * Fixed at NORTH here; GTCEu reads the front facing from the machine's block state.
     */
    public net.minecraft.core.Direction getFrontFacing() { return net.minecraft.core.Direction.NORTH; }

    public net.minecraft.core.Direction getUpwardsFacing() { return net.minecraft.core.Direction.NORTH; }

    /** The machine of the block entity at that position, if it is a machine's. */
    public static MetaMachine getMachine(net.minecraft.world.level.BlockGetter level, BlockPos pos) {
        return level.m_7702_(pos) instanceof IMachineBlockEntity entity ? entity.getMetaMachine() : null;
    }

    public IMachineBlockEntity getHolder() { return holder; }

    public Level getLevel() { return holder.level(); }

    public BlockPos getPos() { return holder.pos(); }

    public boolean isRemote() { return getLevel() != null && getLevel().f_46443_; }

    public long getOffsetTimer() { return holder.getOffsetTimer(); }

    public void markDirty() {}

    /** Invalid once the holding block entity was removed. */
    public boolean isInValid() { return holder instanceof net.minecraft.world.level.block.entity.BlockEntity be && be.m_58901_(); }

    /**
     * Empty here; GTCEu's also notifies the attached traits on load and unload.
     */
    public void onLoad() {}

    public void onUnload() {}

    public void saveCustomPersistedData(CompoundTag tag, boolean forDrop) {}

    public void loadCustomPersistedData(CompoundTag tag) {}

    public void attachTraits(MachineTrait trait) { traits.add(trait); }

    public List<MachineTrait> getTraits() { return traits; }

    public TickableSubscription subscribeServerTick(Runnable runnable) {
        TickableSubscription subscription = new TickableSubscription(runnable);
        serverTicks.add(subscription);
        return subscription;
    }

    public TickableSubscription subscribeServerTick(TickableSubscription last, Runnable runnable) {
        if (last != null && last.isStillSubscribed()) return last;
        return subscribeServerTick(runnable);
    }

    /** Host side: the block entity's server tick runs the live subscriptions. */
    public void serverTick() {
        serverTicks.removeIf(subscription -> !subscription.isStillSubscribed());
        for (TickableSubscription subscription : List.copyOf(serverTicks)) subscription.run();
    }
}
