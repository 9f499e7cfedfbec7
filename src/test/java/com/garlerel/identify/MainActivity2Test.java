package com.garlerel.identify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.garlerel.identify.mtui.activity.MainActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivity2Test extends ServerTestBase {

    @Test
    public void opensOnHomeTab() {
        MainActivity2 activity = Robolectric.setupActivity(MainActivity2.class);
        assertTrue(activity.findViewById(R.id.tv_home).isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_title).getVisibility());
        assertEquals(activity.getString(R.string.home), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_back).getVisibility());
    }
}
