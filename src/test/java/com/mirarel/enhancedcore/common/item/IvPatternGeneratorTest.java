/*
 * Covers the pattern generator item. Items and a fluid are registered in static fields, so their
 * int IDs can serve as bit indexes and lookup keys, and three GT recipes are added to the server.
 * Using the item in the air opens its UI and leaves transfer disarmed. On the client, a typed
 * query fills the stack's item and fluid bit sets from name matches. Arming through a button and
 * using the item on an ME pattern buffer then writes one encoded pattern per inventory tick. The
 * second test checks keyword splitting and that a blank query finds nothing.
 */
package com.mirarel.enhancedcore.common.item;

import com.mirarel.enhancedcore.TestMachineHolder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.crafting.PatternDetailsHelper;
import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;
import appeng.crafting.pattern.AEProcessingPattern;

import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.data.recipe.builder.GTRecipeBuilder;
import com.lowdragmc.lowdraglib.gui.factory.HeldItemUIFactory;
import com.lowdragmc.lowdraglib.gui.modular.ModularUI;
import com.lowdragmc.lowdraglib.gui.widget.ButtonWidget;
import com.lowdragmc.lowdraglib.gui.widget.TextFieldWidget;
import com.lowdragmc.lowdraglib.side.fluid.FluidStack;
import com.mirarel.enhancedcore.client.PatternGeneratorNameSearch;
import com.mirarel.enhancedcore.common.gui.PatternGeneratorWidget;
import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.recipes.FinishedRecipe;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fml.ExampleLaunch;
import net.minecraftforge.registries.ForgeRegistries;

