package w2;

/**
 * Posted on the event bus when the app configuration has been updated.
 */
public class ConfigUpdateEvent {
}
