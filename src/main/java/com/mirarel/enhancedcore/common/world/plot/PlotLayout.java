/*
 * Decides which material each position of a plot world gets, using only the settings and the world
 * coordinates. surfaceAt takes coordinates modulo the plot size (or half of it) and classifies a
 * surface position into a Cell. It tests markers first, then the plot edge band, then the road
 * style's bands measured from the nearest tile boundary, then lane markings on road cells.
 * surfaceBlock and blockIdAt turn that cell into a material id. The effective width helpers clamp
 * configured widths so road and border bands fit inside a tile. It is stateless, so a position
 * gets the same answer whichever chunk asks.
 */
package com.mirarel.enhancedcore.common.world.plot;

public final class PlotLayout {
    /**
     * Surface classifications; surfaceBlock maps each one to exactly one material field of the
     * settings.
     */
    public enum Cell {
        GROUND,
        PLOT_EDGE,
        ROAD,
        BORDER,
        MARKER,
        LINE
    }

    private PlotLayout() {
    }

    /**
     * Precedence is marker, then plot edge, then road style, then lane lines; a position matched
     * by an earlier stage never reaches the later ones.
     */
    public static Cell surfaceAt(PlotSettings settings, int worldX, int worldZ) {
        int plotSize = settings.plotBlocks();
        // CHUNK mode gives one marker per 16-block chunk, while other modes give one per plot.
        // floorMod keeps negative coordinates on the same grid, and centered puts the marker
        // mid-period on both axes.
        int markerPeriod = settings.markerMode() == PlotSettings.MarkerMode.CHUNK ? 16 : plotSize;
        if (settings.markerMode() != PlotSettings.MarkerMode.NONE
                && centered(Math.floorMod(worldX, markerPeriod), markerPeriod, settings.effectiveMarkerSize())
                && centered(Math.floorMod(worldZ, markerPeriod), markerPeriod, settings.effectiveMarkerSize())) {
            return Cell.MARKER;
        }

        int localX = Math.floorMod(worldX, plotSize);
        int localZ = Math.floorMod(worldZ, plotSize);
        // Distance to the nearest side of this plot tile, 0 on the outermost ring. Example:
        // plotSize 32, localX 1 and localZ 10 give plotEdge 1.
        int plotEdge = Math.min(Math.min(localX, plotSize - 1 - localX), Math.min(localZ, plotSize - 1 - localZ));
        if (settings.plotEdgeWidth() > 0 && plotEdge < settings.plotEdgeWidth()) {
            return Cell.PLOT_EDGE;
        }

        // AVENUE halves the spacing, so an extra road grid runs through the middle of each plot.
        // Edges measure distance to the nearest spacing boundary on each axis, so every band lies
        // on both sides of a boundary and a road of width w is 2w blocks across.
        int spacing = spacing(settings);
        int roadX = Math.floorMod(worldX, spacing);
        int roadZ = Math.floorMod(worldZ, spacing);
        int xEdge = Math.min(roadX, spacing - 1 - roadX);
        int zEdge = Math.min(roadZ, spacing - 1 - roadZ);
        int edge = Math.min(xEdge, zEdge);
        int roadWidth = effectiveRoadWidth(settings);
        int borderWidth = effectiveBorderWidth(settings);
        // Example for RING with spacing 32, roadWidth 3 and borderWidth 1: edge 0 to 2 is ROAD, 3
        // is BORDER and 4 or more is GROUND. GARDEN reads outward from the boundary as border,
        // road, border, then ground, so its road has a border on each side.
        Cell base = switch (settings.roadStyle()) {
            case NONE -> Cell.GROUND;
            case OUTLINE -> edge < borderWidth ? Cell.BORDER : Cell.GROUND;
            case RING, HIGHWAY, BOULEVARD -> edge < roadWidth ? Cell.ROAD
                    : edge < roadWidth + borderWidth ? Cell.BORDER : Cell.GROUND;
            case GARDEN -> edge >= borderWidth && (edge < borderWidth + roadWidth
                            || edge >= borderWidth * 2 + roadWidth)
                    ? (edge < borderWidth + roadWidth ? Cell.ROAD : Cell.GROUND) : Cell.BORDER;
            case AVENUE -> edge < roadWidth ? Cell.ROAD
                    : edge < roadWidth + borderWidth ? Cell.BORDER : Cell.GROUND;
        };
        if (base != Cell.ROAD || settings.lineStyle() == PlotSettings.LineStyle.NONE) {
            return base;
        }

        // GARDEN roads begin after the outer border, so lane positions are measured from there. A
        // position inside both a vertical and a horizontal lane band is an intersection and stays
        // unmarked.
        int laneStart = settings.roadStyle() == PlotSettings.RoadStyle.GARDEN ? borderWidth : 0;
        boolean vertical = xEdge >= laneStart && xEdge < laneStart + roadWidth;
        boolean horizontal = zEdge >= laneStart && zEdge < laneStart + roadWidth;
        if (vertical && horizontal) {
            return base;
        }
        if (!vertical && !horizontal) {
            return base;
        }
        // lane is the distance across the road from the boundary, and centerline is the position
        // along the road within the spacing. The stretch between two crossings is [travelStart,
        // travelEnd). Example: spacing 32, laneStart 0 and roadWidth 3 give 3 to 29.
        int lane = vertical ? xEdge : zEdge;
        int centerline = vertical ? roadZ : roadX;
        int travelStart = laneStart + roadWidth;
        int travelEnd = spacing - travelStart;
        if (settings.lineStyle() == PlotSettings.LineStyle.CROSSWALK) {
            // Crosswalks cover up to depth+1 blocks at each end of the stretch, with depth capped
            // at 3 and at what fits in the stretch. The block next to the intersection stays
            // plain, and stripes skip alternate lanes unless the road is one block wide. The line
            // then resumes two blocks past the crosswalk. With the 3 to 29 stretch, depth is 3,
            // crosswalks cover 3–6 and 25–28, and the line range becomes 8 to 24.
            int innerTravelEnd = (travelEnd - travelStart) / 2 - 1;
            int depth = Math.min(3, Math.max(0, innerTravelEnd));
            int distanceFromIntersection = Math.min(centerline - travelStart, travelEnd - 1 - centerline);
            if (distanceFromIntersection <= depth) {
                boolean mark = distanceFromIntersection >= 1
                        && (roadWidth == 1 || ((lane - laneStart) & 1) == 1);
                return mark ? Cell.LINE : base;
            }
            travelStart += depth + 2;
            travelEnd -= depth + 2;
        }
        // lane is a distance to the boundary, so lane 0 exists on both sides of it, and a SOLID or
        // dashed line is two blocks wide down the middle. DOUBLE moves to lane 1, giving two lines
        // with two plain blocks between them, or stays on lane 0 for one-block roads.
        int markerLane = laneStart
                + (settings.lineStyle() == PlotSettings.LineStyle.DOUBLE
                ? Math.min(1, roadWidth - 1) : 0);
        if (lane != markerLane) {
            return base;
        }
        // Styles other than SOLID and DOUBLE, CROSSWALK included, get symmetric dashes over the
        // possibly narrowed range.
        if (settings.lineStyle() == PlotSettings.LineStyle.SOLID
                || settings.lineStyle() == PlotSettings.LineStyle.DOUBLE
                || symmetricDash(
                centerline,
                travelStart,
                travelEnd,
                settings.dashLength(),
                settings.dashGap())) {
            return Cell.LINE;
        }
        return base;
    }

