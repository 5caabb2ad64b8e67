/*
 * The panel starts with a null colour until setPanelColor sets one. paintComponent fills the whole
 * rounded shape, then covers its top half with a square rectangle, so only the bottom corners stay
 * round.
 */
package com.telrito.launcher.ui.components;

import java.awt.Color;
import java.awt.Graphics;

/**
 * The lower part of a news card: painted in its colour with rounded bottom corners, so it closes
 * the card under the image's rounded top.
 */
public final class CardPanel extends ColorPanel {

    public CardPanel() {
        super(null);
    }

    public final void setPanelColor(Color panelColor) {
        color = panelColor;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(color);
        g.fillRect(0, 0, getWidth(), getHeight() / 2);
    }

}
