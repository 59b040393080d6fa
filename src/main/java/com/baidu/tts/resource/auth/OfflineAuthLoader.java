package com.baidu.tts.resource.auth;

import com.baidu.tts.constants.SynthesisErrorCode;
import com.baidu.tts.context.AppContextInfo;
import com.baidu.tts.context.ContextManager;
import com.baidu.tts.error.ErrorFactory;
import com.baidu.tts.offline.state.OfflineEngine.OfflineParams;
import com.baidu.tts.resource.Holder;
import com.baidu.tts.resource.KeyedResource;

/**
 * Offline licence check: reads the licence the app carries (meta-data "baidu_tts_license").
 * Without one it refuses; a licence present is verified by the vendor's licence library, which is
 * not in the tree, so it is refused as unverifiable.
 */
public class OfflineAuthLoader extends KeyedResource<AuthFailure> {

    public OfflineAuthLoader(String key, OfflineParams params) {
        super(key);
    }

    @Override
    public AuthFailure getResult() {
        AppContextInfo info = ContextManager.getInstance().getCurrentInfo();
        String license = info == null ? null : info.getLicenseKey();
        String message = license == null ? "no license" : "license cannot be verified";
        AuthFailure result = new AuthFailure();
        result.setMessage(message);
        result.setEngine(ErrorFactory.getInstance().createErrorWithCode(
                SynthesisErrorCode.OFFLINE_ENGINE_AUTH_FAILURE, -1, message));
        return result;
    }

    @Override
    public Holder<AuthFailure> create(Object... params) {
        return new AuthValue<AuthFailure>();
    }

}
