// Stand-in for AE2's GenericStack: only the members this mod uses.
package appeng.api.stacks;

public record GenericStack(AEKey what, long amount) {
}
