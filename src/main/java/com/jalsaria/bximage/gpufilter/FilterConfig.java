/*
 * Pairs a fragment shader id with the extra texture ids that one filter uses.
 */
package com.jalsaria.bximage.gpufilter;

public class FilterConfig {
    int[] textureIds;
    int shaderId;

    FilterConfig(int[] textureIds,int shaderId){
        this.textureIds = textureIds;
        this.shaderId = shaderId;
    }


}
