/*
 * Per-widget display options for the clock, with a JSON form whose keys extra1 to extra11 map to
 * the fields. Booleans are stored as 1 or 0 and read back as true only for exactly 1. extra9 and
 * extra10 carry the time zone id and the footer text. toString writes the JSON that
 * ClockSettings(String) reads, so all eleven values round-trip, except that a null zone id or
 * footer comes back as an empty string.
 */
package com.tallerex.digitalclockwidget.model;

import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClockSettings extends JsonModel {

    private boolean showDate;
    private String footerText;

    private boolean showDay;

    private boolean showMonth;

    private boolean showYear;

    private boolean showWeekday;

    private boolean showAmPm;

    private boolean twentyFourHour;

    private boolean celsius;


    /**
     * Time zone for the clock's formatters; null or empty means the device default, as
     * ClockRetangular checks with TextUtils.isEmpty.
     */
    private String timeZoneId;
    private boolean showWeather;
    public ClockSettings() {
        // Every display switch starts on and the clock starts in 24-hour mode; only the Celsius
        // default depends on the locale.
        showDate = true;
        showWeather = true;
        showDay = true;
        showMonth = true;
        showYear = true;
        showWeekday = true;
        showAmPm = true;
        twentyFourHour = true;
        celsius = true;
        // Fahrenheit by default for the US locale
        this.celsius = !Locale.getDefault().equals(Locale.US);
    }

    /**
     * Starts from the same defaults, except that Celsius stays on whatever the locale. Parsing
     * stops at the first missing or non-numeric key, and later fields keep their defaults. If
     * extra11 is missing, for example, showWeather stays true and timeZoneId and footerText stay
     * null.
     */
    public ClockSettings(String json) {
        showDate = true;
        showWeather = true;
        showDay = true;
        showMonth = true;
        showYear = true;
        showWeekday = true;
        showAmPm = true;
        twentyFourHour = true;
        celsius = true;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Any value other than 1, for example 0 or 2, reads as false rather than failing.
            this.showDate = jsonObject.getInt("extra1") == 1;
            this.showDay = jsonObject.getInt("extra2") == 1;
            this.showMonth = jsonObject.getInt("extra3") == 1;
            this.showYear = jsonObject.getInt("extra4") == 1;
            this.showWeekday = jsonObject.getInt("extra5") == 1;
            this.showAmPm = jsonObject.getInt("extra6") == 1;
            this.twentyFourHour = jsonObject.getInt("extra7") == 1;
            this.celsius = jsonObject.getInt("extra8") == 1;
            // extra11 is read before extra9 and extra10, so older JSON without it also loses the
            // zone id and footer.
            this.showWeather = jsonObject.getInt("extra11") == 1;
            this.timeZoneId = jsonObject.getString("extra9");
            this.footerText = jsonObject.getString("extra10");
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public boolean isShowDate() {
        return showDate;
    }


    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public void setShowDay(boolean showDay) {
        this.showDay = showDay;
    }

    public boolean isShowDay() {
        return showDay;
    }

    public void setShowMonth(boolean showMonth) {
        this.showMonth = showMonth;
    }

    public boolean isShowMonth() {
        return showMonth;
    }

    public void setShowYear(boolean showYear) {
        this.showYear = showYear;
    }

    public boolean isShowYear() {
        return showYear;
    }

    public void setShowWeekday(boolean showWeekday) {
        this.showWeekday = showWeekday;
    }

    public boolean isShowWeekday() {
        return showWeekday;
    }

    public void setShowAmPm(boolean showAmPm) {
        this.showAmPm = showAmPm;
    }

    public boolean isShowAmPm() {
        return showAmPm;
    }

    public void setTwentyFourHour(boolean twentyFourHour) {
        this.twentyFourHour = twentyFourHour;
    }

    public boolean isTwentyFourHour() {
        return twentyFourHour;
    }

    public void setCelsius(boolean celsius) {
        this.celsius = celsius;
    }

    public boolean isCelsius() {
        return celsius;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setShowWeather(boolean showWeather) {
        this.showWeather = showWeather;
    }

    public String getFooterText() {
        return footerText;
    }

    public boolean isShowWeather() {
        return showWeather;
    }

    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("extra1", this.showDate ? 1 : 0);
            jsonObject.put("extra2", this.showDay ? 1 : 0);
            jsonObject.put("extra3", this.showMonth ? 1 : 0);
            jsonObject.put("extra4", this.showYear ? 1 : 0);
            jsonObject.put("extra5", this.showWeekday ? 1 : 0);
            jsonObject.put("extra6", this.showAmPm ? 1 : 0);
            jsonObject.put("extra7", twentyFourHour ? 1 : 0);
            jsonObject.put("extra8", celsius ? 1 : 0);
            jsonObject.put("extra11", showWeather ? 1 : 0);
            jsonObject.put("extra9", TextUtils.isEmpty(timeZoneId) ? "" : timeZoneId);
            jsonObject.put("extra10", TextUtils.isEmpty(footerText) ? "" : footerText);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returned only when a put fails; callers storing the result must handle null.
        return null;
    }
}
