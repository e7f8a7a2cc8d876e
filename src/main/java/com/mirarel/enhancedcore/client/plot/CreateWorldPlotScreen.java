/*
 * Edits plot-world settings in a two-column screen: a paged, scrollable editor on the left, and
 * live previews with a block legend on the right. Every field is kept as raw text in inputs.
 * validate() tries to build PlotSettings from that text plus the enum choices held in draft, and
 * only a successful build replaces draft and validatedPreview, which is what the previews draw.
 * m_7856_ clears and refills the label and widget lists for the current page, and page, option and
 * step actions change state and then call m_232761_. Confirming either stores the result through
 * CreateWorldPlotState or hands it to a callback, depending on the constructor used.
 */
package com.mirarel.enhancedcore.client.plot;

import com.mirarel.enhancedcore.common.world.plot.PlotLayout;
import com.mirarel.enhancedcore.common.world.plot.PlotSettings;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

import org.lwjgl.glfw.GLFW;

/**
 * Runs in one of two modes fixed at construction: world-creation mode, where state is set and
 * accepted is null, and callback mode, where the reverse holds. commit() checks each of them to
 * decide where the result goes.
 */
public final class CreateWorldPlotScreen extends Screen {
    private static final String KEY = "gtl_enhancedcore.create_world_plot.";
    private static final String[] PAGES = {"page_layout", "page_roads", "page_materials", "page_height"};
    private static final String[] MATERIAL_KEYS = {"ground", "plot_edge_block", "road_block", "border_block", "line_block", "marker_block"};
    /**
     * Sixteen fill colors paired by index with PlotSettings.CONCRETE_COLORS. colorOf and the
     * palette swatches both use the same index into each list, so the order here must follow that
     * list.
     */
    private static final int[] COLORS = {
            0xFFD4D5CE, 0xFFE06101, 0xFFA9309F, 0xFF2489C7, 0xFFF0AF15,
            0xFF5EA819, 0xFFD5658F, 0xFF36393D, 0xFF7D7D73, 0xFF157788,
            0xFF64209C, 0xFF2C2E8F, 0xFF603B20, 0xFF495B24, 0xFF8E2020, 0xFF101114
    };
    private static final int INK = 0xFFE8E1D3;
    private static final int MUTED = 0xFFA7A69F;
    private static final int GOLD = 0xFFD6BC81;

    private final Screen parent;
    private final WorldCreationUiState state;
    private final Consumer<PlotSettings> accepted;
    private final Component confirmLabel;
    /**
     * Raw text per setting key, filled for every key by resetInputs. Text boxes, steppers,
     * swatches and presets write here first, and candidate() parses it, so a value reaches draft
     * only through a successful validate().
     */
    private final Map<String, String> inputs = new HashMap<>();
    /**
     * Preview caches for the single-plot and four-plot views. The thumbnails map gets one cache
     * per road preset, created on first draw. All of them are closed in m_7861_.
     */
    private final PlotPreviewRenderer.Cached single = new PlotPreviewRenderer.Cached();
    private final PlotPreviewRenderer.Cached four = new PlotPreviewRenderer.Cached();
    private final Map<PlotSettings.RoadPreset, PlotPreviewRenderer.Cached> thumbnails =
            new EnumMap<>(PlotSettings.RoadPreset.class);
    private final List<Label> labels = new ArrayList<>();
    /**
     * editorWidgets scroll with the content and are clipped to the editor band, while fixedWidgets
     * keep absolute positions. Both lists are refilled on every build.
     */
    private final List<AbstractWidget> editorWidgets = new ArrayList<>();
    private final List<AbstractWidget> fixedWidgets = new ArrayList<>();
    /**
     * Content-relative top of each editor widget, keyed by widget identity. updateScroll adds
     * editorY and subtracts scroll to place the widget, and Tab navigation uses this value to
     * scroll a newly focused widget into view.
     */
    private final Map<AbstractWidget, Integer> contentY = new IdentityHashMap<>();
    /**
     * Option buttons change draft's enum fields directly, while numeric and block fields reach it
     * only from inputs. validate() and the share callback set draft and validatedPreview together,
     * and rendering reads only validatedPreview.
     */
    private PlotSettings draft;
    private PlotSettings validatedPreview;
    private int page;
    /**
     * Indexes MATERIAL_KEYS and picks which block the materials palette edits. Buttons on other
     * pages set it before jumping to that page.
     */
    private int materialTarget;
    private int left, top, bodyWidth, bodyHeight, editorX, editorY, editorWidth, editorBottom, previewX, previewWidth;
    /**
     * diagramY is the content offset of the layer diagram, or -1 when the current page has none.
     * m_7856_ resets it before building, so only heightPage can set it.
     */
    private int scroll, contentHeight, diagramY = -1;
    /**
     * Saved scroll per page. Every path that changes page stores the current scroll first, and
     * m_7856_ restores the new page's value, so each tab reopens where it was left.
     */
    private final int[] pageScroll = new int[PAGES.length];
    /**
     * Holds CommonComponents.f_237098_ whenever the last validation succeeded. The screen compares
     * against that value to decide validity and which status text to show.
     */
    private Component error = CommonComponents.f_237098_;
    private FlatButton done;
    private FlatButton share;
    /**
     * True while m_7856_ adds widgets. It makes validate() a no-op until the layout and the done
     * and share buttons exist.
     */
    private boolean building;
    private boolean grid;

    /**
     * World-creation mode: reads the starting settings through CreateWorldPlotState from the
     * parent's m_267748_ result, and leaves accepted null so commit() writes the result back
     * through state.
     */
    public CreateWorldPlotScreen(CreateWorldScreen parent) {
        super(tr("title"));
        this.parent = parent;
        this.state = parent.m_267748_();
        this.accepted = null;
        this.confirmLabel = tr("confirm");
        this.draft = CreateWorldPlotState.get(state);
        this.validatedPreview = draft;
        resetInputs();
    }

    /**
     * Callback mode: every argument is required non-null and state stays null. The result goes
     * only to accepted, and the done button skips the CreateWorldPlotState check.
     */
    public CreateWorldPlotScreen(
            Screen parent,
            PlotSettings initial,
            Component title,
            Component confirmLabel,
            Consumer<PlotSettings> accepted
    ) {
        super(title);
        this.parent = Objects.requireNonNull(parent);
        this.state = null;
        this.accepted = Objects.requireNonNull(accepted);
        this.confirmLabel = Objects.requireNonNull(confirmLabel);
        this.draft = Objects.requireNonNull(initial);
        this.validatedPreview = draft;
        resetInputs();
    }

    /**
     * Prefixes every translation key with KEY, so tr("confirm") uses KEY followed by confirm.
     */
    private static MutableComponent tr(String key, Object... args) {
        return Component.m_237110_(KEY + key, args);
    }

