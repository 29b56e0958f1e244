vec4 transition(vec2 uv, float p) {
    return mix(getFromColor(uv), getToColor(uv), p) * texture2D(u_textureFilterForThemeVintage, uv);
}
