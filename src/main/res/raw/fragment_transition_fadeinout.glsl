vec4 transition(vec2 uv, float p) {
    return p < 0.5 ? getFromColor(uv) * (1.0 - p * 2.0) : getToColor(uv) * (p * 2.0 - 1.0);
}
