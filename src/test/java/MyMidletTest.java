/*
 * Runs MyMidlet inside MicroEmulator's Headless host at 176 by 208 and drives its PujaCanvas by
 * hand, without the canvas's own refresh timer. Each test presses keys straight into keyPressed
 * and calls ticks, which paints the canvas onto an off-screen image of the same size. Pixels read
 * back from that image are matched against the placeholder colours to tell which picture or
 * highlight is showing. Sound state comes from Sound.getState, and the screen, menu and animation
 * flags come from canvas fields.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nokia.mid.sound.Sound;

import java.util.Arrays;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * One test for each job in shared/JOBS.md and for the rules they rest on. MyMidlet runs in
 * MicroEmulator's Headless host; the tests press keys on the PujaCanvas it made and paint its
 * ticks onto an image of the screen's size, whose pixels tell the placeholder images apart.
 */
public class MyMidletTest {

    // Colours of placeholder images in src/main/resources
    static final int LOGO = 0xE11D48, WATER1 = 0x0EA5E9, WATER2 = 0x0284C7, MENU_BACK = 0x7C2D12,
        PUJA_ICON = 0x16A34A, PUJA_LIT = 0x86EFAC, ABOUT_ICON = 0x2563EB, ABOUT_LIT = 0x93C5FD,
        EXIT_LIT = 0xFCA5A5, OFF_LIT = 0xF87171, ABOUT1 = 0xDB2777, ABOUT2 = 0x0D9488,
        ABOUT3 = 0x65A30D, ABOUT4 = 0x4F46E5, KATHA = 0xFEF3C7, PUJA_BACK = 0x431407,
        PILLAR = 0xD6D3D1, AGARBATI = 0xA16207, FLAME3 = 0xEF4444, FLOWER = 0xF472B6,
        BELL_RING = 0xE5E5E5;

    /**
     * Raw key codes handed to canvas.keyPressed, standing for fire, up, down and the right soft
     * key as the tests use them.
     */
    static final int FIRE = -5, UP = -1, DOWN = -2, SOFT_RIGHT = -7;

