package image.decoder;

/**
 * Provides new instances of a type.
 */
public interface Factory<T> {

    /**
     * Creation failures surface as the checked reflective exceptions declared here.
     */
    T make() throws IllegalAccessException, InstantiationException;

}
