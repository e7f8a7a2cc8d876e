/*
 * Runs as a post-apply step once MARKER_MIXIN is merged into MobTableBuilder, and rewrites every
 * access to that class's Level field named level. Each read becomes a fresh CompatBase.getLevel()
 * call, and each write is discarded, so the builder never keeps the level it was handed. The step
 * counts the rewritten accesses per kind and per method. It throws unless the counts fit one of
 * the two accepted layouts.
 */
package com.mirarel.enhancedcore.common.integration;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

public final class JerMobWorldLaziness {

    public static final String MARKER_MIXIN =
            "com.mirarel.enhancedcore.mixin.jer.client.JerMobWorldMemoryMixin";

    private static final String TARGET = "jeresources/util/MobTableBuilder";
    private static final String LEVEL = "Lnet/minecraft/world/level/Level;";

    private JerMobWorldLaziness() {}

    public static void postApply(String target, ClassNode node, String mixin) {
        if (!MARKER_MIXIN.equals(mixin)) return;
        // TARGET uses internal slash form so it can be compared with field owners. The target name
        // arrives in dotted form, hence the replace.
        if (!TARGET.replace('/', '.').equals(target)) {
            throw new IllegalStateException("Unexpected JER world-memory target: " + target);
        }

        // reads of the level field become CompatBase.getLevel(), writes are dropped
        int reads = 0, writes = 0, constructorWrites = 0, addReads = 0;
        for (MethodNode method : node.methods) {
            // toArray takes a snapshot, so inserting and removing instructions during the loop
            // does not disturb the iteration.
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (!(instruction instanceof FieldInsnNode field)
                        || !TARGET.equals(field.owner)
                        || !"level".equals(field.name)
                        || !LEVEL.equals(field.desc)) continue;

                InsnList replacement = new InsnList();
                if (field.getOpcode() == Opcodes.GETFIELD) {
                    // GETFIELD consumed the object reference. POP drops it, and the static call
                    // pushes a Level in its place, so the stack keeps the same shape.
                    replacement.add(new InsnNode(Opcodes.POP));
                    replacement.add(new MethodInsnNode(
                            Opcodes.INVOKESTATIC,
                            "jeresources/compatibility/CompatBase",
                            "getLevel",
                            "()" + LEVEL,
                            false));
                    reads++;
                    if ("add".equals(method.name)) addReads++;
                } else if (field.getOpcode() == Opcodes.PUTFIELD) {
                    // PUTFIELD consumed the reference and a Level value, each one slot wide, so
                    // POP2 drops both.
                    replacement.add(new InsnNode(Opcodes.POP2));
                    writes++;
                    if ("<init>".equals(method.name)) constructorWrites++;
                } else {
                    throw new IllegalStateException("Unexpected JER level field opcode: "
                            + field.getOpcode());
                }
                // The replacement goes in before the field instruction, which is then removed, so
                // the surrounding code is left untouched.
                method.instructions.insertBefore(field, replacement);
                method.instructions.remove(field);
            }
        }

        // Two layouts are accepted: 3 reads with 1 write, or 5 reads with 2 writes. Both also need
        // exactly one write inside a constructor and exactly one read inside add. For example, 5
        // reads, 2 writes, 1 constructor write and 1 add read passes, while 4 reads throws.
        boolean upstreamAdds = reads == 3 && writes == 1;
        boolean patchedAdds = reads == 5 && writes == 2;
        if (constructorWrites != 1 || addReads != 1 || !(upstreamAdds || patchedAdds)) {
            throw new IllegalStateException("JER world field contract changed: reads="
                    + reads + ", writes=" + writes + ", constructorWrites="
                    + constructorWrites + ", addReads=" + addReads);
        }
    }
}