    /**
     * Several helpers poll a flag with no bound of their own, so this limit makes a stuck state
     * fail the test after 30 seconds instead of hanging the run.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(30);

    MyMidlet midlet;
    PujaCanvas canvas;
    Image screen;

    /**
     * Start MyMidlet the way MicroEmulator starts it, wait for the main screen and take its
     * refresh timer's place, so that the test paints every tick
     */
    @Before
    public void start() throws Exception {
        // The system class loader makes the MIDlet's classes the ones this test loads, so the
        // casts below succeed. The device size matches the 176 by 208 screen image.
        Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "176", "208",
            "MyMidlet"});
        midlet = (MyMidlet) MIDletBridge.getCurrentMIDlet();
        // Headless starts the MIDlet on its own thread and shows a loading screen first, so this
        // waits until the current displayable is the PujaCanvas.
        while (!(Display.getDisplay(midlet).getCurrent() instanceof PujaCanvas)) {
            Thread.sleep(20);
        }
        canvas = (PujaCanvas) Display.getDisplay(midlet).getCurrent();
        // The canvas's timer is only set once the canvas is running. Stopping it and storing an
        // idle Timer keeps the field non-null, but nothing is scheduled, so the animation only
        // advances when ticks calls paint.
        while (canvas.timer == null) {
            Thread.sleep(20);
        }
        canvas.stopTimer();
        canvas.timer = new Timer();
        // Flushes any repaint queued before the swap, so it cannot land in the middle of a test.
        canvas.serviceRepaints();
        screen = Image.createImage(176, 208);
    }

    @After
    public void stop() throws Exception {
        canvas.startSound.stop();
        canvas.phaseSound.stop();
        canvas.stopTimer();
    }

    /**
     * Each direct paint call is one animation step. The clip is set to the whole screen so every
     * frame draws everywhere.
     */
    void ticks(int count) {
        for (int i = 0; i < count; i++) {
            Graphics g = screen.getGraphics();
            g.setClip(0, 0, 176, 208);
            canvas.paint(g);
        }
    }

    /**
     * getRGB returns ARGB. Masking drops the alpha byte so the result compares with the 24-bit
     * colour constants.
     */
    int pixel(int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /**
     * Calls keyPressed directly on the test thread, so any state change is visible as soon as the
     * call returns.
     */
    void keys(int... codes) {
        for (int code : codes) {
            canvas.keyPressed(code);
        }
    }

    /**
     * Runs the intro until the menu buttons rest
     */
    void toMenu() {
        // Has no bound of its own; only the test timeout stops it if menuReady never becomes true.
        while (!canvas.menuReady) {
            ticks(1);
        }
    }

    boolean playing(Sound sound) {
        return sound.getState() == Sound.SOUND_PLAYING;
    }

    @Test
    public void startShowsLoadingScreenThenMainScreenWithEverythingLoaded() throws Exception {
        assertNotNull(midlet.logo);
        assertNotNull(canvas.rameswaramBg);
        assertNotNull(canvas.startSound);
        assertNotNull(canvas.phaseSound);
        assertEquals(176, canvas.screenWidth);
        assertEquals(208, canvas.screenHeight);

        // A one-element array lets the anonymous subclass count paints while the local stays
        // effectively final.
        final int[] paints = {0};
        LoadingCanvas loading = new LoadingCanvas(midlet, Display.getDisplay(midlet)) {
            public void paint(Graphics g) {
                paints[0]++;
                super.paint(g);
            }
        };
        // Shown, the canvas animates once every 180 ms: at most six frames a second
        Thread.sleep(200);
        // The count is reset after a 200 ms settle so that it covers exactly one second. The
        // assertion then allows one to six frames.
        paints[0] = 0;
        Thread.sleep(1000);
        assertTrue("" + paints[0], paints[0] > 0 && paints[0] <= 6);
        loading.paint(screen.getGraphics());
        assertEquals(LOGO, pixel(88, 104));
        // A 90 by 18 strip at (50, 190) is compared across two paints, and it must change between
        // them.
        int[] letters = new int[90 * 18];
        int[] next = new int[90 * 18];
        screen.getRGB(letters, 0, 90, 50, 190, 90, 18);
        loading.paint(screen.getGraphics());
        screen.getRGB(next, 0, 90, 50, 190, 90, 18);
        assertFalse(Arrays.equals(letters, next));
    }

    @Test
    public void mainScreenIntroAnimatesAndPlaysStartTune() {
        ticks(1);
        int water = pixel(5, 190);
        assertTrue(playing(canvas.startSound));
        ticks(1);
        // Water alternates between its two colours, so the sum minus the first sample gives the
        // other one. For example, a first sample of WATER1 expects WATER2.
        assertEquals(WATER1 + WATER2 - water, pixel(5, 190));

        while (!canvas.borderOpening) {
            ticks(1);
        }
        assertEquals(0xFFFFFF, pixel(20, 150));

        // The start tune is stopped here, so the playing check after toMenu shows that reaching
        // the menu starts it again.
        canvas.startSound.stop();
        toMenu();
        assertTrue(playing(canvas.startSound));
        ticks(1);
        assertEquals(PUJA_LIT, pixel(70, 55));
        assertEquals(ABOUT_ICON, pixel(70, 85));

        // The zoom scales the whole image, both ways
        Image quarters = Image.createImage(176, 208);
        Graphics g = quarters.getGraphics();
        g.setColor(0x0000FF);
        g.fillRect(88, 0, 88, 208);
        g.setColor(0xFF0000);
        g.fillRect(0, 104, 88, 104);
        // The source has the right half blue and the bottom-left quarter red. After scaling down
        // to 13 by 14, the corners keep white, blue, red and blue.
        screen = canvas.scaleImage(quarters, 13, 14);
        assertEquals(0xFFFFFF, pixel(0, 0));
        assertEquals(0x0000FF, pixel(12, 0));
        assertEquals(0xFF0000, pixel(0, 13));
        assertEquals(0x0000FF, pixel(12, 13));
    }

    @Test
    public void menuMovesHighlightAndWrapsAtBothEnds() {
        toMenu();
        keys(DOWN);
        ticks(1);
        assertEquals(ABOUT_LIT, pixel(70, 85));
        assertEquals(PUJA_ICON, pixel(70, 55));
        // Two presses of UP from About go to Puja and then wrap to Exit at the bottom. The DOWN
        // that follows wraps back to Puja.
        keys(UP, UP);
        ticks(1);
        assertEquals(EXIT_LIT, pixel(70, 145));
        keys(DOWN);
        ticks(1);
        assertEquals(PUJA_LIT, pixel(70, 55));
    }

    @Test
    public void fireIsIgnoredUntilButtonsRest() {
        // After 100 ticks the buttons are not yet at rest, so FIRE must leave screenState at 0.
        ticks(100);
        keys(FIRE);
        assertEquals(0, canvas.screenState);
        toMenu();
        keys(FIRE);
        assertEquals(1, canvas.screenState);
    }

    @Test
    public void pujaRunsItsSequence() {
        toMenu();
        keys(FIRE);
        // These tick counts follow the canvas's frame schedule: the flame at 23 ticks, flowers
        // after 77 and the bell ringing at 90. Changing an animation's length means changing these
        // counts.
        ticks(20);
        assertTrue(playing(canvas.phaseSound));
        assertEquals(AGARBATI, pixel(153, 150));
        assertEquals(PUJA_BACK, pixel(156, 140));
        ticks(3);
        assertEquals(FLAME3, pixel(156, 140));

        ticks(37);
        assertFalse(canvas.flowersAnimating);
        ticks(17);
        assertEquals(FLOWER, pixel(12, 180));

        ticks(13);
        assertEquals(BELL_RING, pixel(40, 125));
        ticks(20);
        assertFalse(canvas.bellAnimating);
    }

    @Test
    public void aboutScrollsStoryAndTurnsImagesOverAndOver() {
        toMenu();
        keys(DOWN, FIRE);
        ticks(1);
        assertTrue(playing(canvas.phaseSound));
        assertEquals(KATHA, pixel(50, 170));

        // seen gets a digit only when the shown picture differs from the last digit recorded.
        // Three full rounds of 1 to 4 therefore prove the pictures cycle. The last two checks show
        // menu background at (50, 170) with story background still at (50, 160).
        String seen = "";
        int[] images = {ABOUT1, ABOUT2, ABOUT3, ABOUT4};
        for (int i = 0; i < 520; i++) {
            ticks(1);
            for (int n = 0; n < 4; n++) {
                if (pixel(88, 60) == images[n] && !seen.endsWith("" + (n + 1))) {
                    seen += n + 1;
                }
            }
        }
        assertTrue(seen, seen.startsWith("123412341234"));
        assertEquals(MENU_BACK, pixel(50, 170));
        assertEquals(KATHA, pixel(50, 160));
    }

    @Test
    public void soundOptionsTurnTunesOffAndOn() {
        toMenu();
        // The third button opens the sound options and plays the phase tune. DOWN then FIRE
        // chooses Off, so that tune stops.
        keys(DOWN, DOWN, FIRE);
        ticks(1);
        assertTrue(playing(canvas.phaseSound));
        keys(DOWN, FIRE);
        ticks(1);
        assertEquals(OFF_LIT, pixel(80, 85));
        assertFalse(playing(canvas.phaseSound));

        keys(SOFT_RIGHT);
        // The start tune is stopped by hand, so the tick afterwards checks that it is not started
        // again while sound is off.
        canvas.startSound.stop();
        ticks(1);
        assertFalse(playing(canvas.startSound));
        keys(UP, UP, FIRE);
        ticks(1);
        assertFalse(playing(canvas.phaseSound));

        keys(SOFT_RIGHT, DOWN, DOWN, FIRE);
        ticks(1);
        keys(UP, FIRE);
        ticks(1);
        assertTrue(playing(canvas.phaseSound));
    }

    @Test
    public void fireOpeningSoundMenuDoesNotToggleSound() {
        toMenu();
        keys(DOWN, DOWN, FIRE);
        ticks(1);
        // After SOFT_RIGHT, FIRE acts on the menu's Sound button and only opens the options, so
        // soundOn must remain 1.
        keys(DOWN, SOFT_RIGHT, FIRE);
        assertEquals(1, canvas.soundOn);
    }

    @Test
    public void backLeadsToMenuAndStartsPujaAndAboutOver() {
        toMenu();
        keys(FIRE);
        ticks(65);
        keys(SOFT_RIGHT);
        assertEquals(0, canvas.screenState);
        keys(FIRE);
        ticks(19);
        assertEquals(PUJA_BACK, pixel(156, 140));
        assertEquals(PILLAR, pixel(12, 180));
        // The torch moves 3 pixels left each tick from 937. After 19 ticks of the restarted puja
        // it must be at 880, which proves the sequence began over.
        assertEquals(937 - 3 * 19, canvas.torchX1);

        keys(SOFT_RIGHT, DOWN, FIRE);
        ticks(50);
        keys(SOFT_RIGHT);
        assertEquals(786, canvas.scrollY);
    }

    @Test
    public void exitStopsTimerAndDestroysMidlet() {
        toMenu();
        keys(DOWN, DOWN, DOWN, FIRE);
        // Choosing Exit must take effect within keyPressed: the timer is cleared and the MIDlet is
        // no longer current.
        assertEquals(null, canvas.timer);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
        assertFalse(playing(canvas.startSound));
    }

    @Test
    public void tunesStopWhenHiddenOrPaused() throws Exception {
        ticks(1);
        // Covering the canvas with a Form stops the tune on another thread, so this polls until it
        // stops.
        Display.getDisplay(midlet).setCurrent(new Form("Cover"));
        while (playing(canvas.startSound)) {
            Thread.sleep(20);
        }

        Display.getDisplay(midlet).setCurrent(canvas);
        while (Display.getDisplay(midlet).getCurrent() != canvas) {
            Thread.sleep(20);
        }
        canvas.serviceRepaints();
        assertTrue(playing(canvas.startSound));
        // pauseApp is called directly, so its effects are checked right away, unlike startApp,
        // whose timer restart is polled for below.
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        assertFalse(playing(canvas.startSound));
        assertEquals(null, canvas.timer);
        MIDletBridge.getMIDletAccess(midlet).startApp();
        while (canvas.timer == null) {
            Thread.sleep(20);
        }
        assertSame(canvas, Display.getDisplay(midlet).getCurrent());
    }
}
