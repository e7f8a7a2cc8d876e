// Stand-in for AE2's AEBaseBlockEntity: on load it queues its onReady for the next server tick.
package appeng.blockentity;

import appeng.hooks.ticking.TickHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class AEBaseBlockEntity extends BlockEntity {
    public AEBaseBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public void onLoad() {
        TickHandler.instance().addCallable(null, level -> onReady());
    }

    public void onReady() {}
}
