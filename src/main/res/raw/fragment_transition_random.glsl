vec4 transition(vec2 uv, float p) {
    return random(floor(uv * 10.0)) < p ? getToColor(uv) : getFromColor(uv);
}
