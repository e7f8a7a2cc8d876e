/*
 * Walks an inclusive block box one 16-cube section at a time, with chunkX moving fastest, then
 * chunkZ, then sectionY. For a section it wants to examine cell by cell, the caller calls
 * beginCells(), then advanceCell() through x, z and y. When the section's last cell is passed,
 * advanceCell() moves on to the next section by itself. skipSection() jumps past a whole section
 * without visiting its cells, and done() turns true once sectionY passes the last section.
 */
package com.mirarel.enhancedcore.common.performance;

public final class DismantleEmptyProbe {
    private final int minX, minY, minZ, maxX, maxY, maxZ;
    private final int firstChunkX, lastChunkX, firstChunkZ, lastChunkZ, lastSectionY;
    private int chunkX, chunkZ, sectionY, x, y, z;
    private boolean cells;

    public DismantleEmptyProbe(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        if (minX > maxX || minY > maxY || minZ > maxZ) throw new IllegalArgumentException("Invalid probe bounds");
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
        // floorDiv keeps negative coordinates in the right chunk: -1 maps to chunk -1, not 0.
        firstChunkX = chunkX = Math.floorDiv(minX, 16);
        lastChunkX = Math.floorDiv(maxX, 16);
        firstChunkZ = chunkZ = Math.floorDiv(minZ, 16);
        lastChunkZ = Math.floorDiv(maxZ, 16);
        sectionY = Math.floorDiv(minY, 16);
        lastSectionY = Math.floorDiv(maxY, 16);
    }

    public boolean done() { return sectionY > lastSectionY; }
    public boolean cells() { return cells; }
    public int chunkX() { return chunkX; }
    public int chunkZ() { return chunkZ; }
    public int sectionY() { return sectionY; }
    public int x() { return x; }
    public int y() { return y; }
    public int z() { return z; }

    public void beginCells() {
        cells = true;
        // Starts at the section's corner, clipped to the box. With minX 10 and chunkX 0, x starts
        // at 10, and the x range is 10..15.
        x = Math.max(minX, chunkX * 16);
        y = Math.max(minY, sectionY * 16);
        z = Math.max(minZ, chunkZ * 16);
    }

    public void advanceCell() {
        // Each axis is clipped both to the box and to the current chunk or section, so partial
        // edge sections visit only cells inside the box.
        if (++x <= Math.min(maxX, chunkX * 16 + 15)) return;
        x = Math.max(minX, chunkX * 16);
        if (++z <= Math.min(maxZ, chunkZ * 16 + 15)) return;
        z = Math.max(minZ, chunkZ * 16);
        if (++y <= Math.min(maxY, sectionY * 16 + 15)) return;
        skipSection();
    }

    public void skipSection() {
        cells = false;
        if (++chunkX <= lastChunkX) return;
        chunkX = firstChunkX;
        if (++chunkZ <= lastChunkZ) return;
        chunkZ = firstChunkZ;
        sectionY++;
    }
}
