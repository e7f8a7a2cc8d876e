/*
 * Runs multiblock dismantle jobs requested from a terminal, spreading the work over server ticks
 * under a per-tick budget. submit checks a request and queues a Job, and tick gives each queued
 * job one turn in which it calls step until the budget runs out or the job stops or waits. A job
 * moves through fixed phases: initialise under the controller's pattern lock, index materials,
 * probe a bounding box for any candidate block, plan a layout by scoring slices, and then walk a
 * cursor over that layout, removing matching blocks and sending their drops to ME storage or the
 * player. The static queue, the active job, the remembered layouts and the config loader are
 * shared by all jobs, and they are reset on server start, on server stop and when a level unloads.
 */
package com.mirarel.enhancedcore.common.performance;

import appeng.api.config.Actionable;
import appeng.api.networking.IGrid;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.storage.MEStorage;

import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.feature.multiblock.IMultiController;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableMultiblockMachine;
import com.gregtechceu.gtceu.api.pattern.MultiblockState;
import com.gregtechceu.gtceu.api.pattern.TraceabilityPredicate;
import com.mirarel.enhancedcore.GTLEnhancedcore;
import com.mirarel.enhancedcore.common.config.TerminalDismantleConfig;
import com.mirarel.enhancedcore.mixin.gtlcore.TerminalDismantlePatternAccessor;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

import org.gtlcore.gtlcore.api.pattern.AdvancedBlockPattern;
import org.gtlcore.gtlcore.common.item.UltimateTerminalBehavior;
import org.gtlcore.gtlcore.integration.ae2.WirelessTerminalGridResolver;

/**
 * Registered on the Forge event bus so the static handlers receive server tick, level unload and
 * server lifecycle events; nothing here is per-instance.
 */
@Mod.EventBusSubscriber(modid = "gtl_enhancedcore")
public final class TerminalDismantleTasks {

    /**
     * Jobs waiting for their next turn; a job leaves this queue while its turn runs and is
     * re-added at the tail only if it should continue.
     */
    private static final ArrayDeque<Job> JOBS = new ArrayDeque<>();
    /**
     * Layouts remembered per controller, keyed together with the predicate array and the facing
     * ordinals, so a later request on the same controller can start from the layout chosen before
     * instead of planning again.
     */
    private static final DismantleResumeLayouts<IMultiController, TraceabilityPredicate[][][]> RESUME = new DismantleResumeLayouts<>();
    /**
     * Set only for the duration of a job's turn inside tick, because that job is then absent from
     * JOBS and submit and busy must still see it.
     */
    private static Job active;
    private static TerminalDismantleConfig.Loader config;
    /**
     * Counter handed to poll on every END tick, whether or not jobs exist.
     */
    private static long configTick;

    private TerminalDismantleTasks() {}

