/*
 * Rewrites two target classes after a mixin is applied, and acts only when the applying mixin is
 * the marker mixin. For the wrapper target, it retargets one static call inside code merged from
 * the wrapper mixin so that it calls the lazy widget's create method. For the category target, it
 * adds a guard to the start of the merged setRecipe method that calls the lazy widget's prepare
 * method. Both passes find their methods through the MixinMerged annotation that names the source
 * mixin. Both require exactly one match and throw otherwise, so a changed target stops class
 * loading instead of keeping the eager behaviour.
 */
package com.mirarel.enhancedcore.common.integration;

import java.util.List;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class MultiblockPreviewLaziness {
    public static final String MARKER_MIXIN =
            "com.mirarel.enhancedcore.mixin.jei.LazyMultiblockPreviewMixin";
    private static final String WRAPPER_MIXIN =
            "org.gtlcore.gtlcore.mixin.gtm.MultiblockInfoWrapperMixin";
    private static final String CATEGORY_MIXIN =
            "org.gtlcore.gtlcore.mixin.gtm.MultiblockInfoCategoryMixin";
    private static final String MERGED =
            "Lorg/spongepowered/asm/mixin/transformer/meta/MixinMerged;";
    private static final String LAZY =
            "com/mirarel/enhancedcore/client/preview/LazyMultiblockPreviewWidget";

    private MultiblockPreviewLaziness() {}

    public static void postApply(String target, ClassNode node, String mixin) {
        // Any other mixin applied to these classes leaves the node untouched.
        if (!MARKER_MIXIN.equals(mixin)) return;
        if ("com.gregtechceu.gtceu.integration.jei.multipage.MultiblockInfoWrapper".equals(target)) {
            replacePreviewFactory(node);
        } else if (
            "com.gregtechceu.gtceu.integration.jei.multipage.MultiblockInfoCategory".equals(target)
        ) {
            injectCategoryPreparation(node);
        } else {
            // The marker mixin applied to any class other than these two is treated as an error.
            throw new IllegalStateException("Unexpected lazy multiblock preview target: " + target);
        }
    }

    // Redirects GTLCore's eager preview widget factory call to the lazy widget.
    private static void replacePreviewFactory(ClassNode node) {
        int replaced = 0;
        for (MethodNode method : node.methods) {
            // The name is matched by suffix, so the merged method is found whatever prefix its
            // name carries.
            if (!ownedBy(method, WRAPPER_MIXIN) || !method.name.endsWith("MultiblockInfoWrapper")) continue;
            for (AbstractInsnNode insn : method.instructions) {
                if (insn instanceof MethodInsnNode call &&
                    call.getOpcode() == Opcodes.INVOKESTATIC &&
                    "org/gtlcore/gtlcore/api/gui/PatternPreviewWidget".equals(call.owner) &&
                    "getPatternWidget".equals(call.name)) {
                    // Only owner, name and descriptor change and the opcode stays INVOKESTATIC, so
                    // create must be a static method taking a MultiblockMachineDefinition and
                    // returning a Widget.
                    call.owner = LAZY;
                    call.name = "create";
                    call.desc = "(Lcom/gregtechceu/gtceu/api/machine/MultiblockMachineDefinition;)Lcom/lowdragmc/lowdraglib/gui/widget/Widget;";
                    replaced++;
                }
            }
        }
        // The count runs across all matching methods, so both zero matches and two or more matches
        // throw.
        if (replaced != 1) {
            throw new IllegalStateException("Expected one GTLCore eager multiblock preview call, found " + replaced);
        }
    }

    private static void injectCategoryPreparation(ClassNode node) {
        int injected = 0;
        for (MethodNode method : node.methods) {
            if (!ownedBy(method, CATEGORY_MIXIN)) continue;
            // The exact descriptor is checked as well as the name suffix, which keeps an overload
            // with the same name from matching.
            if (!method.name.endsWith("setRecipe") || !method.desc.equals(
                "(Lmezz/jei/api/gui/builder/IRecipeLayoutBuilder;Lcom/gregtechceu/gtceu/integration/jei/multipage/MultiblockInfoWrapper;Lmezz/jei/api/recipe/IFocusGroup;)V")) {
                continue;
            }
            // Prefix: return early from setRecipe when prepare(builder, wrapper) returns true.
            InsnList prefix = new InsnList();
            LabelNode continueLabel = new LabelNode();
            // Slots 1 and 2 hold the builder and wrapper parameters because slot 0 is this in an
            // instance method.
            prefix.add(new VarInsnNode(Opcodes.ALOAD, 1));
            prefix.add(new VarInsnNode(Opcodes.ALOAD, 2));
            prefix.add(new MethodInsnNode(Opcodes.INVOKESTATIC, LAZY, "prepare",
                "(Ljava/lang/Object;Ljava/lang/Object;)Z", false));
            // IFEQ jumps when prepare returns false (0), so the original body runs. A true result
            // falls through to a bare RETURN, which fits the void descriptor.
            prefix.add(new JumpInsnNode(Opcodes.IFEQ, continueLabel));
            prefix.add(new InsnNode(Opcodes.RETURN));
            prefix.add(continueLabel);
            // insert with a list places the guard before every existing instruction, so it runs
            // first on each call.
            method.instructions.insert(prefix);
            injected++;
        }
        if (injected != 1) {
            throw new IllegalStateException("Expected one GTLCore multiblock category setRecipe method, found " + injected);
        }
    }

    private static boolean ownedBy(MethodNode method, String owner) {
        // A method with no visible annotations, which gives null here, is never treated as owned.
        List<AnnotationNode> annotations = method.visibleAnnotations;
        if (annotations == null) return false;
        for (AnnotationNode annotation : annotations) {
            if (!MERGED.equals(annotation.desc) || annotation.values == null) continue;
            // ASM stores annotation values as alternating name and value entries, so the loop
            // steps by two. The i + 1 bound skips an odd trailing entry.
            for (int i = 0; i + 1 < annotation.values.size(); i += 2) {
                if ("mixin".equals(annotation.values.get(i)) &&
                    owner.equals(annotation.values.get(i + 1))) {
                    return true;
                }
            }
        }
        return false;
    }
}
