/*
 * Starts the MIDlet in a headless emulator and checks the rolling text by painting the canvas into
 * off-screen images and finding the first row that is not background. The game thread moves the
 * text on its own, so the live tests poll with short sleeps, and the ones that measure first wait
 * for text inside a known band. The other tests build BitmapFont, FrameBounds and TextViewer
 * directly and compare arrays or pixels.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

import static org.junit.Assert.*;

public class GloftWWNWTest {
    private static GameCanvas canvas;
    private static final BitmapFont font = new BitmapFont();

    @BeforeClass
    public static void startGame() throws Exception {
        Headless.main(new String[]{"--usesystemclassloader", "GloftWWNW"});
        // Polls up to 200 times 25 ms, about 5 s, until the MIDlet has made its canvas current.
        for (int i = 0; i < 200 && canvas == null; ++i) {
            Thread.sleep(25L);
            canvas = (GameCanvas) Display.getDisplay(GloftWWNW.instance).getCurrent();
        }
    }

    private static Image screen() {
        Image image = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        canvas.paint(image.getGraphics());
        return image;
    }

    private static int[] pixels(Image image) {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return pixels;
    }

    // The top row of text in the image, or -1 where it shows only the 0xF8F8F8 ground.
    private static int textTop(Image image) {
        int[] pixels = pixels(image);
        for (int i = 0; i < pixels.length; ++i) {
            if ((pixels[i] & 0xFFFFFF) != 0xF8F8F8) {
                // The row is the first differing pixel's index divided by the image width.
                return i / image.getWidth();
            }
        }
        return -1;
    }

    private static int waitForText(int below) throws Exception {
        int top = textTop(screen());
        // Retries up to 400 times 25 ms until the top row lies from 20 to below; after that it
        // returns whatever it last saw, which may be -1.
        for (int i = 0; i < 400 && (top < 20 || top > below); ++i) {
            Thread.sleep(25L);
            top = textTop(screen());
        }
        return top;
    }

    private static int press(int action) throws Exception {
        canvas.keyPressed(canvas.getKeyCode(action));
        // The run loop clears lastKeyCode when it takes the key, so this waits up to 0.5 s for
        // that frame.
        for (int i = 0; i < 100 && GameCanvas.lastKeyCode != 0; ++i) {
            Thread.sleep(5L);
        }
        return textTop(screen());
    }

    @Test
    public void startShowsRollingText() throws Exception {
        int top = waitForText(GameCanvas.screenHeight);
        assertTrue(top > 0);
        Thread.sleep(300L);
        // The loop rolls one step every 50 ms, so after 300 ms the text must sit higher.
        assertTrue(textTop(screen()) < top);
    }

    @Test
    public void upAndDownMoveTheRoll() throws Exception {
        int top = waitForText(160);
        int down = press(Canvas.DOWN);
        // DOWN is expected to lift the top row by at least 13 pixels, and UP to bring it lower
        // again.
        assertTrue(down <= top - 13);
        assertTrue(press(Canvas.UP) > down);
    }

    @Test
    public void pauseStopsAndRestartsTheText() throws Exception {
        waitForText(GameCanvas.screenHeight);
        GloftWWNW.instance.pauseApp();
        Thread.sleep(400L);
        assertEquals(-1, textTop(screen()));
        GloftWWNW.instance.startApp();
        assertTrue(waitForText(GameCanvas.screenHeight) > 0);
    }

    @Test
    public void keyPressWakesTheWorkerForTheClick() throws Exception {
        // Holding the monitor keyPressed notifies keeps any waiter from resuming, so pendingTone
        // can be checked before it is cleared.
        synchronized (GloftWWNW.gameThread) {
            canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
            assertTrue(GameCanvas.pendingTone >= 0);
        }
        // Then waits up to 1 s for the request to be played and cleared.
        for (int i = 0; i < 100 && GameCanvas.pendingTone >= 0; ++i) {
            Thread.sleep(10L);
        }
        assertEquals(-1, GameCanvas.pendingTone);
    }

    @Test
    public void frameBoundsBoxAndMirror() {
        FrameBounds bounds = new FrameBounds();
        bounds.offsetX = 10;
        bounds.offsetY = 5;
        int width = font.getFrameWidth('W');
        int height = font.getFrameHeight('W');
        // With offset (10, 5), mode 0 expects a box extending right and down by the character size
        // and mode 1 the same box mirrored left of the offset; a null font or index -1 expects
        // null.
        assertArrayEquals(new int[]{10, 5, 10 + width, 5 + height}, bounds.computeBounds(font, 'W', 0));
        assertArrayEquals(new int[]{10 - width, 5, 10, 5 + height}, bounds.computeBounds(font, 'W', 1));
        assertNull(bounds.computeBounds(null, 'W', 0));
        assertNull(bounds.computeBounds(font, -1, 0));
    }

    @Test
    public void wrapKeepsLinesWithinWidthAndBreaksAtNewline() {
        String text = "one two three\nfour fivesixseveneight nine";
        int width = 0;
        // Width is exactly that of "one two", so "one two three" splits after "two", "four
        // fivesixseveneight" splits after "four", and the long word stays whole.
        for (int i = 0; i < 7; ++i) {
            width += font.getFrameWidth(text.charAt(i));
        }
        short[] lines = font.wrapText(text, width, false);
        String[] expected = {"one two", "three", "four", "fivesixseveneight", "nine"};
        assertEquals(expected.length, lines[0]);
        for (int line = 0; line < lines[0]; ++line) {
            assertEquals(expected[line], text.substring(lines[line * 2 + 1], lines[line * 2 + 2]));
        }
    }

    private static TextViewer viewer() {
        TextViewer viewer = new TextViewer();
        // A 100 by 39 pixel viewer at the origin; paint fails if nothing is drawn.
        viewer.init(GameCanvas.TEXT, 0, 0, 0, 100, 39, font, true, false);
        return viewer;
    }

    private static int[] paint(TextViewer viewer) {
        Image image = Image.createImage(100, 39);
        viewer.paint(image.getGraphics());
        assertTrue(textTop(image) >= 0);
        return pixels(image);
    }

    @Test
    public void scrollWrapsAtBothEnds() {
        int lines = font.wrapText(GameCanvas.TEXT, 100, false)[0];
        TextViewer start = viewer();
        TextViewer past = viewer();
        start.scroll(0);
        for (int i = 0; i <= lines + 3; ++i) {
            past.scroll(13);
        }
        // start has now scrolled 13 in total and past 13 times (lines plus 5), yet both are
        // expected to draw the same picture.
        start.scroll(13);
        past.scroll(13);
        assertArrayEquals(paint(start), paint(past));

        TextViewer forward = viewer();
        TextViewer back = viewer();
        forward.scroll(12);
        for (int i = 1; i < lines; ++i) {
            forward.scroll(13);
        }
        back.scroll(-1);
        for (int i = 0; i < 3; ++i) {
            back.scroll(-13);
        }
        // forward totals 13 times lines minus 1 and back minus 40, which differ by 13 times (lines
        // plus 3), and both are expected to draw alike.
        assertArrayEquals(paint(forward), paint(back));
    }
}
