/*
 * Stand-in for the weather library's weather record: condition and icon code, temperatures,
 * sunrise and sunset, and the source link.
 */
package com.survivingwithandroid.weather.lib.model;

public class Weather {
    public final CurrentCondition currentCondition = new CurrentCondition();
    public final Temperature temperature = new Temperature();
    public final Location location = new Location();
    public String sourceLink;

    public static class CurrentCondition {
        private String condition;
        private String icon;

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        /** The numeric icon code (0-47) as text. */
        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    public static class Temperature {
        private float temp;
        private int minTemp;
        private int maxTemp;

        public float getTemp() {
            return temp;
        }

        public int getMinTemp() {
            return minTemp;
        }

        public int getMaxTemp() {
            return maxTemp;
        }

        public void set(float temp, int minTemp, int maxTemp) {
            this.temp = temp;
            this.minTemp = minTemp;
            this.maxTemp = maxTemp;
        }
    }

    public static class Location {
        private String sunriseText;
        private String sunsetText;

        public String getSunriseText() {
            return sunriseText;
        }

        public String getSunsetText() {
            return sunsetText;
        }

        public void setSun(String sunriseText, String sunsetText) {
            this.sunriseText = sunriseText;
            this.sunsetText = sunsetText;
        }
    }
}
