// Hefe: edge burn, the hefe map, a gradient at the lightness, a soft light and a metal sheen.
precision mediump float;
uniform sampler2D u_Texture0;
uniform sampler2D u_Texture1; // edge_burn
uniform sampler2D u_Texture2; // hefe_map
uniform sampler2D u_Texture3; // hefe_gradientmap
uniform sampler2D u_Texture4; // hefe_softlight
uniform sampler2D u_Texture5; // hefe_metal
varying vec2 v_TexCoordinate;

void main() {
    vec3 c = texture2D(u_Texture0, v_TexCoordinate).rgb;
    vec3 m = c * mix(vec3(1.0), texture2D(u_Texture1, v_TexCoordinate).rgb, 0.4);
    m = mix(m, texture2D(u_Texture2, vec2(m.r, 0.5)).rgb, 0.3);
    m = mix(m, texture2D(u_Texture3, vec2(dot(m, vec3(0.299, 0.587, 0.114)), 0.5)).rgb, 0.2);
    m = mix(m, m * texture2D(u_Texture4, vec2(m.b, 0.5)).rgb * 2.0, 0.2);
    m = mix(m, texture2D(u_Texture5, v_TexCoordinate).rgb, 0.1);
    gl_FragColor = vec4(m, 1.0);
}
