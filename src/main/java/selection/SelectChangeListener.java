package selection;

/**
 * Told how many items are selected, whether all are, and whether any is.
 */
public interface SelectChangeListener {
    void onSelectChanged(int selectedCount, boolean allSelected, boolean anySelected);
}