    /**
     * Refuses the request when the player or the controller already has a job, active or queued,
     * or when the total would reach maxConcurrentTasks; each refusal sends the same "busy"
     * message.
     */
    public static void submit(AdvancedBlockPattern pattern, IMultiController controller, Player player,
                              UltimateTerminalBehavior.AutoBuildSetting setting) {
        if (!(player instanceof ServerPlayer serverPlayer) || !(player.m_9236_() instanceof ServerLevel level)) return;
        if (active != null && (active.player == player || active.controller == controller)) {
            message(player, "busy");
            return;
        }
        for (Job job : JOBS) {
            if (job.player == player || job.controller == controller) {
                message(player, "busy");
                return;
            }
        }
        // Counts the active job as well, e.g. with maxConcurrentTasks 2, one active and one queued
        // job give 1 + 1 >= 2, so the request is refused.
        if (JOBS.size() + (active == null ? 0 : 1) >= configuration().current().maxConcurrentTasks()) {
            message(player, "busy");
            return;
        }
        JOBS.add(new Job(pattern, controller, serverPlayer, level, setting));
        message(player, "queued");
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        // Only the END phase does work, so each server tick runs the loop once.
        if (event.phase != TickEvent.Phase.END) return;
        TerminalDismantleConfig.Settings settings = configuration().poll(configTick++);
        if (JOBS.isEmpty()) return;
        // The millisecond budget is converted to nanoseconds to compare with System::nanoTime,
        // e.g. 2 ms becomes 2_000_000.
        DismantleBudget budget = new DismantleBudget(settings.maxScansPerTick(), settings.maxRemovalsPerTick(),
                settings.budgetMilliseconds() * 1_000_000L, System::nanoTime);
        // Each queued job gets at most one turn per tick, round-robin.
        for (int turns = JOBS.size(); turns-- > 0 && budget.available();) {
            // Taking the job off the head before its turn means a job re-added at the tail is not
            // reached again in the same tick, since the turn count was fixed from the queue size.
            Job job = JOBS.removeFirst();
            active = job;
            boolean keep = true;
            try {
                String invalid = job.invalidReason();
                // continue still runs the finally block, but it skips the re-queue at the end, so
                // an invalid job is dropped after finish.
                if (invalid != null) {
                    job.stopReason = invalid;
                    job.finish(false);
                    continue;
                }
                // Each step uses one scan from the budget; the loop also stops when the budget
                // reports no scans left.
                while (budget.scan()) {
                    int outcome = job.step();
                    // A negative result means the job completed, so it is finished as complete and
                    // its remembered layout is forgotten.
                    if (outcome < 0) {
                        keep = false;
                        job.finish(true);
                        break;
                    }
                    // Result 2 means the job is waiting; waitingSince is stamped on the first wait
                    // only, e.g. with unloadedWaitTicks 100 a job waiting since 500 is stopped
                    // once m_46467_ reaches 600, otherwise it keeps its place for the next tick.
                    if (outcome == 2) {
                        if (job.waitingSince == Long.MIN_VALUE) job.waitingSince = job.level.m_46467_();
                        if (job.level.m_46467_() - job.waitingSince >= settings.unloadedWaitTicks()) {
                            keep = false;
                            job.stopReason = "unloaded";
                            job.finish(false);
                        }
                        break;
                    }
                    // Any result other than waiting clears the wait, so the timeout covers only an
                    // unbroken run of waits.
                    job.waitingSince = Long.MIN_VALUE;
                    // Removals are charged separately, so maxRemovalsPerTick can end the turn
                    // before the scan limit does.
                    if (outcome == 1) budget.removed();
                }
            } catch (RuntimeException failure) {
                // Any runtime failure ends only this job; the rest of the queue keeps running in
                // later turns.
                keep = false;
                job.stopReason = "error";
                GTLEnhancedcore.LOGGER.error("Terminal dismantle stopped at {} after {} removals", job.origin, job.removed, failure);
                job.finish(false);
            } finally {
                // Cleared on every path, including continue and exceptions, so active never
                // outlives the turn.
                active = null;
            }
            if (keep) JOBS.addLast(job);
        }
    }

    @SubscribeEvent
    public static void unload(LevelEvent.Unload event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Clears every remembered layout, not only those of this level, and stops only the queued
        // jobs whose level is the one unloading.
        Runnable cleanup = () -> {
            RESUME.clear();
            JOBS.removeIf(job -> {
                if (job.level != level) return false;
                job.stopReason = "world_unloaded";
                job.finish(false);
                return true;
            });
        };
        // The cleanup runs at once when m_18695_ reports true, and is otherwise handed to execute
        // so that JOBS is only changed from that executor.
        if (level.m_7654_().m_18695_()) cleanup.run();
        else level.m_7654_().execute(cleanup);
    }

    @SubscribeEvent
    public static void starting(ServerStartingEvent event) {
        // Drops all state from a previous server, then creates the loader again and polls it at
        // tick 0 so the settings are read before any job is submitted.
        JOBS.clear();
        RESUME.clear();
        active = null;
        config = null;
        configTick = 0;
        configuration().poll(0);
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        // Drops the loader as well, so the next server start reads the properties file again.
        JOBS.clear();
        RESUME.clear();
        active = null;
        config = null;
        configTick = 0;
    }

