vec4 transition(vec2 uv, float p) {
    float s = 1.0 - p;
    if (abs(uv.y - 0.5) < s * 0.5) return getFromColor(vec2(uv.x, (uv.y - 0.5) / max(s, 0.001) + 0.5));
    return getToColor(uv);
}
