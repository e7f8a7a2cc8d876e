/*
 * Exercises GTLEnhancedcoreMixinPlugin in three ways. First, shouldApplyMixin is checked against a
 * startup properties file read through an isolated class loader. Second, the mixin JSON config is
 * checked against the classes on disk that carry @Mixin. Third, postApply is run on hand-built
 * ClassNodes for several target classes, checking the rewritten instructions and that an
 * unexpected class shape throws IllegalStateException. The merged helper builds methods that look
 * as if a named mixin merged them, and the opcodes helper reads a method back as a list of opcodes
 * for comparison.
 */
package com.mirarel.enhancedcore.mixin;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirarel.enhancedcore.IntIsolation;
import com.mirarel.enhancedcore.client.pattern.PatternTerminalSlotProjection;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

class IntMixinPluginTest {
    /**
     * Prefix that turns the short mixin names used below into the full class names the plugin
     * receives.
     */
    private static final String OWN = "com.mirarel.enhancedcore.mixin.";
    /**
     * JUnit creates a new test instance for each test method by default, so every test gets a
     * fresh plugin.
     */
    private final GTLEnhancedcoreMixinPlugin plugin = new GTLEnhancedcoreMixinPlugin();

    @Test
    void startupSwitchGatesMachineMixins(@TempDir Path config) throws Exception {
        // Runs once with the switch off and once with it on, each in its own directory under the
        // temp folder so the two startup files never share a path.
        for (boolean enhance : new boolean[] {false, true}) {
            Path dir = Files.createDirectories(config.resolve(enhance + "/GTL-Enhancedcore"));
            Files.writeString(dir.resolve("startup.properties"), "enhanceOriginalMachines=" + enhance + "\n");
            // The plugin class comes from the loader returned by IntIsolation.start, not the
            // test's loader, so it cannot be cast to the test's own type and is created and called
            // by reflection.
            Class<?> type = IntIsolation.start(dir.getParent()).loadClass(GTLEnhancedcoreMixinPlugin.class.getName());
            Object isolated = type.getConstructor().newInstance();
            var should = type.getMethod("shouldApplyMixin", String.class, String.class);
            // The GTRecipe machine mixin must follow the switch exactly, while the JEI copy mixin
            // is applied in both runs even for the target name "x".
            assertEquals(enhance, should.invoke(isolated, "com.gregtechceu.gtceu.api.recipe.GTRecipe",
                    OWN + "gtceu.EngravingLaserComputationMixin"));
            assertEquals(true, should.invoke(isolated, "x", OWN + "jei.JeiRecipeCopyMixin"));
        }
    }