    /**
     * Copies every field of draft into inputs as text and discards any typed values. It must run
     * whenever draft is replaced from outside the editor, or candidate() would rebuild the
     * settings from stale text. The keys here must match those read by candidate(), MATERIAL_KEYS
     * and number().
     */
    private void resetInputs() {
        inputs.put("ground", draft.groundBlock());
        inputs.put("road_block", draft.roadBlock());
        inputs.put("plot_edge_block", draft.plotEdgeBlock());
        inputs.put("plot_edge_width", draft.plotEdgeWidth() + "");
        inputs.put("border_block", draft.borderBlock());
        inputs.put("marker_block", draft.markerBlock());
        inputs.put("line_block", draft.lineBlock());
        inputs.put("size", draft.plotChunks() + "");
        inputs.put("road_width", draft.roadWidth() + "");
        inputs.put("border_width", draft.borderWidth() + "");
        inputs.put("marker_size", draft.markerSize() + "");
        inputs.put("dash_length", draft.dashLength() + "");
        inputs.put("dash_gap", draft.dashGap() + "");
        inputs.put("bedrock_y", draft.bedrockY() + "");
        inputs.put("surface_y", draft.surfaceY() + "");
    }

    @Override
    protected void m_7856_() {
        // Setting building first stops validate() from running against half-built lists. The lists
        // are cleared because this method runs again for every layout change and would otherwise
        // collect duplicate widgets.
        building = true;
        labels.clear();
        editorWidgets.clear();
        fixedWidgets.clear();
        contentY.clear();
        diagramY = -1;
        // With a 1000×600 window: bodyWidth is 900, bodyHeight 500, left 50, top 50, editorX 62,
        // editorY 115 and editorBottom 504. editorWidth is (900-42)*56/100 = 480, previewX is 560
        // and previewWidth is 378.
        bodyWidth = Math.min(900, f_96543_ - 12);
        bodyHeight = Math.min(500, f_96544_ - 12);
        left = (f_96543_ - bodyWidth) / 2;
        top = (f_96544_ - bodyHeight) / 2;
        editorX = left + 12;
        editorY = top + 65;
        editorBottom = top + bodyHeight - 46;
        editorWidth = (bodyWidth - 42) * 56 / 100;
        previewX = editorX + editorWidth + 18;
        previewWidth = left + bodyWidth - 12 - previewX;

        // Page tabs are added first, so they fill the first PAGES.length entries of fixedWidgets,
        // which the Tab ordering in m_7933_ relies on. With editorWidth 480 each tab is 121 wide,
        // drawn 3 pixels narrower. A tab click saves the current page's scroll before switching.
        int tabWidth = (editorWidth + 4) / PAGES.length;
        for (int i = 0; i < PAGES.length; i++) {
            final int selected = i;
            fixed(() -> tr(PAGES[selected]), editorX + i * tabWidth, top + 37, tabWidth - 3, 20,
                    () -> { pageScroll[page] = scroll; page = selected; m_232761_(); }, () -> page == selected);
        }
        // Scroll is restored before the page builder runs. contentHeight is the bottom offset that
        // builder returns, and it is used to clamp scrolling.
        scroll = pageScroll[page];
        contentHeight = switch (page) {
            case 0 -> layoutPage();
            case 1 -> roadsPage();
            case 2 -> materialsPage();
            default -> heightPage();
        };

        // Action buttons are added after the tabs. done is reassigned on every build, and its
        // f_93623_ flag is set by the validate() call at the end.
        int actionWidth = Math.min(130, bodyWidth / 3);
        done = fixed(() -> confirmLabel, left + bodyWidth - actionWidth - 12,
                top + bodyHeight - 27, actionWidth, 20, this::commit, () -> true);
        fixed(() -> CommonComponents.f_130656_, left + 12, top + bodyHeight - 27, 58, 20, this::m_7379_, () -> false);
        share = fixed(() -> tr("share_presets"), left + 76, top + bodyHeight - 27,
                Math.min(100, bodyWidth - actionWidth - 100), 20, this::openShare, () -> false);
        // The grid toggle's label and selected state are suppliers, so the flipped flag shows on
        // the next frame. preview() passes grid on to the renderers.
        fixed(() -> tr(grid ? "grid_on" : "grid_off"), previewX, top + 37, previewWidth, 20, () -> grid = !grid, () -> grid);
        building = false;
        // validate runs once after building so done and share match the current inputs.
        // updateScroll then clamps the restored scroll and places the editor widgets.
        validate();
        updateScroll(scroll);
    }

    /**
     * Lays out the layout page and returns its content height. The y values are content-relative
     * and start at 0.
     */
    private int layoutPage() {
        int y = heading("plot_dimensions", 0);
        // Ten size buttons in two rows of five. With editorWidth 480 each is (480-12)/5 = 93 wide,
        // and size 7 lands in column (7-1)%5 = 1, row (7-1)/5 = 1.
        int squareWidth = (editorWidth - 12) / 5;
        for (int size = 1; size <= 10; size++) {
            final int value = size;
            edit(() -> Component.m_237113_(value + "×" + value), editorX + ((size - 1) % 5) * (squareWidth + 3),
                    y + ((size - 1) / 5) * 23, squareWidth, 20,
                    () -> { inputs.put("size", value + ""); validate(); m_232761_(); }, () -> draft.plotChunks() == value);
        }
        y += 51;
        // The stepper below clamps its steps to 1..11. y first advances 51 past the two 23-pixel
        // button rows.
        number("size", editorX, y, editorWidth, 1, 11, true);
        y += 42;
        y = heading("center_markers", y);
        int half = (editorWidth - 6) / 2;
        number("plot_edge_width", editorX, y, half, 0, 8, true);
        // Switches to the materials page with MATERIAL_KEYS[1], plot_edge_block, selected, saving
        // this page's scroll first. Its indicator reads the edge block from inputs rather than
        // draft, so a pick not yet validated still shows.
        FlatButton edgeColor = edit(() -> tr("edit_plot_edge_color"), editorX + half + 6, y + 13, half, 20,
                () -> { pageScroll[page] = scroll; materialTarget = 1; page = 2; m_232761_(); }, () -> false);
        edgeColor.indicator = () -> colorOf(inputs.get("plot_edge_block"));
        y += 42;
        options("marker_mode", List.of(PlotSettings.MarkerMode.values()), () -> draft.markerMode(),
                value -> draft = draft.withMarkerMode(value), y, 3, true);
        y += 28;
        // Marker size is editable only while a marker mode other than NONE is chosen. The flag is
        // read at build time, and option clicks call m_232761_ after changing the mode.
        number("marker_size", editorX, y, editorWidth, 0, 5,
                draft.markerMode() != PlotSettings.MarkerMode.NONE);
        y += 42;
        y = hint(tr("marker_auto_hint"), y);
        return y + 8;
    }