    /**
     * Created on first use, with the properties file in a GTL-Enhancedcore folder under the config
     * directory; loader warnings go to the mod log.
     */
    private static TerminalDismantleConfig.Loader configuration() {
        if (config == null) {
            config = new TerminalDismantleConfig.Loader(
                    FMLPaths.CONFIGDIR.get()
                            .resolve("GTL-Enhancedcore").resolve("terminal_dismantle.properties"),
                    warning -> GTLEnhancedcore.LOGGER.warn(warning));
        }
        return config;
    }

    /**
     * Reports true for the same per-player cases that make submit refuse, the active job included.
     */
    public static boolean busy(Player player) {
        if (!(player instanceof ServerPlayer)) return false;
        if (active != null && active.player == player) return true;
        for (Job job : JOBS) if (job.player == player) return true;
        return false;
    }

    private static void message(Player player, String key, Object... args) {
        // Every key is prefixed with the shared translation root, e.g. "busy" becomes
        // gtl_enhancedcore.terminal.dismantle.busy.
        Component text = Component.m_237110_("gtl_enhancedcore.terminal.dismantle." + key, args);
        player.m_5661_(text, true);
    }

    private static boolean loaded(ServerLevel level, BlockPos pos) {
        // An arithmetic shift by 4 divides by 16 rounding down, e.g. 33 gives 2 and -1 gives -1;
        // the position counts as loaded only when m_7131_ returns a chunk for that pair.
        return level.m_7726_().m_7131_(pos.m_123341_() >> 4, pos.m_123343_() >> 4) != null;
    }

    /**
     * One dismantle request, run as a resumable state machine; each call to step does a small
     * bounded piece of work and reports one of four results.
     */
    private static final class Job {

        private final AdvancedBlockPattern pattern;
        private final TerminalDismantlePatternAccessor access;
        private final IMultiController controller;
        private final ServerPlayer player;
        private final ServerLevel level;
        private final UltimateTerminalBehavior.AutoBuildSetting setting;
        /**
         * Kept as the held stack so its tag can be changed on the first removal.
         */
        private final ItemStack terminal;
        /**
         * Passed to the drop computation in remove in place of the terminal stack itself.
         */
        private final ItemStack tool;
        private final BlockPos origin;
        private final Direction facing;
        private final Direction upwards;
        /**
         * Pattern predicates indexed as [aisle][y][x], matching how the cursor and the slices read
         * them.
         */
        private final TraceabilityPredicate[][][] matches;
        /**
         * Index 0 and 1 are subtracted from x and y in position; index 2 splits the aisle
         * repetition limits into those before and after the controller.
         */
        private final int[] center;
        private final MultiblockState temporary;
        private DismantleLayoutPlanner planner;
        private DismantleLayoutPlanner.Layout layout;
        private DismantleLayoutPlanner.Slice slice;
        private int sliceCell;
        private int sliceScore;
        private DismantleCursor cursor;
        /**
         * Long.MIN_VALUE means the job is not waiting.
         */
        private long waitingSince = Long.MIN_VALUE;
        private long removed;
        private long examined;
        private long totalCells;
        private boolean initialized;
        /**
         * m_46467_ value at which cachedStorage was last resolved, so the grid lookup runs at most
         * once per value.
         */
        private long storageTick = Long.MIN_VALUE;
        private MEStorage cachedStorage;
        /**
         * Makes invalidateController act at most once per job.
         */
        private boolean invalidated;
        /**
         * m_46467_ value of the last progress message; another is sent once the difference reaches
         * 40.
         */
        private long lastProgress;
        private DismantleEmptyProbe emptyProbe;
        private final BlockPos.MutableBlockPos probePos = new BlockPos.MutableBlockPos();
        /**
         * Set when the probe skipped a chunk that was not loaded, so an empty result can say that
         * part of the area went unchecked.
         */
        private boolean probeUnloaded;
        private boolean emptyLoadedRegion;
        private String stopReason = "changed";
        private final DismantleMaterialIndex materials;
        /**
         * True while walking a layout taken from RESUME; when that walk ends, the job plans again
         * instead of finishing.
         */
        private boolean verifyingResume;

