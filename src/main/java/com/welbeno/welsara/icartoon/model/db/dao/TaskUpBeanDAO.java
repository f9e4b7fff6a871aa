/*
 * Wraps DBFlow reads and writes of the TaskUpBean table as static helpers. Each operation comes in
 * a blocking form that returns its result and an asynchronous form that reports through a
 * FutureListener. Single-row saves and deletes go through the model's own save and delete. List
 * saves and deletes put every item into one ProcessModelTransaction on AppDatabase. Queries select
 * by Opreate, Type or Id, and the two week lists fix Opreate at 10 and sort by Timelength
 * ascending. Methods that take a listener check it for null before calling it, so passing null
 * just runs the operation.
 */
package com.welbeno.welsara.icartoon.model.db.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.welbeno.welsara.icartoon.model.db.AppDatabase;
import com.welbeno.welsara.icartoon.model.db.bean.TaskUpBean;
import com.welbeno.welsara.icartoon.model.db.bean.TaskUpBean_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.List;

public class TaskUpBeanDAO {

    /**
     * 保存数据的异步方法
     */
    public static void asyncSaveTaskUp(final TaskUpBean taskUpBean) {
        // Queues the save on DBFlow's background transaction queue and returns at once; the caller
        // gets no word of success or failure, so use the listener overload when the outcome
        // matters.
        taskUpBean.async().save();
    }

    /**
     * 保存数据的异步方法
     */
    public static void asyncSaveTaskUp(final TaskUpBean taskUpBean, final FutureListener<Boolean> listener) {
        // Both callbacks must be attached before save(), which is the call that queues the
        // transaction; the listener gets true on success and false when the transaction throws.
        taskUpBean.async().success(new Transaction.Success() {

            @Override
            public void onSuccess(@NonNull Transaction transaction) {
                if (listener != null) {
                    listener.onFutureDone(true);
                }
            }
        }).error(new Transaction.Error() {

            @Override
            public void onError(@NonNull Transaction transaction, @NonNull Throwable error) {
                if (listener != null) {
                    listener.onFutureDone(false);
                }
            }
        }).save();
    }

    /**
     * 异步获取所有的数据列表
     */
    public static void asyncGetAllTaskUp(final FutureListener<List<TaskUpBean>> listener) {
        // With no WHERE clause every row comes back; the callback receives a non-null list, empty
        // when the table has no rows.
        SQLite.select().from(TaskUpBean.class).async().
                queryListResultCallback(new QueryTransaction.QueryResultListCallback<TaskUpBean>() {

                    @Override
                    public void onListQueryResult(QueryTransaction transaction, @NonNull List<TaskUpBean> tResult) {
                        if (listener != null) {
                            listener.onFutureDone(tResult);
                        }
                    }
                }).execute();
    }

    /**
     * 异步获取周更新的数据
     */
    public static void asyncGetWeekTaskUp(final FutureListener<List<TaskUpBean>> listener) {
        // Keeps only rows whose Opreate is 10 and sorts them by Timelength, the true argument
        // meaning ascending; syncGetWeekTaskUp runs the same query on the calling thread.
        SQLite.select().from(TaskUpBean.class).where(TaskUpBean_Table.Opreate.eq(10))
                .orderBy(TaskUpBean_Table.Timelength, true)
                .async().
                queryListResultCallback(new QueryTransaction.QueryResultListCallback<TaskUpBean>() {

                    @Override
                    public void onListQueryResult(QueryTransaction transaction, @NonNull List<TaskUpBean> tResult) {
                        if (listener != null) {
                            listener.onFutureDone(tResult);
                        }
                    }
                }).execute();
    }


    /**
     * 异步通过上传类型获取上传任务
     */
    public static void asyncGetTaskUpByTopreate(final int opreate, final FutureListener<TaskUpBean> listener) {
        // Several rows may share one Opreate (syncSelectTaskUpByTopreate returns them all); this
        // delivers only one, with no ORDER BY deciding which, and null when none match.
        SQLite.select().from(TaskUpBean.class).where(TaskUpBean_Table.Opreate.eq(opreate))
                .async().
                querySingleResultCallback(new QueryTransaction.QueryResultSingleCallback<TaskUpBean>() {

                    @Override
                    public void onSingleQueryResult(QueryTransaction transaction, @Nullable TaskUpBean tResult) {
                        if (listener != null) {
                            listener.onFutureDone(tResult);
                        }
                    }
                }).execute();
    }

