vec4 transition(vec2 uv, float p) {
    float m = texture2D(u_textureTransition, uv).r;
    return mix(getFromColor(uv), getToColor(uv), smoothstep(m - 0.1, m + 0.1, p * 1.2 - 0.1));
}
