#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
// Screen size in pixels, and the light's centre as a fraction of it.
uniform vec2 resolution;
uniform vec2 point;

void main() {
	vec2 position = gl_FragCoord.xy / resolution - point;
	position.x *= resolution.x / resolution.y;
	float light = clamp(1.0 - length(position) * 2.0, 0.25, 1.0);
	vec4 color = v_color * texture2D(u_texture, v_texCoords);
	gl_FragColor = vec4(color.rgb * light, color.a);
}
