/*
 * Runs per-player plot dimensions for a server. A Session per server is loaded from
 * PersonalPlotStore when the server starts or on first use. It holds the stored data, the template
 * fixed at load and the set of owners known at load. Client actions enter through handle, which
 * checks for a held controller and a cooldown, then saves a template, creates a plot, travels to
 * the owner's plot or returns from it. Creation writes the store first and builds the live level
 * only when dedicated is true; in every other case it waits for a restart. snapshot and state give
 * PersonalPlotNetwork the same view, and safePosition picks landing spots for both directions of
 * travel.
 */
package com.mirarel.enhancedcore.common.world.personalplot;

import com.mirarel.enhancedcore.GTLEnhancedcore;
import com.mirarel.enhancedcore.common.item.PlotWorldControllerItem;
import com.mirarel.enhancedcore.common.world.plot.PlotChunkGenerator;
import com.mirarel.enhancedcore.common.world.plot.PlotSettings;
import com.mirarel.enhancedcore.mixin.mc.PersonalPlotServerAccessor;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.progress.ChunkProgressListener;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DerivedLevelData;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "gtl_enhancedcore")
public final class PersonalPlotWorlds {
    /**
     * NONE means no stored plot. READY means the loaded level matches the stored settings. PENDING
     * means a plot stored this session that has no level yet. UNAVAILABLE covers a plot known at
     * load with no matching level, or a storage failure.
     */
    public enum State { NONE, PENDING, READY, UNAVAILABLE }
    /**
     * Keyed weakly by server, so a session never outlives its server. stopped also removes the
     * entry, which makes the next server start read the store again.
     */
    private static final Map<MinecraftServer, Session> SESSIONS = new WeakHashMap<>();
    /**
     * Key in the player's persistent data under which travel saves the spot that returnFrom goes
     * back to.
     */
    private static final String RETURN_TAG = "gtlEnhancedcorePersonalPlotReturn";
    /**
     * Every non-empty result string from handle and snapshot starts with this prefix.
     */
    private static final String PREFIX = "gtl_enhancedcore.personal_plot.";
    /**
     * Every callback is empty, so building a live level in createLiveLevel reports no chunk
     * progress.
     */
    private static final ChunkProgressListener SILENT_PROGRESS = new ChunkProgressListener() {
        @Override public void m_7647_(ChunkPos chunkPos) {}
        @Override public void m_5511_(ChunkPos chunkPos, ChunkStatus status) {}
        @Override public void m_9662_() {}
        @Override public void m_7646_() {}
    };

    /**
     * State for one server. activeTemplate and startupOwners are fixed in the constructor and
     * never change, while data and definitions grow as plots and templates are saved.
     */
    private static final class Session {
        final Path path;
        final PlotSettings activeTemplate;
        final Set<UUID> startupOwners;
        final Map<ResourceKey<Level>, PlotSettings> definitions = new HashMap<>();
        /**
         * Set by template. snapshot combines it with a difference between the stored and active
         * template to report a saved template that only takes effect on a later load.
         */
        boolean templateSavedThisSession;
        PersonalPlotStore.Data data;
        /**
         * Per-player value of the server's m_129921_ counter at the last handled action, used for
         * the cooldown in handle.
         */
        final Map<UUID, Long> lastAction = new HashMap<>();
        Session(MinecraftServer server) throws IOException {
            path = server.m_129843_(LevelResource.f_78182_);
            data = PersonalPlotStore.read(path);
            startupOwners = Set.copyOf(data.worlds().keySet());
            // Seeds definitions with one dimension key per stored owner, so
            // isRegisteredPersonalLevel can recognise levels that existed at load.
            data.worlds().forEach((owner, settings) -> definitions.put(key(owner), settings));
            activeTemplate = data.template();
        }
    }

