/*
 * The mode chooses one of two fill colours, and the caller sets the text. paintComponent fills the
 * rounded background first, darkened while the button is disabled. It then lets JButton paint the
 * text on top, since content area filling is off.
 */
package com.telrito.launcher.ui.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * The side panel's play button, sized to fit its 273x80 frame. Mode 0 is the "Play Now" look and
 * mode 1 the "Download" look.
 */
public final class PlayButton extends JButton {

    private static final Color[] MODE_COLORS = { new Color(0x2E9E5B), new Color(0x3B6FD9) };

    private int mode;

    public PlayButton() {
        setForeground(Color.WHITE);
        setFont(new Font("SansSerif", Font.BOLD, 18));
        setPreferredSize(new Dimension(249, 56));
        setBorder(BorderFactory.createEmptyBorder());
        setContentAreaFilled(false);
        setFocusPainted(false);
    }

    /**
     * Only 0 and 1 are valid. Any other value makes MODE_COLORS[mode] throw
     * ArrayIndexOutOfBoundsException at the next paint, not here.
     */
    public final void setMode(int mode) {
        this.mode = mode;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(isEnabled() ? MODE_COLORS[mode] : MODE_COLORS[mode].darker());
        g2.fillRoundRect(0, 0, getWidth(), getHeight(), 12, 12);
        g2.dispose();
        super.paintComponent(g);
    }

}
