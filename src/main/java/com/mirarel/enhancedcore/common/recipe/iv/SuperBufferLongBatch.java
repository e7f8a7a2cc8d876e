/*
 * Reads an Int128 stock as a long, capped at Long.MAX_VALUE, and subtracts a positive long amount
 * only when that capped value covers it, so a failed consume leaves the stock unchanged.
 */
package com.mirarel.enhancedcore.common.recipe.iv;

import org.gtlcore.gtlcore.utils.datastructure.Int128;

public final class SuperBufferLongBatch {

    private SuperBufferLongBatch() {}

    public static long available(final Int128 stock) {
        // Null, zero and negative stocks all count as nothing available.
        if (stock == null || !stock.isPositive()) {
            return 0L;
        }

        long h = stock.getHigh();
        long l = stock.getLow();

        // 高位不大于 0 且低位非负时，数值能放进 long，直接返回低位
        if (h <= 0L && l >= 0L) {
            return l;
        }

        // 数值范围（正）：(h << 64) + (l & ((1<<64) - 1))
        // 但 long 无法表示，超过 Long.MAX_VALUE 就返回 Long.MAX_VALUE
        // 这里仅作保守策略
        return Long.MAX_VALUE;
    }

    /**
     * 用 long amount 消耗 Int128 stock（等价于 stock -= amount），成功返回 true。
     * 失败时不修改库存。
     */
    public static boolean consume(final Int128 stock, final long amount) {
        if (stock == null || amount <= 0L) {
            return false;
        }
        // Because large stocks report Long.MAX_VALUE, any stock above that limit always covers any
        // positive amount.
        if (available(stock) >= amount) {
            stock.add(-amount);
            return true;
        }
        return false;
    }
}