    /**
     * Lays out an even number of dashes so the pattern mirrors about the middle of [rangeStart,
     * rangeEnd). Example: range 8 to 24 (length 16), dash 3, gap 2 gives cycle 5; 3 dashes fit,
     * rounded down to 2. The arranged length of 8 leaves a remainder of 8, so the margin is 4 and
     * the dashes fall at 12–14 and 17–19. An odd remainder adds its extra block to the middle gap.
     */
    private static boolean symmetricDash(int position, int rangeStart, int rangeEnd,
            int dashLength, int dashGap) {
        int rangeLength = rangeEnd - rangeStart;
        if (rangeLength <= 0 || position < rangeStart || position >= rangeEnd) {
            return false;
        }
        int cycle = dashLength + dashGap;
        int fittedDashes = (rangeLength + dashGap) / cycle;
        int dashCount = fittedDashes & ~1;
        // If fewer than two dashes fit, one centered dash is drawn instead, its width rounded up
        // to even and capped at the range length. Example: length 6 and dash 1 mark the middle two
        // positions.
        if (dashCount == 0) {
            int dashWidth = Math.min(rangeLength, dashLength + (dashLength & 1));
            return Math.abs(2 * (position - rangeStart) + 1 - rangeLength) < dashWidth;
        }

        int arrangedLength = dashCount * dashLength + (dashCount - 1) * dashGap;
        int remainder = rangeLength - arrangedLength;
        int centerGap = remainder & 1;
        int marginToFirstDash = (remainder - centerGap) / 2;
        int distanceFromNearestEdge = Math.min(position - rangeStart, rangeEnd - 1 - position);
        int distanceFromFirstDash = distanceFromNearestEdge - marginToFirstDash;
        int lengthOfHalf = (dashCount / 2) * dashLength + (dashCount / 2 - 1) * dashGap;
        return distanceFromFirstDash >= 0
                && distanceFromFirstDash < lengthOfHalf
                && distanceFromFirstDash % cycle < dashLength;
    }

