// Stand-in for GTCEu's MachineBuilder: it keeps what is set and, on register(), builds the
// definition with its block, item, block entity type and machine factory.
package com.gregtechceu.gtceu.api.registry.registrate;

import com.gregtechceu.gtceu.api.block.MetaMachineBlock;
import com.gregtechceu.gtceu.api.blockentity.MetaMachineBlockEntity;
import com.gregtechceu.gtceu.api.data.RotationState;
import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;
import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import com.gregtechceu.gtceu.api.recipe.modifier.RecipeModifier;
import com.lowdragmc.lowdraglib.client.renderer.IRenderer;

import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class MachineBuilder<D extends MachineDefinition> {
    protected final GTRegistrate registrate;
    public final ResourceLocation id;
    protected final Function<ResourceLocation, D> definitionFactory;
    protected final Function<IMachineBlockEntity, ? extends MetaMachine> machine;
    public String langValue;
    public RotationState rotationState = RotationState.NON_Y_AXIS;
    public int tier;
    public PartAbility[] abilities = new PartAbility[0];
    public Supplier<? extends IRenderer> renderer;
    public ResourceLocation[] workableCasingRenderer;
    public boolean hasTESR;
    public BiConsumer<ItemStack, List<Component>> tooltipBuilder;
    public GTRecipeType[] recipeTypes = new GTRecipeType[0];
    public RecipeModifier[] recipeModifiers = new RecipeModifier[0];
    public Supplier<? extends Block> appearance;

    protected MachineBuilder(GTRegistrate registrate, ResourceLocation id, Function<ResourceLocation, D> definitionFactory,
                             Function<IMachineBlockEntity, ? extends MetaMachine> machine) {
        this.registrate = registrate;
        this.id = id;
        this.definitionFactory = definitionFactory;
        this.machine = machine;
    }

    public MachineBuilder<D> langValue(String value) { langValue = value; return this; }

    public MachineBuilder<D> rotationState(RotationState value) { rotationState = value; return this; }

    public MachineBuilder<D> tier(int value) { tier = value; return this; }

    public MachineBuilder<D> abilities(PartAbility... value) { abilities = value; return this; }

    public MachineBuilder<D> renderer(Supplier<? extends IRenderer> value) { renderer = value; return this; }

    public MachineBuilder<D> workableCasingRenderer(ResourceLocation baseCasing, ResourceLocation workableModel) {
        workableCasingRenderer = new ResourceLocation[] {baseCasing, workableModel};
        return this;
    }

    public MachineBuilder<D> hasTESR(boolean value) { hasTESR = value; return this; }

    public MachineBuilder<D> tooltipBuilder(BiConsumer<ItemStack, List<Component>> value) { tooltipBuilder = value; return this; }

    public MachineBuilder<D> recipeType(GTRecipeType value) { return recipeTypes(value); }

    public MachineBuilder<D> recipeTypes(GTRecipeType... value) { recipeTypes = value; return this; }

    public MachineBuilder<D> recipeModifiers(RecipeModifier... value) { recipeModifiers = value; return this; }

    public MachineBuilder<D> appearanceBlock(Supplier<? extends Block> value) { appearance = value; return this; }

    /**
     * Builds the block, its item and its block entity type on the spot and only attaches them to
     * the definition, whereas GTCEu's register() adds them as Registrate entries to the game
     * registries.
     */
    public D register() {
        D definition = definitionFactory.apply(id);
        Block block = new MetaMachineBlock(BlockBehaviour.Properties.m_284310_(), definition);
        BlockEntityType<?>[] type = new BlockEntityType<?>[1];
        type[0] = new BlockEntityType<>((pos, state) -> new MetaMachineBlockEntity(type[0], pos, state), Set.of(block));
        for (PartAbility ability : abilities) ability.register(tier, block);
        // Only the machine factory, recipe types and tooltip builder reach the definition here;
        // renderer, recipe modifiers and appearance stay on the builder, whereas GTCEu's
        // register() sets them on the definition.
        definition.setMachineSupplier(machine);
        definition.setBlockSupplier(() -> block);
        definition.setItemSupplier(block::m_5456_);
        definition.setBlockEntityTypeSupplier(() -> type[0]);
        definition.setRecipeTypes(recipeTypes);
        definition.setTooltipBuilder(tooltipBuilder);
        registrate.registered(definition);
        return definition;
    }
}
