/*
 * Changes how a BiosphereIIIModule reports power. Its maximum voltage comes from the linked host
 * controller, and its energy display lines are built from the host's state unless the machine's
 * wireless network handler is online. Both overrides treat a missing or unformed host as zero, so
 * an unlinked module shows 0 EU/t and the lowest recipe tier.
 */
package com.mirarel.enhancedcore.mixin.gtladditions;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.utils.FormattingUtil;
import com.gtladd.gtladditions.api.machine.multiblock.GTLAddWorkableElectricMultipleRecipesMachine;
import com.gtladd.gtladditions.api.machine.trait.IWirelessNetworkEnergyHandler;
import com.gtladd.gtladditions.common.machine.multiblock.controller.bs.BiosphereIIIController;
import com.gtladd.gtladditions.common.machine.multiblock.controller.bs.BiosphereIIIModule;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;

import org.gtlcore.gtlcore.integration.gtmt.NewGTValues;
import org.gtlcore.gtlcore.utils.NumberUtils;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(value = BiosphereIIIModule.class, remap = false)
public abstract class BiosphereModulePowerMixin extends GTLAddWorkableElectricMultipleRecipesMachine {

    /**
     * The host controller may be null, and every use below checks both null and isFormed() before
     * reading it.
     */
    @Shadow
    private BiosphereIIIController host;

    /**
     * The constructor is present only so the class compiles against its superclass constructor; a
     * mixin class is never constructed itself.
     */
    protected BiosphereModulePowerMixin(IMachineBlockEntity holder, Object... args) {
        super(holder, args);
    }

    @Override
    public long getMaxVoltage() {
        return host != null && host.isFormed() ? host.getMaxVoltage() : 0L;
    }

    @Override
    protected void addEnergyDisplay(List<Component> textList) {
        IWirelessNetworkEnergyHandler wirelessHandler = getWirelessNetworkEnergyHandler();
        // With an online wireless handler, the standard display is used unchanged and none of the
        // lines below are added.
        if (wirelessHandler != null && wirelessHandler.isOnline()) {
            super.addEnergyDisplay(textList);
            return;
        }

        long energyPerTick = host != null && host.isFormed() ? getOverclockVoltage() : 0L;
        // Long.MAX_VALUE maps straight to tier 30 instead of going through getFakeVoltageTier, and
        // the tier is then used as an index into NewGTValues.VNF.
        int displayTier = energyPerTick == Long.MAX_VALUE ? 30 : NumberUtils.getFakeVoltageTier(energyPerTick);
        textList.add(Component.m_237110_("gtceu.multiblock.max_energy_per_tick",
                        FormattingUtil.formatNumbers(energyPerTick), Component.m_237113_(NewGTValues.VNF[displayTier]))
                .m_130940_(ChatFormatting.GRAY)
                .m_130938_(style -> style.m_131144_(new HoverEvent(
                        HoverEvent.Action.f_130831_,
                        Component.m_237115_("gtceu.multiblock.max_energy_per_tick_hover")
                                .m_130940_(ChatFormatting.GRAY)))));

        int maxRecipeTier = host != null && host.isFormed() ? getTier() : 0;
        // The tier is clamped into the array's bounds, so -1 reads index 0 and any tier past the
        // end reads the last entry.
        textList.add(Component.m_237110_("gtceu.multiblock.max_recipe_tier",
                        Component.m_237113_(GTValues.VNF[Math.min(Math.max(maxRecipeTier, 0), GTValues.VNF.length - 1)]))
                .m_130940_(ChatFormatting.GRAY)
                .m_130938_(style -> style.m_131144_(new HoverEvent(
                        HoverEvent.Action.f_130831_,
                        Component.m_237115_("gtceu.multiblock.max_recipe_tier_hover")
                                .m_130940_(ChatFormatting.GRAY)))));
    }
}