    public static boolean supportsLaneMarkings(PlotSettings settings) {
        return settings.roadStyle() != PlotSettings.RoadStyle.NONE
                && settings.roadStyle() != PlotSettings.RoadStyle.OUTLINE;
    }

    /**
     * Caps the configured road width so the road plus its border reserve stays at least two blocks
     * under half a spacing unit, with 1 as the minimum. Example: plotBlocks 32, RING and border 1
     * give a cap of 16 - 1 - 2 = 13. GARDEN reserves both of its borders.
     */
    public static int effectiveRoadWidth(PlotSettings settings) {
        int borderReserve = settings.roadStyle() == PlotSettings.RoadStyle.GARDEN
                ? effectiveBorderWidth(settings) * 2 : effectiveBorderWidth(settings);
        int unit = spacing(settings);
        return Math.min(settings.roadWidth(), Math.max(1, unit / 2 - borderReserve - 2));
    }

    /**
     * Caps the border at half the spacing unit minus 3 (the plot, or half of it for AVENUE),
     * halved again for GARDEN, which draws two borders. Example: plotBlocks 32 gives 13, 5 for
     * AVENUE, or 6 for GARDEN. The cap itself is never negative.
     */
    public static int effectiveBorderWidth(PlotSettings settings) {
        int maximum = Math.max(0, spacing(settings) / 2 - 3);
        if (settings.roadStyle() == PlotSettings.RoadStyle.GARDEN) {
            maximum /= 2;
        }
        return Math.min(settings.borderWidth(), maximum);
    }

    /** Road grid spacing: the plot size, halved for AVENUE. */
    private static int spacing(PlotSettings settings) {
        return settings.roadStyle() == PlotSettings.RoadStyle.AVENUE
                ? settings.plotBlocks() / 2 : settings.plotBlocks();
    }

    /**
     * True for the width positions centered in the period, starting at period/2 - width/2.
     * Example: period 16 with width 3 covers 7 to 9; width 2 covers 7 and 8.
     */
    private static boolean centered(int position, int period, int width) {
        int first = period / 2 - width / 2;
        return position >= first && position < first + width;
    }

    public static String surfaceBlock(PlotSettings settings, int worldX, int worldZ) {
        return switch (surfaceAt(settings, worldX, worldZ)) {
            case GROUND -> settings.groundBlock();
            case PLOT_EDGE -> settings.plotEdgeBlock();
            case ROAD -> settings.roadBlock();
            case BORDER -> settings.borderBlock();
            case MARKER -> settings.markerBlock();
            case LINE -> settings.lineBlock();
        };
    }

    /**
     * Applies the generator's stateAt band rules but returns ids instead of block states.
     */
    public static String blockIdAt(PlotSettings settings, int worldX, int y, int worldZ) {
        String block;
        if (y < settings.bedrockY() || y > settings.surfaceY()) {
            block = "minecraft:air";
        } else if (y == settings.bedrockY()) {
            return "minecraft:bedrock";
        } else if (y == settings.surfaceY()) {
            block = surfaceBlock(settings, worldX, worldZ);
        } else {
            block = settings.groundBlock();
        }
        return block;
    }

    /**
     * floorDiv keeps negative coordinates in the correct plot; with plotBlocks 32, x -1 is plot -1
     * and x 0 is plot 0.
     */
    public static int plotCoordinate(PlotSettings settings, int worldCoordinate) {
        return Math.floorDiv(worldCoordinate, settings.plotBlocks());
    }
}
