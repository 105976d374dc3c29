/*
 * Measures and draws text with the device's small plain system font, treating each character code
 * as one frame with zero offsets. wrapText splits a string into lines no wider than a pixel width
 * and returns their start and end offsets in one short array. drawWrappedText takes that array
 * back and draws a range of those lines in black, placing characters by the same widths used for
 * wrapping.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// The game's font, one frame per character code, built on the device font.
final class BitmapFont {
    private final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public final int getFrameWidth(int index) {
        return this.font.charWidth((char) index);
    }

    /**
     * Every index gets the font's full line height.
     */
    public final int getFrameHeight(int index) {
        return this.font.getHeight();
    }

    public final int getFrameOffsetX(int index) {
        return 0;
    }

    public final int getFrameOffsetY(int index) {
        return 0;
    }

    private int textWidth(String text, int start, int end) {
        int width = 0;
        for (int i = start; i < end; ++i) {
            width += this.getFrameWidth(text.charAt(i));
        }
        return width;
    }

    // [0] holds the line count, then the start and end of each line.
    public final short[] wrapText(String text, int width, boolean flag) {
        // Room for the count plus two slots per line; text of n characters yields at most n+1
        // lines, so 2n+3 entries always suffice.
        short[] lines = new short[text.length() * 2 + 3];
        int start = 0;
        int space = -1;
        for (int i = 0; i <= text.length(); ++i) {
            boolean newline = i == text.length() || text.charAt(i) == '\n';
            if (newline || text.charAt(i) == ' ') {
                // Only a break at an earlier space on this line is tried, so a word wider than
                // width stays whole. Example: on "one two three\n" with the width of "one two", at
                // the newline the span is too wide, "one two" is added and start moves to 8.
                if (space >= start && this.textWidth(text, start, i) > width) {
                    this.addLine(lines, start, space);
                    start = space + 1;
                }
                space = i;
                if (newline) {
                    this.addLine(lines, start, i);
                    start = i + 1;
                }
            }
        }
        return lines;
    }

    private void addLine(short[] lines, int start, int end) {
        // Line k's offsets go to 2k+1 and 2k+2 before the count in [0] is raised.
        lines[lines[0] * 2 + 1] = (short) start;
        lines[lines[0] * 2 + 2] = (short) end;
        ++lines[0];
    }

    public final void drawWrappedText(Graphics graphics, String text, short[] lines, int x, int y, int firstLine, int count, int anchor, int palette, boolean flag) {
        int height = this.font.getHeight();
        graphics.setColor(0);
        graphics.setFont(this.font);
        // Vertical anchors shift the whole block: for 3 lines of height 13, BOTTOM moves y up 39
        // and VCENTER 19.
        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= count * height;
        } else if ((anchor & Graphics.VCENTER) != 0) {
            y -= count * height / 2;
        }
        // firstLine up to firstLine+count-1 must be lines that wrapText stored.
        for (int line = firstLine; line < firstLine + count; ++line) {
            int start = lines[line * 2 + 1];
            int end = lines[line * 2 + 2];
            int left = x;
            if ((anchor & Graphics.RIGHT) != 0) {
                left -= this.textWidth(text, start, end);
            } else if ((anchor & Graphics.HCENTER) != 0) {
                left -= this.textWidth(text, start, end) / 2;
            }
            for (int i = start; i < end; ++i) {
                graphics.drawChar(text.charAt(i), left, y, Graphics.TOP | Graphics.LEFT);
                left += this.getFrameWidth(text.charAt(i));
            }
            y += height;
        }
    }
}