        private Job(AdvancedBlockPattern pattern, IMultiController controller, ServerPlayer player, ServerLevel level,
                    UltimateTerminalBehavior.AutoBuildSetting setting) {
            this.pattern = pattern;
            this.access = (TerminalDismantlePatternAccessor) pattern;
            this.controller = controller;
            this.player = player;
            this.level = level;
            this.setting = setting;
            this.terminal = player.m_21205_();
            this.tool = terminal.m_41777_();
            // The position, facing and upwards direction are captured at submit time;
            // invalidReason stops the job when any of them no longer matches.
            this.origin = controller.self().getPos().m_7949_();
            this.facing = controller.self().getFrontFacing();
            this.upwards = controller.self().getUpwardsFacing();
            this.matches = access.enhancedcore$matches();
            this.materials = new DismantleMaterialIndex(matches);
            this.center = access.enhancedcore$center();
            this.temporary = new MultiblockState(level, origin);
            this.lastProgress = level.m_46467_();
        }

        /**
         * The controller chunk is checked before the machine lookup, so an unloaded controller is
         * reported as such rather than as a changed controller.
         */
        private String invalidReason() {
            if (player.m_9232_()) return "offline";
            if (player.m_9236_() != level) return "dimension";
            if (!loaded(level, origin)) return "controller_unloaded";
            if (MetaMachine.getMachine(level, origin) != controller.self()) return "controller";
            if (controller.self().getFrontFacing() != facing || controller.self().getUpwardsFacing() != upwards) return "direction";
            return null;
        }

        // Returns -1 when finished, 0 after progress, 1 after a removal, 2 while a needed chunk is unloaded.
        private int step() {
            // The phase is picked by the order of the checks, e.g. a waiting job reports "waiting"
            // even while it is still indexing; waiting shows removed where the other phases show
            // examined.
            if (level.m_46467_() - lastProgress >= 40L) {
                lastProgress = level.m_46467_();
                String phase = waitingSince != Long.MIN_VALUE ? "waiting" :
                        !materials.done() ? "indexing" :
                        emptyProbe != null ? "probing" :
                        layout == null ? "planning" :
                        "scan_progress";
                player.m_5661_(Component.m_237110_("gtl_enhancedcore.terminal.dismantle." + phase,
                        phase.equals("waiting") ? removed : examined, totalCells, removed), true);
            }
            if (!initialized) {
                // A held pattern lock is reported as waiting, so it counts toward the same timeout
                // as an unloaded chunk.
                if (!controller.self().getPatternLock().tryLock()) return 2;
                try {
                    MultiblockState state = controller.getMultiblockState();
                    // A formed structure gives its layout directly from the match context; the
                    // repetition array is cloned so later changes to the context do not change
                    // this layout.
                    if (TerminalDismantleGuard.canReuseFormedLayout(controller, pattern, state)) {
                        var repetitions = (int[]) state.getMatchContext().get("gtlcore:matched_repetitions");
                        layout = new DismantleLayoutPlanner.Layout(state.getMatchContext().getInt("gtlcore:matched_min_z"),
                                repetitions.clone(), state.isNeededFlip(), Long.MAX_VALUE);
                        startCursor();
                    } else if ((layout = RESUME.find(controller, matches, facing.ordinal(), upwards.ordinal())) != null) {
                        verifyingResume = true;
                        startCursor();
                    } else {
                        planner = new DismantleLayoutPlanner(access.enhancedcore$repetitions(), center[2], controller.self().allowFlip());
                        emptyProbe = createEmptyProbe();
                    }
                    // Set inside the try, so an exception before this line leaves the job
                    // uninitialised; tick then stops the job anyway.
                    initialized = true;
                } finally {
                    controller.self().getPatternLock().unlock();
                }
                return 0;
            }
            // Materials are indexed one advance per step; mayContain is only relied on after
            // indexing is done.
            if (!materials.done()) {
                materials.advance();
                return 0;
            }
            if (emptyProbe != null) return probeStep();
            if (layout == null) return planStep();
            // A planned or formed layout ends the job once walked; only a remembered layout leads
            // to planning from scratch.
            if (cursor.done()) {
                if (!verifyingResume) return -1;
                // A remembered layout was fully walked; plan again from scratch.
                verifyingResume = false;
                layout = null;
                cursor = null;
                planner = new DismantleLayoutPlanner(access.enhancedcore$repetitions(), center[2], controller.self().allowFlip());
                emptyProbe = createEmptyProbe();
                return 0;
            }
            TraceabilityPredicate predicate = matches[cursor.aisleIndex()][cursor.y()][cursor.x()];
            BlockPos pos = position(cursor.x(), cursor.y(), cursor.z(), layout.flipped());
            // When m_151570_ is true for pos, or its chunk section holds no non-air state that the
            // materials may contain, the whole run of cells in that section along the pattern's x
            // direction is skipped at once; skipX returns how many cells it passed.
            if (loaded(level, pos)) {
                LevelChunk chunk = level.m_7726_().m_7131_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
                if (level.m_151570_(pos) || !chunk.m_183278_(level.m_151564_(pos.m_123342_())).m_63019_()
                        .m_63109_(state -> !state.m_60795_() && materials.mayContain(state.m_60734_()))) {
                    BlockPos next = position(cursor.x() + 1, cursor.y(), cursor.z(), layout.flipped());
                    int span = emptySpan(pos, next);
                    examined += cursor.skipX(span);
                    return 0;
                }
            }
            // Wildcard cells and the controller's own position are never removed.
            if (predicate.isAny() || pos.equals(origin)) {
                cursor.advance();
                examined++;
                return 0;
            }
            // The cursor does not advance here, so the same cell is retried after the wait.
            if (!loaded(level, pos)) return 2;
            BlockState state = level.m_8055_(pos);
            // Air, blocks the setting preserves, and blocks that fail the cell's predicate are
            // passed over.
            if (state.m_60795_() || setting.shouldPreserveDuringDismantle(state.m_60734_()) ||
                    !access.enhancedcore$valid(state, pos, predicate, temporary)) {
                cursor.advance();
                examined++;
                return 0;
            }
            boolean changed = remove(pos, state);
            cursor.advance();
            examined++;
            // The cursor moves on even if the block could not be set, and then the result is 0
            // rather than 1.
            return changed ? 1 : 0;
        }

