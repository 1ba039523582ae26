// Stand-in for React Native's Arguments: makes maps and turns them into Bundles for launch props.
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        // Gives a JavaOnlyMap, whereas React Native gives a WritableNativeMap backed by native
        // code.
        return new JavaOnlyMap();
    }

    public static Bundle toBundle(ReadableMap map) {
        if (map == null) {
            return null;
        }
        return toBundle(map.toHashMap());
    }

    private static Bundle toBundle(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Object v = e.getValue();
            if (v == null) {
                bundle.putString(e.getKey(), null);
            } else if (v instanceof String) {
                bundle.putString(e.getKey(), (String) v);
            } else if (v instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> nested = (Map<String, Object>) v;
                bundle.putBundle(e.getKey(), toBundle(nested));
            } else {
                // Anything but strings, null and nested maps throws here, while React Native's
                // toBundle also stores booleans and numbers.
                throw new IllegalArgumentException("Unsupported value in map: " + v);
            }
        }
        return bundle;
    }
}
