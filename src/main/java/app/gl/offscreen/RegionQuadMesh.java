/*
 * Turns a FloatRect into an indexed textured quad, with the rect edges as X and Y and the full
 * 0..1 texture range. The index and vertex buffers are filled once in the constructor. Later
 * changes to region or vertices do not reach the GL buffers.
 */
package app.gl.offscreen;

import app.model.TrackState;
import app.render.buffer.VertexBuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public final class RegionQuadMesh extends BaseMesh {

    public TrackState.FloatRect region;
    public float[] vertices;
    public final short[] indices = {0, 1, 2, 0, 2, 3};
    public VertexBuffer vertexBuffer;
    public ShortBuffer indexBuffer;

    public RegionQuadMesh(TrackState.FloatRect region) {
        this.region = region;
        // 6 indices at 2 bytes each gives 12 bytes of direct memory, which GL can read without
        // copying.
        ByteBuffer dlb = ByteBuffer.allocateDirect(indices.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        ShortBuffer drawListBuffer = dlb.asShortBuffer();
        this.indexBuffer = drawListBuffer;
        drawListBuffer.put(indices);
        // The rewind undoes the position advance made by put, so drawing starts at index 0.
        indexBuffer.position(0);

        // left/top gets UV (0,0) and right/bottom gets (1,1), so the texture is not mirrored in
        // either axis.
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
}
