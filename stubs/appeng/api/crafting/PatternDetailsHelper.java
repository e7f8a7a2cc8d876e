// Stand-in for AE2's PatternDetailsHelper: only the members this mod uses. A processing pattern keeps
// its inputs and outputs in the stack's tag, by registry id, and reads them back; one with no input is
// refused.
package appeng.api.crafting;

import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;
import appeng.crafting.pattern.AEProcessingPattern;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public final class PatternDetailsHelper {
    private PatternDetailsHelper() {}

    /** The encoded pattern item. */
    private static final Item PROCESSING_PATTERN = new Item(new Item.Properties());

    public static ItemStack encodeProcessingPattern(GenericStack[] sparseInputs, GenericStack[] sparseOutputs) {
        new AEProcessingPattern(sparseInputs, sparseOutputs);
        ItemStack stack = new ItemStack(PROCESSING_PATTERN, 1);
        stack.m_41784_().m_128365_("in", write(sparseInputs));
        stack.m_41784_().m_128365_("out", write(sparseOutputs));
        return stack;
    }

    /** The pattern the stack holds, or null when it is not an encoded pattern. */
    public static IPatternDetails decodePattern(ItemStack stack, Level level) {
        if (!stack.m_150930_(PROCESSING_PATTERN) || !stack.m_41782_()) return null;
        return new AEProcessingPattern(read(stack.m_41783_().m_128469_("in")), read(stack.m_41783_().m_128469_("out")));
    }

    private static CompoundTag write(GenericStack[] stacks) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("size", stacks.length);
        for (int i = 0; i < stacks.length; i++) {
            if (stacks[i] == null) continue;
            CompoundTag entry = new CompoundTag();
            boolean fluid = stacks[i].what() instanceof AEFluidKey;
            entry.m_128379_("fluid", fluid);
            // Each entry keeps only the registry id, the fluid flag and the amount; AE2 writes the
            // whole key, NBT included.
            entry.m_128359_("id", String.valueOf(fluid ? ForgeRegistries.FLUIDS.getKey(((AEFluidKey) stacks[i].what()).getFluid())
                    : ForgeRegistries.ITEMS.getKey(((AEItemKey) stacks[i].what()).getItem())));
            entry.m_128356_("amount", stacks[i].amount());
            tag.m_128365_(String.valueOf(i), entry);
        }
        return tag;
    }

    private static GenericStack[] read(CompoundTag tag) {
        GenericStack[] stacks = new GenericStack[tag.m_128451_("size")];
        for (int i = 0; i < stacks.length; i++) {
            if (!tag.m_128441_(String.valueOf(i))) continue;
            CompoundTag entry = tag.m_128469_(String.valueOf(i));
            ResourceLocation id = new ResourceLocation(entry.m_128461_("id"));
            stacks[i] = new GenericStack(entry.m_128471_("fluid") ? AEFluidKey.of(ForgeRegistries.FLUIDS.getValue(id))
                    : AEItemKey.of(ForgeRegistries.ITEMS.getValue(id)), entry.m_128454_("amount"));
        }
        return stacks;
    }
}
