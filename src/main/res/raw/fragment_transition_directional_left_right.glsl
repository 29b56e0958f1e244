vec4 transition(vec2 uv, float p) {
    vec2 q = uv + vec2(p, 0.0);
    return q.x < 1.0 ? getFromColor(q) : getToColor(q - vec2(1.0, 0.0));
}
