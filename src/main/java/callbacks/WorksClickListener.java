/*
 * Callback interface that lets implementers react to two separate clicks, one per method.
 */
package callbacks;

public interface WorksClickListener {

    public void onAllWorksClicked();
    public void onOnlyUpdateClicked();
}
