/*
 * Builds the same cashier/main action as the other cashier config, so both classes produce
 * identical request actions.
 */
package sdk.config;

import app.envelope.BaseConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class CashierMainConfig
extends BaseConfig
{
    @Override
    protected final JSONObject buildConfig()
    throws JSONException
    {
        return BaseConfig.buildAction("cashier", "main");
    }
}
