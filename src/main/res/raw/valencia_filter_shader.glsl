// Valencia: each channel through the colour map, then toned by the gradient map at its lightness.
precision mediump float;
uniform sampler2D u_Texture0;
uniform sampler2D u_Texture1; // valencia_map
uniform sampler2D u_Texture2; // valencia_gradien_map
varying vec2 v_TexCoordinate;

void main() {
    vec3 c = texture2D(u_Texture0, v_TexCoordinate).rgb;
    vec3 m = vec3(texture2D(u_Texture1, vec2(c.r, 0.5)).r,
                  texture2D(u_Texture1, vec2(c.g, 0.5)).g,
                  texture2D(u_Texture1, vec2(c.b, 0.5)).b);
    vec3 g = texture2D(u_Texture2, vec2(dot(m, vec3(0.299, 0.587, 0.114)), 0.5)).rgb;
    gl_FragColor = vec4(mix(c, mix(m, g, 0.3), 0.5), 1.0);
}
