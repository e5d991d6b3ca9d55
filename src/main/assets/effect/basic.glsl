precision mediump float;
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture1;
uniform sampler2D u_texture2;
uniform float change_value;

// u_texture2 is the photo with its effect, u_texture1 the overlay. change_value 1 screens the
// overlay onto the photo, 0 multiplies them.
void main()
{
 vec4 photo = texture2D(u_texture2, v_texCoords);
 vec4 overlay = texture2D(u_texture1, v_texCoords);
 vec3 multiply = photo.rgb * overlay.rgb;
 vec3 screen = 1.0 - (1.0 - photo.rgb) * (1.0 - overlay.rgb);
 gl_FragColor = vec4(mix(multiply, screen, change_value), photo.a);
}
