package bus;

/**
 * Posted on the event bus when the home tabs have to be reloaded.
 */
public class CanBusEvent {
}
