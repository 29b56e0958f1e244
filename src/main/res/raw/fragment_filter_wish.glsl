(vec4 c, vec2 uv, sampler2D t) {
    return vec4(mix(c.rgb, texture2D(t, uv).rgb, 0.3), c.a);
}
