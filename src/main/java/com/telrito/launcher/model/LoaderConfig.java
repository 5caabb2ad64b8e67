/*
 * Gson fills the private fields directly, so no setters are needed. A missing key leaves version
 * at 0.0 and section null.
 */
package com.telrito.launcher.model;

/**
 * The launcher's loader_config.json, filled by Gson: the current loader version and the section to
 * select.
 */
public final class LoaderConfig {

    private double version;
    private String section;

    public final double getVersion() {
        return version;
    }

    public final String getSection() {
        return section;
    }

}
