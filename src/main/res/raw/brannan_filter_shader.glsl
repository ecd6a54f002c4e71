// Brannan: process curve, blow-out and contrast maps, a lightness map, then a screen blend.
precision mediump float;
uniform sampler2D u_Texture0;
uniform sampler2D u_Texture1; // brannan_process
uniform sampler2D u_Texture2; // brannan_blowout
uniform sampler2D u_Texture3; // brannan_contrast
uniform sampler2D u_Texture4; // brannan_luma
uniform sampler2D u_Texture5; // brannan_screen
varying vec2 v_TexCoordinate;

void main() {
    vec3 c = texture2D(u_Texture0, v_TexCoordinate).rgb;
    vec3 m = mix(c, texture2D(u_Texture1, vec2(dot(c, vec3(0.333)), 0.5)).rgb, 0.3);
    m = mix(m, m * texture2D(u_Texture2, v_TexCoordinate).rgb, 0.3);
    m = mix(m, texture2D(u_Texture3, vec2(m.g, 0.5)).rgb, 0.2);
    float luma = texture2D(u_Texture4, vec2(dot(m, vec3(0.299, 0.587, 0.114)), 0.5)).r;
    m = mix(m, vec3(luma), 0.2);
    vec3 s = texture2D(u_Texture5, vec2(m.r, 0.5)).rgb;
    gl_FragColor = vec4(mix(m, 1.0 - (1.0 - m) * (1.0 - s), 0.3), 1.0);
}
