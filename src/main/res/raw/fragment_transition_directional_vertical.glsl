vec4 transition(vec2 uv, float p) {
    vec2 q = uv + vec2(0.0, p);
    return q.y < 1.0 ? getFromColor(q) : getToColor(q - vec2(0.0, 1.0));
}
