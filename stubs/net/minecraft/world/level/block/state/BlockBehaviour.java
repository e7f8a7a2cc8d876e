// Stand-in for Minecraft's BlockBehaviour: only the members this mod uses.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        public boolean canOcclude = true;
        public boolean air;
        public boolean replaceable;
        public boolean hasCollision = true;
        /**
         * Left null until set, whereas Minecraft's properties default to MapColor.NONE.
         */
        public net.minecraft.world.level.material.MapColor mapColor;

        /** noCollission */
        public Properties m_60910_() {
            hasCollision = false;
            canOcclude = false;
            return this;
        }

        public static Properties m_284310_() {
            return new Properties();
        }

        /** Host side: marks the air block. */
        public Properties air() {
            air = true;
            canOcclude = false;
            return this;
        }

        public Properties m_60955_() {
            canOcclude = false;
            return this;
        }
    }
}
