/**
 * Shared constant tables, with the screen size copied from GameCanvas when this interface is first
 * initialized. GameCanvas.screenWidth and screenHeight must already hold their final values by
 * then, because these copies do not follow later changes.
 */
interface ScreenConstants {
    int screenWidth = GameCanvas.screenWidth;
    int screenHeight = GameCanvas.screenHeight;
    /**
     * The shift halves the size, rounding down; a width of 240 gives 120.
     */
    int halfScreenWidth = screenWidth >> 1;
    int halfScreenHeight = screenHeight >> 1;
    int[] thresholds = initThresholds();
    int[] actionKeys = new int[]{29, 30, 31, 127, 128};
    int[][] frameTable = new int[][]{{157, 159, 158, 0}, {163, 165, 164, 0}, {160, 162, 161, 0}, {175, 177, 176, 0}, {178, 180, 179, 0}};
    /**
     * Rows differ in length, from 9 to 12 entries, so callers must use each row's own length.
     */
    int[][] skipTable = new int[][]{{3, 28, 29, 32, 37, 34, 57, 53, 59, 62}, {3, 28, 29, 32, 37, 57, 53, 59, 62}, {3, 28, 29, 32, 37, 57, 53, 59, 62}, {3, 28, 29, 32, 37, 40, 42, 34, 57, 53, 59, 62}, {3, 28, 29, 32, 37, 40, 42, 57, 53, 59, 62}, {3, 28, 29, 32, 37, 40, 42, 57, 53, 59, 62}, {3, 28, 29, 32, 37, 40, 42, 34, 57, 53, 59, 62}, {3, 28, 29, 32, 37, 40, 42, 57, 53, 59, 62}, {3, 28, 29, 32, 37, 40, 42, 34, 57, 53, 59, 62}, {3, 28, 29, 32, 37, 40, 42, 57, 53, 59, 62}};
    int[] defaultCount = initDefaultCount();

    static int[] initThresholds() {
        return new int[]{13, 14, 16, 17, 18, 18, 18, 18, 18, 18};
    }

    static int[] initDefaultCount() {
        return new int[]{2};
    }

}
