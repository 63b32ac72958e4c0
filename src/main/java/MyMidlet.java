import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * MyMidlet shows the LoadingCanvas and starts the PujaCanvas.
 *
 */
public class MyMidlet extends MIDlet {

    private Display display = null;
    private PujaCanvas pujaCanvas = null;
    public Image logo = null;

    /**
     * Constructor
     */
    public MyMidlet() {
        // The logo loads in the constructor so it exists before LoadingCanvas first paints; it
        // stays null if loading fails.
        loadLogo();
    }

    /**
     * Overriding startApp() method
     */
    public void startApp() throws MIDletStateChangeException {
        initDisplay();
    }

    /**
     * Overriding pauseApp() method
     */
    public void pauseApp() {
        // The emulator keeps the canvas shown while the MIDlet is paused, so the pause is handed
        // on: the refresh timer stops, and hideNotify stops the tunes.
        pujaCanvas.stopTimer();
        pujaCanvas.hideNotify();
    }

    /**
     * Overriding destroyApp() method
     */
    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    }

    /**
     * Initialize the display and start the PujaCanvas
     */
    public void initDisplay() {
        // startApp runs again after each resume from pause; this check keeps the display and
        // canvases from being created a second time.
        if (display == null) {
            display = Display.getDisplay(this);
            new LoadingCanvas(this, display);
            pujaCanvas = new PujaCanvas(this, display);
        } else {
            // Back from a pause: the repaint starts the refresh timer again.
            pujaCanvas.repaint();
        }
    }

    /**
     * Load the puja logo image
     */
    public void loadLogo() {
        try {
            logo = Image.createImage("/logo.png");
        } catch (NullPointerException npe) {
            System.out.println("Image object is not initialised");
            logo = null;
        } catch (IOException e) {
            System.out.println("IO Exception occured");
            logo = null;
        }
    }

    /**
     * Quit the puja application
     */
    void quit() {
        try {
            // notifyDestroyed is reached whether or not destroyApp throws.
            destroyApp(false);
        } catch (Exception ex) {
        }
        notifyDestroyed();
    }
}
