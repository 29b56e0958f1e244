vec4 transition(vec2 uv, float p) {
    float y = uv.y - p * (1.0 + random(vec2(floor(uv.x * 20.0), 0.0)));
    return y >= 0.0 ? getFromColor(vec2(uv.x, y)) : getToColor(uv);
}
