package com.priviria.ikidanenippon.ui;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

/** What every screen test shares: bound clicks let through, and waiting for the app's answers. */
final class TestSupport {
    private TestSupport() {
    }

    /**
     * ButterKnife lets a click through only once the previous click's re-enable has run on the main looper;
     * Robolectric drops what a test left queued there, so a click at the end of an earlier test may have left it off.
     */
    static void openClicks() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Runs the main looper, where Retrofit posts the server's answers, until done holds (5 s at most). */
    static void waitFor(BooleanSupplier done) {
        ShadowLooper.idleMainLooper();
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
