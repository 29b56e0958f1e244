uniform mat4 u_Matrix;
uniform float u_Time, u_Alpha, u_Translate;
attribute vec3 a_Position, a_Direction, a_Color;
attribute float a_TimeAdd, a_Size, a_SizeStart;
varying vec3 v_Color;
varying float v_Alpha;
void main() {
    vec3 pos = a_Position + vec3(sin(u_Time * 3.0 + a_TimeAdd * 6.28) * 0.05, u_Translate * a_Direction.y / 300.0, 0.0);
    gl_Position = u_Matrix * vec4(pos, 1.0);
    gl_PointSize = a_Size * (a_SizeStart > 0.5 ? u_Time / 2.5 : 1.0 / u_Time);
    v_Color = a_Color;
    v_Alpha = 0.5 + 0.5 * sin(u_Alpha * 2.0 + a_TimeAdd * 6.28);
}
