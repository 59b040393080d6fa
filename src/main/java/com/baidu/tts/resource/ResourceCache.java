package com.baidu.tts.resource;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Two tables share one key, the loader's name; each loader has exactly one holder that refresh
 * fills.
 */
public abstract class ResourceCache {

    private Hashtable<String, Loadable<?>> entries = new Hashtable<String, Loadable<?>>();

    private Hashtable<String, Holder<?>> loaders = new Hashtable<String, Holder<?>>();

    /**
     * 依赖资源刷新{@link com.baidu.tts.resource.ResourceCache#refresh()}
     * 
     * @param loader
     */
    public void register(Loadable<?> loader) {
        // Hashtable rejects null keys, so a loader must have a non-null name.
        String key = loader.getName();
        entries.put(key, loader);
        // Registering a name again replaces both the loader and its holder with a fresh one.
        Holder<?> holder = loader.create();
        holder.setName(key);
        loaders.put(key, holder);
    }

    /**
     * Recomputes every loader registered so far, not only the newest.
     */
    public void refresh() {
        Enumeration<Loadable<?>> valueEnumeration = entries.elements();
        while (valueEnumeration.hasMoreElements()) {
            Loadable<?> loadable = valueEnumeration.nextElement();
            String key = loadable.getName();
            Holder holder = loaders.get(key);
            holder.setValue(loadable.getResult());
        }
    }

    /**
     * Null for a name never registered.
     */
    public Holder<?> getLoader(String key) {
        if (loaders != null) {
            return loaders.get(key);
        } else {
            return null;
        }
    }

}
