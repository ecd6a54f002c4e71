// Lomo-fi (cross process): each channel through the lomo map, darkened by the vignette map.
precision mediump float;
uniform sampler2D u_Texture0;
uniform sampler2D u_Texture1; // lomo_map
uniform sampler2D u_Texture2; // vignette_map
varying vec2 v_TexCoordinate;

void main() {
    vec3 c = texture2D(u_Texture0, v_TexCoordinate).rgb;
    vec3 m = vec3(texture2D(u_Texture1, vec2(c.r, 0.5)).r,
                  texture2D(u_Texture1, vec2(c.g, 0.5)).g,
                  texture2D(u_Texture1, vec2(c.b, 0.5)).b);
    float vignette = texture2D(u_Texture2, v_TexCoordinate).r;
    gl_FragColor = vec4(mix(c, m, 0.5) * mix(1.0, vignette, 0.4), 1.0);
}
