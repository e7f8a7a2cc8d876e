/*
 * Runs a multiblock that has no recipes of its own and instead keeps a field alive by paying
 * EU_PER_TICK from its owner's wireless energy balance each tick. A ticker registered on the
 * server in onLoad calls tickField. tickField asks ensurePaid whether the owner, an enabled source
 * GalaxyConnectionHatch, a circuit and the payment all check out, then marks the recipe logic as
 * working or waiting. ensurePaid caches its answer per level tick in checkedTick, so every caller
 * in the same tick shares one payment. Astral arrays are counted up to 64 and unlock paradoxical
 * mode when full.
 */
package com.mirarel.enhancedcore.common.machine.galaxy;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.feature.IMachineLife;
import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockDisplayText;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gtladd.gtladditions.api.machine.IAstralArrayInteractionMachine;
import com.hepdd.gtmthings.api.misc.WirelessEnergyManager;
import com.lowdragmc.lowdraglib.syncdata.annotation.DescSynced;
import com.lowdragmc.lowdraglib.syncdata.annotation.Persisted;
import com.lowdragmc.lowdraglib.syncdata.field.ManagedFieldHolder;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.gtlcore.gtlcore.api.machine.multiblock.NoEnergyMultiblockMachine;
import org.gtlcore.gtlcore.utils.MachineIO;

public class StellarVortexSpaceStationMachine extends NoEnergyMultiblockMachine implements IMachineLife, IAstralArrayInteractionMachine {
    private static final ManagedFieldHolder FIELDS = new ManagedFieldHolder(StellarVortexSpaceStationMachine.class, NoEnergyMultiblockMachine.MANAGED_FIELD_HOLDER);
    /**
     * Charged once per level tick while the field is up, as a negative change to the owner's
     * wireless energy.
     */
    public static final long EU_PER_TICK = GTValues.V[14];

    @Persisted
    @DescSynced
    private UUID userId;
    @Persisted
    @DescSynced
    private int astralArrayCount;
    @DescSynced
    private boolean fieldActive;
    @DescSynced
    private long fieldStart;
    @DescSynced
    private boolean circuitReady;
    @DescSynced
    private int fieldFailure;
    /**
     * Tick at which ensurePaid last ran; Long.MIN_VALUE makes the first call do a full check.
     */
    private long checkedTick = Long.MIN_VALUE;

    public StellarVortexSpaceStationMachine(IMachineBlockEntity holder, Object... args) {
        super(holder, args);
    }

    @Override
    public ManagedFieldHolder getFieldHolder() {
        return FIELDS;
    }

    @Override
    public RecipeLogic createRecipeLogic(Object... args) {
        return new FieldLogic(this);
    }

