// Stand-in for GTCEu's MultiblockShapeInfo: keeps the preview blocks it is given.
package com.gregtechceu.gtceu.api.pattern;

import com.lowdragmc.lowdraglib.utils.BlockInfo;

public class MultiblockShapeInfo {
    private final BlockInfo[][][] blocks;

    public MultiblockShapeInfo(BlockInfo[][][] blocks) {
        this.blocks = blocks;
    }

    public BlockInfo[][][] getBlocks() {
        return blocks;
    }
}
