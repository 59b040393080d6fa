/*
 * Subclasses turn a response string into a Data value and supply a base URL; getQuery defaults to
 * an empty string.
 */
package com.obtarex.driver.parser;


public abstract class  BaseParser<Data> {
    private static final String TAG = BaseParser.class.getSimpleName();

    protected  String getQuery(){
        return "";
    }

    public abstract  Data parse(String src);

    protected abstract String getBaseUrl();
}
