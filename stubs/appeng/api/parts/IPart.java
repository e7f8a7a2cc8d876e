// Stand-in for AE2's IPart: only the members this mod uses.
package appeng.api.parts;

public interface IPart {
}
