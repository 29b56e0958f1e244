vec4 transition(vec2 uv, float p) {
    vec2 c = abs(fract(uv * 8.0) - 0.5);
    return max(c.x, c.y) < p * 0.5 ? getToColor(uv) : getFromColor(uv);
}
