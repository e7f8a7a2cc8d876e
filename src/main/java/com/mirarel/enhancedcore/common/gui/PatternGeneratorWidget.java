/*
 * The pattern generator's UI, 310 by 240, editing the settings in the held stack. The query field
 * runs PatternGeneratorNameSearch on the client, where display names are known, and sends the
 * query with the matched item and fluid ids to the server, which stores them in the stack. The
 * arm button sets transferArmed on the server, so the next use on a block starts a transfer. A
 * label shows how many items and fluids the query matched.
 */
package com.mirarel.enhancedcore.common.gui;

import com.lowdragmc.lowdraglib.gui.factory.HeldItemUIFactory;
import com.lowdragmc.lowdraglib.gui.texture.TextTexture;
import com.lowdragmc.lowdraglib.gui.widget.ButtonWidget;
import com.lowdragmc.lowdraglib.gui.widget.LabelWidget;
import com.lowdragmc.lowdraglib.gui.widget.TextFieldWidget;
import com.lowdragmc.lowdraglib.gui.widget.WidgetGroup;
import com.mirarel.enhancedcore.client.PatternGeneratorNameSearch;
import com.mirarel.enhancedcore.common.item.PatternGeneratorSettings;

import java.util.BitSet;

import net.minecraft.network.FriendlyByteBuf;

public class PatternGeneratorWidget extends WidgetGroup {
    private static final int SEARCH = 0;
    private static final int MAX_QUERY = 32767;

    private final HeldItemUIFactory.HeldItemHolder holder;

    public PatternGeneratorWidget(HeldItemUIFactory.HeldItemHolder holder) {
        super(0, 0, 310, 240);
        this.holder = holder;
        addWidget(new LabelWidget(8, 8, "gtl_enhancedcore.pattern_generator.title"));
        addWidget(new TextFieldWidget(8, 22, 294, 14, () -> settings().query, this::search));
        addWidget(new LabelWidget(8, 42, () -> settings().items.cardinality() + " / " + settings().fluids.cardinality()));
        addWidget(new ButtonWidget(8, 216, 294, 16, new TextTexture("gtl_enhancedcore.pattern_generator.arm"), click -> arm()));
    }

    private void search(String query) {
        if (!isRemote()) return;
        var matches = PatternGeneratorNameSearch.find(query);
        writeClientAction(SEARCH, buffer -> {
            buffer.m_130072_(query, MAX_QUERY);
            buffer.m_130087_(matches.items().toByteArray());
            buffer.m_130087_(matches.fluids().toByteArray());
        });
    }

    private void arm() {
        if (isRemote()) return;
        PatternGeneratorSettings settings = settings();
        settings.transferArmed = true;
        save(settings);
    }

    @Override
    public void handleClientAction(int id, FriendlyByteBuf buffer) {
        if (id != SEARCH) return;
        PatternGeneratorSettings settings = settings();
        settings.query = buffer.m_130136_(MAX_QUERY);
        settings.items = BitSet.valueOf(buffer.m_130101_(Integer.MAX_VALUE));
        settings.fluids = BitSet.valueOf(buffer.m_130101_(Integer.MAX_VALUE));
        save(settings);
    }

    /** The settings are read from the held stack each time, so the stack stays their only copy. */
    private PatternGeneratorSettings settings() {
        return PatternGeneratorSettings.load(holder.getHeld());
    }

    private void save(PatternGeneratorSettings settings) {
        holder.getHeld().m_41784_().m_128365_("GTLPatternSettings", settings.write());
    }
}
