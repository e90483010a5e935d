/*
 * OrmLite row of table clipboard_item, holding a generated integer index and its text content.
 */
package com.gallelia.ddy.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "clipboard_item")
public class ClipboardBean {
    @DatabaseField(generatedId = true, unique = true)
    public  int index;
    @DatabaseField
    public String content;



}
