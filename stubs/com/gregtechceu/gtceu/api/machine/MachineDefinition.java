// Stand-in for GTCEu's MachineDefinition: only the members this mod uses.
package com.gregtechceu.gtceu.api.machine;

import com.gregtechceu.gtceu.api.recipe.GTRecipeType;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class MachineDefinition {
    private final ResourceLocation id;

    public MachineDefinition(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }

    private java.util.function.BiConsumer<net.minecraft.world.item.ItemStack, java.util.List<net.minecraft.network.chat.Component>> tooltipBuilder;

    public java.util.function.BiConsumer<net.minecraft.world.item.ItemStack, java.util.List<net.minecraft.network.chat.Component>> getTooltipBuilder() {
        return tooltipBuilder;
    }

    public void setTooltipBuilder(java.util.function.BiConsumer<net.minecraft.world.item.ItemStack, java.util.List<net.minecraft.network.chat.Component>> value) {
        tooltipBuilder = value;
    }

    private Function<IMachineBlockEntity, ? extends MetaMachine> machineSupplier;
    private Supplier<? extends Block> blockSupplier;
    private Supplier<? extends Item> itemSupplier;
    private Supplier<BlockEntityType<?>> blockEntityTypeSupplier;
    private GTRecipeType[] recipeTypes = new GTRecipeType[0];

    public void setMachineSupplier(Function<IMachineBlockEntity, ? extends MetaMachine> value) { machineSupplier = value; }

    public void setBlockSupplier(Supplier<? extends Block> value) { blockSupplier = value; }

    public void setItemSupplier(Supplier<? extends Item> value) { itemSupplier = value; }

    public void setBlockEntityTypeSupplier(Supplier<BlockEntityType<?>> value) { blockEntityTypeSupplier = value; }

    public void setRecipeTypes(GTRecipeType[] value) { recipeTypes = value; }

    /** Builds this definition's machine for a block entity through the registered factory. */
    public MetaMachine createMetaMachine(IMachineBlockEntity holder) {
        MetaMachine machine = machineSupplier.apply(holder);
        machine.definition = this;
        return machine;
    }

    public Block get() { return blockSupplier.get(); }

    public Block getBlock() { return blockSupplier.get(); }

    public Item getItem() { return itemSupplier.get(); }

    public BlockEntityType<?> getBlockEntityType() { return blockEntityTypeSupplier.get(); }

    public BlockState defaultBlockState() { return getBlock().m_49966_(); }

    public ItemStack asStack() { return new ItemStack(getItem()); }

    public GTRecipeType[] getRecipeTypes() { return recipeTypes; }

    @Override
    public String toString() { return "[Definition: " + getId() + "]"; }
}
