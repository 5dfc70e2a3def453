package com.mitavio.ui;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Stand-in for the maker's graphics helpers: reads an image.
 */
public class GraphicsTool {
    public static BufferedImage readImage(URL url) {
        try {
            return ImageIO.read(url);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
