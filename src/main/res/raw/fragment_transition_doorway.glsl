vec4 transition(vec2 uv, float p) {
    if (abs(uv.x - 0.5) < p * 0.5) return getToColor(uv);
    return getFromColor(vec2(uv.x < 0.5 ? uv.x + p * 0.5 : uv.x - p * 0.5, uv.y));
}
