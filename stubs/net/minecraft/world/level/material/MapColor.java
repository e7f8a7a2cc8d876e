// Stand-in for Minecraft's MapColor: an RGB map colour shaded by brightness.
package net.minecraft.world.level.material;

public class MapColor {
    public final int f_283871_;

    public MapColor(int col) {
        this.f_283871_ = col;
    }

    /** calculateRGBColor: ABGR, shaded as Minecraft does */
    public int m_284280_(Brightness brightness) {
        int r = (f_283871_ >> 16 & 0xFF) * brightness.f_283897_ / 255;
        int g = (f_283871_ >> 8 & 0xFF) * brightness.f_283897_ / 255;
        int b = (f_283871_ & 0xFF) * brightness.f_283897_ / 255;
        return 0xFF000000 | b << 16 | g << 8 | r;
    }

    public enum Brightness {
        LOW(180), NORMAL(220), HIGH(255), LOWEST(135);

        public final int f_283897_;

        Brightness(int modifier) { this.f_283897_ = modifier; }
    }
}