    @Test
    void configNamesEveryMixinClass() throws Exception {
        JsonObject config;
        // Reads the mixin config from the test classpath as UTF-8 JSON.
        try (InputStream in = getClass().getResourceAsStream("/gtl_enhancedcore.mixins.json")) {
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        assertEquals(GTLEnhancedcoreMixinPlugin.class.getName(), config.get("plugin").getAsString());
        assertEquals("com.mirarel.enhancedcore.mixin", config.get("package").getAsString());
        Set<String> named = new TreeSet<>();
        // Each name under "client" must contain ".client." and each name under "mixins" must not.
        // Because both arrays share one set, a name listed twice, even once per array, fails the
        // add.
        for (String side : new String[] {"mixins", "client"}) {
            config.getAsJsonArray(side).forEach(name -> {
                assertEquals(side.equals("client"), name.getAsString().contains(".client."), name.getAsString());
                assertTrue(named.add(name.getAsString()), "named twice: " + name);
            });
        }
        // Finds the directory of compiled classes from the code source of the plugin class, then
        // walks its mixin package.
        Path classes = Path.of(GTLEnhancedcoreMixinPlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Path root = classes.resolve("com/mirarel/enhancedcore/mixin");
        Set<String> mixins = new TreeSet<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                ClassNode node = new ClassNode();
                // SKIP_CODE is enough here because only class annotations are read. A @Mixin
                // annotation shows up among the invisible annotations, and a null list means the
                // class has none.
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                List<AnnotationNode> annotations = node.invisibleAnnotations == null ? List.of() : node.invisibleAnnotations;
                if (annotations.stream().anyMatch(a -> a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;"))) {
                    // Converts an internal name to the dotted form used in the config, for example
                    // com/mirarel/enhancedcore/mixin/jei/JeiRecipeCopyMixin becomes
                    // jei.JeiRecipeCopyMixin.
                    mixins.add(node.name.substring("com/mirarel/enhancedcore/mixin/".length()).replace('/', '.'));
                }
            }
        }
        // Comparing the two sets catches both a mixin class missing from the config and a config
        // name with no mixin class behind it.
        assertEquals(mixins, named);
    }

    @Test
    void terminalHooksAreEmptiedAndAMissingOneThrows() {
        String menu = "appeng.menu.me.items.PatternEncodingTermMenu";
        String upstream = "org.gtlcore.gtlcore.mixin.ae2.gui.PatternEncodingTermMenuMixin";
        ClassNode node = new ClassNode();
        // Four hooks appear as if merged by the upstream mixin, and one name carries an extra
        // prefix that the plugin must still match.
        node.methods.add(merged("gTLCore$modifyPatter", "(Ljava/lang/Integer;)V", upstream));
        node.methods.add(merged("md5a1b$gTLCore$quickUploadPattern", "()V", upstream));
        node.methods.add(merged("gTLCore$undoQuickUploadPattern", "()V", upstream));
        node.methods.add(merged("gTLCore$selectQuickUploadTarget", "(I)V", upstream));
        // Every hook must be reduced to a single RETURN.
        plugin.postApply(menu, node, OWN + "ae2.PatternEncodingTerminalActionsMixin", null);
        for (MethodNode method : node.methods) {
            assertEquals(1, method.instructions.size());
            assertEquals(Opcodes.RETURN, method.instructions.getFirst().getOpcode());
        }
        // The first hook takes one Integer, so its local slots are this plus that argument, which
        // gives 2.
        assertEquals(2, node.methods.get(0).maxLocals);

        // With the fourth hook removed, the expected set is incomplete and postApply must throw.
        node.methods.remove(3);
        assertThrows(IllegalStateException.class,
                () -> plugin.postApply(menu, node, OWN + "ae2.PatternEncodingTerminalActionsMixin", null));
        // a hook merged by another mixin is not one of the upstream hooks
        node.methods.add(merged("gTLCore$selectQuickUploadTarget", "(I)V", "other.Mixin"));
        assertThrows(IllegalStateException.class,
                () -> plugin.postApply(menu, node, OWN + "ae2.PatternEncodingTerminalActionsMixin", null));
    }

    @Test
    void eagerPreviewCallIsRetargetedToTheLazyWidget() {
        String wrapper = "com.gregtechceu.gtceu.integration.jei.multipage.MultiblockInfoWrapper";
        ClassNode node = new ClassNode();
        // The upstream init method begins with a static call to getPatternWidget, the eager call
        // the plugin is expected to replace.
        MethodNode init = merged("gtlcore$initMultiblockInfoWrapper", "()V", "org.gtlcore.gtlcore.mixin.gtm.MultiblockInfoWrapperMixin");
        init.instructions.insert(new MethodInsnNode(Opcodes.INVOKESTATIC, "org/gtlcore/gtlcore/api/gui/PatternPreviewWidget",
                "getPatternWidget", "(Lcom/gregtechceu/gtceu/api/machine/MultiblockMachineDefinition;)Lorg/gtlcore/gtlcore/api/gui/PatternPreviewWidget;"));
        node.methods.add(init);
        plugin.postApply(wrapper, node, OWN + "jei.LazyMultiblockPreviewMixin", null);
        // The same instruction is now a static call to LazyMultiblockPreviewWidget.create, so only
        // the owner and the name change.
        MethodInsnNode call = (MethodInsnNode) init.instructions.getFirst();
        assertEquals("com/mirarel/enhancedcore/client/preview/LazyMultiblockPreviewWidget", call.owner);
        assertEquals("create", call.name);
        assertEquals(Opcodes.INVOKESTATIC, call.getOpcode());

        // the call is gone now, so a second pass finds none
        assertThrows(IllegalStateException.class,
                () -> plugin.postApply(wrapper, node, OWN + "jei.LazyMultiblockPreviewMixin", null));
    }

    @Test
    void extendedTerminalAlwaysShowsSlots() {
        // With 4 slots and a predicate true only for slots 1 and 3, occupiedSlots returns those
        // indices in ascending order.
        assertArrayEquals(new int[] {1, 3}, PatternTerminalSlotProjection.occupiedSlots(4, s -> s == 1 || s == 3));
        String target = "com.glodblock.github.extendedae.client.gui.GuiExPatternTerminal";
        String plus = "com.extendedae_plus.mixin.extendedae.client.gui.GuiExPatternTerminalMixin";
        String ci = "(Lorg/spongepowered/asm/mixin/injection/callback/CallbackInfo;)V";
        ClassNode node = new ClassNode();
        node.name = "com/glodblock/github/extendedae/client/gui/GuiExPatternTerminal";
        // insert places each node at the front of the list, so the three inserts run in reverse.
        // The constructor hook then begins ALOAD 0, ICONST_0, PUTFIELD eap$showSlots, which stores
        // false into the field.
        MethodNode constructor = merged("handler$a$injectConstructor", ci, plus);
        constructor.instructions.insert(new FieldInsnNode(Opcodes.PUTFIELD, node.name, "eap$showSlots", "Z"));
        constructor.instructions.insert(new InsnNode(Opcodes.ICONST_0));
        constructor.instructions.insert(new VarInsnNode(Opcodes.ALOAD, 0));
        MethodNode refresh = merged("onRefreshListEnd", ci, plus);
        refresh.instructions.insert(new FieldInsnNode(Opcodes.GETFIELD, node.name, "eap$showSlots", "Z"));
        node.methods.add(constructor);
        node.methods.add(refresh);
        plugin.postApply(target, node, OWN + "extendedae.client.ExPatternTerminalEmptySlotsMixin", null);
        // After postApply the constant stored is ICONST_1, and the whole hook is ALOAD, ICONST_1,
        // PUTFIELD, RETURN.
        assertEquals(List.of(Opcodes.ALOAD, Opcodes.ICONST_1, Opcodes.PUTFIELD, Opcodes.RETURN), opcodes(constructor));

        // The same mixin applied to any other target class name must throw.
        assertThrows(IllegalStateException.class,
                () -> plugin.postApply("other.Screen", node, OWN + "extendedae.client.ExPatternTerminalEmptySlotsMixin", null));
    }

    @Test
    void jerBuilderReadsTheLevelAfreshAndAChangedLayoutThrows() {
        String target = "jeresources.util.MobTableBuilder";
        String owner = "jeresources/util/MobTableBuilder", level = "Lnet/minecraft/world/level/Level;";
        ClassNode node = new ClassNode();
        // Builds the shape the plugin expects: a constructor that stores its Level argument into
        // the level field, plus three methods that each read that field.
        MethodNode init = new MethodNode(Opcodes.ACC_PUBLIC, "<init>", "(" + level + ")V", null, null);
        init.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        init.instructions.add(new VarInsnNode(Opcodes.ALOAD, 1));
        init.instructions.add(new FieldInsnNode(Opcodes.PUTFIELD, owner, "level", level));
        init.instructions.add(new InsnNode(Opcodes.RETURN));
        node.methods.add(init);
        for (String name : new String[] {"add", "addMob", "addEntity"}) {
            MethodNode read = new MethodNode(Opcodes.ACC_PUBLIC, name, "()V", null, null);
            read.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
            read.instructions.add(new FieldInsnNode(Opcodes.GETFIELD, owner, "level", level));
            read.instructions.add(new InsnNode(Opcodes.POP));
            read.instructions.add(new InsnNode(Opcodes.RETURN));
            node.methods.add(read);
        }
        plugin.postApply(target, node, OWN + "jer.client.JerMobWorldMemoryMixin", null);
        // The constructor's PUTFIELD became POP2, which discards the object and the value
        // together, so the field is no longer written.
        assertEquals(List.of(Opcodes.ALOAD, Opcodes.ALOAD, Opcodes.POP2, Opcodes.RETURN), opcodes(init));
        // The third instruction of add, the first reading method, now calls CompatBase.getLevel in
        // place of reading the stored field.
        MethodInsnNode fresh = (MethodInsnNode) node.methods.get(1).instructions.get(2);
        assertEquals("jeresources/compatibility/CompatBase.getLevel", fresh.owner + "." + fresh.name);

        // the rewritten class has no level access left: 0 reads, 0 writes is no accepted layout
        assertThrows(IllegalStateException.class,
                () -> plugin.postApply(target, node, OWN + "jer.client.JerMobWorldMemoryMixin", null));
    }

    private static MethodNode merged(String name, String descriptor, String mixin) {
        MethodNode method = new MethodNode(Opcodes.ACC_PRIVATE, name, descriptor, null, null);
        AnnotationNode annotation = new AnnotationNode("Lorg/spongepowered/asm/mixin/transformer/meta/MixinMerged;");
        annotation.visit("mixin", mixin);
        annotation.visit("priority", 1000);
        method.visibleAnnotations = new ArrayList<>(List.of(annotation));
        method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        method.instructions.add(new InsnNode(Opcodes.POP));
        method.instructions.add(new InsnNode(Opcodes.RETURN));
        return method;
    }

    /**
     * Returns the opcode of each node in order. ASM gives -1 for labels and line numbers, but none
     * are added in these tests.
     */
    private static List<Integer> opcodes(MethodNode method) {
        List<Integer> opcodes = new ArrayList<>();
        for (AbstractInsnNode instruction : method.instructions) opcodes.add(instruction.getOpcode());
        return opcodes;
    }
}
