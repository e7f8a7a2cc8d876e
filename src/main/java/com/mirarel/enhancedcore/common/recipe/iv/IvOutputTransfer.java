/*
 * Inserts one AE key into ME storage with power charged, and when the insert falls short, works
 * out why so a translated diagnostic can be shown. transfer inserts for real first; only when
 * nothing goes in does it use simulated inserts to tell full storage, a request limit, a power
 * shortage and plain rejection apart. Result carries the counts and the state, and detail renders
 * the state's translation with the key's name and remaining amount.
 */
package com.mirarel.enhancedcore.common.recipe.iv;

import appeng.api.config.Actionable;
import appeng.api.config.PowerMultiplier;
import appeng.api.networking.energy.IEnergySource;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.AmountFormat;
import appeng.api.storage.MEStorage;
import appeng.api.storage.StorageHelper;

import net.minecraft.network.chat.Component;

/** Native-output AE transfer; invalid insertion amounts fail closed. */
public final class IvOutputTransfer {
    private IvOutputTransfer() {}

    public enum State {
        COMPLETE(null),
        PROGRESS("gtl_enhancedcore.diagnostic.iv_output_progress"),
        STORAGE("gtl_enhancedcore.diagnostic.iv_output_storage"),
        POWER("gtl_enhancedcore.diagnostic.iv_output_power"),
        REQUEST_LIMIT("gtl_enhancedcore.diagnostic.iv_output_request_limit"),
        REJECTED("gtl_enhancedcore.diagnostic.iv_output_rejected");

        private final String translation;
        State(String translation) { this.translation = translation; }
    }

    /**
     * storable and availableAE are only filled in on the zero-insertion paths, and detail returns
     * an empty component for COMPLETE.
     */
    public record Result(long inserted, long remaining, long storable, double availableAE, State state) {
        public Component detail(AEKey key) {
            if (state == State.COMPLETE) {
                return Component.m_237119_();
            }
            return Component.m_237110_(state.translation,
                    key.getDisplayName(), key.formatAmount(remaining, AmountFormat.FULL));
        }
    }

    public static Result transfer(IEnergySource energy, MEStorage storage, AEKey key, long offered, IActionSource source) {
        if (offered <= 0) throw new IllegalArgumentException("Nonpositive output offer");
        // checked throws if the reported amount is below zero or above offered, so remaining is
        // always between zero and offered.
        long inserted = checked(StorageHelper.poweredInsert(energy, storage, key, offered, source), offered);
        long remaining = offered - inserted;
        if (remaining == 0) {
            return new Result(inserted, 0, 0, 0, State.COMPLETE);
        }
        // A partial insertion is reported as PROGRESS right away, and no simulation is run for it.
        if (inserted > 0) {
            return new Result(inserted, remaining, 0, 0, State.PROGRESS);
        }

        // Nothing was inserted, so a simulated insert of the full offer shows whether storage
        // itself would accept any of it, apart from power.
        long storable = checked(storage.insert(key, offered, Actionable.SIMULATE, source), offered);
        if (storable == 0) {
            // Probe with an int-sized request to tell a request limit apart from full storage.
            long small = Math.min(offered, Integer.MAX_VALUE);
            // Example: offering 5,000,000,000 probes with 2,147,483,647, and partial acceptance of
            // that probe gives REQUEST_LIMIT. When offered already fits in an int, the probe is
            // skipped and the result is STORAGE.
            long smallAccepted = small < offered
                    ? checked(storage.insert(key, small, Actionable.SIMULATE, source), small)
                    : 0;
            if (smallAccepted > 0) {
                return new Result(0, remaining, smallAccepted, 0, State.REQUEST_LIMIT);
            }
            return new Result(0, remaining, 0, 0, State.STORAGE);
        }

        // Estimate how much of the storable amount the available AE power could move.
        double amountPerOperation = Math.max(1, key.getAmountPerOperation());
        double available = energy.extractAEPower(storable / amountPerOperation, Actionable.SIMULATE, PowerMultiplier.CONFIG);
        long powered = Math.min(storable, (long) (available * amountPerOperation + 0.9));
        State state = Double.isNaN(available) || powered > 0 ? State.REJECTED : State.POWER;
        return new Result(0, remaining, storable, available, state);
    }

    private static long checked(long accepted, long offered) {
        if (accepted < 0 || accepted > offered) {
            throw new IllegalStateException("Invalid AE insertion amount");
        }
        return accepted;
    }
}