    /**
     * Lays out the roads page: preset cards, road-style options, width steppers and lane-marking
     * options. Each control is enabled only when the chosen road style uses it.
     */
    private int roadsPage() {
        int y = heading("road_templates", 0);
        y = hint(tr("road_templates_hint"), y);
        // Cards use three columns when editorWidth is at least 380, else two. At 480 each card is
        // (480-10)/3 = 156 wide and 32 tall on a 37-pixel row pitch. The y advance rounds rows up,
        // so five presets in three columns take two rows.
        int columns = editorWidth >= 380 ? 3 : 2;
        int gap = 5;
        int buttonWidth = (editorWidth - ((columns - 1) * gap)) / columns;
        PlotSettings.RoadPreset[] presets = PlotSettings.RoadPreset.values();
        for (int index = 0; index < presets.length; index++) {
            PlotSettings.RoadPreset preset = presets[index];
            FlatButton card = edit(
                    () -> tr("preset_" + preset.name().toLowerCase(Locale.ROOT)),
                    editorX + ((index % columns) * (buttonWidth + gap)),
                    y + ((index / columns) * 37), buttonWidth, 32,
                    () -> applyRoadPreset(preset), () -> matchesPreset(preset)
            );
            // Setting preset makes the card draw a cached thumbnail of that preset applied to the
            // current draft.
            card.preset = preset;
            card.m_257544_(Tooltip.m_257550_(tr("road_templates_hint")));
        }
        y += ((presets.length + columns - 1) / columns) * 37 + 7;
        y = heading("road_layout", y);
        y = hint(tr("road_layout_hint"), y);
        // RING and BOULEVARD are not offered. canonical() maps them to HIGHWAY, so a draft holding
        // either one still shows HIGHWAY as selected.
        options("road_layout",
                List.of(PlotSettings.RoadStyle.HIGHWAY, PlotSettings.RoadStyle.AVENUE,
                        PlotSettings.RoadStyle.GARDEN, PlotSettings.RoadStyle.OUTLINE,
                        PlotSettings.RoadStyle.NONE),
                () -> canonical(draft.roadStyle()),
                value -> draft = draft.withRoadStyle(value), y, 3, true);
        y += 50;
        int half = (editorWidth - 6) / 2;
        // Road width needs a style with real roads (not NONE or OUTLINE), while border width only
        // needs a style other than NONE.
        number("road_width", editorX, y, half, 1, 32, roadsEnabled());
        number("border_width", editorX + half + 6, y, half, 0, 8,
                draft.roadStyle() != PlotSettings.RoadStyle.NONE);
        y += 45;
        y = heading("lane_markings", y);
        boolean linesUsable = roadsEnabled();
        y = hint(tr(linesUsable ? "lane_markings_hint" : "markings_unavailable"), y);
        options("line_style", List.of(PlotSettings.LineStyle.values()), () -> draft.lineStyle(),
                value -> {
                    draft = draft.withLineStyle(value);
                    // Choosing DOUBLE raises the road_width text to 2 when it parses below 2. The
                    // options action calls validate() after this consumer, so the raised width
                    // goes into the same build.
                    if (value == PlotSettings.LineStyle.DOUBLE && parseOr("road_width", draft.roadWidth()) < 2) {
                        inputs.put("road_width", "2");
                    }
                }, y, 3, linesUsable);
        y += 50;
        // Dash length and gap apply only to DASHED and CROSSWALK lines, and only on road styles
        // that allow markings.
        boolean usesDash = linesUsable
                && (draft.lineStyle() == PlotSettings.LineStyle.DASHED
                || draft.lineStyle() == PlotSettings.LineStyle.CROSSWALK);
        number("dash_length", editorX, y, half, 1, 32, usesDash);
        number("dash_gap", editorX + half + 6, y, half, 1, 32, usesDash);
        y += 43;
        // Opens the materials page with a preset materialTarget, saving this page's scroll first.
        // It is enabled only when markings are allowed and a line style other than NONE is chosen.
        FlatButton laneColor = edit(() -> tr("edit_lane_color"), editorX, y, editorWidth, 21,
                () -> { pageScroll[page] = scroll; materialTarget = 4; page = 2; m_232761_(); }, () -> false);
        laneColor.f_93623_ = linesUsable && draft.lineStyle() != PlotSettings.LineStyle.NONE;
        return y + 29;
    }

    /**
     * Folds RING and BOULEVARD into HIGHWAY for display and preset matching only. draft keeps the
     * original style.
     */
    private static PlotSettings.RoadStyle canonical(PlotSettings.RoadStyle style) {
        return style == PlotSettings.RoadStyle.RING || style == PlotSettings.RoadStyle.BOULEVARD
                ? PlotSettings.RoadStyle.HIGHWAY : style;
    }

    private boolean roadsEnabled() {
        return draft.roadStyle() != PlotSettings.RoadStyle.NONE
                && draft.roadStyle() != PlotSettings.RoadStyle.OUTLINE;
    }

    /**
     * A card counts as selected when applying its preset to draft would change no road-related
     * field. Ground, plot-edge, marker and height fields are ignored, and road styles are compared
     * through canonical().
     */
    private boolean matchesPreset(PlotSettings.RoadPreset preset) {
        PlotSettings preview = draft.withRoadPreset(preset);
        return draft.roadBlock().equals(preview.roadBlock())
                && draft.borderBlock().equals(preview.borderBlock())
                && draft.lineBlock().equals(preview.lineBlock())
                && canonical(draft.roadStyle()) == canonical(preview.roadStyle())
                && draft.roadWidth() == preview.roadWidth()
                && draft.borderWidth() == preview.borderWidth()
                && draft.lineStyle() == preview.lineStyle()
                && draft.dashLength() == preview.dashLength()
                && draft.dashGap() == preview.dashGap();
    }

    /**
     * Applies the preset to draft and copies the seven fields it controls back into inputs.
     * Without that copy, validate() would rebuild the settings from the old text and undo the
     * preset. The switch default covers dash_gap, the last key in the list.
     */
    private void applyRoadPreset(PlotSettings.RoadPreset preset) {
        draft = draft.withRoadPreset(preset);
        for (String key : List.of("road_block", "border_block", "line_block", "road_width", "border_width", "dash_length", "dash_gap")) {
            inputs.put(key, switch (key) {
                case "road_block" -> draft.roadBlock();
                case "border_block" -> draft.borderBlock();
                case "line_block" -> draft.lineBlock();
                case "road_width" -> draft.roadWidth() + "";
                case "border_width" -> draft.borderWidth() + "";
                case "dash_length" -> draft.dashLength() + "";
                default -> draft.dashGap() + "";
            });
        }
        validate();
        m_232761_();
    }

