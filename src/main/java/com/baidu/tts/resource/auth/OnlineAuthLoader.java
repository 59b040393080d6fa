package com.baidu.tts.resource.auth;

import com.baidu.tts.constants.SynthesisErrorCode;
import com.baidu.tts.error.ErrorFactory;
import com.baidu.tts.resource.Holder;
import com.baidu.tts.resource.KeyedResource;
import com.baidu.tts.synthesizer.impl.online.config.OnlineParams;

/**
 * Stand-in for the online token service, a licence server outside the tree: it grants no token,
 * so every online authorization is refused.
 */
public class OnlineAuthLoader extends KeyedResource<OnlineAuthResult> {

    public OnlineAuthLoader(String key, OnlineParams params) {
        super(key);
    }

    @Override
    public OnlineAuthResult getResult() {
        OnlineAuthResult result = new OnlineAuthResult();
        result.setEngine(ErrorFactory.getInstance().createErrorWithCode(
                SynthesisErrorCode.ONLINE_ENGINE_AUTH_FAILURE, -1, "no token granted"));
        return result;
    }

    @Override
    public Holder<OnlineAuthResult> create(Object... params) {
        return new AuthValue<OnlineAuthResult>();
    }

}
