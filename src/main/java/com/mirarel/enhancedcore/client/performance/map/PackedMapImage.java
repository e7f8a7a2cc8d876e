/*
 * A BufferedImage for INT_RGB and INT_ARGB that keeps its raster's backing int array. Callers can
 * write pixels straight into that array, and setRGB stores values without colour-model conversion.
 */
package com.mirarel.enhancedcore.client.performance.map;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

public final class PackedMapImage extends BufferedImage {
  private final int[] pixels;
  private final int width;
  private final int height;
  private final int colorMask;

  private PackedMapImage(int width, int height, int type) {
    super(width, height, type);
    this.width = width;
    this.height = height;
    // For RGB the mask drops the top byte, so setRGB(0, 0, 0xFF123456) stores 0x123456; ARGB keeps
    // all 32 bits.
    this.colorMask = type == TYPE_INT_RGB ? 0xFFFFFF : -1;
    pixels = ((DataBufferInt) getRaster().getDataBuffer()).getData();
  }

  /**
   * Other image types get a plain BufferedImage, which MapRasterWorkers.populate rejects.
   */
  public static BufferedImage create(int width, int height, int type) {
    return type == TYPE_INT_RGB || type == TYPE_INT_ARGB
        ? new PackedMapImage(width, height, type)
        : new BufferedImage(width, height, type);
  }

  int[] pixelBuffer() {
    return pixels;
  }

  @Override
  public void setRGB(int x, int y, int rgb) {
    if (x < 0 || y < 0 || x >= width || y >= height) {
      throw new ArrayIndexOutOfBoundsException("Coordinate out of bounds!");
    }
    pixels[y * width + x] = rgb & colorMask;
  }
}
