precision mediump float;
uniform sampler2D u_Texture;
uniform int isFlipParticle;
varying vec3 v_Color;
varying float v_Alpha;
void main() {
    vec2 c = gl_PointCoord;
    if (isFlipParticle == 0) c.y = 1.0 - c.y;
    gl_FragColor = texture2D(u_Texture, c) * vec4(v_Color, v_Alpha);
}