    /**
     * 异步通过上传类型和类型获取上传任务
     */
    public static void asyncGetTaskUpById(final int opreate, final int type, final FutureListener<TaskUpBean> listener) {
        // The match is on Opreate and Type together, the same filter as
        // syncGetTaskUpByTopreateType, not on Id; the listener gets null when no row has both
        // values.
        SQLite.select().from(TaskUpBean.class).where(TaskUpBean_Table.Opreate.eq(opreate))
                .and(TaskUpBean_Table.Type.eq(type))
                .async().
                querySingleResultCallback(new QueryTransaction.QueryResultSingleCallback<TaskUpBean>() {

                    @Override
                    public void onSingleQueryResult(QueryTransaction transaction, @Nullable TaskUpBean tResult) {
                        if (listener != null) {
                            listener.onFutureDone(tResult);
                        }
                    }
                })
                .execute();
    }

    /**
     * 异步通过Id获取上传任务
     */
    public static void asyncGetTaskUpById(final int id, final FutureListener<TaskUpBean> listener) {
        // Matches on the Id column and hands null to the listener when no row has that id.
        SQLite.select().from(TaskUpBean.class).where(TaskUpBean_Table.Id.eq(id))
                .async().
                querySingleResultCallback(new QueryTransaction.QueryResultSingleCallback<TaskUpBean>() {

                    @Override
                    public void onSingleQueryResult(QueryTransaction transaction, @Nullable TaskUpBean tResult) {
                        if (listener != null) {
                            listener.onFutureDone(tResult);
                        }
                    }
                })
                .execute();
    }


    /**
     * 删除数据的异步方法
     */
    public static void asyncDeleteTaskUp(final TaskUpBean taskUpBean, final FutureListener<Boolean> listener) {
        // Same callback wiring as the listener form of asyncSaveTaskUp but ends in delete(); the
        // result reflects whether the transaction threw, not whether a row was actually removed.
        taskUpBean.async().success(new Transaction.Success() {

            @Override
            public void onSuccess(@NonNull Transaction transaction) {
                if (listener != null) {
                    listener.onFutureDone(true);
                }
            }
        }).error(new Transaction.Error() {

            @Override
            public void onError(@NonNull Transaction transaction, @NonNull Throwable error) {
                if (listener != null) {
                    listener.onFutureDone(false);
                }

            }
        }).delete();
    }

    /**
     * 删除一条task_up的数据
     */
    public static void asyncDeleteTaskUp(final TaskUpBean taskUpBean) {
        // Background delete with no outcome reported to the caller.
        taskUpBean.async().delete();
    }


    public static boolean syncSaveTaskUp(TaskUpBean taskUpBean) {
        // Runs on the calling thread and returns the model's save result, which inserts or updates
        // depending on whether the row already exists.
        return taskUpBean.save();
    }

    public static TaskUpBean syncGetTaskUpByTopreateType(int opreate, int type) {
        // Blocking counterpart of the two-int asyncGetTaskUpById; returns null when no row has
        // both the given Opreate and Type.
        return SQLite.select().from(TaskUpBean.class).where(TaskUpBean_Table.Opreate.eq(opreate))
                .and(TaskUpBean_Table.Type.eq(type))
                .querySingle();
    }

    public static void syncDeleteTable() {
        // Removes every row of the TaskUpBean table on the calling thread.
        Delete.table(TaskUpBean.class);
    }

    /**
     * 根据上传任务类型获取数据列表
     */
    public static List<TaskUpBean> syncSelectTaskUpByTopreate(int opreate) {
        // Returns all rows with this Opreate, an empty list when none match, whereas
        // syncGetTaskUpByTopreate returns just one.
        return SQLite.select().from(TaskUpBean.class).where(TaskUpBean_Table.Opreate.eq(opreate))
                .queryList();
    }

    /**
     * 根据上传任务类型获取数据
     */
    public static TaskUpBean syncGetTaskUpByTopreate(int opreate) {
        // Yields null when no row matches; with several matches one is returned and no ORDER BY
        // fixes which.
        return SQLite.select().from(TaskUpBean.class).where(TaskUpBean_Table.Opreate.eq(opreate))
                .querySingle();
    }


    /**
     * 根据上传任务Id获取数据对象
     */
    public static TaskUpBean syncGetTaskUpById(int id) {
        return SQLite.select().from(TaskUpBean.class).where(TaskUpBean_Table.Id.eq(id))
                .querySingle();
    }

    /**
     * 获取所有的数据
     */
    public static List<TaskUpBean> syncGetAllTaskUp() {
        // Unfiltered and unsorted, so row order is whatever SQLite returns.
        return SQLite.select().from(TaskUpBean.class).queryList();
    }


    /**
     * 获取周更新的数据
     */
    public static List<TaskUpBean> syncGetWeekTaskUp() {
        // Same filter and ascending Timelength order as asyncGetWeekTaskUp, but blocks the caller
        // until the list is read.
        return SQLite.select().from(TaskUpBean.class).where(TaskUpBean_Table.Opreate.eq(10))
                .orderBy(TaskUpBean_Table.Timelength, true).queryList();
    }

