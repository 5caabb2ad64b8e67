/*
 * Loads the news JSON list off the event thread and picks the item whose id equals newsId. It
 * loads that item's image and builds one server card per entry through the launcher. In done() it
 * sets the image on imageLabel and replaces newsPanel's children with those cards. A NewsResult
 * carries both values between the threads. If no item matches or an IOException occurs, the cards
 * list is empty and the icon null, so done() blanks both the label and the panel.
 */
package com.telrito.launcher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrito.launcher.model.NewsItem;
import com.telrito.launcher.model.NewsResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

final class NewsLoader extends SwingWorker<NewsResult, Void> {
    private int newsId;
    private JLabel imageLabel;
    private JPanel newsPanel;
    private Launcher launcher;

    NewsLoader(Launcher launcher, int newsId, JLabel imageLabel, JPanel newsPanel) {
        this.launcher = launcher;
        this.newsId = newsId;
        this.imageLabel = imageLabel;
        this.newsPanel = newsPanel;
    }

    @Override
    protected final NewsResult doInBackground() {
        return fetchNews();
    }

    private NewsResult fetchNews() {
        var serverCardPanels = new ArrayList<JPanel>();

        ImageIcon imageIcon = null;

        try {
            var json = Launcher.readUrl("https://dragonfire.gg/assets/json/NewsData.json");
            var gson = new Gson();

            // The anonymous TypeToken subclass keeps the generic List<NewsItem> type, so Gson
            // builds NewsItem objects.
            var newsList = gson.fromJson(json, new TypeToken<List<NewsItem>>() {});

            // When ids repeat, only the first match in list order is used; when none match, the
            // result is null.
            var targetNews = newsList.stream()
                    .filter(news -> news.getId() == newsId)
                    .findFirst()
                    .orElse(null);

            if (targetNews != null) {
                var image = Launcher.loadNewsImage(targetNews.getUrl());

                // A missing image does not stop the card building; the label then gets a null
                // icon.
                if (image != null) {
                    imageIcon = new ImageIcon(image);
                } else {
                    System.out.println("Failed to fetch or decode the image from the URL: " + targetNews.getUrl());
                }

                for (var entry : targetNews.getEntries()) {
                    serverCardPanels.add(launcher.createServerCard(entry.getTitle(), entry.getImage(), entry.getDate(), entry.getLink()));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return new NewsResult(serverCardPanels, imageIcon);
    }

    @Override
    protected final void done() {
        try {
            var result = get();
            if (result != null) {
                var serverCardPanels = result.getPanels();
                var imageIcon = result.getIcon();

                imageLabel.setIcon(imageIcon);

                // Clearing first makes a repeated load replace the old cards instead of appending
                // to them.
                newsPanel.removeAll();

                for (var serverCard : serverCardPanels) {
                    newsPanel.add(serverCard);
                }

                // revalidate re-lays out the new children and repaint redraws the area they
                // changed.
                newsPanel.revalidate();
                newsPanel.repaint();
            }
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
    }

}
