import java.util.TimerTask;

/**
 * LoadingTask: Task to refresh the Canvas in every some miliseconds
 *
 */
class LoadingTask extends TimerTask {

    private final LoadingCanvas canvas;

    /**
     * Reference to the loading canvas object
     * @param canvas canvas object
     */
    LoadingTask(final LoadingCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Refresh the loading canvas
     */
    public void run() {
        // Runs on the Timer thread.
        canvas.refresh();
    }
}
