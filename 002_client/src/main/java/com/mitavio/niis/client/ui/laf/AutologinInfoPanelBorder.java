/*
 * Paints a speech-bubble style border: a background image scaled to the component, with an arrow
 * image centred along the top edge. The constructor loads both images into static fields.
 * paintBorder cuts the arrow's rectangle out of the clip, paints the background below the arrow's
 * height, restores the clip and then draws the arrow.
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

public class AutologinInfoPanelBorder implements Border {
	
	/**
	 * One Insets instance is shared by every border of this class and returned from
	 * getBorderInsets.
	 */
	private static Insets insets = new Insets(50, 20, 30, 20);
	private static ImageScalePaintingTool borderImgTool = null;
	private static int arrowPositionX = 0;
	private static BufferedImage arrow = null;

	public AutologinInfoPanelBorder() {
		// The images live in static fields, so only the first instance reads them and all later
		// instances reuse them.
		if (borderImgTool == null) {
			arrow = GraphicsTool
					.readImage(getClass().getResource("/com/mitavio/niis/client/ui/res/alib_sw.png"));
			borderImgTool = new ImageScalePaintingTool(GraphicsTool
					.readImage(getClass().getResource("/com/mitavio/niis/client/ui/res/alib_bg.png")), 28, 28, 265,
					93);
		}
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Shape oldClip = g.getClip();
		Graphics2D g2d = (Graphics2D) g;
		Area rect = new Area(new Rectangle(x, y, width, height));
		// The arrow is centred at y = 9; with width 300 and a 20 pixel wide arrow it starts at x =
		// 140, and XOR with the full area leaves a hole there in the clip.
		Area clipRect = new Area(new Rectangle((width - arrow.getWidth()) / 2, 9, arrow.getWidth(), arrow.getHeight()));
		rect.exclusiveOr(clipRect);
		g2d.clip(rect);
		borderImgTool.paint(g2d, 0, arrow.getHeight(), width, height - arrow.getHeight());
		g2d.setClip(oldClip);
		// The arrow is drawn after the clip is restored, so the whole image shows over the gap
		// left in the background.
		g2d.drawImage(arrow, (width - arrow.getWidth()) / 2, 9, c);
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
