/*
 * Declares generic data-access operations on records of type T keyed by ID: lookup by id or by a
 * field map, single and batch writes and deletes, and a record count.
 */
package com.base.db;

import java.util.List;
import java.util.Map;

public interface IDaoHelp<T, ID>
{
    boolean isOpen();

    List<T> queryAll();

    T query(ID id);

    List<T> query(Map<String, Object> where);

    void insertOrUpdate(T data);

    int insert(T data);

    int update(T data);

    int delete(T data);

    int deleteById(ID id);

    int deleteAll();

    void batchInsertOrUpdate(List<T> dataList);

    void batchInsert(List<T> dataList);

    void batchUpdate(List<T> dataList);

    int batchDelete(List<ID> ids);

    long getCount();
}
