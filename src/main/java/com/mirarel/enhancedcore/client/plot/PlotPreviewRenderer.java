/*
 * Draws a square top-down preview of plot settings. PlotPreviewRaster.render turns the settings, a
 * texel count and a six-colour block palette into a row-major colour array. draw paints that array
 * directly on every call, while Cached turns it into a texture and rebuilds it only when the
 * settings, plot span or texel count change. Both paths end in finish, which lays chunk grid
 * lines, plot separators and a frame over the picture. The texel count is the requested pixel size
 * capped at 1024, so larger previews stretch each texel across several pixels.
 */
package com.mirarel.enhancedcore.client.plot;

import com.mirarel.enhancedcore.common.world.plot.PlotPreviewRaster;
import com.mirarel.enhancedcore.common.world.plot.PlotSettings;
import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.material.MapColor;

public final class PlotPreviewRenderer
{
    private PlotPreviewRenderer()
    {
    }

    public static void draw(GuiGraphics graphics, Font font, PlotSettings settings, int x, int y, int requested,
            int plotSpan, boolean labels)
    {
        final var size = Math.max(1, requested);
        // The cap bounds raster cost. Positions scale by size/texelSize with integer division:
        // with size 2000, texel column 1 starts at x+1 and column 2 at x+3. Adjacent runs
        // therefore meet without gaps.
        final var texelSize = Math.min(size, 1024);
        final var raster = PlotPreviewRaster.render(settings, texelSize, plotSpan, palette(settings));
        // Each row is filled as runs of equal colour to keep the number of fill calls low.
        for (int z = 0; z < texelSize; ++z)
        {
            int runStart = 0;
            while (runStart < texelSize)
            {
                final int color = raster[z * texelSize + runStart];
                int runEnd = runStart + 1;
                // The run grows while the next texel in the same row has exactly the same colour,
                // so a row of one colour becomes a single rectangle.
                while (runEnd < texelSize && raster[z * texelSize + runEnd] == color)
                    ++runEnd;
                graphics.m_280509_(x + runStart * size / texelSize, y + z * size / texelSize,
                        x + runEnd * size / texelSize, y + (z + 1) * size / texelSize, color);
                runStart = runEnd;
            }
        }
        finish(graphics, settings, x, y, size, plotSpan, labels);

        // Any span other than 1 gets the four-plot caption. It sits 5 pixels below the preview and
        // is positioned from its horizontal middle.
        graphics.m_280653_(font, Component.m_237115_(plotSpan == 1
                ? "gtl_enhancedcore.create_world_plot.preview_single"
                : "gtl_enhancedcore.create_world_plot.preview_four"), x + size / 2, y + size + 5, 0xFFDCE3E8);
    }

    private static void finish(GuiGraphics graphics, PlotSettings settings, int x, int y, int size, int plotSpan,
            boolean labels)
    {
        // total is the edge length, in blocks, of all plots shown. With 64-block plots and span 2
        // it is 128, and on a 256-pixel preview the faint chunk lines fall every 32 pixels, at
        // blocks 16, 32 and so on up to 112.
        final var total = settings.plotBlocks() * plotSpan;
        if (labels)
            for (int chunk = 16; chunk < total; chunk += 16)
            {
                final var offset = chunk * size / total;
                graphics.m_280509_(x + offset, y, x + offset + 1, y + size, 0x304A6373);
                graphics.m_280509_(x, y + offset, x + size, y + offset + 1, 0x304A6373);
            }
        for (int plot = 1; plot < plotSpan; ++plot)
        {
            // Plot separators are two pixels wide and centred on plot*size/plotSpan, which is 128
            // for span 2 at size 256.
            final var offset = plot * size / plotSpan;
            graphics.m_280509_(x + offset - 1, y, x + offset + 1, y + size, 0xFFF2E6BD);
            graphics.m_280509_(x, y + offset - 1, x + size, y + offset + 1, 0xFFF2E6BD);
        }
        // The frame starts one pixel outside the preview on every side, so it surrounds the
        // picture instead of covering its edge texels.
        graphics.m_280637_(x - 1, y - 1, size + 2, size + 2, 0xFFF2E6BD);
    }

