// Stand-in for Minecraft's MinecraftServer: keeps the singleplayer owner and the pack repository;
// a resource reload hands on to what the host set (by default it completes at once). Tasks given
// to execute run at once, as on the server thread. It implements the mod's PersonalPlotServerAccessor,
// as the mixin would, over its own storage field.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.util.Collection;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Function;

import net.minecraft.server.packs.repository.PackRepository;

public class MinecraftServer implements Executor, com.mirarel.enhancedcore.mixin.mc.PersonalPlotServerAccessor {
    private final PackRepository packs = new PackRepository();
    private GameProfile owner;
    private Function<Collection<String>, CompletableFuture<Void>> reload = ids -> CompletableFuture.completedFuture(null);

    /** isSingleplayerOwner */
    public boolean m_7779_(GameProfile profile) {
        return owner != null && profile.getName().equalsIgnoreCase(owner.getName());
    }

    /** getPackRepository */
    public PackRepository m_129891_() { return packs; }

    /** reloadResources */
    public CompletableFuture<Void> m_129861_(Collection<String> selectedIds) { return reload.apply(selectedIds); }

    @Override public void execute(Runnable task) { task.run(); }

    private final Thread serverThread = Thread.currentThread();
    private boolean stopped;

    /** isStopped */
    public boolean m_129918_() { return stopped; }

    /** isSameThread: the thread that made this server runs it */
    public boolean m_18695_() { return Thread.currentThread() == serverThread; }

    /** Host side: the server has finished stopping. */
    public void setStopped(boolean value) { stopped = value; }

    private final net.minecraft.server.packs.resources.ResourceManager resources = new net.minecraft.server.packs.resources.ResourceManager();
    private final net.minecraft.world.item.crafting.RecipeManager recipes = new net.minecraft.world.item.crafting.RecipeManager();

    /** getResourceManager */
    public net.minecraft.server.packs.resources.ResourceManager m_177941_() { return resources; }

    /** getRecipeManager */
    public net.minecraft.world.item.crafting.RecipeManager m_129894_() { return recipes; }

    /** Host side: the singleplayer owner, or null on a dedicated server. */
    public void setOwner(GameProfile profile) { owner = profile; }

    /** Host side: what a resource reload does. */
    public void setReload(Function<Collection<String>, CompletableFuture<Void>> value) { reload = value; }

    private java.nio.file.Path worldPath = java.nio.file.Path.of(".");
    private boolean dedicated;
    private int tickCount;
    private final java.util.Map<net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level>, net.minecraft.server.level.ServerLevel> levels =
            new java.util.LinkedHashMap<>();
    private final net.minecraft.core.RegistryAccess.Frozen registries = new net.minecraft.core.RegistryAccess.Frozen();
    private final net.minecraft.world.level.storage.WorldData worldData = new net.minecraft.world.level.storage.WorldData();

    /** getWorldPath */
    public java.nio.file.Path m_129843_(net.minecraft.world.level.storage.LevelResource resource) {
        return worldPath.resolve(resource.m_78187_()).normalize();
    }

    /** isDedicatedServer */
    public boolean m_6982_() { return dedicated; }

    /** getTickCount */
    public int m_129921_() { return tickCount; }

    /** getLevel */
    public net.minecraft.server.level.ServerLevel m_129880_(net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> key) { return levels.get(key); }

    /** overworld */
    public net.minecraft.server.level.ServerLevel m_129783_() { return levels.get(net.minecraft.world.level.Level.f_46428_); }

    /** registryAccess */
    public net.minecraft.core.RegistryAccess.Frozen m_206579_() { return registries; }

    /** getWorldData */
    public net.minecraft.world.level.storage.WorldData m_129910_() { return worldData; }

    /** Forge: the loaded levels by key. */
    public java.util.Map<net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level>, net.minecraft.server.level.ServerLevel> forgeGetWorldMap() { return levels; }

    /** Forge: the level list changed. */
    public void markWorldsDirty() {}

    /** Host side. */
    public void setWorldPath(java.nio.file.Path path) { worldPath = path; }

    /** Host side. */
    public void setDedicated(boolean value) { dedicated = value; }

    /** Host side. */
    public void setTickCount(int value) { tickCount = value; }

    /** The world's storage; none is opened here. */
    private net.minecraft.world.level.storage.LevelStorageSource.LevelStorageAccess storageSource;

    @Override
    public net.minecraft.world.level.storage.LevelStorageSource.LevelStorageAccess enhancedcore$personalPlotStorage() { return storageSource; }
}
