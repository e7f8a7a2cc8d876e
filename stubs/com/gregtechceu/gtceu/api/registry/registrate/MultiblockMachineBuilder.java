// Stand-in for GTCEu's MultiblockMachineBuilder: only the members this mod uses. register() refuses
// a multiblock with no pattern, and hands the pattern and preview functions to the definition as
// memoized suppliers.
package com.gregtechceu.gtceu.api.registry.registrate;

import com.gregtechceu.gtceu.api.data.RotationState;
import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockControllerMachine;
import com.gregtechceu.gtceu.api.pattern.BlockPattern;
import com.gregtechceu.gtceu.api.pattern.MultiblockShapeInfo;
import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import com.gregtechceu.gtceu.api.recipe.modifier.RecipeModifier;
import com.google.common.base.Suppliers;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Only some setters are overridden to return this type; renderer, tooltipBuilder, abilities,
 * hasTESR and workableCasingRenderer are inherited and return MachineBuilder, so pattern and
 * shapeInfos must come before them in a chain, while GTCEu's builder returns its own type from
 * each.
 */
public class MultiblockMachineBuilder extends MachineBuilder<MultiblockMachineDefinition> {
    public Function<MultiblockMachineDefinition, BlockPattern> pattern;
    public Function<MultiblockMachineDefinition, List<MultiblockShapeInfo>> shapeInfos;

    protected MultiblockMachineBuilder(GTRegistrate registrate, ResourceLocation id,
                                       Function<IMachineBlockEntity, ? extends MultiblockControllerMachine> machine) {
        super(registrate, id, MultiblockMachineDefinition::new, machine);
    }

    public MultiblockMachineBuilder pattern(Function<MultiblockMachineDefinition, BlockPattern> value) { pattern = value; return this; }

    public MultiblockMachineBuilder shapeInfos(Function<MultiblockMachineDefinition, List<MultiblockShapeInfo>> value) { shapeInfos = value; return this; }

    @Override
    public MultiblockMachineBuilder langValue(String value) { super.langValue(value); return this; }

    @Override
    public MultiblockMachineBuilder rotationState(RotationState value) { super.rotationState(value); return this; }

    @Override
    public MultiblockMachineBuilder tier(int value) { super.tier(value); return this; }

    @Override
    public MultiblockMachineBuilder recipeType(GTRecipeType value) { super.recipeType(value); return this; }

    @Override
    public MultiblockMachineBuilder recipeTypes(GTRecipeType... value) { super.recipeTypes(value); return this; }

    @Override
    public MultiblockMachineBuilder recipeModifiers(RecipeModifier... value) { super.recipeModifiers(value); return this; }

    @Override
    public MultiblockMachineBuilder appearanceBlock(Supplier<? extends Block> value) { super.appearanceBlock(value); return this; }

    @Override
    public MultiblockMachineDefinition register() {
        if (pattern == null) throw new IllegalStateException("Multiblock " + id + " has no pattern");
        MultiblockMachineDefinition definition = super.register();
        definition.setPatternFactory(Suppliers.memoize(() -> pattern.apply(definition)));
        if (shapeInfos != null) definition.setShapes(() -> shapeInfos.apply(definition));
        return definition;
    }
}
