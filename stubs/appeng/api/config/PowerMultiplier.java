// Stand-in for AE2's PowerMultiplier: only the members this mod uses.
package appeng.api.config;

public enum PowerMultiplier { ONE, CONFIG }