    /**
     * 开启事务保存数据
     */
    public static void syncSaveTaskUp(final List<TaskUpBean> taskUps) {
        // A null or empty list is skipped silently here, while the asynchronous list methods
        // report it to the listener as false.
        if (taskUps != null && !taskUps.isEmpty()) {
            // The ProcessModel callback runs once per added item inside a single database
            // transaction, so the whole batch of saves is committed together rather than statement
            // by statement.
            ProcessModelTransaction.Builder<Model> builder = new ProcessModelTransaction.Builder<>(new ProcessModelTransaction.ProcessModel<Model>() {
                @Override
                public void processModel(Model chapterBean, DatabaseWrapper databaseWrapper) {
                    chapterBean.save();
                }
            }).addAll(taskUps);
            ProcessModelTransaction<Model> tm = builder.build();
            // executeTransaction blocks the calling thread until every item has been processed.
            FlowManager.getDatabase(AppDatabase.class).executeTransaction(tm);
        }
    }

    /**
     * 异步方式保存数据
     */
    public static void asyncSaveTaskUp(final List<TaskUpBean> taskUpBeans, final FutureListener<Boolean> listener) {
        if (taskUpBeans != null && !taskUpBeans.isEmpty()) {
            ProcessModelTransaction.Builder<Model> builder = new ProcessModelTransaction.Builder<>(new ProcessModelTransaction.ProcessModel<Model>() {
                @Override
                public void processModel(Model chapterBean, DatabaseWrapper databaseWrapper) {
                    chapterBean.save();
                }
            }).addAll(taskUpBeans);
            ProcessModelTransaction<Model> tm = builder.build();
            // beginTransactionAsync only starts a builder; nothing runs until execute() at the end
            // of this chain, after both callbacks are attached.
            FlowManager.getDatabase(AppDatabase.class).beginTransactionAsync(tm).error(new Transaction.Error() {
                @Override
                public void onError(@NonNull Transaction transaction, @NonNull Throwable error) {
                    if (listener != null) {
                        listener.onFutureDone(false);
                    }
                }
            }).success(new Transaction.Success() {
                @Override
                public void onSuccess(@NonNull Transaction transaction) {
                    if (listener != null) {
                        listener.onFutureDone(true);
                    }
                }
            }).build().execute(); // starts in background thread
        } else {
            // A null or empty list reports false, the same value a failed transaction reports, so
            // callers cannot tell the two apart from the result alone.
            if (listener != null) {
                listener.onFutureDone(false);
            }
        }
    }

    /**
     * 删除列表中的数据
     */
    public static void syncDeleteTaskUp(final List<TaskUpBean> taskUps) {
        if (taskUps != null && !taskUps.isEmpty()) {
            ProcessModelTransaction.Builder<Model> builder = new ProcessModelTransaction.Builder<>(new ProcessModelTransaction.ProcessModel<Model>() {
                @Override
                public void processModel(Model chapterBean, DatabaseWrapper databaseWrapper) {
                    // Same single-transaction batching as syncSaveTaskUp, but each item is deleted
                    // instead of saved.
                    chapterBean.delete();
                }
            }).addAll(taskUps);
            ProcessModelTransaction<Model> tm = builder.build();
            FlowManager.getDatabase(AppDatabase.class).executeTransaction(tm);
        }
    }

    /**
     * 删除一条数据
     */
    public static boolean syncDeleteTaskUp(TaskUpBean taskUpBean) {
        // Returns the model's own delete result, computed on the calling thread.
        return taskUpBean.delete();
    }

    /**
     * 开启异步事务删除数据
     */
    public static void asyncDeleteTaskUp(final List<TaskUpBean> taskUps, final FutureListener<Boolean> listener) {
        if (taskUps != null && !taskUps.isEmpty()) {
            ProcessModelTransaction.Builder<Model> builder = new ProcessModelTransaction.Builder<>(new ProcessModelTransaction.ProcessModel<Model>() {
                @Override
                public void processModel(Model chapterBean, DatabaseWrapper databaseWrapper) {
                    chapterBean.delete();
                }
            }).addAll(taskUps);
            ProcessModelTransaction<Model> tm = builder.build();
            // Asynchronous batch delete: the listener gets true once every item's delete has run
            // without an exception, and false on error or for a null or empty list.
            FlowManager.getDatabase(AppDatabase.class).beginTransactionAsync(tm).error(new Transaction.Error() {
                @Override
                public void onError(@NonNull Transaction transaction, @NonNull Throwable error) {
                    if (listener != null) {
                        listener.onFutureDone(false);
                    }
                }
            }).success(new Transaction.Success() {
                @Override
                public void onSuccess(@NonNull Transaction transaction) {
                    if (listener != null) {
                        listener.onFutureDone(true);
                    }
                }
            }).build().execute(); // starts in background thread
        } else {
            if (listener != null) {
                listener.onFutureDone(false);
            }
        }
    }
}
