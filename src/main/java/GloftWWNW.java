/*
 * MIDlet entry point that builds the game canvas once, plus a helper thread that waits on its own
 * Thread object and calls GameCanvas.playPending each time it is notified. startApp creates both
 * on the first launch and resumes the canvas on every launch. pauseApp calls startGame on the
 * canvas, marks it paused and requests a repaint.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GloftWWNW extends MIDlet implements Runnable {
    private static GameCanvas gameEngine = null;
    public static GloftWWNW instance = null;
    public static Thread gameThread;

    protected final void pauseApp() {

        gameEngine.startGame();
        GameCanvas.isPaused = true;
        GameCanvas.needRepaint = 1;
        try {
            Thread.sleep(1L);
        } catch (Exception ignored) {
        }
    }

    public final void destroyApp(boolean unconditional) {

        if (gameEngine != null) {
            GameCanvas.lastKeyCode = -1;
        }
    }

    public GloftWWNW() {

        instance = this;
    }

    public final void run() {

        // Waits for notifications on the thread object and handles pending work each time it is woken.
        synchronized (GloftWWNW.gameThread) {
            // The loop ends once gameThread is reassigned or cleared, because the running thread
            // then no longer matches the static field.
            while (Thread.currentThread() == GloftWWNW.gameThread) {
                try {
                    GloftWWNW.gameThread.wait();
                    // The field is checked again after waking, because it may have been cleared
                    // while this thread was waiting.
                    if (GloftWWNW.gameThread != null) {
                        GameCanvas.playPending();
                    }
                } catch (InterruptedException ignored) {
                }
            }
        }

    }

    public final void startApp() {
        // The canvas and helper thread are created only on the first start, so a resume after a
        // pause reuses them.
        if (gameEngine == null) {
            gameThread = new Thread(this);
            gameThread.start();
            gameEngine = new GameCanvas(instance, Display.getDisplay(instance));
            gameEngine.startThread();
        }

        gameEngine.resumeGame();
    }
}
