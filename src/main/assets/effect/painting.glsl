precision mediump float;
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float temp;

// Posterizes the picture: temp sets how many colour steps remain.
void main()
{
 vec4 color = texture2D(u_texture, v_texCoords);
 float steps = 2.0 + temp * 8.0;
 gl_FragColor = vec4(floor(color.rgb * steps) / steps, color.a);
}
