/*
 * Abstract factory whose implementations build a ConfigProvider from a context and an id.
 */
package app.net.util;

import android.content.Context;

/**
 * 负责创建Provider
 */
public abstract class ConfigFactory {
	public abstract ConfigProvider createProvider(Context ctx, String compressedId);
}
