package com.tallerex.digitalclockwidget.utils;

public final class MessageFormatter {

    public static String charsetName = "utf-8";

    public static String formatWithTimestamp(String str) {
        // Prefixes the input with TimeZoneHelper's text for it at the current time, followed by a
        // comma and two spaces.
        return String.format("%s,  %s", new Object[]{TimeZoneHelper.formatGmtOffset(str, System.currentTimeMillis()), str});
    }
}
