// Stand-in for ButterKnife's runtime (com.jakewharton:butterknife): the handle that releases a binding.
package butterknife;

public interface Unbinder {

    void unbind();

    Unbinder EMPTY = new Unbinder() {
        @Override
        public void unbind() {
        }
    };
}
