/**
 * Holds a sprite frame's placement offsets and turns a font frame's size and offset into a screen
 * box. computeBounds writes left, top, right and bottom into the shared GameCanvas.boundsBox array
 * and returns that same array, so each call overwrites the previous result.
 */
final class FrameBounds {
    public int offsetX;
    public int offsetY;
    public int frameWidth;
    public int frameHeight;
    public int spriteIndex;
    public byte flags = 0;

    public final int[] computeBounds(BitmapFont font, int index, int mode) {
        if (font != null && index >= 0) {
            int width = font.getFrameWidth(index);
            int height = font.getFrameHeight(index);
            int left = font.getFrameOffsetX(index);
            int top = font.getFrameOffsetY(index);

            GameCanvas.boundsBox[0] = left + offsetX;
            GameCanvas.boundsBox[1] = top + offsetY;
            GameCanvas.boundsBox[2] = GameCanvas.boundsBox[0] + width;
            GameCanvas.boundsBox[3] = GameCanvas.boundsBox[1] + height;

            // Mode 1 mirrors the box horizontally around offsetX.
            if (mode == 1) {
                // Example: left 2, width 10 and offsetX 50 give x from 38 to 48 instead of 52 to
                // 62.
                GameCanvas.boundsBox[0] = -(width + left) + offsetX;
                GameCanvas.boundsBox[2] = GameCanvas.boundsBox[0] + width;
            }

            return GameCanvas.boundsBox;
        } else {
            return null;
        }
    }
}
