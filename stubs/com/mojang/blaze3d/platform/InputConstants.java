// Stand-in for Blaze3D's InputConstants: keys told apart by key code, or by scan code when the key
// code is unknown (-1).
package com.mojang.blaze3d.platform;

public class InputConstants {
    /** getKey */
    public static Key m_84827_(int keyCode, int scanCode) {
        return keyCode == -1 ? new Key(true, scanCode) : new Key(false, keyCode);
    }

    public record Key(boolean scanCode, int value) {}
}
