// Stand-in for GTCEu's PatternMatchContext: keeps the values set during a match.
package com.gregtechceu.gtceu.api.pattern;

import java.util.HashMap;
import java.util.Map;

public class PatternMatchContext {
    private final Map<String, Object> data = new HashMap<>();

    public void reset() {
        data.clear();
    }

    public boolean containsKey(String key) {
        return data.containsKey(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) data.get(key);
    }

    public int getInt(String key) {
        return data.get(key) instanceof Integer value ? value : 0;
    }
}