    /**
     * Lays out the materials page: a selector per MATERIAL_KEYS entry, then a 16-color concrete
     * palette and, for the marker block only, two light-block choices. All of them write into the
     * selected key of inputs.
     */
    private int materialsPage() {
        int y = heading("material_surface", 0);
        // Selectors use three columns from editorWidth 280 upward. With six keys that is two rows
        // of 24 pixels, so y advances 2*24+10 = 58.
        int columns = editorWidth >= 280 ? 3 : 2;
        int gap = 4;
        int buttonWidth = (editorWidth - ((columns - 1) * gap)) / columns;
        for (int index = 0; index < MATERIAL_KEYS.length; index++) {
            final int target = index;
            FlatButton surface = edit(() -> tr(MATERIAL_KEYS[target]),
                    editorX + ((index % columns) * (buttonWidth + gap)), y + ((index / columns) * 24),
                    buttonWidth, 21, () -> { materialTarget = target; m_232761_(); }, () -> materialTarget == target);
            surface.indicator = () -> colorOf(inputs.get(MATERIAL_KEYS[target]));
        }
        y += ((MATERIAL_KEYS.length + columns - 1) / columns) * 24 + 10;
        // The key is read once per build and captured by the swatch actions. Selector clicks
        // change materialTarget and then call m_232761_.
        String selected = MATERIAL_KEYS[materialTarget];
        y = heading("concrete_palette", y);
        y = hint(blockName(inputs.get(selected)), y);
        int swatchColumns = editorWidth >= 240 ? 8 : 4;
        // Swatch size is capped at 30. At editorWidth 480 with eight columns, (480-35)/8 = 55, so
        // 30 is used, giving two rows on a 35-pixel pitch.
        int swatchSize = Math.min(30, (editorWidth - ((swatchColumns - 1) * 5)) / swatchColumns);
        for (int index = 0; index < 16; index++) {
            // Palette ids come from PlotSettings.CONCRETE_COLORS, and COLORS[index] gives the
            // matching fill. A swatch button draws only its color and shows the block name as a
            // tooltip.
            String block = "minecraft:" + PlotSettings.CONCRETE_COLORS.get(index) + "_concrete";
            FlatButton swatch = edit(() -> blockName(block), editorX + ((index % swatchColumns) * (swatchSize + 5)),
                    y + ((index / swatchColumns) * (swatchSize + 5)), swatchSize, swatchSize,
                    () -> { inputs.put(selected, block); validate(); m_232761_(); }, () -> block.equals(inputs.get(selected)));
            swatch.swatch = COLORS[index];
            swatch.m_257544_(Tooltip.m_257550_(blockName(block)));
        }
        y += ((16 + swatchColumns - 1) / swatchColumns) * (swatchSize + 5) + 8;
        if (selected.equals("marker_block")) {
            y = heading("marker_lighting", y);
            for (int index = 0; index < 2; index++) {
                String block = index == 0 ? "minecraft:sea_lantern" : "minecraft:glowstone";
                int lightingWidth = (editorWidth - 4) / 2;
                edit(() -> blockName(block), editorX + index * (lightingWidth + 4), y, lightingWidth, 22,
                        () -> { inputs.put(selected, block); validate(); m_232761_(); }, () -> block.equals(inputs.get(selected)));
            }
            y += 30;
        }
        return hint(tr("palette_hint"), y) + 8;
    }

    /**
     * Lays out the height page and reserves room for the layer diagram that m_88315_ draws at
     * diagramY. The 73 pixels after it cover the diagram's 59 pixels of bands plus spacing.
     */
    private int heightPage() {
        int y = heading("world_layers", 0);
        y = hint(tr("height_custom_hint"), y);
        // Steps keep surface_y within -63..319 and bedrock_y within -64..318. Typed values bypass
        // these bounds, since number() clamps only stepper clicks.
        number("surface_y", editorX, y, editorWidth, -63, 319, true);
        y += 44;
        number("bedrock_y", editorX, y, editorWidth, -64, 318, true);
        y += 44;
        y = hint(tr("height_range"), y);
        edit(() -> tr("height_defaults"), editorX, y + 4, editorWidth, 21,
                () -> { inputs.put("bedrock_y", "-64"); inputs.put("surface_y", "-53"); validate(); m_232761_(); }, () -> false);
        y += 38;
        y = heading("layer_section", y);
        diagramY = y;
        return y + 73;
    }

    /**
     * Adds a gold heading label with a rule line and returns an offset 18 pixels lower for the
     * next element.
     */
    private int heading(String key, int y) {
        labels.add(new Label(tr(key), editorX, y, editorWidth, true));
        return y + 18;
    }

    /**
     * Wraps text to editorWidth - 2 and stores each wrapped line as its own plain Label, 12 pixels
     * apart, then adds 5 pixels of spacing. Only code points are copied, so styling is dropped.
     * Two lines starting at 100 return 129.
     */
    private int hint(Component text, int y) {
        for (FormattedCharSequence line : f_96547_.m_92923_(text, editorWidth - 2)) {
            StringBuilder value = new StringBuilder();
            line.m_13731_((index, style, codePoint) -> {
                value.appendCodePoint(codePoint);
                return true;
            });
            labels.add(new Label(Component.m_237113_(value.toString()), editorX, y, editorWidth, false));
            y += 12;
        }
        return y + 5;
    }

    /**
     * Adds a labelled stepper: the label at y, minus and plus buttons at y+13, and a text box at
     * y+18 between them, width-48 wide with a minimum of 12. A 480-wide stepper gets a 432-wide
     * box. When enabled is false, the box's f_93623_ and m_94186_ and both buttons' f_93623_ take
     * false.
     */
    private void number(String key, int x, int y, int width, int min, int max, boolean enabled) {
        labels.add(new Label(tr(key), x, y, width, false));
        FlatButton down = edit(() -> Component.m_237113_("−"), x, y + 13, 18, 20,
                () -> step(key, -1, min, max), () -> false);
        EditBox box = new EditBox(f_96547_, x + 24, editorY + y + 18, Math.max(12, width - 48), 12, tr(key));
        box.m_94199_(5);
        box.m_94182_(false);
        box.m_94202_(INK);
        box.m_94205_(0xFF777974);
        box.m_94144_(inputs.get(key));
        box.f_93623_ = enabled;
        box.m_94186_(enabled);
        box.m_257544_(Tooltip.m_257550_(tr(key.equals("marker_size") ? "marker_auto_hint"
                : key.equals("road_width") || key.equals("border_width") ? "width_hint" : key)));
        // Typing stores the raw text and validates without calling m_232761_. The box registers at
        // y+18 so that its content offset matches where it was placed.
        box.m_94151_(value -> { inputs.put(key, value); validate(); });
        registerEditor(box, y + 18);
        FlatButton up = edit(() -> Component.m_237113_("+"), x + width - 18, y + 13, 18, 20,
                () -> step(key, 1, min, max), () -> false);
        down.f_93623_ = enabled;
        up.f_93623_ = enabled;
    }

