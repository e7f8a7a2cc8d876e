// Stand-in for GTCEu's MultiblockInWorldPreviewRenderer: only what the mod's mixin on it needs to compile.
package com.gregtechceu.gtceu.client.renderer;

public class MultiblockInWorldPreviewRenderer {
}
