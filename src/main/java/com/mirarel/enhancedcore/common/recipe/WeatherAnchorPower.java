/*
 * Pays a fixed energy cost from an energy container list, but only when its highest input voltage
 * meets a minimum and enough energy is stored.
 */
package com.mirarel.enhancedcore.common.recipe;

import com.gregtechceu.gtceu.api.misc.EnergyContainerList;

public final class WeatherAnchorPower {
    private WeatherAnchorPower() {
    }

    public static boolean tryConsume(EnergyContainerList container, long minimumVoltage, long cost) {
        if (container == null || container.getHighestInputVoltage() < minimumVoltage ||
                container.getEnergyStored() < cost) {
            return false;
        }
        long paid = container.removeEnergy(cost);
        // A short withdrawal counts as failure, and whatever was taken is added back.
        if (paid == cost) {
            return true;
        }
        // Refund a partial withdrawal so the container is left untouched
        if (paid > 0L) {
            container.addEnergy(paid);
        }
        return false;
    }
}