    /**
     * Parses the current text with min as the fallback, adds delta and clamps to min..max. With
     * bounds 1..32, text "abc" plus 1 becomes 2, and 32 plus 1 stays 32.
     */
    private void step(String key, int delta, int min, int max) {
        inputs.put(key, Math.max(min, Math.min(max, parseOr(key, min) + delta)) + "");
        validate();
        m_232761_();
    }

    /**
     * Returns fallback on any RuntimeException, which covers unparsable text and a missing key.
     */
    private int parseOr(String key, int fallback) {
        try {
            return Integer.parseInt(inputs.get(key));
        } catch (RuntimeException ignored) {
            return fallback;
        }
    }

    /**
     * Adds one button per value in a grid of the given columns, 21 tall on a 24-pixel pitch.
     * Selection is an identity comparison with current, which fits the enum values passed in. The
     * action runs set, then validate, then m_232761_, so validate sees the new choice.
     */
    private <T> void options(String key, List<T> values, Supplier<T> current,
                             Consumer<T> set, int y, int columns, boolean enabled) {
        int buttonGap = 3;
        int width = (editorWidth - ((columns - 1) * buttonGap)) / columns;
        for (int index = 0; index < values.size(); index++) {
            T value = values.get(index);
            FlatButton option = edit(() -> display(value), editorX + ((index % columns) * (width + buttonGap)),
                    y + ((index / columns) * 24), width, 21,
                    () -> { set.accept(value); validate(); m_232761_(); }, () -> current.get() == value);
            option.f_93623_ = enabled;
            option.m_257544_(Tooltip.m_257550_(enabled ? tr(key).m_130946_(": ").m_7220_(display(value))
                    : tr("markings_unavailable")));
        }
    }

    /**
     * MarkerMode.NONE uses marker_none. Every other value uses its lower-cased enum name as the
     * key, so the NONE values of other enums share a plain none key.
     */
    private Component display(Object value) {
        if (value == PlotSettings.MarkerMode.NONE) {
            return tr("marker_none");
        }
        return tr(((Enum<?>) value).name().toLowerCase(Locale.ROOT));
    }

    /**
     * Falls back to the raw id text when m_135820_ gives null or the id is not present in
     * BuiltInRegistries.f_256975_.
     */
    private static Component blockName(String id) {
        ResourceLocation key = ResourceLocation.m_135820_(id);
        return key != null && BuiltInRegistries.f_256975_.m_7804_(key)
                ? BuiltInRegistries.f_256975_.m_7745_(key).m_49954_() : Component.m_237113_(id);
    }

    /**
     * Searches linearly for the concrete id matching each palette entry. Any non-concrete block
     * gets the fixed fallback color, and the argument must be non-null.
     */
    private static int colorOf(String block) {
        for (int index = 0; index < 16; index++) {
            if (block.equals("minecraft:" + PlotSettings.CONCRETE_COLORS.get(index) + "_concrete")) {
                return COLORS[index];
            }
        }
        return 0xFFE0D6A9;
    }

    /**
     * Unlike parseOr, this throws on blank or non-numeric text. validate() relies on that
     * exception to mark the settings invalid.
     */
    private int number(String key) {
        return Integer.parseInt(inputs.get(key));
    }

    /**
     * Combines parsed numbers and block ids from inputs with the enum choices held in draft. The
     * argument order must match the PlotSettings constructor.
     */
    private PlotSettings candidate() {
        return new PlotSettings(
                number("size"), inputs.get("ground"), inputs.get("road_block"),
                inputs.get("border_block"), inputs.get("marker_block"), draft.roadStyle(),
                number("road_width"), draft.markerMode(), number("marker_size"),
                number("bedrock_y"), number("surface_y"), inputs.get("line_block"), draft.lineStyle(),
                number("dash_length"), number("dash_gap"), number("border_width"),
                inputs.get("plot_edge_block"), number("plot_edge_width")
        );
    }

    /**
     * On success, draft and validatedPreview take the new settings. On any RuntimeException both
     * keep their previous value and error is set, so the previews show the last valid state. In
     * world-creation mode, done also requires CreateWorldPlotState.isSkyblock(state). done and
     * share are null only before the first build.
     */
    private void validate() {
        if (building) {
            return;
        }
        error = CommonComponents.f_237098_;
        try {
            draft = candidate();
            validatedPreview = draft;
        } catch (RuntimeException invalid) {
            error = tr("invalid_settings");
        }
        boolean valid = error.equals(CommonComponents.f_237098_);
        if (done != null) {
            done.f_93623_ = valid && (state == null || CreateWorldPlotState.isSkyblock(state));
        }
        if (share != null) {
            share.f_93623_ = valid;
        }
    }

    /**
     * Revalidates so done reflects the latest text. Only if done is still usable does it store
     * draft in world-creation mode, switch to parent, and finally hand draft to accepted in
     * callback mode.
     */
    private void commit() {
        validate();
        if (!done.f_93623_) {
            return;
        }
        if (state != null) {
            CreateWorldPlotState.put(state, draft);
        }
        f_96541_.m_91152_(parent);
        if (accepted != null) {
            accepted.accept(draft);
        }
    }

    /**
     * Opens the share screen with this screen as its parent. Returned settings replace both draft
     * and validatedPreview, and resetInputs copies them into inputs so the next validate does not
     * revert them.
     */
    private void openShare() {
        validate();
        if (!share.f_93623_) {
            return;
        }
        f_96541_.m_91152_(new PlotPresetShareScreen(this, draft, settings -> {
            draft = settings;
            validatedPreview = settings;
            resetInputs();
        }));
    }

    @Override
    public void m_7379_() {
        f_96541_.m_91152_(parent);
    }

    /**
     * Calls close on both preview caches and on every thumbnail cache created so far.
     */
    @Override
    public void m_7861_() {
        single.close();
        four.close();
        thumbnails.values().forEach(PlotPreviewRenderer.Cached::close);
    }

    @Override
    public void m_86600_() {
        for (AbstractWidget widget : editorWidgets) {
            if (widget instanceof EditBox box) {
                box.m_94120_();
            }
        }
    }

    /**
     * Clamps requested to 0..contentHeight-visible, saves the result for the page and repositions
     * the editor widgets. With visible 389 and contentHeight 500, a request of 150 becomes 111. A
     * widget stays shown if any part overlaps the band, and a focused widget that scrolls fully
     * out loses focus.
     */
    private void updateScroll(int requested) {
        int visible = editorBottom - editorY;
        scroll = Math.max(0, Math.min(requested, Math.max(0, contentHeight - visible)));
        pageScroll[page] = scroll;
        for (AbstractWidget widget : editorWidgets) {
            widget.m_253211_(editorY + contentY.get(widget) - scroll);
            widget.f_93624_ = widget.m_252907_() + widget.m_93694_() > editorY && widget.m_252907_() < editorBottom;
            if (!widget.f_93624_ && m_7222_() == widget) {
                m_7522_(null);
            }
        }
    }

