(vec4 c, vec2 uv, sampler2D t) {
    float g = dot(c.rgb, LUMA);
    return vec4(mix(vec3(g), texture2D(t, uv).rgb * g, 0.2), c.a);
}
