precision mediump float;
uniform sampler2D u_Texture, u_Texture1;
uniform float u_Progress;
varying vec2 v_texCoord;
void main() {
    float s = clamp(u_Progress, 0.001, 1.0);
    vec2 uv = (v_texCoord - 0.5) / s + 0.5;
    bool inside = uv.x >= 0.0 && uv.x <= 1.0 && uv.y >= 0.0 && uv.y <= 1.0;
    gl_FragColor = inside ? texture2D(u_Texture, uv) : texture2D(u_Texture1, v_texCoord);
}
