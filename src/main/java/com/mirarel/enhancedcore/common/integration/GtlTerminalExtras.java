/*
 * Runs as a post-apply step. Once one of this mod's two terminal mixins is merged into an AE2 or
 * Minecraft class, it turns specific hook methods into no-ops, namely those that GTLCore's mixins
 * merged into that same class. postApply maps each mixin and target pair to the simple name of an
 * upstream mixin and a table of names to descriptors. disable then finds each hook through find
 * and ownedBy, and replaces its body with clear followed by a single RETURN. An unknown target, a
 * missing hook or a duplicate match throws.
 */
package com.mirarel.enhancedcore.common.integration;

import java.util.List;
import java.util.Map;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * Empties the named upstream GTLCore pattern terminal mixin hooks in the classes that this mod's
 * terminal mixins are applied to, so they return immediately.
 */
public final class GtlTerminalExtras {

    public static final String MENU_MIXIN =
            "com.mirarel.enhancedcore.mixin.ae2.PatternEncodingTerminalActionsMixin";

    public static final String CLIENT_MIXIN =
            "com.mirarel.enhancedcore.mixin.ae2.client.PatternEncodingTerminalExtrasMixin";

    /**
     * disable appends a simple name such as PatternEncodingTermMenuMixin to this prefix. The
     * result is the owner name that MixinMerged must record.
     */
    private static final String UPSTREAM = "org.gtlcore.gtlcore.mixin.ae2.gui.";
    private static final String MERGED = "Lorg/spongepowered/asm/mixin/transformer/meta/MixinMerged;";
    private static final String CI = "Lorg/spongepowered/asm/mixin/injection/callback/CallbackInfo;";
    private static final String CIR = "Lorg/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable;";
    private static final String GRAPHICS = "Lnet/minecraft/client/gui/GuiGraphics;";

    private GtlTerminalExtras() {}

    public static void postApply(String target, ClassNode node, String mixin) {
        // A call for any mixin other than these two falls through both branches and changes
        // nothing. The menu mixin allows just one target, and any other target throws.
        if (MENU_MIXIN.equals(mixin)) {
            if (!"appeng.menu.me.items.PatternEncodingTermMenu".equals(target)) {
                throw new IllegalStateException("Unexpected pattern terminal menu target: " + target);
            }
            // These menu hooks take no CallbackInfo argument. All of them return void, so a body
            // of just RETURN is valid.
            disable(node, "PatternEncodingTermMenuMixin", Map.of(
                    "gTLCore$modifyPatter", "(Ljava/lang/Integer;)V",
                    "gTLCore$quickUploadPattern", "()V",
                    "gTLCore$undoQuickUploadPattern", "()V",
                    "gTLCore$selectQuickUploadTarget", "(I)V"));
        } else if (CLIENT_MIXIN.equals(mixin)) {
            // The client mixin is accepted on three classes. Each class maps to its own upstream
            // mixin and its own set of hooks.
            switch (target) {
                case "appeng.client.gui.AEBaseScreen" -> disable(node, "PatternEncodingTermScreenMixin", Map.of(
                        "gtlcore$initPatternQuickUploadButton", "(" + CI + ")V",
                        "gtlcore$updatePatternQuickUploadButton", "(" + CI + ")V",
                        "gtlcore$handlePatternQuickUploadClick", "(DDI" + CIR + ")V",
                        "gtlcore$handlePatternQuickUploadSelectionDrag", "(DDIDD" + CIR + ")V",
                        "gtlcore$handlePatternQuickUploadSelectionRelease", "(DDI" + CIR + ")V",
                        "gtlcore$handlePatternQuickUploadSelectionScroll", "(DDD" + CIR + ")V",
                        "gtlcore$renderPatternQuickUploadSelection", "(" + GRAPHICS + "IIF" + CI + ")V",
                        "gtlcore$suppressPatternQuickUploadBaseTooltips",
                        "(" + GRAPHICS + "II" + CI + ")V"));
                // These hook names carry no prefix. find still accepts merged names that end in
                // $init or $setVisibleHooks.
                case "appeng.client.gui.me.items.ProcessingEncodingPanel" -> disable(
                        node, "ProcessingEncodingPanelMixin", Map.of(
                                "init", "(Lappeng/client/gui/me/items/PatternEncodingTermScreen;"
                                        + "Lappeng/client/gui/WidgetContainer;" + CI + ")V",
                                "setVisibleHooks", "(Z" + CI + ")V"));
                case "net.minecraft.client.gui.screens.Screen" -> disable(
                        node, "PatternQuickUploadScreenLifecycleMixin", Map.of(
                                "gtlcore$handlePatternQuickUploadSelectionKey", "(III" + CIR + ")V",
                                "gtlcore$closePatternQuickUploadSelection", "(" + CI + ")V"));
                default -> throw new IllegalStateException(
                        "Unexpected pattern terminal screen target: " + target);
            }
        }
    }

