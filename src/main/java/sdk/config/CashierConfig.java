/*
 * Supplies the request action that names the cashier target with the main operation, built by the
 * shared base config helper.
 */
package sdk.config;

import app.envelope.BaseConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class CashierConfig
extends BaseConfig
{
    @Override
    protected final JSONObject buildConfig()
    throws JSONException
    {
        return BaseConfig.buildAction("cashier", "main");
    }
}
