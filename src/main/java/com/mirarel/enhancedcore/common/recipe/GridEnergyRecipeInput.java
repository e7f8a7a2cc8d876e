/*
 * A grid energy source with an arbitrary-precision balance. Its default payment first checks the
 * connection, then passes the amount to GridRecipePayment together with this source's balance and
 * transfer methods.
 */
package com.mirarel.enhancedcore.common.recipe;

import java.math.BigInteger;

public interface GridEnergyRecipeInput {

    boolean gridEnergyConnected();

    BigInteger gridEnergyAvailable();

    boolean gridEnergyTransfer(BigInteger delta);

    default boolean gridEnergyPay(final long amount) {
        return gridEnergyConnected()
                && GridRecipePayment.pay(
                        BigInteger.valueOf(amount),
                        false,
                        this::gridEnergyAvailable,
                        this::gridEnergyTransfer);
    }
}
