/*
 * Fetches the loader config JSON on a SwingWorker background thread and parses it with Gson. Then,
 * on the event thread in done(), it offers to open the download page when the version differs from
 * 2.0 and passes the config's section to the launcher. A network or parse failure gives an empty
 * Optional, so done() skips both steps without any message. Only an interrupted or failed worker
 * shows an error dialog.
 */
package com.telrito.launcher;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrito.launcher.model.LoaderConfig;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Optional;
import java.util.concurrent.ExecutionException;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

final class LoaderUpdateChecker extends SwingWorker<Optional<LoaderConfig>, Void> {
    private Launcher launcher;

    LoaderUpdateChecker(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    protected final Optional<LoaderConfig> doInBackground() {
        return fetchLatestConfig();
    }

    private Optional<LoaderConfig> fetchLatestConfig() {
        System.out.println("Checking for launcher updates...");

        try {
            var json = Launcher.readUrl("https://download.dragonfire.gg/dynasty/loader_config.json");
            var gson = new Gson();
            var config = gson.fromJson(json, LoaderConfig.class);

            System.out.println("Latest Loader Version: " + config.getVersion());

            return Optional.of(config);
        } catch (JsonSyntaxException | IOException e) {
            e.printStackTrace();
        }

        return Optional.empty();
    }

    @Override
    protected final void done() {
        try {
            var result = get();

            result.ifPresent(config -> {
                // Any version other than exactly 2.0, higher or lower, triggers the prompt; for
                // example, both 2.1 and 1.9 prompt.
                if (config.getVersion() != 2.0) {
                    var response = JOptionPane.showConfirmDialog(null,
                            "New loader update available! Do you want to visit the download page?",
                            "Update Available", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);

                    if (response == JOptionPane.YES_OPTION) {
                        try {
                            Desktop.getDesktop().browse(new URI("https://dragonfire.gg/download"));
                        } catch (IOException | URISyntaxException ignored) {
                            JOptionPane.showMessageDialog(null, "Failed to open the download page. Please check your internet connection or try again later.",
                                    "Error", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }

                // This runs whether or not the prompt appeared or was accepted, so every
                // successful fetch updates the section.
                launcher.updateSection(config.getSection());
            });
        } catch (InterruptedException | ExecutionException e) {
            JOptionPane.showMessageDialog(null, "Failed to check for launcher updates.",
                    "Update Check Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
