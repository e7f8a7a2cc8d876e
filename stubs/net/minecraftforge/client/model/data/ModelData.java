// Stand-in for Forge's ModelData: only the members this mod uses.
package net.minecraftforge.client.model.data;

public final class ModelData {
}
