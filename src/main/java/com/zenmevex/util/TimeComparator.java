/*
 * Orders DataNode objects by ascending timestamp. Equal timestamps compare as 0, so
 * Collections.sort keeps their existing order.
 */
package com.zenmevex.util;

import com.zenmevex.data.entity.DataNode;

import java.util.Comparator;

class TimeComparator implements Comparator<DataNode> {

    @Override
    public int compare(DataNode lhs, DataNode rhs) {
        if (lhs.getTimestamp() > rhs.getTimestamp()) {
            return 1;
        } else if (lhs.getTimestamp() < rhs.getTimestamp()) {
            return -1;
        } else {
            return 0;
        }
    }
}
