// Stand-in for FTB Library's Widget: keeps its parent and its place and size in it, and is always
// shown; it is under the mouse when its screen's mouse position lies inside it.
package dev.ftb.mods.ftblibrary.ui;

public class Widget {
    public final Panel parent;
    public int posX, posY, width, height;

    public Widget(Panel parent) {
        this.parent = parent;
    }

    public int getX() { return parent == null ? posX : parent.getX() + posX; }

    public int getY() { return parent == null ? posY : parent.getY() + posY; }

    public boolean isEnabled() { return true; }

    public boolean shouldDraw() { return true; }

    public BaseScreen getGui() { return parent == null ? null : parent.getGui(); }

    public boolean isMouseOver() {
        BaseScreen gui = getGui();
        return gui != null && gui.mouseX >= getX() && gui.mouseY >= getY()
                && gui.mouseX < getX() + width && gui.mouseY < getY() + height;
    }

}
