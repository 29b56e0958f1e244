vec4 getColor(sampler2D img, sampler2D blur, vec2 uv, vec3 scale, vec2 flip, int useBlur, vec4 bg) {
    vec2 p = (uv - 0.5) / (scale.xy * scale.z) + 0.5;
    if (flip.x > 0.5) p.x = 1.0 - p.x;
    if (flip.y > 0.5) p.y = 1.0 - p.y;
    if (p.x < 0.0 || p.x > 1.0 || p.y < 0.0 || p.y > 1.0) return useBlur == 1 ? texture2D(blur, uv) : bg;
    return texture2D(img, p);
}
vec4 getFromColor(vec2 uv) {
    return getFilterFrom(getColor(u_textureFrom, u_textureBlurFrom, uv, vec3(u_ScaleXFrom, u_ScaleYFrom, u_ScaleFrom),
            vec2(u_FlipFrom, u_FlipVerticalFrom), u_BlurFrom, u_BackgroundFrom), uv, u_textureFilterFrom);
}
vec4 getToColor(vec2 uv) {
    return getFilterTo(getColor(u_textureTo, u_textureBlurTo, uv, vec3(u_ScaleXTo, u_ScaleYTo, u_ScaleTo),
            vec2(u_FlipTo, u_FlipVerticalTo), u_BlurTo, u_BackgroundTo), uv, u_textureFilterTo);
}
float random(vec2 co) {
    return fract(sin(dot(co, vec2(12.9898, 78.233))) * 43758.5453);
}
