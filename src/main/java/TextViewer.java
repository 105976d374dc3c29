/*
 * Scrolls word-wrapped text upward through a fixed window using a ring of line-height rows that
 * holds one more row than fits in view. init wraps the text with the font, sizes the ring and
 * clears it. scroll moves a pixel position, wraps it around at either end and redraws only the row
 * coming into view. paint draws the ring in two pieces placed by that position. Rows live either
 * in one shared buffer image or, when prerendered, as separate images with a transparent
 * background, but init always chooses the shared buffer.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextViewer {
    private Image buffer;
    private Image[] lineImages;
    private String text;
    private int x;
    private int y;
    private int lineHeight;
    private int width;
    private int height;
    private int visibleLines;
    private int totalLines;
    private int bufferHeight;
    private int topIndex;
    private int bgColor;
    private boolean scrollable;
    private boolean prerendered;
    private static BitmapFont font = null;
    private short[] lineOffsets;
    private int lastIndex;
    private int scrollPos;
    private int lineCount = 0;
    private Graphics bufferGraphics;

    /**
     * lineHeight, the background color, scrollable and prerendered are set here whatever the
     * arguments are; the font goes into a static field, so the latest init applies to every
     * viewer.
     */
    public final void init(String text, int x, int y, int extra, int width, int height, BitmapFont fontArg, boolean scrollFlag, boolean prerenderFlag) {
        this.text = text;
        this.x = x;
        this.y = y;
        lineHeight = 13;

        this.width = width;
        this.height = height;
        font = fontArg;
        bgColor = 16316664;
        scrollable = true;
        prerendered = false;
        lineOffsets = font.wrapText(this.text, this.width, false);
        // The first entry of the wrap result is read as the number of wrapped lines.
        this.lineCount = this.lineOffsets[0];
        // Height is rounded to the nearest whole line: a height of 100 gives (100 + 6) / 13 = 8
        // visible lines, a ring of 9 rows and a 117-pixel buffer.
        this.visibleLines = (this.height + (this.lineHeight / 2)) / this.lineHeight;
        this.totalLines = this.visibleLines + 1;
        this.bufferHeight = this.totalLines * this.lineHeight;
        this.reset();
        if (!this.prerendered) {
            this.buffer = Image.createImage(this.width, this.bufferHeight);
            this.bufferGraphics = this.buffer.getGraphics();
            this.bufferGraphics.setColor(this.bgColor);
            this.bufferGraphics.fillRect(0, 0, this.width, this.bufferHeight);
        } else {
            this.lineImages = new Image[this.totalLines];
            for (int row = 0; row < this.totalLines; ++row) {
                this.clearLine(row);
            }
        }

    }

    public final void scroll(int delta) {
        this.scrollPos += delta;

        int newLine;
        if (this.scrollPos < 0) {
            if (this.scrollable) {
                if (!this.prerendered) {
                    this.bufferGraphics.setColor(this.bgColor);
                    this.bufferGraphics.fillRect(0, 0, this.width, this.bufferHeight);
                } else {
                    for (newLine = 0; newLine < this.totalLines; ++newLine) {
                        this.clearLine(newLine);
                    }
                }
                // Scrolling above the start clears every row and jumps to one pixel short of the
                // end; lastIndex is set past that line, so the step counts as moving back and the
                // top row is redrawn.
                this.scrollPos = (this.lineCount + this.visibleLines) * this.lineHeight - 1;
                this.lastIndex = this.lineCount + this.visibleLines;
            } else {
                this.scrollPos = 0;
            }
        } else if (this.scrollPos > (this.lineCount + this.visibleLines) * this.lineHeight) {
            if (this.scrollable) {
                this.bufferGraphics.setColor(this.bgColor);
                this.bufferGraphics.fillRect(0, 0, this.width, this.bufferHeight);
                this.reset();
            } else {
                this.scrollPos = (this.lineCount + this.visibleLines) * this.lineHeight;
            }
        }
        // The buffer rows are used as a ring; only the row entering the view is redrawn.
        newLine = this.scrollPos / this.lineHeight;
        this.topIndex = newLine % this.totalLines;
        // Moving forward, the line is drawn into row topIndex, which sits at the bottom edge of
        // the window; line numbers past the text clear that row, giving a blank lead-out.
        if (newLine > this.lastIndex) {
            if (newLine < this.lineCount && newLine >= 0) {
                this.renderLine(newLine, this.topIndex);
            } else {
                this.clearLine(this.topIndex);
            }
        } else if (newLine < this.lastIndex) {
            if (newLine >= this.totalLines - 1 && newLine <= this.lineCount + this.totalLines) {
                this.renderLine(newLine - this.totalLines + 1, (this.topIndex + 1) % this.totalLines);
            } else {
                this.clearLine((this.topIndex + 1) % this.totalLines);
            }
        }

        this.lastIndex = newLine;
    }

    public final void paint(Graphics graphics) {
        // pixelOffset is the part of the position within one line; together with topIndex it
        // places the bottom of row topIndex at the bottom of the window.
        int pixelOffset = this.scrollPos % this.lineHeight;
        graphics.setClip(this.x, this.y, this.width, this.height);
        int row;
        int slot;

        if (!this.prerendered) {
            graphics.drawImage(this.buffer, this.x, this.y + this.height - this.topIndex * this.lineHeight - pixelOffset, 0);
            // A second copy, one buffer height higher, puts the rows after topIndex above rows 0
            // to topIndex, so the ring reads in order.
            graphics.drawImage(this.buffer, this.x, this.y + this.height - this.bufferHeight - this.topIndex * this.lineHeight - pixelOffset, 0);
        } else {
            for (row = 0; row <= this.topIndex; ++row) {
                if (this.lineImages[row] != null) {
                    graphics.drawImage(this.lineImages[row], this.x, this.y + this.height + (row - this.topIndex) * this.lineHeight - pixelOffset, 0);
                }
            }
            // The rows after topIndex are shifted up by one ring height, matching the second
            // buffer copy.
            for (slot = this.topIndex + 1; slot < this.totalLines; ++slot) {
                if (this.lineImages[slot] != null) {
                    graphics.drawImage(this.lineImages[slot], this.x, this.y + this.height - this.bufferHeight + (slot - this.topIndex) * this.lineHeight - pixelOffset, 0);
                }
            }
        }

    }

    /**
     * Draws wrapped line number line into ring row slot, centered horizontally; the prerendered
     * path builds a separate image for that row instead.
     */
    private void renderLine(int line, int slot) {
        this.clearLine(slot);
        if (!this.prerendered) {
            font.drawWrappedText(this.bufferGraphics, this.text, this.lineOffsets, this.width / 2, slot * this.lineHeight, line, 1, Graphics.TOP | Graphics.HCENTER, -1, false);
        } else {
            Image image;
            Graphics graphics;
            image = Image.createImage(this.width, this.lineHeight);
            graphics = image.getGraphics();
            graphics.setColor(this.bgColor);
            graphics.fillRect(0, 0, this.width, this.lineHeight);
            font.drawWrappedText(graphics, this.text, this.lineOffsets, this.width / 2, this.lineHeight / 2, line, 1, Graphics.VCENTER | Graphics.HCENTER, -1, false);
            int[] pixels = new int[this.width * this.lineHeight];
            image.getRGB(pixels, 0, this.width, 0, 0, this.width, this.lineHeight);

            // Background-colored pixels become fully transparent.
            for (int i = 0; i < pixels.length; ++i) {
                // Only the RGB bits are compared with bgColor, so alpha is ignored.
                if ((pixels[i] & 16777215) == this.bgColor) {
                    pixels[i] = 0;
                }
            }
            this.lineImages[slot] = Image.createRGBImage(pixels, this.width, this.lineHeight, true);
        }

    }

    private void clearLine(int row) {
        if (!this.prerendered) {
            this.bufferGraphics.setColor(this.bgColor);
            this.bufferGraphics.fillRect(0, row * this.lineHeight, this.width, this.lineHeight);
        } else {
            this.lineImages[row] = null;
        }

    }

    private void reset() {
        this.topIndex = 0;
        this.lastIndex = -1;
        this.scrollPos = 0;
    }

    /**
     * After release, paint and scroll have no buffer to use until init is called again.
     */
    public final void release() {
        this.reset();
        this.buffer = null;
        this.bufferGraphics = null;
        this.lineImages = null;
        System.gc();
    }
}
