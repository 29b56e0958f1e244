vec4 transition(vec2 uv, float p) {
    vec2 d = uv - 0.5;
    vec2 o = d * sin(length(d) * 40.0 - p * 30.0) * 0.05 * (1.0 - p);
    return mix(getFromColor(uv + o), getToColor(uv), p);
}
