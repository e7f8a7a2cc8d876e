// Stand-in for LDLib's ModularUI: keeps its size, holder, player and close callbacks. It implements the
// mod's close-listeners accessor, as the mixin would, over its own list.
package com.lowdragmc.lowdraglib.gui.modular;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

public class ModularUI implements com.mirarel.enhancedcore.mixin.ldlib.client.PreviewCloseListenersAccessor {
    private final int width, height;
    public final IUIHolder holder;
    public final Player entityPlayer;
    private final List<Runnable> uiCloseCallback = new ArrayList<>();

    public ModularUI(int width, int height, IUIHolder holder, Player entityPlayer) {
        this.width = width;
        this.height = height;
        this.holder = holder;
        this.entityPlayer = entityPlayer;
    }

    private final List<com.lowdragmc.lowdraglib.gui.texture.IGuiTexture> backgrounds = new ArrayList<>();
    public final List<com.lowdragmc.lowdraglib.gui.widget.Widget> widgets = new ArrayList<>();

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public ModularUI background(com.lowdragmc.lowdraglib.gui.texture.IGuiTexture... textures) {
        backgrounds.addAll(List.of(textures));
        return this;
    }

    public ModularUI widget(com.lowdragmc.lowdraglib.gui.widget.Widget widget) {
        widgets.add(widget);
        widget.setGui(this);
        return this;
    }

    @Override public List<Runnable> enhanced$previewCloseListeners() { return uiCloseCallback; }

}
