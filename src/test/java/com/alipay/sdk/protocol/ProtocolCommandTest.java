package com.alipay.sdk.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class ProtocolCommandTest {

    @Test
    public void replyCommandsAreParsedWithTheirArguments() throws Exception {
        JSONObject reply = new JSONObject();
        reply.put("name", "js://wappay('https://m.example/pay?no=7', \"9000\");js://update(5.0.1);"
                + "js://close(1);js://wappay");
        List<ProtocolCommand> commands = ProtocolCommand.parseCommands(reply);

        // Unknown schemes are dropped; a command without "(...)" has no arguments.
        assertEquals(3, commands.size());
        assertEquals(ProtocolType.WapPay, commands.get(0).type);
        // Arguments are split at the comma, trimmed and stripped of single or double quotes, while
        // the ? and = inside the URL stay.
        assertArrayEquals(new String[] {"https://m.example/pay?no=7", "9000"}, commands.get(0).args);
        assertEquals(ProtocolType.Update, commands.get(1).type);
        assertArrayEquals(new String[] {"5.0.1"}, commands.get(1).args);
        assertNull(commands.get(2).args);

        // A reply without name, or no reply at all, gives an empty list rather than null.
        assertTrue(ProtocolCommand.parseCommands(new JSONObject()).isEmpty());
        assertTrue(ProtocolCommand.parseCommands(null).isEmpty());
    }
}
