// Stand-in for Meiqia's customer-service SDK (com.meiqia.core.callback.OnInitCallback), which the
// registry does not serve.
package com.meiqia.core.callback;

/**
 * Answer to MQConfig.init.
 */
public interface OnInitCallback {
    void onSuccess(String clientId);

    void onFailure(int code, String message);
}