    /** Cached preview texture for the active Screen without per-frame raster or upload cost. */
    public static final class Cached implements AutoCloseable
    {
        /**
         * These hold the settings, plot span and texel count that the current texture was built
         * from. All three are compared on every draw to decide whether to rebuild.
         */
        private PlotSettings previous;
        private int count;
        private int rasterSize;
        /**
         * location is null whenever no usable texture is held, and that forces a rebuild on the
         * next draw.
         */
        private ResourceLocation location;
        private DynamicTexture texture;

        public void draw(GuiGraphics graphics, PlotSettings settings, int x, int y, int requested, int plotSpan,
                boolean labels)
        {
            final var size = Math.max(1, requested);
            final var texelSize = Math.min(size, 1024);
            final TextureManager textures = Minecraft.m_91087_().m_91097_();
            // If the texture manager no longer maps location to this exact texture, the cached
            // references are dropped. The check below then rebuilds and registers a new texture.
            if (location != null && textures.m_118506_(location) != texture)
                close();
            if (!settings.equals(previous) || plotSpan != count || texelSize != rasterSize || location == null)
            {
                final var raster = PlotPreviewRaster.render(settings, texelSize, plotSpan,
                        PlotPreviewRenderer.palette(settings));

                final var image = new NativeImage(texelSize, texelSize, false);
                for (int z = 0; z < texelSize; ++z)
                    for (int px = 0; px < texelSize; ++px)
                    {
                        final var color = raster[z * texelSize + px];
                        // This forces full alpha and swaps the low and high colour bytes, so
                        // 0x112233 is stored as 0xFF332211.
                        image.m_84988_(px, z, 0xFF000000 | (color & 0xFF) << 16 | color & 0xFF00 |
                                color >>> 16 & 0xFF);
                    }
                // A texture of the same size is reused with the new image. The first build, or a
                // change of size, closes everything and registers a fresh texture.
                if (texture != null && texelSize == rasterSize)
                {
                    texture.m_117988_(image);
                    texture.m_117985_();
                }
                else
                {
                    close();
                    texture = new DynamicTexture(image);
                    texture.m_117960_(false, false);
                    location = textures.m_118490_("plot_preview", texture);
                }
                // These are assigned after close, which resets them, so the next draw compares
                // against the new key.
                previous = settings;
                count = plotSpan;
                rasterSize = texelSize;
            }
            // The whole texelSize square of the texture is stretched over the size-pixel target.
            graphics.m_280411_(location, x, y, size, size, 0.0F, 0.0F, texelSize, texelSize, texelSize, texelSize);
            finish(graphics, settings, x, y, size, plotSpan, labels);
        }

        @Override
        public void close()
        {
            final TextureManager textures = Minecraft.m_91087_().m_91097_();
            // The manager's release is used only while it still holds exactly this texture;
            // otherwise the texture is closed directly. Resetting previous and rasterSize makes
            // the next draw rebuild.
            if (location != null && textures.m_118506_(location) == texture)
                textures.m_118513_(location);
            else if (texture != null)
                texture.close();
            location = null;
            texture = null;
            previous = null;
            rasterSize = 0;
            count = 0;
        }
    }

    private static int[] palette(PlotSettings settings)
    {
        // The six colours reach the raster in this fixed order, so reordering them changes which
        // block role each area of the preview is painted with.
        return new int[]
        {
            color(settings.groundBlock()), color(settings.plotEdgeBlock()), color(settings.roadBlock()),
            color(settings.borderBlock()), color(settings.markerBlock()), color(settings.lineBlock())
        };
    }

    /** Map colour of the block at normal brightness as RGB, grey when it cannot be resolved. */
    private static int color(String id)
    {
        try
        {
            final var block = BuiltInRegistries.f_256975_.m_7745_(ResourceLocation.m_135820_(id));
            final var map = block.m_49966_().m_284242_(EmptyBlockGetter.INSTANCE, BlockPos.f_121853_);
            if (map == null)
                return 0x777777;
            final var abgr = map.m_284280_(MapColor.Brightness.NORMAL);
            // This drops alpha and swaps the outer bytes back to RGB, so 0xFF332211 becomes
            // 0x112233.
            return (abgr & 0xFF) << 16 | abgr & 0xFF00 | abgr >>> 16 & 0xFF;
        }
        catch (RuntimeException ignored)
        {
            // Any runtime failure while parsing or resolving the id yields the same grey as a
            // block without a map colour.
            return 0x777777;
        }
    }
}