    /**
     * Wheel input over the editor scrolls 24 pixels per unit, and a positive amount lowers scroll
     * toward the top. Elsewhere the default handling applies.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double amount) {
        if (inEditor(mouseX, mouseY)) {
            updateScroll(scroll - (int) Math.round(amount * 24));
            return true;
        }
        return super.m_6050_(mouseX, mouseY, amount);
    }

    private boolean inEditor(double mouseX, double mouseY) {
        return mouseX >= editorX && mouseX < editorX + editorWidth && mouseY >= editorY && mouseY < editorBottom;
    }

    /**
     * Routes a click to editor widgets only inside the editor rectangle and to fixed widgets only
     * outside it, so a partly scrolled editor widget cannot be hit through its clipped part over
     * the tabs or action bar. A click that no shown, usable widget takes clears focus.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        List<AbstractWidget> candidates = inEditor(mouseX, mouseY) ? editorWidgets : fixedWidgets;
        for (AbstractWidget widget : candidates) {
            if (widget.f_93624_ && widget.f_93623_ && widget.m_6375_(mouseX, mouseY, button)) {
                if (editorWidgets.contains(widget) || fixedWidgets.contains(widget)) {
                    m_7522_(widget);
                }
                if (button == 0) {
                    m_7897_(true);
                }
                return true;
            }
        }
        m_7522_(null);
        return false;
    }

    /**
     * A release goes to every shown widget in both lists, whatever the pointer position, so the
     * widget that was pressed still receives it after the pointer moves away.
     */
    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        boolean released = false;
        var candidates = new ArrayList<>(editorWidgets);
        candidates.addAll(fixedWidgets);
        for (AbstractWidget widget : candidates) {
            if (widget.f_93624_) {
                released |= widget.m_6348_(mouseX, mouseY, button);
            }
        }
        m_7897_(false);
        return released;
    }

    /**
     * Drag events are dropped while a focused editor widget is dragged outside the editor area.
     */
    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (editorWidgets.contains(m_7222_()) && !inEditor(mouseX, mouseY)) {
            return false;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            m_7379_();
            return true;
        }
        // Tab cycles through page tabs, editor widgets, then action buttons
        if (keyCode == GLFW.GLFW_KEY_TAB) {
            // The order is tabs, then editor widgets, then the remaining fixed widgets, which
            // depends on the tabs being the first entries in fixedWidgets. Widgets whose f_93623_
            // is false are skipped.
            List<AbstractWidget> ordered = new ArrayList<>(fixedWidgets.subList(0, PAGES.length));
            ordered.addAll(editorWidgets);
            ordered.addAll(fixedWidgets.subList(PAGES.length, fixedWidgets.size()));
            ordered.removeIf(widget -> !widget.f_93623_);
            if (ordered.isEmpty()) {
                return true;
            }
            // When focus is outside the list, current is -1: forward goes to index 0, and with
            // m_96638_ true it goes to the last index.
            int current = ordered.indexOf(m_7222_());
            int next = current < 0 && m_96638_() ? ordered.size() - 1
                    : Math.floorMod(current + (m_96638_() ? -1 : 1), ordered.size());
            AbstractWidget widget = ordered.get(next);
            // Scrolls so the newly focused editor widget is fully visible with a 3-pixel margin. A
            // widget at offset 500 and 20 tall, with a 389-pixel band, requests scroll
            // 500+20-389+3 = 134 before clamping.
            if (editorWidgets.contains(widget)) {
                int y = contentY.get(widget);
                if (y < scroll) {
                    updateScroll(y - 3);
                } else if (y + widget.m_93694_() > scroll + editorBottom - editorY) {
                    updateScroll(y + widget.m_93694_() - (editorBottom - editorY) + 3);
                }
            }
            m_7522_(widget);
            widget.m_93692_(true);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        // Draws the backdrop, frame, title bar and subtitle (the subtitle only when the body is
        // wider than 510). It then draws the clipped editor, the previews, the status line and the
        // fixed buttons.
        m_280039_(graphics);
        graphics.m_280024_(0, 0, f_96543_, f_96544_, 0xB0161719, 0xE00C0D0F);
        panel(graphics, left, top, bodyWidth, bodyHeight, 0xFF252A30);
        graphics.m_280509_(left + 1, top + 1, left + bodyWidth - 1, top + 29, 0xFF30363D);
        graphics.m_280509_(left + 1, top + 29, left + bodyWidth - 1, top + 30, 0xFF111519);
        graphics.m_280614_(f_96547_, f_96539_, left + 12, top + 10, INK, false);
        if (bodyWidth > 510) {
            graphics.m_280614_(f_96547_, tr("subtitle"), left + 12 + f_96547_.m_92852_(f_96539_) + 16, top + 10, MUTED, false);
        }
        panel(graphics, editorX - 4, editorY - 4, editorWidth + 8, editorBottom - editorY + 8, 0xFF20252A);
        panel(graphics, previewX - 4, editorY - 4, previewWidth + 8, editorBottom - editorY + 8, 0xFF181D22);
        // Labels, the diagram and editor widgets are drawn between m_280588_ with the editor
        // bounds and m_280618_. Labels fully outside the band are skipped, assuming a 12-pixel
        // line height.
        graphics.m_280588_(editorX, editorY, editorX + editorWidth, editorBottom);
        for (Label label : labels) {
            int y = editorY + label.y - scroll;
            if (y + 12 < editorY || y >= editorBottom) {
                continue;
            }
            if (label.heading) {
                graphics.m_280056_(f_96547_, f_96547_.m_92834_(label.text.getString(), label.maxWidth), label.x, y, GOLD, false);
                int ruleX = label.x + f_96547_.m_92852_(label.text) + 6;
                if (ruleX < label.x + label.maxWidth) {
                    graphics.m_280509_(ruleX, y + 5, label.x + label.maxWidth, y + 6, 0xFF454744);
                }
            } else {
                graphics.m_280056_(f_96547_, f_96547_.m_92834_(label.text.getString(), label.maxWidth), label.x, y, MUTED, false);
            }
        }
        // Layer diagram: a 14-pixel band with the surface level, a 30-pixel band in the ground
        // block's color with the layer count, and an outlined 13-pixel band with the foundation
        // level. All values come from validatedPreview.
        if (diagramY >= 0) {
            int y = editorY + diagramY - scroll;
            graphics.m_280509_(editorX, y, editorX + editorWidth, y + 14, 0xFF333F4B);
            graphics.m_280509_(editorX, y + 15, editorX + editorWidth, y + 45, colorOf(validatedPreview.groundBlock()));
            graphics.m_280509_(editorX, y + 46, editorX + editorWidth, y + 59, 0xFF525355);
            graphics.m_280637_(editorX, y + 46, editorWidth, 13, 0xFF28292B);
            graphics.m_280614_(f_96547_, tr("surface_level", validatedPreview.surfaceY()), editorX + 4, y + 3, INK, false);
            graphics.m_280614_(f_96547_, tr("layers", validatedPreview.concreteLayers()), editorX + 4, y + 25, 0xFF101316, false);
            graphics.m_280614_(f_96547_, tr("foundation_level", validatedPreview.bedrockY()), editorX + 4, y + 48, INK, false);
        }
        // Text boxes get a framed backdrop, outlined in GOLD when m_93696_ is true. Editor widgets
        // receive a mouse position of -1000 while the pointer is outside the editor, so nothing
        // hidden by the clip reacts to hovering there.
        for (AbstractWidget widget : editorWidgets) {
            if (widget.f_93624_) {
                if (widget instanceof EditBox box) {
                    panel(graphics, box.m_252754_() - 3, box.m_252907_() - 4, box.m_5711_() + 6, 20, 0xFF151A1E);
                    if (box.m_93696_()) {
                        graphics.m_280637_(box.m_252754_() - 3, box.m_252907_() - 4, box.m_5711_() + 6, 20, GOLD);
                    }
                }
                widget.m_88315_(graphics, inEditor(mouseX, mouseY) ? mouseX : -1000,
                        inEditor(mouseX, mouseY) ? mouseY : -1000, delta);
            }
        }
        graphics.m_280618_();
        // The scrollbar appears only when content overflows. Thumb height is
        // visible²/contentHeight with a minimum of 10, e.g. 389*389/500 = 302, and at full scroll
        // 111 the thumb top sits (389-302) = 87 pixels below editorY.
        if (contentHeight > editorBottom - editorY) {
            int visible = editorBottom - editorY;
            int thumbHeight = Math.max(10, visible * visible / contentHeight);
            int thumbY = editorY + scroll * (visible - thumbHeight) / Math.max(1, contentHeight - visible);
            graphics.m_280509_(editorX + editorWidth + 5, editorY, editorX + editorWidth + 7, editorBottom, 0xFF13171B);
            graphics.m_280509_(editorX + editorWidth + 5, thumbY, editorX + editorWidth + 7, thumbY + thumbHeight, 0xFF929080);
        }
        drawPreviews(graphics);
        // When valid, the status line shows plot size and surface level from validatedPreview;
        // otherwise it shows the error in another color. Hovering that row while invalid shows the
        // error wrapped to at most 280 pixels.
        int statusY = top + bodyHeight - 40;
        Component status = error.equals(CommonComponents.f_237098_)
                ? tr("live_status", validatedPreview.plotBlocks(), validatedPreview.surfaceY()) : error;
        graphics.m_280056_(f_96547_, f_96547_.m_92834_(status.getString(), bodyWidth - 24), left + 12, statusY,
                error.equals(CommonComponents.f_237098_) ? MUTED : -22884, false);
        for (AbstractWidget widget : fixedWidgets) {
            widget.m_88315_(graphics, mouseX, mouseY, delta);
        }
        if (!error.equals(CommonComponents.f_237098_) && mouseY >= statusY && mouseY < statusY + 10) {
            graphics.m_280245_(f_96547_, f_96547_.m_92923_(error, Math.min(280, bodyWidth - 24)), mouseX, mouseY);
        }
    }

    /**
     * Places the single-plot and four-plot previews side by side when previewWidth is at least
     * 250, else stacked. With previewWidth 378 and 386 pixels available, size is min(182, 266) =
     * 182, and the 374-wide pair starts 2 pixels in. The stats start 24 pixels below the previews.
     */
    private void drawPreviews(GuiGraphics graphics) {
        int y = editorY + 3;
        int available = editorBottom - y;
        boolean sideBySide = previewWidth >= 250;
        int size = sideBySide
                ? Math.min((previewWidth - 14) / 2, available - 120)
                : Math.min(previewWidth - 8, (available - 145) / 2);
        size = Math.max(12, size);
        int totalWidth = sideBySide ? size * 2 + 10 : size;
        int x = previewX + (previewWidth - totalWidth) / 2;
        preview(graphics, single, x, y, size, 1);
        preview(graphics, four, sideBySide ? x + size + 10 : x, sideBySide ? y : y + size + 17, size, 2);
        int statsY = sideBySide ? y + size + 24 : y + size * 2 + 41;
        graphics.m_280614_(f_96547_, tr("preview_dimensions", validatedPreview.plotChunks(),
                validatedPreview.plotChunks(), validatedPreview.plotBlocks()), previewX + 3, statsY, INK, false);
        graphics.m_280614_(f_96547_, tr("layers", validatedPreview.concreteLayers()), previewX + 3, statsY + 14, MUTED, false);
        graphics.m_280614_(f_96547_, tr("effective_width", PlotLayout.effectiveRoadWidth(validatedPreview)),
                previewX + 3, statsY + 28, MUTED, false);
        graphics.m_280614_(f_96547_, tr("effective_curb", PlotLayout.effectiveBorderWidth(validatedPreview)),
                previewX + 3, statsY + 42, MUTED, false);
        // Two-column legend of three rows, 14 pixels apart. keys and blocks are parallel arrays in
        // MATERIAL_KEYS order, and each entry's text is cut to the column width minus its color
        // box.
        String[] keys = {"ground", "plot_edge_block", "road_block", "border_block", "line_block", "marker_block"};
        String[] blocks = {validatedPreview.groundBlock(), validatedPreview.plotEdgeBlock(),
                validatedPreview.roadBlock(), validatedPreview.borderBlock(),
                validatedPreview.lineBlock(), validatedPreview.markerBlock()};
        int gap = 8;
        int lane = (previewWidth - gap - 6) / 2;
        for (int index = 0; index < keys.length; index++) {
            int column = index % 2;
            int row = index / 2;
            int entryX = previewX + 3 + column * (lane + gap);
            int entryY = statsY + 58 + row * 14;
            graphics.m_280509_(entryX, entryY + 1, entryX + 10, entryY + 11, colorOf(blocks[index]));
            graphics.m_280637_(entryX, entryY + 1, 10, 10, 0xFFD4D9DC);
            String text = tr(keys[index]).getString() + " · " + blockName(blocks[index]).getString();
            graphics.m_280056_(f_96547_, f_96547_.m_92834_(text, Math.max(12, lane - 15)),
                    entryX + 14, entryY + 2, INK, false);
        }
    }

    /**
     * Draws one cached preview of validatedPreview at size pixels with plots set to 1 or 2. It
     * then centers a caption below, cut to size + 4.
     */
    private void preview(GuiGraphics graphics, PlotPreviewRenderer.Cached cache, int x, int y, int size, int plots) {
        cache.draw(graphics, validatedPreview, x, y, size, plots, grid);
        String caption = f_96547_.m_92834_(tr(plots == 1 ? "preview_single" : "preview_four").getString(), size + 4);
        graphics.m_280056_(f_96547_, caption, x + (size - f_96547_.m_92895_(caption)) / 2, y + size + 4, MUTED, false);
    }

    /**
     * Draws a one-pixel outer border, the fill, then one-pixel top and left inner edges inside the
     * given width and height.
     */
    private static void panel(GuiGraphics graphics, int x, int y, int width, int height, int fill) {
        graphics.m_280509_(x, y, x + width, y + height, 0xFF101316);
        graphics.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, fill);
        graphics.m_280509_(x + 1, y + 1, x + width - 1, y + 2, 0xFF485057);
        graphics.m_280509_(x + 1, y + 2, x + 2, y + height - 1, 0xFF3D444A);
    }

    /**
     * Fixed widgets keep absolute positions and never scroll. Edit widgets are first placed at
     * editorY + y, their y is recorded in contentY, and updateScroll moves them later.
     */
    private FlatButton fixed(Supplier<Component> message, int x, int y, int width, int height,
                             Runnable action, BooleanSupplier selected) {
        FlatButton button = m_142416_(new FlatButton(message, x, y, width, height, action, selected));
        fixedWidgets.add(button);
        return button;
    }

    private FlatButton edit(Supplier<Component> message, int x, int y, int width, int height,
                            Runnable action, BooleanSupplier selected) {
        FlatButton button = new FlatButton(message, x, editorY + y, width, height, action, selected);
        registerEditor(button, y);
        return button;
    }

    /**
     * Adding to m_142416_, editorWidgets and contentY together keeps the three consistent.
     * updateScroll and Tab handling unbox contentY.get for every editor widget, so none may be
     * missing.
     */
    private void registerEditor(AbstractWidget widget, int contentTop) {
        m_142416_(widget);
        editorWidgets.add(widget);
        contentY.put(widget, contentTop);
    }

    /**
     * A line of text positioned by content offset y. maxWidth cuts the drawn text, and heading
     * selects gold text with a trailing rule.
     */
    private record Label(Component text, int x, int y, int maxWidth, boolean heading) {
    }

    /**
     * The label and selected state are suppliers evaluated on every frame, so the button follows
     * screen state between rebuilds. swatch, preset and indicator select extra drawing, checked in
     * that order.
     */
    private final class FlatButton extends AbstractButton {
        private final Supplier<Component> text;
        private final Runnable action;
        private final BooleanSupplier selected;
        private int swatch;
        private IntSupplier indicator;
        private PlotSettings.RoadPreset preset;

        FlatButton(Supplier<Component> text, int x, int y, int width, int height,
                   Runnable action, BooleanSupplier selected) {
            // The constructor uses the supplier's first value, and m_93666_ receives a fresh value
            // during narration and drawing.
            super(x, y, width, height, text.get());
            this.text = text;
            this.action = action;
            this.selected = selected;
        }

        @Override
        public void m_5691_() {
            action.run();
        }

        @Override
        protected void m_168797_(NarrationElementOutput output) {
            m_93666_(text.get());
            m_168802_(output);
        }

        /**
         * The fill color goes by priority: f_93623_ false first, then selected, then hovered.
         * Selected buttons also get a gold left bar and a bottom line.
         */
        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
            Component label = text.get();
            m_93666_(label);
            boolean chosen = selected.getAsBoolean();
            boolean hovered = m_198029_();
            panel(graphics, m_252754_(), m_252907_(), f_93618_, f_93619_,
                    !f_93623_ ? 0xFF272C30 : chosen ? 0xFF555345 : hovered ? 0xFF474E53 : 0xFF343B40);
            if (chosen) {
                graphics.m_280509_(m_252754_() + 1, m_252907_() + 2, m_252754_() + 3, m_252907_() + f_93619_ - 2, GOLD);
                graphics.m_280509_(m_252754_() + 2, m_252907_() + f_93619_ - 2, m_252754_() + f_93618_ - 1,
                        m_252907_() + f_93619_ - 1, 0xFF9F8F67);
            }
            if (hovered && f_93623_) {
                graphics.m_280637_(m_252754_(), m_252907_(), f_93618_, f_93619_, 0xFFB4AC98);
            }
            // A nonzero swatch fills the button with that color and skips the text, so 0 means no
            // swatch. Selection is marked with an outline and a small corner mark.
            if (swatch != 0) {
                graphics.m_280509_(m_252754_() + 3, m_252907_() + 3, m_252754_() + f_93618_ - 3,
                        m_252907_() + f_93619_ - 3, swatch);
                if (chosen) {
                    graphics.m_280637_(m_252754_() + 1, m_252907_() + 1, f_93618_ - 2, f_93619_ - 2, INK);
                    graphics.m_280509_(m_252754_() + f_93618_ - 8, m_252907_() + 3, m_252754_() + f_93618_ - 3,
                            m_252907_() + 8, 0xFF161A1D);
                    graphics.m_280614_(f_96547_, Component.m_237113_("+"), m_252754_() + f_93618_ - 8,
                            m_252907_() + 2, INK, false);
                }
                return;
            }
            int textLeft = m_252754_() + 5;
            int available = f_93618_ - 10;
            // Preset cards draw the preset applied to the current draft at 3 chunks with no
            // markers, using a per-preset cache from thumbnails. The thumbnail is 24 pixels on
            // buttons at least 100 wide and 16 otherwise, capped at height - 8. A 156×32 card gets
            // min(24, 24) = 24, and its text starts 29 pixels further right.
            if (preset != null) {
                int thumbnail = Math.min(f_93618_ < 100 ? 16 : 24, f_93619_ - 8);
                PlotSettings value = draft.withRoadPreset(preset).withPlotChunks(3)
                        .withMarkerMode(PlotSettings.MarkerMode.NONE);
                thumbnails.computeIfAbsent(preset, ignored -> new PlotPreviewRenderer.Cached())
                        .draw(graphics, value, textLeft, m_252907_() + 4, thumbnail, 1, false);
                textLeft += thumbnail + 5;
                available -= thumbnail + 5;
            } else if (indicator != null) {
                graphics.m_280509_(textLeft, m_252907_() + 6, textLeft + 7, m_252907_() + f_93619_ - 6,
                        indicator.getAsInt());
                textLeft += 12;
                available -= 12;
            }
            // Text is centered only on plain buttons. When it had to be cut, the full label is set
            // as the tooltip.
            String shown = f_96547_.m_92834_(label.getString(), Math.max(1, available));
            int textX = preset == null && indicator == null
                    ? m_252754_() + (f_93618_ - f_96547_.m_92895_(shown)) / 2 : textLeft;
            graphics.m_280056_(f_96547_, shown, textX, m_252907_() + (f_93619_ - 8) / 2,
                    !f_93623_ ? 0xFF777D7F : chosen ? 0xFFF2E5C3 : INK, false);
            if (!shown.equals(label.getString())) {
                m_257544_(Tooltip.m_257550_(label));
            }
        }
    }

}
