// Stand-in for the Baidu search SDK: the answer to an address lookup (the app starts none).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
