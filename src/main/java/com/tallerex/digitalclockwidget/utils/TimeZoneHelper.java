/*
 * Builds entries for the time zone chooser. getTimeZones walks the timezones XML resource and
 * pairs each timezone element's zone ID with a GMT offset label from formatGmtOffset, all computed
 * for the same instant. Parse and read errors are logged, and the entries gathered so far are
 * returned.
 */
package com.tallerex.digitalclockwidget.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.tallerex.digitalclockwidget.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class TimeZoneHelper extends ContextWrapper {
  
  public TimeZoneHelper(Context context)
  {
    super(context);
  }
  
  public static String formatGmtOffset(String timeZoneId, long date) {
      TimeZone timezone = TimeZone.getTimeZone(timeZoneId);
      // getOffset includes daylight saving at the given instant, so the label for a zone can
      // change with the season.
      int offsetTime = timezone.getOffset(date);
      int offsetPositive = Math.abs(offsetTime);
      StringBuilder builder = new StringBuilder();
      builder.append("GMT");

      if (offsetTime < 0) 
          builder.append('-');
      else{
          builder.append('+');
      }

      // Hours are not zero-padded but minutes are. For example, 19800000 ms gives GMT+5:30,
      // -12600000 gives GMT-3:30, and 0 gives GMT+0:00.
      builder.append(offsetPositive / 3600000); 
      builder.append(':');

      int min =(offsetPositive / 60000) % 60;
      if (min < 10) {
          builder.append('0');
      }
      builder.append(min);

      return builder.toString();
  }

  public static List getTimeZones(Context context) {
    ArrayList arrayList = new ArrayList();

    Calendar c = Calendar.getInstance();
    // One timestamp serves every zone, so all labels describe the same moment.
    long time = c.getTimeInMillis();

    XmlResourceParser xmlResourceParser = null;
    try {
      xmlResourceParser = context.getResources().getXml(R.xml.timezones);

      // Skips to the root element's start tag, and the next() that follows steps inside it.
      for (int eventType = 0; eventType != XmlPullParser.START_TAG; eventType = xmlResourceParser.next());
      xmlResourceParser.next();
      while (xmlResourceParser.getEventType() != XmlPullParser.END_TAG) {
        while (xmlResourceParser.getEventType() != XmlPullParser.START_TAG) {
          if (xmlResourceParser.getEventType() == XmlPullParser.END_DOCUMENT)
            return arrayList;
          xmlResourceParser.next();
        }
        if (xmlResourceParser.getName().equals("timezone")) {
          // The zone ID comes from the element's first attribute, whatever its name. nextText()
          // then consumes the element's text and leaves the parser on its closing tag.
          String zoneName = xmlResourceParser.getAttributeValue(0);
          xmlResourceParser.nextText();
          String gmtOffset = formatGmtOffset(zoneName, time);
          arrayList.add(new TimeZoneEntry(gmtOffset, zoneName, zoneName));
        }
        // Advances to the next end tag, so the next iteration starts after the element just
        // handled.
        while (xmlResourceParser.getEventType() != XmlPullParser.END_TAG) {
          xmlResourceParser.next();
        }
        xmlResourceParser.next();
      }
      xmlResourceParser.close();
    } catch (XmlPullParserException e) {
        Log.e("ZoneList", "Ill-formatted timezones.xml file");
    } catch (IOException e) {
        Log.e("ZoneList", "Unable to read timezones.xml file");
    }

    return arrayList;
  }
}
