/*
 * Subclasses FileProvider with no changes, giving it its own class name.
 */
package com.dalbenix.wallpaper.islamic.background;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
