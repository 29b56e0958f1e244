vec4 transition(vec2 uv, float p) {
    return mix(getFromColor(uv), getToColor(uv), p) + vec4(0.9, 0.4, 0.1, 0.0) * sin(p * 3.1416) * 0.5;
}
