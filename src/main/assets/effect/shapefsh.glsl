precision mediump float;
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float opacity_value;

void main()
{
 vec4 color = texture2D(u_texture, v_texCoords);
 gl_FragColor = vec4(color.rgb, color.a * opacity_value);
}
