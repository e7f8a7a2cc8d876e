/*
 * Adds a recipe-copy key to JEI's per-layout input handler by injecting just before
 * handleUserInput calls Internal.getKeyMappings(). Because the injection is cancellable, setting a
 * return value ends handleUserInput with that value. When CopyKeysClient reports the pressed key
 * as the copy key, a simulated input only claims the event. A real press asks the shadowed
 * recipeLayout for its category and recipe, resolves the category's registry name for that recipe,
 * and passes it to CopyActions.copyRecipe.
 */
package com.mirarel.enhancedcore.mixin.jei;

import com.mirarel.enhancedcore.client.copy.CopyActions;
import com.mirarel.enhancedcore.client.copy.CopyKeysClient;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.logging.LogUtils;

import java.util.Optional;

import mezz.jei.api.gui.IRecipeLayoutDrawable;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.common.input.IInternalKeyMappings;
import mezz.jei.gui.input.IUserInputHandler;
import mezz.jei.gui.input.UserInput;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 在 JEI 配方界面中，按下配方复制键时把当前配方复制为 JSON。
 *
 * <p>目标为 JEI 内部类 {@code RecipeLayoutWithButtons$RecipeLayoutUserInputHandler}。在它的
 * {@code handleUserInput} 方法中，JEI 会调用 {@code Internal.getKeyMappings()}
 * 取 {@link IInternalKeyMappings}。</p>
 */
@Mixin(targets = "mezz.jei.gui.recipes.RecipeLayoutWithButtons$RecipeLayoutUserInputHandler", remap = false)
public abstract class JeiRecipeCopyMixin<R> {

    @Shadow
    @Final
    private IRecipeLayoutDrawable<R> recipeLayout;

    /** 只打印一次挂接信息。 */
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * This is static, so it is shared by every handler instance. It is flipped on the first call
     * so the hook message is logged only once.
     */
    private static boolean logged;
    /**
     * 在拿到 keyBindings 那一刻注入。
     */
    @Inject(
            method = "handleUserInput",
            at = @At(
                    value = "INVOKE",
                    target = "Lmezz/jei/common/Internal;getKeyMappings()Lmezz/jei/common/input/IInternalKeyMappings;"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private void gtlEnhancedcore$copyRecipeJson(
            Screen screen,
            UserInput input,
            IInternalKeyMappings keyBindings,
            CallbackInfoReturnable<Optional<IUserInputHandler>> cir
    ) {
        if (!logged) {
            logged = true;
            LOGGER.info("[GTL-Enhancedcore] 配方复制已挂接 JEI 配方输入处理（按 . 复制 JSON）");
        }

        InputConstants.Key key = input.getKey();
        // 仅在配方复制键按下时处理。
        if (!CopyKeysClient.recipeCopyActive(key)) return;
        if (input.isSimulate()) {
            // 模拟时返回 this，表示会处理该输入
            cir.setReturnValue(Optional.of((IUserInputHandler) (Object) this));
            return;
        }

        // 拿到当前的 JEI 配方布局。由于本类已 shadow 字段，直接使用成员即可。
        IRecipeCategory<R> category = recipeLayout.getRecipeCategory();
        R recipe = recipeLayout.getRecipe();
        // A missing category or recipe leaves cir untouched, so JEI continues with its own
        // handling of the key.
        if (category == null || recipe == null) return;

        // 用 JEI API 提供的 IRecipeCategory.getRegistryName 拿配方注册名。
        ResourceLocation id = category.getRegistryName(recipe);
        // When the category gives no registry name for this recipe, the code falls through the
        // same way and the key is not consumed.
        if (id == null) return;

        CopyActions.copyRecipe(id);
        // Returning this handler marks the key as consumed, and the cancellable callback makes
        // handleUserInput return this value at once.
        cir.setReturnValue(Optional.of((IUserInputHandler) (Object) this));
    }
}
