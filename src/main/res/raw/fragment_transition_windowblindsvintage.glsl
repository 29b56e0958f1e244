vec4 transition(vec2 uv, float p) {
    vec4 c = fract(uv.y * 8.0) < p ? getToColor(uv) : getFromColor(uv);
    return c * texture2D(u_textureFilterForThemeVintage, uv);
}
