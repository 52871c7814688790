/*
 * Sorts Message.Metric.Reactions ascending by actionOn, nulls first; any other element type throws
 * ClassCastException.
 */
package com.seltelor.adapter

import com.seltelor.model.Message

class ReactionsComparator<T> : Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int =
        compareValues(
            (lhs as Message.Metric.Reactions).actionOn,
            (rhs as Message.Metric.Reactions).actionOn
        )
}
