/*
 * Runs the text roll on a worker thread that loops forever, sleeping 50 ms after each frame. Each
 * frame either reinitialises the TextViewer when a restart is requested or, while not paused,
 * rolls it one step and applies the last key as a 13-step jump, then repaints. Updates and paint
 * both hold the canvas's monitor, so a frame is never drawn mid-update. keyPressed only records
 * the key and a tone request, which playPending plays on whichever thread calls it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.midlet.MIDlet;

final class GameCanvas extends Canvas implements Runnable, ScreenConstants {
    static final int screenWidth = 176;
    static final int screenHeight = 220;
    static final String TEXT = "GloftWWNW\n\nThe text rolls up the screen and starts again when it ends.\n\nUP: scroll back\nDOWN: scroll forward\n\nEvery key press clicks.";
    static int[] boundsBox = new int[4];
    static boolean isPaused;
    static int needRepaint;
    static int lastKeyCode;
    static int pendingTone = -1;
    private final BitmapFont font = new BitmapFont();
    private final TextViewer viewer = new TextViewer();
    /**
     * Starts true so the first frame sets the viewer up; paint draws nothing while it is set.
     */
    private volatile boolean restart = true;

    GameCanvas(MIDlet midlet, Display display) {
        this.setFullScreenMode(true);
        display.setCurrent(this);
    }

    public final void startThread() {
        new Thread(this).start();
    }

    // Asks the loop to start the text again from the top at its next frame.
    public final void startGame() {
        this.restart = true;
    }

    public final void resumeGame() {
        isPaused = false;
    }

    public final void run() {
        while (true) {
            synchronized (this) {
                if (this.restart) {
                    this.restart = false;
                    this.viewer.release();
                    this.viewer.init(TEXT, 0, 0, 0, screenWidth, screenHeight, this.font, true, false);
                } else if (!isPaused) {
                    this.viewer.scroll(1);
                    // Only the latest key since the last frame counts, and clearing it makes each
                    // press move the roll once.
                    int action = lastKeyCode == 0 ? 0 : this.getGameAction(lastKeyCode);
                    lastKeyCode = 0;
                    if (action == UP) {
                        this.viewer.scroll(-13);
                    } else if (action == DOWN) {
                        this.viewer.scroll(13);
                    }
                }
            }
            // While paused a frame is drawn only when needRepaint is nonzero; serviceRepaints
            // waits for that paint before the sleep.
            if (!isPaused || needRepaint != 0) {
                needRepaint = 0;
                this.repaint();
                this.serviceRepaints();
            }
            try {
                Thread.sleep(50L);
            } catch (Exception ignored) {
            }
        }
    }

    protected final synchronized void paint(Graphics graphics) {
        if (!this.restart) {
            this.viewer.paint(graphics);
        }
    }

    protected final void keyPressed(int keyCode) {
        lastKeyCode = keyCode;
        pendingTone = 84;
        synchronized (GloftWWNW.gameThread) {
            // Wakes any thread waiting on the GloftWWNW.gameThread monitor; the tone itself is
            // left to playPending.
            GloftWWNW.gameThread.notify();
        }
    }

    static final void playPending() {
        // Plays MIDI note 84 for 40 ms at volume 50 of 100; a failure is ignored and the request
        // is cleared either way, so it never plays twice.
        if (pendingTone >= 0) {
            try {
                Manager.playTone(pendingTone, 40, 50);
            } catch (Exception ignored) {
            }
            pendingTone = -1;
        }
    }
}
