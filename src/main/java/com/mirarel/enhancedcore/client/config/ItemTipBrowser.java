/*
 * Lists the item ids known to ClientTooltipConfig, filtered by a search query and split into
 * pages; each row opens ItemTipScreen for its id. The query and page live in fields, and m_7856_
 * builds the search box, rows and pager controls from them each time it runs.
 */
package com.mirarel.enhancedcore.client.config;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

final class ItemTipBrowser extends ConfigPage {
    private String query = "";
    private int page;
    private EditBox search;

    ItemTipBrowser(Screen parent) { super(parent, "tips"); }

    private List<String> matches() {
        // Matching ignores case and checks both the id and the item's display name. An empty query
        // matches every id, because contains("") is true.
        String find = query.toLowerCase(Locale.ROOT);
        return ClientTooltipConfig.itemIds().stream()
                .filter(id -> id.contains(find) || ForgeRegistries.ITEMS
                        .getValue(new ResourceLocation(id)).m_41466_().getString()
                        .toLowerCase(Locale.ROOT).contains(find)).toList();
    }

    @Override protected void m_7856_() {
        super.m_7856_();
        search = field("search", query, left, 31, bodyWidth, 200);
        search.m_257771_(tr("search"));
        // A new query always returns to the first page before m_232761_ is called.
        search.m_94151_(value -> { query = value; page = 0; m_232761_(); m_7522_(search); search.m_94196_(query.length()); });
        List<String> items = matches();
        // Fits as many 24-pixel rows as the height allows after 128 pixels of other controls: a
        // height of 320 gives 192 / 24 = 8 rows, and never fewer than 1.
        int rows = Math.max(1, (f_96544_ - 128) / 24);
        // Ceiling division: 17 items at 8 rows gives 3 pages, and 0 items still gives 1 page.
        int pages = Math.max(1, (items.size() + rows - 1) / rows);
        // Pulls the page back when the list has shrunk, so it never points past the last page.
        page = Math.min(page, pages - 1);
        for (int i = page * rows; i < Math.min(items.size(), (page + 1) * rows); i++) {
            String id = items.get(i);
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
            MutableComponent label = Component.m_237119_().m_7220_(item.m_41466_()).m_130946_(" · " + id);
            // i % rows is the row within the current page: with 8 rows, item 9 sits in row 1, at y
            // = 83.
            button(label, left, 59 + i % rows * 24, bodyWidth,
                    () -> f_96541_.m_91152_(new ItemTipScreen(this, id))).m_257544_(Tooltip.m_257550_(label));
        }
        button(Component.m_237113_("<"), left, f_96544_ - 65, 36, () -> { page = Math.max(0, page - 1); m_232761_(); });
        // The middle button only shows the one-based page number; its action does nothing and its
        // f_93623_ is set false.
        button(tr("page", page + 1, pages), left + 42, f_96544_ - 65, bodyWidth - 84, () -> {}).f_93623_ = false;
        button(Component.m_237113_(">"), left + bodyWidth - 36, f_96544_ - 65, 36,
                () -> { page = Math.min(pages - 1, page + 1); m_232761_(); });
        button("back", left, f_96544_ - 27, bodyWidth, this::m_7379_);
        if (!ClientTooltipConfig.error().isEmpty())
            status = tr("error", ClientTooltipConfig.error());
    }
    @Override public void m_86600_() { search.m_94120_(); }
}
