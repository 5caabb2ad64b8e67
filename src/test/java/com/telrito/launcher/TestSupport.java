/*
 * Helpers for both UI test classes. startLauncher wipes the launcher's folder under the user's
 * home and the browse record, calls Launcher.main, and waits for a MainFrame to show. The other
 * helpers find components by type, click on the event thread, sample painted pixels and read
 * files. All waiting goes through waitFor.
 */
package com.telrito.launcher;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrito.launcher.ui.components.MainFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Starts the launcher as its users do and reads what it shows. The stand-in server, hosts file,
 * trust store and browser are set up by the build (see pom.xml).
 */
final class TestSupport {
    /**
     * The browser set up for tests writes each URL it is handed here, one per line, and
     * waitForBrowsed reads them.
     */
    static final Path BROWSED = Path.of("target/browsed.txt");

    /** Starts the launcher on an empty home and returns its window once it shows. */
    static MainFrame startLauncher() throws Exception {
        // createDirectories runs first, so walk has a root even on a fresh home; the walk includes
        // that root.
        try (Stream<Path> files = Files.walk(Files.createDirectories(Path.of(System.getProperty("user.home"), "Emberforge")))) {
            // Reverse order puts children before their parents, so each folder is empty by the
            // time it is deleted. File.delete only returns false on failure, so a leftover file
            // does not stop the run.
            files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
        // Clearing the record means waitForBrowsed sees only this run's URLs.
        Files.deleteIfExists(BROWSED);
        Launcher.main(new String[0]);
        // main may return before the window shows, so this polls the open frames.
        return waitFor(() -> Arrays.stream(Frame.getFrames()).filter(f -> f instanceof MainFrame && f.isShowing())
                .map(f -> (MainFrame) f).findFirst().orElse(null));
    }

    /** Waits up to 30 seconds for the supplier to give something other than null or false. */
    static <T> T waitFor(Supplier<T> condition) throws InterruptedException {
        // Polls every 100 ms, so about 300 checks fit in the 30 seconds. Boolean true, or any
        // non-null object, ends the wait and is returned.
        long end = System.currentTimeMillis() + 30_000;
        T value;
        while ((value = condition.get()) == null || Boolean.FALSE.equals(value)) {
            // Past the deadline the test fails through a JUnit assertion.
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(100);
        }
        return value;
    }

    /**
     * Walks depth-first in each container's component order and lists a match before its own
     * descendants; the root itself is not checked. Tests that take get(0) rely on this order.
     */
    static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }

    static void click(AbstractButton button) throws Exception {
        // invokeAndWait runs doClick, and so the listeners, on the event thread and returns after
        // they finish. Work they hand to background threads may still be running.
        SwingUtilities.invokeAndWait(button::doClick);
    }

    /** The colour that the component paints at (x, y). */
    static int pixel(Component component, int x, int y) {
        // The image takes the component's current size, which must be above zero or BufferedImage
        // throws. ARGB keeps the alpha, so expected colours carry an alpha byte.
        BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        // paint draws the component and its children into the image, away from the screen.
        component.paint(g);
        g.dispose();
        return image.getRGB(x, y);
    }

    /** The file's text, or null while there is no such file. */
    static String read(Path file) {
        try {
            // Returning null while the file is absent lets waitFor keep polling; any other read
            // error ends the test.
            return Files.exists(file) ? Files.readString(file) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Waits until the stand-in browser has been handed url. */
    static void waitForBrowsed(String url) throws InterruptedException {
        waitFor(() -> {
            String browsed = read(BROWSED);
            return browsed != null && browsed.lines().anyMatch(url::equals);
        });
    }
}
