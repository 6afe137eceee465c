package com.prilerix.framework_common.database;

import android.content.ContentValues;
import android.text.TextUtils;

import com.prilerix.framework_common.bean.chat.MessageLocalModel;
import com.prilerix.framework_common.bean.common.PushMessageModel;

import java.util.List;

import org.litepal.FluentQuery;
import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;
import org.litepal.crud.callback.SaveCallback;

/**
 * Static helpers over LitePal. Field and column names are concatenated into the SQL text, so they
 * must be real column names; only the values are bound as ? arguments. Exceptions are caught and
 * printed, except in markMessagesRead.
 */
public class DbUtils {
    /**
     * 本地数据库是否启用
     */
    public static boolean enabled = true;

    /**
     * @param table 表
     * @param where 字段
     * @param value 参数
     * @return 存储更新是否成功
     * 根据字段和参数存储或更新数据
     */
    public static boolean saveOrUpdateByColumn(LitePalSupport table, String where, String value) {   // 根据某个参数的数值更新数据
        boolean isSaved = false;
        try {
            // Updates every row that matches the condition, or inserts the model when none does.
            // Returns false if an exception was thrown.
            isSaved = table.saveOrUpdate(where + "=?", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSaved;
    }

    public static boolean saveOrUpdate(LitePalSupport table, String where, String value) {
        return saveOrUpdateByColumn(table, where, value);
    }

    /**
     * With an empty column the model is saved as a new row.
     */
    public static boolean saveOrUpdateByColumnbyColumn(LitePalSupport table, String where, String value) {
        if (!TextUtils.isEmpty(where)) {
            return saveOrUpdateByColumn(table, where, value);
        }
        try {
            return table.save();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void saveByHuid(LitePalSupport table, String huid) {
        saveOrUpdateByHuid(table, huid);
    }

    /**
     * @param table 表
     *              根据huid保存或更新
     */
    public static void saveOrUpdateByHuid(LitePalSupport table, String huid) {
        try {
            table.saveOrUpdate("huid=?", huid);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param table 表
     *              根据huid保存或更新
     */
    public static void saveOrUpdateAsyncByHuid(LitePalSupport table, String huid) {
        try {
            // Only errors raised while starting the save are caught here. The async result is
            // ignored, so a failed save goes unnoticed.
            table.saveOrUpdateAsync("huid=?", huid).listen(new SaveCallback() {
                @Override
                public void onFinish(boolean success) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param table 表
     *              集合保存数据
     */
    public static void saveAllAsync(List<? extends LitePalSupport> table) {
        try {
            LitePal.saveAllAsync(table).listen(new SaveCallback() {
                @Override
                public void onFinish(boolean success) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param args  查找条件
     */
    public static synchronized FluentQuery where(String... args) {
        // synchronized covers only building the query, not running it, and this method ignores the
        // enabled flag.
        return LitePal.where(args);
    }

    public static <T> List<T> findAll(Class<T> table) {
        // With the database disabled, every read returns null rather than an empty list. Writes
        // and deletes do not check the flag.
        if (!enabled) {
            return null;
        }
        List<T> list = null;
        try {
            // On failure the list stays null, so callers must check for null as well as for empty.
            list = LitePal.findAll(table);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 根据一个参数查找
     */
    public static <T> T findFirstByField(Class<T> table, String field, String str) {
        if (!enabled) {
            return null;
        }
        T row;
        try {
            // findFirst yields null when no row matches.
            row = LitePal.where(field + "=?", str).findFirst(table);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return row;
    }

    /**
     * @param table  表
     * @param field  字段
     * @param str    参数
     * @param field2 字段二
     * @param str2   参数二
     * @return 按时间戳升序排列后的第一条数据，没有返回null
     * 根据两个参数查找数据
     */
    public static <T> T findFirst(Class<T> table, String field1, String str1, String field2, String str2) {
        return findFirstByTwoFields(table, field1, str1, field2, str2);
    }

    public static <T> T query(Class<T> table, String field, String str) {
        return findFirstByField(table, field, str);
    }

    public static <T> T findLatestByTwoFields(Class<T> table, String field, String str, String field2, String str2) {
        if (!enabled) {
            return null;
        }
        T row;
        try {
            // Ascending order, so the row returned has the smallest timestamp among the matches.
            row = LitePal.where(field + "=? and " + field2 + "=?", str, str2)
                    .order("timestamp")
                    .findFirst(table);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return row;
    }

    /**
     * @param table  表
     * @param field1 字段一
     * @param str1   参数一
     * @param field2 字段二
     * @param str2   参数二
     * @return 查询结果，没有为null
     * 根据两个参数查询结果
     */
    public static <T> List<T> findListByTwoFields(Class<T> table, String field1, String str1, String field2, String str2) {
        if (!enabled) {
            return null;
        }
        List<T> list = null;
        try {
            list = LitePal.where(field1 + "= ? and " + field2 + " = ?", str1, str2).find(table);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * @param table  表
     * @param field1 字段一
     * @param str1   参数一
     * @param field2 字段二
     * @param str2   参数二
     * @return 查询的第一条数据，没有返回null
     * 根据两个参数查找第一条数据
     */
    public static <T> T findFirstByTwoFields(Class<T> table, String field1, String str1, String field2, String str2) {
        if (!enabled) {
            return null;
        }
        T row;
        try {
            row = LitePal.where(field1 + "=? and " + field2 + "=?", str1, str2).findFirst(table);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return row;
    }

    /**
     * @param table 表
     * @param limit 最多条数
     * @param where 字段
     * @param value 字段的值
     * @return 数据
     */
    public static <T> List<T> findPagedByField(Class<T> table, String where, String value, int limit, int offset) {
        if (!enabled) {
            return null;
        }
        List<T> list = null;
        try {
            // With no order clause, which rows fall on a page follows database order. limit 20
            // with offset 40 returns the 41st to 60th match.
            list = LitePal.where(where + " = ?", value)
                    .limit(limit)
                    .offset(offset)
                    .find(table);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * @param table 表
     * @param limit 最多条数
     * @param where 字段
     * @param value 字段的值
     * @return 数据
     * 根据时间戳降序排列
     */
    public static <T> List<T> findPagedByTimestampDesc(Class<T> table, String where, String value, int limit, int offset) {
        if (!enabled) {
            return null;
        }
        List<T> list = null;
        try {
            // Newest first, so offset counts rows back from the most recent one.
            list = LitePal.where(where + " = ? ", value)
                    .order("timestamp desc")
                    .limit(limit)
                    .offset(offset)
                    .find(table);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * @param table 表
     * @param limit 最多条数
     * @param where 字段
     * @param value 字段的值
     * @return 数据
     */
    public static <T> List<T> findPagedOrdered(Class<T> table, String where, String value, int limit, int offset, String order) {
        if (!enabled) {
            return null;
        }
        List<T> list = null;
        try {
            list = LitePal.where(where + " = ?", value)
                    .order(order + " desc")
                    .limit(limit)
                    .offset(offset)
                    .find(table);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * @param table 表
     * @param limit 最多条数
     * @param where 字段
     * @param value 字段的值
     * @return 数据
     */
    public static <T> List<T> findPagedAfterTimestamp(Class<T> table, String where, String value, String timestamp, int limit, int offset) {
        if (!enabled) {
            return null;
        }
        List<T> list = null;
        try {
            // Timestamps are bound as strings; rows must be strictly newer than the given value.
            list = LitePal.where(where + " = ? and timestamp > ?", value, timestamp)
                    .order("timestamp desc")
                    .limit(limit)
                    .offset(offset)
                    .find(table);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * @param table 表
     * @param limit 最多条数
     * @param where 字段
     * @param value 字段的值
     * @return 数据
     */
    public static <T> List<T> findPagedInTimeRange(Class<T> table, String where, String value, String now, String timestamp, int limit, int offset) {
        if (!enabled) {
            return null;
        }
        List<T> list = null;
        try {
            // Half-open window: timestamp >= start and < now, so a row stamped exactly at now is
            // excluded.
            list = LitePal.where(where + " = ? and timestamp < ? and timestamp >= ?", value, now, timestamp)
                    .order("timestamp desc")
                    .limit(limit)
                    .offset(offset)
                    .find(table);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * @param table 表
     * @param where 字段
     *              根据3个参数，查询数据
     */
    public static <T> T findLatestBefore(Class<T> table, String where, String value, String where2, String value2, String where3, String value3) {
        if (!enabled) {
            return null;
        }
        T row;
        try {
            // Filtering strictly below value3 and sorting descending picks the closest preceding
            // row on where3.
            row = LitePal.where(where + "=? and " + where2 + "=? and " + where3 + " < ?", value, value2, value3)
                    .order(where3 + " desc")
                    .findFirst(table);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return row;
    }

    public static void deleteAll(Class<? extends LitePalSupport> table) {
        try {
            // No condition is given, so every row of the table is removed.
            LitePal.deleteAll(table);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteByField(Class<? extends LitePalSupport> table, String where, String value) {
        try {
            LitePal.deleteAll(table, where + "=?", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <T> List<T> findListByField(Class<T> table, String field, String str) {
        if (!enabled) {
            return null;
        }
        List<T> list = null;
        try {
            list = LitePal.where(field + "=?", str).find(table);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void updatePushStatusByType(String type) {
        // A null or empty type does nothing.
        if (!TextUtils.isEmpty(type)) {
            List<PushMessageModel> pushMessageModelList = DbUtils.findListByField(PushMessageModel.class, "type", type);
            if (pushMessageModelList != null && !pushMessageModelList.isEmpty()) {
                for (PushMessageModel pushMessageModel : pushMessageModelList) {
                    pushMessageModel.updateStatus(false);
                }
            }
        }
    }

    /**
     * 该就诊（visit_huid）下的未读消息数
     */
    public static int getUnreadCount(String visitHuid) {
        return countUnreadByVisitHuid(visitHuid);
    }

    public static int countUnreadByVisitHuid(String visit_huid) {
        // 查询该visit_huid下的未读消息
        List<MessageLocalModel> messageLocalModelList = findListByTwoFields(MessageLocalModel.class,
                "visit_huid", visit_huid, "isMessageRead", "0");
        // A null list, from a disabled database or a failed query, counts as 0.
        if (messageLocalModelList == null || messageLocalModelList.size() == 0) {
            return 0;
        }
        // Counting loads every matching row into memory.
        return messageLocalModelList.size();
    }

    public static int countUnreadByChuid(String chuid) {
        // 查询该chuid下的未读消息
        List<MessageLocalModel> messageLocalModelList = findListByTwoFields(MessageLocalModel.class,
                "chuid", chuid, "isMessageRead", "0");
        if (messageLocalModelList == null || messageLocalModelList.size() == 0) {
            return 0;
        }
        return messageLocalModelList.size();
    }

    public static int countUnreadByCtype(String ctype) {
        // 查询某个类型下的未读消息
        List<MessageLocalModel> messageLocalModelList = findListByTwoFields(MessageLocalModel.class, "ctype", ctype, "isMessageRead", "0");
        if (messageLocalModelList == null || messageLocalModelList.size() == 0) {
            return 0;
        }
        return messageLocalModelList.size();
    }

    public static int countUnreadPushIcons() {
        int count = 0;
        // "1" matches rows whose flag is set to true.
        List<PushMessageModel> pushMessageModelList = DbUtils.findListByField(PushMessageModel.class, "displayUnReadIcon", "1");
        if (pushMessageModelList != null && !pushMessageModelList.isEmpty()) {
            count = pushMessageModelList.size();
        }
        return count;
    }

    public static void markMessagesRead(String targetCHUID) {
        ContentValues values = new ContentValues();
        values.put("isMessageRead", true);
        // Only unread rows of that chuid change. This is not wrapped in try, so database errors
        // reach the caller, and it runs even when enabled is false.
        LitePal.updateAll(MessageLocalModel.class, values, "isMessageRead = ? and chuid = ?", "0", targetCHUID);
    }

    public static int countUnreadFiltered() {
        //查询未读数据
        List<MessageLocalModel> headerMessageLocalModelsList = findListByField(MessageLocalModel.class, "isMessageRead", "0");
        if (headerMessageLocalModelsList == null || headerMessageLocalModelsList.size() == 0) {
            return 0;
        }
        // Walking from the end lets remove(i) drop elements without shifting the ones still to be
        // checked. For 4 rows, removing index 3 leaves indexes 0 to 2 in place.
        for (int i = headerMessageLocalModelsList.size() - 1; i >= 0; i--) {
            // 筛掉chuid为null的数据
            if (TextUtils.isEmpty(headerMessageLocalModelsList.get(i).getChuid()) ||
                    // 筛掉心电消息
                    TextUtils.equals(headerMessageLocalModelsList.get(i).getCtype(), "ecg") ||
                    // 筛掉reg类型的消息
                    TextUtils.equals(headerMessageLocalModelsList.get(i).getCtype(), "reg") ||
                    // 筛掉visit类型的消息
                    TextUtils.equals(headerMessageLocalModelsList.get(i).getCtype(), "visit")) {
                headerMessageLocalModelsList.remove(i);
            }
        }
        return headerMessageLocalModelsList.size();
    }
}
