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

            GameCanvas.moveCosts[0] = left + offsetX;
            GameCanvas.moveCosts[1] = top + offsetY;
            GameCanvas.moveCosts[2] = GameCanvas.moveCosts[0] + width;
            GameCanvas.moveCosts[3] = GameCanvas.moveCosts[1] + height;

            // Mode 1 mirrors the box horizontally around offsetX.
            if (mode == 1) {
                GameCanvas.moveCosts[0] = -(width + left) + offsetX;
                GameCanvas.moveCosts[2] = GameCanvas.moveCosts[0] + width;
            }

            return GameCanvas.moveCosts;
        } else {
            return null;
        }
    }
}
