/*
 * Wraps a textured-quad shader by caching the locations of its position and texture-coordinate
 * attributes and its matrix and sampler uniforms. bindTexture then feeds the matrix and a texture
 * for each draw.
 */
package app.render.shader;

import android.content.Context;
import android.opengl.GLES20;

public final class TextureShaderProgram extends ShaderProgram {
    public int matrixLocation;
    public int positionLocation;
    public int textureLocation;
    public int texCoordLocation;


    public TextureShaderProgram(Context context, int vertexShaderId, int fragmentShaderId) {
        super(context, vertexShaderId, fragmentShaderId);

        positionLocation = GLES20.glGetAttribLocation(programId, "a_Position");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "a_texCoord");
        matrixLocation = GLES20.glGetUniformLocation(programId, "u_Matrix");
        textureLocation = GLES20.glGetUniformLocation(programId, "u_Texture");


    }
    /**
     * glUniform calls affect the program currently in use, so this program must be active first.
     * The texture is bound to unit 0, and the sampler is set to 0 to match. For example, textureId
     * 5 is read through GL_TEXTURE0.
     */
    public final void bindTexture(float[] matrix, int textureId) {
        GLES20.glUniformMatrix4fv(this.matrixLocation, 1, false, matrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(this.textureLocation, 0);

    }


}
