/*
 * Turns square-bracket tooltip markup, mixed with legacy § codes, into a list of spans, each
 * carrying one formatting state, and can also report which formatting is in effect at any cursor
 * position. Both parse and formatAt read the input from left to right. They recognise the same
 * three kinds of token: a "[[" escape, a bracket tag of at most 255 characters, and a § code. Each
 * token is applied to a mutable State that holds colour, rainbow, font and style flags. A null
 * field means the markup never set that value. Formatting.restore writes a state back out as tags,
 * and palette and styleTag let callers build tags that parse reads back.
 */
package com.mirarel.enhancedcore.common.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Parser for the square-bracket text markup written in editable tooltip files,
 * including legacy § formatting codes.
 */
public final class TooltipMarkup {
    /** Maximum distance from an opening bracket to its closing bracket for a tag. */
    private static final int MAX_TAG_DISTANCE = 256;
    /** Longest font value that fits in a 255-character tag after the font prefix. */
    public static final int INLINE_FONT_LIMIT = 255 - "字体=".length();

    /**
     * The id and the tag both resolve to rgb through COLORS, so "[red]" and "[红色]" set the same
     * colour.
     */
    public record ColorPreset(String id, String tag, int rgb) {}

    /** Order follows the legacy formatting codes 0-f. */
    private static final List<ColorPreset> PALETTE = List.of(
            new ColorPreset("black", "黑色", 0x000000),
            new ColorPreset("dark_blue", "深蓝", 0x0000AA),
            new ColorPreset("dark_green", "深绿", 0x00AA00),
            new ColorPreset("dark_aqua", "深青", 0x00AAAA),
            new ColorPreset("dark_red", "深红", 0xAA0000),
            new ColorPreset("dark_purple", "深紫", 0xAA00AA),
            new ColorPreset("gold", "金色", 0xFFAA00),
            new ColorPreset("gray", "灰色", 0xAAAAAA),
            new ColorPreset("dark_gray", "深灰", 0x555555),
            new ColorPreset("blue", "蓝色", 0x5555FF),
            new ColorPreset("green", "绿色", 0x55FF55),
            new ColorPreset("aqua", "青色", 0x55FFFF),
            new ColorPreset("red", "红色", 0xFF5555),
            new ColorPreset("light_purple", "浅紫", 0xFF55FF),
            new ColorPreset("yellow", "黄色", 0xFFFF55),
            new ColorPreset("white", "白色", 0xFFFFFF));

    /**
     * colors() reads PALETTE, so this field has to stay declared after PALETTE or static
     * initialisation would see it as null.
     */
    private static final Map<String, Integer> COLORS = colors();
    /**
     * Maps in the opposite direction to STYLES, from a canonical key to the one bracket word that
     * styleTag and restore write.
     */
    private static final Map<String, String> STYLE_TAGS = Map.of(
            "bold", "粗体",
            "italic", "斜体",
            "underlined", "下划线",
            "strikethrough", "删除线",
            "obfuscated", "随机字符");

    /** Style keys, in the order restore() writes them. */
    public static final List<String> STYLE_KEYS = List.of(
            "bold", "italic", "underlined", "strikethrough", "obfuscated");

    /**
     * Lists every accepted spelling, including the extra alias 加粗, and maps it to its canonical
     * key. Lookups happen after trimming and lowercasing, with any leading "/" already removed.
     */
    private static final Map<String, String> STYLES = Map.ofEntries(
            Map.entry("粗体", "bold"), Map.entry("加粗", "bold"), Map.entry("bold", "bold"),
            Map.entry("斜体", "italic"), Map.entry("italic", "italic"),
            Map.entry("下划线", "underlined"), Map.entry("underlined", "underlined"),
            Map.entry("删除线", "strikethrough"), Map.entry("strikethrough", "strikethrough"),
            Map.entry("随机字符", "obfuscated"), Map.entry("obfuscated", "obfuscated"));

    /** Text sharing one formatting state. */
    public record Span(String text, Integer color, Boolean rainbow, String font, Map<String, Boolean> styles) {
        /**
         * emit and State.formatting pass State's live HashMap, so this copy is what keeps a span
         * from changing when later tags are applied.
         */
        public Span {
            styles = Map.copyOf(styles);
        }

        /**
         * A null rainbow means no tag chose a value, so the caller's fallback decides.
         */
        public boolean isRainbow(boolean fallback) {
            return rainbow == null ? fallback : rainbow;
        }
    }

