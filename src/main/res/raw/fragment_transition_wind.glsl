vec4 transition(vec2 uv, float p) {
    float m = smoothstep(0.0, 0.2, p * 1.2 - uv.x * 0.8 - random(vec2(0.0, uv.y)) * 0.2);
    return mix(getFromColor(uv), getToColor(uv), m);
}
