/*
 * Lists the available filters and maps each one to the fragment shader and texture ids that
 * GpuRenderer loads for it. getFilterTypes returns the filters in enum order, and the activity
 * uses that order as grid positions, so reordering the constants changes which grid cell picks
 * which filter. getFilterConfig builds a new FilterConfig on every call.
 */
package com.jalsaria.bximage.gpufilter;

import java.util.ArrayList;
import java.util.List;

public class GpuFilterManager {

    public enum FilterType {
        IF_NORMAL_FILTER("原图"),
        IF_HEFE_FILTER("经典"),
        IF_VALENCIA_FILTER("淡雅"),
        IF_LOMOFI_FILTER("森林"),
        IF_BRANNAN_FILTER("复古");

        /**
         * Display text returned by getName and shown under each thumbnail in the grid.
         */
        String label;
        FilterType(String label){
            this.label = label;
        }

        public String getName() {
            return label;
        }
    }

    /**
     * Copies values() into a mutable list, keeping declaration order.
     */
    public static List<FilterType> getFilterTypes() {
        List<FilterType> results = new ArrayList<FilterType>();
        FilterType[] fts = FilterType.values();
        for(FilterType ft : fts) {
            results.add(ft);
        }
        return results;
    }

    /**
     * Starts from the default shader and no textures. IF_NORMAL_FILTER reaches the default branch
     * and keeps both, so the renderer draws only the input image. Every other case supplies two or
     * five texture ids, in the order the renderer binds them: textureIds[0] goes to u_Texture1,
     * textureIds[1] to u_Texture2, and so on.
     */
    public static FilterConfig getFilterConfig(FilterType ft) {

        int shaderId = R.raw._fragment_shader;
        int textureIds[] = null;

        switch (ft) {
            case IF_VALENCIA_FILTER:
                shaderId = R.raw.valencia_filter_shader;

                textureIds = new int[] {
                        R.drawable.valencia_map,
                        R.drawable.valencia_gradien_map
                };
                break;
            case IF_LOMOFI_FILTER:
                shaderId = R.raw.xpro_filter_shader;
                textureIds = new int[] {
                        R.drawable.lomo_map,
                        R.drawable.vignette_map
                };
                break;
            case IF_BRANNAN_FILTER:
                shaderId = R.raw.brannan_filter_shader;
                textureIds = new int[] {
                        R.drawable.brannan_process,
                        R.drawable.brannan_blowout,
                        R.drawable.brannan_contrast,
                        R.drawable.brannan_luma,
                        R.drawable.brannan_screen
                };
                break;
            case IF_HEFE_FILTER:
                shaderId = R.raw.hefe_filter_shader;
                textureIds = new int[] {
                        R.drawable.edge_burn,
                        R.drawable.hefe_map,
                        R.drawable.hefe_gradientmap,
                        R.drawable.hefe_softlight,
                        R.drawable.hefe_metal
                };
                break;
            default:
                break;

        }
        FilterConfig config = new FilterConfig(textureIds, shaderId);
        return config;
    }
}
