vec4 transition(vec2 uv, float p) {
    return fract(uv.y * 10.0) < p ? getToColor(uv) : getFromColor(uv);
}
