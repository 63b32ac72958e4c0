import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * LoadingCanvas : canvas that displays the image and animation before our main program
 *
 */
public class LoadingCanvas extends FullCanvas {

    private Timer timer;    // timer to schedule animation on loading
    private Display display;
    private int width;
    private int height;
    private MyMidlet midlet;
    char[] loadingLetters = new char[]{'L', 'O', 'A', 'D', 'I', 'N', 'G'};
    int colorLetter = 0;

    /**
     * Constructor : Initialise the loading canvas
     * @param midlet reference of main class
     * @param display current display
     */
    public LoadingCanvas(MyMidlet midlet, Display display) {

        this.midlet = midlet;
        this.display = display;
        width = this.getWidth();
        height = this.getHeight();
        timer = new Timer();

        timer.schedule(new LoadingTask(this), 0, 180);

        display.setCurrent(this);
    }

    /**
     * Paint the canvas
     * @param graphics graphics reference for canvas
     */
    public void paint(Graphics graphics) {
        
        //Clear the screen
        graphics.setColor(0xffffff);
        graphics.fillRect(0, 0, width, height);

        try {
            //draw the puja logo image
            graphics.drawImage(midlet.logo, 0, height / 2 - 35, Graphics.LEFT | Graphics.TOP);
        } catch (Exception ex) {
            System.out.println("Images are not loaded");
        }

        
        //set color of text
        graphics.setColor(0xff0000);

        //draw the animation
        int startPosX = 50;
        for (int i = 0; i < loadingLetters.length; i++) {

            if (i == colorLetter) {
                graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE));
            } else if (i == (colorLetter - 1) || i == (colorLetter + 1) || (colorLetter == 6 && i == 0)) {
                graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            } else {
                graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
            }
            // Letters start at x 50 and step 12 px, so 'G' lands at 50 + 6 * 12 = 122; y is fixed
            // at 190.
            graphics.drawChar(loadingLetters[i], startPosX, 190, Graphics.LEFT | Graphics.TOP);
            startPosX += 12;
        }
        // Every paint advances the highlight, so any repaint, from the timer or not, moves the
        // animation one letter.
        colorLetter += 1;

        // Keeps colorLetter within 0..6, the indexes of loadingLetters.
        if (colorLetter == loadingLetters.length) {
            colorLetter = 0;
        }
    }

    /**
     * Restarts the animation when the canvas is shown
     */
    protected void showNotify() {
        // One LoadingTask runs while the canvas is shown: the task from the constructor or an
        // earlier show is cancelled with its timer, and a fresh timer takes its place.
        timer.cancel();
        timer = new Timer();
        timer.schedule(new LoadingTask(this), 0, 180);
    }

    /**
     * Stops the animation when the canvas is hidden
     */
    protected void hideNotify() {
        timer.cancel();
    }

    /**
     * Refresh the screen
     */
    void refresh() {
        repaint();
        // Blocks until paint returns, so each timer tick draws one frame.
        serviceRepaints();
    }
}
