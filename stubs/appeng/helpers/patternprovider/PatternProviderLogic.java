// Stand-in for AE2's PatternProviderLogic: keeps its host, which the mod's host accessor returns, as the
// mixin would.
package appeng.helpers.patternprovider;

public class PatternProviderLogic implements com.mirarel.enhancedcore.mixin.ae2.remote.PatternProviderHostAccessor {
    private final PatternProviderLogicHost host;

    public PatternProviderLogic(PatternProviderLogicHost host) {
        this.host = host;
    }

    @Override public PatternProviderLogicHost enhancedcore$getHost() { return host; }
}
