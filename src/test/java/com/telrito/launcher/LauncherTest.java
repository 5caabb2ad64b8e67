/*
 * One launcher window and one HTTPS server serve the whole class, and the tests run in @Order,
 * each building on the one before. The steps are startup, layout, news, browsing, switching to the
 * second section, downloading its client and running it. The server gets a client.jar in both
 * download folders. The local home is emptied first, so the second section still needs a download.
 * Components are found by walking the window's tree, and colours are checked by painting into an
 * image.
 */
package com.telrito.launcher;

import static com.telrito.launcher.TestSupport.click;
import static com.telrito.launcher.TestSupport.find;
import static com.telrito.launcher.TestSupport.pixel;
import static com.telrito.launcher.TestSupport.waitFor;
import static com.telrito.launcher.TestSupport.waitForBrowsed;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpsServer;
import com.telrito.launcher.ui.components.CardPanel;
import com.telrito.launcher.ui.components.LinkButton;
import com.telrito.launcher.ui.components.MainFrame;
import com.telrito.launcher.ui.components.NavButton;
import com.telrito.launcher.ui.components.PlayButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** What the launcher does, in the order a user meets it, against the stand-in site in stubs/site. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LauncherTest {
    /**
     * NavButton's active-line colour with the alpha byte set, because pixel returns ARGB.
     */
    private static final int ACTIVE_LINE = 0xFFE8A33D;
    private static HttpsServer server;
    private static MainFrame frame;

    @BeforeAll
    static void start() throws Exception {
        server = stubs.StubServer.start(Path.of("stubs/site"), "download.emberforge.example/dynasty", "download.emberforge.example/vanilla");
        frame = TestSupport.startLauncher();
    }

    @AfterAll
    static void stop() {
        frame.dispose();
        server.stop(0);
    }

    /**
     * Samples the middle of the button's bottom row, which falls inside the 3-row line that
     * NavButton paints only while active.
     */
    private static boolean marked(NavButton button) {
        return pixel(button, button.getWidth() / 2, button.getHeight() - 1) == ACTIVE_LINE;
    }

    /**
     * A card is any panel that carries a CardMouseListener. Because find walks depth-first, get(0)
     * is the first card in tree order.
     */
    private static List<JPanel> cards() {
        return find(frame, JPanel.class).stream()
                .filter(panel -> Arrays.stream(panel.getMouseListeners()).anyMatch(l -> l instanceof CardMouseListener))
                .collect(Collectors.toList());
    }

    @Test
    @Order(1)
    void startShowsNavBarAndSidePanel() throws Exception {
        List<NavButton> navButtons = find(frame, NavButton.class);
        // The action commands, in tree order, give the nav bar's sections. The first one starts
        // marked as active.
        assertEquals(List.of("RSCDynasty", "RSCVanilla"), navButtons.stream().map(NavButton::getActionCommand).collect(Collectors.toList()));
        assertTrue(marked(navButtons.get(0)));
        assertTrue(!marked(navButtons.get(1)));

        // The side panel is built only after the background section check, so its play button
        // appears after the nav bar.
        waitFor(() -> !find(frame, PlayButton.class).isEmpty());
        // Two View All links, then four side-panel links, listed in the order find walks the tree.
        assertEquals(List.of("View All", "View All", "Emberforge Website", "Emberforge Wiki", "RSCDynasty Discord", "RSCVanilla Discord"),
                find(frame, LinkButton.class).stream().map(LinkButton::getText).collect(Collectors.toList()));
    }

    @Test
    @Order(2)
    void headerLogoStaysCentredWhenResized() throws Exception {
        Container navBar = find(frame, NavButton.class).get(0).getParent();
        // The logo is the nav bar child whose width is 191, the fixed size HeaderResizeListener
        // keeps.
        Component logo = Arrays.stream(navBar.getComponents()).filter(c -> c.getWidth() == 191).findFirst().orElseThrow();
        SwingUtilities.invokeAndWait(() -> frame.setSize(1500, frame.getHeight()));
        // Resizing runs on the event thread. The listener then places the logo at (1500 - 191) / 2
        // = 654.
        waitFor(() -> navBar.getWidth() == 1500 && logo.getX() == (1500 - 191) / 2);
    }

    @Test
    @Order(3)
    void newsShowsCardsThatLightUpAndOpenTheirLink() throws Exception {
        // Cards load in the background, so this polls until there are six and returns that list.
        List<JPanel> cards = waitFor(() -> cards().size() == 6 ? cards() : null);
        // The two header images are recognised by their 812-pixel icon width.
        assertEquals(2, find(frame, JLabel.class).stream()
                .filter(label -> label.getIcon() instanceof ImageIcon && label.getIcon().getIconWidth() == 812).count());

        JPanel card = cards.get(0);
        // The card's labels in tree order: the image label with no text, then the title, then the
        // date.
        assertEquals(Arrays.asList(null, "Dynasty news one", "December 1, 2026"),
                find(card, JLabel.class).stream().map(JLabel::getText).collect(Collectors.toList()));

        CardPanel lower = find(card, CardPanel.class).get(0);
        int x = lower.getWidth() / 2;
        int y = lower.getHeight() / 2;
        // Events are dispatched straight to the card on the event thread, so no real mouse is
        // needed; (5, 5) is inside the card.
        SwingUtilities.invokeAndWait(() -> card.dispatchEvent(new MouseEvent(card, MouseEvent.MOUSE_ENTERED, 0, 0, 5, 5, 0, false)));
        assertEquals(0xFF3E4759, pixel(lower, x, y));
        // Moving onto the card's own title keeps it lit; leaving the card ends it.
        SwingUtilities.invokeAndWait(() -> card.dispatchEvent(new MouseEvent(card, MouseEvent.MOUSE_EXITED, 0, 0, 5, 200, 0, false)));
        assertEquals(0xFF3E4759, pixel(lower, x, y));
        // (-1, -1) lies outside the card, so the normal colour comes back.
        SwingUtilities.invokeAndWait(() -> card.dispatchEvent(new MouseEvent(card, MouseEvent.MOUSE_EXITED, 0, 0, -1, -1, 0, false)));
        assertEquals(0xFF242236, pixel(lower, x, y));

        // A single click hands the card's link to LinkButton.browse.
        SwingUtilities.invokeAndWait(() -> card.dispatchEvent(new MouseEvent(card, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
        // The browser set up for tests records every URL it is handed; this waits until the link
        // shows up there.
        waitForBrowsed("https://dragonfire.gg/news/1");
    }

    @Test
    @Order(4)
    void newsForAnIdWithNoItemEmptiesThePanel() throws Exception {
        // An icon and a child are put in place first, so the test can see both of them cleared.
        JLabel label = new JLabel(new ImageIcon());
        JPanel panel = new JPanel();
        panel.add(new JPanel());
        // Section id 7 has no news item, and the loader runs with a null launcher.
        new NewsLoader(null, 7, label, panel).execute();
        waitFor(() -> panel.getComponentCount() == 0 && label.getIcon() == null);
    }

    @Test
    @Order(5)
    void linkOpensInBrowser() throws Exception {
        LinkButton wiki = find(frame, LinkButton.class).stream().filter(l -> l.getText().equals("Emberforge Wiki")).findFirst().orElseThrow();
        click(wiki);
        waitForBrowsed("https://emberforge.example/server-features/");
    }

    @Test
    @Order(6)
    void switchingSectionPointsSettingsAtIt() throws Exception {
        // Keeps the first section's play button, so the test can tell when the side panel has been
        // rebuilt.
        PlayButton dynastyButton = waitFor(() -> find(frame, PlayButton.class).stream().findFirst().orElse(null));
        List<NavButton> navButtons = find(frame, NavButton.class);
        // doClick through invokeAndWait runs the nav button's listeners before returning, so the
        // settings have already switched on the next line.
        click(navButtons.get(1));

        assertEquals(ClientSettings.vanillaDirectory, ClientSettings.gameDirectory);
        // The URL ends in a slash because DownloadWorker appends client.jar directly.
        assertEquals("https://download.emberforge.example/vanilla/", ClientSettings.downloadUrl);
        assertTrue(marked(navButtons.get(1)));
        assertTrue(!marked(navButtons.get(0)));
        // isShowing leaves out labels of news that is loaded but not on screen.
        waitFor(() -> find(frame, JLabel.class).stream().anyMatch(l -> "Vanilla news one".equals(l.getText()) && l.isShowing()));
        // A different PlayButton instance means the side panel was rebuilt for the second section.
        waitFor(() -> find(frame, PlayButton.class).stream().anyMatch(b -> b != dynastyButton));
    }

    @Test
    @Order(7)
    void downloadFetchesClientAndTurnsButtonToPlay() throws Exception {
        // startLauncher emptied the home folder, so this section's client.jar is missing and the
        // button offers a download.
        PlayButton button = find(frame, PlayButton.class).get(0);
        assertEquals("Download", button.getText());
        click(button);
        // Success needs both the Play Now label and the button enabled again.
        waitFor(() -> "Play Now".equals(button.getText()) && button.isEnabled());
        assertTrue(Files.isRegularFile(Path.of(ClientSettings.vanillaDirectory, "client.jar")));
    }

    @Test
    @Order(8)
    void playNowRunsClientInSectionFolder() throws Exception {
        click(find(frame, PlayButton.class).get(0));
        Path log = Path.of(ClientSettings.vanillaDirectory, "client.log");
        String line = waitFor(() -> TestSupport.read(log));
        // The client writes its working directory, a space and its arguments. strip removes the
        // trailing space left by an empty argument list, so this also shows the client got no
        // arguments. The folder is compared as a real path, with links resolved.
        assertEquals(Path.of(ClientSettings.vanillaDirectory).toRealPath().toString(), line.strip());
    }
}
