/*
 * Runs as a post-apply step, acting only after CLIENT_MIXIN has been merged into the extended
 * pattern terminal class. It finds two hooks that the ExtendedAE Plus mixin merged into the same
 * ClassNode and checks the flag write and flag read they share. Only then does it rewrite the
 * constructor hook's body. find and ownedBy identify hooks by the mixin value in the MixinMerged
 * annotation, by descriptor and by name. Every mismatch throws, so a changed layout stops loading
 * instead of being patched blindly.
 */
package com.mirarel.enhancedcore.common.integration;

import java.util.List;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * When the ExtendedAE Plus terminal mixin is merged into the extended pattern terminal, replaces
 * its constructor hook so that its slot flag is always set to true.
 *
 * <p>Before patching, the constructor hook must assign the flag exactly once and the
 * {@code onRefreshListEnd} hook must still read it; otherwise loading fails.
 */
public final class ExPatternTerminalExtras {

    /**
     * postApply acts only when called for this mixin name. Calls for any other mixin return at
     * once.
     */
    public static final String CLIENT_MIXIN =
            "com.mirarel.enhancedcore.mixin.extendedae.client.ExPatternTerminalEmptySlotsMixin";

    private static final String TARGET = "com.glodblock.github.extendedae.client.gui.GuiExPatternTerminal";
    private static final String PLUS =
            "com.extendedae_plus.mixin.extendedae.client.gui.GuiExPatternTerminalMixin";
    /**
     * Both hooks must take a single CallbackInfo and return void.
     */
    private static final String DESCRIPTOR = "(Lorg/spongepowered/asm/mixin/injection/callback/CallbackInfo;)V";
    private static final String MERGED = "Lorg/spongepowered/asm/mixin/transformer/meta/MixinMerged;";

    private ExPatternTerminalExtras() {}

    public static void postApply(String target, ClassNode node, String mixin) {
        if (!CLIENT_MIXIN.equals(mixin)) return;
        if (!TARGET.equals(target)) throw new IllegalStateException("Unexpected extended terminal target: " + target);
        // If the Plus mixin contributed no merged methods to this class, nothing is checked or
        // patched.
        boolean plusPresent = node.methods.stream().anyMatch(m -> ownedBy(m, PLUS));
        if (!plusPresent) return;

        MethodNode constructorHook = find(node, "injectConstructor");
        MethodNode refreshHook = find(node, "onRefreshListEnd");
        String field = null;
        // Collects every PUTFIELD of the boolean eap$showSlots on this class. Exactly one must
        // exist, so a second one or none at all throws.
        for (AbstractInsnNode instruction : constructorHook.instructions) {
            if (instruction instanceof FieldInsnNode access
                    && access.getOpcode() == Opcodes.PUTFIELD
                    && access.owner.equals(node.name)
                    && access.name.equals("eap$showSlots")
                    && access.desc.equals("Z")) {
                if (field != null) {
                    throw new IllegalStateException("Duplicate Plus terminal slot flag assignment");
                }
                field = access.name;
            }
        }
        if (field == null) {
            throw new IllegalStateException("Plus terminal slot flag changed");
        }
        // Confirms that the refresh hook still reads the same flag, so forcing the flag to true
        // still reaches the row filtering.
        boolean refreshReadsFlag = false;
        for (AbstractInsnNode instruction : refreshHook.instructions) {
            if (instruction instanceof FieldInsnNode access
                    && access.getOpcode() == Opcodes.GETFIELD
                    && access.owner.equals(node.name)
                    && access.name.equals(field)
                    && access.desc.equals("Z")) {
                refreshReadsFlag = true;
            }
        }
        if (!refreshReadsFlag) {
            throw new IllegalStateException("Plus terminal row filter changed");
        }

        // The old body, its handlers, its local-variable tables and its local annotations are all
        // dropped together, because stale entries would point at removed labels.
        constructorHook.instructions.clear();
        constructorHook.tryCatchBlocks.clear();
        if (constructorHook.localVariables != null) constructorHook.localVariables.clear();
        constructorHook.visibleLocalVariableAnnotations = null;
        constructorHook.invisibleLocalVariableAnnotations = null;
        // The new body is this.eap$showSlots = true; return. It needs two stack slots for the
        // reference and the constant, and two locals for this and the CallbackInfo argument.
        constructorHook.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        constructorHook.instructions.add(new InsnNode(Opcodes.ICONST_1));
        constructorHook.instructions.add(new FieldInsnNode(Opcodes.PUTFIELD, node.name, field, "Z"));
        constructorHook.instructions.add(new InsnNode(Opcodes.RETURN));
        constructorHook.maxStack = 2;
        constructorHook.maxLocals = 2;
    }

    /**
     * A merged hook is matched by its plain name or by any name ending in $ plus that name, and
     * only among methods with DESCRIPTOR that the Plus mixin owns. Two matches throw as ambiguous,
     * and none throws as changed.
     */
    private static MethodNode find(ClassNode node, String originalName) {
        MethodNode found = null;
        for (MethodNode method : node.methods) {
            if (!DESCRIPTOR.equals(method.desc) || !ownedBy(method, PLUS)) continue;
            if (method.name.equals(originalName)
                    || method.name.endsWith("$" + originalName)) {
                if (found != null) throw new IllegalStateException("Ambiguous Plus terminal hook: " + originalName);
                found = method;
            }
        }
        if (found == null) throw new IllegalStateException("Plus terminal hook changed: " + originalName);
        return found;
    }

    private static boolean ownedBy(MethodNode method, String owner) {
        List<AnnotationNode> annotations = method.visibleAnnotations;
        if (annotations == null) return false;
        for (AnnotationNode annotation : annotations) {
            if (!MERGED.equals(annotation.desc) || annotation.values == null) continue;
            // Annotation values form a flat list of alternating name and value, so each even index
            // is a key and the next index holds its value. The i + 1 bound stops the loop before
            // it reads past the end.
            for (int i = 0; i + 1 < annotation.values.size(); i += 2) {
                if ("mixin".equals(annotation.values.get(i)) && owner.equals(annotation.values.get(i + 1))) return true;
            }
        }
        return false;
    }
}
