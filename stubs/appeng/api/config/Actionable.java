// Stand-in for AE2's Actionable: only the members this mod uses.
package appeng.api.config;

public enum Actionable { MODULATE, SIMULATE }
