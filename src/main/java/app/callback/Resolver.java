/*
 * Lazily created singleton, built by its holder class on the first getInstance call, that forwards
 * resolve to an optional Listener and returns null when none is set.
 */
package app.callback;

public class Resolver {
  private Listener listener;
  
  private Resolver() {
    this.listener = null;
  }
  
  public static Resolver getInstance() {
    return Holder.instance;
  }
  
  public String[] resolve(String name) {
    Listener listener = this.listener;
    return (listener != null) ? listener.resolve(name) : null;
  }
  
  private static class Holder {
    private static final Resolver instance = new Resolver();
  }
  
  public static interface Listener {
    String[] resolve(String name);
  }
}
