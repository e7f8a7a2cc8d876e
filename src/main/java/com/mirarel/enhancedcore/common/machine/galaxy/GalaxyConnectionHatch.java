/*
 * Pairs a target hatch on a multiblock with a source hatch on a stellar vortex space station,
 * possibly in another dimension, using a data stick to carry an endpoint. Each hatch gets a random
 * id on the server. The stick holds one endpoint's id, side flag, dimension and packed position.
 * Clicking the opposite kind of hatch stores the source's location and id in the target. The
 * target resolves the station on demand through sourceStation and polls linkActive every 5 ticks.
 * Whenever the link state flips or the pairing is edited, it makes its controllers recheck
 * recipes.
 */
package com.mirarel.enhancedcore.common.machine.galaxy;

import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.TickableSubscription;
import com.gregtechceu.gtceu.api.machine.feature.IInteractedMachine;
import com.gregtechceu.gtceu.api.machine.feature.multiblock.IMultiController;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.part.TieredIOPartMachine;
import com.gregtechceu.gtceu.common.data.GTItems;
import com.lowdragmc.lowdraglib.syncdata.annotation.DescSynced;
import com.lowdragmc.lowdraglib.syncdata.annotation.Persisted;
import com.lowdragmc.lowdraglib.syncdata.field.ManagedFieldHolder;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.registries.ForgeRegistries;

public class GalaxyConnectionHatch extends TieredIOPartMachine implements IInteractedMachine {

    private static final ManagedFieldHolder FIELDS = new ManagedFieldHolder(GalaxyConnectionHatch.class, TieredIOPartMachine.MANAGED_FIELD_HOLDER);
    private static final String LINK_TAG = "gtl_enhancedcore_galaxy";

    /**
     * True for the hatch on the station side and false for the receiving target hatch. It is fixed
     * at construction.
     */
    private final boolean source;

    /**
     * On a source hatch this is its own id. On a target hatch it is the paired source's id, which
     * sourceStation must find again on that source for the link to count.
     */
    @Persisted
    private UUID sourceId;

    /**
     * Used only by target hatches. findTarget accepts a stick only if its id equals this one, so a
     * newly placed target with a fresh id rejects older sticks.
     */
    @Persisted
    private UUID targetId;

    @Persisted
    @DescSynced
    private String sourceDimension = "";

    /**
     * Position of the paired source, stored as a packed BlockPos long.
     */
    @Persisted
    private long sourcePosition;

    @Persisted
    @DescSynced
    private boolean paired;

    private TickableSubscription linkSubscription;
    /**
     * Link state seen by the last poll or refresh. The poll wakes controllers only when linkActive
     * differs from it.
     */
    private boolean lastLinkActive;

    public GalaxyConnectionHatch(IMachineBlockEntity holder, boolean source) {
        super(holder, 13, IO.IN);
        this.source = source;
    }

    @Override
    public ManagedFieldHolder getFieldHolder() {
        return FIELDS;
    }

    public boolean isSource() {
        return source;
    }

