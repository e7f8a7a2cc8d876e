/*
 * Edits a server-side config file of a given catalog kind through request and response packets.
 * The first m_7856_ run sends a read request, and accept loads the returned text into the editor;
 * save, or the rule controls for STARTUP and COMMON, sends a write that carries the draft. Only
 * one request is in flight at a time: pending blocks new sends and disables the buttons until a
 * matching response arrives or a two-minute timeout in m_86600_ gives up. Responses reach the
 * screen through the static receive, which forwards them only while this type of screen is
 * current.
 */
package com.mirarel.enhancedcore.client.config;

import com.mirarel.enhancedcore.common.config.ConfigCatalog;
import com.mirarel.enhancedcore.common.config.ServerConfigEditor;
import com.mirarel.enhancedcore.network.ConfigFilePackets;
import com.mirarel.enhancedcore.network.GTLEnhancedcoreNetworkHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class RemoteConfigScreen extends ConfigPage {
    /**
     * Shared by all instances, so every request id is unique across screens and a response meant
     * for an earlier screen cannot match.
     */
    private static int sequence;

    private final ConfigCatalog kind;
    private String draft = "";
    /**
     * Digest of the text last received from the server, sent back with every request.
     */
    private String expected = "";
    /**
     * loaded turns true once the server text has arrived and never returns to false; pending is
     * true while a request is waiting for its answer.
     */
    private boolean loaded, pending;
    private int requestId;
    private long started;
    private MultiLineEditBox editor;
    private Button save, controls;

    RemoteConfigScreen(Screen parent, ConfigCatalog kind) {
        super(parent, kind.key());
        this.kind = kind;
    }

    @Override protected void m_7856_() {
        super.m_7856_();
        editor = m_142416_(new MultiLineEditBox(f_96547_, left, 57, bodyWidth - 8, Math.max(30, f_96544_ - 124), Component.m_237119_(), f_96539_));
        // Sets the editor limit to 8000 through m_239313_.
        editor.m_239313_(8000);
        editor.m_240159_(draft);
        // Keeps draft in sync with the editor, so typed text survives when m_7856_ builds a new
        // editor.
        editor.m_239273_(value -> draft = value);
        // Created before the send call at the end of this method, because send sets the enabled
        // flag on save.
        save = button("save", left, f_96544_ - 27, bodyWidth / 2 - 3, () -> send(true));
        save.f_93623_ = loaded && !pending;
        button("cancel", left + bodyWidth / 2 + 3, f_96544_ - 27, bodyWidth / 2 - 3, this::m_7379_);
        if (kind == ConfigCatalog.STARTUP || kind == ConfigCatalog.COMMON) {
            // The rules screen's callback takes the new text, comes back to this screen and sends
            // the write at once.
            controls = button("rule.controls", left + bodyWidth - 90, 31, 90,
                    () -> attempt(() -> f_96541_.m_91152_(new ConfigRulesScreen(this, kind, draft, text -> {
                        draft = text;
                        f_96541_.m_91152_(this);
                        send(true);
                    }))));
            controls.f_93623_ = loaded && !pending;
        }
        // Sends the read only when nothing is loaded or waiting, so later runs of m_7856_ do not
        // request again.
        if (!loaded && !pending) {
            send(false);
        }
    }

    private void send(boolean write) {
        // Does nothing while a request is outstanding or while f_96541_.m_91403_() returns null.
        if (pending || f_96541_.m_91403_() == null) return;
        pending = true;
        requestId = ++sequence;
        started = System.currentTimeMillis();
        save.f_93623_ = false;
        if (controls != null) controls.f_93623_ = false;
        notice(tr(write && kind == ConfigCatalog.SINGULARITY ? "reload_pending" : "request_pending"));
        // A read sends an empty body; only a write carries the draft.
        GTLEnhancedcoreNetworkHandler.CHANNEL.sendToServer(new ConfigFilePackets.Request(requestId, kind, write, expected, write ? draft : ""));
    }

    public static void receive(ConfigFilePackets.Response response) {
        // A response that arrives while another screen is current is dropped.
        if (Minecraft.m_91087_().f_91080_ instanceof RemoteConfigScreen screen) screen.accept(response);
    }

    private void accept(ConfigFilePackets.Response response) {
        // Ignores stale or late responses, including any that arrive after a timeout has already
        // cleared pending.
        if (!pending || response.id() != requestId) return;
        pending = false;
        if (!response.error().isEmpty()) {
            // Errors that start with the mod's translation prefix are shown as translated keys;
            // any other error is shown as literal text.
            MutableComponent error = response.error().startsWith("config.gtl_enhancedcore.")
                    ? Component.m_237115_(response.error()) : Component.m_237113_(response.error());
            notice(tr("error", error));
            // Buttons come back only if text was loaded, so a failed first read still blocks
            // saving.
            save.f_93623_ = loaded;
            if (controls != null) controls.f_93623_ = loaded;
            return;
        }
        if (response.saved()) {
            // After a save, the digest is taken from the text the server returned, and the editor
            // is left as it is.
            expected = ServerConfigEditor.digest(response.text());
            notice(tr("saved_effect", tr("effect." + kind.effect)));
        } else {
            draft = response.text();
            expected = ServerConfigEditor.digest(draft);
            loaded = true;
            editor.m_240159_(draft);
            clearStatus();
            m_232761_();
        }
        save.f_93623_ = loaded;
        if (controls != null) controls.f_93623_ = loaded;
    }

    @Override public void m_86600_() {
        editor.m_239213_();
        // Gives up after 120000 ms (two minutes); a response that arrives later is ignored by
        // accept.
        if (pending && System.currentTimeMillis() - started > 120000L) {
            pending = false;
            save.f_93623_ = loaded;
            if (controls != null) controls.f_93623_ = loaded;
            notice(tr("request_timeout"));
        }
    }

    @Override public boolean m_7043_() { return false; }

    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // Clipped to bodyWidth - 98 so it leaves room for the 90 px controls button at the right
        // of this row.
        graphics.m_280648_(f_96547_, clipped(tr("effect." + kind.effect), bodyWidth - 98), left, 31, 0xAAAAAA);
    }
}
