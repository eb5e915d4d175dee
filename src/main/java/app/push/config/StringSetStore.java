/*
 * Declares bulk adding and removing of string sets, and listing all stored strings.
 */
package app.push.config;

import java.util.List;
import java.util.Set;

public interface StringSetStore {

    void addAll(Set<String> set);

    void removeAll(Set<String> set);

    List<String> getAll();
}
