vec4 transition(vec2 uv, float p) {
    vec4 from = getFromColor(uv + vec2(0.0, sin(uv.x * 10.0 + p * 6.0) * 0.03 * p));
    return mix(from, getToColor(uv + vec2(0.0, sin(uv.x * 10.0) * 0.03 * (1.0 - p))), p);
}
