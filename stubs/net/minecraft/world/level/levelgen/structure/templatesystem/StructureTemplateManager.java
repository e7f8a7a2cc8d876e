// Stand-in for Minecraft's StructureTemplateManager: only the type is used.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructureTemplateManager {
}
