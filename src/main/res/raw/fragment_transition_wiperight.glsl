vec4 transition(vec2 uv, float p) {
    return uv.x < p ? getToColor(uv) : getFromColor(uv);
}
