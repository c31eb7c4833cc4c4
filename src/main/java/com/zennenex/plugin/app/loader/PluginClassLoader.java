/*
 * Creates one DexClassLoader per plugin package and keeps it in a static map. The dex is the
 * plugin's file under files/repo, and native libraries come from files/pkg/<package>/<libPath>.
 * forPlugin takes its Context from PluginIntentRouter, so that context must already be set. Paths
 * are canonicalised and rejected if they fall outside their base directories. Any rejection
 * returns null and caches nothing.
 */
package com.zennenex.plugin.app.loader;

import android.content.Context;

import com.zennenex.plugin.app.PluginIntentRouter;
import com.zennenex.plugin.model.PluginInfo;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class PluginClassLoader extends DexClassLoader {

  /**
   * Keyed by package name, so the first loader made for a package is returned later even for a
   * different PluginInfo.
   */
  static final HashMap<String, PluginClassLoader> pluginCache = new HashMap();
  PluginInfo pluginInfo;
  
  private PluginClassLoader(PluginInfo pluginInfo, String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
    super(dexPath, optimizedDirectory, librarySearchPath, parent);
    this.pluginInfo = pluginInfo;
  }

  public static PluginClassLoader forPlugin(PluginInfo pluginInfo) {
    // A cache hit skips every file check below.
    PluginClassLoader cache = pluginCache.get(pluginInfo.getPackageName());
    if (cache != null) { 
      return cache;
    }
    Context context = PluginIntentRouter.getInstance().getContext();
    File fileDirectory = new File(context.getFilesDir(), "repo");
    if (!fileDirectory.isDirectory()) { 
      cache = null;
      return cache;
    }
    File file = new File(fileDirectory, pluginInfo.getFileName());
    // Rejects a file name such as "../x" that resolves outside repo.
    if (!file.isFile() || !isInside(fileDirectory, file)) { 
      cache = null;
      return cache;
    }
    String libDir = context.getFilesDir() + "/pkg/"+pluginInfo.getPackageName()+"/" +pluginInfo.getLibPath(); //需要导入的本地native库
    // Rejects a path containing ':', which would split it into several library search directories.
    if (libDir.indexOf(File.pathSeparatorChar) >= 0
        || !isInside(new File(context.getFilesDir(), "pkg"), new File(libDir))) {
      cache = null;
      return cache;
    }
    File dexOutputDir = new File(fileDirectory, "dexout"); // 临时输出结果
    dexOutputDir.mkdir();
    PluginClassLoader classLoader = new PluginClassLoader(pluginInfo,
        file.getAbsolutePath(),
        dexOutputDir.getAbsolutePath(),
        libDir,
        context.getClassLoader());
    cache = classLoader;
    pluginCache.put(pluginInfo.getPackageName(), cache);
    return cache;
  }

  /**
   * Returns the live map itself.
   */
  public static HashMap<String, PluginClassLoader> getCache() {
    return pluginCache;
  }

  private static boolean isInside(File base, File target) {
    try {
      // Appending the separator stops a sibling directory such as "repo2" from matching the base
      // "repo".
      String basePath = base.getCanonicalPath() + File.separator;
      return target.getCanonicalPath().startsWith(basePath);
    } catch (IOException e) {
      return false;
    }
  }

  private void setPluginInfo(PluginInfo pluginInfo) {
    this.pluginInfo = pluginInfo;
  }

  public final PluginInfo getPluginInfo() {
    return this.pluginInfo;
  }

  @Override
  protected final Class<?> loadClass(String name, boolean resolve)
      throws ClassNotFoundException {
    // Lookup checks classes already loaded, then the parent, then this dex, so a host class wins
    // over a plugin class with the same name. findClass throws when neither has the class.
    Class<?> cls = findLoadedClass(name);
    if (cls == null) { 
      ClassLoader parent = getParent();
      try {
        cls = parent.loadClass(name);
      } catch (ClassNotFoundException e) {
        cls = null;
      }
      if (cls == null)
        cls = findClass(name);
    }
    return cls;
  }
}
