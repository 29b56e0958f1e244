(vec4 c, vec2 uv, sampler2D t) {
    vec3 o = texture2D(t, uv).rgb * 0.5;
    return vec4(1.0 - (1.0 - c.rgb) * (1.0 - o), c.a);
}
