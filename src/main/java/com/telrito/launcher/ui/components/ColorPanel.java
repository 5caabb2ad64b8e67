/*
 * setOpaque(false) tells Swing the panel does not fill its background, so the parent shows through
 * the cut corners. Painting uses a copy of the graphics, so the hint and colour do not reach later
 * painting.
 */
package com.telrito.launcher.ui.components;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * A panel painted in one colour with rounded corners.
 */
public class ColorPanel extends JPanel {

    /**
     * Package-private so that CardPanel can change it.
     */
    Color color;

    public ColorPanel(Color color) {
        this.color = color;
        setOpaque(false);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(color);
        g2.fillRoundRect(0, 0, getWidth(), getHeight(), 16, 16);
        g2.dispose();
    }

}
