/*
 * Serializes PlotSettings with DataFixerUpper codecs as a map of snake_case fields. Enums are
 * written as their exact constant names, and numbers are range-checked against the constructor's
 * limits. The border and plot-edge fields sit in a nested geometry_extras object. Decoding also
 * accepts data with only a flat border_width or with neither key and fills in defaults, while
 * encoding always writes the nested form.
 */
package com.mirarel.enhancedcore.common.world.plot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

/** DFU codec for {@link PlotSettings}. */
public final class PlotSettingsCodec {
    private PlotSettingsCodec() {}

    /**
     * Matching uses Enum.valueOf, so it is exact and "dashed" or "Dashed" fails; the
     * IllegalArgumentException becomes a DataResult error naming the enum and value instead of
     * propagating.
     */
    private static <E extends Enum<E>> Codec<E> enumCodec(Class<E> enumType) {
        return Codec.STRING.comapFlatMap(value -> {
            try {
                return DataResult.success(Enum.valueOf(enumType, value));
            } catch (IllegalArgumentException ex) {
                return DataResult.error(() -> "Unknown " + enumType.getSimpleName() + ": " + value);
            }
        }, Enum::name);
    }

    private static final Codec<PlotSettings.RoadStyle> ROAD_STYLE = enumCodec(PlotSettings.RoadStyle.class);
    private static final Codec<PlotSettings.MarkerMode> MARKER_MODE = enumCodec(PlotSettings.MarkerMode.class);

    /**
     * Groups three fields so the top-level group stays at sixteen entries, the most
     * RecordCodecBuilder.group accepts.
     */
    private record GeometryExtras(int borderWidth, String plotEdgeBlock, int plotEdgeWidth) {}
    private static final MapCodec<GeometryExtras> GEOMETRY_EXTRAS = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.intRange(0, 8).fieldOf("border_width").forGetter(GeometryExtras::borderWidth),
            Codec.STRING.fieldOf("plot_edge_block").forGetter(GeometryExtras::plotEdgeBlock),
            Codec.intRange(0, 8).fieldOf("plot_edge_width").forGetter(GeometryExtras::plotEdgeWidth)).apply(i, GeometryExtras::new));
    // Reads the nested "geometry_extras" object, falling back to a flat "border_width" field when it is absent.
    private static final MapCodec<GeometryExtras> COMPATIBLE_GEOMETRY = RecordCodecBuilder.mapCodec(i -> i.group(
            GEOMETRY_EXTRAS.codec().optionalFieldOf("geometry_extras")
                    .forGetter(settings -> Optional.of(new GeometryExtras(settings.borderWidth(),
                            settings.plotEdgeBlock(), settings.plotEdgeWidth()))),
            Codec.intRange(0, 8).optionalFieldOf("border_width")
                    .forGetter(settings -> Optional.<Integer>empty()))
            .apply(i, (nested, inline) -> nested.orElseGet(() -> new GeometryExtras(
                    inline.orElse(1), "minecraft:white_concrete", 0))));

    /**
     * The ranges repeat the constructor's checks, so bad numbers come back as DataResult errors;
     * surface_y starts at -63 because it must exceed bedrock_y. Block strings and the
     * surface-above-bedrock rule are left to the PlotSettings constructor called in apply.
     */
    public static final Codec<PlotSettings> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.intRange(1, 11).fieldOf("plot_chunks").forGetter(PlotSettings::plotChunks),
            Codec.STRING.fieldOf("ground_block").forGetter(PlotSettings::groundBlock),
            Codec.STRING.fieldOf("road_block").forGetter(PlotSettings::roadBlock),
            Codec.STRING.fieldOf("border_block").forGetter(PlotSettings::borderBlock),
            Codec.STRING.fieldOf("marker_block").forGetter(PlotSettings::markerBlock),
            ROAD_STYLE.fieldOf("road_style").forGetter(PlotSettings::roadStyle),
            Codec.intRange(1, 32).fieldOf("road_width").forGetter(PlotSettings::roadWidth),
            MARKER_MODE.fieldOf("marker_mode").forGetter(PlotSettings::markerMode),
            Codec.intRange(0, 5).fieldOf("marker_size").forGetter(PlotSettings::markerSize),
            Codec.intRange(-64, 318).fieldOf("bedrock_y").forGetter(PlotSettings::bedrockY),
            Codec.intRange(-63, 319).fieldOf("surface_y").forGetter(PlotSettings::surfaceY),
            Codec.STRING.fieldOf("line_block").forGetter(PlotSettings::lineBlock),
            enumCodec(PlotSettings.LineStyle.class).fieldOf("line_style").forGetter(PlotSettings::lineStyle),
            Codec.intRange(1, 32).fieldOf("dash_length").forGetter(PlotSettings::dashLength),
            Codec.intRange(1, 32).fieldOf("dash_gap").forGetter(PlotSettings::dashGap),
            COMPATIBLE_GEOMETRY.forGetter(settings -> new GeometryExtras(settings.borderWidth(),
                    settings.plotEdgeBlock(), settings.plotEdgeWidth()))
    ).apply(i, (chunks, ground, road, border, marker, style, width, markerMode, markerSize,
               bedrock, surface, line, lineStyle, dash, gap, geometry) ->
            new PlotSettings(chunks, ground, road, border, marker, style,
                    width, markerMode, markerSize, bedrock, surface, line, lineStyle, dash, gap,
                    geometry.borderWidth(), geometry.plotEdgeBlock(), geometry.plotEdgeWidth())));
}
