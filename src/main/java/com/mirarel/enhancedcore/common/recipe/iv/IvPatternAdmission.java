/*
 * Stateless policy rules for admitting patterns and inputs to native IV, generic over the key
 * type. The type checks treat an empty declared set as allowing everything, and the circuit, token
 * and stock helpers build maps in which a circuit counts as a single unit.
 */
package com.mirarel.enhancedcore.common.recipe.iv;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/** Pure policy guards for native IV. */
public final class IvPatternAdmission {
    private IvPatternAdmission() {}

    public static <T> boolean allowsType(Set<T> declared, T candidate) {
        return declared.isEmpty() || declared.contains(candidate);
    }

    /**
     * Example: declared {A, B} with supported {B} passes, while declared {A} with supported {B}
     * fails.
     */
    public static <T> boolean compatibleTypes(Set<T> declared, Set<T> supported) {
        return declared.isEmpty() || declared.stream().anyMatch(supported::contains);
    }

    /** Declared entries take precedence over available stock; each positive circuit counts once. */
    public static <K> Map<K, Long> circuits(Map<K, Long> available, Map<K, Long> declared,
                                            Predicate<K> circuit) {
        Map<K, Long> result = new LinkedHashMap<>();
        (declared.isEmpty() ? available : declared).forEach((key, amount) -> {
            if (amount > 0 && circuit.test(key)) {
                result.put(key, 1L);
            }
        });
        return result;
    }

    /**
     * Builds a virtual token: a non-circuit payload is unlimited and a circuit is one operation.
     * Exactly one of the two keys must be present.
     */
    public static <K> Map<K, Long> token(K item, K fluid, Predicate<K> circuit) {
        // Both keys null or both present throws.
        if ((item == null) == (fluid == null)) {
            throw new IllegalArgumentException("\u865a\u62df\u539f\u6599\u5fc5\u987b\u53ea\u5305\u542b\u4e00\u79cd\u7269\u54c1\u6216\u6d41\u4f53");
        }
        K payload = item == null ? fluid : item;
        // Example: a non-circuit fluid maps to Long.MAX_VALUE, while a circuit item maps to 1. The
        // returned map is immutable.
        return Map.of(payload, circuit.test(payload) ? 1L : Long.MAX_VALUE);
    }

    /**
     * Accepted circuits replace all available circuits; accepted non-circuit entries leave
     * existing circuits in place.
     */
    public static <K> Map<K, Long> virtualStock(Map<K, Long> available, Map<K, Long> accepted,
                                                Predicate<K> circuit) {
        // Example: available {c1:1, x:5} with accepted {c2:1} gives {x:5, c2:1}, but accepted
        // {y:3} gives {c1:1, x:5, y:3}. Accepted amounts overwrite matching available keys.
        Map<K, Long> result = new LinkedHashMap<>(available);
        if (accepted.keySet().stream().anyMatch(circuit)) {
            result.keySet().removeIf(circuit);
        }
        result.putAll(accepted);
        return result;
    }
}
