vec4 transition(vec2 uv, float p) {
    return uv.x > 1.0 - p ? getToColor(uv) : getFromColor(uv);
}
