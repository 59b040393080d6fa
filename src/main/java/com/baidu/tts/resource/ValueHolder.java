package com.baidu.tts.resource;

/**
 * 保存Value及其key的Holder<br>
 * 
 */
public abstract class ValueHolder<T> implements Holder<T> {

    /**
     * Set by ResourceCache.register; nothing in this class reads it.
     */
    private String name;

    private T value;

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setValue(T value) {
        this.value = value;
    }

    /**
     * 获取Value值
     * 
     * @return
     */
    public T getValue() {
        // Null until setValue runs, normally through ResourceCache.refresh.
        return this.value;
    }

}
