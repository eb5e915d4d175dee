/*
 * Builds the action that obtains the SDK configuration and reports its own version instead of the
 * base default.
 */
package sdk.config;

import app.envelope.BaseConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkConfig
extends BaseConfig
{
    @Override
    protected final JSONObject buildConfig()
    throws JSONException
    {
        return BaseConfig.buildAction("sdkConfig", "obtain");
    }

    @Override
    protected final String getVersion()
    {
        // The version is fixed here, so any change to the expected protocol version needs a code
        // edit.
        return "5.0.0";
    }
}
