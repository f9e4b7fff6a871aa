package migration;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/**
 * A table migration that adds columns: the app's name for DBFlow's AlterTableMigration.
 * Subclasses call addColumn in onPreMigrate.
 */
public abstract class ColumnMigration<T> extends AlterTableMigration<T> {

    public ColumnMigration(Class<T> table) {
        super(table);
    }
}
