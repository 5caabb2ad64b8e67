/*
 * The icon is read from the classpath resource /images/app_icon.png. This constructor sets no
 * size, content or visibility.
 */
package com.telrito.launcher.ui.components;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * The launcher's window, titled and iconed as its tray icon is.
 */
public final class MainFrame extends JFrame {

    public MainFrame() {
        super("Emberforge Launcher");
        setIconImage(new ImageIcon(MainFrame.class.getResource("/images/app_icon.png")).getImage());
    }

}
