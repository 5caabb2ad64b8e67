/*
 * The constructor removes the border, fill and focus ring, leaving grey text with a hand cursor.
 * Each click calls the static browse, which CardMouseListener also uses for cards. browse gives
 * callers no sign of failure, because the exception is caught inside it.
 */
package com.telrito.launcher.ui.components;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * A borderless text link that opens its URL in the browser.
 */
public final class LinkButton extends JButton {

    public LinkButton(String text, String url) {
        super(text);
        setForeground(new Color(0x9A9EA9));
        setBorder(BorderFactory.createEmptyBorder());
        setContentAreaFilled(false);
        setFocusPainted(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addActionListener(e -> browse(url));
    }

    public final void setLinkFont(Font font) {
        setFont(font);
    }

    /**
     * Opens url in the browser; a failure is printed.
     */
    public static void browse(String url) {
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (IOException | URISyntaxException e) {
            e.printStackTrace();
        }
    }

}
