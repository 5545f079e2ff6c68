/*
 * Lazily created, process-wide holder for the panel base URL, read from the panel.url system
 * property or a built-in default, plus a mutable index that starts at 1. getInstance is
 * synchronized so concurrent first calls share one instance.
 */
package com.pelrovan.score.app_live;

public class PanelConfig {
    private static PanelConfig instance;
    private int index = 1;
    private String baseUrl = System.getProperty("panel.url", "http://api.scores.example/panel/");

    public static synchronized PanelConfig getInstance() {
        if (instance == null)
            instance = new PanelConfig();
        return instance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex()
    {
        return index;
    }
}