    /** Formatting state at a position in the markup. */
    public record Formatting(Integer color, Boolean rainbow, String font, Map<String, Boolean> styles) {
        /**
         * Copies for the same reason as Span, because State.formatting hands over its live map.
         */
        public Formatting {
            styles = Map.copyOf(styles);
        }

        /**
         * A missing key means no tag touched that style. A stored false comes from an explicit
         * closing tag or from a legacy colour code.
         */
        public boolean style(String key, boolean fallback) {
            return styles.getOrDefault(key, fallback);
        }

        /** Tags that recreate this state starting from a reset. */
        public String restore() {
            // Starts with a reset so the result does not depend on the state before it. For
            // example, colour 0xFFAA00 with bold true gives "[重置][#FFAA00][粗体]".
            StringBuilder tags = new StringBuilder("[重置]");
            if (color != null) tags.append('[').append(hex(color)).append(']');
            // A colour tag already turns rainbow off when it is applied, so an explicit
            // rainbow-off tag is written only when no colour tag is written.
            if (Boolean.TRUE.equals(rainbow)) tags.append("[动态彩虹]");
            else if (Boolean.FALSE.equals(rainbow) && color == null) tags.append("[关闭彩虹]");
            if (font != null) tags.append("[字体=").append(font).append(']');
            // Walks STYLE_KEYS rather than the map so the output order is fixed. Entries set to
            // false become closing tags, which keeps an explicit "off" after the round trip.
            for (String key : STYLE_KEYS) {
                if (styles.containsKey(key)) tags.append(styleTag(key, styles.get(key)));
            }
            return tags.toString();
        }
    }

    /**
     * The parser's mutable working state. State.copy lets a tag be tried without touching the
     * state that the pending text still belongs to.
     */
    private static final class State {
        Integer color;
        Boolean rainbow;
        String font;
        final Map<String, Boolean> styles = new HashMap<>();

        /**
         * parse applies each tag to this copy so that text gathered before the tag can still be
         * emitted with the old state.
         */
        State copy() {
            State next = new State();
            next.color = color;
            next.rainbow = rainbow;
            next.font = font;
            next.styles.putAll(styles);
            return next;
        }

        Formatting formatting() {
            return new Formatting(color, rainbow, font, styles);
        }
    }

    private TooltipMarkup() {}

    public static List<ColorPreset> palette() {
        return PALETTE;
    }

    /**
     * Hex is matched after lowercasing, so "#FFAA00" gives 0xFFAA00. Otherwise the name is looked
     * up by id or by tag, and an unknown name returns null.
     */
    public static Integer color(String value) {
        String name = value.trim().toLowerCase(Locale.ROOT);
        if (name.matches("#[0-9a-f]{6}")) return Integer.parseInt(name.substring(1), 16);
        return COLORS.get(name);
    }

    /**
     * Masks to 24 bits, so -1 gives "#FFFFFF". The uppercase digits still parse, because color
     * lowercases its input.
     */
    public static String hex(int rgb) {
        return String.format(Locale.ROOT, "#%06X", rgb & 0xFFFFFF);
    }

    /**
     * Takes a canonical key such as "bold", not a bracket word. For example, styleTag("bold",
     * false) gives "[/粗体]".
     */
    public static String styleTag(String key, boolean enabled) {
        String tag = STYLE_TAGS.get(key);
        if (tag == null) throw new IllegalArgumentException("Unknown text style: " + key);
        return "[" + (enabled ? "" : "/") + tag + "]";
    }

    /**
     * Collects plain characters in text and flushes them as a span whenever a recognised tag or §
     * code changes the state. Only successful tags split the text.
     */
    public static List<Span> parse(String input) {
        ArrayList<Span> output = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        State state = new State();
        for (int i = 0; i < input.length(); ) {
            char c = input.charAt(i);
            // "[[" is the only escape. A lone "]" is already plain text, so closing brackets need
            // no escaping.
            if (c == '[' && i + 1 < input.length() && input.charAt(i + 1) == '[') {
                text.append('[');
                i += 2;
                continue;
            }
            if (c == '[') {
                int end = input.indexOf(']', i + 1);
                // indexOf returns -1 when no "]" follows, and end > i rejects that case.
                if (end > i && end - i <= MAX_TAG_DISTANCE) {
                    State next = state.copy();
                    // When apply returns false, the whole bracket, such as "[hello]", is copied
                    // verbatim and skipped, so any § code inside it is not interpreted.
                    if (apply(next, input.substring(i + 1, end))) {
                        // The text is flushed with the old state before the new one is installed,
                        // so the tag's effect starts after it.
                        emit(output, text, state);
                        state = next;
                        i = end + 1;
                        continue;
                    }
                    text.append(input, i, end + 1);
                    i = end + 1;
                    continue;
                }
            }

            // An unclosed or too-long "[" also reaches this point; legacy returns null for it
            // because it is not "§", so it falls through as text.
            Token legacy = legacy(input, i);
            if (legacy != null) {
                emit(output, text, state);
                // Every token that legacy returns carries a tag that apply recognises, so no copy
                // or check is needed here.
                apply(state, legacy);
                i += legacy.length();
                continue;
            }
            text.append(c);
            i++;
        }
        // Flushes the trailing text. Empty input, or input made only of tags, gives an empty list.
        emit(output, text, state);
        return List.copyOf(output);
    }

