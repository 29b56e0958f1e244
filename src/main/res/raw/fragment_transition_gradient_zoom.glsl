vec4 transition(vec2 uv, float p) {
    float m = texture2D(u_textureTransition, uv).r;
    vec4 from = getFromColor((uv - 0.5) / (1.0 + p * 0.5) + 0.5);
    return mix(from, getToColor(uv), smoothstep(m - 0.1, m + 0.1, p * 1.2 - 0.1));
}
