/*
 * The launcher runs against a server that serves only a temporary folder holding
 * loader_config.json, with no client.jar. The config's version differs from the launcher's and
 * names the second section, so startup brings up the update prompt and switches section. The
 * download then fails. Last, the config is made unparsable to check that the checker returns an
 * empty result. The tests share one window and run in order.
 */
package com.telrito.launcher;

import static com.telrito.launcher.TestSupport.click;
import static com.telrito.launcher.TestSupport.find;
import static com.telrito.launcher.TestSupport.waitFor;
import static com.telrito.launcher.TestSupport.waitForBrowsed;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpsServer;
import com.telrito.launcher.ui.components.MainFrame;
import com.telrito.launcher.ui.components.PlayButton;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** The update check at start, and a download that fails, against a site of the test's own. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class UpdateCheckTest {
    /**
     * One temporary tree serves the whole class, and JUnit deletes it after the last test.
     */
    @TempDir
    static Path site;
    private static Path config;
    private static HttpsServer server;
    private static MainFrame frame;

    @BeforeAll
    static void start() throws Exception {
        // The server maps the request's host and path onto folders under site, so this file
        // becomes the loader config on the download host.
        config = Files.createDirectories(site.resolve("download.dragonfire.gg/dynasty")).resolve("loader_config.json");
        // The version is meant to differ from the launcher's own, and the section names the second
        // one.
        Files.writeString(config, "{\"version\": 1.9, \"section\": \"RSCVanilla\"}");
        // No client folders are passed, so a request for client.jar gets a 404.
        server = stubs.StubServer.start(site);
        frame = TestSupport.startLauncher();
    }

    @AfterAll
    static void stop() {
        frame.dispose();
        server.stop(0);
    }

    @Test
    @Order(1)
    void otherVersionOffersDownloadPageAndSectionIsApplied() throws Exception {
        // The first play button, kept so the test can detect the rebuild once the configured
        // section is applied.
        PlayButton first = waitFor(() -> find(frame, PlayButton.class).stream().findFirst().orElse(null));
        // The prompt is a separate dialog, found by its title among all open windows.
        JDialog prompt = waitFor(() -> Arrays.stream(Window.getWindows())
                .filter(w -> w instanceof JDialog && w.isShowing() && "Update Available".equals(((JDialog) w).getTitle()))
                .map(w -> (JDialog) w).findFirst().orElse(null));
        click(find(prompt, JButton.class).stream().filter(b -> "Yes".equals(b.getText())).findFirst().orElseThrow());

        waitForBrowsed("https://dragonfire.gg/download");
        waitFor(() -> find(frame, PlayButton.class).stream().anyMatch(b -> b != first));
        // A new play button shows the side panel was rebuilt, and the settings now point at the
        // configured section.
        assertEquals(ClientSettings.vanillaDirectory, ClientSettings.gameDirectory);
    }

    @Test
    @Order(2)
    void failedDownloadLeavesButtonEnabledAndNoClient() throws Exception {
        PlayButton button = find(frame, PlayButton.class).get(0);
        assertEquals("Download", button.getText());
        click(button);
        // The click disables the button before invokeAndWait returns, so it is already off here.
        assertTrue(!button.isEnabled());
        // done() re-enables the button once the 404 reaches get() as an ExecutionException.
        waitFor(button::isEnabled);
        assertEquals("Download", button.getText());
        // No file exists, which shows the refused request never reached Files.copy.
        assertTrue(!Files.exists(Path.of(ClientSettings.vanillaDirectory, "client.jar")));
    }

    @Test
    @Order(3)
    void configThatIsNotJsonGivesNothing() throws Exception {
        Files.writeString(config, "not json");
        // Called directly on the test thread with a null launcher; unparsable JSON gives an empty
        // result rather than an exception.
        assertTrue(new LoaderUpdateChecker(null).doInBackground().isEmpty());
    }
}
