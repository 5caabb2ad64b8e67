/*
 * Carries the server card panels and the image icon from a news worker's background thread to its
 * done() step; the icon may be null.
 */
package com.telrito.launcher.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public final class NewsResult {

    private ArrayList<JPanel> panels;
    private ImageIcon icon;

    public NewsResult(ArrayList<JPanel> panels, ImageIcon icon) {
        this.panels = panels;
        this.icon = icon;
    }

    public final List<JPanel> getPanels() {
        return panels;
    }

    public final ImageIcon getIcon() {
        return icon;
    }

}
