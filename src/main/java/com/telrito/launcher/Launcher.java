/*
 * Builds and shows a Swing launcher window with a top navigation bar, a scrollable card area
 * holding one news view per game section, and a side panel with a logo, a play or download button
 * and links. main assembles everything on the event thread. It starts background workers: a
 * NewsLoader for each section, a SectionLoader through updateSection, and a LoaderUpdateChecker
 * once the frame is visible. Choosing a section writes the static ClientSettings.gameDirectory and
 * downloadUrl, and launchGame reads gameDirectory when it starts the client. The side panel is
 * torn down and rebuilt whenever a SectionLoader completes, using updateState.needsDownload to
 * pick between playing and downloading.
 */
package com.telrito.launcher;

import com.telrito.launcher.ui.components.CardPanel;
import com.telrito.launcher.ui.components.ColorPanel;
import com.telrito.launcher.ui.components.LinkButton;
import com.telrito.launcher.ui.components.MainFrame;
import com.telrito.launcher.ui.components.NavButton;
import com.telrito.launcher.ui.components.PlayButton;

import java.awt.AWTException;
import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.RenderingHints;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.basic.BasicScrollBarUI;

public class Launcher {
	/**
	 * Shared with the background workers; the side-panel rebuild reads its needsDownload flag to
	 * decide which button mode to show.
	 */
	final UpdateState updateState = new UpdateState();
	/**
	 * Full command line handed to ProcessBuilder in launchGame; once addLaunchArguments has run,
	 * the Java executable path sits at index 0.
	 */
	final ArrayList<String> commandArgs = new ArrayList<String>();
	private MainFrame frame;
	private JPanel sidePanel;
	/**
	 * Replaced by a new PlayButton on every side-panel rebuild, so lambdas that read this field
	 * see the most recent button, not the one they were created with.
	 */
	PlayButton playButton;
	/**
	 * Stays null until the RSCDynasty nav button is created; the nav listener compares against it
	 * so a repeated click on the current section does nothing.
	 */
	private String selectedSection = null;
	/**
	 * Filled in main after both nav buttons exist; the nav listener walks it to mark exactly the
	 * clicked section as active.
	 */
	private ArrayList<NavButton> navButtons = new ArrayList<NavButton>();

	/**
	 * Instances are only created inside main, which wires up every field before use.
	 */
	private Launcher() {
	}

