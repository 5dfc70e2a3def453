/*
 * Positions exactly three kinds of child in a title bar, identified by type rather than
 * constraint: a LinkContainer, a TabController and a JLabel. The tab controller spans the full
 * width at the bottom, the link container is pinned near the top right, and the label sits
 * directly to its left. All three must be present, because each one is positioned without a null
 * check; if several children share a type, the last one wins. The preferred size is fixed at 200
 * by 66, and the minimum size is the container's current size.
 */
package com.mitavio.niis.client.ui.layout;

import com.mitavio.niis.client.ui.LinkContainer;
import com.mitavio.niis.client.ui.TabController;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

import javax.swing.JLabel;

public class WorkplaceTitlePanelLayout implements LayoutManager2 {

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		if(comp.getParent() != null) {
			comp.getParent().validate();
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
		if(comp.getParent() != null) {
			comp.getParent().validate();
		}
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		if(comp.getParent() != null) {
			comp.getParent().validate();
		}
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return new Dimension(200, 66);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return parent.getSize();
	}

	@Override
	public void layoutContainer(Container parent) {
		Component[] comps = parent.getComponents();
		Component link = null;
		Component tab = null;
		Component userinfo = null;
		for(Component c : comps) {
			if(c instanceof LinkContainer) {
				link = c;
			} else if(c instanceof TabController) {
				tab = c;
			} else if(c instanceof JLabel) {
				userinfo = c;
			}
		}
		// The tab controller is placed 4 pixels above the bottom edge and keeps its preferred
		// height.
		tab.setBounds(0, parent.getHeight() - tab.getPreferredSize().height - 4, parent.getSize().width, tab.getPreferredSize().height);
		link.setBounds(parent.getWidth() - link.getPreferredSize().width-5, 10, link.getPreferredSize().width, link.getPreferredSize().height);
		// The label's right edge meets the link's left edge; with width 800, link 120 and label
		// 150 wide, the link starts at x = 675 and the label at x = 525.
		userinfo.setBounds((int)(parent.getWidth() - userinfo.getPreferredSize().getWidth() - link.getPreferredSize().width -5), 10, (int)userinfo.getPreferredSize().getWidth(), (int)userinfo.getPreferredSize().getHeight());
	}
}
