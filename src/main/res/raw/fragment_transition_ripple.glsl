vec4 transition(vec2 uv, float p) {
    vec2 d = uv - 0.5;
    vec2 o = d * sin(length(d) * 60.0 - p * 20.0) * 0.03 * sin(p * 3.1416);
    return mix(getFromColor(uv + o), getToColor(uv + o), p);
}
