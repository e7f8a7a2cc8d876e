// Stand-in for Minecraft's Level: keeps its side, its dimension and the block states and block
// entities the host puts at positions.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(
            ResourceKey.m_135788_(new ResourceLocation("minecraft", "dimension")), new ResourceLocation("minecraft", "overworld"));
    /** isClientSide */
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> entities = new HashMap<>();

    protected Level(boolean clientSide, ResourceKey<Level> dimension) {
        this.f_46443_ = clientSide;
        this.isClientSide = clientSide;
        this.dimension = dimension;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() { return dimension; }

    @Override
    public BlockState m_8055_(BlockPos pos) { return states.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }

    @Override
    public BlockEntity m_7702_(BlockPos pos) { return entities.get(pos); }

    /** Host side: puts a block state at a position. */
    public void setBlock(BlockPos pos, BlockState state) { states.put(pos, state); }

    /** Host side: puts a block entity at its position, in this level. */
    public void setBlockEntity(BlockEntity entity) {
        entities.put(entity.m_58899_(), entity);
        entity.m_142339_(this);
    }

    /** isClientSide under its official name (ResonatorPlacementEvents). */
    public final boolean isClientSide;
    private final List<Entity> freshEntities = new ArrayList<>();
    private long gameTime;

    /** getGameTime */
    public long m_46467_() { return gameTime; }

    public long getGameTime() { return m_46467_(); }

    /** Host side. */
    public void setGameTime(long time) { gameTime = time; }

    public BlockState getBlockState(BlockPos pos) { return m_8055_(pos); }

    public BlockEntity getBlockEntity(BlockPos pos) { return m_7702_(pos); }

    /** mayInteract: Level allows it; ServerLevel adds spawn protection. */
    public boolean m_7966_(Player player, BlockPos pos) { return true; }

    public boolean mayInteract(Player player, BlockPos pos) { return m_7966_(player, pos); }

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) {
        freshEntities.add(entity);
        return true;
    }

    public boolean addFreshEntity(Entity entity) { return m_7967_(entity); }

    /** getEntitiesOfClass: entities of the type whose position lies in the box and pass the filter. */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : freshEntities) {
            if (type.isInstance(entity) && box.m_82393_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_())
                    && filter.test(type.cast(entity))) found.add(type.cast(entity));
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return m_6443_(type, box, filter);
    }

    /** destroyBlock */
    public boolean m_46961_(BlockPos pos, boolean drop) {
        states.remove(pos);
        return true;
    }

    public boolean destroyBlock(BlockPos pos, boolean drop) { return m_46961_(pos, drop); }


    /** setBlock: fails outside the build height; air clears the position. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151570_(pos)) return false;
        entities.remove(pos);
        if (state.m_60795_()) states.remove(pos);
        else states.put(pos.m_7949_(), state);
        return true;
    }

    /** getMinBuildHeight */
    public int m_141937_() { return -64; }

    /** getMaxBuildHeight */
    public int m_151558_() { return 320; }

    /** isOutsideBuildHeight */
    public boolean m_151570_(BlockPos pos) { return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_(); }

    /** getSectionIndex */
    public int m_151564_(int y) { return (y >> 4) - (m_141937_() >> 4); }

    /** Host side: the block states set, for chunk sections to read. */
    public Map<BlockPos, BlockState> states() { return states; }

    protected ResourceKey<net.minecraft.world.level.dimension.DimensionType> dimensionType;

    /** dimensionTypeId */
    public ResourceKey<net.minecraft.world.level.dimension.DimensionType> m_220362_() { return dimensionType; }

    /** Host side. */
    public void setDimensionType(ResourceKey<net.minecraft.world.level.dimension.DimensionType> type) { dimensionType = type; }

    /** getServer */
    public net.minecraft.server.MinecraftServer m_7654_() { return null; }

    /** getRecipeManager: a server level hands on its server's. */
    public net.minecraft.world.item.crafting.RecipeManager m_7465_() { return null; }

    /** isClientSide */
    public boolean m_5776_() { return f_46443_; }
}
