// Stand-in for LDLib's Widget: keeps its place, size and UI. writeClientAction hands the action to
// handleClientAction, since here the server's copy of the widget is the widget itself.
package com.lowdragmc.lowdraglib.gui.widget;

import com.lowdragmc.lowdraglib.gui.modular.ModularUI;

import io.netty.buffer.Unpooled;

import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;

public class Widget {
    protected ModularUI gui;
    public final int x, y, width, height;

    public Widget(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    private boolean clientSideWidget;

    public Widget setClientSideWidget() {
        clientSideWidget = true;
        return this;
    }

    public void setGui(ModularUI gui) {
        this.gui = gui;
    }

    public ModularUI getGui() {
        return gui;
    }

    public boolean isRemote() {
        return gui != null && gui.entityPlayer != null && gui.entityPlayer.m_9236_() != null
                && gui.entityPlayer.m_9236_().f_46443_;
    }

    public final void writeClientAction(int id, Consumer<FriendlyByteBuf> writer) {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        writer.accept(buffer);
        handleClientAction(id, buffer);
    }

    public void handleClientAction(int id, FriendlyByteBuf buffer) {
    }
}
