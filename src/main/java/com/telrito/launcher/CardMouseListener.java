/*
 * Each card gets its own listener holding the card, its lower CardPanel and the two colours.
 * Entering sets the hover colour. Exiting restores the normal colour only when the event point
 * lies outside the card. A click hands the stored url to LinkButton.browse, which prints a bad
 * address rather than throwing it.
 */
package com.telrito.launcher;

import com.telrito.launcher.ui.components.CardPanel;
import com.telrito.launcher.ui.components.LinkButton;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * Lights up a news card's lower panel while the mouse is over the card, and opens the card's link
 * when it is clicked.
 */
final class CardMouseListener extends MouseAdapter {
    private String url;
    private CardPanel lowerPanel;
    private Color hoverColor;
    private JPanel card;
    private Color normalColor;

    CardMouseListener(Launcher launcher, String url, CardPanel lowerPanel, Color hoverColor, JPanel card, Color normalColor) {
        this.url = url;
        this.lowerPanel = lowerPanel;
        this.hoverColor = hoverColor;
        this.card = card;
        this.normalColor = normalColor;
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
        lowerPanel.setPanelColor(hoverColor);
    }

    /**
     * The card also reports an exit when the mouse moves onto one of its own labels, so the card
     * stays lit while the point is still inside it.
     */
    @Override
    public final void mouseExited(MouseEvent e) {
        // contains checks against the card's bounds from (0, 0), so the point must be in the
        // card's own coordinates. An exit at (-1, -1) restores the colour; one at (5, 200) on a
        // taller card does not.
        if (!card.contains(e.getPoint())) {
            lowerPanel.setPanelColor(normalColor);
        }
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        LinkButton.browse(url);
    }
}
