package com.baidu.tts.resource;

/**
 * 提供Value的Holder<br>
 * 
 */
public interface Holder<T> {

    /**
     * 设置Value
     * 
     * @param value
     */
    public void setValue(T value);

    /**
     * 设置key
     * 
     * @param name
     */
    public void setName(String name);

}
