// Stand-in for LeanCloud realtime-core's command packet (realtime-core is not added: it holds a class of the same name as the tree's AVStandardWebSocketClient): a packet and the command it carries, as bytes for the wire.
package cn.leancloud.command;

import java.nio.charset.StandardCharsets;

public class CommandPacket {
  private final String cmd;
  private final String body;

  public CommandPacket(String cmd, String body) {
    this.cmd = cmd;
    this.body = body;
  }

  /** The command this packet carries. */
  public Command getGenericCommand() {
    return new Command(cmd, body);
  }

  public static class Command {
    private final String cmd;
    private final String body;

    Command(String cmd, String body) {
      this.cmd = cmd;
      this.body = body;
    }

    public byte[] toByteArray() {
      return (cmd + "\n" + body).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
      return "cmd: " + cmd + ", body: " + body;
    }
  }
}
