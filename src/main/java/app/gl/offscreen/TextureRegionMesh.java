/*
 * Builds a textured quad from a FloatRect, with its own 6-entry index buffer, in the same way as
 * the other region mesh. It adds bindTo, which points a texture shader's position and
 * texture-coordinate attributes into the shared interleaved buffer. bindTo must run with a current
 * GL context, before the indexed draw call.
 */
package app.gl.offscreen;

import app.model.TrackState;
import app.render.buffer.VertexBuffer;
import app.render.shader.TextureShaderProgram;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public final class TextureRegionMesh extends BaseMesh {

    public TrackState.FloatRect region;
    public float[] vertices;
    public final short[] indices = {0, 1, 2, 0, 2, 3};
    public VertexBuffer vertexBuffer;
    public ShortBuffer indexBuffer;

    public TextureRegionMesh(TrackState.FloatRect region) {
        this.region = region;
        // 12 bytes hold the six 16-bit indices, in native order for GL.
        ByteBuffer dlb = ByteBuffer.allocateDirect(indices.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        ShortBuffer drawListBuffer = dlb.asShortBuffer();
        this.indexBuffer = drawListBuffer;
        drawListBuffer.put(indices);
        // put advanced the position to 6. Rewinding lets the draw call read all six indices.
        indexBuffer.position(0);

        // The layout is interleaved, five floats per corner: X, Y and Z (always 0), then U and V,
        // with left/top at UV (0,0).
        vertices = new float[]{

                // X, Y, Z,
                // U, V
                this.region.left, this.region.top, 0f,
                0f, 0f,

                this.region.left, this.region.bottom, 0f,
                0f, 1f,

                this.region.right, this.region.bottom, 0f,
                1f, 1f,

                this.region.right, this.region.top, 0f,
                1f, 0f,
        };

        vertexBuffer = new VertexBuffer(vertices);
    }

    /**
     * Offsets are counted in floats, because bindAttribute moves a FloatBuffer position. Position
     * reads 3 floats from offset 0 and UV reads 2 floats from offset 3. The stride is 20 bytes,
     * since each vertex holds five 4-byte floats.
     */
    public void bindTo(TextureShaderProgram textureShader) {
        vertexBuffer.bindAttribute(0, textureShader.positionLocation, 3, 4 * (3 + 2));
        vertexBuffer.bindAttribute(3, textureShader.texCoordLocation, 2, 4 * (3 + 2));
    }

}