        /**
         * Planning works on one slice at a time, as requested by the planner; each slice is scored
         * by counting cells that hold a removable block matching their predicate, and the score is
         * handed back through supply.
         */
        private int planStep() {
            if (slice == null) {
                planner.advance();
                if (planner.result() != null) {
                    layout = planner.result();
                    planner = null;
                    // A result with no match finishes the job as complete with nothing removed,
                    // which gives the "empty" message.
                    if (!layout.hasMatch()) return -1;
                    startCursor();
                    return 0;
                }
                slice = planner.needed();
                sliceScore = 0;
                sliceCell = 0;
                return 0;
            }
            // Cells are numbered row by row, e.g. with width 5, cell 7 is y 1, x 2.
            int width = matches[slice.aisleIndex()][0].length;
            int height = matches[slice.aisleIndex()].length;
            int y = sliceCell / width;
            int x = sliceCell % width;
            var predicate = matches[slice.aisleIndex()][y][x];
            if (predicate.isAny()) {
                // A run of wildcard cells is skipped in one step, but never more than 8192 cells
                // at once.
                int end = Math.min(width * height, sliceCell + 8192);
                do sliceCell++;
                while (sliceCell < end && matches[slice.aisleIndex()][sliceCell / width][sliceCell % width].isAny());
                if (sliceCell == width * height) {
                    planner.supply(slice, sliceScore);
                    slice = null;
                }
                return 0;
            }
            if (!predicate.isAny()) {
                BlockPos pos = position(x, y, slice.z(), slice.flipped());
                if (!loaded(level, pos)) return 2;
                LevelChunk chunk = level.m_7726_().m_7131_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
                if (level.m_151570_(pos) || !chunk.m_183278_(level.m_151564_(pos.m_123342_())).m_63019_()
                        .m_63109_(state -> !state.m_60795_() && materials.mayContain(state.m_60734_()))) {
                    // The span is capped at the end of the row, e.g. width 10 and x 7 skip at most
                    // 3 cells.
                    int span = Math.min(width - x, emptySpan(pos, position(x + 1, y, slice.z(), slice.flipped())));
                    sliceCell += span;
                    if (sliceCell == width * height) {
                        planner.supply(slice, sliceScore);
                        slice = null;
                    }
                    return 0;
                }
                BlockState state = level.m_8055_(pos);
                if (TerminalDismantleGuard.candidate(state.m_60795_(), pos.equals(origin),
                        setting.shouldPreserveDuringDismantle(state.m_60734_())) &&
                        access.enhancedcore$valid(state, pos, predicate, temporary)) {
                    // The score only counts cells; nothing is removed while planning.
                    sliceScore++;
                }
            }
            if (++sliceCell == width * height) {
                planner.supply(slice, sliceScore);
                slice = null;
            }
            return 0;
        }

