// No filter: the photo as it is.
precision mediump float;
uniform sampler2D u_Texture0;
varying vec2 v_TexCoordinate;

void main() {
    gl_FragColor = texture2D(u_Texture0, v_TexCoordinate);
}
