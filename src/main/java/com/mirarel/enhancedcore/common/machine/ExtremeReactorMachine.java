/*
 * Runs a multiblock generator whose recipe EU output is never stored locally but sent to its
 * owner's wireless energy network. The constructor attaches a GridOutputHandler that claims every
 * EU output, puts it in the generatedEnergy buffer, and records the recipe's output rate. A server
 * tick subscription, opened in onLoad and closed in onUnload, pushes the buffer to
 * WirelessEnergyManager under userId at a fixed interval. pendingEU is a client-synced string copy
 * of the buffer, refreshed after every change. With no owner bound, outputs are refused and
 * nothing is flushed.
 */
package com.mirarel.enhancedcore.common.machine;

import com.gregtechceu.gtceu.api.capability.recipe.EURecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.capability.recipe.RecipeCapability;
import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.TickableSubscription;
import com.gregtechceu.gtceu.api.machine.feature.IMachineLife;
import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockDisplayText;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.machine.trait.NotifiableRecipeHandlerTrait;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.RecipeHelper;
import com.mirarel.enhancedcore.common.recipe.ExtremeReactorValues;
import com.mirarel.enhancedcore.common.recipe.WirelessGenerationBuffer;
import com.hepdd.gtmthings.api.misc.WirelessEnergyManager;
import com.lowdragmc.lowdraglib.syncdata.annotation.DescSynced;
import com.lowdragmc.lowdraglib.syncdata.annotation.Persisted;
import com.lowdragmc.lowdraglib.syncdata.field.ManagedFieldHolder;

