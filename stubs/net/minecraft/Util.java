// Stand-in for Minecraft's Util: only the members this mod uses (opening a file does nothing).
package net.minecraft;

import java.io.File;

public class Util {
    /** getPlatform */
    public static OS m_137581_() { return OS.UNKNOWN; }

    public enum OS {
        UNKNOWN;

        /** openFile */
        public void m_137644_(File file) {}
    }

    /** backgroundExecutor: runs tasks at once */
    public static java.util.concurrent.Executor m_183991_() { return Runnable::run; }
}
