precision mediump float;
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;

void main()
{
 vec4 color = texture2D(u_texture, v_texCoords);
 gl_FragColor = vec4(color.r * 0.5, color.g, color.b * 0.5, color.a);
}
