/*
 * Names that a pattern buffer gives itself. An automatic name is stored as its translation key, so
 * it can be shown in the reader's words; shouldTranslate tells whether a stored name is still that
 * automatic name (and was not typed in by hand), and displayName gives its translated text, the
 * key itself when no translation is loaded.
 */
package com.mirarel.enhancedcore.common.recipe.iv;

import net.minecraft.locale.Language;

public final class SuperBufferAutoName {
    private SuperBufferAutoName() {}

    public static boolean shouldTranslate(String storedName, String automaticName, boolean manualName) {
        return !manualName && automaticName != null && automaticName.equals(storedName);
    }

    public static String displayName(String storedName) {
        return Language.m_128107_().m_6834_(storedName);
    }
}
