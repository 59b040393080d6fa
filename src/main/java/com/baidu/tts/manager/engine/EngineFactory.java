/*
 * A singleton that creates a new engine on every build, of the type set most recently. setType
 * returns the factory, so the two calls can be chained.
 */
package com.baidu.tts.manager.engine;

import com.baidu.tts.constants.EngineType;
import com.baidu.tts.core.engine.mix.MixEngine;
import com.baidu.tts.core.engine.online.OnlineEngine;
import com.baidu.tts.engine.state.BaseEngine;
import com.baidu.tts.offline.state.OfflineEngine;

/**
 * Builds a new engine of the type set last.
 */
public class EngineFactory {

    private static final EngineFactory instance = new EngineFactory();

    private EngineType type;

    public static EngineFactory getInstance() {
        return instance;
    }

    public EngineFactory setType(EngineType type) {
        this.type = type;
        return this;
    }

    public BaseEngine build() {
        // A switch on a null type throws NullPointerException, so setType must come first.
        switch (type) {
        case OFFLINE:
            return new OfflineEngine();
        case MIX:
            return new MixEngine();
        // Covers ONLINE and any type not matched above.
        default:
            return new OnlineEngine();
        }
    }

}
