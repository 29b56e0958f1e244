vec4 transition(vec2 uv, float p) {
    vec4 c = distance(uv, vec2(0.5)) < p * 0.75 ? getToColor(uv) : getFromColor(uv);
    return c * texture2D(u_textureFilterForThemeVintage, uv);
}
