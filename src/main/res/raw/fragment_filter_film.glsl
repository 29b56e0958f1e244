(vec4 c, vec2 uv, sampler2D t) {
    vec3 r = mix(vec3(dot(c.rgb, LUMA)), c.rgb, 0.6);
    return vec4(r * texture2D(t, uv).rgb, c.a);
}
