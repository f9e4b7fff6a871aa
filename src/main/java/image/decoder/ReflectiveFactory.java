package image.decoder;

import androidx.annotation.NonNull;

/**
 * A factory implementation which creates new instances using reflection. This requires that the
 * class used has an empty public constructor.
 *
 * @see Class#newInstance()
 */
public class ReflectiveFactory<T> implements Factory<T> {

    private Class<? extends T> factoryClass;

    public ReflectiveFactory(@NonNull Class<? extends T> factoryClass) {
        this.factoryClass = factoryClass;
    }

    @Override
    public T make() throws IllegalAccessException, InstantiationException {
        // Each call creates a new instance; a class without an accessible no-argument constructor
        // fails here, not when the factory is built.
        return factoryClass.newInstance();
    }

}