        // Bounding box of every possible layout, clamped to the build height; null when it cannot be computed.
        private DismantleEmptyProbe createEmptyProbe() {
            // Sums the largest repetition of each aisle on either side of center[2], e.g. limits
            // {{1,3},{1,1},{2,5}} with center[2] 1 give before 3 and after 6, so z runs from -3 to
            // 5.
            long before = 0;
            long after = 0;
            int[][] limits = access.enhancedcore$repetitions();
            for (int i = 0; i < limits.length; i++) {
                if (i < center[2]) before += limits[i][1];
                else after += limits[i][1];
            }
            // A sum that would not fit an int, or an empty after side, yields no probe, and the
            // job goes straight to planning.
            if (before > Integer.MAX_VALUE || after < 1 || after > Integer.MAX_VALUE) return null;
            int minX = Integer.MAX_VALUE;
            int minY = Integer.MAX_VALUE;
            int minZ = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE;
            int maxY = Integer.MIN_VALUE;
            int maxZ = Integer.MIN_VALUE;
            // Each flip allowed adds the eight corners of the pattern box, and the box grows to
            // hold all of them.
            for (int flip = 0; flip <= (controller.self().allowFlip() ? 1 : 0); flip++) {
                for (int x : new int[] {0, matches[0][0].length - 1})
                    for (int y : new int[] {0, matches[0].length - 1})
                        for (int z : new int[] {-(int) before, (int) after - 1}) {
                            BlockPos pos = position(x, y, z, flip != 0);
                            minX = Math.min(minX, pos.m_123341_());
                            maxX = Math.max(maxX, pos.m_123341_());
                            minY = Math.min(minY, pos.m_123342_());
                            maxY = Math.max(maxY, pos.m_123342_());
                            minZ = Math.min(minZ, pos.m_123343_());
                            maxZ = Math.max(maxZ, pos.m_123343_());
                        }
            }
            // Y is clamped between m_141937_ and one below m_151558_; a box wholly outside that
            // range yields no probe.
            minY = Math.max(minY, level.m_141937_());
            maxY = Math.min(maxY, level.m_151558_() - 1);
            return minY <= maxY ? new DismantleEmptyProbe(minX, minY, minZ, maxX, maxY, maxZ) : null;
        }

