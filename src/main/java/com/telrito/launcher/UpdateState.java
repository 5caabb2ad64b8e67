/*
 * The flag stays false until SectionLoader has checked the folder.
 */
package com.telrito.launcher;

/**
 * Whether the selected section's client still has to be downloaded. SectionLoader sets it and
 * DownloadWorker clears it.
 */
final class UpdateState {
    boolean needsDownload;
}
