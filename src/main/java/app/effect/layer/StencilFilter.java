/*
 * Replaces the inherited fragment shader with one that keeps only pixels whose blue channel
 * matches iValue, and draws them white with that blue value as alpha.
 */
package app.effect.layer;

import app.filter.gl.StencilMaskFilter;

public class StencilFilter extends StencilMaskFilter {
    public static String stencilShader = "" +
            "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform float iValue;\n" +
            "void main() { \n" +
            " float stencilAlpha =  texture2D(inputImageTexture,textureCoordinate).b;\n" +
            " if(abs(iValue-stencilAlpha)<0.00195){gl_FragColor= vec4(1.0, 1.0, 1.0, stencilAlpha);}else{discard;} \n" +
            "}\n";

    @Override
    protected String getFragmentShader() {
        return stencilShader;
    }

}
