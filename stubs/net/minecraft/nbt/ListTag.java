// Stand-in for Minecraft's ListTag: only the members this mod uses.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    /** getString: the element's text when it is a string tag, otherwise "". */
    public String m_128778_(int index) {
        return index >= 0 && index < size() && get(index) instanceof StringTag string ? string.value() : "";
    }

    @Override
    public String m_7916_() {
        return toString();
    }
}
