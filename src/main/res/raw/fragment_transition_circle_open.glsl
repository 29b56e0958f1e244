vec4 transition(vec2 uv, float p) {
    return distance(uv, vec2(0.5)) < p * 0.75 ? getToColor(uv) : getFromColor(uv);
}
