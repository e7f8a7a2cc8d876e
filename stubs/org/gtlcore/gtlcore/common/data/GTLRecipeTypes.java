// Stand-in for gtlcore's GTLRecipeTypes: only the members this mod uses.
package org.gtlcore.gtlcore.common.data;

import com.gregtechceu.gtceu.api.recipe.GTRecipeType;

import net.minecraft.resources.ResourceLocation;

/**
 * These types are only constructed here, with no registration, size limits or UI settings, whereas
 * gtlcore builds them through GTCEu's register call.
 */
public class GTLRecipeTypes {
    public static final GTRecipeType SPACE_COSMIC_PROBE_RECEIVERS_RECIPES = new GTRecipeType(
            new ResourceLocation("gtceu", "space_cosmic_probe_receivers"), "multiblock");
    public static final GTRecipeType SPACE_PROBE_SURFACE_RECEPTION_RECIPES = new GTRecipeType(
            new ResourceLocation("gtceu", "space_probe_surface_reception"), "multiblock");
    public static final GTRecipeType DIGESTION_TREATMENT = new GTRecipeType(
            new ResourceLocation("gtceu", "digestion_treatment"), "multiblock");
    public static final GTRecipeType DISSOLUTION_TREATMENT = new GTRecipeType(
            new ResourceLocation("gtceu", "dissolution_treatment"), "multiblock");
    public static final GTRecipeType QFT_RECIPES = new GTRecipeType(new ResourceLocation("gtceu", "qft"), "multiblock");
    public static final GTRecipeType NEUTRON_ACTIVATOR_RECIPES = new GTRecipeType(
            new ResourceLocation("gtceu", "neutron_activator"), "multiblock");
    public static final GTRecipeType SPS_CRAFTING_RECIPES = new GTRecipeType(
            new ResourceLocation("gtceu", "sps_crafting"), "multiblock");
    public static final GTRecipeType WOOD_DISTILLATION_RECIPES = new GTRecipeType(
            new ResourceLocation("gtceu", "wood_distillation"), "multiblock");
}
