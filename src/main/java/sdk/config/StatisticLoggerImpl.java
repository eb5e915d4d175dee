package sdk.config;

import app.envelope.BaseConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a cashier statistics record (StatisticManager) to the gateway with send(context, record).
 */
public final class StatisticLoggerImpl
extends BaseConfig
{
    @Override
    protected final JSONObject buildConfig()
    throws JSONException
    {
        return BaseConfig.buildAction("statistic", "log");
    }
}
