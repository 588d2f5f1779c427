/*
 * Empty common base for ClockSettings and WeatherData, which both write their JSON from toString.
 */
package com.tallerex.digitalclockwidget.model;

public abstract class JsonModel {
}
