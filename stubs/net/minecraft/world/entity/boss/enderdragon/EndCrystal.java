// Stand-in for Minecraft's EndCrystal: only the members this mod uses (ResonatorPlacementEvents uses
// official names, which delegate to the SRG ones).
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class EndCrystal extends Entity {
    private boolean showBottom = true;

    public EndCrystal(Level level, double x, double y, double z) {
        this.level = level;
        m_6034_(x, y, z);
    }

    /** setShowBottom */
    public void m_31056_(boolean show) { showBottom = show; }

    public void setShowBottom(boolean show) { m_31056_(show); }

    /** showsBottom */
    public boolean m_31065_() { return showBottom; }
}
