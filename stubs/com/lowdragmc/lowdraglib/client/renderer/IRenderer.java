// Stand-in for LDLib's IRenderer: only the members this mod uses.
package com.lowdragmc.lowdraglib.client.renderer;

public interface IRenderer {
}
