// Stand-in for GTMThings' WirelessEnergyManager: only the members this mod uses. It keeps each
// owner's balance; a change that would leave it negative is refused.
package com.hepdd.gtmthings.api.misc;

import com.gregtechceu.gtceu.api.machine.MetaMachine;

import java.math.BigInteger;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WirelessEnergyManager {
    private static final Map<UUID, BigInteger> BALANCES = new ConcurrentHashMap<>();

    public static BigInteger getUserEU(UUID user) {
        return BALANCES.getOrDefault(user, BigInteger.ZERO);
    }

    public static boolean addEUToGlobalEnergyMap(UUID user, BigInteger eu, MetaMachine machine) {
        BigInteger total = getUserEU(user).add(eu);
        if (total.signum() < 0) return false;
        BALANCES.put(user, total);
        return true;
    }

    public static boolean addEUToGlobalEnergyMap(UUID user, long eu, MetaMachine machine) {
        return addEUToGlobalEnergyMap(user, BigInteger.valueOf(eu), machine);
    }
}
