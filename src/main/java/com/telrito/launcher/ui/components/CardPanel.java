package com.telrito.launcher.ui.components;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * The lower part of a news card: painted in its colour with rounded bottom corners, so it closes
 * the card under the image's rounded top.
 */
public final class CardPanel extends JPanel {

    private Color panelColor;

    public CardPanel() {
        setOpaque(false);
    }

    public final void setPanelColor(Color panelColor) {
        this.panelColor = panelColor;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(panelColor);
        g2.fillRoundRect(0, 0, getWidth(), getHeight(), 16, 16);
        g2.fillRect(0, 0, getWidth(), getHeight() / 2);
        g2.dispose();
    }

}
