vec4 transition(vec2 uv, float p) {
    float a = atan(uv.y - 0.5, uv.x - 0.5) + 3.1416;
    return mod(a, 1.5708) / 1.5708 < p ? getToColor(uv) : getFromColor(uv);
}
