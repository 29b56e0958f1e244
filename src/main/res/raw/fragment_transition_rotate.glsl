vec4 transition(vec2 uv, float p) {
    float a = p * 6.2832;
    vec2 q = mat2(cos(a), sin(a), -sin(a), cos(a)) * (uv - 0.5) / max(1.0 - p, 0.001) + 0.5;
    return mix(getFromColor(q), getToColor(uv), p);
}
