/*
 * Turns a search query into two bit sets of numeric registry ids, one for items and one for
 * fluids, whose lowercase display names contain the query's keywords. Keyword splitting and
 * matching are delegated to PatternGeneratorFilter. The display names are cached in static fields
 * and rebuilt only when the cache is empty or the client language changes. Each match is then
 * resolved back to its current numeric id.
 */
package com.mirarel.enhancedcore.client;

import com.mirarel.enhancedcore.common.item.PatternGeneratorFilter;
import com.lowdragmc.lowdraglib.side.fluid.FluidStack;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluids;

public final class PatternGeneratorNameSearch {

    /**
     * Bits are set at the numeric registry ids of matching entries, so a query with no keywords
     * returns two empty sets.
     */
    public record Matches(BitSet items, BitSet fluids) {
    }

    private record Name(ResourceLocation id, boolean fluid, String text) {
    }

    /**
     * An empty list means the cache was never built, which forces a build on the first query that
     * has keywords.
     */
    private static List<Name> names = List.of();
    private static String language = "";
    private static Language loadedLanguage;

    private PatternGeneratorNameSearch() {
    }

    public static Matches find(String query) {
        List<String> words = PatternGeneratorFilter.keywords(query);
        BitSet items = new BitSet();
        BitSet fluids = new BitSet();
        if (words.isEmpty()) {
            return new Matches(items, fluids);
        }

        // Rebuild the lowercase name cache whenever the client language changes
        String currentLanguage = Minecraft.m_91087_().f_91066_.f_92075_;
        // Both the option string and the Language instance are compared, so a reload that replaces
        // the Language object without changing the option still triggers a rebuild.
        if (names.isEmpty() || !language.equals(currentLanguage) || loadedLanguage != Language.m_128107_()) {
            var rebuilt = new ArrayList<Name>();
            for (var item : BuiltInRegistries.f_257033_) {
                rebuilt.add(new Name(BuiltInRegistries.f_257033_.m_7981_(item), false, item.m_41466_().getString().toLowerCase(Locale.ROOT)));
            }
            for (var fluid : BuiltInRegistries.f_257020_) {
                if (fluid != Fluids.f_76191_) {
                    rebuilt.add(new Name(BuiltInRegistries.f_257020_.m_7981_(fluid), true, FluidStack.create(fluid, 1L).getDisplayName().getString().toLowerCase(Locale.ROOT)));
                }
            }
            // The cache is replaced by one immutable list only after both loops finish, so a
            // partial build is never stored.
            names = List.copyOf(rebuilt);
            language = currentLanguage;
            loadedLanguage = Language.m_128107_();
        }

        for (var name : names) {
            if (PatternGeneratorFilter.containsKeyword(words, name.text())) {
                // Only the ResourceLocation is cached, and the numeric id is looked up again on
                // each search.
                int index = name.fluid()
                        ? BuiltInRegistries.f_257020_.m_7447_(BuiltInRegistries.f_257020_.m_7745_(name.id()))
                        : BuiltInRegistries.f_257033_.m_7447_(BuiltInRegistries.f_257033_.m_7745_(name.id()));
                // Negative indices are skipped because BitSet.set throws on a negative index.
                if (index >= 0) {
                    (name.fluid() ? fluids : items).set(index);
                }
            }
        }
        return new Matches(items, fluids);
    }
}
