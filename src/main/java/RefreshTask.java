import java.util.TimerTask;

/**
 * Refreshes the screen
 *
 */
class RefreshTask extends TimerTask {
    PujaCanvas screen;

    /**
     * Constructor
     * @param screen screen to refresh
     */
    public RefreshTask(PujaCanvas screen) {
        this.screen = screen;
    }

    /**
     * Refresh the screen
     */
    public void run() {
        // Runs on the Timer thread, not the UI event thread.
        screen.refreshScreen();
    }
}
