package app.gl.offscreen;

import android.content.Context;

import app.render.buffer.VertexBuffer;

public final class SpriteBatch extends BaseMesh {

    public Context context;
    public float[] vertices;
    public VertexBuffer vertexBuffer;
    public int count;
    public final int componentCount;
    public int indexCount;
    public int offset;
    public final int stride;

    public SpriteBatch(Context context, int count) {
        // Twelve floats per record, so the stride is 48 bytes.
        componentCount = 3 + 2 + 2 + 2 + 3;
        this.context = context;
        this.count = count;
        this.stride = this.componentCount * 4;
        // Sized as count × 12 floats, e.g. count 4 gives 48 floats, all zero at creation.
        vertices = new float[this.componentCount * count];
        vertexBuffer = new VertexBuffer(vertices);
    }
}