        /**
         * The probe walks the box chunk by chunk and section by section, and looks at single cells
         * only in sections whose palette may hold a material; reaching the end without a candidate
         * finishes the job as complete and empty.
         */
        private int probeStep() {
            if (emptyProbe.done()) {
                emptyLoadedRegion = true;
                return -1;
            }
            LevelChunk chunk = level.m_7726_().m_7131_(emptyProbe.chunkX(), emptyProbe.chunkZ());
            // Unloaded chunks are skipped instead of waited for, and only noted for the final
            // message.
            if (chunk == null) {
                probeUnloaded = true;
                emptyProbe.skipSection();
                return 0;
            }
            // sectionY is scaled by 16 to a y value, which m_151564_ turns into the chunk's
            // section index.
            var section = chunk.m_183278_(level.m_151564_(emptyProbe.sectionY() * 16));
            if (!section.m_63019_().m_63109_(state -> !state.m_60795_() && materials.mayContain(state.m_60734_()))) {
                emptyProbe.skipSection();
                return 0;
            }
            // The first visit to a section that may hold a material switches to cell-by-cell
            // checking.
            if (!emptyProbe.cells()) {
                emptyProbe.beginCells();
                return 0;
            }
            probePos.m_122178_(emptyProbe.x(), emptyProbe.y(), emptyProbe.z());
            BlockState state = chunk.m_8055_(probePos);
            if (materials.mayContain(state.m_60734_()) &&
                    TerminalDismantleGuard.candidate(state.m_60795_(), probePos.equals(origin),
                            setting.shouldPreserveDuringDismantle(state.m_60734_()))) {
                // One candidate is enough; dropping the probe sends the next step into planning.
                emptyProbe = null;
                return 0;
            }
            emptyProbe.advanceCell();
            return 0;
        }

        private BlockPos position(int x, int y, int z, boolean flipped) {
            // Pattern coordinates are made relative to the center, turned through the captured
            // facing, upwards direction and flip, and then moved to the controller's position.
            return access.enhancedcore$offset(x - center[0], y - center[1], z,
                            facing, upwards, flipped).m_121955_(origin);
        }

        private void startCursor() {
            examined = 0;
            // Total cells are width times height times the sum of repetitions, e.g. a 3-by-4 face
            // with repetitions {2,5} gives 12 * 7 = 84; the layout is remembered here so an
            // interrupted job can resume from it.
            cursor = new DismantleCursor(matches[0][0].length, matches[0].length, layout.repetitions(), layout.minZ());
            totalCells = (long) matches[0][0].length * matches[0].length *
                    Arrays.stream(layout.repetitions()).asLongStream().sum();
            RESUME.remember(controller, matches, facing.ordinal(), upwards.ordinal(), layout);
        }

        // Picks the axis along which the pattern's x steps in world space.
        private static int emptySpan(BlockPos pos, BlockPos next) {
            int coordinate;
            int direction;
            // next is one pattern x step away from pos, so whichever coordinate differs gives the
            // world axis and the sign of that step.
            if (pos.m_123341_() != next.m_123341_()) {
                coordinate = pos.m_123341_();
                direction = next.m_123341_() - coordinate;
            } else if (pos.m_123342_() != next.m_123342_()) {
                coordinate = pos.m_123342_();
                direction = next.m_123342_() - coordinate;
            } else {
                coordinate = pos.m_123343_();
                direction = next.m_123343_() - coordinate;
            }
            return TerminalDismantleGuard.emptySpan(coordinate, direction);
        }

        private MEStorage storage() {
            // Outside AE mode, drops never go to a grid.
            if (!setting.isAeMode()) return null;
            if (storageTick == level.m_46467_()) return cachedStorage;
            storageTick = level.m_46467_();
            IGrid grid = null;
            var bound = setting.getBoundAE();
            // The bound grid is used only when it is in this dimension and its chunk is loaded;
            // otherwise the wireless resolver is tried.
            if (bound != null && bound.m_122640_().equals(level.m_46472_()) && loaded(level, bound.m_122646_())) {
                var node = AdvancedBlockPattern.getGridNode(level.m_7702_(bound.m_122646_()));
                if (node != null) grid = node.getGrid();
            }
            if (grid == null) grid = WirelessTerminalGridResolver.find(player, level);
            // A missing grid is cached as null for the rest of the tick as well.
            return cachedStorage = grid == null ? null : grid.getStorageService().getInventory();
        }

