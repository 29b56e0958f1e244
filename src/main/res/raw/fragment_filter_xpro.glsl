(vec4 c, vec2 uv, sampler2D t) {
    vec3 r = (c.rgb - 0.5) * 1.3 + 0.5;
    return vec4(mix(r, r * texture2D(t, uv).rgb, 0.3), c.a);
}
