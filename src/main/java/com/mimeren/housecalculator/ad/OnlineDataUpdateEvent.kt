/*
 * Declares an empty class with no members, so only its type tells instances apart.
 */
package com.mimeren.housecalculator.ad

class OnlineDataUpdateEvent
