/*
 * Lays out a horizontal strip of tab buttons between a left and a right scroll button, with
 * optional mask components at both edges, and scrolls the strip with a short animation. Components
 * are sorted by their constraint string into the two control buttons and two masks; any other
 * AbstractButton becomes a tab. layoutContainer remembers its container, registers for resize
 * events, pins the controls and masks to the edges and places tabs right to left, shifted by
 * offsetX. A click on a scroll button computes a pixel delta and starts the animator, whose begin,
 * timingEvent and end callbacks move offsetX toward the target and re-place the tabs.
 */
package com.mitavio.niis.client.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTarget;
import org.jdesktop.core.animation.timing.interpolators.AccelerationInterpolator;

public class TabControllerLayout implements LayoutManager2, TimingTarget,
		ComponentListener {

	public static final float ALIGNMENT_LEFT = 1.0f;
	public static final float ALIGNMENT_RIGHT = 2.0f;
	public static final String LEFT_CONTROL_BT = "LEFT_CONTROL_BT";
	public static final String RIGHT_CONTROL_BT = "RIGHT_CONTROL_BT";
	public static final String LEFT_MASK = "LEFT_MASK";
	public static final String RIGHT_MASK = "RIGHT_MASK";

	public TabControllerLayout(int inset) {
		// Field initializers run before this body even though they are declared below, so these
		// assignments are not overwritten by them.
		this.inset = inset;
		tabBts = new Vector<AbstractButton>();
		initTimingAnimation();
	}

	private void initTimingAnimation() {
		// This layout is the animator's only target, so each run calls begin, then timingEvent for
		// each frame over 100 ms, then end.
		anim = new Animator.Builder().setDuration(100, TimeUnit.MILLISECONDS).setInterpolator(new AccelerationInterpolator(0.5, 0.5)).addTarget(this).build();
	}

	public TabControllerLayout(int inset, float alignment, int gap) {
		this(inset);
		this.alignment = alignment;
		this.gap = gap;
	}

	private int inset = 2;
	private int btGap = 0;
	private Container container = null;
	private float alignment = ALIGNMENT_RIGHT;
	private int gap = 2;
	private JButton leftBt = null;
	private JButton rightBt = null;
	private Animator anim = null;
	private List<AbstractButton> tabBts = null;
	private int offsetXtoGo = 0;
	private int offsetX = 0;
	private int lastOffsetX = 0;
	private Component leftMask = null;
	private Component rightMask = null;

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		// Each named slot is filled only once; a second component with the same constraint falls
		// through to the later branches and is added as a tab if it is an AbstractButton.
		if (RIGHT_CONTROL_BT.equals(constraints) && rightBt == null)  {
			rightBt = (JButton) comp;
			rightBt.setIcon(new ImageIcon(getClass().getResource("/com/mitavio/niis/client/ui/res/right_slide.png")));
			rightBt.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The right button slides the tabs left, showing tabs hidden past the right
					// edge; the left button does the opposite.
					moveLeft();
				}
			});
		} else if (LEFT_CONTROL_BT.equals(constraints) && leftBt == null) {
			leftBt = (JButton) comp;
			leftBt.setIcon(new ImageIcon(getClass().getResource("/com/mitavio/niis/client/ui/res/left_slide.png")));
			leftBt.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					moveRight();
				}
			});
		} else if (RIGHT_MASK.equals(constraints) && rightMask == null) {
			rightMask = comp;
		} else if (LEFT_MASK.equals(constraints) && leftMask == null) {
			leftMask = comp;
		} else if (comp instanceof AbstractButton) {
			tabBts.add((AbstractButton) comp);
		}
		resizeControlButton();
		if(comp.getParent() != null) {
			comp.getParent().validate();
		}
	}

	private void resizeControlButton() {
		if(leftBt != null && leftMask != null) {
			// Control buttons take their masks' sizes here, but layoutContainer later resizes them
			// to their preferred sizes.
			leftBt.setSize(leftMask.getSize());
		}
		if(rightBt != null && rightMask != null) {
			rightBt.setSize(rightMask.getSize());
		}
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return target.getMaximumSize();
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return 1.0f;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 1.0f;
	}

	@Override
	public void invalidateLayout(Container target) {

	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
		// Components added by name are not registered, so they are laid out as tabs but never
		// counted in tabBts.
		if (comp.getParent() != null) {
			comp.getParent().validate();
		}
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		// Removing a component that is not a tab leaves tabBts unchanged.
		tabBts.remove(comp);
		if (comp.getParent() != null) {
			comp.getParent().validate();
		}
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		// Every child counts, controls and masks included; with inset 2, gap 2 and widths 20, 50
		// and 20 the width is 2 + 22 + 52 + 22 = 98.
		int w = inset;
		int h = 0;
		for (Component c : parent.getComponents()) {
			w += c.getPreferredSize().width + gap;
			h = Math.max(h, c.getPreferredSize().height);
		}
		return new Dimension(w, h);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(0, 0);
	}

	public boolean moveRight() {
		// A click while the animation is running changes only the target, measured from where the
		// tabs stand now; the animation in progress carries on rather than restarting.
		offsetXtoGo = calculateToRightOffsetX() + (anim.isRunning() ? offsetX - lastOffsetX : 0);
		if(!anim.isRunning()) {
			anim.start();
		}
		return true;
	}

	public boolean moveLeft() {
		// While running, begin is not called again, so lastOffsetX stays put; with lastOffsetX 0,
		// offsetX -10 and a new step of -30, the target becomes -40 and the run ends at -10 - 30 =
		// -40.
		offsetXtoGo = calculateToLeftOffsetX() + (anim.isRunning() ? offsetX - lastOffsetX : 0);
		if(!anim.isRunning()) {
			anim.start();
		}
		return true;
	}

	private int calculateToRightOffsetX() {
		AbstractButton c = getNearLeftBt();
		if (c != null && tabBts.size() > 0) {
			int index = tabBts.indexOf(c);
			// The gap between the left button's right edge and the first visible tab; a tab at x =
			// 10 next to a 30 pixel button gives a step of 20. If the tab is already flush, the
			// strip moves by the next tab's width instead.
			int should = leftBt.getWidth() - c.getX();
			if(should == 0 && index < tabBts.size() - 1) {
				AbstractButton next = tabBts.get(index + 1);
				return next.getWidth();
			} else {
				return should;
			}
		}
		return 0;
	}
	
	private int calculateToLeftOffsetX() {
		AbstractButton c = getNearRightBt();
		if (c != null && tabBts.size() > 0) {
			int index = tabBts.indexOf(c);
			int cBX = (int) c.getBounds().getX();
			// How far this tab reaches past the right button's left edge: container 400, button 30
			// and a 40 pixel tab at x = 350 give 40 - 20 = 20, returned as -20.
			int should = c.getWidth()
					- (container.getWidth() - rightBt.getWidth() - cBX);
			if(should == 0 && index > 0) {
				AbstractButton next = tabBts.get(index - 1);
				return 0 - next.getWidth();
			} else {
				return 0 - should;
			}
		}
		return 0;
	}

	private AbstractButton getNearLeftBt() {
		if (container == null || rightBt == null || leftBt == null) {
			return null;
		}
		// The scan runs along row y = 10 from just right of the left button, so only tabs covering
		// that row can be found.
		for (int i = 1; i < container.getWidth() - leftBt.getWidth()
				- rightBt.getWidth(); i++) {
			Component c = SwingUtilities.getDeepestComponentAt(container,
					leftBt.getWidth() + i, 10);
			if (c instanceof AbstractButton) {
				return (AbstractButton) c;
			}
		}
		return null;
	}

	private AbstractButton getNearRightBt() {
		if (container == null || rightBt == null || leftBt == null) {
			return null;
		}
		// Mirrors getNearLeftBt, scanning leftward from the right button's left edge.
		for (int i = 1; i < container.getWidth() - rightBt.getWidth() - leftBt.getWidth(); i++) {
			Component c = SwingUtilities.getDeepestComponentAt(container,
					container.getWidth() - rightBt.getWidth() - i, 10);
			if (c instanceof AbstractButton) {
				return (AbstractButton) c;
			}
		}
		return null;
	}

	@Override
	public void layoutContainer(Container parent) {
		// The listener is added only when the container changes, so resize events are not received
		// twice from the same parent.
		if(container == null || container != parent) {
			container = parent;
			container.addComponentListener(this);
		}
		Component[] cs = parent.getComponents();
		int offsetW = 0;
		int x = parent.getSize().width;
		if (rightBt != null) {
			offsetW = rightBt.getPreferredSize().width;
			rightBt.setBounds(parent.getSize().width - offsetW,
					(parent.getSize().height - rightBt.getPreferredSize().height)/2, rightBt.getPreferredSize().width, rightBt.getPreferredSize().height);
			x -= rightBt.getWidth();
		}
		if (leftBt != null) {
			offsetW += leftBt.getPreferredSize().width;
			leftBt.setBounds(0, (parent.getSize().height - leftBt.getPreferredSize().height)/2, leftBt.getPreferredSize().width, leftBt.getPreferredSize().height);
		}
		if(rightMask != null) {
			rightMask.setBounds(parent.getSize().width - rightMask.getPreferredSize().width, 0, rightMask.getPreferredSize().width, rightMask.getPreferredSize().height);
		}
		if(leftMask != null) {
			leftMask.setBounds(0, 0, leftMask.getPreferredSize().width, leftMask.getPreferredSize().height);
		}
		// Tabs start at the right button's left edge; with width 400, button 30, offsetX 0, inset
		// 2 and tab widths 80 and 60, they land at x = 288 and x = 226.
		x += offsetX;
		int maxTabsW = x - leftBt.getWidth();
		int y = parent.getSize().height;
		for (Component c : cs) {
			if (c != rightBt && c != leftBt && c != leftMask && c != rightMask) {
				Dimension size = c.getPreferredSize();
				// Tabs are placed right to left in component order, each bottom-aligned and
				// separated by inset pixels.
				c.setBounds(x = x - size.width - inset, y - size.height - btGap, size.width, size.height);		
			}
		}
		calculateControlButtonEnableStatus();
	}

	public float getAlignment() {
		return alignment;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public int getGap() {
		return gap;
	}

	public void setGap(int gap) {
		this.gap = gap;
	}

	public int getBtGap() {
		return btGap;
	}

	public void setBtGap(int btGap) {
		this.btGap = btGap;
	}

	@Override
	public void timingEvent(Animator anim, double timeFraction) {
		if(container == null) {
			return;
		}
		Component[] cs = container.getComponents();
		// The product is truncated to int; with lastOffsetX 0, offsetXtoGo -20 and fraction 0.5
		// the offset is -10.
		offsetX = (int) (lastOffsetX + offsetXtoGo*timeFraction);
		// Same placement as layoutContainer, but the controls and masks are not moved, and both
		// control buttons must already be registered.
		int x = container.getSize().width - rightBt.getWidth() + offsetX;
		int maxTabsW = x - leftBt.getWidth();
		int y = container.getSize().height;
		for (Component c : cs) {
			if (c != rightBt && c != leftBt && c != leftMask && c != rightMask) {
				Dimension size = c.getPreferredSize();
				c.setBounds(x = x - size.width - inset, y - size.height - btGap, size.width, size.height);		
			}
		}
	}

	private void calculateControlButtonEnableStatus() {
		if(tabBts.size() == 0 || leftBt == null || rightBt == null) {
			return;
		}
		AbstractButton rab = getNearRightBt();
		// The right button is disabled only when the tab nearest the right edge is the first tab
		// and its right edge is not hidden behind the button.
		if(rab == tabBts.get(0) && (rab.getBounds().x + rab.getBounds().width) <= (container.getWidth() - rightBt.getWidth())) {
			rightBt.setEnabled(false);
		} else {
			rightBt.setEnabled(true);
		}
		AbstractButton lab = getNearLeftBt();
		if(lab == tabBts.get(tabBts.size() - 1) && lab.getBounds().x >= leftBt.getSize().width) {
			leftBt.setEnabled(false);
		} else {
			leftBt.setEnabled(true);
		}
	}
	
	@Override
	public void begin(Animator anim) {
		// The offset at the start of a run is the base that timingEvent and end add the step to.
		lastOffsetX = offsetX;
	}

	@Override
	public void end(Animator anim) {
		// The exact final offset is set here, so the truncation in timingEvent does not build up
		// over several runs.
		offsetX = lastOffsetX + offsetXtoGo;
		calculateControlButtonEnableStatus();
	}

	@Override
	public void repeat(Animator anim) {

	}

	@Override
	public void reverse(Animator source) {

	}

	@Override
	public void componentResized(ComponentEvent e) {
		// A resized container can show or hide tabs, so both buttons' enabled state is recomputed.
		calculateControlButtonEnableStatus();
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		
	}

	@Override
	public void componentShown(ComponentEvent e) {
		
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		
	}

}
