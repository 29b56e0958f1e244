vec4 transition(vec2 uv, float p) {
    vec2 o = (uv - vec2(0.5, 0.4)) / max(p * 2.0, 0.0001);
    o.y = -o.y;
    float a = dot(o, o) - 0.1;
    return a * a * a - o.x * o.x * o.y * o.y * o.y < 0.0 ? getToColor(uv) : getFromColor(uv);
}
