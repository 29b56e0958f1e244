(vec4 c, vec2 uv, sampler2D t) {
    return vec4(mix(c.rgb, c.rgb * texture2D(t, uv).rgb, 0.4) * vec3(0.95, 1.0, 1.1), c.a);
}
