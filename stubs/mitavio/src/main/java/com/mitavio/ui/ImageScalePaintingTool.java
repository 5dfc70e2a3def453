package com.mitavio.ui;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Stand-in for the maker's nine-slice painter: the image's corners are drawn as they are, its
 * edges and middle stretched. (left, top) and (right, bottom) bound the stretchable middle.
 */
public class ImageScalePaintingTool {
    private final BufferedImage image;
    private final int[] xs;
    private final int[] ys;

    public ImageScalePaintingTool(BufferedImage image, int left, int top, int right, int bottom) {
        this.image = image;
        this.xs = new int[] { 0, left, right, image.getWidth() };
        this.ys = new int[] { 0, top, bottom, image.getHeight() };
    }

    public void paint(Graphics2D g, int x, int y, int w, int h) {
        int[] dxs = { x, x + xs[1], x + w - (xs[3] - xs[2]), x + w };
        int[] dys = { y, y + ys[1], y + h - (ys[3] - ys[2]), y + h };
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                g.drawImage(image, dxs[i], dys[j], dxs[i + 1], dys[j + 1], xs[i], ys[j], xs[i + 1], ys[j + 1], null);
            }
        }
    }
}
