(vec4 c, vec2 uv, sampler2D t) {
    return vec4(c.rgb * vec3(1.1, 0.92, 0.95) + vec3(0.05, 0.0, 0.03), c.a);
}
