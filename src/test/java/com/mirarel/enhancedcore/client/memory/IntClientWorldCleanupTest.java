/*
 * Checks that unloading a client level reaches each kind of cleaner used here: a plain callback
 * registered with ClientWorldCacheCleanup, a button registered with JeiRecipeTransferButtonMemory,
 * and the ModularUI player mixin registered through its constructor hook. Unload events for a
 * server level and for a null level are posted first, and none of the cleaners may react to them.
 * Only the client level's unload may reach them. Logging out is then expected to run the callbacks
 * again for the player's level.
 */
package com.mirarel.enhancedcore.client.memory;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import com.mirarel.enhancedcore.mixin.ldlib.client.ModularUiPlayerMemoryMixin;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class IntClientWorldCleanupTest {
    @Test
    void clientLevelUnloadReachesEveryCleaner() throws Exception {
        // Registering the class subscribes its static handlers to the bus; without this, none of
        // the events posted below would reach a cleaner.
        MinecraftForge.EVENT_BUS.register(ClientWorldCacheCleanup.class);
        List<Level> first = new ArrayList<>(), released = new ArrayList<>();
        ClientWorldCacheCleanup.register(first::add);
        // The anonymous Access records each level it is told to release. It reports that it still
        // references any level it has not released, so countReferencing can only fall to zero
        // after the release call.
        JeiRecipeTransferButtonMemory.Access button = new JeiRecipeTransferButtonMemory.Access() {
            @Override
            public void enhancedcore$releaseDepartedMenu(Level departed) {
                released.add(departed);
            }

            @Override
            public boolean enhancedcore$references(Level level) {
                return !released.contains(level);
            }
        };
        JeiRecipeTransferButtonMemory.register(button);
        ClientLevel client = new ClientLevel(Level.f_46428_);
        LocalPlayer player = new LocalPlayer(new GameProfile(UUID.randomUUID(), "p"));
        player.m_284535_(client);
        // The mixin that LDLib's ModularUI takes on, as a plain object: its constructor hook registers it.
        ModularUiPlayerMemoryMixin ui = new ModularUiPlayerMemoryMixin() {};
        ui.entityPlayer = player;
        // The hook is not public, so it is reached by reflection. The cast to Object passes null
        // as the single CallbackInfo argument rather than as a null varargs array.
        var registerUi = ModularUiPlayerMemoryMixin.class.getDeclaredMethod("enhancedcore$registerUi", CallbackInfo.class);
        registerUi.setAccessible(true);
        registerUi.invoke(ui, (Object) null);
        // Before any unload, exactly one registered entry is expected to reference the client
        // level.
        assertEquals(1, JeiRecipeTransferButtonMemory.countReferencing(client));

        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(new ServerLevel(new MinecraftServer(), Level.f_46428_)));
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(null));
        // Neither the server level nor the null level counts as a client unload, so the callback
        // list must still be empty here.
        assertEquals(List.of(), first);
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(client));

        assertEquals(List.of(client), first);
        assertEquals(List.of(client), released);
        // The unload must also clear the player field that the UI mixin holds.
        assertNull(ui.entityPlayer);
        assertEquals(0, JeiRecipeTransferButtonMemory.countReferencing(client));

        // logging out releases the player's level; a clone that stays in it releases nothing
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.Clone(player, player));
        // The Clone event above must add nothing, so the list still holds only the single unload
        // entry.
        assertEquals(1, first.size());
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(player));
        assertEquals(List.of(client, client), first);
        // The fences keep the button and the UI reachable up to this point, so the result cannot
        // depend on either of them being collected during the test.
        Reference.reachabilityFence(button);
        Reference.reachabilityFence(ui);
    }
}
