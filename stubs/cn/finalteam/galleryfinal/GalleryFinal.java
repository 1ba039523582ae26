// Stand-in for GalleryFinal: keeps the configuration the app sets up. (No code in the app opens
// the gallery, so the pickers themselves are not part of the stand-in.)
package cn.finalteam.galleryfinal;

public class GalleryFinal {
    private static CoreConfig coreConfig;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static CoreConfig getCoreConfig() {
        return coreConfig;
    }

    public static FunctionConfig getFunctionConfig() {
        return coreConfig == null ? null : coreConfig.getFunctionConfig();
    }
}
