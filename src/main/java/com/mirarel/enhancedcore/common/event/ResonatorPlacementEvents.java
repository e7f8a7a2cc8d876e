/*
 * Handles right-clicks on the logical server that are made with an End Crystal on the top face of
 * a block. A chain of early-return checks runs first: the item, the face, the controller, the
 * permissions, the target cell and any existing crystal. Only after the new crystal entity has
 * been added does the handler clear a replaceable block, take an item and cancel the event. Any
 * check that fails returns without cancelling, so the normal use of the block and item goes ahead.
 */
package com.mirarel.enhancedcore.common.event;

import java.util.List;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.mirarel.enhancedcore.common.machine.EndCrystalResonatorMachine;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Lets players place End Crystals on top of an End Crystal Resonator controller.
 *
 * <p>The crystal is spawned in the cell directly above the clicked controller, provided that cell
 * is air or a replaceable block and holds no live End Crystal yet. A replaceable block there is
 * destroyed (with drops) once the crystal has been added.
 */
@Mod.EventBusSubscriber(modid = "gtl_enhancedcore")
public final class ResonatorPlacementEvents {

    private ResonatorPlacementEvents() {}

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        // Only the logical server acts here. On the client the event returns uncancelled.
        if (level.isClientSide) return;

        ItemStack stack = event.getItemStack();
        if (stack.isEmpty() || !stack.is(Items.END_CRYSTAL)) return;

        // Clicks on any face other than the top are ignored, because the crystal always goes into
        // the cell above the clicked block.
        if (event.getFace() != Direction.UP) return;

        BlockPos clickedPos = event.getPos();
        // clickedPos must be a Resonator controller
        if (!(level.getBlockEntity(clickedPos) instanceof IMachineBlockEntity mbe)) return;
        if (!(mbe.getMetaMachine() instanceof EndCrystalResonatorMachine)) return;

        BlockPos abovePos = clickedPos.above();

        // the player must be allowed to interact with and use the item at the target pos
        if (!level.mayInteract(event.getEntity(), abovePos)) return;
        if (!event.getEntity().mayUseItemAt(abovePos, Direction.UP, stack)) return;

        // the target cell must be air or a replaceable block
        BlockState aboveState = level.getBlockState(abovePos);
        boolean replaceable = aboveState.canBeReplaced();
        // Air or a replaceable block passes. Anything else above the controller stops the
        // placement.
        if (!aboveState.isAir() && !replaceable) return;

        // bail if a live crystal already occupies the cell
        AABB exactCell = new AABB(abovePos); // [x,x+1)^3
        // The box covers exactly one cell. The filter also requires the crystal's block position
        // to equal that cell, so dead crystals are skipped, and so is a crystal whose box only
        // reaches in from a neighbouring cell.
        List<EndCrystal> occupied = level.getEntitiesOfClass(EndCrystal.class, exactCell,
                e -> e.isAlive() && e.blockPosition().equals(abovePos));
        if (!occupied.isEmpty()) return;

        // all checks passed - spawn a new end crystal directly on top
        EndCrystal crystal = new EndCrystal(level,
                abovePos.getX() + 0.5, abovePos.getY(), abovePos.getZ() + 0.5);
        // The crystal is centred at +0.5 on x and z and rests on the floor of the cell. Its base
        // plate is hidden.
        crystal.setShowBottom(false);

        // If the level rejects the entity, nothing else happens: the block stays, the stack keeps
        // its item and the event is not cancelled.
        if (!level.addFreshEntity(crystal)) return;

        // if we placed into a replaceable non-air position, break that block (with drops)
        if (replaceable && !aboveState.isAir()) {
            // This runs only after the entity exists, so a failed spawn never removes the block.
            // The true flag makes it drop its items.
            level.destroyBlock(abovePos, true);
        }

        Player player = event.getEntity();
        // Players with instabuild keep the crystal. Everyone else loses one from the held stack.
        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
        }
        // Cancelling with SUCCESS ends handling of this click, so the crystal item's own placement
        // logic does not also run.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }
}
