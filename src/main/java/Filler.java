/**
 * Has an empty body; it defines no fields, methods or constructors.
 */
public class Filler {
}
