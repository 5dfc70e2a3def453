/*
 * Base panel for the auto-login prompts. Subclasses add labeled input rows and right-aligned
 * buttons under a message, and the whole panel, inner panels included, starts transparent.
 */
package com.mitavio.niis.client.ui.autologin;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 自动登录消息面板：上方为提示信息，中间为输入项，下方为按钮。
 */
public class AutoLoginMessagePanel extends JPanel {
    private JPanel form = new JPanel(new GridBagLayout());
    private JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));

    public AutoLoginMessagePanel(String message) {
        super(new BorderLayout(4, 6));
        add(new JLabel(message), BorderLayout.NORTH);
        add(form, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        setPanelOpaque(false);
    }

    /**
     * 增加一行输入项：左侧为标签，右侧为输入组件。
     */
    protected void addRow(String label, JComponent field) {
        // GridBagLayout copies the constraints on each add, so changing c after adding the label
        // leaves the label's constraints alone. gridy stays RELATIVE, so the label and the field
        // each land in the next free row of their column, and rows stack in call order.
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        form.add(new JLabel(label), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        form.add(field, c);
    }

    protected JButton addButton(String text) {
        JButton bt = new JButton(text);
        buttons.add(bt);
        return bt;
    }

    public void setPanelOpaque(boolean opaque) {
        setOpaque(opaque);
        form.setOpaque(opaque);
        buttons.setOpaque(opaque);
    }
}
