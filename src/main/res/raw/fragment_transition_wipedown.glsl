vec4 transition(vec2 uv, float p) {
    return uv.y < p ? getToColor(uv) : getFromColor(uv);
}