import org.gtlcore.gtlcore.common.machine.multiblock.part.ae.MEPatternBufferPartMachine;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IvPatternGeneratorTest {
    // Registered before any search: the name cache is built once per language.
    static final int INGOT = register(ForgeRegistries.ITEMS, "ivzircon_ingot", new Item(new Item.Properties()));
    static final int ROD = register(ForgeRegistries.ITEMS, "ivtungsten_rod", new Item(new Item.Properties()));
    static final int GEAR = register(ForgeRegistries.ITEMS, "ivosmium_gear", new Item(new Item.Properties()));
    static final int MOLTEN = register(ForgeRegistries.FLUIDS, "molten_ivzircon", new Fluid());

    /**
     * Registers the value under the ivtest namespace, then casts the Forge registry to a vanilla
     * Registry to read the value's int.
     */
    static <T> int register(net.minecraftforge.registries.IForgeRegistry<T> registry, String path, T value) {
        registry.register(new ResourceLocation("ivtest", path), value);
        return ((net.minecraft.core.Registry<T>) registry).m_7447_(value);
    }

    /**
     * Decodes a pattern stack into its sparse inputs and outputs as a pair of lists, so one
     * equality check covers both. The cast fails if the pattern is not a processing pattern.
     */
    static List<List<GenericStack>> decoded(ItemStack pattern, Level level) {
        AEProcessingPattern details = (AEProcessingPattern) PatternDetailsHelper.decodePattern(pattern, level);
        return List.of(List.of(details.getSparseInputs()), List.of(details.getSparseOutputs()));
    }

    @Test
    void airUseOpensTheDisarmedUiAndAnArmedBlockUseTransfersOnInventoryTicks(@TempDir Path config) {
        // Every launch registry event for Registries.f_256913_ must contain
        // gtl_enhancedcore:pattern_generator.
        assertTrue(ExampleLaunch.start(config).registered().stream()
                .filter(event -> event.getRegistryKey().equals(Registries.f_256913_))
                .allMatch(event -> event.entries().containsKey(new ResourceLocation("gtl_enhancedcore", "pattern_generator"))));
        Item generator = GTLEnhancedcoreItems.PATTERN_GENERATOR.get();

        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server, Level.f_46428_);
        List<String> messages = new ArrayList<>();
        // The anonymous player records the translation key of each message sent to it. The cast
        // assumes every message is translatable.
        ServerPlayer player = new ServerPlayer(server, new GameProfile(UUID.randomUUID(), "p")) {
            @Override
            public void m_5661_(Component message, boolean actionBar) {
                messages.add(((TranslatableContents) message.m_214077_()).m_237508_());
            }
        };
        player.m_284535_(level);
        ItemStack stack = new ItemStack(generator);
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        Item ingot = BuiltInRegistries.f_257033_.m_7942_(INGOT), rod = BuiltInRegistries.f_257033_.m_7942_(ROD),
                gear = BuiltInRegistries.f_257033_.m_7942_(GEAR);
        Fluid molten = BuiltInRegistries.f_257020_.m_7942_(MOLTEN);
        // Each finished recipe is unwrapped to its GTRecipe and added directly to the server's
        // recipe set under its id.
        Consumer<FinishedRecipe> toServer = done -> {
            GTRecipe recipe = ((GTRecipeBuilder.FinishedRecipe) done).recipe();
            server.m_129894_().add(recipe.id, recipe);
        };
        // cast turns 3 gears and 144 units of molten into 2 ingots. draw turns 1 ingot into 4
        // rods. charge makes a gear from EU alone.
        new GTRecipeBuilder(new ResourceLocation("ivtest", "cast"), null).inputItems(new ItemStack(gear, 3))
                .inputFluids(FluidStack.create(molten, 144)).outputItems(new ItemStack(ingot, 2)).save(toServer);
        new GTRecipeBuilder(new ResourceLocation("ivtest", "draw"), null).inputItems(new ItemStack(ingot))
                .outputItems(new ItemStack(rod, 4)).save(toServer);
        new GTRecipeBuilder(new ResourceLocation("ivtest", "charge"), null).EUt(30).outputItems(new ItemStack(gear)).save(toServer);

        // Using the item in the air succeeds and opens a 310 by 240 UI whose first widget is the
        // generator widget.
        assertEquals(InteractionResult.SUCCESS, generator.m_7203_(level, player, InteractionHand.MAIN_HAND).result());
        ModularUI ui = HeldItemUIFactory.INSTANCE.opened;
        assertEquals(310, ui.getWidth());
        assertEquals(240, ui.getHeight());
        PatternGeneratorWidget widget = assertInstanceOf(PatternGeneratorWidget.class, ui.widgets.get(0));
        // The transferArmed key must already be written to the stack's settings tag, with the
        // value false.
        assertTrue(stack.m_41783_().m_128469_("GTLPatternSettings").m_128441_("transferArmed"));
        assertFalse(PatternGeneratorSettings.load(stack).transferArmed);

        BlockPos pos = new BlockPos(0, 64, 0);
        // The holder and the buffer are linked both ways and placed in the level at pos, so a use
        // at pos finds the buffer.
        TestMachineHolder holder = new TestMachineHolder(pos);
        MEPatternBufferPartMachine buffer = new MEPatternBufferPartMachine(holder);
        holder.machine = buffer;
        level.setBlockEntity(holder);
        var inventory = buffer.getTerminalPatternInventory();
        // With slot 0 already occupied, the generated patterns are expected in slots 1 and 2.
        inventory.setItemDirect(0, new ItemStack(generator));
        UseOnContext onBuffer = new UseOnContext(player, level, pos);
        // Disarmed, the use passes on to useOn, which only tells the player.
        assertEquals(InteractionResult.PASS, generator.onItemUseFirst(stack, onBuffer));
        generator.m_6225_(onBuffer);
        // At this point the only message is the right-click-air hint.
        assertEquals(List.of("message.gtl_enhancedcore.pattern_generator.right_click_air"), messages);

        // The client's query field searches display names and hands the matches to the stack.
        LocalPlayer client = new LocalPlayer(new GameProfile(player.m_20148_(), "p"));
        client.m_284535_(new ClientLevel(Level.f_46428_));
        client.m_21008_(InteractionHand.MAIN_HAND, stack);
        var clientHolder = new HeldItemUIFactory.HeldItemHolder(client, InteractionHand.MAIN_HAND);
        PatternGeneratorWidget clientWidget = new PatternGeneratorWidget(clientHolder);
        new ModularUI(310, 240, clientHolder, client).widget(clientWidget);
        clientWidget.widgets.stream().filter(TextFieldWidget.class::isInstance).map(TextFieldWidget.class::cast)
                .findFirst().orElseThrow().type("IvZircon IvTungsten IvOsmium");
        PatternGeneratorSettings settings = PatternGeneratorSettings.load(stack);
        assertEquals("IvZircon IvTungsten IvOsmium", settings.query);
        // The expected sets are each built from one long, so they can match only while these IDs
        // are below 64.
        assertEquals(BitSet.valueOf(new long[]{1L << INGOT | 1L << ROD | 1L << GEAR}), settings.items);
        assertEquals(BitSet.valueOf(new long[]{1L << MOLTEN}), settings.fluids);

        // The first button of the server-side widget arms transfer.
        widget.widgets.stream().filter(ButtonWidget.class::isInstance).map(ButtonWidget.class::cast).findFirst().orElseThrow().click();
        assertTrue(PatternGeneratorSettings.load(stack).transferArmed);
        assertEquals(InteractionResult.SUCCESS, generator.onItemUseFirst(stack, onBuffer));
        // The armed use succeeds and clears the armed flag at once.
        assertFalse(PatternGeneratorSettings.load(stack).transferArmed);
        // One pattern per tick, each the recipe that makes a matched entry; the gear's only recipe takes no item
        // or fluid and no recipe makes the fluid.
        generator.m_6883_(stack, level, player, 0, true);
        // After the tick at game time 0, slot 2 is still empty.
        assertTrue(inventory.getStackInSlot(2).m_41619_());
        for (long tick = 1; tick < 3; tick++) {
            // Each later tick runs at a new game time, 1 and then 2.
            level.setGameTime(tick);
            generator.m_6883_(stack, level, player, 0, true);
        }
        assertEquals(List.of(List.of(new GenericStack(AEItemKey.of(gear), 3), new GenericStack(AEFluidKey.of(molten), 144)),
                List.of(new GenericStack(AEItemKey.of(ingot), 2))), decoded(inventory.getStackInSlot(1), level));
        assertEquals(List.of(List.of(new GenericStack(AEItemKey.of(ingot), 1)), List.of(new GenericStack(AEItemKey.of(rod), 4))),
                decoded(inventory.getStackInSlot(2), level));
        assertTrue(inventory.getStackInSlot(3).m_41619_());
        // The started and finished messages must follow the earlier hint, in that order.
        assertEquals(List.of("message.gtl_enhancedcore.pattern_generator.started", "message.gtl_enhancedcore.pattern_generator.finished"),
                messages.subList(1, messages.size()));
    }

    @Test
    void nameSearchSplitsKeywordsAndABlankQueryFindsNothing() {
        var matches = PatternGeneratorNameSearch.find("  IVTUNGSTEN   ivosmium ");
        // Leading, trailing and repeated spaces are ignored, and case does not matter: IVTUNGSTEN
        // finds the rod, ivosmium finds the gear, and nothing finds the ingot.
        assertTrue(matches.items().get(ROD) && matches.items().get(GEAR) && !matches.items().get(INGOT));
        assertTrue(matches.fluids().isEmpty());
        var none = PatternGeneratorNameSearch.find("   ");
        assertTrue(none.items().isEmpty() && none.fluids().isEmpty());
        // keywords splits on any whitespace, tabs included, so a string of blanks gives an empty
        // list.
        assertEquals(List.of(), PatternGeneratorFilter.keywords(" \t "));
    }
}
