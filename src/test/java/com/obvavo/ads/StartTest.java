package com.obvavo.ads;

import static org.junit.Assert.*;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import com.obvavo.ads.component.ObvavoAdApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void applicationStarts() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ObvavoAdApplication);
        assertSame(app, ObvavoAdApplication.getApplication());
    }
}
