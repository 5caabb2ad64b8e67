/*
 * Both settings are static and start null. Switching sections sets them, and they must be set
 * before SectionLoader or DownloadWorker runs.
 */
package com.telrito.launcher;

import java.io.File;

/**
 * The selected section's game folder and download URL, shared by the launcher and its workers.
 * Each section's folder lies under the user's home.
 */
final class ClientSettings {
    static final String dynastyDirectory = System.getProperty("user.home") + File.separator + "Emberforge" + File.separator + "RSCDynasty";
    static final String vanillaDirectory = System.getProperty("user.home") + File.separator + "Emberforge" + File.separator + "RSCVanilla";

    static String gameDirectory;
    /**
     * Ends in a slash, because DownloadWorker appends client.jar straight to it.
     */
    static String downloadUrl;
}