    public static boolean isConnectionPortBlock(Block block) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        // Matches by registry id: the gtl_enhancedcore namespace and either of the two hatch block
        // names.
        return id != null && id.m_135827_().equals("gtl_enhancedcore") && (id.m_135815_().equals("galaxy_connection_source_hatch") || id.m_135815_().equals("galaxy_connection_target_hatch"));
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Ids are created once on the server and persisted, so an endpoint keeps its identity
        // across reloads.
        if (!isRemote() && source && sourceId == null) {
            sourceId = UUID.randomUUID();
            markDirty();
        }
        if (!isRemote() && !source && targetId == null) {
            targetId = UUID.randomUUID();
            markDirty();
        }
        if (!isRemote() && !source) {
            // Poll the link every 5 ticks and wake the controllers when its state flips
            linkSubscription = subscribeServerTick(linkSubscription, () -> {
                if (getOffsetTimer() % 5 != 0) {
                    return;
                }
                boolean active = linkActive();
                if (active == lastLinkActive) {
                    return;
                }
                lastLinkActive = active;
                // Each controller gets its last recipe marked dirty and its tick subscription
                // updated, so it re-reads the thread count from GalaxyLinks.
                for (IMultiController controller : GalaxyLinks.controllers(this)) {
                    if (controller instanceof WorkableElectricMultiblockMachine machine) {
                        machine.getRecipeLogic().markLastRecipeDirty();
                        machine.getRecipeLogic().updateTickSubscription();
                    }
                }
            });
        }
    }

    @Override
    public void onUnload() {
        // Stops the poll so an unloaded hatch is no longer ticked.
        if (linkSubscription != null) {
            linkSubscription.unsubscribe();
            linkSubscription = null;
        }
        super.onUnload();
    }

    public boolean linkActive() {
        var station = sourceStation();
        // A link counts only while the resolved station reports its field active.
        return station != null && station.isFieldActive();
    }

    public StellarVortexSpaceStationMachine sourceStation() {
        // Returns null on the client, while working is disabled, while unpaired, or when no source
        // id is stored.
        if (isRemote() || !isWorkingEnabled() || !paired || sourceId == null || !(getLevel() instanceof ServerLevel level)) {
            return null;
        }
        // A stored dimension that does not parse, or that names no loaded level, also gives null.
        ResourceLocation dimension = ResourceLocation.m_135820_(sourceDimension);
        if (dimension == null) {
            return null;
        }
        ServerLevel sourceLevel = level.m_7654_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dimension));
        if (sourceLevel == null) {
            return null;
        }
        BlockPos pos = BlockPos.m_122022_(sourcePosition);
        // Only an already loaded chunk is read, and an unloaded source gives null. pos >> 4 turns
        // block coordinates into chunk coordinates.
        LevelChunk chunk = sourceLevel.m_7726_().m_7131_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        // The block must still be an enabled source hatch carrying the same id, so a replaced
        // source with a fresh id breaks the pairing.
        if (chunk == null || !(chunk.m_7702_(pos) instanceof IMachineBlockEntity holder) || !(holder.getMetaMachine() instanceof GalaxyConnectionHatch hatch) || !hatch.source || !hatch.isWorkingEnabled() || !sourceId.equals(hatch.sourceId)) {
            return null;
        }
        List<IMultiController> controllers = GalaxyLinks.controllers(hatch);
        // The source hatch must belong to exactly one controller, and that controller must be a
        // station.
        return controllers.size() == 1 && controllers.getFirst() instanceof StellarVortexSpaceStationMachine station ? station : null;
    }

    @Override
    public InteractionResult onUse(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.m_21120_(hand);
        // Any other held item does nothing but still reports success.
        if (!isDataStick(stack)) {
            return InteractionResult.SUCCESS;
        }
        // The client side stops here; all pairing state changes on the server.
        if (world.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        // Sneak-using a target hatch with a data stick clears the stored source and unpairs it.
        if (!source && player.m_6144_()) {
            paired = false;
            sourceId = null;
            sourceDimension = "";
            sourcePosition = 0L;
            markDirty();
            refreshControllers();
            player.m_5661_(Component.m_237115_("gtl_enhancedcore.galaxy.unpaired"), true);
            return InteractionResult.SUCCESS;
        }

        CompoundTag tag = stack.m_41783_();
        CompoundTag data = tag != null && tag.m_128425_(LINK_TAG, 10) ? tag.m_128469_(LINK_TAG) : null;
        // If the stick has no usable endpoint, or holds one of the same kind as this hatch, the
        // stick is overwritten with this hatch's endpoint. Clicking two targets in a row therefore
        // keeps only the latest one.
        if (!validEndpoint(data) || data.m_128471_("source") == source) {
            stack.m_41784_().m_128365_(LINK_TAG, endpointData());
            player.m_5661_(Component.m_237115_(source ? "gtl_enhancedcore.galaxy.flash_written" : "gtl_enhancedcore.galaxy.target_written"), true);
            return InteractionResult.SUCCESS;
        }

        // A source clicked with a target endpoint first checks that the target still exists at the
        // stored place with the same id. It then pairs that target to itself and puts its own
        // endpoint on the stick.
        if (source) {
            GalaxyConnectionHatch target = findTarget((ServerLevel) world, data);
            if (target == null) {
                player.m_5661_(Component.m_237115_("gtl_enhancedcore.galaxy.invalid_flash"), true);
                return InteractionResult.FAIL;
            }
            target.connectTo(endpointData());
            stack.m_41784_().m_128365_(LINK_TAG, endpointData());
        } else {
            // A target clicked with a source endpoint takes the source as given. sourceStation
            // checks it only when the link is used.
            connectTo(data);
        }
        player.m_5661_(Component.m_237115_("gtl_enhancedcore.galaxy.paired"), true);
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean shouldOpenUI(Player player, InteractionHand hand, BlockHitResult hit) {
        return false;
    }

    public static boolean isDataStick(ItemStack stack) {
        return stack.m_150930_(GTItems.TOOL_DATA_STICK.get());
    }

    private CompoundTag endpointData() {
        if (source && sourceId == null) {
            sourceId = UUID.randomUUID();
            markDirty();
        }
        if (!source && targetId == null) {
            targetId = UUID.randomUUID();
            markDirty();
        }
        CompoundTag data = new CompoundTag();
        // The id is ensured just above, so the written UUID is never null.
        data.m_128362_("id", source ? sourceId : targetId);
        data.m_128379_("source", source);
        data.m_128359_("dimension", getLevel().m_46472_().m_135782_().toString());
        data.m_128356_("position", getPos().m_121878_());
        return data;
    }

    private static boolean validEndpoint(CompoundTag data) {
        // Requires a UUID id, a boolean side flag, a long position and a dimension that parses.
        // findTarget relies on this check having passed.
        return data != null && data.m_128403_("id") && data.m_128425_("source", 1) && data.m_128425_("position", 4) && ResourceLocation.m_135820_(data.m_128461_("dimension")) != null;
    }

    private static GalaxyConnectionHatch findTarget(ServerLevel level, CompoundTag data) {
        ServerLevel targetLevel = level.m_7654_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.m_135820_(data.m_128461_("dimension"))));
        if (targetLevel == null) {
            return null;
        }
        BlockPos pos = BlockPos.m_122022_(data.m_128454_("position"));
        LevelChunk chunk = targetLevel.m_7726_().m_7131_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        // Accepts only a target hatch whose targetId matches the id on the stick.
        if (chunk == null || !(chunk.m_7702_(pos) instanceof IMachineBlockEntity holder) || !(holder.getMetaMachine() instanceof GalaxyConnectionHatch hatch) || hatch.source || !data.m_128342_("id").equals(hatch.targetId)) {
            return null;
        }
        return hatch;
    }

    private void connectTo(CompoundTag data) {
        // data is the source's endpoint, so its id becomes sourceId.
        sourceId = data.m_128342_("id");
        sourceDimension = data.m_128461_("dimension");
        sourcePosition = data.m_128454_("position");
        paired = true;
        markDirty();
        refreshControllers();
    }

    private void refreshControllers() {
        // Records the current state first, so the next poll does not fire again for this same
        // change.
        lastLinkActive = linkActive();
        for (IMultiController controller : GalaxyLinks.controllers(this)) {
            if (controller instanceof WorkableElectricMultiblockMachine machine) {
                machine.getRecipeLogic().markLastRecipeDirty();
                machine.getRecipeLogic().updateTickSubscription();
            }
        }
    }
}
