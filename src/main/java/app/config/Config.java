/*
 * Eagerly created singleton holding one string value, which starts as null.
 */
package app.config;

public class Config {
  private static Config INSTANCE = new Config();
  
  private String value = null;
  
  private Config() {}
  
  public static Config getInstance() {
    return INSTANCE;
  }
  
  public String getValue() {
    return this.value;
  }
}
