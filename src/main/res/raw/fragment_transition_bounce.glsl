vec4 transition(vec2 uv, float p) {
    float o = (1.0 - p) * abs(cos(p * 9.42));
    return uv.y < o ? getFromColor(uv) : getToColor(vec2(uv.x, uv.y - o));
}
