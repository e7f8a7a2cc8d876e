/*
 * Exercises the copy keys on a test client, where CopyKeysConfig holds on-off switches read from a
 * JSON file. Hovered items, JEI fluids and recipe ids are copied when a key is pressed. Setup
 * points the config folder at a temporary directory, installs the player, empties the copy target,
 * loads the switches and registers the CopyKeysClient handlers. Item hovers come from
 * ItemTooltipEvent and fluids from a JEI screen's render event; both are remembered until a key
 * press or until client ticks forget them. The tests also cover the file poll, copying a recipe
 * from a datapack file or from a loaded GTRecipe, and the copykeys reload and status commands.
 */
package com.mirarel.enhancedcore.client.copy;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.GsonBuilder;
import com.gregtechceu.gtceu.api.capability.recipe.ItemRecipeCapability;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import com.gregtechceu.gtceu.api.recipe.content.Content;
import com.google.gson.JsonParser;
import com.mirarel.enhancedcore.client.config.CopyKeysConfig;
import com.mirarel.enhancedcore.common.data.GTLEnhancedcoreRecipeTypes;
import com.mirarel.enhancedcore.common.recipe.ExtremeReactorFuel;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.CommandDispatcher;

import mezz.jei.api.forge.ForgeTypes;
import mezz.jei.gui.recipes.RecipesGui;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.ExampleLaunch;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class TipCopyKeysTest {
    /**
     * One stone item shared by all tests; it is registered under minecraft:stone only if that id
     * is still empty, because the registry keeps it across tests.
     */
    private static final Item STONE = new Item(new Item.Properties());

    @TempDir Path config;
    private final LocalPlayer player = new LocalPlayer(new GameProfile(UUID.randomUUID(), "Dev"));
    private final Minecraft minecraft = Minecraft.m_91087_();

    @BeforeEach
    void clientSetup() {
        if (ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft:stone")) == null) {
            ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft:stone"), STONE);
        }
        FMLPaths.CONFIGDIR.set(config);
        minecraft.f_91074_ = player;
        // The copy target on f_91068_ starts empty, so an empty read later means nothing was
        // copied.
        minecraft.f_91068_.m_90911_("");
        // What ConfigClientRegistration queues at client setup.
        CopyKeysConfig.initialize();
        CopyKeysClient.register();
    }

    private static void hoverStoneAndPressCopyId() {
        // The tooltip event records the stone as hovered; the GLFW key 0 press that follows is the
        // one the copy-id handler answers in these tests.
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(new ItemStack(STONE), null, new ArrayList<>(), TooltipFlag.Default.f_256752_));
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(null, GLFW.GLFW_KEY_0, 11));
    }

    private static void ticks(int count) {
        // Posts END phase client ticks one at a time, so counts such as 3 or 20 step the handlers
        // exactly that far.
        for (int i = 0; i < count; i++) MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private static String key(Component message) {
        // Reads the translation key of a message; the cast fails if the message is not built from
        // TranslatableContents.
        return ((TranslatableContents) message.m_214077_()).m_237508_();
    }

    private static List<String> args(Component message) {
        // Arguments that are components are reduced to their own keys and anything else to its
        // string, so nested on and off labels compare as keys.
        return Arrays.stream(((TranslatableContents) message.m_214077_()).m_237523_())
                .map(arg -> arg instanceof Component c ? key(c) : String.valueOf(arg)).toList();
    }

    private void rewrite(String json) throws Exception {
        Path file = CopyKeysConfig.path();
        FileTime before = Files.getLastModifiedTime(file);
        Files.writeString(file, json);
        // Moving the modification time 5000 ms past its old value makes the file read as changed
        // to a check that compares times, even if the write lands in the same time unit.
        Files.setLastModifiedTime(file, FileTime.fromMillis(before.toMillis() + 5000));
    }

    @Test
    void copyIdKeyCopiesHoveredItemUnlessSwitchedOff() throws Exception {
        // From the start: client setup loads the switches and registers the handlers.
        ExampleLaunch.Host host = ExampleLaunch.start(config);
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        host.modBus().post(keys);
        // Both mappings are registered on the mod bus, copy id first and copy recipe second.
        assertEquals(List.of(CopyKeysClient.COPY_ID, CopyKeysClient.COPY_RECIPE), keys.mappings());

        hoverStoneAndPressCopyId();
        // The id is copied wrapped in double quotes, and the confirmation uses the copy.item key
        // with the bare id as its only argument.
        assertEquals("\"minecraft:stone\"", minecraft.f_91068_.m_90876_());
        Component confirmation = player.messages().get(player.messages().size() - 1);
        assertEquals("gtl_enhancedcore.copy.item", key(confirmation));
        assertEquals(List.of("minecraft:stone"), args(confirmation));

        // The file is polled every 20 ticks; the hover is forgotten after 3.
        rewrite("{\"copyItemId\": false}");
        // Twenty ticks both pass the hover timeout and reach the poll, so the hover is cleared and
        // copyItemId reads false from the rewritten file.
        ticks(20);
        assertNull(CopyKeysClient.hoveredItem());
        assertFalse(CopyKeysConfig.copyItemId());
        minecraft.f_91068_.m_90911_("");
        int shown = player.messages().size();
        // With copyItemId off, the key press copies nothing and adds no message.
        hoverStoneAndPressCopyId();
        assertEquals("", minecraft.f_91068_.m_90876_());
        assertEquals(shown, player.messages().size());
    }

    @Test
    void jeiFluidIsCopiedWhenNoItemIsHovered() throws Exception {
        // Three ticks first clear any hover left from setup, and JEI is then marked loaded so the
        // fluid path can be taken.
        ticks(3);
        ModList.get().setLoaded("jei", true);
        Fluid water = new Fluid();
        ForgeRegistries.FLUIDS.register(new ResourceLocation("minecraft:water"), water);
        RecipesGui jei = new RecipesGui();
        jei.setIngredientUnderMouse(ForgeTypes.FLUID_STACK, new FluidStack(water, 1000));
        // Rendering the JEI screen remembers the fluid under the mouse, and the key press on that
        // screen copies its id with the copy.fluid message.
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(jei));
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(jei, GLFW.GLFW_KEY_0, 11));
        assertEquals("\"minecraft:water\"", minecraft.f_91068_.m_90876_());
        assertEquals("gtl_enhancedcore.copy.fluid", key(player.messages().get(player.messages().size() - 1)));
        hoverStoneAndPressCopyId(); // the item wins over the fluid still remembered
        assertEquals("\"minecraft:stone\"", minecraft.f_91068_.m_90876_());

        // Fluid ids switched off: a hovered fluid is not copied, even with item ids on.
        CopyKeysConfig.save(true, false, true, true);
        // Three ticks forget the stone, leaving only the remembered fluid; with fluid ids off the
        // copy target still holds the stone.
        ticks(3);
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(jei));
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(jei, GLFW.GLFW_KEY_0, 11));
        assertEquals("\"minecraft:stone\"", minecraft.f_91068_.m_90876_());
    }

    @Test
    void copyRecipeTakesDatapackFileElseReportsFailure() throws Exception {
        MinecraftServer server = new MinecraftServer();
        // Recipe lookups go through the current server, which is cleared again at the end of the
        // test.
        ServerLifecycleHooks.setCurrentServer(server);
        String authored = "{\"type\":\"minecraft:smelting\",\"ingredient\":{\"item\":\"minecraft:cobblestone\"},\"result\":null}";
        // A datapack file at recipes/stone.json in the minecraft namespace supplies the authored
        // text for minecraft:stone.
        server.m_177941_().put(new ResourceLocation("minecraft", "recipes/stone.json"),
                new Resource(() -> new ByteArrayInputStream(authored.getBytes(StandardCharsets.UTF_8))));
        // The period key with scancode 52 counts as the recipe copy key.
        assertTrue(CopyKeysClient.recipeCopyActive(InputConstants.m_84827_(GLFW.GLFW_KEY_PERIOD, 52)));

        // The file is copied pretty-printed with nulls kept, so result null survives; the expected
        // text runs the same JSON through the same Gson settings.
        assertTrue(CopyActions.copyRecipe(new ResourceLocation("minecraft:stone")));
        assertEquals(new GsonBuilder().setPrettyPrinting().serializeNulls().create().toJson(JsonParser.parseString(authored)),
                minecraft.f_91068_.m_90876_());

        // No file: generated from the loaded recipe while live generation is on.
        GTRecipe live = new GTRecipe(new ResourceLocation("gtceu:live"));
        live.recipeType = new GTRecipeType(new ResourceLocation("gtceu:assembler"), "x");
        live.duration = 100;
        live.inputs.put(ItemRecipeCapability.CAP, List.of(new Content(new ItemStack(STONE, 2), 10000, 10000, 0, null, null)));
        // The output's 2500 appears as its chance in the copied JSON, while the input, with 10000
        // in the same place, writes no chance and only count 2.
        live.outputs.put(ItemRecipeCapability.CAP, List.of(new Content(new ItemStack(STONE), 2500, 10000, 0, "", null)));
        server.m_129894_().add(live.id, live);
        assertTrue(CopyActions.copyRecipe(live.id));
        // Both sides are parsed before comparing, so key order and whitespace do not matter;
        // _source marks the text as generated and not read from a file.
        assertEquals(JsonParser.parseString("{\"type\":\"gtceu:gt_recipe_serializer\",\"_source\":\"live-generated\",\"_id\":\"gtceu:live\","
                + "\"gt_recipe_type\":\"gtceu:assembler\",\"duration\":100,\"is_fuel\":false,"
                + "\"inputs\":{\"item\":[{\"item\":\"minecraft:stone\",\"count\":2}]},"
                + "\"outputs\":{\"item\":[{\"item\":\"minecraft:stone\",\"count\":1,\"chance\":2500}]}}"),
                JsonParser.parseString(minecraft.f_91068_.m_90876_()));

        // The mod's own fuel recipe, as GTCEu's recipe load leaves it after the start: certain contents write no chance.
        ForgeRegistries.FLUIDS.register(new ResourceLocation(ExtremeReactorFuel.FLUID_ID), new Fluid());
        // Starting the host loads the mod's recipes, and the first extreme reactor recipe from the
        // lookup is added to the server so that it can be copied.
        ExampleLaunch.start(config);
        GTRecipe fuel = GTLEnhancedcoreRecipeTypes.EXTREME_REACTOR.getLookup().getRecipeIterator(null, r -> true).next();
        server.m_129894_().add(fuel.id, fuel);
        assertTrue(CopyActions.copyRecipe(fuel.id));
        String copied = minecraft.f_91068_.m_90876_();
        assertEquals("gtceu:gt_recipe_serializer", JsonParser.parseString(copied).getAsJsonObject().get("type").getAsString());
        // No chance key appears anywhere in the copied text.
        assertFalse(copied.contains("chance"), copied);

        // With the fourth switch off, the live recipe has no file to fall back on, so the copy
        // fails and the message names the recipe id.
        CopyKeysConfig.save(true, true, true, false);
        assertFalse(CopyActions.copyRecipe(live.id));
        Component failure = player.messages().get(player.messages().size() - 1);
        assertEquals("gtl_enhancedcore.copy.recipe.failed", key(failure));
        assertEquals(List.of("gtceu:live"), args(failure));
        ServerLifecycleHooks.setCurrentServer(null);
    }

    @Test
    void commandReportsSwitchesAfterChangeOnDisk() throws Exception {
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        // Posting RegisterCommandsEvent lets the mod add its gtlenhancedcore commands to this
        // dispatcher.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        CommandSourceStack source = new CommandSourceStack();

        // Only copyRecipe is given, as false, and the other switches read as on; reload and status
        // both return 1 and report four on or off keys, with the third off.
        Files.writeString(CopyKeysConfig.path(), "{\"copyRecipe\": false}");
        assertEquals(1, dispatcher.execute("gtlenhancedcore copykeys reload", source));
        assertEquals(1, dispatcher.execute("gtlenhancedcore copykeys status", source));
        List<String> on = List.of("command.gtl_enhancedcore.on", "command.gtl_enhancedcore.on",
                "command.gtl_enhancedcore.off", "command.gtl_enhancedcore.on");
        assertEquals("command.gtl_enhancedcore.copykeys.reloaded", key(source.successes().get(0)));
        assertEquals(on, args(source.successes().get(0)));
        assertEquals("command.gtl_enhancedcore.copykeys.status", key(source.successes().get(1)));
        assertEquals(on, args(source.successes().get(1)));

        // Malformed JSON: the reload fails and the switches stay as they were.
        Files.writeString(CopyKeysConfig.path(), "{\"copyRecipe\": ");
        // The reload returns 0 and records a failure message.
        assertEquals(0, dispatcher.execute("gtlenhancedcore copykeys reload", source));
        assertEquals("command.gtl_enhancedcore.copykeys.failed", key(source.failures().get(0)));
        assertFalse(CopyKeysConfig.copyRecipe());
        // copyRecipe keeps the false from the earlier reload, and copyItemId stays on.
        assertTrue(CopyKeysConfig.copyItemId());
    }
}