import java.math.BigInteger;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class ExtremeReactorMachine extends WorkableElectricMultiblockMachine implements IMachineLife {
    protected static final ManagedFieldHolder MANAGED_FIELD_HOLDER = new ManagedFieldHolder(
            ExtremeReactorMachine.class, WorkableElectricMultiblockMachine.MANAGED_FIELD_HOLDER);
    private static final String PENDING_EU_KEY = "extremeReactorPendingEU";

    @Persisted
    @DescSynced
    @Nullable
    private UUID userId;
    @DescSynced
    private String pendingEU = "0";
    @DescSynced
    private long generationEUt;

    /**
     * Not a managed field, so it is saved and loaded by hand under PENDING_EU_KEY; pendingEU must
     * be re-derived from it after each change.
     */
    private final WirelessGenerationBuffer generatedEnergy = new WirelessGenerationBuffer();
    @Nullable
    private TickableSubscription gridSubscription;

    public ExtremeReactorMachine(IMachineBlockEntity holder, Object... args) {
        super(holder, args);
        // The instance is not kept: building the trait with this machine is what attaches it as an
        // output handler.
        new GridOutputHandler(this);
    }

    @Override
    public ManagedFieldHolder getFieldHolder() {
        return MANAGED_FIELD_HOLDER;
    }

    @Override
    public int getTier() {
        return 12;
    }

    @Override
    public long getMaxVoltage() {
        // Max and overclock voltage both come from the same configured value, not from the tier or
        // the hatches.
        return ExtremeReactorValues.generationEut();
    }

    @Override
    public long getOverclockVoltage() {
        return ExtremeReactorValues.generationEut();
    }

    @Override
    public void onMachinePlaced(@Nullable LivingEntity player, ItemStack stack) {
        // Only a server-side placement by a living entity binds an owner; otherwise userId stays
        // null and the handler refuses all EU output.
        if (player != null && !isRemote()) {
            this.userId = player.m_20148_();
            markDirty();
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (!isRemote()) {
            // Passing the old subscription back in keeps a repeated onLoad from adding a second
            // tick callback.
            gridSubscription = subscribeServerTick(gridSubscription, this::flushGridEnergy);
        }
    }

    @Override
    public void onUnload() {
        // Drops the tick callback so an unloaded machine stops flushing; the null reset lets
        // onLoad subscribe again.
        if (gridSubscription != null) {
            gridSubscription.unsubscribe();
            gridSubscription = null;
        }
        super.onUnload();
    }

    @Override
    public void saveCustomPersistedData(CompoundTag tag, boolean forDrop) {
        super.saveCustomPersistedData(tag, forDrop);
        tag.m_128359_(PENDING_EU_KEY, generatedEnergy.save());
    }

    @Override
    public void loadCustomPersistedData(CompoundTag tag) {
        super.loadCustomPersistedData(tag);
        generatedEnergy.load(tag.m_128461_(PENDING_EU_KEY));
        // pendingEU is only synced, not persisted, so it is rebuilt from the restored buffer to
        // keep the display in step.
        this.pendingEU = generatedEnergy.save();
    }

    private void flushGridEnergy() {
        // Runs every tick, even without an owner, so the shown rate drops to zero as soon as work
        // stops.
        if (!recipeLogic.isWorking()) generationEUt = 0;
        // Flushes only on ticks where the offset timer is a multiple of the interval; with an
        // interval of 20, only every twentieth tick sends energy.
        if (userId == null || getOffsetTimer() % ExtremeReactorValues.gridFlushInterval() != 0) return;
        // Only when the flush reports a change are the synced copy and the save state updated.
        if (generatedEnergy.flush(amount -> WirelessEnergyManager.addEUToGlobalEnergyMap(userId, amount, this))) {
            pendingEU = generatedEnergy.save();
            markDirty();
        }
    }

    public BigInteger getPendingEU() {
        // Always parses a string written by generatedEnergy.save() or the initial "0", so the
        // pending amount is never limited to a long.
        return new BigInteger(pendingEU);
    }

    public long getGenerationEUt() {
        return recipeLogic.isWorking() ? generationEUt : 0;
    }

    @Nullable
    public UUID getUserId() {
        return userId;
    }

    /**
     * Batch processing is fixed off and cannot be configured.
     */
    public boolean supportsBatchProcessing() { return false; }

    public boolean canConfigureBatchProcessing() { return false; }

    public boolean isBatchEnabled() { return false; }

    public boolean dampingWhenWaiting() { return false; }

    @Override
    public void addDisplayText(List<Component> textList) {
        textList.add(Component.m_237110_("tooltip.gtl_enhancedcore.extreme_reactor.generation",
                format(getGenerationEUt())).m_130940_(ChatFormatting.GOLD));
        textList.add(Component.m_237115_("tooltip.gtl_enhancedcore.extreme_reactor.wireless"));
        // The pending line is shown only while some energy is still waiting to be sent.
        if (getPendingEU().signum() > 0) {
            textList.add(Component.m_237110_("gtl_enhancedcore.extreme_reactor.pending",
                    format(getPendingEU())));
        }
        if (userId == null) {
            textList.add(Component.m_237115_("gtl_enhancedcore.extreme_reactor.unbound")
                    .m_130940_(ChatFormatting.RED));
        }
        MultiblockDisplayText.builder(textList, isFormed())
                .setWorkingStatus(recipeLogic.isWorkingEnabled(), recipeLogic.isActive())
                .addMachineModeLine(getRecipeType())
                .addWorkingStatusLine()
                .addProgressLine(recipeLogic.getProgressPercent());
        getDefinition().getAdditionalDisplay().accept(this, textList);
        getParts().forEach(part -> part.addMultiText(textList));
    }

    private static String format(Number number) {
        // Locale.ROOT gives the same comma grouping on every client, e.g. 1234567 becomes
        // "1,234,567".
        return NumberFormat.getIntegerInstance(Locale.ROOT).format(number);
    }

    private static final class GridOutputHandler extends NotifiableRecipeHandlerTrait<Long> {
        private final ExtremeReactorMachine reactor;

        private GridOutputHandler(ExtremeReactorMachine reactor) {
            super(reactor);
            this.reactor = reactor;
        }

        @Override
        public RecipeCapability<Long> getCapability() {
            return EURecipeCapability.CAP;
        }

        @Override
        public IO getHandlerIO() {
            return IO.OUT;
        }

        @Override
        public List<Long> handleRecipeInner(IO io, GTRecipe recipe, List<Long> left,
                                            @Nullable String slotName, boolean simulate) {
            // Returning left unchanged means none of the output was taken, so the recipe cannot
            // place its EU and will not run without an owner, on the client, or while recipe logic
            // is unavailable.
            if (io != IO.OUT || reactor.isRemote() || reactor.userId == null || !reactor.isRecipeLogicAvailable()) return left;
            // The buffer decides whether the amounts fit; when simulating it must leave its state
            // untouched.
            if (!reactor.generatedEnergy.accept(left, simulate)) return left;
            if (!simulate) {
                reactor.pendingEU = reactor.generatedEnergy.save();
                // The displayed rate is taken from the recipe's declared output EUt, not from the
                // amount buffered.
                reactor.generationEUt = RecipeHelper.getOutputEUt(recipe);
                reactor.markDirty();
            }
            // Null signals that all of the EU output was handled.
            return null;
        }

        @Override
        public List<Object> getContents() {
            // The handler reports no contents, since the EU is forwarded rather than kept here.
            return List.of();
        }

        @Override
        public double getTotalContentAmount() {
            return 0;
        }
    }
}
