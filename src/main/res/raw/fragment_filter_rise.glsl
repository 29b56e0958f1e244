(vec4 c, vec2 uv, sampler2D t) {
    return vec4(mix(c.rgb * vec3(1.1, 1.05, 0.95), texture2D(t, uv).rgb, 0.15), c.a);
}
