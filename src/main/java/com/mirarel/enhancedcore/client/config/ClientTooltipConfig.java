/*
 * Keeps the client's per-item tooltip overrides for this mod's items, read from item_tooltips.json
 * in the config directory, and applies them as tooltips are built. reload parses and validates the
 * file, adds entries for registered items it lacks, writes the completed text back when needed,
 * and only then replaces the shared static config, file and error. save edits one entry through
 * the same validation, and onTooltip renders an entry's visible lines and merges them with the
 * existing tooltip according to its mode. original and builtIn collect tooltips with that merge
 * suppressed, one through a thread-local flag and the other by also emptying config for the call.
 */
package com.mirarel.enhancedcore.client.config;

import com.mirarel.enhancedcore.GTLEnhancedcore;
import com.mirarel.enhancedcore.common.config.EditableConfigFile;
import com.mirarel.enhancedcore.common.config.TooltipMarkup;
import com.mirarel.enhancedcore.common.config.TooltipOverrides;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "gtl_enhancedcore", value = Dist.CLIENT)
public final class ClientTooltipConfig {

    /**
     * Starts with no items, so onTooltip changes nothing until a reload succeeds; it is replaced
     * only by reload or save, after validation.
     */
    private static TooltipOverrides config = new TooltipOverrides(Map.of());

    /**
     * Null until the first successful reload, and save reloads while it is null.
     */
    private static EditableConfigFile file;

    /**
     * Empty means the last reload succeeded; initialize stores a failure message here, and save
     * forces a fresh reload while it is non-empty.
     */
    private static String error = "";

    // Set while collecting an item's unmodified tooltip so onTooltip leaves it untouched.
    private static final ThreadLocal<Boolean> ORIGINAL = ThreadLocal.withInitial(() -> false);

    private ClientTooltipConfig() {
    }

    /**
     * Sorted ids of every registered item in the gtl_enhancedcore namespace; reload passes them to
     * include so that newly added items get entries.
     */
    public static List<String> itemIds() {
        return ForgeRegistries.ITEMS.getKeys().stream()
                .filter(id -> id.m_135827_().equals("gtl_enhancedcore"))
                .map(Object::toString).sorted().toList();
    }

    public static TooltipOverrides.Entry entry(String item) {
        return config.entry(item);
    }

    public static String error() {
        return error;
    }

    /**
     * Every step that can throw runs before any static field is assigned, so a bad or unreadable
     * file leaves the previous config, file and error unchanged.
     */
    public static void reload() throws IOException {
        EditableConfigFile candidate = new EditableConfigFile(
                FMLPaths.CONFIGDIR.get().resolve("GTL-Enhancedcore/item_tooltips.json"));
        // A missing file is treated as an empty override set.
        TooltipOverrides parsed = candidate.exists()
                ? TooltipOverrides.parse(candidate.text()) : new TooltipOverrides(Map.of());
        validate(parsed);
        TooltipOverrides complete = parsed.include(itemIds());
        // Rewrites only when the file was absent or include added keys; for example, a file
        // listing 3 items while 4 are registered gives differing key sets and is rewritten with
        // all 4, while a complete file keeps its text.
        if (!candidate.exists() || !parsed.items().keySet().equals(complete.items().keySet())) {
            candidate.save(complete.serialize());
        }
        config = complete;
        file = candidate;
        // The error is cleared only after the whole reload has succeeded.
        error = "";
    }

    /**
     * Catches the failure so client setup continues and the earlier tooltips stay in use; the
     * message falls back to the exception class name when getMessage is null.
     */
    public static void initialize() {
        try {
            reload();
        } catch (IOException | RuntimeException exception) {
            error = exception.getMessage() == null
                    ? exception.getClass().getSimpleName() : exception.getMessage();
            GTLEnhancedcore.LOGGER.error("Cannot load item_tooltips.json; retaining last valid tooltips",
                    exception);
        }
    }

    public static void save(String item, TooltipOverrides.Entry entry) throws IOException {
        // Starts from a clean reload when there is no file yet or the last load failed; if that
        // reload throws, save throws and nothing changes.
        if (file == null || !error.isEmpty()) {
            reload();
        }
        // Round-trips through serialize and parse so the stored config matches exactly what is
        // written, and parse errors surface before anything is saved.
        TooltipOverrides updated = TooltipOverrides.parse(config.with(item, entry).serialize());
        validate(updated);
        // Writing comes before assigning config, so a failed write leaves the in-memory overrides
        // as they were.
        file.save(updated.serialize());
        config = updated;
    }

    /**
     * Throws on the first line whose component JSON the serializer turns into null, rejecting the
     * whole candidate.
     */
    private static void validate(TooltipOverrides candidate) {
        for (TooltipOverrides.Entry value : candidate.items().values()) {
            for (TooltipOverrides.Line line : value.lines()) {
                if (Component.Serializer.m_130691_(line.component()) == null) {
                    throw new IllegalArgumentException("Invalid component");
                }
            }
        }
    }

    /**
     * Restores the previous flag rather than setting false, so nested use from builtIn leaves the
     * outer value intact; the finally block stops a throwing tooltip builder from leaving
     * overrides disabled for later tooltips.
     */
    public static List<Component> original(ItemStack stack) {
        boolean previous = ORIGINAL.get();
        ORIGINAL.set(true);
        try {
            return stack.m_41651_(Minecraft.m_91087_().f_91074_, TooltipFlag.Default.f_256752_);
        } finally {
            ORIGINAL.set(previous);
        }
    }

