/*
 * On each resize only the logo's x changes, set to half the free width, while its y and fixed size
 * stay. For a 1500-pixel bar and a 191-pixel logo that is (1500 - 191) / 2 = 654.
 */
package com.telrito.launcher;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Keeps the header logo centred on the nav bar, whose null layout places it by its bounds alone.
 */
final class HeaderResizeListener extends ComponentAdapter {
    private JPanel navBar;
    private Dimension logoSize;
    private JLabel logo;

    HeaderResizeListener(Launcher launcher, JPanel navBar, Dimension logoSize, JLabel logo) {
        this.navBar = navBar;
        this.logoSize = logoSize;
        this.logo = logo;
    }

    @Override
    public final void componentResized(ComponentEvent e) {
        logo.setBounds((navBar.getWidth() - logoSize.width) / 2, logo.getY(), logoSize.width, logoSize.height);
    }
}
