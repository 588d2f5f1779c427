/*
 * Stand-in for the weather library's city.
 */
package com.survivingwithandroid.weather.lib.model;

public class City {
    private final String id;
    private final String name;
    private final String region;
    private final String country;
    private final String timeZoneId;

    public City(CityBuilder builder) {
        id = builder.id;
        name = builder.name;
        region = builder.region;
        country = builder.country;
        timeZoneId = builder.timeZoneId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRegion() {
        return region;
    }

    public String getCountry() {
        return country;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public static class CityBuilder {
        String id;
        String name;
        String region;
        String country;
        String timeZoneId;

        public CityBuilder id(String id) {
            this.id = id;
            return this;
        }

        public CityBuilder name(String name) {
            this.name = name;
            return this;
        }

        public CityBuilder region(String region) {
            this.region = region;
            return this;
        }

        public CityBuilder country(String country) {
            this.country = country;
            return this;
        }

        public CityBuilder timeZoneId(String timeZoneId) {
            this.timeZoneId = timeZoneId;
            return this;
        }
    }
}