    /**
     * Each listed hook is found and emptied in turn. Every descriptor ends in V, so appending
     * RETURN alone leaves valid bytecode.
     */
    private static void disable(ClassNode node, String upstreamMixin, Map<String, String> methods) {
        String owner = UPSTREAM + upstreamMixin;
        for (var expected : methods.entrySet()) {
            MethodNode found = find(node, owner, expected.getKey(), expected.getValue());
            clear(found);
            found.instructions.add(new InsnNode(Opcodes.RETURN));
        }
    }

    /**
     * A method matches when its name is the hook name or ends with $name, its descriptor is
     * exactly equal and MixinMerged names the given owner. Two matches or none throw, with the
     * class and the hook in the message.
     */
    private static MethodNode find(ClassNode node, String owner, String name, String descriptor) {
        MethodNode found = null;
        for (MethodNode method : node.methods) {
            if (!(method.name.equals(name) || method.name.endsWith("$" + name))
                    || !method.desc.equals(descriptor)
                    || !ownedBy(method, owner)) continue;
            if (found != null) {
                throw new IllegalStateException("Ambiguous terminal hook: " + node.name + "." + name);
            }
            found = method;
        }
        if (found == null) {
            throw new IllegalStateException(
                    "Terminal hook changed: " + node.name + "." + name + descriptor);
        }
        return found;
    }

    /**
     * Strips the body and its metadata, then sizes the frame for a method that only returns.
     * RETURN needs no operand stack, and the locals cover just this (for instance methods) plus
     * the arguments.
     */
    private static void clear(MethodNode method) {
        method.instructions.clear();
        method.tryCatchBlocks.clear();
        if (method.localVariables != null) method.localVariables.clear();
        method.visibleLocalVariableAnnotations = null;
        method.invisibleLocalVariableAnnotations = null;
        method.maxStack = 0;
        method.maxLocals = (method.access & Opcodes.ACC_STATIC) == 0 ? 1 : 0;
        // Example: for an instance method with (DDI plus CallbackInfoReturnable)V, the count is 1
        // + 2 + 2 + 1 + 1 = 7 locals, because each double takes two slots.
        for (Type argument : Type.getArgumentTypes(method.desc)) {
            method.maxLocals += argument.getSize();
        }
    }

    /**
     * Scans the flat name and value list of MixinMerged. It returns true when a mixin key's value
     * equals the given class name, and false when annotations are missing.
     */
    private static boolean ownedBy(MethodNode method, String mixin) {
        List<AnnotationNode> annotations = method.visibleAnnotations;
        if (annotations == null) return false;
        for (AnnotationNode annotation : annotations) {
            if (!MERGED.equals(annotation.desc) || annotation.values == null) continue;
            for (int i = 0; i + 1 < annotation.values.size(); i += 2) {
                if (("mixin".equals(annotation.values.get(i))) && mixin.equals(annotation.values.get(i + 1))) {
                    return true;
                }
            }
        }
        return false;
    }
}
