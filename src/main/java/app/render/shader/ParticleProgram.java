/*
 * Loads and links the particle shader through the base constructor. It then looks up six attribute
 * locations and six uniform locations in the linked program. It also holds the animated alpha,
 * time and translate values, plus three direction flags that a renderer can step each frame. Field
 * initialisers run after super() returns, so programId is already linked when each lookup runs. GL
 * returns -1 for any name that is not an active attribute or uniform.
 */
package app.render.shader;

import android.content.Context;
import android.opengl.GLES20;

public final class ParticleProgram extends ShaderProgram {

    public final int colorLocation = GLES20.glGetAttribLocation(programId, "a_Color");
    public final int directionLocation = GLES20.glGetAttribLocation(programId, "a_Direction");
    public final int positionLocation = GLES20.glGetAttribLocation(programId, "a_Position");
    public final int sizeLocation = GLES20.glGetAttribLocation(programId, "a_Size");
    public final int sizeStartLocation = GLES20.glGetAttribLocation(programId, "a_SizeStart");
    public final int timeAddLocation = GLES20.glGetAttribLocation(programId, "a_TimeAdd");

    /**
     * The values the renderer feeds to u_Time, u_Alpha and u_Translate, stepped each frame.
     */
    public float alpha = 2.5f;
    public float time;
    public float translate;

    /**
     * One flag per animated value above, paired by name. All three start true.
     */
    public boolean alphaRising = true;
    public boolean timeRising = true;
    public boolean translateRising = true;

    public final int alphaLocation = GLES20.glGetUniformLocation(programId, "u_Alpha");
    public final int flipLocation = GLES20.glGetUniformLocation(programId, "isFlipParticle");
    public final int matrixLocation = GLES20.glGetUniformLocation(programId, "u_Matrix");
    public final int textureLocation = GLES20.glGetUniformLocation(programId, "u_Texture");
    public final int timeLocation = GLES20.glGetUniformLocation(programId, "u_Time");
    public final int translateLocation = GLES20.glGetUniformLocation(programId, "u_Translate");


    public ParticleProgram(Context context, int vertexShaderId, int fragmentShaderId) {
        super(context, vertexShaderId, fragmentShaderId);
    }
}
