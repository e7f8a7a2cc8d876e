/*
 * Checks that BiosphereModulePowerMixin reports its host's power. Without a host, or with one that
 * is not formed, the module's maximum voltage is 0, the first energy line shows "0" and the tier
 * line shows ULV. Once the host is formed, the module reports the host's maximum voltage, and the
 * first line shows the overclock voltage with digit grouping.
 */
package com.mirarel.enhancedcore.mixin.gtladditions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.gtladd.gtladditions.common.machine.multiblock.controller.bs.BiosphereIIIController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;

import org.junit.jupiter.api.Test;

class GalBiosphereModulePowerTest {
    @Test
    void moduleReportsItsHostsPowerAndZeroWithoutAFormedHost() throws Exception {
        // The module's overclock voltage is fixed at 2048, yet the first line still reads "0"
        // while no formed host exists.
        BiosphereModulePowerMixin module = new BiosphereModulePowerMixin(() -> null) {
            @Override
            public long getOverclockVoltage() {
                return 2048;
            }
        };
        List<Component> lines = new ArrayList<>();
        module.addEnergyDisplay(lines);
        assertEquals(0L, module.getMaxVoltage());
        assertEquals("0", args(lines.get(0))[0]);
        assertEquals("ULV", ((Component) args(lines.get(1))[0]).getString());

        BiosphereIIIController host = new BiosphereIIIController(() -> null) {
            @Override
            public long getMaxVoltage() {
                return 8192;
            }
        };
        // host is a private field, so it is set by reflection.
        Field field = BiosphereModulePowerMixin.class.getDeclaredField("host");
        field.setAccessible(true);
        field.set(module, host);
        // A host that is attached but not formed still gives 0; only forming it exposes its 8192.
        assertEquals(0L, module.getMaxVoltage());
        host.setFormed(true);
        assertEquals(8192L, module.getMaxVoltage());
        lines.clear();
        module.addEnergyDisplay(lines);
        // With a formed host the first line carries the 2048 overclock voltage, formatted as
        // "2,048".
        assertEquals("2,048", args(lines.get(0))[0]);
    }

    /**
     * Casts the line's contents to TranslatableContents and returns its format arguments, which
     * are the values the display inserted.
     */
    private static Object[] args(Component line) {
        return ((TranslatableContents) line.m_214077_()).m_237523_();
    }
}
