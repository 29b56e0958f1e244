(vec4 c, vec2 uv, sampler2D t) {
    return vec4(c.rgb * vec3(1.1, 1.0, 0.85), c.a);
}
