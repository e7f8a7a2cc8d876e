/*
 * Immutable, validated description of a plot world: plot size in chunks, concrete block ids for
 * ground, road, border, line and plot edge, a marker block, road and line styles with widths and
 * dash pattern, and bedrock and surface levels. Every construction path, including the shorter
 * constructors, preset, withRoadPreset and each with* method, ends in the canonical constructor,
 * so every instance passes its checks. Derived values such as plotBlocks, effectiveMarkerSize and
 * concreteLayers are computed from the fields on demand.
 */
package com.mirarel.enhancedcore.common.world.plot;

import java.util.List;
import java.util.Objects;
import java.util.stream.IntStream;

public record PlotSettings(
    int plotChunks, String groundBlock, String roadBlock, String borderBlock, String markerBlock,
    RoadStyle roadStyle, int roadWidth, MarkerMode markerMode, int markerSize,
    int bedrockY, int surfaceY, String lineBlock, LineStyle lineStyle, int dashLength, int dashGap,
    int borderWidth, String plotEdgeBlock, int plotEdgeWidth
) {
    /**
     * Any out-of-range value throws IllegalArgumentException, so no instance holds an invalid
     * combination; ground, road, border, line and plot-edge blocks must each be one of the sixteen
     * concrete ids.
     */
    public PlotSettings {
        if (plotChunks < 1 || plotChunks > 11) throw new IllegalArgumentException("plotChunks must be 1..11");
        validateConcrete(groundBlock);
        validateConcrete(roadBlock);
        validateConcrete(borderBlock);
        validateConcrete(lineBlock);
        // The marker is the only block that may also be one of the two MARKER_LIGHTS ids.
        if (!MATERIALS.contains(markerBlock) && !MARKER_LIGHTS.contains(markerBlock)) {
            throw new IllegalArgumentException("Center marker must be concrete or a preset light");
        }
        Objects.requireNonNull(roadStyle, "roadStyle");
        Objects.requireNonNull(lineStyle, "lineStyle");
        Objects.requireNonNull(markerMode, "markerMode");
        if (roadWidth < 1 || roadWidth > 32) throw new IllegalArgumentException("roadWidth must be 1..32");
        validateConcrete(plotEdgeBlock);
        if (dashLength < 1 || dashLength > 32 || dashGap < 1 || dashGap > 32
                || borderWidth < 0 || borderWidth > 8 || plotEdgeWidth < 0 || plotEdgeWidth > 8) {
            throw new IllegalArgumentException("Invalid road decoration dimensions");
        }
        // Zero means automatic, and effectiveMarkerSize then picks 1 or 2.
        if (markerSize < 0 || markerSize > 5) throw new IllegalArgumentException("markerSize must be 0..5 (0 = parity-based automatic)");
        // surfaceY must be strictly above bedrockY, so concreteLayers is always at least 1; with
        // bedrockY at 318 the only legal surface is 319.
        if (bedrockY < -64 || bedrockY > 318 || surfaceY <= bedrockY || surfaceY > 319) {
            throw new IllegalArgumentException("layers must fit overworld -64..319 and leave a foundation");
        }
    }
    public static final int FORMAT_VERSION = 2;
    public static final List<String> CONCRETE_COLORS = List.of(
            "white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
            "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black");
    /**
     * Built from CONCRETE_COLORS, so "light_blue" becomes "minecraft:light_blue_concrete";
     * validateConcrete and the marker check both read this list.
     */
    public static final List<String> MATERIALS = CONCRETE_COLORS.stream()
            .map(color -> "minecraft:" + color + "_concrete").toList();
    public static final List<String> MARKER_LIGHTS = List.of(
            "minecraft:sea_lantern", "minecraft:glowstone");

    public enum RoadStyle { RING, OUTLINE, GARDEN, AVENUE, NONE, HIGHWAY, BOULEVARD }
    public enum MarkerMode { PLOT, CHUNK, NONE }
    public enum LineStyle { NONE, DASHED, SOLID, DOUBLE, CROSSWALK }
    /** Named road material and layout themes. */
    public enum RoadPreset { HIGHWAY, CITY, STONE, GARDEN, NEON, MINIMAL }

    /**
     * The three-chunk highway preset, giving 48-block plots.
     */
    public static PlotSettings defaults() { return preset(3); }

    /** Default highway layout with the given plot size in chunks. */
    public static PlotSettings preset(int chunks) {
        // Presets stop at 10 chunks although the constructor accepts 11.
        if (chunks < 1 || chunks > 10) throw new IllegalArgumentException("preset size must be 1..10");
        // A surface at -53 over bedrock at -64 gives 11 concrete layers; markerSize 0 with
        // MarkerMode.PLOT lets effectiveMarkerSize choose by chunk parity.
        return new PlotSettings(chunks, "minecraft:light_gray_concrete", "minecraft:black_concrete",
                "minecraft:white_concrete", "minecraft:sea_lantern",
                RoadStyle.HIGHWAY, 3, MarkerMode.PLOT, 0,
                -64, -53, "minecraft:white_concrete", LineStyle.DASHED, 3, 3, 1,
                "minecraft:gray_concrete", 1);
    }

    /** Applies a road theme without re-specifying every field. */
    public PlotSettings withRoadPreset(RoadPreset preset) {
        // Keeps plot size, ground, marker settings, levels and the plot-edge block and width;
        // replaces the road and border blocks, line block, road style and width, line style, dash
        // length and gap, and border width. The switch must cover every RoadPreset constant, and a
        // null preset throws NullPointerException.
        return switch (preset) {
            case HIGHWAY -> roadTheme("black_concrete", "white_concrete", "white_concrete",
                    RoadStyle.HIGHWAY, 3, LineStyle.DASHED, 3, 3, 1);
            case CITY -> roadTheme("black_concrete", "light_gray_concrete", "white_concrete",
                    RoadStyle.BOULEVARD, 4, LineStyle.CROSSWALK, 3, 3, 2);
            case STONE -> roadTheme("light_gray_concrete", "gray_concrete", "white_concrete",
                    RoadStyle.RING, 2, LineStyle.NONE, 3, 3, 1);
            case GARDEN -> roadTheme("white_concrete", "green_concrete", "white_concrete",
                    RoadStyle.GARDEN, 2, LineStyle.NONE, 3, 3, 1);
            case NEON -> roadTheme("black_concrete", "cyan_concrete", "white_concrete",
                    RoadStyle.HIGHWAY, 3, LineStyle.DOUBLE, 3, 3, 1);
            case MINIMAL -> roadTheme("gray_concrete", "white_concrete", "white_concrete",
                    RoadStyle.OUTLINE, 1, LineStyle.NONE, 3, 3, 1);
        };
    }

    /**
     * Takes bare names and prefixes "minecraft:", so "cyan_concrete" becomes
     * "minecraft:cyan_concrete". center goes to roadBlock, edge to borderBlock and margin to
     * borderWidth, and a misspelled name fails in the canonical constructor.
     */
    private PlotSettings roadTheme(String center, String edge, String line, RoadStyle style,
                                   int width, LineStyle lines, int dash, int gap, int margin) {
        return new PlotSettings(plotChunks, groundBlock, "minecraft:" + center, "minecraft:" + edge,
                markerBlock, style, width, markerMode, markerSize, bedrockY, surfaceY,
                "minecraft:" + line, lines, dash, gap, margin, plotEdgeBlock, plotEdgeWidth);
    }

    /**
     * Sets the two plot-edge fields to white concrete and width 0.
     */
    public PlotSettings(int plotChunks, String groundBlock, String roadBlock, String borderBlock, String markerBlock,
                        RoadStyle roadStyle, int roadWidth, MarkerMode markerMode, int markerSize, int bedrockY,
                        int surfaceY, String lineBlock, LineStyle lineStyle, int dashLength, int dashGap,
                        int borderWidth) {
        this(plotChunks, groundBlock, roadBlock, borderBlock, markerBlock, roadStyle, roadWidth, markerMode,
                markerSize, bedrockY, surfaceY, lineBlock, lineStyle, dashLength, dashGap, borderWidth,
                "minecraft:white_concrete", 0);
    }

    /**
     * Supplies white concrete lines in style NONE, dash 3, gap 3 and border width 1, then relies
     * on the sixteen-argument constructor for the plot-edge defaults.
     */
    public PlotSettings(int plotChunks, String groundBlock, String roadBlock, String borderBlock, String markerBlock,
                        RoadStyle roadStyle, int roadWidth, MarkerMode markerMode, int markerSize, int bedrockY,
                        int surfaceY) {
        this(plotChunks, groundBlock, roadBlock, borderBlock, markerBlock, roadStyle, roadWidth, markerMode,
                markerSize, bedrockY, surfaceY, "minecraft:white_concrete", LineStyle.NONE, 3, 3, 1);
    }

    private static void validateConcrete(String id) {
        if (!MATERIALS.contains(id)) throw new IllegalArgumentException("Plot materials must be one of the sixteen concrete colors");
    }

    /**
     * Sixteen blocks per chunk, so 3 chunks give 48 and the maximum of 11 gives 176.
     */
    public int plotBlocks() { return plotChunks * 16; }
    /**
     * An explicit size from 1 to 5 wins. For 0, CHUNK mode or an odd chunk count yields 2,
     * otherwise 1: 3 chunks in PLOT mode give 2, 4 chunks give 1, and 4 chunks in CHUNK mode give
     * 2.
     */
    public int effectiveMarkerSize() {
        if (markerSize > 0) return markerSize;
        return markerMode == MarkerMode.CHUNK || plotChunks % 2 == 1 ? 2 : 1;
    }
    /**
     * Difference of the two levels, positive by the constructor check; for the presets, -53 -
     * (-64) = 11.
     */
    public int concreteLayers() { return surfaceY - bedrockY; }

    /**
     * Changes both levels in one construction because single steps can fail midway. Raising
     * bedrock from -64 to -50 while the surface is -53 makes withBedrockY throw, even if a higher
     * withSurfaceY would follow.
     */
    public PlotSettings withLevels(int newBedrockY, int newSurfaceY) {
        return copy(plotChunks, groundBlock, roadBlock, borderBlock, markerBlock, roadStyle, roadWidth,
                markerMode, markerSize, newBedrockY, newSurfaceY, lineBlock, lineStyle, dashLength, dashGap,
                borderWidth, plotEdgeBlock, plotEdgeWidth);
    }

    /** All size presets from 1 to 10 chunks. */
    public static List<PlotSettings> presets() {
        // Ten presets, where index i holds i+1 chunks.
        return IntStream.rangeClosed(1, 10).mapToObj(PlotSettings::preset).toList();
    }

    /**
     * Each with* replaces one field and rebuilds through copy, so the new value is rechecked by
     * the canonical constructor and the receiver stays unchanged.
     */
    public PlotSettings withPlotChunks(int v) { return copy(v, groundBlock, roadBlock, borderBlock, markerBlock, roadStyle, roadWidth, markerMode, markerSize, bedrockY, surfaceY, lineBlock, lineStyle, dashLength, dashGap, borderWidth, plotEdgeBlock, plotEdgeWidth); }
    public PlotSettings withGroundBlock(String v) { return copy(plotChunks, v, roadBlock, borderBlock, markerBlock, roadStyle, roadWidth, markerMode, markerSize, bedrockY, surfaceY, lineBlock, lineStyle, dashLength, dashGap, borderWidth, plotEdgeBlock, plotEdgeWidth); }
    public PlotSettings withRoadBlock(String v) { return copy(plotChunks, groundBlock, v, borderBlock, markerBlock, roadStyle, roadWidth, markerMode, markerSize, bedrockY, surfaceY, lineBlock, lineStyle, dashLength, dashGap, borderWidth, plotEdgeBlock, plotEdgeWidth); }
    public PlotSettings withBorderBlock(String v) { return copy(plotChunks, groundBlock, roadBlock, v, markerBlock, roadStyle, roadWidth, markerMode, markerSize, bedrockY, surfaceY, lineBlock, lineStyle, dashLength, dashGap, borderWidth, plotEdgeBlock, plotEdgeWidth); }
    public PlotSettings withMarkerBlock(String v) { return copy(plotChunks, groundBlock, roadBlock, borderBlock, v, roadStyle, roadWidth, markerMode, markerSize, bedrockY, surfaceY, lineBlock, lineStyle, dashLength, dashGap, borderWidth, plotEdgeBlock, plotEdgeWidth); }
    public PlotSettings withRoadStyle(RoadStyle v) { return copy(plotChunks, groundBlock, roadBlock, borderBlock, markerBlock, v, roadWidth, markerMode, markerSize, bedrockY, surfaceY, lineBlock, lineStyle, dashLength, dashGap, borderWidth, plotEdgeBlock, plotEdgeWidth); }
    public PlotSettings withRoadWidth(int v) { return copy(plotChunks, groundBlock, roadBlock, borderBlock, markerBlock, roadStyle, v, markerMode, markerSize, bedrockY, surfaceY, lineBlock, lineStyle, dashLength, dashGap, borderWidth, plotEdgeBlock, plotEdgeWidth); }
    public PlotSettings withMarkerMode(MarkerMode v) { return copy(plotChunks, groundBlock, roadBlock, borderBlock, markerBlock, roadStyle, roadWidth, v, markerSize, bedrockY, surfaceY, lineBlock, lineStyle, dashLength, dashGap, borderWidth, plotEdgeBlock, plotEdgeWidth); }
    public PlotSettings withMarkerSize(int v) { return copy(plotChunks, groundBlock, roadBlock, borderBlock, markerBlock, roadStyle, roadWidth, markerMode, v, bedrockY, surfaceY, lineBlock, lineStyle, dashLength, dashGap, borderWidth, plotEdgeBlock, plotEdgeWidth); }
    public PlotSettings withBedrockY(int v) { return copy(plotChunks, groundBlock, roadBlock, borderBlock, markerBlock, roadStyle, roadWidth, markerMode, markerSize, v, surfaceY, lineBlock, lineStyle, dashLength, dashGap, borderWidth, plotEdgeBlock, plotEdgeWidth); }
    public PlotSettings withSurfaceY(int v) { return copy(plotChunks, groundBlock, roadBlock, borderBlock, markerBlock, roadStyle, roadWidth, markerMode, markerSize, bedrockY, v, lineBlock, lineStyle, dashLength, dashGap, borderWidth, plotEdgeBlock, plotEdgeWidth); }
    public PlotSettings withLineBlock(String v) { return copy(plotChunks, groundBlock, roadBlock, borderBlock, markerBlock, roadStyle, roadWidth, markerMode, markerSize, bedrockY, surfaceY, v, lineStyle, dashLength, dashGap, borderWidth, plotEdgeBlock, plotEdgeWidth); }
    public PlotSettings withLineStyle(LineStyle v) { return copy(plotChunks, groundBlock, roadBlock, borderBlock, markerBlock, roadStyle, roadWidth, markerMode, markerSize, bedrockY, surfaceY, lineBlock, v, dashLength, dashGap, borderWidth, plotEdgeBlock, plotEdgeWidth); }
    public PlotSettings withDashLength(int v) { return copy(plotChunks, groundBlock, roadBlock, borderBlock, markerBlock, roadStyle, roadWidth, markerMode, markerSize, bedrockY, surfaceY, lineBlock, lineStyle, v, dashGap, borderWidth, plotEdgeBlock, plotEdgeWidth); }
    public PlotSettings withDashGap(int v) { return copy(plotChunks, groundBlock, roadBlock, borderBlock, markerBlock, roadStyle, roadWidth, markerMode, markerSize, bedrockY, surfaceY, lineBlock, lineStyle, dashLength, v, borderWidth, plotEdgeBlock, plotEdgeWidth); }
    public PlotSettings withBorderWidth(int v) { return copy(plotChunks, groundBlock, roadBlock, borderBlock, markerBlock, roadStyle, roadWidth, markerMode, markerSize, bedrockY, surfaceY, lineBlock, lineStyle, dashLength, dashGap, v, plotEdgeBlock, plotEdgeWidth); }
    public PlotSettings withPlotEdgeBlock(String v) { return copy(plotChunks, groundBlock, roadBlock, borderBlock, markerBlock, roadStyle, roadWidth, markerMode, markerSize, bedrockY, surfaceY, lineBlock, lineStyle, dashLength, dashGap, borderWidth, v, plotEdgeWidth); }
    public PlotSettings withPlotEdgeWidth(int v) { return copy(plotChunks, groundBlock, roadBlock, borderBlock, markerBlock, roadStyle, roadWidth, markerMode, markerSize, bedrockY, surfaceY, lineBlock, lineStyle, dashLength, dashGap, borderWidth, plotEdgeBlock, v); }

    /**
     * Passes arguments by position to the canonical constructor; the order must match the record
     * components, since swapping two ints or two strings would still compile.
     */
    private PlotSettings copy(int chunks, String ground, String road, String border, String marker, RoadStyle style, int width, MarkerMode markers, int size, int bottom, int top, String line, LineStyle marking, int dash, int gap, int curbWidth, String edge, int edgeWidth) {
        return new PlotSettings(chunks, ground, road, border, marker, style, width, markers, size, bottom, top, line, marking, dash, gap, curbWidth, edge, edgeWidth);
    }
}
