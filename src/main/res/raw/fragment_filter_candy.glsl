(vec4 c, vec2 uv, sampler2D t) {
    return vec4(1.0 - (1.0 - c.rgb) * (1.0 - texture2D(t, uv).rgb * 0.4), c.a);
}
