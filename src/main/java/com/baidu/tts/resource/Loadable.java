package com.baidu.tts.resource;

/**
 * 按名称登记的可加载资源
 * 
 */
public interface Loadable<T> {

    /**
     * 获取资源名称
     * 
     * @return
     */
    public String getName();

    /**
     * 获取结果
     * 
     * @return
     */
    public T getResult();

    /**
     * 创建Value的Holder
     * 
     * @return
     */
    public Holder<T> create(Object... params);

}
