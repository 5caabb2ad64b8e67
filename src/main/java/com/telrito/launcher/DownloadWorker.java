/*
 * doInBackground runs on the worker thread. It creates the folder, streams client.jar over HTTP
 * with a fixed User-Agent, clears the download flag and runs the callback. done() then runs on the
 * event dispatch thread, and a failure reaches it through get().
 */
package com.telrito.launcher;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/**
 * Downloads the selected section's client.jar into its game folder in the background. On success
 * it runs the callback; on failure done() prints the error and enables the play button again, so
 * the user can retry.
 */
final class DownloadWorker extends SwingWorker<Void, Void> {
    private Launcher launcher;
    private Runnable onDownloadComplete;

    DownloadWorker(Launcher launcher, Runnable onDownloadComplete) {
        this.launcher = launcher;
        this.onDownloadComplete = onDownloadComplete;
    }

    @Override
    protected final Void doInBackground() throws IOException {
        File directory = new File(ClientSettings.gameDirectory);
        // The result is not checked, because mkdirs also returns false when the folder already
        // exists; a folder that cannot be made shows up as a failure of Files.copy instead.
        directory.mkdirs();

        HttpURLConnection conn = (HttpURLConnection) new URL(ClientSettings.downloadUrl + "client.jar").openConnection();
        conn.setRequestProperty("User-Agent", "Emberforge/2.0");
        // The stream is opened before the file is created, so a refused download leaves no file.
        try (InputStream in = conn.getInputStream()) {
            // REPLACE_EXISTING lets a retry overwrite a client.jar left by an earlier attempt.
            Files.copy(in, new File(directory, "client.jar").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        // Reached only after the copy succeeded, so a failed download leaves needsDownload true.
        launcher.updateState.needsDownload = false;
        onDownloadComplete.run();
        return null;
    }

    @Override
    protected final void done() {
        // get() throws ExecutionException when doInBackground threw, for example an IOException
        // from a 404 reply. Only then is the button re-enabled here; on success this method leaves
        // the button as it is.
        try {
            get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            launcher.playButton.setEnabled(true);
        }
    }
}