        private boolean remove(BlockPos pos, BlockState state) {
            MEStorage storage = storage();
            IActionSource source = IActionSource.ofPlayer(player);
            // Drops are gathered before the block is replaced, while the block entity at pos is
            // still there; liquid blocks give none.
            List<ItemStack> drops = state.m_60734_() instanceof LiquidBlock ? List.of() : Block.m_49874_(state, level,
                    pos, level.m_7702_(pos), player, tool);
            // When the block cannot be set, nothing has been counted or moved and the caller
            // treats the cell as unchanged.
            if (!level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3)) return false;
            removed++;
            // On the first removal only, DismantleMode is set to false in the terminal's tag.
            if (removed == 1L && terminal.m_41783_() != null) {
                terminal.m_41783_().m_128379_("DismantleMode", false);
                terminal.m_41751_(terminal.m_41783_());
            }
            if (state.m_60734_() instanceof LiquidBlock liquid) {
                try {
                    // A liquid block is sent to the grid as 1000 units of its fluid.
                    if (storage != null) storage.insert(AEFluidKey.of(liquid.getFluid()), 1000L,
                            Actionable.MODULATE, source);
                } finally {
                    // Runs even when the insert throws, so the controller is still told that a
                    // part went away.
                    invalidateController();
                }
                return true;
            }

            // Each drop is claimed once and tried in order: the grid, then the nested insert, then
            // the player inventory, and finally dropped at the player.
            DismantleDropLedger<ItemStack> ledger = new DismantleDropLedger<>(drops);
            try {
                while (ledger.hasNext()) {
                    ItemStack drop = ledger.claim();
                    if (storage != null && !drop.m_41619_()) {
                        long inserted = storage.insert(AEItemKey.of(drop), drop.m_41613_(), Actionable.MODULATE, source);
                        // inserted is capped at the stack's own count before the cast, so
                        // shrinking never goes past zero.
                        if (inserted > 0) drop.m_41774_((int) Math.min(drop.m_41613_(), inserted));
                    }
                    if (drop.m_41619_()) continue;
                    ItemStack remaining = access.enhancedcore$insertNested(player, drop);
                    if (!remaining.m_41619_() && !player.m_150109_().m_36054_(remaining)) player.m_36176_(remaining, false);
                }
            } finally {
                // Stacks not yet handled are dropped at the player instead of being lost.
                while (ledger.hasNext()) {
                    ItemStack remaining = ledger.claim();
                    try {
                        if (!remaining.m_41619_()) player.m_36176_(remaining, false);
                    } catch (RuntimeException fallbackFailure) {
                        GTLEnhancedcore.LOGGER.error(
                                "Terminal fallback drop failed at {}; uncertain stack is not retried: {}",
                                pos, remaining, fallbackFailure);
                    }
                }
                // Runs even when handling a drop throws, after the block has already been removed.
                invalidateController();
            }
            return true;
        }

        private void invalidateController() {
            if (invalidated) return;
            invalidated = true;
            // Calls onPartUnload once, and only when the controller is a workable multiblock whose
            // chunk is loaded; a failure is logged and not passed on.
            if (controller instanceof WorkableMultiblockMachine machine && loaded(level, origin)) {
                try {
                    machine.onPartUnload();
                } catch (RuntimeException failure) {
                    GTLEnhancedcore.LOGGER.warn("Controller unload callback failed after terminal removal at {}", origin, failure);
                }
            }
        }

        private void finish(boolean complete) {
            // Only a complete job forgets its layout; a stopped job leaves it in RESUME so a new
            // request can resume from it.
            if (complete) RESUME.forget(controller);
            if (!complete) {
                GTLEnhancedcore.LOGGER.warn("Terminal dismantle stopped: reason={}, controller={}, removed={}",
                        stopReason, origin, removed);
                if (!player.m_9232_()) message(player, "stopped", removed, Component.m_237115_(
                        "gtl_enhancedcore.terminal.dismantle.reason." + stopReason));
            } else if (!player.m_9232_()) {
                // With nothing removed, "empty_unloaded" is used only when the probe reached its
                // end after skipping unloaded chunks; otherwise it is "empty", and any removal
                // gives "done".
                message(player, removed == 0 ? (emptyLoadedRegion && probeUnloaded ? "empty_unloaded" : "empty") : "done", removed);
            }
        }
    }
}
