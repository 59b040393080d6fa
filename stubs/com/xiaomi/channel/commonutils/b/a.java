// Stand-in for the MiPush SDK's logger interface (obfuscated name com.xiaomi.channel.commonutils.b.a),
// as the app implements it: a(tag) sets a tag, a(content, throwable) and b(content) log.
package com.xiaomi.channel.commonutils.b;

public interface a {

    void a(String tag);

    void a(String content, Throwable t);

    void b(String content);
}