    /** Formatting in effect at {@code position}; tags that do not end before it are ignored. */
    public static Formatting formatAt(String input, int position) {
        // position may equal input.length(), which means the end of the text.
        Objects.checkIndex(position, input.length() + 1);
        State state = new State();
        for (int i = 0; i < position; ) {
            Token token = token(input, i);
            if (token == null) {
                i++;
            } else if (i + token.length() > position) {
                // A token that would end after position is ignored and the scan stops, since parse
                // never applies anything inside a token. For "ab[red]" at position 5 the tag ends
                // at 7, so the default state is returned.
                break;
            } else {
                // Literal tokens, "[[" and unrecognised brackets, are skipped whole so that
                // nothing inside them is applied, which matches how parse treats them.
                if (!token.field().equals("literal")) apply(state, token);
                i += token.length();
            }
        }
        return state.formatting();
    }

    /**
     * length is the number of input characters consumed, tag is the text passed to apply, field
     * names the attribute it changes (or "literal"), and legacyColor marks § colours that also
     * clear styles.
     */
    record Token(int length, String tag, String field, boolean legacyColor) {}

    /**
     * Returns null when the character at offset starts no token, so formatAt moves on one
     * character.
     */
    static Token token(String input, int offset) {
        if (input.charAt(offset) == '[') {
            if (offset + 1 < input.length() && input.charAt(offset + 1) == '[') {
                return new Token(2, "", "literal", false);
            }
            int end = input.indexOf(']', offset + 1);
            if (end > offset && end - offset <= MAX_TAG_DISTANCE) {
                String tag = input.substring(offset + 1, end);
                String field = field(tag);
                // A bracket that field does not recognise is still consumed whole, but as a
                // "literal".
                return new Token(end - offset + 1, tag, field == null ? "literal" : field, false);
            }
        }
        return legacy(input, offset);
    }

    /** Recognises legacy § codes, including the §x§R§R§G§G§B§B hex form. */
    private static Token legacy(String input, int offset) {
        // A trailing "§" with nothing after it starts no token.
        if (input.charAt(offset) != '§' || offset + 1 >= input.length()) return null;
        char code = Character.toLowerCase(input.charAt(offset + 1));
        // The index follows PALETTE order, so "§c" gives 12, which is "red", and "§A" is
        // lowercased to 10, which is "green".
        int color = "0123456789abcdef".indexOf(code);
        if (color >= 0) return new Token(2, PALETTE.get(color).id(), "color", true);
        String key = switch (code) {
            case 'k' -> "obfuscated";
            case 'l' -> "bold";
            case 'm' -> "strikethrough";
            case 'n' -> "underlined";
            case 'o' -> "italic";
            case 'r' -> "reset";
            default -> null;
        };
        if (key != null) {
            // A reset is classed as "all" because it clears every attribute.
            return new Token(2, key, key.equals("reset") ? "all" : key, false);
        }
        // The hex form needs 14 characters: "§x" followed by six "§"-digit pairs. Anything
        // shorter, or any pair without "§" or a hex digit, gives null.
        if (code != 'x' || offset + 14 > input.length()) return null;
        StringBuilder hex = new StringBuilder("#");
        for (int i = offset + 2; i < offset + 14; i += 2) {
            if (input.charAt(i) != '§' || Character.digit(input.charAt(i + 1), 16) < 0) return null;
            hex.append(input.charAt(i + 1));
        }
        // "§x§f§f§0§0§0§0" becomes the tag "#ff0000", which color then accepts.
        return new Token(14, hex.toString(), "color", true);
    }

