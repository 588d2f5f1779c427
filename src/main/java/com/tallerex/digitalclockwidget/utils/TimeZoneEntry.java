package com.tallerex.digitalclockwidget.utils;

/**
 * One row of the time-zone chooser. The id is the zone id stored in the widget's settings.
 */
public final class TimeZoneEntry {
    private final String title;
    private final String subtitle;
    private final String id;

    public TimeZoneEntry(String title, String subtitle, String id) {
        this.title = title;
        this.subtitle = subtitle;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getId() {
        return id;
    }
}
