/*
 * Paints the same bubble-style border as the autologin panel, except the top arrow sits at a
 * caller-set x position instead of the centre. The background and arrow images are loaded into
 * static fields on the first construction. paintBorder clips out the arrow's rectangle, paints the
 * scaled background starting below the arrow, restores the clip and draws the arrow on top.
 */
package com.mitavio.niis.client.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.ImageScalePaintingTool;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;

import javax.swing.border.Border;

public class BrowserTabMessagePanelBorder implements Border {
	
	private static Insets insets = new Insets(35, 30, 30, 30);
	private static ImageScalePaintingTool borderImgTool = null;
	private static int arrowPositionX = 0;
	private static BufferedImage arrow = null;
	/**
	 * Unlike the images, this position belongs to each instance, so each border can point its
	 * arrow at a different place.
	 */
	private int arrowPosition = 40;

	public BrowserTabMessagePanelBorder() {
		if (borderImgTool == null) {
			arrow = GraphicsTool
					.readImage(getClass().getResource("/com/mitavio/niis/client/ui/res/alib_sw.png"));
			borderImgTool = new ImageScalePaintingTool(GraphicsTool
					.readImage(getClass().getResource("/com/mitavio/niis/client/ui/res/alib_bg.png")), 28, 28, 265,
					93);
		}
	}

	/**
	 * Sets the arrow's x position in pixels from the left edge.
	 */
	public void setArrowPosition(int x) {
		// No repaint is triggered here; the new position shows on the next paintBorder call.
		arrowPosition = x;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Shape oldClip = g.getClip();
		Graphics2D g2d = (Graphics2D) g;
		Area rect = new Area(new Rectangle(x, y, width, height));
		// XOR with the full border area removes this rectangle from the clip, so no background is
		// painted where the arrow goes.
		Area clipRect = new Area(new Rectangle(arrowPosition, 9, arrow.getWidth(), arrow.getHeight()));
		rect.exclusiveOr(clipRect);
		g2d.clip(rect);
		// The background starts at the arrow's height, so the arrow stands above the bubble's top
		// edge.
		borderImgTool.paint(g2d, 0, arrow.getHeight(), width, height - arrow.getHeight());
		g2d.setClip(oldClip);
		g2d.drawImage(arrow, arrowPosition, 9, c);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return insets;
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}
}