    @Override
    public void onMachinePlaced(LivingEntity placer, ItemStack stack) {
        if (placer != null && !isRemote()) {
            userId = placer.m_20148_();
            markDirty();
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (!isRemote()) StellarFieldTicker.register(this);
    }

    @Override
    public void onUnload() {
        stopField();
        StellarFieldTicker.unregister(this);
        super.onUnload();
    }

    @Override
    public void onStructureInvalid() {
        // Also clears circuitReady, which is otherwise refreshed only inside ensurePaid, so the
        // display does not keep a stale circuit status.
        stopField();
        circuitReady = false;
        super.onStructureInvalid();
    }

    @Override
    public void onPartUnload() {
        stopField();
        circuitReady = false;
        super.onPartUnload();
    }

    private void stopField() {
        fieldActive = false;
    }

    /**
     * Updates the recipe status only while working is enabled, so a disabled machine keeps the
     * status it had when it was disabled.
     */
    void tickField() {
        boolean active = ensurePaid();
        if (recipeLogic.isWorkingEnabled()) {
            if (active) {
                recipeLogic.setStatus(RecipeLogic.Status.WORKING);
            } else {
                recipeLogic.setWaiting(failureText());
            }
        }
    }

    public boolean ensurePaid() {
        // Clients never pay; they only read the synced flag.
        if (isRemote()) return fieldActive;

        long now = currentFieldTick();
        // A second call in the same tick returns the cached result: if tickField and another
        // caller both ask in tick 100, only the first one debits EU.
        if (checkedTick == now) return fieldActive;
        checkedTick = now;
        // The old state is read before the reset, so a field that stays up keeps its original
        // fieldStart.
        boolean wasActive = fieldActive;
        fieldActive = false;
        fieldFailure = 0;
        // These early exits leave fieldFailure at 0, so no failure line is shown for an unformed
        // or disabled machine.
        if (!isFormed() || !isRecipeLogicAvailable() || !recipeLogic.isWorkingEnabled()) {
            return false;
        }

        // The circuit status is refreshed before the owner and hatch checks, so the display stays
        // current even when those checks fail.
        circuitReady = circuitAvailable();
        if (userId == null) {
            fieldFailure = 1;
            return false;
        }
        if (getParts().stream()
                .noneMatch(part -> part instanceof GalaxyConnectionHatch hatch && hatch.isSource() && hatch.isWorkingEnabled())) {
            fieldFailure = 2;
            return false;
        }
        if (!circuitReady) {
            fieldFailure = 3;
            return false;
        }

        // Payment is tried only after every other check passes, so no EU is taken from a machine
        // that could not run.
        fieldActive = payFieldTick();
        if (!fieldActive) {
            fieldFailure = 4;
        }
        if (fieldActive && !wasActive) {
            fieldStart = now;
        }
        return fieldActive;
    }

    protected long currentFieldTick() {
        return getLevel().m_46467_();
    }

    protected boolean circuitAvailable() {
        return MachineIO.notConsumableCircuit(this, 1);
    }

    protected boolean payFieldTick() {
        return WirelessEnergyManager.addEUToGlobalEnergyMap(userId, -EU_PER_TICK, this);
    }

    public boolean isFieldActive() {
        if (isRemote()) return fieldActive;
        // On the server the flag is rechecked against formation and enablement, because it is
        // recomputed only once per tick and may lag behind a later change.
        return fieldActive && isFormed() && isRecipeLogicAvailable() && recipeLogic.isWorkingEnabled();
    }

    private Component failureText() {
        String key = switch (fieldFailure) {
            case 1 -> "gtl_enhancedcore.galaxy.owner_missing";
            case 2 -> "gtl_enhancedcore.galaxy.source_missing";
            case 3 -> "gtl_enhancedcore.galaxy.circuit_missing";
            case 4 -> "gtl_enhancedcore.galaxy.power_missing";
            // Code 0 or any other unmapped code falls back to the offline message.
            default -> "gtl_enhancedcore.galaxy.offline";
        };
        return Component.m_237115_(key);
    }

    public long getFieldStart() {
        return fieldStart;
    }

    public int getAstralArrayCount() {
        return astralArrayCount;
    }

    @Override
    public int increaseAstralArrayCount(int amount) {
        // Accepts only what fits below 64 and returns the amount taken: with 60 stored, a request
        // for 10 adds 4 and returns 4; at 64, or with a non-positive amount, nothing changes.
        if (amount <= 0 || astralArrayCount >= 64) return 0;
        int accepted = Math.min(amount, 64 - astralArrayCount);
        astralArrayCount += accepted;
        markDirty();
        return accepted;
    }

    @Override
    public boolean unlockParadoxical() {
        return astralArrayCount >= 64;
    }

    @Override
    public void addDisplayText(List<Component> text) {
        MultiblockDisplayText.builder(text, isFormed())
                .setWorkingStatus(recipeLogic.isWorkingEnabled(), isFieldActive())
                .addMachineModeLine(getRecipeType())
                .addWorkingStatusLine();

        text.add(Component.m_237110_("gtl_enhancedcore.galaxy.circuit_status", circuitReady
                ? Component.m_237115_("gtl_enhancedcore.galaxy.circuit_ready")
                : Component.m_237115_("gtl_enhancedcore.galaxy.circuit_missing")));
        text.add(Component.m_237110_("gtl_enhancedcore.galaxy.array_status",
                astralArrayCount, 64,
                unlockParadoxical()
                        ? Component.m_237115_("gtl_enhancedcore.galaxy.array_unlimited")
                        : Component.m_237110_("gtl_enhancedcore.galaxy.array_threads", GalaxyLinks.BASE_EXTRA_THREADS)));
        text.add(Component.m_237115_("gtl_enhancedcore.galaxy.power_status"));
        text.add(Component.m_237115_(userId == null
                ? "gtl_enhancedcore.galaxy.owner_missing"
                : isFieldActive()
                ? "gtl_enhancedcore.galaxy.online"
                : "gtl_enhancedcore.galaxy.offline"));
        // The failure reason is shown only when the machine is formed and enabled and the last
        // check recorded one.
        if (isFormed() && recipeLogic.isWorkingEnabled() && fieldFailure != 0) {
            text.add(failureText());
        }

        getDefinition().getAdditionalDisplay().accept(this, text);
        getParts().forEach(part -> part.addMultiText(text));
    }

    public boolean supportsBatchProcessing() {
        return false;
    }

    public boolean canConfigureBatchProcessing() {
        return false;
    }

    /**
     * Recipe logic that never searches for or runs recipes. Ticking, lookup and finish are no-ops,
     * and it never subscribes to ticks, so only tickField sets its status and isActive mirrors the
     * field.
     */
    private static final class FieldLogic extends RecipeLogic {
        private static final ManagedFieldHolder FIELDS = new ManagedFieldHolder(FieldLogic.class, RecipeLogic.MANAGED_FIELD_HOLDER);

        FieldLogic(StellarVortexSpaceStationMachine machine) {
            super(machine);
        }

        @Override
        public ManagedFieldHolder getFieldHolder() {
            return FIELDS;
        }

        @Override
        public void updateTickSubscription() {
        }

        @Override
        public void setWorkingEnabled(boolean enabled) {
            super.setWorkingEnabled(enabled);
            // Disabling drops the field at once rather than waiting for the next ensurePaid.
            if (!enabled) {
                ((StellarVortexSpaceStationMachine) getMachine()).stopField();
            }
        }

        @Override
        public void serverTick() {
        }

        @Override
        public void findAndHandleRecipe() {
        }

        @Override
        public void onRecipeFinish() {
        }

        @Override
        public boolean isActive() {
            return ((StellarVortexSpaceStationMachine) getMachine()).isFieldActive();
        }
    }
}
