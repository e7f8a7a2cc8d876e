// Stand-in for Minecraft's BlockState (with BlockStateBase's accessors): only the members this mod uses.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import java.util.HashMap;
import java.util.Map;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    public Block m_60734_() { return block; }
    public boolean m_60713_(Block other) { return block == other; }
    public boolean m_60795_() { return block.isAir(); }
    public boolean isAir() { return m_60795_(); }
    /** canBeReplaced: air and blocks whose properties mark them replaceable. */
    public boolean m_247087_() { return block.properties().replaceable || block.isAir(); }
    public boolean canBeReplaced() { return m_247087_(); }
    public boolean m_60815_() { return block.properties().canOcclude; }

    public VoxelShape m_60768_(BlockGetter level, BlockPos pos) {
        // Only the full block or the empty shape, chosen by the occlusion flag; Minecraft asks the
        // block for its real shape.
        return m_60815_() ? Shapes.m_83144_() : Shapes.m_83040_();
    }

    /** getCollisionShape: empty for air and blocks without collision, else the full block. */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return block.isAir() || !block.properties().hasCollision ? Shapes.m_83040_() : Shapes.m_83144_();
    }

    /** isFaceSturdy: a full collision cube. */
    public boolean m_60783_(BlockGetter level, BlockPos pos, net.minecraft.core.Direction face) {
        // Gives the same answer for every face, unlike Minecraft, which checks the given face.
        return m_60812_(level, pos) == Shapes.m_83144_();
    }

    /** getFluidState: blocks here hold no fluid. */
    public net.minecraft.world.level.material.FluidState m_60819_() { return new net.minecraft.world.level.material.FluidState(); }

    /** isRandomlyTicking */
    public boolean m_60823_() { return false; }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        T value = (T) values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property.m_61708_());
        return value;
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property.m_61708_());
        // Builds a new state on each call, where Minecraft returns one shared instance per
        // combination of values, so compare states here with equals, not ==.
        var next = new HashMap<>(values);
        next.put(property, value);
        return new BlockState(block, next);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + values.hashCode();
    }

    /** getMapColor */
    public net.minecraft.world.level.material.MapColor m_284242_(BlockGetter level, BlockPos pos) { return block.properties().mapColor; }
}
