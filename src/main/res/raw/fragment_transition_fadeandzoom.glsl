vec4 transition(vec2 uv, float p) {
    return mix(getFromColor((uv - 0.5) * (1.0 - 0.3 * p) + 0.5), getToColor(uv), p);
}