    /**
     * True when the component tree contains any of three fixed translation keys anywhere,
     * including inside arguments and siblings.
     */
    public static boolean isAnimated(Component component) {
        return containsTranslatable(component, "tooltip.gtl_enhancedcore.iv_cross_recipe_toggle")
                || containsTranslatable(component,
                "tooltip.gtl_enhancedcore.star_core_stripper.cross_recipe")
                || containsTranslatable(component, "tooltip.gtl_enhancedcore.credit_modified");
    }

    /**
     * Depth-first search: the translation key itself, then components passed as translation
     * arguments, then siblings; other content types are searched only through their siblings.
     */
    private static boolean containsTranslatable(Component component, String key) {
        if (component.m_214077_() instanceof TranslatableContents translatable) {
            if (translatable.m_237508_().equals(key)) {
                return true;
            }
            for (Object argument : translatable.m_237523_()) {
                if (argument instanceof Component nested && containsTranslatable(nested, key)) {
                    return true;
                }
            }
        }
        return component.m_7360_().stream().anyMatch(sibling -> containsTranslatable(sibling, key));
    }

    /**
     * Unregistered items skip the swap; otherwise config is emptied while original runs, so any
     * code reading entries during tooltip building finds none, and finally restores the saved set
     * even if building throws.
     */
    public static List<Component> builtIn(ItemStack stack) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (id == null) {
            return original(stack);
        }
        TooltipOverrides saved = config;
        config = new TooltipOverrides(Map.of());
        try {
            return original(stack);
        } finally {
            config = saved;
        }
    }

    /**
     * Drops lines hidden in the current expanded state and lines whose JSON no longer parses, then
     * applies markup and rainbow styling to the rest.
     */
    public static List<Component> render(TooltipOverrides.Entry entry, boolean expanded) {
        java.util.ArrayList<Component> result = new java.util.ArrayList<>();
        for (TooltipOverrides.Line line : entry.lines()) {
            if (!line.visible(expanded)) {
                continue;
            }
            Component component = Component.Serializer.m_130691_(line.component());
            if (component != null) {
                result.add(styledText(component, line.rainbow()));
            }
        }
        return result;
    }

    /**
     * Visits each styled text piece, splits it into markup spans and appends them; rainbow spans
     * are emitted one code point at a time with a hue from a 6-second clock phase plus 0.035 per
     * character. For example, 1500 ms into the cycle gives phase 0.25, and the third character
     * (index 2) gets hue (0.25 + 0.07) % 1 = 0.32.
     */
    private static Component styledText(Component input, boolean defaultRainbow) {
        MutableComponent output = Component.m_237119_();
        // Single-element array so the lambda can advance it; plain spans advance it too, keeping
        // the gradient continuous across the whole line.
        int[] index = {0};
        float phase = System.currentTimeMillis() % 6000L / 6000.0F;
        input.m_7451_((style, text) -> {
            for (TooltipMarkup.Span span : TooltipMarkup.parse(text)) {
                Style local = spanStyle(style, span);
                if (span.isRainbow(defaultRainbow)) {
                    span.text().codePoints().forEach(point -> {
                        int color = Mth.m_14169_((phase + index[0]++ * 0.035F) % 1.0F, 0.75F, 1.0F);
                        output.m_7220_(Component.m_237113_(new String(Character.toChars(point)))
                                .m_6270_(local.m_178520_(color)));
                    });
                } else {
                    output.m_7220_(Component.m_237113_(span.text()).m_6270_(local));
                    index[0] += span.text().codePointCount(0, span.text().length());
                }
            }
            // Returning empty makes the visit continue through every piece.
            return java.util.Optional.empty();
        }, Style.f_131099_);
        return output;
    }

    /**
     * Layers the span's colour, font and known style flags over the inherited style; unrecognised
     * style keys are ignored, and a font string that is not a valid resource location throws.
     */
    private static Style spanStyle(Style inherited, TooltipMarkup.Span span) {
        Style style = inherited;
        if (span.color() != null) {
            style = style.m_178520_(span.color());
        }
        if (span.font() != null) {
            style = style.m_131150_(new ResourceLocation(span.font()));
        }
        for (java.util.Map.Entry<String, Boolean> entry : span.styles().entrySet()) {
            style = switch (entry.getKey()) {
                case "bold" -> style.m_131136_(entry.getValue());
                case "italic" -> style.m_131155_(entry.getValue());
                case "underlined" -> style.m_131162_(entry.getValue());
                case "strikethrough" -> style.m_178522_(entry.getValue());
                case "obfuscated" -> style.m_178524_(entry.getValue());
                default -> style;
            };
        }
        return style;
    }

    /**
     * Lowest priority lets it run after other listeners have added their lines. It skips while
     * ORIGINAL is set, for items outside this mod's namespace and for entries in DEFAULT mode.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onTooltip(ItemTooltipEvent event) {
        if (ORIGINAL.get()) {
            return;
        }
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(event.getItemStack().m_41720_());
        if (id == null || !id.m_135827_().equals("gtl_enhancedcore")) {
            return;
        }
        TooltipOverrides.Entry entry = config.entry(id.toString());
        if (entry.mode() == TooltipOverrides.Mode.DEFAULT) {
            return;
        }
        List<Component> lines = event.getToolTip();
        List<Component> replacement = TooltipOverrides.compose(
                lines, render(entry, Screen.m_96638_()), entry.mode());
        // The replacement is built before clearing because compose reads the current lines; the
        // event's own list is then refilled in place.
        lines.clear();
        lines.addAll(replacement);
    }
}
