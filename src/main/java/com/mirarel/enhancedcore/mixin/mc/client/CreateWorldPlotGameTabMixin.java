/*
 * Adds a button to the Game tab of the world creation screen that opens CreateWorldPlotScreen for
 * the owning CreateWorldScreen. The injection runs at the end of the tab's constructor and keeps
 * the owner in a field for the button's handler. It ties the button's two flags, f_93623_ and
 * f_93624_, to CreateWorldPlotState.isSkyblock. It sets them immediately and again through a
 * listener on the owner's UI state, which also forwards each state to
 * CreateWorldPlotState.onWorldTypeChanged.
 */
package com.mirarel.enhancedcore.mixin.mc.client;

import com.mirarel.enhancedcore.client.plot.CreateWorldPlotScreen;
import com.mirarel.enhancedcore.client.plot.CreateWorldPlotState;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.tabs.GridLayoutTab;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.client.gui.screens.worldselection.CreateWorldScreen$GameTab")
public abstract class CreateWorldPlotGameTabMixin extends GridLayoutTab {
    private CreateWorldScreen gtlEnhancedcore$owner;

    /**
     * Present only so the class can extend GridLayoutTab; Mixin does not copy this constructor
     * into the target.
     */
    protected CreateWorldPlotGameTabMixin(Component title) {
        super(title);
    }

    @Inject(method = "<init>", at = @At("RETURN"))
    private void gtlEnhancedcore$addPlotButton(CreateWorldScreen owner, CallbackInfo ci) {
        // Stored first because the handler lambda reads this field when pressed, not when it is
        // created.
        this.gtlEnhancedcore$owner = owner;
        Button button = Button.m_253074_(
                        Component.m_237115_("gtl_enhancedcore.create_world_plot.button"),
                        ignored -> gtlEnhancedcore$owner.getMinecraft().m_91152_(new CreateWorldPlotScreen(gtlEnhancedcore$owner)))
                .m_252780_(210)
                .m_253136_();
        f_267367_.m_264379_(button, 4, 0);
        gtlEnhancedcore$owner.m_267748_().m_267755_(state -> {
            boolean enabled = CreateWorldPlotState.isSkyblock(state);
            button.f_93623_ = enabled;
            button.f_93624_ = enabled;
            CreateWorldPlotState.onWorldTypeChanged(state);
        });
        button.f_93623_ = CreateWorldPlotState.isSkyblock(gtlEnhancedcore$owner.m_267748_());
        button.f_93624_ = button.f_93623_;
    }
}
