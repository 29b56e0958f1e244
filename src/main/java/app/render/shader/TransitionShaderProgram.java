/*
 * Caches the locations of a transition shader's position and texture-coordinate attributes, and of
 * four uniforms: matrix, progress and two samplers. It does this once the base constructor has
 * linked the program. Callers set the two textures and the progress value themselves.
 */
package app.render.shader;

import android.content.Context;
import android.opengl.GLES20;

public final class TransitionShaderProgram extends ShaderProgram {

    public int matrixLocation;
    public int positionLocation;
    public int progressLocation;
    public int texCoordLocation;
    public int texture1Location;
    public int textureLocation;


    public TransitionShaderProgram(Context context, int vertexShaderId, int fragmentShaderId) {
        super(context, vertexShaderId, fragmentShaderId);

        positionLocation = GLES20.glGetAttribLocation(programId, "a_Position");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "a_texCoord");
        // Two sampler uniforms, u_Texture and u_Texture1, let one draw read from two separate
        // textures.
        matrixLocation = GLES20.glGetUniformLocation(programId, "u_Matrix");
        progressLocation = GLES20.glGetUniformLocation(programId, "u_Progress");
        texture1Location = GLES20.glGetUniformLocation(programId, "u_Texture1");
        textureLocation = GLES20.glGetUniformLocation(programId, "u_Texture");
    }

}
