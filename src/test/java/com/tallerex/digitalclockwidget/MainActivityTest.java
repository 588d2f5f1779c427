package com.tallerex.digitalclockwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.tallerex.digitalclockwidget.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsTheFirstOfThirtyFiveStylesAndFillsTheLocation() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView location = (TextView) activity.findViewById(R.id.txt_curr_loc);
        TestSupport.await(() -> location.length() > 0);

        assertEquals("1/35", ((TextView) activity.findViewById(R.id.txt_order)).getText().toString());
        assertTrue(location.getText().length() > 0);
    }
}
