/*
 * Checks that an energy input hatch pays recipe EU from its owner's balance in the global wireless
 * energy map, all or nothing, and that GridRecipePayment checks amounts and clamps balances. Each
 * case builds a hatch through hatch(), which credits a new random owner. It then pays through the
 * injected method via handle(), or through the hatch's own pay and available methods, and reads
 * the balance back.
 */
package com.mirarel.enhancedcore.mixin.gtmadvancedhatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.hepdd.gtmthings.api.misc.WirelessEnergyManager;
import com.mirarel.enhancedcore.common.recipe.GridRecipePayment;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class GalGridEnergyRecipeInputTest {
    /** The mixin class as the transformer would merge it into a hatch with the given input amperage. */
    static GridEnergyRecipeInputMixin hatch(UUID owner, long balance, long amperage) {
        // Each case uses a new random UUID, so balances credited into the shared map do not mix
        // between cases.
        WirelessEnergyManager.addEUToGlobalEnergyMap(owner, balance, null);
        GridEnergyRecipeInputMixin hatch = new GridEnergyRecipeInputMixin(null, 0, 32, amperage, 0, 0) {};
        hatch.owner_uuid = owner;
        return hatch;
    }

    static List<Long> handle(GridEnergyRecipeInputMixin hatch, IO io, List<Long> left) throws Exception {
        // The injector is looked up by its exact parameter list, so a change to its signature
        // fails here with NoSuchMethodException rather than at compile time.
        Method inject = GridEnergyRecipeInputMixin.class.getDeclaredMethod("enhancedcore$payFromGrid", IO.class,
                com.gregtechceu.gtceu.api.recipe.GTRecipe.class, List.class, String.class, boolean.class,
                CallbackInfoReturnable.class);
        inject.setAccessible(true);
        // The callback must be cancellable for the injector to cancel it with a return value;
        // Mixin throws on cancel otherwise.
        CallbackInfoReturnable<List<Long>> callback = new CallbackInfoReturnable<>("handleRecipeInner", true);
        inject.invoke(hatch, io, null, left, null, false, callback);
        // An uncancelled callback gives List.of(-1L), so a test can tell that the hatch's own
        // method would have run.
        return callback.isCancelled() ? callback.getReturnValue() : List.of(-1L);
    }

    @Test
    void recipeEnergyIsPaidFromTheOwnersBalanceAllOrNothing() throws Exception {
        UUID rich = UUID.randomUUID();
        GridEnergyRecipeInputMixin hatch = hatch(rich, 1000, 2);
        assertTrue(hatch.gridEnergyPay(300));
        assertEquals(BigInteger.valueOf(700), WirelessEnergyManager.getUserEU(rich));
        // The injector pays 100 + 200 = 300 of the 700 left, so 400 remains, and it returns null:
        // nothing is still owed.
        assertNull(handle(hatch, IO.IN, List.of(100L, 200L)));
        assertEquals(BigInteger.valueOf(400), WirelessEnergyManager.getUserEU(rich));

        UUID poor = UUID.randomUUID();
        GridEnergyRecipeInputMixin short_ = hatch(poor, 200, 2);
        List<Long> left = List.of(300L);
        // With 200 against 300 owed, nothing is withdrawn and the same list instance comes back as
        // still owed; assertSame checks identity.
        assertSame(left, handle(short_, IO.IN, left));
        assertFalse(short_.gridEnergyPay(300));
        assertEquals(BigInteger.valueOf(200), WirelessEnergyManager.getUserEU(poor));
        // Outputs fall through to the hatch's own handling.
        assertEquals(List.of(-1L), handle(short_, IO.OUT, left));
    }

    @Test
    void unconnectedHatchesAndBadAmountsPayNothing() {
        UUID owner = UUID.randomUUID();
        // Amperage 0 makes paying fail and reports nothing available, and the 1000 stays put.
        GridEnergyRecipeInputMixin idle = hatch(owner, 1000, 0);
        assertFalse(idle.gridEnergyPay(10));
        assertEquals(BigInteger.ZERO, idle.gridEnergyAvailable());
        assertEquals(BigInteger.valueOf(1000), WirelessEnergyManager.getUserEU(owner));

        // 3 + 4 = 7 is more than the 5 available, so pay refuses without calling the withdrawer,
        // which would throw.
        assertFalse(GridRecipePayment.pay(List.of(3L, 4L), false, () -> BigInteger.valueOf(5),
                delta -> { throw new AssertionError("withdrew " + delta); }));
        // With the flag set and 10 available, 7 fits, and pay reports true without withdrawing.
        assertTrue(GridRecipePayment.pay(List.of(3L, 4L), true, () -> BigInteger.TEN,
                delta -> { throw new AssertionError("withdrew " + delta); }));
        assertThrows(IllegalArgumentException.class,
                () -> GridRecipePayment.pay(List.of(3L, -1L), false, () -> BigInteger.TEN, delta -> true));
        // Balances are clamped into long range: 2^80 gives Long.MAX_VALUE and a negative balance
        // gives 0.
        assertEquals(Long.MAX_VALUE, GridRecipePayment.availableAsLong(BigInteger.TWO.pow(80)));
        assertEquals(0L, GridRecipePayment.availableAsLong(BigInteger.valueOf(-5)));
    }
}
