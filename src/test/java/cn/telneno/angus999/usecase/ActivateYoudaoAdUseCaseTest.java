package cn.telneno.angus999.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import callback.Callback2;
import cn.telneno.angus999.StandInTest;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ActivateYoudaoAdUseCaseTest extends StandInTest {

    @Test
    public void activationReportsTheDevicesIds() {
        boolean[] accepted = {false};
        ActivateYoudaoAdUseCase activation = new ActivateYoudaoAdUseCase();
        activation.setDeviceIds("", "a1b2c3d4");
        activation.execute(new Callback2<Response<Void>>() {
            @Override
            public void onSuccess(Response<Void> response) {
                accepted[0] = response.isSuccessful();
            }
        });
        idle();

        assertTrue(accepted[0]);
        assertEquals("a1b2c3d4", api.activations().get(0).get("android_id"));
        assertEquals("", api.activations().get(0).get("imei"));
    }
}
