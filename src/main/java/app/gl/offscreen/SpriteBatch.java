/*
 * Reserves a zero-filled float array and a matching native vertex buffer sized for a fixed number
 * of particles. Each particle has a fixed stride.
 */
package app.gl.offscreen;

import android.content.Context;

import app.render.buffer.VertexBuffer;

public final class SpriteBatch extends BaseMesh {

    public Context context;
    public float[] vertexData;
    public VertexBuffer vertexBuffer;
    public int count;
    public final int componentsPerParticle;
    public int curSize;
    public int nextIndex;
    public final int strideBytes;

    public SpriteBatch(Context context, int count) {
        // Twelve floats per particle give strideBytes 48. With count 100, the array holds 1200
        // floats.
        componentsPerParticle = 3 + 2 + 2 + 2 + 3;
        this.context = context;
        this.count = count;
        this.strideBytes = this.componentsPerParticle * 4;
        vertexData = new float[this.componentsPerParticle * count];
        vertexBuffer = new VertexBuffer(vertexData);
    }
}
