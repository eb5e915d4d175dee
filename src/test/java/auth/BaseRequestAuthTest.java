package auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class BaseRequestAuthTest {

    @Test
    public void signsTheBodyWithTheSecretAsLowercaseMd5() {
        BaseRequestAuth auth = new BaseRequestAuth("key1", "s3cr3t", true);
        // md5 of the body followed by the secret (python hashlib).
        assertEquals("5bf3cc3edaa4ca0143c472efc08054a3", auth.sign("{\"uid\":7}"));
        assertNull(auth.sign(null));
    }
}
