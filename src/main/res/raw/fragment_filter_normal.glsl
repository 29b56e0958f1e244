(vec4 c, vec2 uv, sampler2D t) {
    return c;
}
