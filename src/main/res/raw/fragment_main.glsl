void main() {
    gl_FragColor = transition(v_texCoord, clamp(u_Progress, 0.0, 1.0));
}
