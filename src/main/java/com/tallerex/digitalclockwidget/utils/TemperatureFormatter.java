/*
 * Formats a Celsius temperature with a resource pattern, converting it to Fahrenheit when asked.
 */
package com.tallerex.digitalclockwidget.utils;

import android.content.Context;

import com.tallerex.digitalclockwidget.R;

public final class TemperatureFormatter {
  public static String formatTemperature(Context context, double temperature, boolean isFahrenheit) {
    if (isFahrenheit)
      return String.format(context.getString(R.string.degree_fahrenheit), 
    		  Double.valueOf((int)(1.8D * temperature + 32.0D)));
    return String.format(context.getString(R.string.degree_celsius), Double.valueOf(temperature));
  }
}
