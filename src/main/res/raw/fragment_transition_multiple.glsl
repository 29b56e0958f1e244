vec4 transition(vec2 uv, float p) {
    return length(fract(uv * 4.0) - 0.5) < p * 0.75 ? getToColor(uv) : getFromColor(uv);
}
