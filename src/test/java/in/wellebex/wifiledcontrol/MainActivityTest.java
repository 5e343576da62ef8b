/*
 * Robolectric tests drive MainActivity's buttons against a local HTTP board and check the toasts,
 * the board's LED state and request count, the remembered address, the browser intent, and the
 * strings Wsend returns on success and failure. Each test gets a fresh board from start(), shared
 * through the board and addr fields and stopped in stop().
 */
package in.wellebex.wifiledcontrol;

import static org.junit.Assert.*;

import android.content.Intent;

import esp8266.Esp8266Board;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Esp8266Board board;
    String addr;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which addr then reads back from the bound
        // server.
        board = new Esp8266Board(0);
        addr = "127.0.0.1:" + board.server.getAddress().getPort();
    }

    @After
    public void stop() {
        board.server.stop(0);
    }

    MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Typing addr before each click makes every tap target this test's board; passing null for
     * toast asserts that no toast was shown.
     */
    void tap(MainActivity activity, int id, String toast) {
        activity.et_ipaddr.setText(addr);
        activity.findViewById(id).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Server threads answer after the click returns, so this polls up to 100 times at 50 ms (about
     * five seconds), then demands the exact count, failing on extra requests too.
     */
    void awaitAnswers(int n) throws InterruptedException {
        for (int i = 0; i < 100 && board.answered < n; i++) {
            Thread.sleep(50);
        }
        assertEquals(n, board.answered);
    }

    @Test
    public void ledButtonsSwitchTheBoardOnlyWithWifi() throws Exception {
        MainActivity activity = launch();
        activity.wm.setWifiEnabled(false);
        tap(activity, R.id.btn_led_on, "Turn ON Wi-Fi");
        tap(activity, R.id.btn_led_off, "Turn ON Wi-Fi");
        activity.wm.setWifiEnabled(true);
        tap(activity, R.id.btn_led_off, "LED OFF");
        awaitAnswers(1);
        assertFalse(board.led);
        tap(activity, R.id.btn_led_on, "LED ON");
        awaitAnswers(2);
        assertTrue(board.led);
    }

    @Test
    public void addressIsRememberedAndDeveloperPageOpens() {
        assertEquals("", launch().et_ipaddr.getText().toString());
        MainActivity activity = launch();
        tap(activity, R.id.btn_developer, null);
        Intent browse = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertTrue(browse.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("https://youtube.com/examplechannel", browse.getDataString());
        // A fresh launch now shows addr, so the address typed during the tap outlived that
        // activity.
        assertEquals(addr, launch().et_ipaddr.getText().toString());
    }

    @Test
    public void wsendReturnsFirstLineOrError() {
        assertEquals("LED is ON", new Wsend(null).doInBackground("http://" + addr + "/led_on"));
        assertTrue(new Wsend(null).doInBackground("http://bad addr/").startsWith("Illegal character"));
        // With the server stopped, the next request reaches a closed port and its connection is
        // refused.
        board.server.stop(0);
        assertTrue(new Wsend(null).doInBackground("http://" + addr + "/led_off").contains("refused"));
    }
}