    /**
     * A legacy colour sets every style to false rather than removing it, so "§lA§cB" gives a bold
     * A and a B that is explicitly not bold.
     */
    private static void apply(State state, Token token) {
        apply(state, token.tag());
        if (token.legacyColor()) {
            for (String key : STYLE_KEYS) state.styles.put(key, false);
        }
    }

    /**
     * Sorts a bracket body into the attribute it would change, using the same words as apply.
     * formatAt relies on this to tell tags from literal text.
     */
    private static String field(String raw) {
        String tag = raw.trim().toLowerCase(Locale.ROOT);
        // Rainbow on, off and inherit count as "color", because they change the same part of the
        // state as a colour tag.
        if (color(tag) != null || Set.of("动态彩虹", "彩虹", "rainbow", "关闭彩虹",
                "/rainbow", "/动态彩虹", "默认颜色", "inherit_color").contains(tag)) return "color";
        if (tag.equals("重置") || tag.equals("reset")) return "all";
        // The "/" of a closing tag is stripped before lookup, so "[/粗体]" is classed as "bold".
        String style = STYLES.get(tag.startsWith("/") ? tag.substring(1) : tag);
        if (style != null) return style;
        if (tag.equals("默认字体") || tag.equals("inherit_font")) return "font";
        // The prefix is compared lowercased, but the font value is taken from raw in its original
        // case and must be a lowercase namespace:path. "FONT=a:b" passes; "font=A:b" does not.
        if ((tag.startsWith("字体=") || tag.startsWith("font="))
                && raw.substring(raw.indexOf('=') + 1).trim().matches("[a-z0-9_.-]+:[a-z0-9_./-]+")) {
            return "font";
        }
        return null;
    }

    /**
     * Skips empty text, so tags that follow one another produce no empty spans.
     */
    private static void emit(List<Span> output, StringBuilder text, State state) {
        if (text.isEmpty()) return;
        output.add(new Span(text.toString(), state.color, state.rainbow, state.font, state.styles));
        text.setLength(0);
    }

    /**
     * Returns true only when the tag is recognised, and it changes state only on those paths.
     * parse therefore discards the copy on false.
     */
    private static boolean apply(State state, String raw) {
        String tag = raw.trim().toLowerCase(Locale.ROOT);
        Integer color = color(tag);
        if (color != null) {
            state.color = color;
            // An explicit colour always turns rainbow off, so a later colour overrides an earlier
            // "[rainbow]".
            state.rainbow = false;
            return true;
        }
        if (tag.equals("动态彩虹") || tag.equals("彩虹") || tag.equals("rainbow")) {
            state.rainbow = true;
            return true;
        }
        if (tag.equals("关闭彩虹") || tag.equals("/rainbow") || tag.equals("/动态彩虹")) {
            state.rainbow = false;
            return true;
        }
        if (tag.equals("默认颜色") || tag.equals("inherit_color")) {
            // Inheriting sets both fields to null, meaning unset, rather than to false.
            state.color = null;
            state.rainbow = null;
            return true;
        }
        if (tag.equals("默认字体") || tag.equals("inherit_font")) {
            state.font = null;
            return true;
        }
        if (tag.equals("重置") || tag.equals("reset")) {
            state.color = null;
            state.rainbow = null;
            state.font = null;
            state.styles.clear();
            return true;
        }
        // A "/" prefix disables the style. false is stored rather than removing the key, so it
        // overrides the fallback passed to style() or isRainbow.
        boolean enabled = !tag.startsWith("/");
        String style = STYLES.get(enabled ? tag : tag.substring(1));
        if (style != null) {
            state.styles.put(style, enabled);
            return true;
        }
        if (tag.startsWith("字体=") || tag.startsWith("font=")) {
            // Only the text after the first "=" is trimmed and checked; the value keeps its
            // original case.
            String font = raw.substring(raw.indexOf('=') + 1).trim();
            if (font.matches("[a-z0-9_.-]+:[a-z0-9_./-]+")) {
                state.font = font;
                return true;
            }
        }
        return false;
    }

    /**
     * Each preset is added under both its id and its tag, and the result is copied into an
     * immutable map.
     */
    private static Map<String, Integer> colors() {
        HashMap<String, Integer> result = new HashMap<>();
        for (ColorPreset color : PALETTE) {
            result.put(color.id(), color.rgb());
            result.put(color.tag(), color.rgb());
        }
        return Map.copyOf(result);
    }
}
