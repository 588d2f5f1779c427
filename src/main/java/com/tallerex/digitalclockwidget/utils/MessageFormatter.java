package com.tallerex.digitalclockwidget.utils;

public final class MessageFormatter {

    public static String charsetName = "utf-8";

    public static String formatZoneWithOffset(String zoneId) {
        // Prefixes the zone id with TimeZoneHelper's text for it at the current time, followed by a
        // comma and two spaces.
        return String.format("%s,  %s", new Object[]{TimeZoneHelper.formatGmtOffset(zoneId, System.currentTimeMillis()), zoneId});
    }
}
