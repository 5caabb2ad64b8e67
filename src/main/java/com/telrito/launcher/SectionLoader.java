/*
 * needsDownload is set true when client.jar is missing or is not a regular file, so a folder named
 * client.jar counts as missing. The callback then runs on the same worker thread, after the flag
 * is set, so it sees the fresh value.
 */
package com.telrito.launcher;

import java.io.File;

import javax.swing.SwingWorker;

/**
 * Checks off the event dispatch thread whether the selected section's client is already in its
 * game folder, then runs the callback that rebuilds the side panel.
 */
final class SectionLoader extends SwingWorker<Void, Void> {
    private Launcher launcher;
    private Runnable onSectionLoadComplete;

    SectionLoader(Launcher launcher, Runnable onSectionLoadComplete) {
        this.launcher = launcher;
        this.onSectionLoadComplete = onSectionLoadComplete;
    }

    @Override
    protected final Void doInBackground() {
        launcher.updateState.needsDownload = !new File(ClientSettings.gameDirectory, "client.jar").isFile();
        onSectionLoadComplete.run();
        return null;
    }
}
