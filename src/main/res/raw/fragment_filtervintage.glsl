(vec4 c, vec2 uv, sampler2D t) {
    vec3 s = vec3(dot(c.rgb, LUMA)) * vec3(1.07, 0.74, 0.43);
    return vec4(mix(s, s * texture2D(t, uv).rgb, 0.5), c.a);
}
