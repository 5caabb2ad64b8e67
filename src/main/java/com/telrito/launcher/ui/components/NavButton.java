/*
 * The section name is used only as the tooltip. paintComponent lets JButton draw the icon first.
 * Then, while the button is active, it fills the last 3 rows across the full width; on a
 * 40-pixel-high button that is rows 37 to 39. setActive repaints so the change shows at once.
 */
package com.telrito.launcher.ui.components;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A flat nav bar button showing a section's icon. The active section's button has a line under
 * it.
 */
public final class NavButton extends JButton {

    private boolean active;

    public NavButton(ImageIcon icon, String section) {
        super(icon);
        setToolTipText(section);
        setBorder(BorderFactory.createEmptyBorder());
        setContentAreaFilled(false);
        setFocusPainted(false);
    }

    public final void setActive(boolean active) {
        this.active = active;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (active) {
            g.setColor(new Color(0xE8A33D));
            g.fillRect(0, getHeight() - 3, getWidth(), 3);
        }
    }

}
