// Stand-in for the MiPush SDK's logger interface, as the app implements it: setTag(tag) sets a tag,
// log(content, throwable) and log(content) log.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {

    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
