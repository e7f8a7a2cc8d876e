// Stand-in for gtlcore's Int128: only the members this mod uses. It keeps its value.
package org.gtlcore.gtlcore.utils.datastructure;

import java.math.BigInteger;

public class Int128 {
    public static final Int128 MAX_VALUE = new Int128(BigInteger.ONE.shiftLeft(127).subtract(BigInteger.ONE));
    private BigInteger value;

    public Int128(BigInteger value) {
        this.value = value;
    }

    public static Int128 fromBigInteger(BigInteger value) {
        return new Int128(value);
    }

    public BigInteger toBigInteger() {
        return value;
    }

    public boolean isPositive() {
        return value.signum() > 0;
    }

    public long getHigh() {
        return value.shiftRight(64).longValue();
    }

    public long getLow() {
        return value.longValue();
    }

    /**
     * Sums past MAX_VALUE stay whole here because BigInteger is unbounded, and a true 128-bit
     * value cannot hold them.
     */
    public void add(long amount) {
        value = value.add(BigInteger.valueOf(amount));
    }

    public void set(Int128 other) {
        value = other.value;
    }
}
