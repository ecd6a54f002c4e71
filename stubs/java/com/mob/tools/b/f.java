// MobTools stand-in (stubs/): a map as JSON, through Gson.
package com.mob.tools.b;

import com.google.gson.Gson;

import java.util.HashMap;

public class f {
    public String a(HashMap<String, Object> map) {
        return new Gson().toJson(map);
    }
}
