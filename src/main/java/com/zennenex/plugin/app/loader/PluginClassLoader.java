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
   * Keyed by package name; once cached, later calls return that loader without checking the file
   * again.
   */
  static final HashMap<String, PluginClassLoader> pluginCache = new HashMap();
  PluginInfo pluginInfo;
  
  private PluginClassLoader(PluginInfo pluginInfo, String str, String str2, String str3, ClassLoader parent) {
    super(str, str2, str3, parent);
    this.pluginInfo = pluginInfo;
  }

  public static PluginClassLoader forPlugin(PluginInfo paramPluginInfo) {
    PluginClassLoader cache = pluginCache.get(paramPluginInfo.getPackageName());
    if (cache != null) { 
      return cache;
    }
    Context context = PluginIntentRouter.getInstance().getContext();
    // Returns null if the repo directory or plugin file is missing, or the file lies outside repo.
    File fileDirectory = new File(context.getFilesDir(), "repo");
    if (!fileDirectory.isDirectory()) { 
      cache = null;
      return cache;
    }
    File file = new File(fileDirectory, paramPluginInfo.getFileName());
    if (!file.isFile() || !isInside(fileDirectory, file)) { 
      cache = null;
      return cache;
    }
    String libDir = context.getFilesDir() + "/pkg/"+paramPluginInfo.getPackageName()+"/" +paramPluginInfo.getLibPath(); //需要导入的本地native库
    // The native library path is a colon-separated list, so a separator inside it would add extra
    // directories; it must also stay under files/pkg.
    if (libDir.indexOf(File.pathSeparatorChar) >= 0
        || !isInside(new File(context.getFilesDir(), "pkg"), new File(libDir))) {
      cache = null;
      return cache;
    }
    File fileoNext = new File(fileDirectory, "dexout"); // 临时输出结果
    fileoNext.mkdir();
    PluginClassLoader classLoader = new PluginClassLoader(paramPluginInfo,
        file.getAbsolutePath(),
        fileoNext.getAbsolutePath(),
        libDir,
        context.getClassLoader());
    cache = classLoader;
    pluginCache.put(paramPluginInfo.getPackageName(), cache);
    return cache;
  }

  public static HashMap<String, PluginClassLoader> getCache() {
    return pluginCache;
  }

  private static boolean isInside(File base, File target) {
    try {
      // Canonical paths resolve ".." and links; the trailing separator keeps "repo2" from matching
      // base "repo".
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
  protected final Class<?> loadClass(String paramString, boolean paramBoolean)
      throws ClassNotFoundException {
    // Parent first: the plugin's own dex is searched only when the host cannot load the class.
    Class<?> cls = findLoadedClass(paramString);
    if (cls == null) { 
      ClassLoader parent = getParent();
      try {
        cls = parent.loadClass(paramString);
      } catch (ClassNotFoundException e) {
        cls = null;
      }
      if (cls == null)
        cls = findClass(paramString);
    }
    return cls;
  }
}
