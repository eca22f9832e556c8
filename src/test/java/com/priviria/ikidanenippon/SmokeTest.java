package com.priviria.ikidanenippon;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test public void app() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApp);
        assertNotNull(MainApp.getContext());
        assertEquals("Retry", MainApp.getContext().getString(R.string.system_event_msg_link_second_time));
        new RecyclerView(MainApp.getContext()).setLayoutManager(new LinearLayoutManager(MainApp.getContext()));
    }
}
