(vec4 c, vec2 uv, sampler2D t) {
    vec3 r = (c.rgb + u_bcsFrom.x * 0.3 - 0.5) * u_bcsFrom.y + 0.5;
    r = mix(vec3(dot(r, LUMA)), r, u_bcsFrom.z) * vec3(1.1, 0.95, 0.8);
    return vec4(mix(r, r * texture2D(t, uv).rgb, 0.2), c.a);
}