	public static void main(String[] args) {
		// Set through UIManager before any component is created, so every tooltip in the window
		// picks up these colours, font and border.
		UIManager.put("ToolTip.background", new ColorUIResource(Color.WHITE));
		UIManager.put("ToolTip.foreground", new ColorUIResource(Color.BLACK));
		UIManager.put("ToolTip.font", new FontUIResource("SansSerif", Font.PLAIN, 12));
		UIManager.put("ToolTip.border", new BorderUIResource(new LineBorder(new Color(0x3D3E40))));

		// All frame construction runs on the event dispatch thread, as Swing requires.
		SwingUtilities.invokeLater(() -> {
			Launcher launcher = new Launcher();
			// Gives the command [javaPath, "-jar", "client.jar"], run later from the selected game
			// directory.
			addLaunchArguments(launcher, List.of("-jar", "client.jar"));
			System.out.println("Initializing Loader...");

			// Starts on the dynasty section's directory and download location, matching the card
			// shown first.
			ClientSettings.gameDirectory = ClientSettings.dynastyDirectory;
			ClientSettings.downloadUrl = "https://download.emberforge.example/dynasty/";

			launcher.frame = new MainFrame();
			launcher.frame.setLayout(new BorderLayout());
			launcher.frame.getContentPane().setBackground(new Color(0x191826));
			launcher.frame.getContentPane().setPreferredSize(new Dimension(1280, 720));
			Container contentPane = launcher.frame.getContentPane();

			JPanel mainPanel = new JPanel(new GridBagLayout());
			mainPanel.setPreferredSize(new Dimension(1280, 720)); // Enforce initial size
			mainPanel.setMinimumSize(new Dimension(1280, 720)); // Prevent resizing below this limit

			GridBagConstraints gbc = new GridBagConstraints();
			mainPanel.setBackground(new Color(0x191826));

			JPanel centerPanel = new JPanel(new BorderLayout());
			centerPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
			centerPanel.setPreferredSize(new Dimension(915, 656));
			centerPanel.setMinimumSize(new Dimension(915, 656)); // Prevent resizing below this limit
			centerPanel.setBackground(new Color(0x191826));

			gbc.gridx = 0;
			gbc.gridy = 0;
			// The two columns grow in the ratio 915:365, so any extra width is split the same way
			// as their preferred widths; for example, 128 extra pixels go roughly 91 to the centre
			// and 37 to the side panel.
			gbc.weightx = 915;
			gbc.weighty = 1;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(0, 0, 0, 0);

			JPanel cardPanel = new JPanel(new CardLayout());
			cardPanel.setOpaque(false);
			JScrollPane scrollPane = new JScrollPane(cardPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			// Recolours the vertical scrollbar and replaces both arrow buttons with zero-size
			// buttons, so only the track and thumb are drawn.
			scrollPane.getVerticalScrollBar().setUI(new BasicScrollBarUI() {
				@Override
				protected void configureScrollBarColors() {
					this.trackColor = new Color(0x191A26);
					this.thumbColor = new Color(0x3D3D40);
					this.thumbDarkShadowColor = new Color(0x191A26);
					this.thumbHighlightColor = new Color(0x191A26);
					this.thumbLightShadowColor = new Color(0x191A26);
				}

				@Override
				protected JButton createDecreaseButton(int ignored) {
					return createZeroButton();
				}

				@Override
				protected JButton createIncreaseButton(int ignored) {
					return createZeroButton();
				}

				private JButton createZeroButton() {
					JButton jButton = new JButton();
					jButton.setPreferredSize(new Dimension(0, 0));
					jButton.setMinimumSize(new Dimension(0, 0));
					jButton.setMaximumSize(new Dimension(0, 0));
					return jButton;
				}
			});

			// Each wheel notch or arrow step scrolls 16 pixels instead of the default single
			// pixel.
			scrollPane.getVerticalScrollBar().setUnitIncrement(16);
			scrollPane.setBackground(new Color(0x191826));
			// Both the scroll pane and its viewport must be non-opaque, otherwise they paint over
			// the dark background behind the cards.
			scrollPane.setOpaque(false);
			scrollPane.getViewport().setOpaque(false);
			scrollPane.setBorder(null);
			scrollPane.setPreferredSize(new Dimension(915, 648));

			centerPanel.add(scrollPane, BorderLayout.CENTER);

			// The dynasty view stacks a logo row, the news header and the card grid; the logo
			// label starts empty and is handed to the NewsLoader together with the grid.
			JPanel rscdPanel = new JPanel();
			rscdPanel.setBackground(new Color(0x191826));
			rscdPanel.setLayout(new BoxLayout(rscdPanel, BoxLayout.Y_AXIS));
			rscdPanel.setBorder(BorderFactory.createEmptyBorder(20, 0, 20, 0));

			JPanel logoRowPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
			logoRowPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
			logoRowPanel.setOpaque(false);

			JLabel logoLabel = new JLabel();
			logoRowPanel.add(logoLabel);
			rscdPanel.add(logoRowPanel);

			JPanel newsHeader = createNewsHeader();
			newsHeader.setOpaque(false);
			newsHeader.setMaximumSize(new Dimension(812, 80)); // Ensure uniform height
			rscdPanel.add(newsHeader);

			// With 254-pixel-wide cards and 24-pixel gaps, three columns take 3*254 + 2*24 = 810
			// pixels, just inside the header's 812-pixel maximum width.
			JPanel cardsPanel = new JPanel(new GridLayout(2, 3, 24, 24)); // Set 2 rows and 3 columns
			cardsPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
			cardsPanel.setOpaque(false);
			// Section type 0 is used for the dynasty view here and 1 for the vanilla view below.
			launcher.loadServerCards(cardsPanel, logoLabel, 0);

			JPanel rscdScrollableContainer = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
			rscdScrollableContainer.setOpaque(false);
			rscdScrollableContainer.setAlignmentX(Component.CENTER_ALIGNMENT);
			rscdScrollableContainer.add(cardsPanel);
			rscdPanel.add(rscdScrollableContainer);

			// The vanilla view repeats the dynasty layout, with its own logo label and grid.
			JPanel rscvPanel = new JPanel();
			rscvPanel.setBackground(new Color(0x191826));
			rscvPanel.setLayout(new BoxLayout(rscvPanel, BoxLayout.Y_AXIS));
			rscvPanel.setBorder(BorderFactory.createEmptyBorder(20, 0, 20, 0));

			JPanel logoRowPanelv = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
			logoRowPanelv.setAlignmentX(Component.CENTER_ALIGNMENT);
			logoRowPanelv.setOpaque(false);

			JLabel logoLabelv = new JLabel();
			logoRowPanelv.add(logoLabelv);
			rscvPanel.add(logoRowPanelv);

			JPanel newsHeaderv = createNewsHeader();
			newsHeaderv.setOpaque(false);
			newsHeaderv.setMaximumSize(new Dimension(812, 80)); // Ensure uniform height
			rscvPanel.add(newsHeaderv);

			JPanel cardsPanelv = new JPanel(new GridLayout(2, 3, 24, 24)); // Set 2 rows and 3 columns
			cardsPanelv.setAlignmentX(Component.CENTER_ALIGNMENT);
			cardsPanelv.setOpaque(false);
			launcher.loadServerCards(cardsPanelv, logoLabelv, 1);

			JPanel rscvScrollableContainer = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
			rscvScrollableContainer.setOpaque(false);
			rscvScrollableContainer.setAlignmentX(Component.CENTER_ALIGNMENT);
			rscvScrollableContainer.add(cardsPanelv);
			rscvPanel.add(rscvScrollableContainer);

			// These card names must match the section strings given to createNavButton, because
			// the nav listener calls CardLayout.show with them.
			cardPanel.add(rscdPanel, "RSCDynasty");
			cardPanel.add(rscvPanel, "RSCVanilla");
			mainPanel.add(centerPanel, gbc);

			launcher.sidePanel = new JPanel();
			launcher.sidePanel.setLayout(new GridBagLayout());
			launcher.sidePanel.setOpaque(false);
			launcher.sidePanel.setPreferredSize(new Dimension(365, 656));
			launcher.sidePanel.setMinimumSize(new Dimension(365, 656)); // Prevent resizing below this limit
			// sidePanel has to be assigned before this call, since the rebuild callback clears and
			// refills it.
			launcher.updateSection("RSCDynasty");

			GridBagConstraints sideGbc = new GridBagConstraints();
			sideGbc.gridx = 1;
			sideGbc.gridy = 0;
			sideGbc.weightx = 365;
			sideGbc.weighty = 1;
			sideGbc.fill = GridBagConstraints.BOTH;
			mainPanel.add(launcher.sidePanel, sideGbc);

			contentPane.add(mainPanel, BorderLayout.CENTER);

			CardLayout cl = (CardLayout) cardPanel.getLayout();
			JPanel navBar = new JPanel();
			// Null layout: every child is placed by its own setBounds call, and the header resize
			// listener below is given the centred logo and its size.
			navBar.setLayout(null);
			navBar.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(0x212736)));

			navBar.setPreferredSize(new Dimension(1280, 64)); // Ensure navbar width fits the window
			navBar.setBounds(0, 0, 1280, 64); // Explicitly set navbar bounds to fill the width

			navBar.setOpaque(false);

			// Server Logo (Centered)
			Dimension serverLogoSize = new Dimension(191, 53);
			ImageIcon serverLogoIcon = launcher.loadScaledIcon("/images/header_logo.png", serverLogoSize);
			JLabel serverLogoLabel = new JLabel(serverLogoIcon);
			// Centres the logo horizontally: (1280 - 191) / 2 = 544, five pixels from the top.
			serverLogoLabel.setBounds((1280 - serverLogoSize.width) / 2, 5, serverLogoSize.width, serverLogoSize.height);
			navBar.add(serverLogoLabel, BorderLayout.CENTER);

			Dimension iconSize = new Dimension(32, 32);
			Dimension dynastySize = new Dimension(44, 38);
			Dimension vanillaSize = new Dimension(38, 38);

			ImageIcon appLogo = launcher.loadScaledIcon("/images/app_icon.png", iconSize);
			JLabel appLogoLabel = new JLabel(appLogo);
			// setBounds above already gave the bar a height of 64, so the icon's y is (64 - 32) /
			// 2 = 16.
			appLogoLabel.setBounds(24, (navBar.getHeight() - iconSize.height) / 2, iconSize.width, iconSize.height);
			navBar.add(appLogoLabel);

			NavButton rscdButton = launcher.createNavButton("/images/rscd_logo.png", "RSCDynasty", cl, cardPanel, dynastySize);
			NavButton rscvButton = launcher.createNavButton("/images/vanilla.png", "RSCVanilla", cl, cardPanel, vanillaSize);

			// 24 + 32 + 70 = 126, the x position of the dynasty button.
			int startX = 24 + iconSize.width + 70; // 70 px distance between app logo and RSCD button
			rscdButton.setBounds(startX, 0, rscdButton.getPreferredSize().width, rscdButton.getPreferredSize().height);
			// The vanilla button sits directly right of the dynasty button: 126 + 56 = 182, using
			// the 56-pixel preferred width set in createNavButton.
			rscvButton.setBounds(rscdButton.getBounds().x + rscdButton.getBounds().width, 0, rscvButton.getPreferredSize().width, rscvButton.getPreferredSize().height);

			launcher.navButtons.add(rscdButton);
			launcher.navButtons.add(rscvButton);

			navBar.add(rscdButton);
			navBar.add(rscvButton);

			navBar.addComponentListener(new HeaderResizeListener(launcher, navBar, serverLogoSize, serverLogoLabel));

			contentPane.add(navBar, BorderLayout.NORTH);

			launcher.frame.pack();
			// Locks the minimum size to the packed size, so the window can grow but never shrink
			// below its laid-out size.
			launcher.frame.setMinimumSize(launcher.frame.getSize());
			launcher.frame.setLocationRelativeTo(null);
			launcher.frame.setVisible(true);

			// The tray icon is only added where the platform supports a tray; its Exit item ends
			// the process, and activating the icon shows the frame and restores it from the
			// minimised state.
			if (SystemTray.isSupported()) {
				SystemTray tray = SystemTray.getSystemTray();

				PopupMenu popup = new PopupMenu();
				MenuItem exitItem = new MenuItem("Exit");
				exitItem.addActionListener(e -> System.exit(0));
				popup.add(exitItem);

				Image trayImage = Toolkit.getDefaultToolkit().getImage(launcher.getClass().getResource("/images/app_icon.png"));
				TrayIcon trayIcon = new TrayIcon(trayImage, "Emberforge Launcher", popup);
				trayIcon.setImageAutoSize(true);
				trayIcon.addActionListener(e -> {
					launcher.frame.setVisible(true);
					launcher.frame.setState(JFrame.NORMAL);
				});

				try {
					tray.add(trayIcon);
				} catch (AWTException ex) {
					System.err.println("TrayIcon could not be added.");
				}
			}

			// Closing the window ends the whole JVM, tray icon included.
			launcher.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

			// Started only after the frame is visible.
			new LoaderUpdateChecker(launcher).execute();
		});
	}

	/**
	 * Maps a section name to its side-panel logo and width and points ClientSettings at that
	 * section's directory and download location. Any other name gets the dynasty logo but leaves
	 * ClientSettings unchanged. It then runs a SectionLoader whose completion callback rebuilds
	 * the side panel.
	 */
	void updateSection(String section) {
		String imagePath;
		int logoWidth;
		if (section.equalsIgnoreCase("RSCDynasty")) {
			imagePath = "/images/rscd_logo.png";
			logoWidth = 233;
			ClientSettings.gameDirectory = ClientSettings.dynastyDirectory;
			ClientSettings.downloadUrl = "https://download.emberforge.example/dynasty/";
		} else if (section.equalsIgnoreCase("RSCVanilla")) {
			imagePath = "/images/vanilla_logo.png";
			logoWidth = 141;
			ClientSettings.gameDirectory = ClientSettings.vanillaDirectory;
			ClientSettings.downloadUrl = "https://download.emberforge.example/vanilla/";
		} else {
			imagePath = "/images/rscd_logo.png";
			logoWidth = 233;
		}

		// Wrapped in invokeLater so the SectionLoader may call it from any thread; removeAll
		// clears the previous logo, button and links before new ones are added.
		Runnable onSectionLoadComplete = () -> SwingUtilities.invokeLater(() -> {
			sidePanel.removeAll();

			JLabel logoLabel = new JLabel(loadScaledIcon(imagePath, new Dimension(logoWidth, 200)));
			logoLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

			playButton = new PlayButton();
			playButton.setAlignmentX(Component.CENTER_ALIGNMENT);
			playButton.setEnabled(false);

			// When no download is needed the button launches at once in mode 0; otherwise it
			// starts in mode 1 and turns into a launch button after a DownloadWorker finishes.
			if (!updateState.needsDownload) {
				playButton.setText("Play Now");
				playButton.setMode(0);
				playButton.setEnabled(true);
				playButton.addActionListener(e -> launchGame());
			} else {
				playButton.setText("Download");
				playButton.setMode(1);
				playButton.setEnabled(true);
				playButton.addActionListener(e -> {
					// Disabled straight away so a second click can't start another DownloadWorker.
					playButton.setEnabled(false);

					Runnable onDownloadComplete = () -> {
						// Captures the button current at completion time in a local variable
						// before handing work to the event thread.
						PlayButton button = playButton;
						SwingUtilities.invokeLater(() -> {
							button.setText("Play Now");
							playButton.setMode(0);
							button.setEnabled(true);
							// Swaps the button's first registered action listener for the launch
							// action, so the next click starts the game instead of downloading
							// again.
							button.removeActionListener(button.getActionListeners()[0]);
							button.addActionListener(event -> launchGame());
							sidePanel.revalidate();
							sidePanel.repaint();
						});
					};

					new DownloadWorker(this, onDownloadComplete).execute();
				});
			}

			addInfoPanel(logoLabel, playButton);

			sidePanel.revalidate();
			sidePanel.repaint();
		});

		SectionLoader sectionLoader = new SectionLoader(this, onSectionLoadComplete);
		sectionLoader.execute();
	}

	/**
	 * Each component added with gridwidth REMAINDER takes its own row, and weighty 1 shares spare
	 * height evenly between the rows. The finished column is then placed in sidePanel at cell
	 * (0,0).
	 */
	private void addInfoPanel(JLabel logoLabel, PlayButton loadingPanel) {
		JPanel infoPanel = new JPanel(new GridBagLayout());
		infoPanel.setOpaque(false);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0;
		gbc.weighty = 1;
		gbc.insets = new Insets(0, 0, 20, 0);

		infoPanel.add(logoLabel, gbc);

		Color panelColor = new Color(0x242236);
		ColorPanel loadingFrame = new ColorPanel(panelColor);
		loadingFrame.setLayout(new GridBagLayout());

		GridBagConstraints frameGbc = new GridBagConstraints();
		frameGbc.insets = new Insets(0, 0, 0, 0);
		frameGbc.anchor = GridBagConstraints.NORTH;
		frameGbc.fill = GridBagConstraints.HORIZONTAL;

		loadingFrame.add(loadingPanel, frameGbc);

		// Preferred, minimum and maximum are all 273x80, giving the button a fixed-size backing
		// panel.
		loadingFrame.setPreferredSize(new Dimension(273, 80));
		loadingFrame.setMinimumSize(new Dimension(273, 80));
		loadingFrame.setMaximumSize(loadingFrame.getPreferredSize());

		infoPanel.add(loadingFrame, gbc);

		LinkButton websiteLabel = new LinkButton("Emberforge Website", "https://emberforge.example");
		websiteLabel.setLinkFont(new Font("SansSerif", Font.PLAIN, 14));
		infoPanel.add(websiteLabel, gbc);

		LinkButton wikiLabel = new LinkButton("Emberforge Wiki", "https://emberforge.example/server-features/");
		wikiLabel.setLinkFont(new Font("SansSerif", Font.PLAIN, 14));
		infoPanel.add(wikiLabel, gbc);

		LinkButton discordLabel = new LinkButton("RSCDynasty Discord", "https://discord.gg/example01");
		discordLabel.setLinkFont(new Font("SansSerif", Font.PLAIN, 14));
		infoPanel.add(discordLabel, gbc);

		LinkButton vanillaDiscordLabel = new LinkButton("RSCVanilla Discord", "https://discord.gg/example02");
		vanillaDiscordLabel.setLinkFont(new Font("SansSerif", Font.PLAIN, 14));
		infoPanel.add(vanillaDiscordLabel, gbc);

		// Reusing gbc is fine because GridBagLayout copies the constraints on each add; only the
		// infoPanel placement below gets these insets.
		gbc.insets = new Insets(24, 10, 24, 10);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		sidePanel.add(infoPanel, gbc);
	}

	/**
	 * Builds one 254x255 news card: a 254x143 image with rounded top corners, then a panel with
	 * the title and date. CardMouseListener receives both background colours and the target
	 * address for hover and click handling. The image is fetched over the network on whatever
	 * thread calls this method.
	 */
	final JPanel createServerCard(String title, String imageUrl, String date, String navigationUrl) {
		JPanel card = new JPanel(new BorderLayout());
		card.setBorder(null);
		card.setPreferredSize(new Dimension(254, 255));
		card.setOpaque(false);

		card.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		try {

			Image img = loadImage(imageUrl, 254, 143);
			if (img != null) {
				int width = img.getWidth(null);
				int height = img.getHeight(null);
				// Paints an opaque mask in the image's size: a rounded rectangle with 16-pixel
				// arcs, plus a plain rectangle over the lower half to square off the bottom
				// corners. For 143 pixels of height that rectangle starts at y = 71.
				BufferedImage buffered = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
				Graphics2D g2 = buffered.createGraphics();
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setComposite(AlphaComposite.Src);
				g2.setColor(new Color(0x191826));
				g2.fillRoundRect(0, 0, width, height, 16, 16); // Fill with rounded corners for the entire image
				g2.fillRect(0, height / 2, width, height / 2); // Square off the bottom corners
				// SrcAtop draws the photo only where the mask is opaque, so the rounded top
				// corners stay transparent.
				g2.setComposite(AlphaComposite.SrcAtop);
				g2.drawImage(img, 0, 0, null); // Draw the image over the rounded background
				g2.dispose();
				card.add(new JLabel(new ImageIcon(buffered)), BorderLayout.NORTH);
			} else {
				System.err.println("Failed to load image from URL: " + imageUrl);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}


		CardPanel lowerPanel = new CardPanel();
		lowerPanel.setLayout(new BorderLayout());
		lowerPanel.setBorder(BorderFactory.createEmptyBorder(20, 15, 10, 15));
		Color defaultBackground = new Color(0x242236);
		lowerPanel.setPanelColor(defaultBackground);
		Color hoverBackground = new Color(0x3E4759);
		card.addMouseListener(new CardMouseListener(this, navigationUrl, lowerPanel, hoverBackground, card, defaultBackground));

		JPanel verticalPanel = new JPanel();
		verticalPanel.setLayout(new BoxLayout(verticalPanel, BoxLayout.Y_AXIS));
		verticalPanel.setOpaque(false);

		JLabel titleLabel = new JLabel(title);
		titleLabel.setForeground(Color.WHITE);
		// 224 is the card width minus the 15-pixel side borders; longer titles are cut off, and
		// the tooltip shows the full text.
		titleLabel.setMaximumSize(new Dimension(224, 28));
		titleLabel.setToolTipText(title);
		titleLabel.setFont(new Font("SansSerif", Font.BOLD, 14));
		verticalPanel.add(titleLabel);

		lowerPanel.add(verticalPanel, BorderLayout.CENTER);

		JLabel dateLabel = new JLabel(date);
		dateLabel.setForeground(new Color(0x9A9EA9));
		dateLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 9, 0));
		dateLabel.setFont(new Font("SansSerif", Font.PLAIN, 14));

		JPanel datePanel = new JPanel(new BorderLayout());
		datePanel.setOpaque(false);
		datePanel.add(dateLabel, BorderLayout.WEST);

		lowerPanel.add(datePanel, BorderLayout.SOUTH);

		card.add(lowerPanel, BorderLayout.CENTER);

		return card;
	}

	/**
	 * Builds the "Recent News" heading on the left and a "View All" link on the right; main
	 * creates one of these for each section view.
	 */
	private static JPanel createNewsHeader() {
		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(new BorderLayout());
		headerPanel.setBorder(BorderFactory.createEmptyBorder(24, 0, 27, 0));
		JLabel newsLabel = new JLabel("Recent News");
		newsLabel.setForeground(Color.WHITE);
		newsLabel.setFont(new Font("SansSerif", Font.BOLD, 22));
		LinkButton viewAllLabel = new LinkButton("View All", "https://emberforge.example/news/");
		viewAllLabel.setLinkFont(new Font("SansSerif", Font.PLAIN, 14));
		headerPanel.add(newsLabel, BorderLayout.WEST);
		headerPanel.add(viewAllLabel, BorderLayout.EAST);
		return headerPanel;
	}

	/**
	 * Creates a 56x63 nav button. A click that changes the section shows the matching card, reruns
	 * updateSection and sets the active flag on the clicked button only. The dynasty button starts
	 * active and sets selectedSection, so clicking it first does nothing.
	 */
	private NavButton createNavButton(String iconStr, String section, CardLayout cl, JPanel cardPanel, Dimension dimension) {
		ImageIcon btnIcon = loadScaledIcon(iconStr, dimension);
		NavButton navButton = new NavButton(btnIcon, section);
		navButton.setPreferredSize(new Dimension(56, 63));
		navButton.setActionCommand(section);
		navButton.addActionListener(e -> {
			if (!Objects.equals(selectedSection, section)) {
				selectedSection = section;
				cl.show(cardPanel, section);
				updateSection(section);
				for (NavButton btn : navButtons)
					btn.setActive(btn.getActionCommand().equals(section));
			}
		});

		if (section.equalsIgnoreCase("RSCDynasty")) {
			navButton.setActive(true);
			selectedSection = "RSCDynasty";
			ClientSettings.gameDirectory = ClientSettings.dynastyDirectory;
			ClientSettings.downloadUrl = "https://download.emberforge.example/dynasty/";
		}
		return navButton;
	}

	private void launchGame() {
		// Each launch runs ProcessBuilder on a new thread, so the window stays responsive. The
		// child's output and errors go to the launcher's own console, and the process is started
		// without being waited on.
		if (playButton.isEnabled()) {
			System.out.println("Launching game client");
			new Thread(() -> {
				try {
					ProcessBuilder processBuilder = new ProcessBuilder(commandArgs.toArray(new String[0]));
					processBuilder.redirectOutput(ProcessBuilder.Redirect.INHERIT);
					processBuilder.redirectError(ProcessBuilder.Redirect.INHERIT);
					// The working directory comes from ClientSettings at click time, so it follows
					// the most recently selected section.
					processBuilder.directory(new File(ClientSettings.gameDirectory));
					processBuilder.start();

				} catch (IOException ex) {
					System.err.println("Failed to start the game client: " + ex.getMessage());
					ex.printStackTrace();
				}
			}).start();
		}
	}

	/**
	 * Creates and runs a NewsLoader with the section type, logo label and grid to fill.
	 */
	private void loadServerCards(JPanel cardsPanel, JLabel logoLabel, int sectionType) {
		NewsLoader newsLoader = new NewsLoader(this, sectionType, logoLabel, cardsPanel);
		newsLoader.execute();
	}

	/**
	 * Sends an HTTP GET with a custom User-Agent and decodes the body with ImageIO, which returns
	 * null for unrecognised formats. The image is stretched to exactly the target size with no
	 * aspect-ratio preservation. Connection and read errors propagate as IOException.
	 */
	private static Image loadImage(String urlString, int targetWidth, int targetHeight) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
		conn.setRequestProperty("User-Agent", "Emberforge/2.0");
		try (InputStream in = conn.getInputStream()) {
			BufferedImage originalImage = ImageIO.read(in);
			if (originalImage == null) {
				return null;
			}

			// Create a new buffered image with the target dimensions
			BufferedImage scaledImage = new BufferedImage(targetWidth, targetHeight, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = scaledImage.createGraphics();
			// Clearing first leaves the canvas fully transparent, then Src copies the source
			// pixels, alpha included.
			g2.setComposite(AlphaComposite.Clear);
			g2.fillRect(0, 0, targetWidth, targetHeight);
			g2.setComposite(AlphaComposite.Src);
			g2.drawImage(originalImage, 0, 0, targetWidth, targetHeight, null);
			g2.dispose();

			return scaledImage;
		}
	}

	private ImageIcon loadScaledIcon(String path, Dimension dimension) {
		// Loads from the classpath, so the path is relative to the jar root, and SCALE_SMOOTH
		// trades speed for quality.
		Image img = new ImageIcon(getClass().getResource(path)).getImage();
		Image scaledImg = img.getScaledInstance(dimension.width, dimension.height, Image.SCALE_SMOOTH);
		return new ImageIcon(scaledImg);
	}

	/**
	 * Reads the whole response as UTF-8 and joins the lines with no separator, so line breaks from
	 * the server are dropped from the returned text.
	 */
	static String readUrl(String urlString) throws IOException {
		StringBuilder response = new StringBuilder();
		URL url = new URL(urlString);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestProperty("User-Agent", "Emberforge/2.0");
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}
		}
		return response.toString();
	}

	// Appends the given arguments and puts the Java executable first in the launch command
	static void addLaunchArguments(Launcher launcher, List<String> arguments) {
		// A null list adds nothing, but the Java path is still inserted.
		if (arguments != null) {
			for (String argument : arguments) {
				launcher.commandArgs.add(argument);
			}
		}
		// Uses the running JVM's own installation, picking java.exe when the OS name starts with
		// "Win" and plain java otherwise.
		String javaPath = System.getProperty("java.home") + File.separator + "bin" + File.separator
				+ (System.getProperty("os.name").startsWith("Win") ? "java.exe" : "java");
		// Inserting at index 0 after the loop keeps the given arguments in order behind the
		// executable.
		launcher.commandArgs.add(0, javaPath);
	}

	/**
	 * News images are stretched to 812x360.
	 */
	static Image loadNewsImage(String urlString) throws IOException {
		return loadImage(urlString, 812, 360);
	}
}
