(vec4 c, vec2 uv, sampler2D t) {
    float g = dot(c.rgb, LUMA);
    return vec4(vec3(g) * vec3(1.0, 0.85, 0.65), c.a);
}
