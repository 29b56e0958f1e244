package app.render.shader;

/**
 * The slide program's id and its attribute and uniform locations. The renderer builds and links
 * the program itself, since its fragment source depends on the slides drawn, and fills these in.
 */
public final class ImageProgram {
    public int programId;
    public int positionLocation;
    public int texCoordLocation;
    public int matrixLocation;
    public int textureFromLocation;
    public int textureToLocation;
    public int textureTransitionLocation;
    public int textureFilterFromLocation;
    public int textureFilterToLocation;
    public int textureFilterVintageLocation;
    public int textureBlurFromLocation;
    public int textureBlurToLocation;
    public int progressLocation;
    public int progressBeforeLocation;
    public int progressRealTimeLocation;
    public int modeTransitionLocation;
    public int modeFilterFromLocation;
    public int modeFilterToLocation;
    public int blurFromLocation;
    public int blurToLocation;
    public int backgroundFromLocation;
    public int backgroundToLocation;
    public int scaleXFromLocation;
    public int scaleYFromLocation;
    public int scaleFromLocation;
    public int scaleXToLocation;
    public int scaleYToLocation;
    public int scaleToLocation;
    public int flipFromLocation;
    public int flipToLocation;
    public int flipVerticalFromLocation;
    public int flipVerticalToLocation;
    public int bcsFromLocation;
}