    private PersonalPlotWorlds() {}
    private static Session session(MinecraftServer server) throws IOException {
        Session session = SESSIONS.get(server);
        // If the Session constructor throws, nothing is cached, so a later call tries to read the
        // store again.
        if (session == null) { session = new Session(server); SESSIONS.put(server, session); }
        return session;
    }
    /**
     * Loads the session eagerly at start. A failure is only logged here, and later calls to
     * session retry and report storage_error through their own catch blocks.
     */
    @SubscribeEvent public static void started(ServerStartedEvent event) {
        try {
            session(event.getServer());
        } catch (IOException error) {
            GTLEnhancedcore.LOGGER.error("Personal plot archive unavailable; no changes will be made", error);
        }
    }
    @SubscribeEvent public static void stopped(ServerStoppedEvent event) { SESSIONS.remove(event.getServer()); }
    @SubscribeEvent public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) PersonalPlotNetwork.sendEnvironment(player);
    }

    /**
     * Same owner always gives the same key under the gtl_enhancedcore namespace, so lookups in the
     * server, definitions and the player's current level all agree.
     */
    public static ResourceKey<Level> key(UUID owner) { return ResourceKey.m_135785_(Registries.f_256858_,
            new ResourceLocation("gtl_enhancedcore", PersonalPlotStore.dimensionPath(owner))); }
    /**
     * True only for a ServerLevel whose dimension type is f_223538_, whose key is in this server's
     * definitions, and whose generator is a PlotChunkGenerator with settings equal to the recorded
     * ones. A level that only reuses the key fails this check.
     */
    public static boolean isRegisteredPersonalLevel(Level level) {
        if (!(level instanceof ServerLevel serverLevel) || !level.m_220362_().equals(BuiltinDimensionTypes.f_223538_))
            return false;
        Session session = SESSIONS.get(serverLevel.m_7654_());
        if (session == null) return false;
        PlotSettings expected = session.definitions.get(level.m_46472_());
        return expected != null && serverLevel.m_7726_().m_8481_() instanceof PlotChunkGenerator generator
                && generator.settings().equals(expected);
    }

    /**
     * Builds the full client view of permissions, the two templates, plot state and location.
     * inside is passed twice, filling two separate fields of the Snapshot.
     */
    public static PersonalPlotNetwork.Snapshot snapshot(ServerPlayer player, String notice) {
        MinecraftServer server = player.f_8924_;
        try {
            Session session = session(server);
            UUID id = player.m_20148_();
            PlotSettings own = session.data.worlds().get(id);
            boolean dedicated = server.m_6982_(), owner = server.m_7779_(player.m_36316_());
            State state = state(server, session, id, own);
            boolean inside = player.m_9236_().m_46472_().equals(key(id));
            return new PersonalPlotNetwork.Snapshot(dedicated,
                    PersonalPlotPolicy.editTemplate(dedicated, player.m_20310_(2)),
                    PersonalPlotPolicy.create(dedicated, owner, session.activeTemplate != null, own != null),
                    PersonalPlotPolicy.customize(dedicated, owner), session.activeTemplate != null,
                    session.templateSavedThisSession && !Objects.equals(session.data.template(), session.activeTemplate),
                    session.data.template(), session.activeTemplate, state, own, inside, inside, notice);
        } catch (IOException error) {
            // On a storage failure every permission is false, both templates are null, and the
            // state is UNAVAILABLE with the storage_error notice.
            return new PersonalPlotNetwork.Snapshot(server.m_6982_(), false, false, false, false, false,
                    null, null, State.UNAVAILABLE, null, false, false, PREFIX + "storage_error");
        }
    }

    /**
     * Example: the owner has settings but no loaded level. If the owner was in the store at load
     * the state is UNAVAILABLE, since a level should exist. If the plot was created this session
     * it is PENDING until a restart.
     */
    private static State state(MinecraftServer server, Session session, UUID owner, PlotSettings own) {
        if (own == null) return State.NONE;
        ServerLevel level = server.m_129880_(key(owner));
        if (level == null) return session.startupOwners.contains(owner) ? State.UNAVAILABLE : State.PENDING;
        return level.m_7726_().m_8481_() instanceof PlotChunkGenerator generator
                && generator.settings().equals(own) && level.m_220362_().equals(BuiltinDimensionTypes.f_223538_)
                ? State.READY : State.UNAVAILABLE;
    }

    /**
     * Returns a result key for the client, or "" for OPEN and for travel that is already at its
     * destination. The controller check comes before any storage access, and the cooldown also
     * applies to OPEN.
     */
    public static String handle(ServerPlayer player, PersonalPlotNetwork.Action action, PlotSettings proposed) {
        if (!(player.m_21205_().m_41720_() instanceof PlotWorldControllerItem)
                && !(player.m_21206_().m_41720_() instanceof PlotWorldControllerItem))
            return PREFIX + "controller_required";
        try {
            Session session = session(player.f_8924_);
            long now = player.f_8924_.m_129921_();
            // The put runs before the check, so a refused attempt still moves the stored value.
            // With previous 100 and now 105 the gap is 5, below 10, so the result is cooldown and
            // 105 becomes the new base.
            Long previous = session.lastAction.put(player.m_20148_(), now);
            if (previous != null && now - previous < 10L) return PREFIX + "cooldown";
            return switch (action) {
                case OPEN -> "";
                case CREATE -> create(player, session, proposed);
                case TEMPLATE -> template(player, session, proposed);
                case TRAVEL -> travel(player, session);
                case RETURN -> returnFrom(player, session);
            };
        } catch (IOException | RuntimeException failure) {
            GTLEnhancedcore.LOGGER.error("Personal plot action {} failed for {}", action, player.m_20148_(), failure);
            return PREFIX + "storage_error";
        }
    }

    private static void validate(PlotSettings value) {
        if (value == null) throw new IllegalArgumentException("Missing plot settings");
    }

    private static String template(ServerPlayer player, Session session, PlotSettings proposed) throws IOException {
        if (!PersonalPlotPolicy.editTemplate(player.f_8924_.m_6982_(), player.m_20310_(2)))
            return PREFIX + "permission_denied";
        validate(proposed);
        // The store is written before the in-memory data changes. If write throws, the session
        // keeps the old data and the flag stays unset.
        PersonalPlotStore.Data next = session.data.withTemplate(proposed);
        PersonalPlotStore.write(session.path, next);
        session.data = next;
        session.templateSavedThisSession = true;
        return PREFIX + "template_saved";
    }

    /**
     * Checks run in order: already owned, policy, settings present, and no loaded level under the
     * key. Only after all of them is the store written, so every early return leaves both the
     * store and the session unchanged.
     */
    private static String create(ServerPlayer player, Session session, PlotSettings proposed) throws IOException {
        boolean dedicated = player.f_8924_.m_6982_(); UUID owner = player.m_20148_();
        if (session.data.worlds().containsKey(owner)) return PREFIX + "already_owned";
        if (!PersonalPlotPolicy.create(dedicated, player.f_8924_.m_7779_(player.m_36316_()),
                session.activeTemplate != null, false)) {
            return PREFIX + (dedicated ? "template_required" : "permission_denied");
        }
        // When dedicated is true the client proposal is ignored and the template fixed at session
        // load is used. A template saved later in the session does not apply yet.
        PlotSettings creation = dedicated ? session.activeTemplate : proposed;
        validate(creation);
        if (player.f_8924_.m_129880_(key(owner)) != null) return PREFIX + "dimension_conflict";
        PersonalPlotStore.Data next = session.data.create(owner, creation);
        PersonalPlotStore.write(session.path, next);
        // definitions is updated along with data, so the live level created next is accepted by
        // isRegisteredPersonalLevel.
        session.data = next; session.definitions.put(key(owner), creation);
        if (!dedicated) return PREFIX + "created_restart_client";
        try {
            createLiveLevel(player.f_8924_, owner, creation);
            return PREFIX + "created_ready";
        } catch (RuntimeException error) {
            GTLEnhancedcore.LOGGER.error(
                    "Personal plot committed but live creation failed; restart required for {}", owner, error);
            return PREFIX + "created_restart_server";
        }
    }

    /**
     * Builds a ServerLevel from a LevelStem that pairs the f_223538_ dimension type with a
     * PlotChunkGenerator over the f_48202_ biome. It then registers the level, posts the load
     * event and broadcasts the new key. Any runtime failure undoes the registration and is
     * rethrown.
     */
    private static void createLiveLevel(
            MinecraftServer server, UUID owner, PlotSettings settings) {
        ResourceKey<Level> key = key(owner); ServerLevel level = null;
        try {
            RegistryAccess.Frozen access = server.m_206579_();
            LevelStem stem = new LevelStem(access.m_175515_(Registries.f_256787_)
                    .m_246971_(BuiltinDimensionTypes.f_223538_),
                    new PlotChunkGenerator(access.m_175515_(Registries.f_256952_)
                    .m_246971_(Biomes.f_48202_), settings));
            DerivedLevelData derived = new DerivedLevelData(server.m_129910_(), server.m_129910_().m_5996_());
            level = new ServerLevel(server, Util.m_183991_(), ((PersonalPlotServerAccessor) server)
                    .enhancedcore$personalPlotStorage(), derived, key,
                    stem, SILENT_PROGRESS, false, BiomeManager.m_47877_(server.m_129910_().m_246337_().m_245499_()),
                    List.of(), false, server.m_129783_().m_288231_());
            // The new level's m_6857_ object takes the m_61970_ value of the m_129783_ level's
            // m_6857_. safePosition later tests landing spots against this object.
            level.m_6857_().m_61931_(server.m_129783_().m_6857_().m_61970_());
            server.forgeGetWorldMap().put(key, level);
            server.markWorldsDirty();
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
            PersonalPlotNetwork.broadcastDimension(key);
        } catch (RuntimeException failure) {
            if (level != null) {
                // The two-argument remove deletes the entry only while it still maps to this
                // level, so another level under the same key stays registered.
                server.forgeGetWorldMap().remove(key, level); server.markWorldsDirty();
                try { MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(level)); }
                catch (RuntimeException cleanup) { failure.addSuppressed(cleanup); }
                try { level.close(); } catch (IOException cleanup) { failure.addSuppressed(cleanup); }
            }
            throw failure;
        }
    }

    /**
     * Only READY allows the move. PENDING maps to restart_required and UNAVAILABLE to
     * dimension_unavailable.
     */
    private static String travel(ServerPlayer player, Session session) {
        PlotSettings own = session.data.worlds().get(player.m_20148_());
        State state = state(player.f_8924_, session, player.m_20148_(), own);
        if (state != State.READY) return PREFIX + (state == State.NONE
                ? "not_created" : state == State.UNAVAILABLE ? "dimension_unavailable" : "restart_required");
        ServerLevel destination = player.f_8924_.m_129880_(key(player.m_20148_()));
        if (player.m_9236_() == destination) return "";
        if (player.m_20159_() || player.m_5803_()) return PREFIX + "travel_blocked";
        // Aims at the plot centre one block above surfaceY. With plotBlocks 64 and surfaceY 64
        // this gives (32, 65, 32).
        BlockPos wanted = new BlockPos(own.plotBlocks() / 2, own.surfaceY() + 1,
                own.plotBlocks() / 2);
        BlockPos safe = safePosition(destination, wanted);
        if (safe == null) return PREFIX + "unsafe_destination";
        // The return spot is captured before the move but stored only after the move succeeds, so
        // a cancelled move keeps any earlier return tag.
        CompoundTag returning = new CompoundTag();
        returning.m_128359_("dimension", player.m_9236_().m_46472_().m_135782_().toString());
        returning.m_128347_("x", player.m_20185_()); returning.m_128347_("y", player.m_20186_());
        returning.m_128347_("z", player.m_20189_()); returning.m_128350_("yaw", player.m_146908_());
        returning.m_128350_("pitch", player.m_146909_());
        player.m_8999_(destination, safe.m_123341_() + 0.5D, safe.m_123342_(),
                safe.m_123343_() + 0.5D, player.m_146908_(), player.m_146909_());
        // The move counts as done only if the player's level is now the destination. In any other
        // case travel_cancelled is returned and nothing is recorded.
        if (player.m_9236_() != destination) return PREFIX + "travel_cancelled";
        player.getPersistentData().m_128365_(RETURN_TAG, returning);
        // Reset only after a successful move. returnFrom does the same after its own move.
        player.f_19789_ = 0.0F;
        return PREFIX + "travelled";
    }

    private static String returnFrom(ServerPlayer player, Session session) {
        // The player must both stand in the level keyed to their own UUID and still own a stored
        // plot.
        if (!player.m_9236_().m_46472_().equals(key(player.m_20148_()))
                || !session.data.worlds().containsKey(player.m_20148_())) return PREFIX + "not_in_personal";
        if (player.m_20159_() || player.m_5803_()) return PREFIX + "travel_blocked";
        CompoundTag returning = player.getPersistentData().m_128469_(RETURN_TAG);
        // A missing or unparsable dimension string gives null here, which leads to the fallback
        // below.
        ResourceLocation dimension = ResourceLocation.m_135820_(returning.m_128461_("dimension"));
        ServerLevel target = dimension == null ? null : player.f_8924_.m_129880_(
                ResourceKey.m_135785_(Registries.f_256858_, dimension));
        BlockPos wanted;
        // Falls back to the m_129783_ level and its m_220360_ position when the saved level is not
        // loaded, is the current level, or any saved coordinate is not finite.
        if (target == null || target == player.m_9236_() || !Double.isFinite(returning.m_128459_("x"))
                || !Double.isFinite(returning.m_128459_("y"))
                || !Double.isFinite(returning.m_128459_("z"))) {
            target = player.f_8924_.m_129783_(); wanted = target.m_220360_();
        } else {
            wanted = BlockPos.m_274561_(returning.m_128459_("x"), returning.m_128459_("y"),
                    returning.m_128459_("z"));
        }
        BlockPos safe = safePosition(target, wanted);
        if (safe == null) return PREFIX + "unsafe_destination";
        player.m_8999_(target, safe.m_123341_() + 0.5D, safe.m_123342_(), safe.m_123343_() + 0.5D,
                returning.m_128457_("yaw"), returning.m_128457_("pitch"));
        // If the move does not land in target, the return tag is kept, so the player can try
        // again.
        if (player.m_9236_() != target) return PREFIX + "travel_cancelled";
        player.f_19789_ = 0.0F; player.getPersistentData().m_128473_(RETURN_TAG);
        return PREFIX + "returned";
    }

    // Searches square rings of growing radius around the wanted spot, trying its height and the surface.
    private static BlockPos safePosition(ServerLevel level, BlockPos wanted) {
        // Radius r covers the 8r cells on the square ring at Chebyshev distance r, and radius 0
        // covers the centre alone. That makes 81 columns over radii 0 to 4. Each column tries the
        // wanted height first, then the heightmap top, and the first spot that passes every check
        // wins.
        for (int radius = 0; radius <= 4; radius++) {
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    if (Math.max(Math.abs(x), Math.abs(z)) != radius) continue;
                    int px = wanted.m_123341_() + x, pz = wanted.m_123343_() + z;
                    // The long cast keeps Math.abs from overflowing on Integer.MIN_VALUE. Columns
                    // beyond 29999980 in either axis are skipped.
                    if (Math.abs((long) px) > 29999980L || Math.abs((long) pz) > 29999980L) continue;
                    int top = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, px, pz);
                    for (int y : new int[] { wanted.m_123342_(), top }) {
                        BlockPos feet = new BlockPos(px, y, pz);
                        // A spot is rejected when it is at or below m_141937_ or more than 16
                        // above m_151558_, or outside the level's m_6857_ object. Feet and head
                        // shapes must pass m_83281_ and both fluid states must pass m_76178_. None
                        // of the feet, head or support blocks may be a hazard, and the support
                        // must pass m_60783_ on its upward face.
                        if (y <= level.m_141937_() || y > level.m_151558_() + 16
                                || !level.m_6857_().m_61937_(feet)
                                || !level.m_8055_(feet).m_60812_(level, feet).m_83281_()
                                || !level.m_8055_(feet.m_7494_()).m_60812_(level, feet.m_7494_()).m_83281_()
                                || !level.m_6425_(feet).m_76178_()
                                || !level.m_6425_(feet.m_7494_()).m_76178_()
                                || hazard(level.m_8055_(feet)) || hazard(level.m_8055_(feet.m_7494_()))
                                || hazard(level.m_8055_(feet.m_7495_())) || !level.m_8055_(feet.m_7495_())
                                .m_60783_(level, feet.m_7495_(), Direction.UP)) continue;
                        return feet;
                    }
                }
            }
        }
        // Null after all 81 columns fail. Both callers turn this into unsafe_destination without
        // moving the player.
        return null;
    }

    /**
     * True for any of nine specific blocks. safePosition applies it to the feet, head and support
     * positions.
     */
    private static boolean hazard(BlockState state) {
        return state.m_60713_(Blocks.f_50450_) || state.m_60713_(Blocks.f_50683_)
                || state.m_60713_(Blocks.f_50684_) || state.m_60713_(Blocks.f_50128_)
                || state.m_60713_(Blocks.f_50685_) || state.m_60713_(Blocks.f_50070_)
                || state.m_60713_(Blocks.f_152499_) || state.m_60713_(Blocks.f_50083_)
                || state.m_60713_(Blocks.f_50084_);
    }
}
