/*
 * Carries a chosen rate and, for LPR choices, its period, base rate and point offset.
 */
package com.mimeren.housecalculator.ui.rate

class RateEvent(val isBusiness: Boolean,
                val rate: String?,
                val isLpr: Boolean = false,
                val title: String? = null,
                val selectTime: String? = null,
                val lprBaseRate: String? = null,
                var lprPoint: Int = 0)
