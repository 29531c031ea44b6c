/*
 * Checks that DataTable renumbers its samples after a delete: four nodes counted 1..4 with values
 * 10..40 are added, one is removed, and the counts must run 1..3 again while the values keep their
 * order.
 */
package com.zenmevex.data.entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A column's samples stay numbered 1..n in order. */
public class DataTableTest {

    @Test
    public void deletingASampleRenumbersTheOnesAfterIt() {
        DataTable table = new DataTable();
        for (int count = 1; count <= 4; count++) {
            DataNode node = new DataNode();
            node.setCount(count);
            node.setValue(count * 10);
            table.dataAdd(node);
        }

        // The argument is a zero-based index: the node holding 20 goes, as the values checked
        // below show.
        table.dataDelete(1);

        assertEquals(3, table.getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 1, table.getDataByIndex(i).getCount());
        }
        assertEquals(10, table.getDataByIndex(0).getValue(), 0);
        assertEquals(30, table.getDataByIndex(1).getValue(), 0);
        assertEquals(40, table.getDataByIndex(2).getValue(), 0);
    }
}
