/*
 * Integer type codes 1 and 2 select between the two display modes.
 */
package com.mimeren.commonlibrary.enumeration

enum class TaskShowType(val type: Int) {
    TASK_LIST(1),
    VIP_BOARD(2)
}
