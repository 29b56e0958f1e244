vec4 transition(vec2 uv, float p) {
    vec2 o = vec2(sin(p * 60.0) * 0.02 * sin(p * 3.1416), 0.0);
    return mix(getFromColor(uv + o), getToColor(uv + o), p);
}
