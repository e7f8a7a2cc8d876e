// Stand-in for AE2's PatternProviderLogic: keeps its host.
package appeng.helpers.patternprovider;

public class PatternProviderLogic {
    private final PatternProviderLogicHost host;

    public PatternProviderLogic(PatternProviderLogicHost host) {
        this.host = host;
    }
}
