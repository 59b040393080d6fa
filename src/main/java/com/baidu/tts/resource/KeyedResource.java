package com.baidu.tts.resource;

public abstract class KeyedResource<T> implements Loadable<T> {

    private String key;

    /**
     * This key is the name ResourceCache files the loader and its holder under.
     */
    public KeyedResource(String key) {
        this.key = key;
    }

    @Override
    public String getName() {
        return this.key;
    }

}
