/*
 * Maps UnfinishRechargeDbBean objects to and from the SQLite table `UnfinishRechargeDbBean`
 * through DBFlow's ModelAdapter contract. The static Property fields name the 23 columns for typed
 * queries. The bind methods copy bean fields into statements or ContentValues, and loadFromCursor
 * copies a row back into a bean. Every bind method must follow the column order of the matching
 * SQL string below, because placeholders are bound by position. `id` is an AUTOINCREMENT primary
 * key: plain inserts leave it out so SQLite assigns it, and the saver then writes the new key back
 * into the bean.
 */
package com.welbeno.welsara.icartoon.model.db.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Holds no state beyond the shared static Property fields, so one adapter instance can serve every
 * bean of this type.
 */
public final class UnfinishRechargeDbBean_Table extends ModelAdapter<UnfinishRechargeDbBean> {
    /**
     * Primary key column; getPrimaryConditionClause builds row lookups for exists, update and
     * delete from this property.
     */
    public static final Property<Long> id = new Property<>(UnfinishRechargeDbBean.class, "id");
    public static final Property<String> orderId = new Property<>(UnfinishRechargeDbBean.class, "orderId");
    public static final Property<Integer> goods_id = new Property<>(UnfinishRechargeDbBean.class, "goods_id");
    public static final Property<Integer> type = new Property<>(UnfinishRechargeDbBean.class, "type");
    public static final Property<Integer> price = new Property<>(UnfinishRechargeDbBean.class, "price");
    public static final Property<String> extra = new Property<>(UnfinishRechargeDbBean.class, "extra");
    public static final Property<Integer> status = new Property<>(UnfinishRechargeDbBean.class, "status");
    public static final Property<String> tips = new Property<>(UnfinishRechargeDbBean.class, "tips");
    public static final Property<String> desc = new Property<>(UnfinishRechargeDbBean.class, "desc");
    public static final Property<String> content = new Property<>(UnfinishRechargeDbBean.class, "content");
    public static final Property<String> title = new Property<>(UnfinishRechargeDbBean.class, "title");
    public static final Property<Integer> activity_id = new Property<>(UnfinishRechargeDbBean.class, "activity_id");
    public static final Property<Integer> reward_rule_id = new Property<>(UnfinishRechargeDbBean.class, "reward_rule_id");
    public static final Property<Integer> gold = new Property<>(UnfinishRechargeDbBean.class, "gold");
    public static final Property<Integer> diamonds = new Property<>(UnfinishRechargeDbBean.class, "diamonds");
    public static final Property<Integer> give_common_reading_ticket_number = new Property<>(UnfinishRechargeDbBean.class, "give_common_reading_ticket_number");
    public static final Property<Long> user_vip_voucher_id = new Property<>(UnfinishRechargeDbBean.class, "user_vip_voucher_id");
    public static final Property<String> pay_type = new Property<>(UnfinishRechargeDbBean.class, "pay_type");
    public static final Property<String> recharge_product_type = new Property<>(UnfinishRechargeDbBean.class, "recharge_product_type");
    public static final Property<String> orderInfo = new Property<>(UnfinishRechargeDbBean.class, "orderInfo");
    public static final Property<Integer> timeStepIndex = new Property<>(UnfinishRechargeDbBean.class, "timeStepIndex");
    public static final Property<Integer> rechargeGoodsType = new Property<>(UnfinishRechargeDbBean.class, "rechargeGoodsType");
    public static final Property<Long> create_time = new Property<>(UnfinishRechargeDbBean.class, "create_time");
    /**
     * The array lists the columns in the same order as the creation and compiled-insert queries.
     * getAllColumnProperties hands out this same array instance, so any change a caller makes to
     * it is seen by all later callers.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, orderId, goods_id, type, price, extra, status, tips, desc, content, title, activity_id, reward_rule_id, gold, diamonds, give_common_reading_ticket_number, user_vip_voucher_id, pay_type, recharge_product_type, orderInfo, timeStepIndex, rechargeGoodsType, create_time};

    @Override
    public final void bindToContentValues(ContentValues contentValues, UnfinishRechargeDbBean unfinishRechargeDbBean) {
        // `id` is put first and the other 22 columns are added by bindToInsertValues, so one full
        // value set reuses the insert mapping instead of repeating it.
        contentValues.put("`id`", Long.valueOf(unfinishRechargeDbBean.id));
        bindToInsertValues(contentValues, unfinishRechargeDbBean);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement sQLiteStatement, UnfinishRechargeDbBean unfinishRechargeDbBean) {
        // The delete query has a single placeholder (`WHERE id=?`), so the key always goes to
        // index 1.
        sQLiteStatement.bindLong(1, unfinishRechargeDbBean.id);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement sQLiteStatement, UnfinishRechargeDbBean unfinishRechargeDbBean, int i) {
        // Positions are shifted by i. The insert query, which has no id column, uses 1..22 when i
        // is 0; bindToStatement passes i = 1 so the same fields land on 2..23 after the id. For
        // example, orderId goes to index 1 in the first case and index 2 in the second.
        // bindStringOrNull binds a null string as SQL NULL, and int fields are widened to long by
        // bindLong.
        sQLiteStatement.bindStringOrNull(i + 1, unfinishRechargeDbBean.orderId);
        sQLiteStatement.bindLong(i + 2, unfinishRechargeDbBean.goods_id);
        sQLiteStatement.bindLong(i + 3, unfinishRechargeDbBean.type);
        sQLiteStatement.bindLong(i + 4, unfinishRechargeDbBean.price);
        sQLiteStatement.bindStringOrNull(i + 5, unfinishRechargeDbBean.extra);
        sQLiteStatement.bindLong(i + 6, unfinishRechargeDbBean.status);
        sQLiteStatement.bindStringOrNull(i + 7, unfinishRechargeDbBean.tips);
        sQLiteStatement.bindStringOrNull(i + 8, unfinishRechargeDbBean.desc);
        sQLiteStatement.bindStringOrNull(i + 9, unfinishRechargeDbBean.content);
        sQLiteStatement.bindStringOrNull(i + 10, unfinishRechargeDbBean.title);
        sQLiteStatement.bindLong(i + 11, unfinishRechargeDbBean.activity_id);
        sQLiteStatement.bindLong(i + 12, unfinishRechargeDbBean.reward_rule_id);
        sQLiteStatement.bindLong(i + 13, unfinishRechargeDbBean.gold);
        sQLiteStatement.bindLong(i + 14, unfinishRechargeDbBean.diamonds);
        sQLiteStatement.bindLong(i + 15, unfinishRechargeDbBean.give_common_reading_ticket_number);
        // This voucher id is a long on the bean, unlike the int id columns around it, and is
        // stored without narrowing.
        sQLiteStatement.bindLong(i + 16, unfinishRechargeDbBean.user_vip_voucher_id);
        sQLiteStatement.bindStringOrNull(i + 17, unfinishRechargeDbBean.pay_type);
        sQLiteStatement.bindStringOrNull(i + 18, unfinishRechargeDbBean.recharge_product_type);
        sQLiteStatement.bindStringOrNull(i + 19, unfinishRechargeDbBean.orderInfo);
        sQLiteStatement.bindLong(i + 20, unfinishRechargeDbBean.timeStepIndex);
        sQLiteStatement.bindLong(i + 21, unfinishRechargeDbBean.rechargeGoodsType);
        sQLiteStatement.bindLong(i + 22, unfinishRechargeDbBean.create_time);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, UnfinishRechargeDbBean unfinishRechargeDbBean) {
        // Keys are back-quoted to match the quoted column names, and a null String is stored as
        // NULL. Keys that need quoting include `desc`, which is an SQL keyword.
        contentValues.put("`orderId`", unfinishRechargeDbBean.orderId);
        contentValues.put("`goods_id`", Integer.valueOf(unfinishRechargeDbBean.goods_id));
        contentValues.put("`type`", Integer.valueOf(unfinishRechargeDbBean.type));
        contentValues.put("`price`", Integer.valueOf(unfinishRechargeDbBean.price));
        contentValues.put("`extra`", unfinishRechargeDbBean.extra);
        contentValues.put("`status`", Integer.valueOf(unfinishRechargeDbBean.status));
        contentValues.put("`tips`", unfinishRechargeDbBean.tips);
        contentValues.put("`desc`", unfinishRechargeDbBean.desc);
        contentValues.put("`content`", unfinishRechargeDbBean.content);
        contentValues.put("`title`", unfinishRechargeDbBean.title);
        contentValues.put("`activity_id`", Integer.valueOf(unfinishRechargeDbBean.activity_id));
        contentValues.put("`reward_rule_id`", Integer.valueOf(unfinishRechargeDbBean.reward_rule_id));
        contentValues.put("`gold`", Integer.valueOf(unfinishRechargeDbBean.gold));
        contentValues.put("`diamonds`", Integer.valueOf(unfinishRechargeDbBean.diamonds));
        contentValues.put("`give_common_reading_ticket_number`", Integer.valueOf(unfinishRechargeDbBean.give_common_reading_ticket_number));
        contentValues.put("`user_vip_voucher_id`", Long.valueOf(unfinishRechargeDbBean.user_vip_voucher_id));
        contentValues.put("`pay_type`", unfinishRechargeDbBean.pay_type);
        contentValues.put("`recharge_product_type`", unfinishRechargeDbBean.recharge_product_type);
        contentValues.put("`orderInfo`", unfinishRechargeDbBean.orderInfo);
        contentValues.put("`timeStepIndex`", Integer.valueOf(unfinishRechargeDbBean.timeStepIndex));
        contentValues.put("`rechargeGoodsType`", Integer.valueOf(unfinishRechargeDbBean.rechargeGoodsType));
        contentValues.put("`create_time`", Long.valueOf(unfinishRechargeDbBean.create_time));
    }

    @Override
    public final void bindToStatement(DatabaseStatement sQLiteStatement, UnfinishRechargeDbBean unfinishRechargeDbBean) {
        // The compiled query lists `id` as its first column. The id is therefore bound at index 1
        // before the shared insert binding runs with offset 1. If these two calls were swapped, or
        // the offset were 0, every column would shift by one slot.
        sQLiteStatement.bindLong(1, unfinishRechargeDbBean.id);
        bindToInsertStatement(sQLiteStatement, unfinishRechargeDbBean, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement sQLiteStatement, UnfinishRechargeDbBean unfinishRechargeDbBean) {
        // The update query has 23 SET placeholders plus the WHERE key, 24 in all. The id is bound
        // at both 1 and 24 with the same value, so the matched row keeps its key while every other
        // column is overwritten.
        sQLiteStatement.bindLong(1, unfinishRechargeDbBean.id);
        sQLiteStatement.bindStringOrNull(2, unfinishRechargeDbBean.orderId);
        sQLiteStatement.bindLong(3, unfinishRechargeDbBean.goods_id);
        sQLiteStatement.bindLong(4, unfinishRechargeDbBean.type);
        sQLiteStatement.bindLong(5, unfinishRechargeDbBean.price);
        sQLiteStatement.bindStringOrNull(6, unfinishRechargeDbBean.extra);
        sQLiteStatement.bindLong(7, unfinishRechargeDbBean.status);
        sQLiteStatement.bindStringOrNull(8, unfinishRechargeDbBean.tips);
        sQLiteStatement.bindStringOrNull(9, unfinishRechargeDbBean.desc);
        sQLiteStatement.bindStringOrNull(10, unfinishRechargeDbBean.content);
        sQLiteStatement.bindStringOrNull(11, unfinishRechargeDbBean.title);
        sQLiteStatement.bindLong(12, unfinishRechargeDbBean.activity_id);
        sQLiteStatement.bindLong(13, unfinishRechargeDbBean.reward_rule_id);
        sQLiteStatement.bindLong(14, unfinishRechargeDbBean.gold);
        sQLiteStatement.bindLong(15, unfinishRechargeDbBean.diamonds);
        sQLiteStatement.bindLong(16, unfinishRechargeDbBean.give_common_reading_ticket_number);
        sQLiteStatement.bindLong(17, unfinishRechargeDbBean.user_vip_voucher_id);
        sQLiteStatement.bindStringOrNull(18, unfinishRechargeDbBean.pay_type);
        sQLiteStatement.bindStringOrNull(19, unfinishRechargeDbBean.recharge_product_type);
        sQLiteStatement.bindStringOrNull(20, unfinishRechargeDbBean.orderInfo);
        sQLiteStatement.bindLong(21, unfinishRechargeDbBean.timeStepIndex);
        sQLiteStatement.bindLong(22, unfinishRechargeDbBean.rechargeGoodsType);
        sQLiteStatement.bindLong(23, unfinishRechargeDbBean.create_time);
        // This binding fills the `WHERE id=?` slot. If it is left out, SQLite treats the unbound
        // parameter as NULL and the update matches no row.
        sQLiteStatement.bindLong(24, unfinishRechargeDbBean.id);
    }

    @Override
    public final boolean exists(UnfinishRechargeDbBean unfinishRechargeDbBean, DatabaseWrapper wrapper) {
        // When id is not positive, for example 0 on a bean that has never been saved, this returns
        // false at once with no query. Otherwise it counts the rows whose id equals the bean's id
        // and reports whether any were found.
        return unfinishRechargeDbBean.id > 0L && SQLite.selectCountOf().from(UnfinishRechargeDbBean.class).where(getPrimaryConditionClause(unfinishRechargeDbBean)).hasData(wrapper);
    }

    @Override
    public final Number getAutoIncrementingId(UnfinishRechargeDbBean unfinishRechargeDbBean) {
        // The saver reads the current key from here; a bean that has not been inserted reports its
        // field value, which is 0 unless set.
        return unfinishRechargeDbBean.id;
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(UnfinishRechargeDbBean unfinishRechargeDbBean) {
        OperatorGroup clause = OperatorGroup.clause();
        // The condition is only `id = bean.id`, so two beans with the same id address the same row
        // whatever their other fields hold.
        clause.and(id.eq(unfinishRechargeDbBean.id));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, UnfinishRechargeDbBean unfinishRechargeDbBean) {
        // Each column is read by name, so the order of these reads does not matter. The OrDefault
        // getters give the type's default value (0 or null) when a column is missing from the
        // cursor or holds NULL, so a partial projection leaves the remaining fields at their
        // defaults rather than failing.
        UnfinishRechargeDbBean unfinishRechargeDbBean2 = unfinishRechargeDbBean;
        unfinishRechargeDbBean2.id = cursor.getLongOrDefault("id");
        unfinishRechargeDbBean2.orderId = cursor.getStringOrDefault("orderId");
        unfinishRechargeDbBean2.goods_id = cursor.getIntOrDefault("goods_id");
        unfinishRechargeDbBean2.type = cursor.getIntOrDefault("type");
        unfinishRechargeDbBean2.price = cursor.getIntOrDefault("price");
        unfinishRechargeDbBean2.extra = cursor.getStringOrDefault("extra");
        unfinishRechargeDbBean2.status = cursor.getIntOrDefault("status");
        unfinishRechargeDbBean2.tips = cursor.getStringOrDefault("tips");
        unfinishRechargeDbBean2.desc = cursor.getStringOrDefault("desc");
        unfinishRechargeDbBean2.content = cursor.getStringOrDefault("content");
        unfinishRechargeDbBean2.title = cursor.getStringOrDefault("title");
        unfinishRechargeDbBean2.activity_id = cursor.getIntOrDefault("activity_id");
        unfinishRechargeDbBean2.reward_rule_id = cursor.getIntOrDefault("reward_rule_id");
        unfinishRechargeDbBean2.gold = cursor.getIntOrDefault("gold");
        unfinishRechargeDbBean2.diamonds = cursor.getIntOrDefault("diamonds");
        unfinishRechargeDbBean2.give_common_reading_ticket_number = cursor.getIntOrDefault("give_common_reading_ticket_number");
        unfinishRechargeDbBean2.user_vip_voucher_id = cursor.getLongOrDefault("user_vip_voucher_id");
        unfinishRechargeDbBean2.pay_type = cursor.getStringOrDefault("pay_type");
        unfinishRechargeDbBean2.recharge_product_type = cursor.getStringOrDefault("recharge_product_type");
        unfinishRechargeDbBean2.orderInfo = cursor.getStringOrDefault("orderInfo");
        unfinishRechargeDbBean2.timeStepIndex = cursor.getIntOrDefault("timeStepIndex");
        unfinishRechargeDbBean2.rechargeGoodsType = cursor.getIntOrDefault("rechargeGoodsType");
        unfinishRechargeDbBean2.create_time = cursor.getLongOrDefault("create_time");
    }

    @Override
    public final UnfinishRechargeDbBean newInstance() {
        // Called to get an empty bean before loadFromCursor fills it, so the model class needs a
        // public no-argument constructor.
        return new UnfinishRechargeDbBean();
    }

    @Override
    public final void updateAutoIncrement(UnfinishRechargeDbBean unfinishRechargeDbBean, Number number) {
        // Receives the row key SQLite assigned on insert and stores it as a long, so later
        // updates, deletes and exists checks address that row.
        unfinishRechargeDbBean.id = number.longValue();
    }

    public UnfinishRechargeDbBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final ModelSaver<UnfinishRechargeDbBean> createSingleModelSaver() {
        // The auto-increment saver inserts with getInsertStatementQuery, which has no id, and then
        // passes the new row id to updateAutoIncrement.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // Must name the same column as the AUTOINCREMENT key in getCreationQuery.
        return "id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Variant of the insert that writes an explicit id, with 23 placeholders filled by
        // bindToStatement in this column order.
        return "INSERT OR REPLACE INTO `UnfinishRechargeDbBean`(`id`,`orderId`,`goods_id`,`type`,`price`,`extra`,`status`,`tips`,`desc`,`content`,`title`,`activity_id`,`reward_rule_id`,`gold`,`diamonds`,`give_common_reading_ticket_number`,`user_vip_voucher_id`,`pay_type`,`recharge_product_type`,`orderInfo`,`timeStepIndex`,`rechargeGoodsType`,`create_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes this a no-op on an existing table, so changing the column list here
        // does not alter a table that was already created. Every name is back-quoted because
        // `desc` is a reserved word.
        return "CREATE TABLE IF NOT EXISTS `UnfinishRechargeDbBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `orderId` TEXT, `goods_id` INTEGER, `type` INTEGER, `price` INTEGER, `extra` TEXT, `status` INTEGER, `tips` TEXT, `desc` TEXT, `content` TEXT, `title` TEXT, `activity_id` INTEGER, `reward_rule_id` INTEGER, `gold` INTEGER, `diamonds` INTEGER, `give_common_reading_ticket_number` INTEGER, `user_vip_voucher_id` INTEGER, `pay_type` TEXT, `recharge_product_type` TEXT, `orderInfo` TEXT, `timeStepIndex` INTEGER, `rechargeGoodsType` INTEGER, `create_time` INTEGER)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Removes exactly the row whose key bindToDeleteStatement binds.
        return "DELETE FROM `UnfinishRechargeDbBean` WHERE `id`=?";
    }

    @Override
    public final ConflictAction getInsertOnConflictAction() {
        // Under REPLACE, an insert that hits an existing primary key deletes the old row and
        // writes the new one instead of failing. The OR REPLACE in both insert queries follows
        // from this setting.
        return ConflictAction.REPLACE;
    }

    @Override
    public final String getInsertStatementQuery() {
        // `id` is left out so SQLite generates it. The 22 placeholders match bindToInsertStatement
        // with offset 0, in the same order as bindToInsertValues.
        return "INSERT OR REPLACE INTO `UnfinishRechargeDbBean`(`orderId`,`goods_id`,`type`,`price`,`extra`,`status`,`tips`,`desc`,`content`,`title`,`activity_id`,`reward_rule_id`,`gold`,`diamonds`,`give_common_reading_ticket_number`,`user_vip_voucher_id`,`pay_type`,`recharge_product_type`,`orderInfo`,`timeStepIndex`,`rechargeGoodsType`,`create_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final Class<UnfinishRechargeDbBean> getModelClass() {
        return UnfinishRechargeDbBean.class;
    }

    @Override
    public final String getTableName() {
        // The name is returned already quoted, in the same form the SQL strings above use.
        return "`UnfinishRechargeDbBean`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Column order and placeholder count (24) must match bindToUpdateStatement exactly, since
        // the binding is positional.
        return "UPDATE `UnfinishRechargeDbBean` SET `id`=?,`orderId`=?,`goods_id`=?,`type`=?,`price`=?,`extra`=?,`status`=?,`tips`=?,`desc`=?,`content`=?,`title`=?,`activity_id`=?,`reward_rule_id`=?,`gold`=?,`diamonds`=?,`give_common_reading_ticket_number`=?,`user_vip_voucher_id`=?,`pay_type`=?,`recharge_product_type`=?,`orderInfo`=?,`timeStepIndex`=?,`rechargeGoodsType`=?,`create_time`=? WHERE `id`=?";
    }

    @Override
    public final Property getProperty(String str) {
        // quoteIfNeeded adds backticks only when they are missing, so both "orderId" and
        // "`orderId`" reach the `orderId` case. Any other name, including a column from another
        // table, ends in IllegalArgumentException rather than returning null.
        switch (QueryBuilder.quoteIfNeeded(str)) {
            case "`id`":
                return id;
            case "`orderId`":
                return orderId;
            case "`goods_id`":
                return goods_id;
            case "`type`":
                return type;
            case "`price`":
                return price;
            case "`extra`":
                return extra;
            case "`status`":
                return status;
            case "`tips`":
                return tips;
            case "`desc`":
                return desc;
            case "`content`":
                return content;
            case "`title`":
                return title;
            case "`activity_id`":
                return activity_id;
            case "`reward_rule_id`":
                return reward_rule_id;
            case "`gold`":
                return gold;
            case "`diamonds`":
                return diamonds;
            case "`give_common_reading_ticket_number`":
                return give_common_reading_ticket_number;
            case "`user_vip_voucher_id`":
                return user_vip_voucher_id;
            case "`pay_type`":
                return pay_type;
            case "`recharge_product_type`":
                return recharge_product_type;
            case "`orderInfo`":
                return orderInfo;
            case "`timeStepIndex`":
                return timeStepIndex;
            case "`rechargeGoodsType`":
                return rechargeGoodsType;
            case "`create_time`":
                return create_time;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
