package bus;

/**
 * Posted on the event bus when the app configuration has been updated; the home tabs follow it
 * (its quick-read switch), so it is a CanBusEvent to their subscriber.
 */
public class ConfigUpdateEvent extends CanBusEvent {
}
