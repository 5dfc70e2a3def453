package com.mitavio.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the maker's in-window dialog: a modal dialog over the parent's window showing one
 * content component; the content closes it with close(content, value), and showInternalDiag
 * returns that value.
 */
public class NInternalDiag {
    private static final String RESULT = NInternalDiag.class.getName() + ".result";

    private final String title;
    private final JComponent content;

    public NInternalDiag(String title, JComponent content) {
        this.title = title;
        this.content = content;
    }

    public Object showInternalDiag(Component parent) {
        Window owner = parent == null ? null : SwingUtilities.getWindowAncestor(parent);
        JDialog dialog = new JDialog(owner, title, Dialog.ModalityType.APPLICATION_MODAL);
        content.putClientProperty(RESULT, null);
        dialog.getContentPane().add(content, BorderLayout.CENTER);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
        dialog.getContentPane().remove(content);
        return content.getClientProperty(RESULT);
    }

    /** Closes the dialog that shows content, handing value back to showInternalDiag. */
    public static void close(JComponent content, Object value) {
        content.putClientProperty(RESULT, value);
        Window w = SwingUtilities.getWindowAncestor(content);
        if (w != null) {
            w.dispose();
        }
    }
}
