// Stand-in for Minecraft's MutableComponent: only the members this mod uses.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.UnaryOperator;

import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    public MutableComponent(ComponentContents contents) {
        this.contents = contents;
    }

    @Override public ComponentContents m_214077_() { return contents; }
    @Override public List<Component> m_7360_() { return siblings; }
    @Override public Style m_7383_() { return style; }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130946_(String text) {
        return m_7220_(Component.m_237113_(text));
    }

    public MutableComponent m_6270_(Style value) {
        style = value;
        return this;
    }

    /** withStyle(ChatFormatting): only colours are used here. */
    public MutableComponent m_130940_(net.minecraft.ChatFormatting format) {
        return format.m_126665_() == null ? this : m_6270_(style.m_178520_(format.m_126665_()));
    }

    public MutableComponent m_130938_(UnaryOperator<Style> change) {
        return m_6270_(change.apply(style));
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(contents).m_6270_(style);
        copy.siblings.addAll(siblings);
        return copy;
    }

    /** Own text (a translatable stands for its key) with the style over the parent's, then the siblings. */
    @Override
    public <T> Optional<T> m_7451_(StyledContentConsumer<T> consumer, Style parent) {
        Style own = style.m_131146_(parent);
        // A translatable gives its bare key and drops its arguments, where Minecraft looks the key
        // up in the loaded language and fills the arguments in.
        String text = contents instanceof LiteralContents literal ? literal.text()
                : contents instanceof TranslatableContents translatable ? translatable.m_237508_() : "";
        // Empty text is skipped here, while Minecraft still passes a literal's empty text to the
        // consumer.
        if (!text.isEmpty()) {
            Optional<T> result = consumer.m_7164_(own, text);
            if (result.isPresent()) return result;
        }
        for (Component sibling : siblings) {
            Optional<T> result = sibling.m_7451_(consumer, own);
            if (result.isPresent()) return result;
        }
        return Optional.empty();
    }
}
