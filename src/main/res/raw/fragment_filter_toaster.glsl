(vec4 c, vec2 uv, sampler2D t) {
    return vec4(mix(c.rgb * vec3(1.15, 0.95, 0.8), texture2D(t, uv).rgb, 0.3), c.a);
}
